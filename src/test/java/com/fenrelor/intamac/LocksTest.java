package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldevia.model.FactoryClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Locks: the locks screen's lock and unlock, and a lock's rename and delete. */
public class LocksTest extends RunsApp {

	private MainController main;
	private MyDevicesLocksActivity locks;

	@Before
	public void openLocks() throws Exception {
		main = AppRun.signIn();
		locks = AppRun.deviceRow(main, "Locks", MyDevicesLocksActivity.class);
		AppRun.waitUntil("locks and garage doors", () -> DevicesTest.rowTexts(locks).size() == 5);
	}

	/** Clicks the toggle of a shown row and waits until the refresh lists the row so. */
	static void toggle(MyDevicesLocksActivity locks, int row, String after) {
		AppRun.waitUntil("row " + row + " shown", () -> locks.getListView().getChildAt(row) != null);
		locks.getListView().getChildAt(row).findViewById(R.id.tgStatus).performClick();
		AppRun.waitUntil(after + " after the refresh", () -> DevicesTest.rowTexts(locks).get(row).equals(after));
	}

	@Test
	public void unlocksAndLocksALock() throws Exception {
		assertEquals(Arrays.asList("Front door lock ON Locked", "Garage lock OFF Unlocked"),
				DevicesTest.rowTexts(locks).subList(0, 2));
		toggle(locks, 0, "Front door lock OFF Unlocked");
		assertTrue(AppRun.serviceGet("properties/P1/devices/1/zones/11").contains("\"LockState\":0"));
		toggle(locks, 0, "Front door lock ON Locked");
		assertTrue(AppRun.serviceGet("properties/P1/devices/1/zones/11").contains("\"LockState\":1"));
	}

	@Test
	public void renamesAndDeletesALock() throws Exception {
		// another phone renames the lock after the list was loaded; its screen shows the new name
		FactoryClass.getInstance().executePutRequestGSON(FactoryClass.ApiUrl + AppRun.USER + "/properties/P1/devices/1/zones/11",
				new JSONObject().put("PropertyZoneDescription", "Side lock"));
		DevicesTest.clickRow(locks, "Front door lock");
		MyDevicesLocks lock = AppRun.currentTab(main, MyDevicesLocks.class);
		AppRun.waitUntil("the lock", () -> AppRun.visibleTexts(lock).contains("1 September 2023"));
		AppRun.waitUntil("the new name", () -> AppRun.text(lock, R.id.txtCameraName).equals("Side lock"));
		DevicesTest.rename(lock, R.id.EdttxtCameraName, "");
		assertEquals("Please enter a name for the lock.", AppRun.latestToast());
		DevicesTest.rename(lock, R.id.EdttxtCameraName, "Porch lock");
		AppRun.waitUntil("renamed", () -> lock.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(AppRun.serviceGet("properties/P1/devices/1/zones/11").contains("\"Porch lock\""));

		MyDevicesLocksActivity renamed = AppRun.back(main, lock, MyDevicesLocksActivity.class);
		AppRun.waitUntil("the new name listed", () -> AppRun.rows(renamed).contains("Porch lock"));
		MyDevicesLocksActivity left = delete(renamed, "Garage lock");
		// until the locks are fetched again the list holds the garage doors alone
		AppRun.waitUntil("one lock left", () -> left.getListView().getAdapter().getCount() == 4
				&& AppRun.rows(left).equals(Arrays.asList("Porch lock", "Garage Door", "Left door", "Right door")));
		assertNull(AppRun.serviceGet("properties/P1/devices/1/zones/12"));
	}

	@Test
	public void withNoLocksLeftListsAndOpensTheGarageDoors() throws Exception {
		MyDevicesLocksActivity left = delete(delete(locks, "Front door lock"), "Garage lock");
		// the list binds its rows again at each layout; until the locks are fetched again it has no lock list
		for (int pass = 0; pass < 2; pass++) {
			assertEquals(Arrays.asList("Garage Door", "Left door OFF Closed", "Right door ON Open"), DevicesTest.rowTexts(left));
		}
		// a door opened from its toggle on a row bound while there is no lock list
		left.getListView().getAdapter().getView(1, null, left.getListView()).findViewById(R.id.tgStatus).performClick();
		AppRun.waitUntil("the door listed open", () -> DevicesTest.rowTexts(left).get(1).equals("Left door ON Open"));
		assertTrue(AppRun.serviceGet("properties/P1/garagedoors/G30").contains("\"State\":1"));
	}

	/** Deletes the listed lock from its screen and confirms; the locks screen that comes back. */
	private MyDevicesLocksActivity delete(MyDevicesLocksActivity list, String name) {
		AppRun.waitUntil(name + " listed", () -> AppRun.rows(list).contains(name));
		DevicesTest.clickRow(list, name);
		MyDevicesLocks lock = AppRun.currentTab(main, MyDevicesLocks.class);
		AppRun.waitUntil("the lock", () -> AppRun.visibleTexts(lock).contains(name));
		AppRun.shown(lock, "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		return AppRun.waitForTab(main, MyDevicesLocksActivity.class);
	}
}
