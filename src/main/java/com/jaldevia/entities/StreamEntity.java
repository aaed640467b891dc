package com.jaldevia.entities;

public class StreamEntity {
	public String StreamName;
	public String StreamingServerAddress;
	public int SecondsSinceLastStartStreamCmd;

	/**
	 * Set by the app, not the service: the camera, the HTTP status (505 when there was no reply)
	 * and the property the stream was asked for.
	 */
	public String DeviceSeq;
	public int errorCode;
	public String selectedProperty;
}
