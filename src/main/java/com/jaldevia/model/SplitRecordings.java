/*
 * Asks a fixed endpoint to split the recording of a named live stream. It sends a JSON body with
 * the stream name and the action "splitRecording", and returns the status from
 * FactoryClass.executeSplitRequest.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitRecordings {
    /**
     * This is a field, so a failed call returns the previous call's value on this instance, or 0
     * on the first call.
     */
    int resposecode = 0;
    private String ApiUrl = "http://203.0.113.10:8086/SplitRecordingFile";

    int splitLivestream(FactoryClass mFactoryClass, String streamname) throws RestException, IOException, JSONException, GeneralSecurityException {


        try {
            JSONObject mRequestObject = null;
            mRequestObject = new JSONObject();
            mRequestObject.put("StreamName", streamname);

            mRequestObject.put("Action", "splitRecording");

            resposecode = mFactoryClass.executeSplitRequest(ApiUrl,mRequestObject);

        }catch (Exception e){
            e.printStackTrace();
        }

        return resposecode ;
    }

}
