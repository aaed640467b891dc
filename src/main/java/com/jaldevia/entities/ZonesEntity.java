/*
 * Public-field record of one sensor zone, with description, battery, online, power, plug, door and
 * lock states, room and sensor identifiers.
 */
package com.jaldevia.entities;

public class ZonesEntity {

	public int PropertyZoneNo;
	public String AccountID;	
	public String PropertyZoneDescription;
	public String AlarmType;
	public String BatteryLow;
	public Boolean IsOnline;
	public String InstallDate;
	public String CreatedDate;	
	public String FriendID;
	public String TemperatureReading;
	/**
	 * Until overwritten, SensorStateDescription reads "OFF" and LowBattery holds the text "false",
	 * not a boolean.
	 */
	public String SensorStateDescription="OFF";
	public String LowBattery="false";
	public int statusCode=0;
	public Boolean PowerStatus;
	public int PlugState;
	public int DoorState;
	public int LockState;
	public String RoomName;
	public String SensorSID;
	public String SensorType;	
	public String SmartPlugID;	
}
