// Stand-in for the line-chart library (not served here): a view that draws a line chart of its
// data: a value axis on each side from zero to a little above the largest value, the x axis
// labels below, and the lines over them. Until it has data it draws nothing.
package com.example.latestgraphswann.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.latestgraphswann.components.XAxis;
import com.example.latestgraphswann.components.YAxis;
import com.example.latestgraphswann.data.Entry;
import com.example.latestgraphswann.data.LineData;
import com.example.latestgraphswann.data.LineDataSet;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.example.latestgraphswann.renderer.XAxisRenderer;

import java.util.Locale;

public class LineChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final XAxisRenderer xAxisRenderer = new XAxisRenderer();
	private final LineChartRenderer lineRenderer = new LineChartRenderer();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF content = new RectF();
	private LineData data;
	private String description = "";
	private boolean drawGridBackground = true;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setData(LineData data) {
		this.data = data;
	}

	/** A text written at the bottom right corner. */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawGridBackground(boolean draw) {
		drawGridBackground = draw;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float largest = 0;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry entry : set.getEntries()) {
				largest = Math.max(largest, entry.getVal());
			}
		}
		float yMax = largest > 0 ? largest * 1.1f : 1;
		float gap = 5 * density;
		paint.setTextSize(xAxis.getTextSize() * density);
		float xLabelsHeight = paint.descent() - paint.ascent() + xAxis.getAxisLineWidth() * density;
		content.set(labelsWidth(axisLeft, yMax, density) + gap, 15 * density,
				getWidth() - labelsWidth(axisRight, yMax, density) - gap, getHeight() - xLabelsHeight - gap);
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(content, paint);
		}
		drawYAxis(canvas, axisLeft, yMax, density, true);
		drawYAxis(canvas, axisRight, yMax, density, false);
		xAxisRenderer.draw(canvas, xAxis, data.getXVals(), content, density);
		lineRenderer.draw(canvas, data, content, yMax, density);
		if (description.length() > 0) {
			paint.setColor(Color.BLACK);
			paint.setTextSize(9 * density);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - gap, getHeight() - gap, paint);
		}
	}

	private static String label(YAxis axis, float yMax, int index) {
		return String.format(Locale.US, "%.2f", yMax * index / (axis.getLabelCount() - 1));
	}

	private float labelsWidth(YAxis axis, float yMax, float density) {
		paint.setTextSize(axis.getTextSize() * density);
		return paint.measureText(label(axis, yMax, axis.getLabelCount() - 1));
	}

	/** Grid lines across the chart at each label, the axis line, and the labels beside it. */
	private void drawYAxis(Canvas canvas, YAxis axis, float yMax, float density, boolean left) {
		int count = axis.getLabelCount();
		float x = left ? content.left : content.right;
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(axis.getTextSize() * density);
		paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float textOffset = (left ? -1 : 1) * (axis.getAxisLineWidth() * density / 2 + 2 * density);
		for (int i = 0; i < count; i++) {
			float y = content.bottom - i * content.height() / (count - 1);
			if (axis.isDrawGridLines()) {
				paint.setColor(axis.getGridColor());
				paint.setStrokeWidth(axis.getGridLineWidth() * density);
				canvas.drawLine(content.left, y, content.right, y, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(axis.getTextColor());
			canvas.drawText(label(axis, yMax, i), x + textOffset, y - (paint.ascent() + paint.descent()) / 2, paint);
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setColor(axis.getAxisLineColor());
		paint.setStrokeWidth(axis.getAxisLineWidth() * density);
		canvas.drawLine(x, content.top, x, content.bottom, paint);
	}
}
