/*
 * Fetches all zones for the selected property and a device, parses them with Gson, and keeps as
 * range extenders those whose SensorType is 142. Both lists are instance fields rebuilt on each
 * call, while ErrorCode is a static value shared across instances.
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
 * This class is used to get data required for RangeExtender.
 * 
 * 
 */
public class RangeExtender {

	public static int ErrorCode;

	List<ZonesEntity> mZoneList;

	List<ZonesEntity> mExtenderList;

	List<ZonesEntity> getRangeExtenderList(FactoryClass factory, String DeviceSeq) throws Exception {

		mZoneList = new ArrayList<ZonesEntity>();
		mExtenderList = new ArrayList<ZonesEntity>();

		ResponseMessage rm = factory.executeRequestGSON(APIWrapper.getInstance()
				.getZones(FactoryClass.getWhichPropertySelected(), DeviceSeq));
		
		if(rm!=null){
			
			GsonBuilder builder = new GsonBuilder();
			builder.setDateFormat("M/d/yy hh:mm a");
			String jsonString = rm.responseMessage;
			
			Gson gson = builder.create();
			mZoneList = Arrays.asList(gson.fromJson(jsonString,
					ZonesEntity[].class));
			
		}
		
		// A null response leaves mZoneList empty, so the else branch sets ErrorCode to 505; a
		// present but empty response records its own status code.
		if (mZoneList.size() > 0)
		{
			ErrorCode = rm.statusCode;
			for (int i = 0; i < mZoneList.size(); i++)
				if (mZoneList.get(i).SensorType.equals("142")) {
					// An extender that has a creation date gets it copied into InstallDate; a null
					// CreatedDate leaves InstallDate as it was.
					if (mZoneList.get(i).CreatedDate != null)
						mZoneList.get(i).InstallDate = mZoneList.get(i).CreatedDate;
					mExtenderList.add(mZoneList.get(i));
					
				}
		}
		else
			ErrorCode = (rm != null) ? rm.statusCode : 505;

		return mExtenderList;

	}
}
