/*
 * Fetches all zones of the selected property and panel and returns those whose SensorType is
 * "10000". With no response, or on any exception, a blank ZonesEntity with statusCode 505 is
 * appended after any matches, so callers must look for that marker.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ZonesEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetUnknownSensor {

	public static int StatusCode;
	
	public GetUnknownSensor() {
		
	}
	List<ZonesEntity> getUnknownSensor(FactoryClass object,String panelSeq) {
		
		ResponseMessage responseMessage = null;
		List<ZonesEntity> unknown = new ArrayList<ZonesEntity>();
		  // A single marker entity, added at most once because the two failure paths cannot both
		  // run.
		  ZonesEntity entity = new ZonesEntity();
		try {

			responseMessage = object.executeRequestGSON(APIWrapper.getInstance()
					.getZones(FactoryClass.getWhichPropertySelected(), panelSeq));

			if (responseMessage != null) {
				
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				ZonesEntity[] zones = gson.fromJson(
						responseMessage.responseMessage,
						ZonesEntity[].class);

				List<ZonesEntity> list = Arrays.asList(zones);

				
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).SensorType.equals("10000")) {
							
							unknown.add(list.get(i));

						}

					}
					// Set only after the loop completes, so a failure leaves the status from the
					// previous call.
					StatusCode=responseMessage.statusCode;
			} else {
				entity.statusCode = 505;
				unknown.add(entity);
			}

		} catch (Exception e) {

			entity.statusCode = 505;
			unknown.add(entity);

		}
		return unknown;

	}

}
