package com.fenrelor.intamac;

import android.graphics.Bitmap;

/**
 * One image of the motion-area grid with its title.
 */
public class ImageItem {

	final Bitmap image;
	final String title;

	public ImageItem(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}
}
