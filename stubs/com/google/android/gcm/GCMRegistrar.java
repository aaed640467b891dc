// Stand-in for the old Google Cloud Messaging client library (not served here). Nothing is
// registered with it, so there is nothing to let go of.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	public static void onDestroy(Context context) {
	}
}
