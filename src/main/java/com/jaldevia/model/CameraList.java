/*
 * Fetches a property's cameras and parses them into CameraElementEntity objects, keeping the last
 * status code in the static babymonitorcameraErrorCode; it returns null when nothing usable comes
 * back.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.ResponseMessage;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

public class CameraList {
	public static int babymonitorcameraErrorCode;

	List<CameraElementEntity> getCameraList(FactoryClass mInstance, String propertyName) {
		List<CameraElementEntity> response = null;
		try {
			// The request runs only when the selected property is non-empty, though the URL is
			// built from the propertyName argument.
			if (!FactoryClass.getWhichPropertySelected().equals("")) {
				// Built inline from the UserName field; it has the same path as
				// APIWrapper.getCameraDetails.
				String url = FactoryClass.ApiUrl + FactoryClass.UserName + "/properties/" + propertyName + "/devices/cameras";
				ResponseMessage message = mInstance.executeRequestGSON(url);
				if (message != null) {
					babymonitorcameraErrorCode = message.statusCode;
					if (message.statusCode == HttpURLConnection.HTTP_OK || message.statusCode == HttpURLConnection.HTTP_CREATED) {
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.setDateFormat("M/d/yy hh:mm a");
						Gson gson = gsonBuilder.create();
						response = Arrays.asList(gson.fromJson(message.responseMessage, CameraElementEntity[].class));
					}
				}
			}

		} catch (Exception e) {
		}
		return response;
	}
}
