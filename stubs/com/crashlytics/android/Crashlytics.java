// Stand-in for the Crashlytics crash-reporting SDK (not served here): it writes reported
// exceptions to the Android log instead of sending them anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	public static void logException(Throwable throwable) {
		Log.w("Crashlytics", throwable);
	}
}
