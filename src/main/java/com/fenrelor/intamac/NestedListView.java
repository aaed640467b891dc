package com.fenrelor.intamac;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Measures every row so the list can sit inside another scrolling view at full height.
 */
public class NestedListView extends ListView {

	public NestedListView(Context context) {
		super(context);
	}

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The two leftmost bits in the height measure spec have
		// a special meaning, hence the largest usable height is MAX_VALUE >> 3.
		int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, heightSpec);
		ViewGroup.LayoutParams params = getLayoutParams();
		// The full measured height becomes the layout height; for example, ten 48-pixel rows give
		// 480.
		params.height = getMeasuredHeight();
	}
}
