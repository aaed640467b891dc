/*
 * Fetches smart plug comparison data for the selected property, FactoryClass.PanelDeviceSeqId, the
 * given zone numbers and the view period, and parses it with Gson. The returned list is never null
 * and holds entries only on status 200 or 201. The static ErrorCode reports the result: 0 on
 * success, the HTTP status otherwise, and 505 with no response.
 */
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
import java.util.List;

import org.json.JSONException;

public class GetSmartPlugComparison {

	/**
	 * Shared across instances and overwritten by each call, so read it right after the call
	 * returns.
	 */
	public static int ErrorCode;
	public boolean nullflag = false;

	GetSmartPlugComparison() {

	}

	List<SmartPlugComparisonEntity> getSmartPlugComparison(FactoryClass obj,
			String zoneNumbers, String viewPeriod)
			throws RestException, GeneralSecurityException, JSONException,
			IOException {

		ResponseMessage pResponseMessage = null;
		List<SmartPlugComparisonEntity> comparisons = new ArrayList<SmartPlugComparisonEntity>();

		try {

			pResponseMessage = obj.executeRequestGSON(APIWrapper
					.getInstance().getSmartPlugComparison(
							FactoryClass.getWhichPropertySelected(),
							FactoryClass.PanelDeviceSeqId, zoneNumbers, viewPeriod));
			if (pResponseMessage != null) {
				// Uses GSON Parser to parse the JSON

				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();

				// The body is parsed before the status is checked. A non-array error body
				// therefore throws; the catch below then sets ErrorCode from the status.
				SmartPlugComparisonEntity[] comparisonArray = gson
						.fromJson(pResponseMessage.responseMessage,
								SmartPlugComparisonEntity[].class);

				List<SmartPlugComparisonEntity> list = Arrays
						.asList(comparisonArray);
				if (pResponseMessage.statusCode == 201
						|| pResponseMessage.statusCode == 200) {
					ErrorCode = 0;

					// Copying into the new ArrayList gives callers a modifiable list, unlike the
					// fixed-size one from Arrays.asList.
					if (list.size() > 0) {

						for (int i = 0; i < list.size(); i++) {

							comparisons.add(list.get(i));

						}

					}

				} else {

					ErrorCode = pResponseMessage.statusCode;

				}

			} else {
				ErrorCode = 505;

			}

		} catch (Exception e) {
			e.printStackTrace();
			// With a response present, this records its status even when it is 200. For example, a
			// 200 whose body fails to parse leaves ErrorCode at 200, not 0.
			ErrorCode = pResponseMessage != null ? pResponseMessage.statusCode : 505;
		}

		return comparisons;

	}

}
