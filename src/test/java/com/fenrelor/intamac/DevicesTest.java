/*
 * Signs in, opens My Devices, and works through its device lists and name screens the way a user
 * would by tapping rows, typing names and confirming dialogs. Each test checks both what the
 * screens show and what the service holds for the affected zone afterwards. The @Before step
 * leaves the device list in devices, and tests reassign that field whenever they come back to it.
 * The static helpers rowTexts, clickRow and rename are also called from GarageDoorsTest.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My devices: the device list, each kind's list, and the name screens' rename and delete. */
public class DevicesTest extends RunsApp {

	private MainController main;
	/**
	 * The device list that the next deviceRow call taps from; tests replace it with the screen
	 * that AppRun.back returns before tapping again.
	 */
	private MySettingsMainActivity devices;

	@Before
	public void signIn() throws Exception {
		main = AppRun.signIn();
		// The "mydevices" tile leads from the home screen to this list, so every test starts here
		// already signed in.
		devices = AppRun.tile(main, "mydevices", MySettingsMainActivity.class);
	}

	/** Each row's texts joined by spaces, for a row's name together with its state. */
	static List<String> rowTexts(ListActivity screen) {
		// Returns an empty list while the screen has no adapter, because the loop condition checks
		// the adapter before each count.
		List<String> rows = new ArrayList<String>();
		ListView list = screen.getListView();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for every adapter position, so
			// rows scrolled off screen are joined too; a row showing "Left door", "OFF" and
			// "Closed" yields "Left door OFF Closed".
			rows.add(String.join(" ", AppRun.visibleTexts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	/** Clicks the row whose first text is name, as the user taps it. */
	static void clickRow(ListActivity screen, String name) {
		// The name must be one of the listed first texts; indexOf gives its adapter position,
		// which is passed as both position and id below.
		int at = AppRun.rows(screen).indexOf(name);
		ListView list = screen.getListView();
		// performItemClick runs the list's item-click listener directly, so the row does not need
		// to be laid out on screen.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	/** Types a name in a name screen's field as the user does: Rename, the field, Done. */
	static void rename(Activity screen, int field, String name) {
		// Rename is pressed only while Done is not shown, so a second call after a rejected name,
		// with the field still editable, goes straight to typing.
		if (AppRun.find(screen.getWindow().getDecorView(), "Done") == null) {
			AppRun.shown(screen, "Rename").performClick();
		}
		EditText edit = screen.findViewById(field);
		edit.requestFocus();
		edit.setText(name);
		// Clearing toasts first means the toast read after Done can only come from this attempt.
		ShadowToast.reset();
		AppRun.shown(screen, "Done").performClick();
	}

	@Test
	public void eachKindListsItsDevices() {
		// Cameras is the last of the eleven kinds, so waiting for it means the whole list has
		// loaded.
		AppRun.waitUntil("device kinds", () -> AppRun.rows(devices).contains("Cameras"));
		// Only the first eleven rows are compared, so any rows after them don't affect the check.
		assertEquals(Arrays.asList("Hub", "Motion Sensors", "Entry Sensors", "Key Fobs", "Sirens", "Smart Plugs",
				"Locks", "Unknown Devices", "Range Extenders", "Lights", "Cameras"), AppRun.rows(devices).subList(0, 11));
		// Each entry holds the row title, the screen it opens, and the texts its list must end
		// with; endsWith skips the screen's own header texts, and range extenders show no online
		// state.
		Object[][] kinds = { { "Motion Sensors", MyDevicesMotionSensors.class, "Hallway online Landing online" },
				{ "Entry Sensors", MyDevicesEntrySensorsScrn.class, "Front door online Back door online" },
				{ "Key Fobs", KeyFob.class, "Key fob 1 online Key fob 2 online" },
				{ "Sirens", MyDevicesSiren.class, "Indoor siren online Outdoor siren online" },
				{ "Unknown Devices", MyDevicesUnknownDevices.class, "Unknown device 1 online Unknown device 2 online" },
				{ "Range Extenders", MySettingsRangeExtenderList.class, "Range extender 1 Range extender 2" },
				{ "Lights", MySettingsLights.class, "Lounge light online Porch light online" } };
		for (Object[] kind : kinds) {
			// The array's elements are Objects, so the class needs an unchecked cast to match
			// deviceRow's type parameter.
			@SuppressWarnings("unchecked")
			Activity list = AppRun.deviceRow(main, devices, (String) kind[0], (Class<Activity>) kind[1]);
			AppRun.waitUntil(kind[0] + " listed", () -> String.join(" ", AppRun.visibleTexts(list)).endsWith((String) kind[2]));
			// The list screen's back leads to the device list, which becomes the screen the next
			// kind's row is tapped from.
			devices = AppRun.back(main, list, MySettingsMainActivity.class);
		}
		// Nothing in the app opens the flood sensor and smoke detector lists (their zones have no
		// sensor type in the code), so they are reached by switching the tab; each lists its two
		// fixed entries.
		assertEquals(Arrays.asList("Flood Sensor 1", "Flood Sensor 2"),
				AppRun.rows(AppRun.openTab(main, MySettingsZigbeeFloodSensor.class)));
		assertEquals(Arrays.asList("Smoke Detector 1", "Smoke Detector 2"),
				AppRun.rows(AppRun.openTab(main, MySettingsZigbeeSmokeDetector.class)));
	}

	@Test
	public void renamesChecksNamesAndDeletes() throws Exception {
		MyDevicesMotionSensors motion = AppRun.deviceRow(main, devices, "Motion Sensors", MyDevicesMotionSensors.class);
		AppRun.waitUntil("motion sensors", () -> AppRun.rows(motion).contains("Hallway"));
		clickRow(motion, "Hallway");
		MyDeviceMotionSensorName name = AppRun.currentTab(main, MyDeviceMotionSensorName.class);
		// The spinner disappearing marks the end of loading the sensor's details.
		AppRun.waitUntil("the sensor's state", () -> name.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(AppRun.visibleTexts(name).containsAll(Arrays.asList("Hallway", "1 September 2023", "21℃ /69.8℉", "OK")));

		// A single space counts as no name, so a toast rejects it.
		rename(name, R.id.EdttxtCameraName, " ");
		assertEquals("Please enter a name for the motion sensor.", AppRun.latestToast());
		rename(name, R.id.EdttxtCameraName, "Hall_2");
		assertEquals("Names can contain only letters, numbers, spaces and hyphens.", AppRun.latestToast());
		// After each rejected name the service must still hold the old name for zone 5, showing
		// nothing was sent.
		AppRun.waitUntil("nothing sent", () -> name.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(AppRun.serviceGet("properties/P1/devices/1/zones/5").contains("\"Hallway\""));

		rename(name, R.id.EdttxtCameraName, "Hall 2");
		AppRun.waitUntil("renamed", () -> name.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(AppRun.serviceGet("properties/P1/devices/1/zones/5").contains("\"Hall 2\""));
		MyDevicesMotionSensors renamed = AppRun.back(main, name, MyDevicesMotionSensors.class);
		// The renamed sensor keeps its first place in the list.
		AppRun.waitUntil("the new name listed", () -> AppRun.rows(renamed).equals(Arrays.asList("Hall 2", "Landing")));

		// a siren's delete goes back to the siren list, which no longer holds it
		devices = AppRun.back(main, renamed, MySettingsMainActivity.class);
		MyDevicesSiren sirens = AppRun.deviceRow(main, devices, "Sirens", MyDevicesSiren.class);
		AppRun.waitUntil("sirens", () -> AppRun.rows(sirens).contains("Outdoor siren"));
		clickRow(sirens, "Outdoor siren");
		MyDevicesSirenName siren = AppRun.currentTab(main, MyDevicesSirenName.class);
		AppRun.waitUntil("the siren's state", () -> AppRun.visibleTexts(siren).contains("Outdoor siren"));
		AppRun.shown(siren, "Delete").performClick();
		// In the delete dialog, the layoutFromCamera view is the one this test taps to confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		// waitForTab rather than currentTab, because the siren list returns only after the service
		// has answered the delete.
		MyDevicesSiren left = AppRun.waitForTab(main, MyDevicesSiren.class);
		AppRun.waitUntil("one siren left", () -> AppRun.rows(left).equals(Arrays.asList("Indoor siren")));
		// The deleted siren's zone 8 is gone, so serviceGet returns null.
		assertNull(AppRun.serviceGet("properties/P1/devices/1/zones/8"));
	}

	@Test
	public void renamesAndDeletesARangeExtender() throws Exception {
		MySettingsRangeExtenderList extenders = AppRun.deviceRow(main, devices, "Range Extenders", MySettingsRangeExtenderList.class);
		RecyclerView list = extenders.findViewById(R.id.recycler_view);
		AppRun.waitUntil("range extenders", () -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.rlOne).performClick();
		MySettingsRangeExtenderName extender = AppRun.currentTab(main, MySettingsRangeExtenderName.class);
		AppRun.waitUntil("the extender", () -> AppRun.visibleTexts(extender).contains("Range extender 1"));
		rename(extender, R.id.EdttxtExtenderName, "Loft extender");
		AppRun.waitUntil("renamed", () -> extender.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(AppRun.serviceGet("properties/P1/devices/1/zones/13").contains("\"Loft extender\""));
		AppRun.shown(extender, "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		AppRun.waitUntil("back at the extenders", () -> main.getTabHost().getCurrentTabTag().equals(MySettingsRangeExtenderList.class.toString()));
		assertNull(AppRun.serviceGet("properties/P1/devices/1/zones/13"));
	}

	@Test
	public void givesAKeyFobToAContact() throws Exception {
		KeyFob fobs = AppRun.deviceRow(main, devices, "Key Fobs", KeyFob.class);
		AppRun.waitUntil("key fobs", () -> AppRun.rows(fobs).contains("Key fob 2"));
		clickRow(fobs, "Key fob 2");
		KeyFobItems fob = AppRun.currentTab(main, KeyFobItems.class);
		AppRun.waitUntil("the key fob", () -> AppRun.visibleTexts(fob).contains("Key fob 2"));
		fob.findViewById(R.id.rlContent5).performClick();
		MyDevicesKeyfobChooseContact choose = AppRun.currentTab(main, MyDevicesKeyfobChooseContact.class);
		AppRun.waitUntil("contacts", () -> AppRun.rows(choose).contains("Sam Rivers"));
		clickRow(choose, "Sam Rivers");
		KeyFobItems given = AppRun.waitForTab(main, KeyFobItems.class);
		AppRun.waitUntil("assigned", () -> AppRun.text(given, R.id.txtassigned).equals("Sam Rivers"));
		assertTrue(AppRun.serviceGet("properties/P1/devices/1/zones/2").contains("\"FriendID\":\"2\""));
	}
}
