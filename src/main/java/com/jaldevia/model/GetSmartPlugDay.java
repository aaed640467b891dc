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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GetSmartPlugDay {
	public static int ErrorCode;
	public boolean nullflag = false;

	GetSmartPlugDay() {

	}
	/**
	 * Sends its extra values in mHeaders through executeRequestHistory. Midnight is appended to
	 * fromDate, so it should carry only the date part. Never returns null.
	 */
	List<SmartPlugUsageElementsEntity> GetSmartPlugDayCache(FactoryClass obj,
			String zoneNumbers, String viewPeriod, String interval,
			String fromDate) throws RestException, IOException,
			JSONException, GeneralSecurityException {
		ResponseMessage responseMessage = null;
		List<SmartPlugUsageElementsEntity> smartplugusage_list = new ArrayList<SmartPlugUsageElementsEntity>();
		try {
			// LinkedHashMap keeps the entries in insertion order.
			Map<String, String> mHeaders = new LinkedHashMap<>();
			mHeaders.put("datefrom", fromDate + "T" + "00:00:00");
			mHeaders.put("orderby", "desc");
			mHeaders.put("format", "json");

			// Web Service invoker
			responseMessage = obj.executeRequestHistory(APIWrapper
					.getInstance().getSmartPlugDay(
							FactoryClass.getWhichPropertySelected(),
							FactoryClass.PanelDeviceSeqId, zoneNumbers, viewPeriod,
							interval), mHeaders);

			if (responseMessage != null) {
				// Uses GSON Parser to parse the JSON

				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				// ErrorCode takes the raw status before parsing, and no status is rejected: a
				// non-2xx body that parses as an array is returned as data. An exception sets
				// ErrorCode to 505.
				ErrorCode = responseMessage.statusCode;
				SmartPlugUsageElementsEntity[] usageElementsEntities = gson
						.fromJson(responseMessage.responseMessage,
								SmartPlugUsageElementsEntity[].class);

				List<SmartPlugUsageElementsEntity> list = Arrays
						.asList(usageElementsEntities);

				if (list.size() > 0) {

					for (int i = 0; i < list.size(); i++) {

						smartplugusage_list.add(list.get(i));

					}

				}

			} else {
				ErrorCode = 505;

			}

		}

		catch (Exception e) {
			ErrorCode = 505;
			e.printStackTrace();
		}
		return smartplugusage_list;

	}

}
