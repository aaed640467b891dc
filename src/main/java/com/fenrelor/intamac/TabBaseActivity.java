package com.fenrelor.intamac;

import android.app.TabActivity;

/**
 * Base of MainController, which hosts the screens as tabs. The screen closes itself on a
 * FINISH_ACTIVITY_ACTION broadcast.
 */
public class TabBaseActivity extends TabActivity {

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
