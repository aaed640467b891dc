package com.jaldevia.model;

import android.graphics.Bitmap;

/**
 * Like Sortphoto, with the loaded bitmap. Date is kept as text and not parsed.
 */
public class PhotoSorting {
	public String ImageURL;
	public String Date;
	public Bitmap BitMap;

	public PhotoSorting(String ImageURL, String Date, Bitmap BitMap) {
		this.ImageURL = ImageURL;
		this.Date = Date;
		this.BitMap = BitMap;
	}
}
