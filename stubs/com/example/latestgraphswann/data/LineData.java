// Stand-in for the line-chart library (not served here): all that a line chart shows, the x axis
// labels and the lines.
package com.example.latestgraphswann.data;

import java.util.List;

public class LineData {

	private final List<String> xVals;
	private final List<LineDataSet> dataSets;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	/** Sets whether each line's values are written beside its points. */
	public void setDrawValues(boolean draw) {
		for (LineDataSet set : dataSets) {
			set.setDrawValues(draw);
		}
	}
}
