// Stand-in for the crop-box view library (not served here): hears where the user has moved the box.
package me.littlecheesecake.croplayout.handler;

public interface OnBoxChangedListener {

	/** The box's left, top, right and bottom edges, in the image's pixels. */
	void onChanged(int x1, int y1, int x2, int y2);
}
