/*
 * Holds, per property and user, text details for sensors, sirens, key fobs, smart plugs, friends
 * and unknown devices.
 */
package com.jaldevia.entities;

public class CacheSingleSensorEntity {
	public String propertyId;
	public String user;
	public String sensorName;
	public String sirenName;
	public String Keyfobdetail;
	public String smartPlugName;
	public String friendDetail;
	public String chooseFriendDetail;
	public String unKnonwnDevice;
}
