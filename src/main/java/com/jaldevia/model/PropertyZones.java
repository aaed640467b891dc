/*
 * Fetches zones for the selected property and a panel, and parses the JSON body with Gson into
 * ZonesEntity objects. getSmartPlugs keeps only zones with SensorType 46 or 29, while
 * getSmartPlugStatus returns every parsed entry for one plug. Both record the response status in
 * the shared static StatusCode. A null response instead yields a one-element list whose entity has
 * status 505.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ZonesEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used to get data required for smart plug zones.
 * 
 * 
 */
public class PropertyZones {
	/**
	 * Static, so every instance shares it and each call overwrites it; callers should read it
	 * right after the call returns.
	 */
	public static int StatusCode;

	List<ZonesEntity> getSmartPlugs(FactoryClass factory, String panelSeq) {
		List<ZonesEntity> zonelist = new ArrayList<ZonesEntity>();
		ZonesEntity ze = new ZonesEntity();

		try {
			ResponseMessage rm = factory.executeRequestGSON(APIWrapper
					.getInstance().getZones(
							FactoryClass.getWhichPropertySelected(), panelSeq));
			if (rm != null) {
				GsonBuilder builder = new GsonBuilder();
				// Every parsed date field must follow this pattern; a mismatch throws and control
				// goes to the catch block.
				builder.setDateFormat("M/d/yy hh:mm a");
				String jsonString = rm.responseMessage;

				Gson gson = builder.create();
				List<ZonesEntity> allZones = Arrays.asList(gson.fromJson(jsonString,
						ZonesEntity[].class));
				// keep only the smart plug sensor types
				for (int i = 0; i < allZones.size(); i++) {
					// A zone with a null SensorType throws here, so the catch block appends the
					// 505 placeholder to whatever zones were already kept.
					if (allZones.get(i).SensorType.equals("46"))
						zonelist.add(allZones.get(i));
					else if (allZones.get(i).SensorType.equals("29"))
						zonelist.add(allZones.get(i));
				}
				StatusCode = rm.statusCode;
			} else {
				StatusCode = 505;
				ze.statusCode = 505;
				zonelist.add(ze);
			}
			return zonelist;
		} catch (Exception e) {
			ze.statusCode = 505;
			zonelist.add(ze);
			return zonelist;
		}
	}

	List<ZonesEntity> getSmartPlugStatus(FactoryClass factory, String panelSeq,
			String smartPlugId) {
		ZonesEntity ze = new ZonesEntity();
		List<ZonesEntity> zonelist = new ArrayList<ZonesEntity>();
		try {
			ResponseMessage rm = factory.executeRequestGSON(APIWrapper
					.getInstance().getSmartPlugStatus(
							FactoryClass.getWhichPropertySelected(), panelSeq,
							smartPlugId));
			if (rm != null) {
				GsonBuilder builder = new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				String jsonString = rm.responseMessage;
				Gson gson = builder.create();
				zonelist = Arrays.asList(gson.fromJson(jsonString,
						ZonesEntity[].class));
				StatusCode = rm.statusCode;
			} else {
				StatusCode = 505;
				ze.statusCode = 505;
				zonelist.add(ze);
			}
			return zonelist;
		} catch (Exception e) {
			ze.statusCode = 505;
			zonelist.add(ze);
			return zonelist;
		}
	}

}
