/*
 * Builds the REST endpoint URLs that the model classes pass to FactoryClass request methods. None
 * of these methods sends anything, so the HTTP verb is chosen by the caller. Every method except
 * alarmevent starts with FactoryClass.ApiUrl followed directly by FactoryClass.getUserName(), with
 * no separator added between them, and then appends fixed and caller-supplied path segments. The
 * static values are read on every call, so a URL reflects the state at that moment. Arguments are
 * concatenated raw, without encoding.
 */
package com.jaldevia.model;

import com.fenrelor.intamac.MySettingsCameras;

public class APIWrapper {

	/**
	 * Created on the first getInstance call; the class has no other fields, so the shared instance
	 * carries no state between calls.
	 */
	private static APIWrapper mInstance;
	
    /**
     * Returns the same object on every call after the first; callers reach the package-private URL
     * methods through it.
     */
    public static APIWrapper getInstance() {
        if (null == mInstance) {
            mInstance = new APIWrapper();
        }
        return mInstance;
    }
    
    /**
     * Yields the same string as getProperties; with user name u the result is ApiUrl +
     * "u/properties".
     */
    String getPropertyApi() {
     return FactoryClass.ApiUrl + FactoryClass.getUserName() + "/properties";
    }
    String getLoginApi() {
     // If getUserName() returns null, Java string concatenation inserts the text null here and in
     // every other URL.
     return FactoryClass.ApiUrl + FactoryClass.getUserName();
    }
    String getActiveAlarm(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName() + "/properties/" + propertyName + "/services/0/activealarm";
    }
    /**
     * Reads use the plural alarmpanels segment, while putAlarmPanel below uses the singular
     * alarmpanel; both add the format=json query.
     */
    String getAlarmPanel(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/alarmpanels?format=json";
    }
    String putAlarmPanel(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/alarmpanel?format=json";
    }
    /**
     * The capitalized Properties and Services segments differ from the lowercase spelling used
     * elsewhere; changing the case changes the URL sent.
     */
    String getServices(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/Properties/" + propertyName + "/Services";
    }
    
    String getSubscriptionDetails(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/allsubscriptions";
    }
    String getOnDemandDetails(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/OnDemand";
    }
    String getModeSettings(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/modesettings";
    }
    
