/*
 * Sends a respond request for one alarm ID under the selected property with a format=json
 * parameter and returns the factory's integer result; request, JSON and security exceptions pass
 * to the caller.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * This class will return Integer value for a particular AlarmRespond.
 * 
 * 
 */

class RespondToAlarm {

	int respondToAlarm(FactoryClass factory, String alarmId)
			throws RestException, IOException, JSONException,
			GeneralSecurityException {
 
		return factory.execute(APIWrapper.getInstance().respondToAlarm(
				FactoryClass.getWhichPropertySelected(), alarmId),new BasicNameValuePair("format", "json"));
	}
}
