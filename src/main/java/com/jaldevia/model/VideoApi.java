/*
 * Looks up one recorded media file for a device in the selected property. It builds the request
 * URL from FactoryClass's base URL, the user name, the property, the device sequence and the file
 * name. On success it keeps the returned file name and URL. Any other status is stored in
 * ErrorCode, and the whole request runs inside the constructor.
 */
package com.jaldevia.model;

import com.api.http.client.RestBundle;
import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class VideoApi {
    public int ErrorCode = 0;
    public String mURL;
    public boolean nullflag = false;
    String fname;

    VideoApi(FactoryClass mFactoryClass, String filename, String DeviceSeq) throws RestException, IOException, JSONException, GeneralSecurityException {

        RestBundle mRestBundle = mFactoryClass.executeRequest(FactoryClass.ApiUrl +
                        FactoryClass.getUserName() + "/properties/" + FactoryClass.getWhichPropertySelected() + "/devices/" + DeviceSeq + "/recordedmedia/filename/" + filename,
                new BasicNameValuePair("format", "json"));


        // StatusCode is read from the bundle's JSON object. A 200 or 201 status resets ErrorCode
        // to 0 and reads Fname and URL, and either key missing throws JSONException to the caller.
        if (mRestBundle.jsonObject.getInt("StatusCode") == 200 || mRestBundle.jsonObject.getInt("StatusCode") == 201) {
            ErrorCode = 0;
            fname = mRestBundle.jsonObject.getString("Fname");
            mURL = mRestBundle.jsonObject.getString("URL");
        } else {
            ErrorCode = mRestBundle.jsonObject.getInt("StatusCode");
        }

    }

}
