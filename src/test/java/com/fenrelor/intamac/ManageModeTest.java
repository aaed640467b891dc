/*
 * Checks the manage modes screen, reached by a long press on a home mode button and a tap on the
 * bar it shows. open expands each collapsed group by clicking its header, so rows of every group
 * are laid out and can be found by their text. After each mode change or toggle, waitForList waits
 * until the buttons, spinner, adapter and toggles show that the reload is done. A row's status is
 * read from tvStatuslist in the parent of its name text. Service state is read back through
 * FactoryClass in camera() and through SoundDetectionTest.pack.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.model.FactoryClass;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ManageModeTest extends RunsApp {

	@Test
	public void switchesACameraAndASoundPackForAway() {
		MainController main = AppRun.signIn();
		// the Cabin is in Away, where only the Home button can be pressed
		MangeModeActivity screen = open(main, AppRun.chooseProperty(main, "Cabin"), R.id.btnHome);
		String babyCry = screen.getString(R.string.babycry);
		String gunShot = screen.getString(R.string.gunshot);
		// Two cameras and two sound packs; each state list follows this order.
		List<String> rows = Arrays.asList("Porch", "Jetty", babyCry, gunShot);

		// the screen opens on Home; Night shows the DISARMED column
		assertEquals(Arrays.asList("Off", "Off", "Off", "Off"), states(screen, rows));
		// Each mode switch reloads the lists, so states are read only after waitForList.
		mode(screen, R.id.btnNight);
		assertEquals(Arrays.asList("On", "Off", "On", "Off"), states(screen, rows));
		mode(screen, R.id.btnAway);
		assertEquals(Arrays.asList("On", "On", "On", "On"), states(screen, rows));

		toggle(screen, "Porch");
		toggle(screen, gunShot);
		// The service must then hold camera 4 off for Away but still on for Night, and pack S6 of
		// device 4 off for Away.
		assertEquals(Arrays.asList("Off", "On", "On", "Off"), states(screen, rows));
		assertFalse(camera(4).EnabledAway);
		assertTrue(camera(4).EnabledNight);
		assertFalse(SoundDetectionTest.pack("4", "S6").EnabledAway);

		// reopened from the home screen, Away shows what the service holds
		MangeModeActivity reopened = open(main, AppRun.back(main, screen, HomeActivity.class), R.id.btnHome);
		mode(reopened, R.id.btnAway);
		assertEquals(Arrays.asList("Off", "On", "On", "Off"), states(reopened, rows));
	}

	@Test
	public void withAHubTheScreenFollowsTheHubsHomeModeAndListsHubPacksFirst() {
		MainController main = AppRun.signIn();
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		// isFirstClick is static; the wait holds until it is set, before any mode button is
		// pressed.
		AppRun.waitUntil("home", () -> MainController.isFirstClick);
		MangeModeActivity screen = open(main, home, R.id.btnHome);
		assertFalse(screen.findViewById(R.id.relativeThree).isShown());
		List<String> rows = Arrays.asList(screen.getString(R.string.hubactively), screen.getString(R.string.smokeco),
				screen.getString(R.string.glassbreakage), screen.getString(R.string.cameraactively),
				screen.getString(R.string.babycry), screen.getString(R.string.aggression));
		List<String> texts = AppRun.visibleTexts(screen);
		// retainAll keeps only the row titles, in screen order, so the equality checks both that
		// all six show and that the hub packs come before the camera packs.
		texts.retainAll(rows);
		assertEquals(rows, texts);
		// Both the Front and Garden cameras read Off in Home.
		assertEquals(Arrays.asList("Off", "Off"), states(screen, Arrays.asList("Front", "Garden")));
	}

	/** A long press on a mode button shows the manage modes bar; a tap on it opens the screen, whose lists are opened. */
	static MangeModeActivity open(MainController main, HomeActivity home, int button) {
		// The mode buttons stay disabled until the modes load, so the long press waits for that.
		AppRun.waitUntil("modes", () -> home.findViewById(button).isEnabled());
		home.findViewById(button).performLongClick();
		home.findViewById(R.id.rlManageModes).performClick();
		MangeModeActivity modes = AppRun.currentTab(main, MangeModeActivity.class);
		waitForList(modes);
		ExpandableListView list = (ExpandableListView) modes.findViewById(R.id.lvExp);
		// Only collapsed groups are clicked, since a click on an expanded header would collapse
		// it; the header is found by the group's text and clicked at its flat list position.
		for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
			if (!list.isGroupExpanded(group)) {
				View view = AppRun.find(AppRun.laidOut(modes), (String) list.getExpandableListAdapter().getGroup(group));
				list.performItemClick(view, list.getPositionForView(view), group);
			}
		}
		// A last layout, so rows of the opened groups exist before callers search for them.
		AppRun.laidOut(modes);
		return modes;
	}

	/** The mode buttons and toggles come back once the lists are reloaded. */
	static void waitForList(MangeModeActivity screen) {
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lvExp);
		// All four must hold together: Away enabled, spinner gone, adapter set, and the first
		// toggle enabled.
		AppRun.waitUntil("mode lists", () -> screen.findViewById(R.id.btnAway).isEnabled()
				&& screen.findViewById(R.id.rlLayoutSpinner).getVisibility() == View.GONE
				&& list.getExpandableListAdapter() != null && enabled(screen));
	}

	static boolean enabled(MangeModeActivity screen) {
		// Only the first tgStatus found is checked; with no toggle at all, the list counts as
		// ready.
		View toggle = AppRun.laidOut(screen).findViewById(R.id.tgStatus);
		return toggle == null || toggle.isEnabled();
	}

	static void mode(MangeModeActivity screen, int button) {
		screen.findViewById(button).performClick();
		waitForList(screen);
	}

	static void toggle(MangeModeActivity screen, String row) {
		row(screen, row).findViewById(R.id.tgStatus).performClick();
		waitForList(screen);
	}

	static View row(MangeModeActivity screen, String name) {
		// The row is the parent of the view whose text matches the name.
		return (View) AppRun.find(AppRun.laidOut(screen), name).getParent();
	}

	static List<String> states(MangeModeActivity screen, List<String> names) {
		String[] states = new String[names.size()];
		for (int i = 0; i < states.length; i++) {
			states[i] = AppRun.text(row(screen, names.get(i)), R.id.tvStatuslist);
		}
		return Arrays.asList(states);
	}

	static ManageModeCamerasEntity camera(int seq) {
		// Fetches the mode settings again through FactoryClass on each call, and fails the test
		// when no camera has this device sequence number.
		for (ManageModeCamerasEntity camera : FactoryClass.getInstance().getManageModeCameraDetailsGSON().manageModeCameraList) {
			if (camera.FK_IntaDeviceSeq == seq) {
				return camera;
			}
		}
		throw new AssertionError("no mode settings for camera " + seq);
	}
}
