/*
 * Public-field record of one camera's identity, thumbnail, connection and streaming details, plus
 * a response code and message.
 */
package com.jaldevia.entities;

public class CameraElementEntity {

	public String DeviceID;
	public String ThumbnailUrl;
	public String FileName;
	public String DateConnected;	
	public String MacAddress;
	public String DeviceSeq;
	public String DevicePosition;
	public String ExistingThumbnailUrl;
	public String PropertyID;
	/**
	 * IsOnline is a boxed Boolean, so it stays null until set, and unboxing it while unset throws
	 * NullPointerException.
	 */
	public Boolean IsOnline;
	public String responseMessage;
	public int responseCode;	
	public int TypeofSubscription=0;
	public String StreamName=null;
	public String StreamingServerAddress=null;
	
}
