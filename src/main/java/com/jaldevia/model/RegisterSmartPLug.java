/*
 * Posts the account, property, MAC ID, SSID hash and device type as JSON to the postDetails URL
 * and returns the integer status from the same factory post call that push registration uses.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register smart plug
 * 
 */

class RegisterSmartPLug {

	int postDetails(FactoryClass factory, String accountId, String propertyId,
			String MacId, String Ssid, String DeviceType) throws IOException,
			RestException, JSONException, GeneralSecurityException {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("AccountID", accountId);
		jsonobj.put("PropertyID", propertyId);
		jsonobj.put("MACID", MacId);
		jsonobj.put("SSIDHash", Ssid);
		jsonobj.put("DeviceType", DeviceType);
		return factory.executePostPushNotify(APIWrapper.getInstance()
				.postDetails(), jsonobj);
	}

}
