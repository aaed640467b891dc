// Stand-in for ExoPlayer 2 (not served here): plays another media source over and over. The
// stand-in player reads nothing from a source, so the wrapped one is not kept.
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {

	public LoopingMediaSource(MediaSource childSource) {
	}
}
