/*
 * Public-field record of an alarm panel's identity, connection and status data; ErrorCode starts
 * at 0 and other fields keep Java defaults until set.
 */
package com.jaldevia.entities;

public class AlarmPanelEntity {

	public String AccountID;
	public int ErrorCode=0;
	public String DeviceID;
	public String PropertyID;
	public String DateConnected;
	public String DevicePosition;
	public String DeviceSeq;
	public boolean IsOnline;
	public boolean IsPanelOffline;
	public String FirmwareVersion;
	public String MacAddress;
	public int PanelStatus;
}
