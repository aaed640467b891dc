// Stand-in for the line-chart library (not served here): a value axis, at the left or right of the
// chart, from zero to a little above the largest value.
package com.example.latestgraphswann.components;

public class YAxis extends AxisBase {

	private int labelCount = 6;

	/** How many labels (and grid lines) the axis has, from zero to its top; at least two. */
	public int getLabelCount() {
		return labelCount;
	}

	public void setLabelCount(int count) {
		labelCount = Math.max(2, count);
	}
}
