/*
 * Public-field record of a light or zone device's name, alarm type, sensor state, online flag and
 * readings; statusCode starts at 0.
 */
package com.jaldevia.entities;

public class LightsZonesEntity {

	public String AccountID;
	public String DeviceName;
	public String AlarmType;
	public String SensorState;
	public Boolean IsOnline;
	public String CreatedDate;
	public String PropertyZoneDescription;
	public String SensorType;
	public String FriendID;
	public String PropertyZoneNo;	
	public String TemperatureReading;
	public int statusCode=0;
}
