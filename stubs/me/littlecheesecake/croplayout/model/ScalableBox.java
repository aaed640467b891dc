// Stand-in for the crop-box view library (not served here): a box on an image, in the image's
// pixels. (x1, y1) is its top left corner and (x2, y2) its bottom right, whichever order the
// corners are given in.
package me.littlecheesecake.croplayout.model;

public class ScalableBox {

	private int x1;
	private int y1;
	private int x2;
	private int y2;

	public ScalableBox(int x1, int y1, int x2, int y2) {
		this.x1 = Math.min(x1, x2);
		this.y1 = Math.min(y1, y2);
		this.x2 = Math.max(x1, x2);
		this.y2 = Math.max(y1, y2);
	}

	public int getX1() {
		return x1;
	}

	public int getY1() {
		return y1;
	}

	public int getX2() {
		return x2;
	}

	public int getY2() {
		return y2;
	}

	public void set(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
