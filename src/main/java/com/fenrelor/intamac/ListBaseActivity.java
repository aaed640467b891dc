package com.fenrelor.intamac;

import android.app.ListActivity;

/**
 * Base of the list screens. The screen closes itself on a FINISH_ACTIVITY_ACTION broadcast.
 */
public class ListBaseActivity extends ListActivity {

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
