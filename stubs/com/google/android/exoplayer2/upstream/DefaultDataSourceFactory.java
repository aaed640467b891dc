// Stand-in for ExoPlayer 2 (not served here): makes the data sources media is loaded through.
// The stand-in player loads nothing, so none is made.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

	public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter listener) {
	}
}
