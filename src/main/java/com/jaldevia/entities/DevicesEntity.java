/*
 * A device's ID and sequence, together with a status code.
 */
package com.jaldevia.entities;

public class DevicesEntity {
	public String DeviceID;
	public String DeviceSeq;
	public int StatusCode;
}
