// Stand-in for the line-chart library (not served here): one line of a chart, its points and how
// they are drawn. Sizes are in dp. Lines are drawn solid and straight, and points are never
// highlighted, so the settings for those change nothing.
package com.example.latestgraphswann.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

	private final List<Entry> entries;
	private int color = Color.BLUE;
	private float lineWidth = 1;
	private int circleColor = Color.BLUE;
	private int circleColorHole = Color.WHITE;
	private float circleSize = 8;
	private boolean drawCircleHole = true;
	private boolean drawValues = true;

	/** The label names the line in a legend; the stand-in chart draws none. */
	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColorHole() {
		return circleColorHole;
	}

	public void setCircleColorHole(int color) {
		circleColorHole = color;
	}

	/** The diameter of the point circles. */
	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public boolean isDrawCircleHole() {
		return drawCircleHole;
	}

	public void setDrawCircleHole(boolean draw) {
		drawCircleHole = draw;
	}

	public boolean isDrawValues() {
		return drawValues;
	}

	public void setDrawValues(boolean draw) {
		drawValues = draw;
	}

	public void setHighLightColor(int color) {
	}

	public void setCubicIntensity(float intensity) {
	}

	public void disableDashedLine() {
	}
}
