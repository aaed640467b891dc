/*
 * Fetches all zones of the selected property and panel and returns the ones whose SensorType is
 * "141". Failure is reported inside the list. With no response, or on any exception, a blank
 * ZonesEntity with statusCode 505 is appended after any locks already collected, so callers must
 * check for that entry before treating items as locks.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ZonesEntity;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class GetLocks {

		/**
		 * Holds the HTTP status of the last response whose body parsed and was scanned; failures
		 * do not change it.
		 */
		public static int StatusCode;
		

		public GetLocks() {
			
		}
		
		List<ZonesEntity> getLockDetails(FactoryClass obj,String panelSeq) throws RestException,
			GeneralSecurityException, JSONException, IOException {

			ResponseMessage responseMessage = null;
			List<ZonesEntity> locks = new ArrayList<ZonesEntity>();
			  // Created up front so that either failure path can add it as the error marker.
			  ZonesEntity entity = new ZonesEntity();
			try {
				
				responseMessage = obj.executeRequestGSON(APIWrapper.getInstance()
						.getZones(FactoryClass.getWhichPropertySelected(), panelSeq));

				if (responseMessage != null) {
					
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("M/d/yy hh:mm a");
					Gson gson = gsonb.create();
					ZonesEntity[] zones = gson.fromJson(
							responseMessage.responseMessage,
							ZonesEntity[].class);

					List<ZonesEntity> list = Arrays.asList(zones);

					if (list.size() > 0) {

						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).SensorType.equals("141")) {
								
								locks.add(list.get(i));

							}

						}

					}
                    StatusCode=responseMessage.statusCode;
				} else {
					entity.statusCode = 505;
					locks.add(entity);
				}

			} catch (Exception e) {

				entity.statusCode = 505;
				locks.add(entity);
			}
			return locks;

		}

	}
