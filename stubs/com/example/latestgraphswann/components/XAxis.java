// Stand-in for the line-chart library (not served here): the x axis, with one label for each place
// on it. Its labels are drawn below the chart, the only position there is.
package com.example.latestgraphswann.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	private boolean drawAxisLine = true;

	public void setPosition(XAxisPosition position) {
	}

	public boolean isDrawAxisLine() {
		return drawAxisLine;
	}

	public void setDrawAxisLine(boolean draw) {
		drawAxisLine = draw;
	}
}
