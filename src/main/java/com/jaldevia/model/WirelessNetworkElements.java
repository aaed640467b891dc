/*
 * Holds one Wi-Fi network entry parsed from JSON: its SSID, signal, security and BSSID.
 */
package com.jaldevia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WirelessNetworkElements {

    public String SSID;
    public String Signal;
    String Security;
    String BSSID;

    WirelessNetworkElements(JSONObject mWifiJsonObj) throws JSONException {
        // getString throws JSONException for a missing key. The literal text "null" leaves the
        // field null instead of storing that text, and the same rule applies to each of the four
        // keys.
        if ((mWifiJsonObj.getString("Security") != null) && (!mWifiJsonObj.getString("Security").equals("null"))) {
            Security = mWifiJsonObj.getString("Security");
        }
        if ((mWifiJsonObj.getString("Signal") != null) && (!mWifiJsonObj.getString("Signal").equals("null"))) {
            Signal = mWifiJsonObj.getString("Signal");
        }
        if ((mWifiJsonObj.getString("SSID") != null) && (!mWifiJsonObj.getString("SSID").equals("null"))) {
            SSID = mWifiJsonObj.getString("SSID");
        }
        if ((mWifiJsonObj.getString("BSSID") != null) && (!mWifiJsonObj.getString("BSSID").equals("null"))) {
            BSSID = mWifiJsonObj.getString("BSSID");
        }

    }
}
