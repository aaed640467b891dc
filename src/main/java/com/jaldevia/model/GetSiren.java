/*
 * Fetches all zones of the selected property and panel and returns those whose SensorType is "23"
 * or "24". With no response, or on any exception, a blank ZonesEntity with statusCode 505 is
 * appended after any sirens already found, so callers check the entries for that marker.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ZonesEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetSiren {
    public static int StatusCode;
	
	public GetSiren() {
		
	}
	  List<ZonesEntity> getSiren(FactoryClass object,String panelSeq) {
			
			ResponseMessage responseMessage = null;
			List<ZonesEntity> siren = new ArrayList<ZonesEntity>();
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
							if (list.get(i).SensorType.equals("23")|| list.get(i).SensorType.equals("24")) {
								
								siren.add(list.get(i));

							}

						}
						// Keeps the raw HTTP status and is set only after the loop, so a failure
						// leaves the previous value.
						StatusCode=responseMessage.statusCode;
				} else {
					entity.statusCode = 505;
					siren.add(entity);
				}

			} catch (Exception e) {

				entity.statusCode = 505;
				siren.add(entity);

			}
			return siren;

		}

}
