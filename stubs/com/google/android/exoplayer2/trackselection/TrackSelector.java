// Stand-in for ExoPlayer 2 (not served here): picks the tracks a player renders.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelector {
}
