package com.jaldevia.entities;

public class ThumbnailEntity {

	/**
	 * HTTPLink comes from the service; ImageUrl is set from it, ErrorCode is the HTTP status.
	 */
	public String HTTPLink;
	public String ImageUrl;
	public String DeviceSeq;
	public int ErrorCode;
}
