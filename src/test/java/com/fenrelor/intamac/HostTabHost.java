package com.fenrelor.intamac;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part of a TabHost that Robolectric leaves out: a tab started from an Intent has a
 * current view. It is the tab screen's content once a run has built that screen (AppRun), and a
 * blank view until then.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowTabHost {

	@Implementation
	@Override
	protected View getCurrentView() {
		View view = super.getCurrentView();
		return view != null ? view : new View(RuntimeEnvironment.getApplication());
	}
}
