/*
 * Holds an image URL with its date string, both stored as given.
 */
package com.jaldevia.model;

public class Sortphoto {
	public String ImageURL;
	public String Date;

	public Sortphoto(String ImageURL, String Date) {
		this.ImageURL = ImageURL;
		this.Date = Date;

	}
}
