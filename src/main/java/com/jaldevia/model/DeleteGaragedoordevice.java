/*
 * Deletes a garage-door device of the selected property through the passed FactoryClass, returning
 * the request's code, or 0 when the call throws.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

class DeleteGaragedoordevice {

	int DeleteGaragedoor(FactoryClass fc, String device_seq) throws
			IOException, RestException,
			JSONException, GeneralSecurityException {
		int code = 0;
		try {
			code = fc.executeDeleteRequestGSON(APIWrapper.getInstance().deleteGarageDoor(FactoryClass.getWhichPropertySelected(), device_seq));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
