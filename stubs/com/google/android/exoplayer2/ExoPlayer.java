// Stand-in for ExoPlayer 2 (not served here): the player states and the listener of state changes.
package com.google.android.exoplayer2;

public interface ExoPlayer {

	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;
	int STATE_ENDED = 4;

	interface EventListener {

		void onTimelineChanged(Timeline timeline, Object manifest);

		void onLoadingChanged(boolean isLoading);

		void onPositionDiscontinuity();

		void onPlayerStateChanged(boolean playWhenReady, int playbackState);

		void onPlayerError(ExoPlaybackException error);
	}
}
