/*
 * Fetches the wireless networks reported for a property and parses each one into a
 * WirelessNetworkElements in response order. The request URL uses
 * FactoryClass.getWhichPropertySelected() for the property. The status goes to ErrorCode and the
 * parsed list to WirelessNetworkElementsList.
 */
package com.jaldevia.model;

import com.api.http.client.RestBundle;
import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WirelessNetworks {
    public List<WirelessNetworkElements> WirelessNetworkElementsList;
    public boolean nullflag = false;
    public int ErrorCode = 0;


    WirelessNetworks(FactoryClass mFactoryClass, String propertyId) throws RestException, IOException, JSONException, GeneralSecurityException {
        // Setting these again means every fresh instance starts with no error and nullflag false.
        ErrorCode = 0;
        nullflag = false;
        RestBundle mRestBundle = null;
        mRestBundle = mFactoryClass.executeRequestForWirlessNetwork(APIWrapper.getInstance().WirelessNetworks(FactoryClass.getWhichPropertySelected()),
                new BasicNameValuePair("format", "json"));

        // On 200 or 201 the list is built from the bundle's JSON array. A malformed element throws
        // JSONException out of the constructor, and on any other status the list stays null.
        if (mRestBundle.jsonObject.getInt("StatusCode") == 200 || mRestBundle.jsonObject.getInt("StatusCode") == 201) {
            ErrorCode = 0;
            final int infoLength = mRestBundle.jsonArray.length();
            JSONObject[] mJsonObject = new JSONObject[infoLength];
            WirelessNetworkElementsList = new ArrayList<WirelessNetworkElements>();
            for (int i = 0; i < infoLength; i++) {
                mJsonObject[i] = mRestBundle.jsonArray.getJSONObject(i);
                WirelessNetworkElementsList.add(new WirelessNetworkElements(mJsonObject[i]));
            }
        } else {
            // Holds the server's status on failure, such as 404, while the list remains null.
            ErrorCode = mRestBundle.jsonObject.getInt("StatusCode");
        }
    }

}
