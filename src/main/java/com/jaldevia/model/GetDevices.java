/*
 * Loads the selected property's devices as parsed DevicesEntity objects and records the reply
 * status in the static ErrorCode, which every later call overwrites. On no reply or any exception
 * the list holds one placeholder whose StatusCode is 505, and ErrorCode becomes 505.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.DevicesEntity;
import com.jaldevia.entities.ResponseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetDevices {

	public static int ErrorCode;

	List<DevicesEntity> getDevices(FactoryClass fc) {

		List<DevicesEntity> deveiceslist = new ArrayList<>();
		
		DevicesEntity errorPlaceholder = new DevicesEntity();
		try {
			ResponseMessage mResponseMessage;
			mResponseMessage = fc.executeRequestGSON(APIWrapper.getInstance().getDeviceDetails(FactoryClass.getWhichPropertySelected()));
			if (mResponseMessage != null) {
				GsonBuilder b = new GsonBuilder();
				b.setDateFormat("M/d/yy hh:mm a");
				Gson g = b.create();
				// Arrays.asList gives a fixed-size list, unlike the growable ArrayList returned on
				// failure.
				deveiceslist = Arrays.asList(g.fromJson(mResponseMessage.responseMessage, DevicesEntity[].class));
				ErrorCode = mResponseMessage.statusCode;
			} else {
				errorPlaceholder.StatusCode = 505;
				deveiceslist.add(errorPlaceholder);
				ErrorCode = 505;
			}
		} catch (Exception e) {
			errorPlaceholder.StatusCode = 505;
			deveiceslist.add(errorPlaceholder);
			ErrorCode = 505;
		}
		return deveiceslist;
	}

}
