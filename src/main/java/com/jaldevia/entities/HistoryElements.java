/*
 * Public-field record of one history event, with alarm and zone descriptions, the device,
 * timestamps, media file names and image paths.
 */
package com.jaldevia.entities;

import java.util.List;

public class HistoryElements {

	public String AccountID;
	public String AlarmType;
	public Integer FirstDeviceID;
	public String HasPictures;
	public Integer FirstRecordedImageNo;
	public String DeviceSeq;
	public String EventDateTime;
	public String AlarmZoneDescription;
	public String ImageFileName;
	public String VideoFileName;
	public String DeviceSid;
	public String AlarmUserDescription;
	public String SiaDescription;
	public String AlarmNo;
	public String ActiveAlarmNo;
	public String PropertyID;	
	/**
	 * Defaults to true; link and the image path list stay null until assigned, so code that reads
	 * them must handle null.
	 */
	public boolean isAlertOrNoti = true;
	public String activeAlarmNoCleared;
	public String link = null;
	public List<String> lstImagePaths;
}
