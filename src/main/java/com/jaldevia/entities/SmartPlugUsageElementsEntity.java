/*
 * Smart-plug energy usage data point built from an org.json object; its constructor is the only
 * logic and copies selected keys into public fields.
 */
package com.jaldevia.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartPlugUsageElementsEntity {
    public String AccountID;
    public String CreatedDateTime;
    public int DeviceSeq;
    public boolean IsTotalUsage;
    public int PropZoneNo;
    public String UsageDataPointkWh;
    public String PropertyID;
    public String Day;
    public String Hour;
    public String Week;
    public String Month;
    public String Quarter;
    public String Year;

    /**
     * org.json getters throw JSONException when a key is absent or cannot be converted, so one
     * missing key aborts construction. getInt accepts numeric strings and getBoolean accepts
     * "true" or "false" text.
     */
    public SmartPlugUsageElementsEntity(JSONObject jsonObject) throws JSONException {
        AccountID = jsonObject.getString("AccountID");
        CreatedDateTime = jsonObject.getString("CreatedDateTime");
        DeviceSeq = jsonObject.getInt("DeviceSeq");
        IsTotalUsage = jsonObject.getBoolean("IsTotalUsage");
        Day = jsonObject.getString("Day");
        Hour = jsonObject.getString("Hour");

        Week = jsonObject.getString("Week");
        Year = jsonObject.getString("Year");
    }
}
