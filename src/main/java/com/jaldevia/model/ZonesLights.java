package com.jaldevia.model;

import com.fenrelor.intamac.LightingActivity;
import com.jaldevia.entities.LightsEntity;
import com.jaldevia.entities.LightsZonesEntity;
import com.jaldevia.entities.ResponseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Requests about the lights behind the hub FactoryClass.PanelDeviceSeqId: the light zones and
 * the lights' state. Both reads return null when there is no reply and an empty list when
 * refused; their codes keep the last status (505 when there was no reply).
 */
public class ZonesLights {

	public static int ZoneLightErrorCode;
	public static int LightErrorCode;

	/**
	 * The hub's zones whose SensorType is "3000".
	 */
	List<LightsZonesEntity> getZonesLights(FactoryClass obj) {
		List<LightsZonesEntity> lights = null;
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getZones(
					FactoryClass.getWhichPropertySelected(), FactoryClass.PanelDeviceSeqId));
			ZoneLightErrorCode = p.statusCode;
			lights = new ArrayList<LightsZonesEntity>();
			if (p.statusCode == 200 || p.statusCode == 201) {
				for (LightsZonesEntity zone : FactoryClass.gson().fromJson(p.responseMessage,
						LightsZonesEntity[].class)) {
					if ("3000".equals(zone.SensorType)) {
						lights.add(zone);
					}
				}
			}
		} catch (Exception e) {
			lights = null;
			ZoneLightErrorCode = 505;
		}
		return lights;
	}

	List<LightsEntity> getLights(FactoryClass obj) {
		List<LightsEntity> lights = null;
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().lightDetails(
					FactoryClass.getWhichPropertySelected(), FactoryClass.PanelDeviceSeqId));
			LightErrorCode = p.statusCode;
			if (p.statusCode == 200 || p.statusCode == 201) {
				lights = Arrays.asList(FactoryClass.gson().fromJson(p.responseMessage, LightsEntity[].class));
			} else {
				lights = new ArrayList<LightsEntity>();
			}
		} catch (Exception e) {
			lights = null;
			LightErrorCode = 505;
		}
		return lights;
	}

	/**
	 * Sets the state of the light picked on the lighting screen (LightingActivity.LightID).
	 */
	int postLightDetails(FactoryClass obj, String accountId, String propertyId, int brightness, float xyX,
			float xyY, int colorTemp, int colorMode, boolean isOn, int hue, int saturation) throws Exception {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("LightID", LightingActivity.LightID);
		jsonobj.put("AccountID", accountId);
		jsonobj.put("PropertyID", propertyId);
		jsonobj.put("Brightness", brightness);
		jsonobj.put("xyX", xyX);
		jsonobj.put("xyY", xyY);
		jsonobj.put("ColorTemp", colorTemp);
		jsonobj.put("ColorMode", colorMode);
		jsonobj.put("IsOn", isOn);
		jsonobj.put("Hue", hue);
		jsonobj.put("Saturation", saturation);
		return obj.executePostPushNotify(APIWrapper.getInstance().lightDetails(
				FactoryClass.getWhichPropertySelected(), FactoryClass.PanelDeviceSeqId), jsonobj);
	}

	/**
	 * Renames a light zone; the body is that of PutSensorName with the light's SensorState.
	 */
	int putLightSensor(FactoryClass obj, String panelSeq, String accountId, String friendId, String zoneNo,
			String name, String sensorState, boolean isOnline, String temperatureReading) throws Exception {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("AccountID", accountId);
		jsonobj.put("PropertyID", FactoryClass.getWhichPropertySelected());
		jsonobj.put("FriendID", friendId);
		jsonobj.put("PropertyZoneDescription", name);
		jsonobj.put("SensorState", sensorState);
		jsonobj.put("IsOnline", isOnline);
		jsonobj.put("TemperatureReading", temperatureReading);
		return obj.putRequest(APIWrapper.getInstance().putThermostatName(FactoryClass.getWhichPropertySelected(),
				panelSeq, Integer.parseInt(zoneNo)), jsonobj);
	}
}
