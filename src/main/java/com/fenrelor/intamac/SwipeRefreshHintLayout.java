package com.fenrelor.intamac;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The hint laid over the alerts list while it refreshes. Its content comes from the layout; a pull
 * on the hint is handed to the swipe layout beneath, so the hint never blocks a refresh.
 */
public class SwipeRefreshHintLayout extends FrameLayout {

	private SwipeRefreshLayout mSwipeLayout;

	public SwipeRefreshHintLayout(Context context) {
		super(context);
	}

	public SwipeRefreshHintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeRefreshHintLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSwipeLayoutTarget(SwipeRefreshLayout swipeLayout) {
		mSwipeLayout = swipeLayout;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mSwipeLayout == null) {
			return super.dispatchTouchEvent(ev);
		}
		// Move the event into the swipe layout's coordinates
		int[] hint = new int[2];
		int[] target = new int[2];
		getLocationOnScreen(hint);
		mSwipeLayout.getLocationOnScreen(target);
		MotionEvent event = MotionEvent.obtain(ev);
		event.offsetLocation(hint[0] - target[0], hint[1] - target[1]);
		boolean handled = mSwipeLayout.dispatchTouchEvent(event);
		event.recycle();
		return handled;
	}
}
