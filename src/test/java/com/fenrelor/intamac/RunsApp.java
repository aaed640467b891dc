package com.fenrelor.intamac;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInService;

/**
 * Base of the tests that run the app: each test gets a fresh stand-in service, and the app's
 * screens and the service are stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunsApp {

	protected StandInService service;

	@Before
	public void startService() throws Exception {
		service = AppRun.startService();
	}

	@After
	public void stopService() {
		AppRun.stop(service);
	}
}
