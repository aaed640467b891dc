// Stand-in for the line-chart library (not served here): draws the lines of a line chart, a circle
// at each point, and the values when a line asks for them. Each draw records where each circle is,
// in the chart view's pixels, with its value, for code that finds what lies under a touch: in
// circleListMainitems or circleListSubitems, as circleListFlag last chose.
package com.example.latestgraphswann.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.example.latestgraphswann.data.Entry;
import com.example.latestgraphswann.data.LineData;
import com.example.latestgraphswann.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineChartRenderer {

	public static class CirclePoint {

		public final float circlexValue;
		public final float yValue;
		public final float yAxisLabelValue;

		CirclePoint(float circlexValue, float yValue, float yAxisLabelValue) {
			this.circlexValue = circlexValue;
			this.yValue = yValue;
			this.yAxisLabelValue = yAxisLabelValue;
		}
	}

	public static final List<CirclePoint> circleListMainitems = new ArrayList<CirclePoint>();
	public static final List<CirclePoint> circleListSubitems = new ArrayList<CirclePoint>();
	private static int listFlag;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 0 records the circles of the charts drawn from now on in circleListMainitems, 1 in circleListSubitems. */
	public static void circleListFlag(int flag) {
		listFlag = flag;
	}

	/** The period the chart stands for (0 day to 4 year); every period is drawn the same way. */
	public static void selectionValue(int selection) {
	}

	/** Draws data in content, where the bottom edge is zero and the top edge is yMax. */
	public void draw(Canvas canvas, LineData data, RectF content, float yMax, float density) {
		List<CirclePoint> circles = listFlag == 1 ? circleListSubitems : circleListMainitems;
		circles.clear();
		int places = data.getXVals().size();
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getEntries();
			float[] xs = new float[entries.size()];
			float[] ys = new float[entries.size()];
			Path path = new Path();
			for (int i = 0; i < entries.size(); i++) {
				xs[i] = XAxisRenderer.position(entries.get(i).getXIndex(), places, content);
				ys[i] = content.bottom - entries.get(i).getVal() / yMax * content.height();
				if (i == 0) {
					path.moveTo(xs[i], ys[i]);
				} else {
					path.lineTo(xs[i], ys[i]);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * density);
			paint.setColor(set.getColor());
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(10 * density);
			float radius = set.getCircleSize() * density / 2;
			for (int i = 0; i < entries.size(); i++) {
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(xs[i], ys[i], radius, paint);
				if (set.isDrawCircleHole()) {
					paint.setColor(set.getCircleColorHole());
					canvas.drawCircle(xs[i], ys[i], radius / 2, paint);
				}
				if (set.isDrawValues()) {
					paint.setColor(set.getColor());
					canvas.drawText(String.format(Locale.US, "%.2f", entries.get(i).getVal()), xs[i], ys[i] - radius - paint.descent(), paint);
				}
				circles.add(new CirclePoint(xs[i], ys[i], entries.get(i).getVal()));
			}
		}
	}
}
