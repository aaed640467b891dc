// Stand-in for the spinner-wheel library (not served here): a wheel that shows a few of its
// adapter's items as rows, the current one in the middle between two lines. The user drags it to
// turn it a row at a time or taps a row to turn to it; scroll listeners hear when turning starts
// and finishes.
package com.swann.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.swann.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends LinearLayout {

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint linePaint = new Paint();
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean scrolling;
	private float lastY;

	protected AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem, false);
	}

	/** An index outside the items is taken as the nearest item. Turning is never animated here. */
	public void setCurrentItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		currentItem = Math.max(0, Math.min(count - 1, index));
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** One row for each visible place; a place before the first item or after the last is left blank. */
	private void showItems() {
		removeAllViews();
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			int index = Math.max(0, Math.min(adapter.getItemsCount() - 1, i));
			View row = adapter.getItem(index, null, this);
			row.setVisibility(index == i ? View.VISIBLE : View.INVISIBLE);
			addView(row);
		}
	}

	private float rowHeight() {
		return (float) getHeight() / visibleItems;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float top = visibleItems / 2 * rowHeight();
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + rowHeight(), getWidth(), top + rowHeight(), linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || rowHeight() <= 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down by a row brings the item before into the middle.
			int rows = (int) ((lastY - y) / rowHeight());
			if (rows != 0) {
				startScrolling();
				setCurrentItem(currentItem + rows, false);
				lastY -= rows * rowHeight();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!scrolling) {
				int tapped = currentItem + (int) (y / rowHeight()) - visibleItems / 2;
				if (tapped != currentItem && tapped >= 0 && tapped < adapter.getItemsCount()) {
					startScrolling();
					setCurrentItem(tapped, false);
				}
			}
			finishScrolling();
			return true;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			return true;
		default:
			return true;
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
