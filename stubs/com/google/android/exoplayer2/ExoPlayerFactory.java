// Stand-in for ExoPlayer 2 (not served here): makes players.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoPlayerFactory {

	public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
		// The stand-in player selects no tracks and buffers nothing.
		return new SimpleExoPlayer();
	}
}
