/*
 * Fetches one zone by id for the selected property and panel. It returns that zone with statusCode
 * set, so the entity carries both the data and the outcome: the HTTP status after parsing, or 505
 * with no response or on any exception.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ZonesEntity;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

class GetSensorState {
 
	
	GetSensorState() {
		
	}
 
	ZonesEntity getSingleSensorDetails(FactoryClass obj , int id, String panelSeq)
			throws RestException, GeneralSecurityException, JSONException,
			IOException {

		ResponseMessage p=null;
		 ZonesEntity zone_entity = new ZonesEntity();
		try {

			     p = obj
					.executeRequestGSON(APIWrapper.getInstance()
							.getSingleZones(FactoryClass.getWhichPropertySelected(), id, panelSeq));

					if(p!=null)
					{
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();

				// Parsed as a single object, not an array. The status is not checked first, so any
				// parseable body is returned together with its status.
				ZonesEntity zones = gson.fromJson(
						p.responseMessage,
						ZonesEntity.class);
					    zone_entity = zones;
					    zone_entity.statusCode=p.statusCode;
			
			
				}
					else{
						zone_entity.statusCode=505;
					}

		} catch (Exception e) {
			// an empty response body leaves no entity to report the error on
			if (zone_entity == null) {
				zone_entity = new ZonesEntity();
			}
			zone_entity.statusCode=505;

		}
		return zone_entity;

	}

}
