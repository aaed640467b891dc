package com.jaldevia.model;

import android.graphics.Bitmap;

/**
 * A home screen tile: icon, title and the tag that tells which screen it opens.
 */
public class HomeScreenItem {
	private final Bitmap image;
	private final String title;
	private final String tagName;

	public HomeScreenItem(Bitmap image, String title, String tagName) {
		this.image = image;
		this.title = title;
		this.tagName = tagName;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getTagName() {
		return tagName;
	}
}
