// Stand-in for the line-chart library (not served here): draws the x axis of a line chart. The
// places on the axis are spread evenly over the chart's width, and each draw records where each
// label's place is, in the chart view's pixels, in xAxisVal, for code that finds what lies under a
// touch. A label that would overlap the one drawn before it is left out (its place is still
// recorded).
package com.example.latestgraphswann.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.example.latestgraphswann.components.XAxis;

import java.util.ArrayList;
import java.util.List;

public class XAxisRenderer {

	public static class XAxisLabel {

		public final float xAxisValue;
		public final String xAxisText;

		XAxisLabel(float xAxisValue, String xAxisText) {
			this.xAxisValue = xAxisValue;
			this.xAxisText = xAxisText;
		}
	}

	/** The labels of the chart drawn last, in order. */
	public static final List<XAxisLabel> xAxisVal = new ArrayList<XAxisLabel>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The period the labels stand for (0 day to 4 year). Labels are left out by their width alone,
	 * so the period changes nothing here.
	 */
	public static void selectionValue(int selection) {
	}

	/** Labels are sized by the axis's text size alone, so the kind of screen changes nothing here. */
	public static void isTablet(boolean tablet) {
	}

	/** The x pixel of place index of count places across content. */
	static float position(int index, int count, RectF content) {
		if (count < 2) {
			return content.centerX();
		}
		return content.left + index * content.width() / (count - 1);
	}

	public void draw(Canvas canvas, XAxis axis, List<String> labels, RectF content, float density) {
		xAxisVal.clear();
		paint.setStrokeWidth(axis.getGridLineWidth() * density);
		paint.setColor(axis.getGridColor());
		for (int i = 0; i < labels.size(); i++) {
			float x = position(i, labels.size(), content);
			xAxisVal.add(new XAxisLabel(x, labels.get(i)));
			if (axis.isDrawGridLines()) {
				canvas.drawLine(x, content.top, x, content.bottom, paint);
			}
		}
		if (axis.isDrawAxisLine()) {
			paint.setColor(axis.getAxisLineColor());
			paint.setStrokeWidth(axis.getAxisLineWidth() * density);
			canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
		}
		paint.setColor(axis.getTextColor());
		paint.setTextSize(axis.getTextSize() * density);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = content.bottom + axis.getAxisLineWidth() * density / 2 - paint.ascent();
		float drawnRight = Float.NEGATIVE_INFINITY;
		for (XAxisLabel label : xAxisVal) {
			float half = paint.measureText(label.xAxisText) / 2;
			if (label.xAxisValue - half > drawnRight) {
				canvas.drawText(label.xAxisText, label.xAxisValue, baseline, paint);
				drawnRight = label.xAxisValue + half + paint.getTextSize() / 2;
			}
		}
	}
}
