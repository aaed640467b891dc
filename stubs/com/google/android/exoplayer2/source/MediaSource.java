// Stand-in for ExoPlayer 2 (not served here): media that a player can be prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
