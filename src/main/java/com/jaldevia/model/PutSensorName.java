package com.jaldevia.model;

import org.json.JSONObject;

class PutSensorName {

	/**
	 * zoneNo and panelSeq only build the URL and are not in the body. PropertyID always
	 * comes from the selected property. ZoneDesc is sent as PropertyZoneDescription.
	 */
	public int PutSensor(FactoryClass factory, String panelSeq,
			String accId, String Friendid, int zoneNo, String ZoneDesc,
			boolean OnlineStatus, String Temperaturereading, String SensorSID)
			throws Exception {

		JSONObject jsonobj = new JSONObject();
		jsonobj.put("AccountID", accId);
		jsonobj.put("PropertyID", FactoryClass.getWhichPropertySelected());
		jsonobj.put("FriendID", Friendid);
		jsonobj.put("PropertyZoneDescription", ZoneDesc);
		jsonobj.put("SensorSID", SensorSID);
		jsonobj.put("IsOnline", OnlineStatus);
		jsonobj.put("TemperatureReading", Temperaturereading);
		return factory.putRequest(
				APIWrapper.getInstance().getSingleSensor(
						FactoryClass.getWhichPropertySelected(), zoneNo,
						panelSeq), jsonobj);

	}
}
