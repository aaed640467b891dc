/*
 * Drives the camera settings screens end to end through the app's own buttons: the camera list, a
 * camera's details, its advanced settings, their dialogs and the motion area crop. Values changed
 * on screen are checked at the service through FactoryClass and AppRun.serviceGet. Each static
 * helper opens one screen and waits until that screen's fetch has landed. save and returnFrom
 * remember the settings object held before the action and wait for a different one, because saving
 * or resuming fetches again. The tests also read static state of the app, such as
 * MySettingsAdvancedCamera.motionDetectionAxis, IsVideoStandard and isSaveActivate.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jaldevia.entities.AdvancedCameraEntity;
import com.jaldevia.model.FactoryClass;

import me.littlecheesecake.croplayout.model.ScalableBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Camera settings: the camera list, a camera's details (rename, flip), its advanced settings with
 * their dialogs, and the motion area box.
 */
public class CameraSettingsTest extends RunsApp {

	@Test
	public void renamesFlipsAndSetsMotionSensitivityAndArea() {
		MainController main = AppRun.signIn();
		MySettingsCameras cameras = openCameras(main);
		assertTrue(AppRun.visibleTexts(cameras).containsAll(Arrays.asList("Front", "Garden")));

		MySettingsCameraDetails details = openDetails(main, cameras, "Front");
		rename(details, "Driveway");
		assertEquals("Driveway", FactoryClass.getInstance().getSingleCameraDetailsGSON().DevicePosition);

		details.findViewById(R.id.btnflip).performClick();
		// The details screen's flag turns true once the flip request has finished.
		AppRun.waitUntil("flip done", () -> details.flag);
		// Reads the raw JSON of camera 2 at the service, so the check is on the stored record and
		// not on the app's copy.
		assertTrue(AppRun.serviceGet("properties/P1/devices/cameras/2").contains("\"VideoFlipped\":true"));

		MySettingsAdvancedCamera settings = openAdvanced(main, details);
		assertEquals("On", AppRun.text(settings, R.id.txtStatusMotionDetector));
		settings.findViewById(R.id.tgMotionDetectorStatus).performClick();
		// isToggleClick clearing marks the end of the toggle's request; after it, neither the away
		// nor the night enable flag of camera 2 may be set.
		AppRun.waitUntil("motion detection off", () -> !settings.isToggleClick);
		assertFalse(ManageModeTest.camera(2).EnabledAway || ManageModeTest.camera(2).EnabledNight);

		settings.findViewById(R.id.rlSensitivityFull).performClick();
		DialogBox box = dialog(settings, DialogBox.class);
		((ListView) box.findViewById(R.id.lvDialogChoices)).performItemClick(null, 4, 4);
		returnFrom(box, settings);
		assertEquals("5", AppRun.text(settings, R.id.txtSensitivityStatus));
		save(settings);
		assertEquals(5, FactoryClass.getInstance().getAdvancedCameraDetailsGSON("2").MotionSensitivity);

		// the box covers the whole grid; its top left corner is dragged to column 5, row 13
		MotionAreaCrop crop = openMotionArea(main, settings);
		// The box starts covering the full 0 to 990 range on both axes.
		assertBox(crop, 0, 0, 990, 990);
		// The drag starts at the box's top-left corner and ends at x = 5 * 45 = 225 and y = 990 -
		// 13 * 55 = 275, in the box's 990-unit scale; drag converts these to view pixels.
		drag(crop, 0, 0, 5 * 45, 990 - 13 * 55);
		crop.btnSave.performClick();
		crop.btnOk.performClick();
		// The stored area lists corners as column,row pairs: (5,0), (5,13), (22,13) and (22,0).
		// The value 22 is 990 / 45, the right edge. Rows count up from the bottom, so row 13
		// corresponds to y = 275.
		AppRun.waitUntil("area saved", () -> "5,0,5,13,22,13,22,0".equals(MySettingsAdvancedCamera.motionDetectionAxis));
		assertEquals("5,0,5,13,22,13,22,0", FactoryClass.getInstance().getAdvancedCameraDetailsGSON("2").MotionArea);

		// back on the settings, they are fetched again and the box is drawn from them
		AdvancedCameraEntity shown = settings.mAdvancedCameraModelApi;
		AppRun.waitForTab(main, MySettingsAdvancedCamera.class);
		waitForSettings(settings, shown);
		assertEquals("5", AppRun.text(settings, R.id.txtSensitivityStatus));
		assertEquals("Off", AppRun.text(settings, R.id.txtStatusMotionDetector));
		// The reopened crop draws the box from the stored area: left edge 225, top 275, right and
		// bottom still 990.
		assertBox(openMotionArea(main, settings), 5 * 45, 990 - 13 * 55, 990, 990);

		// back at the list, the camera has its new name from the service
		AppRun.back(main, crop, MySettingsAdvancedCamera.class);
		AppRun.back(main, settings, MySettingsCameraDetails.class);
		AppRun.waitUntil("details", () -> details.flag);
		AppRun.back(main, details, MySettingsCameras.class);
		// The list is laid out again before its texts are read, so rows bound after the reload are
		// included.
		AppRun.waitUntil("list reloaded", () -> cameras.flag && AppRun.visibleTexts(AppRun.laidOut(cameras)).contains("Driveway"));
		assertTrue(AppRun.visibleTexts(cameras).contains("Garden"));
	}

