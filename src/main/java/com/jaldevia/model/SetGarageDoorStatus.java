package com.jaldevia.model;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * This class will return Integer value for that particular
 * SetGarageDoorStatusValue.
 * 
 */

class SetGarageDoorStatus {

	/**
	 * The selected property fills the first URL argument. The propertyId parameter is passed
	 * second, together with DoorStatus.
	 */
	int SetGarageDoorStatusValue(FactoryClass factory, String propertyId, String DoorStatus)
			throws Exception {
		return factory.execute(APIWrapper.getInstance().SetGarageDoorStatus(
				FactoryClass.getWhichPropertySelected(), propertyId, DoorStatus), new BasicNameValuePair("format", "json"));

	}
}
