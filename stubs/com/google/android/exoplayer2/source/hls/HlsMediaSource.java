// Stand-in for ExoPlayer 2 (not served here): an HTTP Live Streaming source at a playlist URI.
// The stand-in player reads nothing from a source, so none of this is kept and no load events
// are reported.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class HlsMediaSource implements MediaSource {

	public HlsMediaSource(Uri manifestUri, DefaultDataSourceFactory dataSourceFactory, int minLoadableRetryCount,
			Handler eventHandler, Object eventListener) {
	}
}
