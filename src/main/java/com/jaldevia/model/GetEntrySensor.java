/*
 * Fetches the zones of one panel in the selected property, keeps only those whose SensorType is
 * "1", and stores the reply status in the static StatusCode. On no reply or any exception the list
 * gets a placeholder with statusCode 505 and StatusCode keeps its previous value.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ZonesEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetEntrySensor {

	public static int StatusCode;

	List<ZonesEntity> getEntrySensors(FactoryClass fc, String panelSeq) {

		List<ZonesEntity> zoneslist = new ArrayList<>();
		ZonesEntity zonesEntity = new ZonesEntity();

		try {
			ResponseMessage mResponseMessage;
			mResponseMessage = fc.executeRequestGSON(APIWrapper.getInstance().getZones(FactoryClass.getWhichPropertySelected(), panelSeq));
			if (mResponseMessage != null) {
				GsonBuilder b = new GsonBuilder();
				b.setDateFormat("M/d/yy hh:mm a");
				Gson g = b.create();
				List<ZonesEntity> zoneslist_unfilters = Arrays.asList(g.fromJson(mResponseMessage.responseMessage, ZonesEntity[].class));

				for (int i = 0; i < zoneslist_unfilters.size(); i++) {
					// A zone with a null SensorType throws here, and the catch then appends the
					// 505 placeholder after any zones already kept.
					if (zoneslist_unfilters.get(i).SensorType.equals("1")) {
						zoneslist.add(zoneslist_unfilters.get(i));
					}
				}
				StatusCode = mResponseMessage.statusCode;
			} else {
				zonesEntity.statusCode = 505;
				zoneslist.add(zonesEntity);
			}
		} catch (Exception e) {
			zonesEntity.statusCode = 505;
			zoneslist.add(zonesEntity);
		}
		return zoneslist;
	}
}
