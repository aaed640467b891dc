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
	 * The selected property fills the first URL argument. The deviceSeq parameter is passed
	 * second, together with DoorStatus.
	 */
	int SetGarageDoorStatusValue(FactoryClass factory, String deviceSeq, String DoorStatus)
			throws Exception {
		return factory.execute(APIWrapper.getInstance().SetGarageDoorStatus(
				FactoryClass.getWhichPropertySelected(), deviceSeq, DoorStatus), new BasicNameValuePair("format", "json"));

	}
}
