package com.fenrelor.intamac;

import android.app.Activity;

/**
 * Base of the standalone screens. The screen closes itself on a FINISH_ACTIVITY_ACTION broadcast.
 */
public class AppBaseActivity extends Activity {

	private final BaseActivityReceiver mBaseActivityReceiver = new BaseActivityReceiver(this);

	// Called in onCreate
	protected void registerBaseActivityReceiver() {
		mBaseActivityReceiver.register();
	}

	// Called in onDestroy
	protected void unRegisterBaseActivityReceiver() {
		mBaseActivityReceiver.unregister();
	}
}
