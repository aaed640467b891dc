/*
 * Gson-mapped garage door record; Identifier is itself a GaragedoorEntity, so a nested JSON object
 * of the same shape fills it recursively.
 */
package com.jaldevia.entities;

import com.google.gson.annotations.SerializedName;

public class GaragedoorEntity {

	/**
	 * SerializedName fixes the exact JSON key Gson reads and writes for each annotated field.
	 */
	@SerializedName("Identifier")
	public GaragedoorEntity Identifier;
	@SerializedName("MostRecentState")
	public GaragedoorMostRecentState MostRecentState;
	public String ChamberlainDeviceId;
	public String DeviceName;
	public String DeviceSeq;
	public String LastChecked;
	public String Location;
	public Boolean IsOnline;
}
