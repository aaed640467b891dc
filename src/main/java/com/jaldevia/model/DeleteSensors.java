package com.jaldevia.model;

import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

public class DeleteSensors {

	/**
	 * Returns 0 when the delete throws. The sensor is addressed by sequence and panelSeq within
	 * the selected property.
	 */
	int DeleteFromSensors(FactoryClass fc, int sensor_seq, String panelSeq) throws IOException, RestException, JSONException, GeneralSecurityException {

		int code = 0;
		try {
			code = fc.executeDeleteRequestGSON(APIWrapper.getInstance().getSingleSensor(FactoryClass.getWhichPropertySelected(), sensor_seq, panelSeq));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
