/*
 * Fetches the garage doors of the selected property through FactoryClass.executeRequestGSON and
 * the APIWrapper request, then parses the JSON array body with Gson. The outcome comes back two
 * ways. The returned list is null unless the status is 200 or 201. The static ErrorCode holds the
 * result code, and callers read it after the call.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.GaragedoorEntity;
import com.jaldevia.entities.ResponseMessage;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class GetGaragedoorDevices {

	/**
	 * Shared by every instance and overwritten by each call: 0 on success, the HTTP status for
	 * other codes, and 505 when there is no response or any exception is thrown.
	 */
	public static int ErrorCode;

	public GetGaragedoorDevices() {

	}

	List<GaragedoorEntity> getGaragedoor(FactoryClass obj)
			throws RestException, IOException, JSONException,
			GeneralSecurityException {

		List<GaragedoorEntity> garageDoors = null;

		try {
			ResponseMessage responseMessage = null;

			responseMessage = obj
					.executeRequestGSON(APIWrapper.getInstance().getGarageDoor(
							FactoryClass.getWhichPropertySelected()));
			if (responseMessage != null) {
				if (responseMessage.statusCode == 200
						|| responseMessage.statusCode == 201) {
					// Set before parsing, so a parse failure is caught and turns it into 505.
					ErrorCode = 0;
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("M/d/yy hh:mm a");
					Gson gson = gsonb.create();

					GaragedoorEntity[] response = gson.fromJson(
							responseMessage.responseMessage,
							GaragedoorEntity[].class);
					List<GaragedoorEntity> listresponse = Arrays
							.asList(response);

					garageDoors = listresponse;

				} else {

					ErrorCode = responseMessage.statusCode;

				}
			} else {
				ErrorCode = 505;
			}

		} catch (Exception e) {
			ErrorCode=505;
			e.printStackTrace();
		}
		return garageDoors;
	}

}
