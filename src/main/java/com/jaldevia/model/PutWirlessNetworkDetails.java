package com.jaldevia.model;

import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

class PutWirlessNetworkDetails {

	/**
	 * password is sent as AUTH alongside the WNE fields. The target is the selected property.
	 * Exceptions reach the caller.
	 */
	int PutWirlessnetworkDetails(FactoryClass factory, WirelessNetworkElements WNE, String password)
			throws JSONException, RestException, IOException,
			GeneralSecurityException {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("SSID", WNE.SSID);
		jsonobj.put("AUTH", password);
		jsonobj.put("Security", WNE.Security);  
		jsonobj.put("Signal",WNE.Signal);
		jsonobj.put("BSSID", WNE.BSSID);
		return factory.putRequest(APIWrapper.getInstance()
				.PutWirelessnetworkDetails(
						FactoryClass.getWhichPropertySelected()), jsonobj);
	}

}
