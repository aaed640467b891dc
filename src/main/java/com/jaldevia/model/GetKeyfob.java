/*
 * Fetches all zones of the selected property and panel, parses them with Gson and keeps only the
 * entries whose SensorType is "0". On each kept entry, CreatedDate is copied into InstallDate. It
 * never returns null: a missing response or any exception yields whatever was collected so far,
 * which may be empty.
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

public class GetKeyfob {

	public static List<ZonesEntity> Zones;
	public static int ErrorCode;
	public static int responseCode;
	public boolean nullflag = false;

	GetKeyfob() {

	}

	List<ZonesEntity> getKeyFobDetails(FactoryClass obj, String panelSeq)
			throws RestException, GeneralSecurityException, JSONException,
			IOException {

		ResponseMessage p = null;
		List<ZonesEntity> keyFob_list = new ArrayList<ZonesEntity>();

		try {

			p = obj.executeRequestGSON(APIWrapper.getInstance()
					.getZones(FactoryClass.getWhichPropertySelected(), panelSeq));

			if (p != null) {

				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				// Takes the raw status before parsing, and the status is never checked, so any
				// body that parses as an array is filtered.
				responseCode = p.statusCode;

				ZonesEntity[] zones = gson.fromJson(p.responseMessage,
						ZonesEntity[].class);

				List<ZonesEntity> list = Arrays.asList(zones);

				if (list.size() > 0) {

					for (int i = 0; i < list.size(); i++) {
						// A zone with a null SensorType throws here, and the catch then returns
						// only the entries kept before it.
						if (list.get(i).SensorType.equals("0")) {
							if (list.get(i).CreatedDate != null) {
								list.get(i).InstallDate = list.get(i).CreatedDate;
							}
							keyFob_list.add(list.get(i));

						}

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return keyFob_list;

	}

}
