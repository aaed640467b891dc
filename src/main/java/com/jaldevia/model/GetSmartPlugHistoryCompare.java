package com.jaldevia.model;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.SmartPlugComparisonEntity;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GetSmartPlugHistoryCompare {

	public static int ErrorCode;

	GetSmartPlugHistoryCompare() {

	}

	/**
	 * Uses the same comparison endpoint as GetSmartPlugComparison, but through
	 * executeRequestHistory with a datefrom value at midnight and no orderby entry.
	 */
	List<SmartPlugComparisonEntity> GetSmartPlugHistoryCompareCache(
			FactoryClass obj, String zoneNumbers, String viewPeriod,
			String fromDate) throws RestException, IOException,
			JSONException, GeneralSecurityException {
		ResponseMessage pResponseMessage1 = null;
		List<SmartPlugComparisonEntity> comparisons = new ArrayList<SmartPlugComparisonEntity>();
		// The map is built outside the try block. A null fromDate does not throw; it
		// becomes the text "nullT00:00:00".
		Map<String, String> mHeaders = new LinkedHashMap<>();

		mHeaders.put("datefrom", fromDate + "T" + "00:00:00");
		mHeaders.put("format", "json");
		// Web Service invoker

		try {

			pResponseMessage1 = obj.executeRequestHistory(APIWrapper
					.getInstance().getSmartPlugComparison(
							FactoryClass.getWhichPropertySelected(),
							FactoryClass.PanelDeviceSeqId, zoneNumbers, viewPeriod),
					mHeaders);

			if (pResponseMessage1 != null) {
				// Uses GSON Parser to parse the JSON

				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:m a");
				Gson gson = gsonb.create();

				// Parsing comes before the status check, so an error body that is not an array
				// throws. That sets ErrorCode to 505 and leaves the list empty.
				SmartPlugComparisonEntity[] comparisonArray = gson
						.fromJson(pResponseMessage1.responseMessage,
								SmartPlugComparisonEntity[].class);

				List<SmartPlugComparisonEntity> list = Arrays
						.asList(comparisonArray);
				if (pResponseMessage1.statusCode == 200
						|| pResponseMessage1.statusCode == 201) {
					// 0 means 200/201. Otherwise ErrorCode is the status, or 505 when there is no
					// usable response.
					ErrorCode = 0;

					if (list.size() > 0) {

						for (int i = 0; i < list.size(); i++) {

							comparisons.add(list.get(i));

						}

					}

				} else {

					ErrorCode = pResponseMessage1.statusCode;

				}

			} else {
				ErrorCode = 505;

			}

		}

		catch (Exception e) {
			ErrorCode = 505;
			e.printStackTrace();
		}

		return comparisons;
	}

}
