// Stand-in for ExoPlayer 2 (not served here): decides how much media to buffer.
package com.google.android.exoplayer2;

public interface LoadControl {
}
