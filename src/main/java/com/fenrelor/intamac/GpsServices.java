package com.fenrelor.intamac;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.jaldevia.model.FactoryClass;

/**
 * Presence detection: the connected Wi-Fi network, whether Wi-Fi and GPS are on, the stored home
 * network and position, and the phone's distance from home while tracking runs. Results go to the
 * FactoryClass fields that the screens read.
 */
public class GpsServices {

	private static final String PREF_NAME = "PresenceDetection";
	private static final String PREF_LATITUDE = "latitude";
	private static final String PREF_LONGITUDE = "longitude";
	// A new fix at most every 10 seconds or 10 metres
	private static final long MIN_TIME = 10000;
	private static final float MIN_DISTANCE = 10;

	// One tracker for the app, so any screen can stop what another started
	private static LocationListener sLocationListener;

	private final Context mContext;

	public GpsServices(Context context) {
		mContext = context.getApplicationContext();
	}

	// Sets cutrrentWIFI to the connected network's name without quotes, or null
	public void currentWifinetwork() {
		FactoryClass.cutrrentWIFI = null;
		WifiInfo info = getWifiManager().getConnectionInfo();
		if (info != null) {
			NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
			if (state == NetworkInfo.DetailedState.CONNECTED
					|| state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
				FactoryClass.cutrrentWIFI = info.getSSID().replace("\"", "");
			}
		}
	}

	// networkAwailable is 1 while Wi-Fi is on
	public void networkEnabled() {
		FactoryClass.networkAwailable = getWifiManager().isWifiEnabled() ? 1 : 0;
	}

	// gpsAvailable is 1 while the GPS provider is on
	public void gpsEnabled() {
		FactoryClass.gpsAvailable = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
	}

	/**
	 * Starts tracking unless it runs already. The last known fix is taken at once, so the caller
	 * can read GpsLatitude and GpsLongitude straight after; 0 means no fix yet.
	 */
	public void startServicefromNonActivity() {
		if (sLocationListener != null) {
			return;
		}
		sLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				updateLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		LocationManager locationManager = getLocationManager();
		// Without the location permission nothing is tracked
		try {
			updateLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE,
					sLocationListener);
		} catch (SecurityException e) {
			sLocationListener = null;
			FactoryClass.logExceptioninCrashlytics(mContext, e);
		}
	}

	// Safe to call when tracking is not running
	public void stopServicefromNonActivity() {
		if (sLocationListener != null) {
			getLocationManager().removeUpdates(sLocationListener);
			sLocationListener = null;
		}
	}

	// Saves CUSSID as the home network and turns presence detection on
	public void storeWifiDetails() {
		getPreferences().edit().putString("ssid", FactoryClass.CUSSID)
				.putBoolean(FactoryClass.PREF_SSIDSTUS, true).apply();
	}

	// Saves the current position as home
	public void storeGpsDetails() {
		getPreferences().edit().putString(PREF_LATITUDE, String.valueOf(FactoryClass.GpsLatitude))
				.putString(PREF_LONGITUDE, String.valueOf(FactoryClass.GpsLongitude)).apply();
	}

	// Keeps the fix and, once home is stored, its distance from home in metres
	private void updateLocation(Location location) {
		if (location == null) {
			return;
		}
		FactoryClass.GpsLatitude = location.getLatitude();
		FactoryClass.GpsLongitude = location.getLongitude();
		SharedPreferences pref = getPreferences();
		String latitude = pref.getString(PREF_LATITUDE, null);
		String longitude = pref.getString(PREF_LONGITUDE, null);
		if (latitude != null && longitude != null) {
			float[] distance = new float[1];
			Location.distanceBetween(Double.parseDouble(latitude), Double.parseDouble(longitude),
					location.getLatitude(), location.getLongitude(), distance);
			FactoryClass.homeDistance = distance[0];
		}
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private WifiManager getWifiManager() {
		return (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}

	private LocationManager getLocationManager() {
		return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
}
