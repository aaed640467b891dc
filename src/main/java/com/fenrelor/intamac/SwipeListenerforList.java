package com.fenrelor.intamac;

import android.content.Context;

/**
 * Turns touches on a list row into left and right swipe and tap hooks for the list to override.
 */
public class SwipeListenerforList extends OnSwipeTouchListener {

	public SwipeListenerforList(Context context) {
		super(context);
	}

	@Override
	boolean onSingleTap() {
		onSwipeClick();
		return true;
	}

	// A tap on the row
	public void onSwipeClick() {
	}
}
