// Stand-in for the achartengine charting library (not served here): the data of a doughnut chart,
// one ring per category, each ring cut into slices that have a title and a value. The stand-in
// chart draws no chart or category names, so they are not kept.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {

	private final List<String[]> titles = new ArrayList<String[]>();
	private final List<double[]> values = new ArrayList<double[]>();

	public MultipleCategorySeries(String title) {
	}

	public void add(String category, String[] titles, double[] values) {
		this.titles.add(titles);
		this.values.add(values);
	}

	public int getCategoriesCount() {
		return titles.size();
	}

	public String[] getTitles(int category) {
		return titles.get(category);
	}

	public double[] getValues(int category) {
		return values.get(category);
	}
}
