package com.fenrelor.intamac;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Timer;
import java.util.TimerTask;

class MyLocation {
	Context mContext;
	// flags for GPS status
	private boolean gps_enabled = false;

	private LocationResult locationResult;
	private LocationManager lm;
	private Timer timer;

	// Returns false if GPS is disabled; otherwise schedules a callback on the locationResult and returns true
	boolean getLocation(Context context, LocationResult result) {
		// Overwritten on each call; each scheduled timer task keeps the result that was current
		// when it was scheduled.
		locationResult = result;

		if (lm == null)
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// exceptions will be thrown if provider is not permitted.
		try {
			// If this throws, gps_enabled keeps its previous value, false on first use.
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// nothing to do if GPS is disabled
		if (!gps_enabled) return false;

		if (timer == null)
			timer = new Timer();
		timer.schedule(new GetLastLocation(), 10000); // 10 seconds timer

		return true;
	}

	// Timer task that reports back to the locationResult
	private class GetLastLocation extends TimerTask {
		private final LocationResult result = locationResult;

		/**
		 * Runs on the Timer's own thread ten seconds after scheduling and always reports null.
		 */
		@Override
		public void run() {
			// No location is looked up; report null to the caller
			result.gotLocation(null);
		}
	}

	abstract static class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
