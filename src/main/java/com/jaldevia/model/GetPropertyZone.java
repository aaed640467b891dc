/*
 * Fetches every zone of the selected property and panel without filtering. It returns the parsed
 * list only for status 200 or 201, and null otherwise. The static ErrorCode holds the raw status,
 * or 505 after an exception.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ZonesEntity;

import java.util.Arrays;
import java.util.List;

public class GetPropertyZone {
	
	public static int ErrorCode;

	public GetPropertyZone() {
		
	}
	
	List<ZonesEntity> getZoneDetails(FactoryClass obj , String panelSeq) {

		
		ResponseMessage responseMessage = null;
		List<ZonesEntity> zoneDetails = null;
		try {

			responseMessage = obj.executeRequestGSON(APIWrapper
					.getInstance().getZones(
							FactoryClass.getWhichPropertySelected(),
							panelSeq));

			if (responseMessage != null) {
				
				// Set before the status check, so on success ErrorCode is 200 or 201 itself, not
				// 0. A null response leaves it unchanged.
				ErrorCode = responseMessage.statusCode;

				if (responseMessage.statusCode == 200 || responseMessage.statusCode == 201) {

					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("M/d/yy hh:mm a");
					Gson gson = gsonb.create();

					ZonesEntity[] zone_entity = gson.fromJson(
							responseMessage.responseMessage,
							ZonesEntity[].class);

					List<ZonesEntity> list = Arrays.asList(zone_entity);

				
					zoneDetails = list;
				}

			}

		} catch (Exception e) {
			ErrorCode=505;

		}
		return zoneDetails;

	}

}
