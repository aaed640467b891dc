/*
 * A list of recording clips together with a response code.
 */
package com.jaldevia.entities;

import java.util.List;

public class RecordingClipEntityList {
	public List<RecordingClipEntity> mRecordingClipEntityList;
	public int responseCode;
}
