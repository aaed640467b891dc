/*
 * Fetches all zones of the selected property and panel, parses them with Gson and keeps the
 * entries whose SensorType is "3". CreatedDate is copied into InstallDate where it is set. The
 * status goes to both static responsecode and ErrorCode: the raw HTTP status after a parse, or 505
 * with no response. The list is never null.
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

public class GetMotionSensor {

	public static List<ZonesEntity> Zones;
	public static int ErrorCode;
	public static int responsecode;

	public boolean nullflag = false;

	GetMotionSensor() {

	}

	List<ZonesEntity> getmMotionsensorList(FactoryClass obj, String panelSeq)
			throws RestException, GeneralSecurityException, JSONException,
			IOException {
		ResponseMessage p = null;

		List<ZonesEntity> motionSensor_list = new ArrayList<ZonesEntity>();
		try {

			p = obj.executeRequestGSON(APIWrapper.getInstance()
					.getZones(FactoryClass.getWhichPropertySelected(), panelSeq));

			if (p != null) {

				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();

				ZonesEntity[] zones = gson.fromJson(p.responseMessage,
						ZonesEntity[].class);

				List<ZonesEntity> list = Arrays.asList(zones);
				// Both codes are set only after parsing succeeds, and the status is not checked,
				// so a non-2xx body that is an array is still filtered.
				responsecode = p.statusCode;
				ErrorCode = p.statusCode;
				if (list.size() > 0) {

					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).SensorType.equals("3")) {
							if (list.get(i).CreatedDate != null) {
								list.get(i).InstallDate = list.get(i).CreatedDate;
							}
							motionSensor_list.add(list.get(i));

						}

					}

				}
			} else {
				responsecode = 505;
				ErrorCode = 505;

			}

		} catch (Exception e) {
			// The catch sets no code, so both keep whatever was last assigned, possibly by an
			// earlier call.
			e.printStackTrace();

		}
		return motionSensor_list;

	}

}
