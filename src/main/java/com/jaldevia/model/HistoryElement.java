package com.jaldevia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One alarm event read from a JSON reply, with the keys of the history entries. isActiveAlarm
 * tells an alarm that is still active from a past one.
 */
public class HistoryElement {

	public String ActiveAlarmNo;
	public String AlarmNo;
	public String AlarmType;
	public String EventDateTime;
	public String SiaDescription;
	public String DeviceSeq;
	public boolean isActiveAlarm;

	HistoryElement(JSONObject mJsonObject, boolean isActive) throws JSONException {
		ActiveAlarmNo = mJsonObject.optString("ActiveAlarmNo");
		AlarmNo = mJsonObject.optString("AlarmNo");
		AlarmType = mJsonObject.optString("AlarmType");
		EventDateTime = mJsonObject.optString("EventDateTime");
		SiaDescription = mJsonObject.optString("SiaDescription");
		DeviceSeq = mJsonObject.optString("DeviceSeq");
		isActiveAlarm = isActive;
	}
}
