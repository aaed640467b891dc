package com.jaldevia.model;

import org.apache.http.message.BasicNameValuePair;

/**
 * This class is used to put SetLockState data and this class will return
 * Integer value.
 * 
 * 
 */
class SetLockState {

	/**
	 * The lock is addressed by deviceSeq and zoneNo within the selected property.
	 * DeviceStatusString is the requested state.
	 */
	int SetLockStatus(FactoryClass factory, String deviceSeq, int zoneNo,
			String DeviceStatusString) throws Exception {

		return factory.execute(
				APIWrapper.getInstance().SetLockStatus(
						FactoryClass.getWhichPropertySelected(), deviceSeq,
						zoneNo, DeviceStatusString), new BasicNameValuePair("format", "json"));

	}
}
