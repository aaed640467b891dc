package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.view.KeyEvent;

import com.jaldevia.model.FactoryClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.IntSupplier;

/** Garage doors: opening one from the locks screen, the garage door list, and a door's delete. */
public class GarageDoorsTest extends RunsApp {

	@Test
	public void opensListsAndDeletesADoor() throws Exception {
		MainController main = AppRun.signIn();
		MyDevicesLocksActivity locks = AppRun.deviceRow(main, "Locks", MyDevicesLocksActivity.class);
		AppRun.waitUntil("garage doors", () -> DevicesTest.rowTexts(locks).size() == 5);
		assertEquals(Arrays.asList("Garage Door", "Left door OFF Closed", "Right door ON Open"),
				DevicesTest.rowTexts(locks).subList(2, 5));
		toggle(locks, () -> MyDevicesLocksActivity.mrefreshCount, 3, "G30", 1);
		assertEquals("Left door ON Open", String.join(" ", AppRun.visibleTexts(locks.getListView().getChildAt(3))));
		AppRun.waitUntil("the door listed open", () -> DevicesTest.rowTexts(locks).get(3).equals("Left door ON Open"));

		// Nothing in the app opens the garage door list (its flag is always cleared), so it is
		// reached by switching the tab.
		MySettingsChamberlainGarage garage = AppRun.openTab(main, MySettingsChamberlainGarage.class);
		AppRun.waitUntil("garage door list", () -> DevicesTest.rowTexts(garage).equals(Arrays.asList("Left door ON Open", "Right door ON Open")));
		toggle(garage, () -> MySettingsChamberlainGarage.mrefreshCount, 1, "G31", 0);
		// another phone closes the left door; the list's poll goes on and shows it
		FactoryClass.getInstance().setGaragedoorState("30", "close");
		AppRun.waitUntil("both doors listed closed", () -> DevicesTest.rowTexts(garage).equals(Arrays.asList("Left door OFF Closed", "Right door OFF Closed")));

		// its back button reads the current focus, which nothing holds here; the back key does not
		garage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MySettingsMainActivity devices = AppRun.currentTab(main, MySettingsMainActivity.class);
		MyDevicesLocksActivity back = AppRun.deviceRow(main, devices, "Locks", MyDevicesLocksActivity.class);
		AppRun.waitUntil("the door listed closed", () -> DevicesTest.rowTexts(back).contains("Left door OFF Closed"));
		DevicesTest.clickRow(back, "Left door");
		MySettingsChamberlainGaragedoorName door = AppRun.currentTab(main, MySettingsChamberlainGaragedoorName.class);
		assertTrue(AppRun.visibleTexts(door).containsAll(Arrays.asList("Locks", "Left door")));
		AppRun.shown(door, "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		MyDevicesLocksActivity left = AppRun.waitForTab(main, MyDevicesLocksActivity.class);
		AppRun.waitUntil("one door left", () -> AppRun.rows(left).equals(Arrays.asList("Front door lock", "Garage lock", "Garage Door", "Right door")));
		assertNull(AppRun.serviceGet("properties/P1/garagedoors/G30"));

		// another phone deletes the right door; its toggle here then reports that it cannot be reached
		FactoryClass.getInstance().deleteGaragedoor(true, "G31");
		left.getListView().getChildAt(3).findViewById(R.id.tgStatus).performClick();
		AppRun.waitUntil("the door's alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(left.getString(R.string.CantcontactGaragedoor)));
	}

	/**
	 * Taps the toggle of a shown row just after a tick of the screen's poll, and waits without
	 * running the main loop until the service holds the door in the state, so that the reply
	 * comes before the next tick.
	 */
	private static void toggle(ListActivity screen, IntSupplier poll, int row, String door, int state) throws InterruptedException {
		int count = poll.getAsInt();
		AppRun.waitUntil("a tick of the poll", () -> poll.getAsInt() != count);
		screen.getListView().getChildAt(row).findViewById(R.id.tgStatus).performClick();
		while (!AppRun.serviceGet("properties/P1/garagedoors/" + door).contains("\"State\":" + state)) {
			Thread.sleep(5);
		}
	}
}
