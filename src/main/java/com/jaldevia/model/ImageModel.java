package com.jaldevia.model;

import android.graphics.Bitmap;

/**
 * A loaded thumbnail with the URL it came from.
 */
public class ImageModel {
	public String ImageURL;
	public Bitmap BitMap;
}