	@Test
	public void renameAcceptsOnlyLettersDigitsSpacesAndHyphens() {
		MainController main = AppRun.signIn();
		MySettingsCameraDetails screen = openDetails(main, openCameras(main), "Garden");
		screen.findViewById(R.id.txtRename).performClick();
		((EditText) screen.findViewById(R.id.EdttxtCameraName)).setText("  ");
		screen.findViewById(R.id.txtRename).performClick();
		assertEquals(screen.getString(R.string.entercameraname), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.EdttxtCameraName)).setText("Cam_1");
		screen.findViewById(R.id.txtRename).performClick();
		assertEquals(screen.getString(R.string.namesconsistofalphanum), ShadowToast.getTextOfLatestToast());
		// The button still reads "done", so the screen stays in edit mode after a refused name.
		assertEquals(screen.getString(R.string.done), AppRun.text(screen, R.id.txtRename));
		AppRun.waitUntil("idle", () -> true);
		assertEquals("Garden", FactoryClass.getInstance().getSingleCameraDetailsGSON().DevicePosition);
	}

	@Test
	public void saveSendsOnlyWhatTheDialogsKept() {
		MainController main = AppRun.signIn();
		// the Garden camera has no mode settings at the service
		assertEquals(200, FactoryClass.getInstance().executeDeleteRequestGSON(
				FactoryClass.ApiUrl + AppRun.USER + "/properties/P1/modesettings/3"));
		MySettingsAdvancedCamera advanced = openAdvanced(main, openDetails(main, openCameras(main), "Garden"));
		// nothing waits to be saved, and the motion toggle, with nothing to send, turns back
		assertFalse(advanced.findViewById(R.id.btnSave).isEnabled());
		advanced.findViewById(R.id.tgMotionDetectorStatus).performClick();
		AppRun.waitUntil("the toggle back", () -> AppRun.text(advanced, R.id.txtStatusMotionDetector).equals("Off"));

		// a cancelled choice changes nothing
		advanced.findViewById(R.id.btnVideoStandard).performClick();
		DialogBox box = dialog(advanced, DialogBox.class);
		// The dialog opens with the first choice checked.
		assertEquals(0, ((ListView) box.findViewById(R.id.lvDialogChoices)).getCheckedItemPosition());
		box.findViewById(R.id.btnDialogCancel).performClick();
		returnFrom(box, advanced);
		// Cancel leaves both static flags false and the status text unchanged.
		assertFalse(MySettingsAdvancedCamera.IsVideoStandard);
		assertFalse(MySettingsAdvancedCamera.isSaveActivate);
		assertEquals(advanced.getString(R.string.high), AppRun.text(advanced, R.id.txtVideostandardStatus));

		// the image quality bars start from the camera's values and OK keeps the new ones
		advanced.findViewById(R.id.btnImageQuality).performClick();
		DialogSeekbarAlert bars = dialog(advanced, DialogSeekbarAlert.class);
		SeekBar brightness = (SeekBar) bars.findViewById(R.id.sbBrightness);
		// Brightness starts at 50, the camera's own value.
		assertEquals(50, brightness.getProgress());
		brightness.setProgress(80);
		((SeekBar) bars.findViewById(R.id.sbSharpness)).setProgress(20);
		bars.findViewById(R.id.btnSeekbarOk).performClick();
		returnFrom(bars, advanced);
		assertFalse(MySettingsAdvancedCamera.IsVideoStandard);
		// OK on the bars raises isSaveActivate but leaves the video standard flag false.
		assertTrue(MySettingsAdvancedCamera.isSaveActivate);
		save(advanced);

		AdvancedCameraEntity stored = FactoryClass.getInstance().getAdvancedCameraDetailsGSON("3");
		assertEquals(80, stored.Brightness);
		assertEquals(20, stored.Sharpness);
		// Contrast was not touched in the dialog and keeps its value of 50.
		assertEquals(50, stored.Contrast);
		// StreamingSetting is sent unchanged, because the cancelled video standard dialog kept
		// nothing.
		assertEquals(1, stored.StreamingSetting);
	}

	// ---- the program's path to the screens ----

	/** Home's My Devices tile, then the Cameras row. */
	static MySettingsCameras openCameras(MainController main) {
		// The Cameras row is found by its label in the My Devices list. The test waits for both
		// the screen's flag and the adapter, then lays the screen out so that visibleTexts can
		// read its rows.
		MySettingsCameras cameras = AppRun.deviceRow(main, main.getString(R.string.camera), MySettingsCameras.class);
		ExpandableListView list = (ExpandableListView) cameras.findViewById(R.id.lvExp);
		AppRun.waitUntil("cameras", () -> cameras.flag && list.getExpandableListAdapter() != null);
		AppRun.laidOut(cameras);
		return cameras;
	}

	static MySettingsCameraDetails openDetails(MainController main, MySettingsCameras cameras, String name) {
		// The camera is picked by its visible name. A non-empty MAC text shows that its details
		// have been fetched, and the header check confirms the right camera opened.
		AppRun.click(cameras, name);
		MySettingsCameraDetails details = AppRun.currentTab(main, MySettingsCameraDetails.class);
		AppRun.waitUntil("details", () -> details.flag && !AppRun.text(details, R.id.txtMAC).isEmpty());
		assertEquals(name, AppRun.text(details, R.id.tvHomeviewHeader));
		return details;
	}

	static MySettingsAdvancedCamera openAdvanced(MainController main, MySettingsCameraDetails details) {
		details.findViewById(R.id.btnAdvanced).performClick();
		MySettingsAdvancedCamera advanced = AppRun.currentTab(main, MySettingsAdvancedCamera.class);
		// Passing null means that any fetched settings object satisfies the wait.
		waitForSettings(advanced, null);
		return advanced;
	}

	static MotionAreaCrop openMotionArea(MainController main, MySettingsAdvancedCamera advanced) {
		advanced.findViewById(R.id.rlMotionArea).performClick();
		MotionAreaCrop crop = AppRun.currentTab(main, MotionAreaCrop.class);
		// A hidden spinner marks the end of the thumbnail fetch; the crop is then laid out so the
		// box has real view sizes.
		AppRun.waitUntil("thumbnail", () -> crop.LayoutSpinner.getVisibility() != View.VISIBLE);
		assertNotNull("the camera's thumbnail", crop.imageView.getBackground());
		AppRun.laidOut(crop);
		return crop;
	}

	/** Waits until the screen shows settings fetched after the given ones (null: any fetch). */
	static void waitForSettings(MySettingsAdvancedCamera screen, AdvancedCameraEntity before) {
		// Four conditions must all hold. A settings object must be present, and it must be a
		// different object from before, which is a reference check. The cache must hold that same
		// object, and the spinner must be gone. With before set to null, the second condition
		// follows from the first.
		AppRun.waitUntil("settings", () -> screen.mAdvancedCameraModelApi != null
				&& screen.mAdvancedCameraModelApi != before
				&& screen.mAdvancedCameraCache == screen.mAdvancedCameraModelApi
				&& screen.findViewById(R.id.LayoutSpinner).getVisibility() == View.GONE);
	}

	static void rename(MySettingsCameraDetails screen, String name) {
		// The first click enters edit mode and the second submits the new name; flag then marks
		// that the rename request has finished.
		screen.findViewById(R.id.txtRename).performClick();
		((EditText) screen.findViewById(R.id.EdttxtCameraName)).setText(name);
		screen.findViewById(R.id.txtRename).performClick();
		AppRun.waitUntil("renamed", () -> screen.flag);
		assertEquals(name, AppRun.text(screen, R.id.tvHomeviewHeader));
	}

	static void save(MySettingsAdvancedCamera screen) {
		// The settings object from before the click lets the wait detect the fetch made after
		// saving.
		AdvancedCameraEntity before = screen.mAdvancedCameraModelApi;
		screen.findViewById(R.id.btnSave).performClick();
		waitForSettings(screen, before);
	}

	/** The dialog that the screen started, built; the screen pauses under it, as on a device. */
	static <T extends Activity> T dialog(Activity under, Class<T> cls) {
		// The started dialog is built and laid out before it is returned, so its lists and bars
		// can be read at once.
		T dialog = AppRun.next(under, cls);
		AppRun.laidOut(dialog);
		return dialog;
	}

	/** The dialog has finished; the screen under it resumes and fetches its settings again. */
	static void returnFrom(Activity dialog, MySettingsAdvancedCamera under) {
		// The dialog must already be finishing, or the screen under it would not resume.
		assertTrue(dialog.isFinishing());
		AdvancedCameraEntity before = under.mAdvancedCameraModelApi;
		AppRun.returnFrom(dialog);
		waitForSettings(under, before);
	}

	static void drag(MotionAreaCrop crop, int fromX, int fromY, int toX, int toY) {
		View view = crop.imageView;
		// These are view pixels per box unit. For example, a view 495 px wide gives sx = 0.5, so
		// box x = 225 becomes 112.5 px.
		float sx = view.getWidth() / 990f;
		float sy = view.getHeight() / 990f;
		// All three events share one down time and are spaced 10 ms apart, so they form a single
		// gesture.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * sx, fromY * sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX * sx, toY * sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX * sx, toY * sy, 0));
	}

	static void assertBox(MotionAreaCrop crop, int x1, int y1, int x2, int y2) {
		ScalableBox box = crop.image.getBox();
		// Comparing all four edges as one string makes a failure show the whole box.
		assertEquals(x1 + "," + y1 + "," + x2 + "," + y2, box.getX1() + "," + box.getY1() + "," + box.getX2() + "," + box.getY2());
	}
}
