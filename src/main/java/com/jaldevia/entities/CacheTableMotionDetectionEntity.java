/*
 * Holds, per user and property, a device sequence and its thumbnail as text.
 */
package com.jaldevia.entities;

public class CacheTableMotionDetectionEntity {
	public String user;
	public String propertyId;
	public String deviceseq;
	public String thumbnail;
}
