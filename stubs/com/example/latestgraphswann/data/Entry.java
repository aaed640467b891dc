// Stand-in for the line-chart library (not served here): one point of a line, a value at a place
// on the x axis (the index of its label).
package com.example.latestgraphswann.data;

public class Entry {

	private float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public void setVal(float val) {
		this.val = val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
