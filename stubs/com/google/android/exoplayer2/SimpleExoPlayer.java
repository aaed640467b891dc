// Stand-in for ExoPlayer 2 (not served here): a player that takes a media source and reports the
// states of playing it (buffering, then ready) to its listeners on the main looper. It decodes
// nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ExoPlayer.EventListener> listeners = new CopyOnWriteArrayList<ExoPlayer.EventListener>();
	private boolean playWhenReady;

	public void addListener(ExoPlayer.EventListener listener) {
		listeners.add(listener);
	}

	/** The source is not read: there is nothing to decode. */
	public void prepare(MediaSource mediaSource) {
		postState(STATE_BUFFERING);
		postState(STATE_READY);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
	}

	/** Stops playing: states not yet reported are dropped, and listeners hear nothing more. */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		listeners.clear();
	}

	private void postState(final int state) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (ExoPlayer.EventListener listener : listeners) {
					listener.onPlayerStateChanged(playWhenReady, state);
				}
			}
		});
	}
}
