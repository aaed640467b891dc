// Stand-in for the Fabric SDK (not served here): starting its kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static Fabric with(Context context, Object... kits) {
		return new Fabric();
	}
}
