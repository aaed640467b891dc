package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.model.FactoryClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SoundDetectionTest extends TabRun {

	@Test
	public void switchesASoundPackForTheHubsMode() {
		MainController main = signIn();
		ActivityController<MyDevicesSoundDetection> screen = open(main);
		MyDevicesSoundDetection shown = screen.get();
		assertTrue(AppRun.visibleTexts(shown).containsAll(Arrays.asList(shown.getString(R.string.cameraactively),
				"Baby Cry", "Aggression", shown.getString(R.string.hubactively), "Smoke/CO", "Glass Breakage")));
		// the hub is in Home, where no pack listens yet
		assertEquals("Off", status(shown, "Baby Cry"));
		assertEquals("Off", status(shown, "Smoke/CO"));

		row(shown, "Baby Cry").findViewById(R.id.tgStatus).performClick();
		assertEquals("On", status(shown, "Baby Cry"));
		AppRun.waitUntil("switched", () -> !shown.isToggleClick);
		assertTrue(pack("2", "S3").EnabledHome);
		assertFalse(pack("2", "S4").EnabledHome);

		ActivityController<MySettingsMainActivity> devices = back(main, screen, R.id.rlbackToHome, MySettingsMainActivity.class);
		click(devices.get(), devices.get().getString(R.string.sounddetection));
		MyDevicesSoundDetection reopened = leaveFor(main, devices, MyDevicesSoundDetection.class).get();
		waitForList(reopened);
		assertEquals("On", status(reopened, "Baby Cry"));
		assertEquals("Off", status(reopened, "Aggression"));
	}

	static ActivityController<MyDevicesSoundDetection> open(MainController main) {
		ActivityController<MyDevicesSoundDetection> screen = openDevicesRow(main, R.string.sounddetection, MyDevicesSoundDetection.class);
		waitForList(screen.get());
		return screen;
	}

	static void waitForList(MyDevicesSoundDetection screen) {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		AppRun.waitUntil("sound packs", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
				&& screen.findViewById(R.id.LayoutSpinner).getVisibility() == View.GONE);
		laidOut(screen);
	}

	static View row(MyDevicesSoundDetection screen, String pack) {
		return (View) find(laidOut(screen), pack).getParent();
	}

	static String status(MyDevicesSoundDetection screen, String pack) {
		return text(row(screen, pack), R.id.tvStatuslist);
	}

	static ManageModeCamerasEntity pack(String device, String id) {
		for (ManageModeCamerasEntity pack : FactoryClass.getInstance().getManageModeSoundpackGSON(device)) {
			if (id.equals(pack.FK_SoundPackID)) {
				return pack;
			}
		}
		throw new AssertionError("no sound pack " + id);
	}
}