    String getManageModeSoundpack(String propertyName,String devicesSeq) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/" + devicesSeq + "/modesettings"
       + "/soundpack";
    }
    /**
     * Same path as putAdvancedCameraState, which takes the sequence as an int; "3" here and 3
     * there both give .../devices/3/advancedcamerasetting.
     */
    String getAdvancedCameraSettings(String propertyName,String devicesSeq) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/" + devicesSeq + "/advancedcamerasetting";
    }
    
    String getCameraDetails(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/cameras";
    }
    
    String getRecordedMedia(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/recordedMedia";
    }
    
    /**
     * The device segment comes from the static MySettingsCameras.DEVICESEQ at call time, not from
     * an argument, so that field has to hold the wanted camera first.
     */
    String getSingleCameraDetails(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/cameras/"+MySettingsCameras.DEVICESEQ;
    }

    /**
     * Differs from getModeSettings only by the devices/<deviceSeq> segment; the int is written in
     * decimal, so 12 gives .../devices/12/modesettings.
     */
    String putCameraMotionDetectionState(String propertyName,int deviceSeq) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/"+deviceSeq+"/modesettings";
    }
    String  putAdvancedCameraState(String propertyName, int deviceSeq) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
     + "/properties/"+ propertyName +"/devices/"+ deviceSeq +"/advancedcamerasetting";
    }
    /**
     * Example: (p, 4, m1) gives
     * .../properties/p/devices/4/recordedmedia/m1/deletenowflag?format=json.
     */
    String deleteRecordClip(String propertyName,String devicesSeq,String MediaId) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/" +devicesSeq
       +"/recordedmedia/"+MediaId+"/deletenowflag?format=json";
    }
    
    String getFriendDetails() throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/friends";
    }
    
    /**
     * The int becomes the last segment, so 7 yields .../friends/7, one level below
     * getFriendDetails.
     */
    String getSingleFriendDetails(int friendID) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/friends/" +friendID;
    }
    
    /**
     * garageDoorSeq is appended as given, with no escaping, so a slash or space in it changes the path.
     */
    String deleteGarageDoor(String propertyName,String garageDoorSeq) throws Exception {
     // Shares its prefix with SetGarageDoorStatus, which appends doorState as one more segment.
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/garagedoors/" +garageDoorSeq;
    }
    String  SetGarageDoorStatus(String propertyName, String garageDoorSeq, String doorState) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
     + "/properties/"+ propertyName +"/garagedoors/"+ garageDoorSeq+"/" + doorState;
    }

	/**
	 * getSingleSensor, putThermostatName and getSingleZones build the identical zones path, but
	 * putThermostatName takes the device sequence before the zone id; (p, 2, "5") here gives
	 * .../devices/5/zones/2.
	 */
	String getSingleSensor(String propertyName, int singleZone,String devicesseq) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices/"+ devicesseq +"/zones/" + singleZone;
	}
	String getAccount() throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/account";
	}

    /**
     * Argument order (list type, service, property, friend) differs from the order of the segments in
     * the resulting path.
     */
    String getContactAlertStatus(int listType, int ServiceID,String propertyName, int friendId) throws Exception {
     // Example: (2, 5, "home", 9) produces
     // .../properties/home/services/5/contactlists/2/contact/9.
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/"+ propertyName + "/services/"+ ServiceID +"/contactlists/" + listType +"/contact/"+friendId;
    }

	String getDeviceDetails(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" + propertyName + "/devices";
	}
	
	/**
	 * The zone-list URL carries format=json, whereas the single-zone URLs built on the same prefix
	 * add no query.
	 */
	String getZones(String propertyName,String devicesSeq) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" +propertyName+"/devices/"+ devicesSeq+"/zones?format=json";
	}
	
	String getGarageDoor(String propertyName) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" +propertyName+"/garagedoors";
	}

	String putThermostatName(String propertyName, String zoneDevicesSeq, int zoneID) throws Exception {
     return FactoryClass.ApiUrl + FactoryClass.getUserName()
       + "/properties/" +propertyName+"/devices/"+ zoneDevicesSeq+"/zones/"+zoneID;
    }

	String getSingleZones(String propertyName, int zoneID,String zoneDevicesSeq) throws Exception {
	    return FactoryClass.ApiUrl + FactoryClass.getUserName()
	      + "/properties/" +propertyName+"/devices/"+ zoneDevicesSeq+"/zones/"+zoneID;
	}

	/**
	 * viewPeriod is appended as a raw path segment in whatever form the caller passes.
	 */
	String getSmartPlugComparison(String propertyName, String deviceSequence,String zoneID, String viewPeriod) throws Exception {
		// Unlike the zone URLs, the zone id here is a String and sits under a smartplugs segment
		// rather than zones.
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
			      + "/properties/" +propertyName+"/devices/"+ deviceSequence+"/smartplugs/"+zoneID+"/comparison/"+viewPeriod;
	}

	/**
	 * viewPeriod and granularity become two consecutive path segments exactly as the caller passes them.
	 */
	String getSmartPlugDay(String propertyName, String deviceSequence,String zoneID, String viewPeriod,String granularity) throws Exception {
		// Example: (p, 4, 1, v, g) gives .../smartplugs/1/history/v/g?format=json, the only
		// smart-plug URL here with a query.
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
			      + "/properties/" +propertyName+"/devices/"+ deviceSequence+"/smartplugs/"+zoneID+"/history/"+viewPeriod+"/"+granularity+"?format=json";
	}

	/**
	 * For zone 3 and status s, the path ends /zones/3/locks/s.
	 */
	String SetLockStatus(String propertyName, String zoneDevicesSeq, int zoneID, String status) throws Exception {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
			      + "/properties/" +propertyName+"/devices/"+ zoneDevicesSeq+"/zones/"+zoneID+"/locks/"+status;
	}

	/**
	 * Uses a deviceseq segment instead of devices and yields the same string as
	 * getAllSubscriptionApi for the same arguments.
	 */
	String getSubscription(String propertyName, String devicesSeq) throws Exception {
        return FactoryClass.ApiUrl + FactoryClass.getUserName()
          + "/properties/" +propertyName+"/deviceseq/"+ devicesSeq+"/subscription";
	}

	/**
	 * Identical to getSoundSubscriptionApi for the same arguments.
	 */
	String getSoundDetection(String propertyName, String devicesSeq) throws Exception {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
		     + "/properties/" + propertyName + "/devices/"+ devicesSeq +"/sounddetectionsettings";
	}

	String getHistory(String propertyName, String subID) throws Exception {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
		     + "/properties/" + propertyName + "/services/"+ subID +"/history?format=json";
	}

	String setCameraMode(String propertyName, String mode) throws Exception {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
		     + "/properties/" + propertyName + "/setCameraOnlyMode/"+mode;
	}

	String lightDetails(String propertyName, String zoneDevicesSeq) throws Exception{
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
	     + "/properties/" + propertyName + "/devices/"+ zoneDevicesSeq +"/lights";

		 
	}
	String getProperties() throws Exception {
	    return FactoryClass.ApiUrl + FactoryClass.getUserName()
	     + "/properties";

	 
	}
	/**
	 * PushNotification is capitalized here, while setPushNotificationStatus uses lowercase
	 * pushnotification under an account path.
	 */
	String registerPushNotification() throws Exception {
	    return FactoryClass.ApiUrl + FactoryClass.getUserName()
	     + "/PushNotification";

	 
	}
	
	/**
	 * Reads the static FactoryClass.AccountID and PersonID at call time;
	 * getCurrentstreamdetailsApi takes the account id as an argument instead.
	 */
	String setPushNotificationStatus() {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
				    + "/account/"+FactoryClass.AccountID
				    + "/person/"+FactoryClass.PersonID
				    + "/pushnotification";
	}

	String getFlipVideo(String propertyName, String deviceSequence) throws Exception {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
		     + "/properties/" + propertyName + "/devices/cameras/"+ deviceSequence +"/flipvideostream180";
	}

	/**
	 * getRuleDetails and putRuleDetails return the same URL; only the caller's request method
	 * tells them apart.
	 */
	String getRuleDetails(String propertyName) throws Exception {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
		     + "/properties/" + propertyName + "/rules";
	}

	String putRuleDetails(String propertyName) throws Exception {
		return FactoryClass.ApiUrl + FactoryClass.getUserName()
		     + "/properties/" + propertyName + "/rules";
	}
	
	
	/**
	 * The property comes from FactoryClass.getWhichPropertySelected() rather than a parameter; an
	 * angle of -30 is written as .../pantilt/-30.
	 */
	String getPanTiltApi(String zoneDevicesSeq, int angle) {
	   return FactoryClass.ApiUrl + FactoryClass.getUserName()
			      + "/properties/" + FactoryClass.getWhichPropertySelected() + "/devices/cameras/"+ zoneDevicesSeq +"/pantilt/"+angle;
			  
	}
	
	
	 String getStartlivestreamQueueApi(String propertyName,String devicesSeq) {
		 return FactoryClass.ApiUrl + FactoryClass.getUserName() 
				 + "/properties/"+ propertyName +"/devices/"+ devicesSeq +"/startlivestreamqueue";
	}
	 
	 /**
	  * The only path here with both an account and a property segment; the account comes between
	  * the user name and properties.
	  */
	 String getCurrentstreamdetailsApi(String accountID,String propertyName,String devicesSeq) {

		 return FactoryClass.ApiUrl + FactoryClass.getUserName() 
				 +"/account/"+ accountID +"/properties/"+ propertyName +"/devices/"+ devicesSeq +"/currentstreamdetails";
	}
	 
	 String getAuthTokenApi(String propertyName,String devicesSeq) {

		 return FactoryClass.ApiUrl + FactoryClass.getUserName() 
				 +"/properties/"+ propertyName +"/devices/"+ devicesSeq +"/authtoken";
	}
	 
	 String getAllSubscriptionApi(String propertyName,String devicesSeq) {

		 return FactoryClass.ApiUrl + FactoryClass.getUserName() 
				  + "/properties/" +propertyName+"/deviceseq/"+ devicesSeq+"/subscription";
	}
	 
	 String getSoundSubscriptionApi(String propertyName,String zoneDevicesSeq) {

		 return FactoryClass.ApiUrl + FactoryClass.getUserName() 
				 +"/properties/"+ propertyName +"/devices/"+ zoneDevicesSeq +"/sounddetectionsettings";
	}
	 
	 /**
	  * Both this and PutWirelessnetworkDetails sit under devices/alarmpanel with no device
	  * sequence and differ only in the last segment.
	  */
	 String WirelessNetworks(String propertyName) {
		 return FactoryClass.ApiUrl + FactoryClass.getUserName() 
				 +"/properties/"+ propertyName +"/devices/alarmpanel/wirelessnetwork";
  	}
	 /**
	  * Subid is capitalized, and the int is written in decimal, so 8 gives
	  * .../Subid/8/singlesubscription.
	  */
	 String getSingleSubscription(String propertyName, int subID) {
		 return FactoryClass.ApiUrl + FactoryClass.getUserName() 
				 +"/properties/"+ propertyName +"/Subid/"+ subID +"/singlesubscription";
  	}
	  /**
	   * Builds zones/<id>/plugs/<status>, while getSmartPlugStatus builds smartplugs/<plugZones>;
	   * the zone id is an int here and a String there.
	   */
	  String  setSmartPlugStatus(String propertyName, String devicesseq,int smartPlugZoneID, String status) throws Exception {
		  return FactoryClass.ApiUrl + FactoryClass.getUserName() + "/properties/" +propertyName+"/devices/"+ devicesseq+"/zones/"+smartPlugZoneID+"/plugs/"+status;
   }
	  
	  
	  String respondToAlarm(String propertyName, String activeAlarmNo)
	  {
	     return FactoryClass.ApiUrl+ FactoryClass.getUserName()
	     + "/properties/"+ propertyName +"/respondtoalarm/"+ activeAlarmNo;
	  }
	  
	  String alarmevent()
	  {
		  // The only URL that puts a fixed segment before the user name: with user name u it is
		  // ApiUrl + "api/alarmevent/u".
		  return FactoryClass.ApiUrl+ "api/alarmevent/" +FactoryClass.getUserName();		  
	  }
	  
	  String postDetails()
	  {
		  return FactoryClass.ApiUrl + FactoryClass.getUserName() + "/wifismartplug";		  
	  }

	  String PutWirelessnetworkDetails(String propertyName)
	  {
		  return FactoryClass.ApiUrl + FactoryClass.getUserName() + "/properties/"+propertyName+"/devices/alarmpanel/updatewireless";		  
	  }

	  String getSmartPlugStatus(String propertyName, String devicesseq,String plugZones) {
		  return FactoryClass.ApiUrl + FactoryClass.getUserName()+ "/properties/" + propertyName + "/devices/"+ devicesseq +"/smartplugs/"+plugZones;
	 }
}
