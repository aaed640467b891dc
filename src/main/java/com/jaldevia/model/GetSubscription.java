/*
 * Fetches a device's subscription and its sound detection subscriptions for the selected property,
 * each parsed with Gson only on status 200 or 201. Each method has its own static code,
 * SubscriptionErrorCode or SoundDetectionErrorCode: 0 on success, the HTTP status otherwise, and
 * 505 on any exception. When the selected property is empty, neither method sends a request or
 * changes its code.
 */
package com.jaldevia.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.SoundSubscriptionEntity;
import com.jaldevia.entities.SubscriptionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetSubscription {

	public static int SubscriptionErrorCode;
	public static int SoundDetectionErrorCode;

	
	SubscriptionEntity getSubscription(FactoryClass obj , String deviceSeq)
	{
		ResponseMessage p=null;
		
		SubscriptionEntity subscriptionEntity= null;
		
		try {
			
			// An empty property skips the request, so the method returns null and leaves
			// SubscriptionErrorCode unchanged. A null response does the same.
			if(!FactoryClass.getWhichPropertySelected().equals(""))
			{
			p = obj.executeRequestGSON(APIWrapper.getInstance()
					.getSubscription(
							FactoryClass.getWhichPropertySelected(), deviceSeq));
			if(p!=null)
			{
				if (p.statusCode == 200 || p.statusCode == 201) {
					SubscriptionErrorCode = 0;
					
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("M/d/yy hh:mm a");
					Gson gson = gsonb.create();
					subscriptionEntity = gson.fromJson(
							p.responseMessage,
							SubscriptionEntity.class);
					
				}else
				{
					SubscriptionErrorCode=p.statusCode;
				}
				
			}
			}
			
		} catch (Exception e) {
			SubscriptionErrorCode =505;
		}
		return subscriptionEntity;
		
	}
	List<SoundSubscriptionEntity> getSoundSubscription(FactoryClass obj , String deviceSeq)
	{
		ResponseMessage p=null;
		
		// Starts empty, so a skipped request, a null response or a non-2xx status returns an empty
		// list; only an exception returns null.
		List<SoundSubscriptionEntity> soundSubscriptions= new ArrayList<SoundSubscriptionEntity>();
		
		try {
			
			if(!FactoryClass.getWhichPropertySelected().equals(""))
			{
			p = obj.executeRequestGSON(APIWrapper.getInstance()
					.getSoundDetection(
							FactoryClass.getWhichPropertySelected(), deviceSeq));
			if(p!=null)
			{
				if (p.statusCode == 200 || p.statusCode == 201) {
					SoundDetectionErrorCode = 0;
					
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("M/d/yy hh:mm a");
					Gson gson = gsonb.create();
					SoundSubscriptionEntity[] lits = gson.fromJson(
							p.responseMessage,SoundSubscriptionEntity[].class);
					
					List<SoundSubscriptionEntity> list1=Arrays.asList(lits);
				
					
					// Arrays.asList keeps this list fixed-size, so callers cannot add to it.
					soundSubscriptions=list1;
					
					
					
				}else
				{
					SoundDetectionErrorCode=p.statusCode;
				}
				
			}
			}
			
		} catch (Exception e) {
			soundSubscriptions=null;
			SoundDetectionErrorCode =505;
		}
		return soundSubscriptions;
		
	}


}
