// Stand-in for ExoPlayer 2 (not served here): a choice of tracks, and the factory that makes one.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

	interface Factory {
	}
}
