/*
 * Builds a JSON body from the logged-in user name, the device token and type, a fixed AppID and
 * the DeviceInfo fields. It posts that body to the push-registration URL and returns the factory's
 * integer result. A null DI throws before any request is sent.
 */
package com.jaldevia.model;

import org.json.JSONObject;

/**
 * This class registers the device for push notifications and returns the
 * Integer status value.
 * 
 * 
 */
class PushNotificationRegistration {

	int PutPushNotificationRegistration(FactoryClass factory, String deviceToken, String devicetypeId, DeviceInfo DI)
			throws Exception {

		JSONObject jsonobj = new JSONObject();
		
		jsonobj.put("FK_Username", FactoryClass.getUserName());
		jsonobj.put("TokenID", deviceToken);
		jsonobj.put("FK_PushDeviceTypeID",  devicetypeId);
		jsonobj.put("AppVersion", DI.AppVersion);
		jsonobj.put("Carrier", DI.Carrier);
		jsonobj.put("MacAddress", DI.MacAddress);
		jsonobj.put("ModelNo", DI.ModelNo);
		jsonobj.put("Network", DI.Network);
		jsonobj.put("OSVersion", DI.OSVersion);
		jsonobj.put("Processor", DI.Processor);
		jsonobj.put("ScreenSize", DI.ScreenSize);
		jsonobj.put("AppID", "com.swann.homeprotect");
		return factory.executePostPushNotify(APIWrapper.getInstance()
				.registerPushNotification(), jsonobj);

	}

}
