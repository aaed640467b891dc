/*
 * Fetches smart plug usage elements through executeRequestGSON for the selected property,
 * FactoryClass.PanelDeviceSeqId, the zone numbers, the view period and the interval, and parses
 * them with Gson. The returned list is never null. It is filled only when the status is 200 or 201
 * and the array is non-empty. The static ErrorCode holds the raw status after a successful parse,
 * or 505 with no response.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class GetSmartPlugUsage {

	public static int ErrorCode;
	public boolean nullflag = false;

	GetSmartPlugUsage() {

	}

	List<SmartPlugUsageElementsEntity> GetSmartPlugUsageCache(
			FactoryClass obj, String zoneNumbers, String viewPeriod, String interval)
			throws RestException, IOException, JSONException,
			GeneralSecurityException {
		new ArrayList<>();
		ResponseMessage pResponseMessage;
		List<SmartPlugUsageElementsEntity> smartplugusage_list = new ArrayList<SmartPlugUsageElementsEntity>();
		try {

			pResponseMessage = obj.executeRequestGSON(APIWrapper.getInstance()
					.getSmartPlugDay(FactoryClass.getWhichPropertySelected(),
							FactoryClass.PanelDeviceSeqId, zoneNumbers, viewPeriod,
							interval));

			if (pResponseMessage != null) {
				// Uses GSON Parser to parse the JSON

				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();

				SmartPlugUsageElementsEntity[] usageElementsEntities = gson
						.fromJson(pResponseMessage.responseMessage,
								SmartPlugUsageElementsEntity[].class);

				List<SmartPlugUsageElementsEntity> list = Arrays
						.asList(usageElementsEntities);
				// On success ErrorCode stays at 200 or 201, not 0. A 404 whose body parses as an
				// array leaves ErrorCode at 404 and the list empty.
				ErrorCode = pResponseMessage.statusCode;
				if (list.size() > 0) {
					// An empty array skips this check, so an empty result can mean success or an
					// error status, and only ErrorCode tells them apart.
					if (pResponseMessage.statusCode == 200
							|| pResponseMessage.statusCode == 201) {

						for (int i = 0; i < list.size(); i++) {

							smartplugusage_list.add(list.get(i));

						}

					}

				}

			} else {
				ErrorCode = 505;

			}

		}

		catch (Exception e) {
			// An exception sets ErrorCode to 505, as for a missing response, and leaves the list empty.
			ErrorCode = 505;
			e.printStackTrace();
		}
		return smartplugusage_list;

	}

}
