package com.jaldevia.model;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.RulesEntity;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will get the RulesDetails.
 * 
 * 
 */

public class RulesDetails {

	/**
	 * Shared by callers. It is set to 505 when fetching throws.
	 */
	public static int ErrorCode;

	/**
	 * Returns null when there is no response or on any exception, so callers must check for null.
	 * A null response leaves ErrorCode unchanged.
	 */
	List<RulesEntity> getRuleDetails(FactoryClass factory, String propertyId) {
		List<RulesEntity> newRule=null;
		try {
			ResponseMessage rm = factory.executeRequestGSON(APIWrapper
					.getInstance().getRuleDetails(propertyId));
			if(rm!=null){
				ErrorCode = rm.statusCode;
				GsonBuilder builder = new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				String jsonString = rm.responseMessage;
				
				Gson gson = builder.create();
				newRule = Arrays.asList(gson.fromJson(jsonString,
						RulesEntity[].class));
			}
		} catch (Exception e) {
			ErrorCode = 505;
		}
		return newRule;
	}

	/**
	 * This method will send the rule data to the Server using HTTP put
	 * method
	 * 
	 * @param re
	 *            takes as input the RulesEntity class
	 * @param isSwipe
	 *            the Active state to send
	 * @return Integer value indicating the Request is success or failure, 90
	 *         if the request could not be sent
	 * @throws JSONException
	 */
	int putRuleDetails(FactoryClass factory, RulesEntity re, boolean isSwipe)
			throws IOException, RestException, JSONException,
			GeneralSecurityException {

		// Any exception below is swallowed, so the declared throws never reach the caller. The
		// method returns 90 instead.
		int statusCode = 90;
		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("AccountID", re.AccountID);
			// The Active state comes from isSwipe, not from re.
			jsonobj.put("Active", isSwipe);
			jsonobj.put("PropertyID", re.PropertyID);
			jsonobj.put("RuleID", re.RuleID);
			jsonobj.put("Rulename", re.Rulename);
			// Always sent as the string "1".
			jsonobj.put("IsLocalRule", "1");
			// Each trigger ID is sent only when present, so a rule may carry either one, both or
			// neither.
			if (re.FK_ContactTriggerPointID != null)
				jsonobj.put("FK_ContactTriggerPointID",
						re.FK_ContactTriggerPointID);
			if (re.FK_DeviceTriggerPointID != null)
				jsonobj.put("FK_DeviceTriggerPointID",
						re.FK_DeviceTriggerPointID);

			// Text equal to "null" is skipped. A null StartTime throws here, so the method returns
			// 90.
			if (!re.StartTime.equals("null"))
				jsonobj.put("StartTime", re.StartTime);
			statusCode = factory.executePutRequestGSON(APIWrapper.getInstance()
					.putRuleDetails(FactoryClass.getWhichPropertySelected()),
					jsonobj);

		} catch (Exception e) {

		}
		return statusCode;
	}

}
