package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInService;

/** Garage doors: opening one from the locks screen, the garage door list, and a door's delete. */
@RunWith(RobolectricTestRunner.class)
public class GarageDoorsTest {

	private StandInService service;

	@Before
	public void startService() throws Exception {
		service = AppRun.startService();
	}

	@After
	public void stopService() {
		DevicesRun.stop(service);
	}

	@Test
	public void opensListsAndDeletesADoor() throws Exception {
		MainController main = DevicesRun.signIn();
		MyDevicesLocksActivity locks = DevicesRun.fromDeviceList(main,
				DevicesRun.fromHome(main, "mydevices", MySettingsMainActivity.class), "Locks", MyDevicesLocksActivity.class);
		AppRun.waitUntil("garage doors", () -> DevicesRun.rowTexts(locks).size() == 5);
		assertEquals(Arrays.asList("Garage Door", "Left door OFF Closed", "Right door ON Open"),
				DevicesRun.rowTexts(locks).subList(2, 5));
		locks.getListView().getChildAt(3).findViewById(R.id.tgStatus).performClick();
		assertEquals("Left door ON Open", String.join(" ", DevicesRun.texts(locks.getListView().getChildAt(3))));
		AppRun.waitUntil("the door opened at the service", () -> DevicesRun.serviceGet("properties/P1/garagedoors/G30").contains("\"State\":1"));

		// Nothing in the app opens the garage door list (its flag is always cleared), so it is
		// reached by switching the tab.
		MySettingsChamberlainGarage garage = AppRun.openTab(main, MySettingsChamberlainGarage.class);
		AppRun.waitUntil("garage door list", () -> DevicesRun.rowTexts(garage).equals(Arrays.asList("Left door ON Open", "Right door ON Open")));

		// its back button reads the current focus, which nothing holds here; the back key does not
		garage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MySettingsMainActivity devices = AppRun.currentTab(main, MySettingsMainActivity.class);
		MyDevicesLocksActivity back = DevicesRun.fromDeviceList(main, devices, "Locks", MyDevicesLocksActivity.class);
		AppRun.waitUntil("the door listed open", () -> DevicesRun.rowTexts(back).contains("Left door ON Open"));
		DevicesRun.clickRow(back, "Left door");
		MySettingsChamberlainGaragedoorName door = AppRun.currentTab(main, MySettingsChamberlainGaragedoorName.class);
		assertTrue(AppRun.visibleTexts(door).containsAll(Arrays.asList("Locks", "Left door")));
		DevicesRun.shown(door, "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		AppRun.waitUntil("back at the locks", () -> main.getTabHost().getCurrentTabTag().equals(MyDevicesLocksActivity.class.toString()));
		MyDevicesLocksActivity left = AppRun.currentTab(main, MyDevicesLocksActivity.class);
		AppRun.waitUntil("one door left", () -> DevicesRun.rows(left).equals(Arrays.asList("Front door lock", "Garage lock", "Garage Door", "Right door")));
		assertNull(DevicesRun.serviceGet("properties/P1/garagedoors/G30"));
	}
}
