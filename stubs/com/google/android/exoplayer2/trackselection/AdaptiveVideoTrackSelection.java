// Stand-in for ExoPlayer 2 (not served here): a video track choice that follows the bandwidth.
// The stand-in player renders no tracks, so nothing is chosen.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveVideoTrackSelection implements TrackSelection {

	public static class Factory implements TrackSelection.Factory {

		public Factory(BandwidthMeter bandwidthMeter) {
		}
	}
}
