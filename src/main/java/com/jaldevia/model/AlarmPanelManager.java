/*
 * Reads active alarms and alarm-panel state for the property selected in FactoryClass and writes
 * panel settings back, taking each URL from APIWrapper and sending it through FactoryClass request
 * methods. Failures are caught and turned into null, 0 or 505.
 */
package com.jaldevia.model;

import com.api.http.client.RestBundle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AlarmPanelEntity;
import com.jaldevia.entities.ResponseMessage;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmPanelManager {
	/**
	 * Set only by getAlarmPanel: the response status code, or 505 when an exception is caught; it
	 * is left unchanged when no message comes back.
	 */
	public static int panelErrorCode;
	private List<HistoryElement> activeAlarmList;

	List<HistoryElement> getActiveAlarms() {

		try {
			JSONArray jsonArray = null;
			JSONObject jsonObject;
			RestBundle result = FactoryClass.getInstance().executeRequest(APIWrapper.getInstance().getActiveAlarm(FactoryClass.getWhichPropertySelected()), new BasicNameValuePair("format", "json"));
			int resp_code = 0,length;
			// The FactoryClass.isnull flag, not result, decides whether the response is read; when
			// the flag is set, the stored list is returned.
			if (!FactoryClass.isnull) {
				jsonObject = result.jsonObject;
				resp_code = jsonObject.getInt("StatusCode");
				// only a successful response replaces the list
				if (resp_code == HttpURLConnection.HTTP_OK
						|| resp_code == HttpURLConnection.HTTP_CREATED) {
					jsonArray = result.jsonArray;
					length = jsonArray.length();
					activeAlarmList = new ArrayList<HistoryElement>();
					// Only the first array element is kept, so three entries still give a one-item
					// list.
					if (length > 0) {
						activeAlarmList.add(new HistoryElement(
										jsonArray.getJSONObject(0), true));
					}
				}
			}

		} catch (Exception e) {
		}
		// Because exceptions are swallowed, this may be a list from an earlier call, or null if
		// none succeeded.
		return activeAlarmList;
	}

	List<AlarmPanelEntity> getAlarmPanel(FactoryClass mInstance) {
		List<AlarmPanelEntity> response = null;
		try {
			ResponseMessage message = mInstance.executeRequestGSON(APIWrapper.getInstance().getAlarmPanel(FactoryClass.getWhichPropertySelected()));
			if (message != null) {
				panelErrorCode = message.statusCode;
				if (message.statusCode == HttpURLConnection.HTTP_OK || message.statusCode == HttpURLConnection.HTTP_CREATED) {
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.setDateFormat("M/d/yy hh:mm a");
					Gson gson = gsonBuilder.create();
					// Arrays.asList gives a fixed-size list, so callers cannot add or remove
					// items.
					response = Arrays.asList(gson.fromJson(message.responseMessage,AlarmPanelEntity[].class));
				}
			}
		} catch (Exception e) {
			panelErrorCode = 505;
		}

		return response;
	}

	/**
	 * blnEnable selects the body and the sender; 0 comes back if building or sending the request
	 * throws.
	 */
	int postAlarmPanelDetails(int panelStatus, boolean blnEnable) {
		int response_code = 0;
		try {
			JSONObject jsonObject = new JSONObject();
			if (blnEnable) {
				jsonObject.put("PanelStatus", "" + panelStatus);
				jsonObject.put("Macaddress", "" + FactoryClass.PanelMacAddress);

				return response_code = FactoryClass.getInstance().putJsonRequest(APIWrapper.getInstance().putAlarmPanel(FactoryClass.getWhichPropertySelected()),jsonObject);
			} else {
				// org.json removes a key that is put with a null value, so this body carries only
				// Macaddress and SirenAlarmLength.
				jsonObject.put("PanelStatus", null);
				jsonObject.put("Macaddress", "" + FactoryClass.PanelMacAddress);
				jsonObject.put("SirenAlarmLength", panelStatus);

				response_code = FactoryClass.getInstance().putRequest(APIWrapper.getInstance().putAlarmPanel(FactoryClass.getWhichPropertySelected()),jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response_code;
	}
}
