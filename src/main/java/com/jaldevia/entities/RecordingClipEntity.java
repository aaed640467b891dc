package com.jaldevia.entities;

import com.google.gson.annotations.SerializedName;

public class RecordingClipEntity {

	/**
	 * The service calls the media link "HTTPLink" and the event "EventSeq". HttpVideoLink and
	 * FollowNewLogic are set by the app when an image is paired with its video.
	 */
	@SerializedName("HTTPLink")
	public String HttpImageLink;
	public String HttpVideoLink;
	@SerializedName("EventSeq")
	public String EventSequence;
	public String ObjectKey;
	public String FileType;
	public String DeviceSeq;
	public int AlarmNo;
	public String DevicePosition;
	public String ImageDate;
	public Integer RecordedImageNo;
	public boolean FollowNewLogic;
}
