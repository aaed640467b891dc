/*
 * Sends the requested plugState for the plug at deviceSeq and zoneNo in the selected property,
 * asks for JSON, and returns the factory's integer result.
 */
package com.jaldevia.model;

import org.apache.http.message.BasicNameValuePair;

class SetSmartPlugState {

	int SetSmartPlugStatus(FactoryClass factory, String deviceSeq, int zoneNo,
			String plugState) throws Exception {

		return factory
				.execute(
						APIWrapper.getInstance().setSmartPlugStatus(
								FactoryClass.getWhichPropertySelected(),
								deviceSeq, zoneNo, plugState), new BasicNameValuePair("format", "json"));

	}
}
