/*
 * Reads one subscription for a property and reports only its OnDemand flag, recording the status
 * in the shared static ErrorCode.
 */
package com.jaldevia.model;

import com.jaldevia.entities.ResponseMessage;

import org.json.JSONObject;

public class SingleSubscription {


	public static int ErrorCode;

	/**
	 * Not reset on each call: a null response, or a status other than 200 or 201, returns the
	 * value left by an earlier call.
	 */
	private boolean OnDemand = false;

	public boolean getSingleSubscription(FactoryClass factory,
			String propertyID, int subscriptionId) {

		try {

			ResponseMessage rm = factory.executeRequestGSON(APIWrapper
					.getInstance().getSingleSubscription(propertyID, subscriptionId));
			if(rm!=null){
				ErrorCode = rm.statusCode;
				if(rm.statusCode==200||rm.statusCode==201){
	                JSONObject jObject =new JSONObject(rm.responseMessage);
	                OnDemand = jObject.optBoolean("OnDemand", false);
				}
			}
		} catch (Exception e) {
			OnDemand = false;
			ErrorCode = 505;
		}
		return OnDemand;

	}
}
