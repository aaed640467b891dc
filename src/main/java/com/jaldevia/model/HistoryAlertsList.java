package com.jaldevia.model;

import com.jaldevia.entities.HistoryElements;
import com.jaldevia.entities.ResponseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The alert and notification history of the selected property. ErrorCode keeps the status of
 * the last read, 505 when there was no reply.
 */
public class HistoryAlertsList {

	public static int ErrorCode;

	/**
	 * Reads up to maxResults events of service subId. Returns null unless the request succeeded.
	 */
	List<HistoryElements> getHistoryAlertList(FactoryClass obj, String maxResults, String subId) {
		List<HistoryElements> history = null;
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getHistory(
					FactoryClass.getWhichPropertySelected(), subId) + "&maxresults=" + maxResults);
			ErrorCode = p.statusCode;
			if (p.statusCode == 200 || p.statusCode == 201) {
				history = new ArrayList<HistoryElements>(Arrays.asList(FactoryClass.gson().fromJson(
						p.responseMessage, HistoryElements[].class)));
			}
		} catch (Exception e) {
			history = null;
			ErrorCode = 505;
		}
		return history;
	}

	/**
	 * Tells the alarm event service that the alarm has been dealt with.
	 */
	int clearAlarmEvent(FactoryClass obj, HistoryElements alarm) throws Exception {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("AccountID", alarm.AccountID);
		jsonobj.put("PropertyID", alarm.PropertyID);
		jsonobj.put("AlarmNo", alarm.AlarmNo);
		jsonobj.put("ActiveAlarmNo", alarm.ActiveAlarmNo);
		return obj.executePutRequestGSON(APIWrapper.getInstance().alarmevent(), jsonobj);
	}
}
