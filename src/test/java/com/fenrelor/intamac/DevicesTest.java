package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInService;

/** My devices: the device list, each kind's list, and the name screens' rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

	private StandInService service;
	private MainController main;
	private MySettingsMainActivity devices;

	@Before
	public void signIn() throws Exception {
		service = AppRun.startService();
		main = DevicesRun.signIn();
		devices = DevicesRun.fromHome(main, "mydevices", MySettingsMainActivity.class);
	}

	@After
	public void stopService() {
		DevicesRun.stop(service);
	}

	@Test
	public void eachKindListsItsDevices() {
		AppRun.waitUntil("device kinds", () -> DevicesRun.rows(devices).contains("Cameras"));
		assertEquals(Arrays.asList("Hub", "Motion Sensors", "Entry Sensors", "Key Fobs", "Sirens", "Smart Plugs",
				"Locks", "Unknown Devices", "Range Extenders", "Lights", "Cameras"), DevicesRun.rows(devices).subList(0, 11));
		Object[][] kinds = { { "Motion Sensors", MyDevicesMotionSensors.class, "Hallway online Landing online" },
				{ "Entry Sensors", MyDevicesEntrySensorsScrn.class, "Front door online Back door online" },
				{ "Key Fobs", KeyFob.class, "Key fob 1 online Key fob 2 online" },
				{ "Sirens", MyDevicesSiren.class, "Indoor siren online Outdoor siren online" },
				{ "Unknown Devices", MyDevicesUnknownDevices.class, "Unknown device 1 online Unknown device 2 online" },
				{ "Range Extenders", MySettingsRangeExtenderList.class, "Range extender 1 Range extender 2" },
				{ "Lights", MySettingsLights.class, "Lounge light online Porch light online" } };
		for (Object[] kind : kinds) {
			@SuppressWarnings("unchecked")
			Activity list = DevicesRun.fromDeviceList(main, devices, (String) kind[0], (Class<Activity>) kind[1]);
			AppRun.waitUntil(kind[0] + " listed", () -> String.join(" ", AppRun.visibleTexts(list)).endsWith((String) kind[2]));
			devices = DevicesRun.back(main, list, MySettingsMainActivity.class);
		}
		// Nothing in the app opens the flood sensor and smoke detector lists (their zones have no
		// sensor type in the code), so they are reached by switching the tab; each lists its two
		// fixed entries.
		assertEquals(Arrays.asList("Flood Sensor 1", "Flood Sensor 2"),
				DevicesRun.rows(AppRun.openTab(main, MySettingsZigbeeFloodSensor.class)));
		assertEquals(Arrays.asList("Smoke Detector 1", "Smoke Detector 2"),
				DevicesRun.rows(AppRun.openTab(main, MySettingsZigbeeSmokeDetector.class)));
	}

	@Test
	public void renamesChecksNamesAndDeletes() throws Exception {
		MyDevicesMotionSensors motion = DevicesRun.fromDeviceList(main, devices, "Motion Sensors", MyDevicesMotionSensors.class);
		AppRun.waitUntil("motion sensors", () -> DevicesRun.rows(motion).contains("Hallway"));
		DevicesRun.clickRow(motion, "Hallway");
		MyDeviceMotionSensorName name = AppRun.currentTab(main, MyDeviceMotionSensorName.class);
		AppRun.waitUntil("the sensor's state", () -> name.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(AppRun.visibleTexts(name).containsAll(Arrays.asList("Hallway", "1 September 2023", "21℃ /69.8℉", "OK")));

		DevicesRun.rename(name, R.id.EdttxtCameraName, " ");
		assertEquals("Please enter a name for the motion sensor.", DevicesRun.toast());
		DevicesRun.rename(name, R.id.EdttxtCameraName, "Hall_2");
		assertEquals("Names can contain only letters, numbers, spaces and hyphens.", DevicesRun.toast());
		AppRun.waitUntil("nothing sent", () -> name.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(DevicesRun.serviceGet("properties/P1/devices/1/zones/5").contains("\"Hallway\""));

		DevicesRun.rename(name, R.id.EdttxtCameraName, "Hall 2");
		AppRun.waitUntil("renamed", () -> name.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(DevicesRun.serviceGet("properties/P1/devices/1/zones/5").contains("\"Hall 2\""));
		MyDevicesMotionSensors renamed = DevicesRun.back(main, name, MyDevicesMotionSensors.class);
		AppRun.waitUntil("the new name listed", () -> DevicesRun.rows(renamed).equals(Arrays.asList("Hall 2", "Landing")));

		// a siren's delete goes back to the siren list, which no longer holds it
		devices = DevicesRun.back(main, renamed, MySettingsMainActivity.class);
		MyDevicesSiren sirens = DevicesRun.fromDeviceList(main, devices, "Sirens", MyDevicesSiren.class);
		AppRun.waitUntil("sirens", () -> DevicesRun.rows(sirens).contains("Outdoor siren"));
		DevicesRun.clickRow(sirens, "Outdoor siren");
		MyDevicesSirenName siren = AppRun.currentTab(main, MyDevicesSirenName.class);
		AppRun.waitUntil("the siren's state", () -> AppRun.visibleTexts(siren).contains("Outdoor siren"));
		DevicesRun.shown(siren, "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		AppRun.waitUntil("back at the sirens", () -> main.getTabHost().getCurrentTabTag().equals(MyDevicesSiren.class.toString()));
		MyDevicesSiren left = AppRun.currentTab(main, MyDevicesSiren.class);
		AppRun.waitUntil("one siren left", () -> DevicesRun.rows(left).equals(Arrays.asList("Indoor siren")));
		assertNull(DevicesRun.serviceGet("properties/P1/devices/1/zones/8"));
	}

	@Test
	public void renamesAndDeletesARangeExtender() throws Exception {
		MySettingsRangeExtenderList extenders = DevicesRun.fromDeviceList(main, devices, "Range Extenders", MySettingsRangeExtenderList.class);
		RecyclerView list = extenders.findViewById(R.id.recycler_view);
		AppRun.waitUntil("range extenders", () -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.rlOne).performClick();
		MySettingsRangeExtenderName extender = AppRun.currentTab(main, MySettingsRangeExtenderName.class);
		AppRun.waitUntil("the extender", () -> AppRun.visibleTexts(extender).contains("Range extender 1"));
		DevicesRun.rename(extender, R.id.EdttxtExtenderName, "Loft extender");
		AppRun.waitUntil("renamed", () -> extender.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(DevicesRun.serviceGet("properties/P1/devices/1/zones/13").contains("\"Loft extender\""));
		DevicesRun.shown(extender, "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		AppRun.waitUntil("back at the extenders", () -> main.getTabHost().getCurrentTabTag().equals(MySettingsRangeExtenderList.class.toString()));
		assertNull(DevicesRun.serviceGet("properties/P1/devices/1/zones/13"));
	}

	@Test
	public void givesAKeyFobToAContact() throws Exception {
		KeyFob fobs = DevicesRun.fromDeviceList(main, devices, "Key Fobs", KeyFob.class);
		AppRun.waitUntil("key fobs", () -> DevicesRun.rows(fobs).contains("Key fob 2"));
		DevicesRun.clickRow(fobs, "Key fob 2");
		KeyFobItems fob = AppRun.currentTab(main, KeyFobItems.class);
		AppRun.waitUntil("the key fob", () -> AppRun.visibleTexts(fob).contains("Key fob 2"));
		fob.findViewById(R.id.rlContent5).performClick();
		MyDevicesKeyfobChooseContact choose = AppRun.currentTab(main, MyDevicesKeyfobChooseContact.class);
		AppRun.waitUntil("contacts", () -> DevicesRun.rows(choose).contains("Sam Rivers"));
		DevicesRun.clickRow(choose, "Sam Rivers");
		AppRun.waitUntil("back at the key fob", () -> main.getTabHost().getCurrentTabTag().equals(KeyFobItems.class.toString()));
		KeyFobItems given = AppRun.currentTab(main, KeyFobItems.class);
		AppRun.waitUntil("assigned", () -> ((android.widget.TextView) given.findViewById(R.id.txtassigned)).getText().toString().equals("Sam Rivers"));
		assertTrue(DevicesRun.serviceGet("properties/P1/devices/1/zones/2").contains("\"FriendID\":\"2\""));
	}
}
