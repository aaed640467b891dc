/*
 * One recorded-media history entry. It is either parsed from a server JSON object or created with
 * placeholder values that are later overwritten when image and video entries are merged. It
 * implements Serializable.
 */
package com.jaldevia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class ViewHistoryElementList implements Serializable {

    public String HttpImageLink;
    public String HttpVideoLink;
    public String DeviceSeq;
    public String AlarmType;
    public String DevicePosition;
    public String ImageDate;
    public String EventSequence;
    public String FileName;
    public Boolean IsAudioAlarmType;
    /**
     * Starts as an empty string, so a placeholder instance never holds null here. The JSON
     * constructor overwrites it.
     */
    public String CachedImageLink = "";
    public Integer RecordedImageNo;
    public int AlarmNo;
    public int DayDifference;
    public int AlertType;
    public boolean FollowNewLogic;

    public String FileType;
    public String MimeType;
    public String ObjectKey;

    /**
     * Fills each field with a placeholder, such as "noImage" for the image link and 999 for
     * DayDifference and AlertType. The body itself throws nothing despite the declared Exception.
     */
    public ViewHistoryElementList() throws Exception {
        AlarmNo = 7;
        DevicePosition = "x";
        DeviceSeq = "7007";
        ImageDate = "ID";
        RecordedImageNo =1101;
        HttpImageLink  = "noImage";
        HttpVideoLink = "noVideo";
        EventSequence = "0000";
        AlarmType = null;
        IsAudioAlarmType = false;
        DayDifference = 999;
        AlertType =999;


    }

    /**
     * The keys AlarmNo, DevicePosition, DeviceSeq, ImageDate, RecordedImageNo, HTTPLink, EventSeq,
     * AlarmType and IsAudioAlarmType are required, and each throws JSONException when absent.
     */
    ViewHistoryElementList(JSONObject mJsonObject) throws JSONException {
        AlarmNo = mJsonObject.getInt("AlarmNo");

        DevicePosition = mJsonObject.getString("DevicePosition");
        DeviceSeq = mJsonObject.getString("DeviceSeq");
        ImageDate = mJsonObject.getString("ImageDate");
        RecordedImageNo = mJsonObject.getInt("RecordedImageNo");
        // The same HTTPLink value feeds the image, cached and video links. ViewHistoryList later
        // decides whether the entry is an image or a video from its FileType or its link
        // extension.
        HttpImageLink = mJsonObject.getString("HTTPLink");
        CachedImageLink = mJsonObject.getString("HTTPLink");
        HttpVideoLink = mJsonObject.getString("HTTPLink");
        EventSequence = mJsonObject.getString("EventSeq");
        AlarmType = mJsonObject.getString("AlarmType");
        IsAudioAlarmType = mJsonObject.getBoolean("IsAudioAlarmType");

        // The four optional keys are read only when present and otherwise stay null.
        if(mJsonObject.has("FileType")) {
            FileType = mJsonObject.getString("FileType");
        }
        if(mJsonObject.has("MimeType")) {
            MimeType = mJsonObject.getString("MimeType");
        }
        if(mJsonObject.has("ObjectKey")) {
            ObjectKey = mJsonObject.getString("ObjectKey");
        }
        if(mJsonObject.has("FileName")) {
            FileName = mJsonObject.getString("FileName");
        }



        // These are not in the JSON and get the same 999 the placeholder constructor uses.
        DayDifference = 999;
        AlertType =999;
    }

}
