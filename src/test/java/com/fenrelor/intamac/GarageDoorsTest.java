package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Garage doors: opening one from the locks screen, the garage door list, and a door's delete. */
public class GarageDoorsTest extends RunsApp {

	@Test
	public void opensListsAndDeletesADoor() throws Exception {
		MainController main = AppRun.signIn();
		MyDevicesLocksActivity locks = AppRun.deviceRow(main, "Locks", MyDevicesLocksActivity.class);
		AppRun.waitUntil("garage doors", () -> DevicesTest.rowTexts(locks).size() == 5);
		assertEquals(Arrays.asList("Garage Door", "Left door OFF Closed", "Right door ON Open"),
				DevicesTest.rowTexts(locks).subList(2, 5));
		open(locks, 3, "G30");

		// Nothing in the app opens the garage door list (its flag is always cleared), so it is
		// reached by switching the tab.
		MySettingsChamberlainGarage garage = AppRun.openTab(main, MySettingsChamberlainGarage.class);
		AppRun.waitUntil("garage door list", () -> DevicesTest.rowTexts(garage).equals(Arrays.asList("Left door ON Open", "Right door ON Open")));

		// its back button reads the current focus, which nothing holds here; the back key does not
		garage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MySettingsMainActivity devices = AppRun.currentTab(main, MySettingsMainActivity.class);
		MyDevicesLocksActivity back = AppRun.deviceRow(main, devices, "Locks", MyDevicesLocksActivity.class);
		AppRun.waitUntil("the door listed open", () -> DevicesTest.rowTexts(back).contains("Left door ON Open"));
		DevicesTest.clickRow(back, "Left door");
		MySettingsChamberlainGaragedoorName door = AppRun.currentTab(main, MySettingsChamberlainGaragedoorName.class);
		assertTrue(AppRun.visibleTexts(door).containsAll(Arrays.asList("Locks", "Left door")));
		AppRun.shown(door, "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		MyDevicesLocksActivity left = AppRun.waitForTab(main, MyDevicesLocksActivity.class);
		AppRun.waitUntil("one door left", () -> AppRun.rows(left).equals(Arrays.asList("Front door lock", "Garage lock", "Garage Door", "Right door")));
		assertNull(AppRun.serviceGet("properties/P1/garagedoors/G30"));
	}

	/**
	 * Opens the door of a shown row by its toggle, just after a tick of the lock poll, and waits
	 * without running the main loop until the service holds it open, so that the reply comes
	 * before the next tick. The poll then goes on and lists the door open.
	 */
	static void open(MyDevicesLocksActivity locks, int row, String door) throws InterruptedException {
		int count = MyDevicesLocksActivity.mrefreshCount;
		AppRun.waitUntil("a tick of the lock poll", () -> MyDevicesLocksActivity.mrefreshCount != count);
		locks.getListView().getChildAt(row).findViewById(R.id.tgStatus).performClick();
		assertTrue(String.join(" ", AppRun.visibleTexts(locks.getListView().getChildAt(row))).endsWith("ON Open"));
		while (!AppRun.serviceGet("properties/P1/garagedoors/" + door).contains("\"State\":1")) {
			Thread.sleep(5);
		}
		AppRun.waitUntil("the door listed open", () -> DevicesTest.rowTexts(locks).get(row).endsWith("ON Open"));
	}
}
