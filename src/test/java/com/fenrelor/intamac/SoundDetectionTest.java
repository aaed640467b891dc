/*
 * Signs in, opens the device list's sound detection screen through open, checks the pack rows and
 * that "Baby Cry" and "Smoke/CO" start "Off", then clicks the "Baby Cry" toggle. It waits for the
 * toggle to finish and the list to be rebuilt, then checks the packs that FactoryClass holds for
 * device "2". Last, it goes back and opens the screen again to confirm the new state. The helpers
 * row and status find a pack's row by its visible name, and pack finds a stored pack by its id.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.model.FactoryClass;

import org.junit.Test;

import java.util.Arrays;

public class SoundDetectionTest extends RunsApp {

	@Test
	public void switchesASoundPackForTheHubsMode() {
		MainController main = AppRun.signIn();
		MyDevicesSoundDetection shown = open(main, AppRun.tile(main, "mydevices", MySettingsMainActivity.class));
		assertTrue(AppRun.visibleTexts(shown).containsAll(Arrays.asList(shown.getString(R.string.cameraactively),
				"Baby Cry", "Aggression", shown.getString(R.string.hubactively), "Smoke/CO", "Glass Breakage")));
		// the hub is in Home, where no pack listens yet
		assertEquals("Off", status(shown, "Baby Cry"));
		assertEquals("Off", status(shown, "Smoke/CO"));

		// The adapter from before the click is kept so that the wait below can spot a new fetch:
		// only a different adapter object counts.
		RecyclerView.Adapter<?> before = ((RecyclerView) shown.findViewById(R.id.recyclerView)).getAdapter();
		row(shown, "Baby Cry").findViewById(R.id.tgStatus).performClick();
		assertEquals("On", status(shown, "Baby Cry"));
		// the screen fetches the packs again once the service has taken the switch
		AppRun.waitUntil("switched and fetched again", () -> !shown.isToggleClick
				&& ((RecyclerView) shown.findViewById(R.id.recyclerView)).getAdapter() != before);
		// These checks read the stored packs only after the wait, so they see the state after the
		// new fetch. They expect pack S3 to be enabled for Home and S4 to be left alone.
		assertTrue(pack("2", "S3").EnabledHome);
		assertFalse(pack("2", "S4").EnabledHome);

		// The reopened screen loads its packs again through open, so "On" here comes from a new
		// fetch and not from the old screen's rows.
		MyDevicesSoundDetection reopened = open(main, AppRun.back(main, shown, MySettingsMainActivity.class));
		assertEquals("On", status(reopened, "Baby Cry"));
		assertEquals("Off", status(reopened, "Aggression"));
	}

	/** The device list's sound detection row, and the screen's list of packs. */
	static MyDevicesSoundDetection open(MainController main, MySettingsMainActivity devices) {
		MyDevicesSoundDetection screen = AppRun.deviceRow(main, devices, main.getString(R.string.sounddetection), MyDevicesSoundDetection.class);
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		// The wait ends only when the list has at least one row and the loading spinner layout is
		// gone, so callers never read an empty or half-loaded list.
		AppRun.waitUntil("sound packs", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
				&& screen.findViewById(R.id.LayoutSpinner).getVisibility() == View.GONE);
		AppRun.laidOut(screen);
		return screen;
	}

	static View row(MyDevicesSoundDetection screen, String pack) {
		// The match is the view that shows the pack's name, and its parent is the row. Lookups by
		// R.id from the row then reach that pack's toggle and status.
		return (View) AppRun.find(AppRun.laidOut(screen), pack).getParent();
	}

	static String status(MyDevicesSoundDetection screen, String pack) {
		return AppRun.text(row(screen, pack), R.id.tvStatuslist);
	}

	static ManageModeCamerasEntity pack(String device, String id) {
		for (ManageModeCamerasEntity pack : FactoryClass.getInstance().getManageModeSoundpackGSON(device)) {
			if (id.equals(pack.FK_SoundPackID)) {
				return pack;
			}
		}
		// A missing pack id fails the test here instead of returning null.
		throw new AssertionError("no sound pack " + id);
	}
}
