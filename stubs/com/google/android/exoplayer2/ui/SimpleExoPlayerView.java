// Stand-in for ExoPlayer 2 (not served here): the view a player shows its video in. The stand-in
// player decodes nothing, so the view stays black; it has no playback controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

	public SimpleExoPlayerView(Context context) {
		this(context, null);
	}

	public SimpleExoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	/** There are no controls to show, so this changes nothing. */
	public void setUseController(boolean useController) {
	}

	/** The stand-in player draws no frames, so there is nothing to take from it. */
	public void setPlayer(SimpleExoPlayer player) {
	}
}
