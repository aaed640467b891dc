// Stand-in for the line-chart library (not served here): how an axis, its labels and its grid
// lines are drawn. Sizes are in dp. Grid lines are drawn solid.
package com.example.latestgraphswann.components;

import android.graphics.Color;

public abstract class AxisBase {

	private int textColor = Color.BLACK;
	private float textSize = 10;
	private int axisLineColor = Color.GRAY;
	private float axisLineWidth = 1;
	private boolean drawGridLines = true;
	private int gridColor = Color.LTGRAY;
	private float gridLineWidth = 1;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public float getAxisLineWidth() {
		return axisLineWidth;
	}

	public void setAxisLineWidth(float width) {
		axisLineWidth = width;
	}

	public boolean isDrawGridLines() {
		return drawGridLines;
	}

	public void setDrawGridLines(boolean draw) {
		drawGridLines = draw;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public float getGridLineWidth() {
		return gridLineWidth;
	}

	public void setGridLineWidth(float width) {
		gridLineWidth = width;
	}

	public void disableGridDashedLine() {
	}
}
