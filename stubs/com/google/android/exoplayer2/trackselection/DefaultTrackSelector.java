// Stand-in for ExoPlayer 2 (not served here): the default track selector. The stand-in player
// renders no tracks, so nothing is chosen.
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public class DefaultTrackSelector implements TrackSelector {

	public DefaultTrackSelector(Handler eventHandler, TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
	}
}
