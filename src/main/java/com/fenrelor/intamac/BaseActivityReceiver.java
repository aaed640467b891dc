package com.fenrelor.intamac;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Closes its screen when FINISH_ACTIVITY_ACTION is broadcast. Shared by the base activities,
 * which extend different framework classes.
 */
class BaseActivityReceiver extends BroadcastReceiver {

	static final String FINISH_ACTIVITY_ACTION = "com.fenrelor.intamac.FINISH_ACTIVITY";

	private final Activity mActivity;
	private boolean isRegistered = false;

	BaseActivityReceiver(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Apps targeting API 34 must pass an export flag; RECEIVER_NOT_EXPORTED accepts only
	 * broadcasts from this app.
	 */
	void register() {
		IntentFilter filter = new IntentFilter(FINISH_ACTIVITY_ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(this, filter);
		}
		isRegistered = true;
	}

	// Does nothing when register() has not run
	void unregister() {
		if (isRegistered) {
			mActivity.unregisterReceiver(this);
			isRegistered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.finish();
	}
}
