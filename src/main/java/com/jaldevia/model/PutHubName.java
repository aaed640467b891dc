package com.jaldevia.model;

import org.json.JSONObject;

/**
 * This class is used to put the hub (alarm panel) name and this class will
 * return Integer value.
 * 
 * 
 */
class PutHubName {

	/**
	 * The target panel is FactoryClass.WhichDeviceSeq, not a parameter. deviceName is sent as
	 * DevicePosition.
	 */
	int PutHub(FactoryClass factory, String deviceName) throws Exception {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("__type", "RheniumPanel");
		jsonobj.put("DevicePosition", deviceName);
		
		return factory.putRequest(APIWrapper.getInstance().putAlarmPanel(FactoryClass.WhichDeviceSeq), jsonobj);

	}
}
