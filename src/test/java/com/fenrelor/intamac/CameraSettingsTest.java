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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * Camera settings: the camera list, a camera's details (rename, flip), its advanced settings with
 * their dialogs, and the motion area box.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest extends TabRun {

	static {
		// The host's part: on Android, URLConnection.getContent() hands back the body's stream
		// whatever its type, where the JVM's desktop module turns an image into an ImageProducer.
		try {
			URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier sandbox of this JVM
		}
	}

	@Test
	public void renamesFlipsAndSetsMotionSensitivityAndArea() {
		MainController main = signIn();
		MySettingsCameras cameras = openCameras(main).get();
		assertTrue(AppRun.visibleTexts(cameras).containsAll(Arrays.asList("Front", "Garden")));

		ActivityController<MySettingsCameraDetails> details = openDetails(main, cameras, "Front");
		rename(details.get(), "Driveway");
		assertEquals("Driveway", FactoryClass.getInstance().getSingleCameraDetailsGSON().DevicePosition);

		MySettingsCameraDetails shown = details.get();
		shown.findViewById(R.id.btnflip).performClick();
		AppRun.waitUntil("flip done", () -> shown.flag);
		assertTrue(FactoryClass.getInstance().executeRequestGSON(cameraUrl("2")).responseMessage
				.contains("\"VideoFlipped\":true"));

		ActivityController<MySettingsAdvancedCamera> advanced = openAdvanced(main, details);
		MySettingsAdvancedCamera settings = advanced.get();
		assertEquals("On", text(settings, R.id.txtStatusMotionDetector));
		settings.findViewById(R.id.tgMotionDetectorStatus).performClick();
		AppRun.waitUntil("motion detection off", () -> !settings.isToggleClick);
		assertFalse(ManageModeTest.camera(2).EnabledAway || ManageModeTest.camera(2).EnabledNight);

		settings.findViewById(R.id.rlSensitivityFull).performClick();
		DialogBox box = dialog(advanced, DialogBox.class);
		((ListView) box.findViewById(R.id.lvDialogChoices)).performItemClick(null, 4, 4);
		returnFrom(box, advanced);
		assertEquals("5", text(advanced.get(), R.id.txtSensitivityStatus));
		save(advanced.get());
		assertEquals(5, FactoryClass.getInstance().getAdvancedCameraDetailsGSON("2").MotionSensitivity);

		// the box covers the whole grid; its top left corner is dragged to column 5, row 13
		ActivityController<MotionAreaCrop> crop = openMotionArea(main, advanced);
		assertBox(crop.get(), 0, 0, 990, 990);
		drag(crop.get(), 0, 0, 5 * 45, 990 - 13 * 55);
		crop.get().btnSave.performClick();
		crop.get().btnOk.performClick();
		AppRun.waitUntil("area saved", () -> "5,0,5,13,22,13,22,0".equals(MySettingsAdvancedCamera.motionDetectionAxis));
		assertEquals("5,0,5,13,22,13,22,0", FactoryClass.getInstance().getAdvancedCameraDetailsGSON("2").MotionArea);

		advanced = leaveFor(main, crop, MySettingsAdvancedCamera.class);
		waitForSettings(advanced.get(), null);
		assertEquals("5", text(advanced.get(), R.id.txtSensitivityStatus));
		assertEquals("Off", text(advanced.get(), R.id.txtStatusMotionDetector));
		assertBox(openMotionArea(main, advanced).get(), 5 * 45, 990 - 13 * 55, 990, 990);

		// back at the list, the camera has its new name from the service
		details = back(main, advanced, R.id.rlbackToHome, MySettingsCameraDetails.class);
		MySettingsCameraDetails reopened = details.get();
		AppRun.waitUntil("details", () -> reopened.flag);
		cameras = back(main, details, R.id.rlbackToHome, MySettingsCameras.class).get();
		MySettingsCameras list = cameras;
		AppRun.waitUntil("list reloaded", () -> list.flag && AppRun.visibleTexts(list).contains("Driveway"));
		assertTrue(AppRun.visibleTexts(list).contains("Garden"));
	}

	@Test
	public void renameAcceptsOnlyLettersDigitsSpacesAndHyphens() {
		MainController main = signIn();
		ActivityController<MySettingsCameraDetails> details = openDetails(main, openCameras(main).get(), "Garden");
		MySettingsCameraDetails screen = details.get();
		screen.findViewById(R.id.txtRename).performClick();
		((EditText) screen.findViewById(R.id.EdttxtCameraName)).setText("  ");
		screen.findViewById(R.id.txtRename).performClick();
		assertEquals(screen.getString(R.string.entercameraname), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.EdttxtCameraName)).setText("Cam_1");
		screen.findViewById(R.id.txtRename).performClick();
		assertEquals(screen.getString(R.string.namesconsistofalphanum), ShadowToast.getTextOfLatestToast());
		assertEquals(screen.getString(R.string.done), text(screen, R.id.txtRename));
		AppRun.waitUntil("idle", () -> true);
		assertEquals("Garden", FactoryClass.getInstance().getSingleCameraDetailsGSON().DevicePosition);
	}

	@Test
	public void saveSendsOnlyWhatTheDialogsKept() {
		MainController main = signIn();
		ActivityController<MySettingsAdvancedCamera> advanced = openAdvanced(main,
				openDetails(main, openCameras(main).get(), "Garden"));

		// a cancelled choice changes nothing
		advanced.get().findViewById(R.id.btnVideoStandard).performClick();
		DialogBox box = dialog(advanced, DialogBox.class);
		assertEquals(0, ((ListView) box.findViewById(R.id.lvDialogChoices)).getCheckedItemPosition());
		box.findViewById(R.id.btnDialogCancel).performClick();
		returnFrom(box, advanced);
		assertFalse(MySettingsAdvancedCamera.IsVideoStandard);
		assertFalse(MySettingsAdvancedCamera.isSaveActivate);
		assertEquals(advanced.get().getString(R.string.high), text(advanced.get(), R.id.txtVideostandardStatus));

		// the image quality bars start from the camera's values and OK keeps the new ones
		advanced.get().findViewById(R.id.btnImageQuality).performClick();
		DialogSeekbarAlert bars = dialog(advanced, DialogSeekbarAlert.class);
		SeekBar brightness = (SeekBar) bars.findViewById(R.id.sbBrightness);
		assertEquals(50, brightness.getProgress());
		brightness.setProgress(80);
		((SeekBar) bars.findViewById(R.id.sbSharpness)).setProgress(20);
		bars.findViewById(R.id.btnSeekbarOk).performClick();
		returnFrom(bars, advanced);
		assertFalse(MySettingsAdvancedCamera.IsVideoStandard);
		assertTrue(MySettingsAdvancedCamera.isSaveActivate);
		save(advanced.get());

		AdvancedCameraEntity stored = FactoryClass.getInstance().getAdvancedCameraDetailsGSON("3");
		assertEquals(80, stored.Brightness);
		assertEquals(20, stored.Sharpness);
		assertEquals(50, stored.Contrast);
		assertEquals(1, stored.StreamingSetting);
	}

	// ---- the program's path to the screens ----

	/** Home's My Devices tile, then the Cameras row. */
	static ActivityController<MySettingsCameras> openCameras(MainController main) {
		ActivityController<MySettingsCameras> cameras = openDevicesRow(main, R.string.camera, MySettingsCameras.class);
		ExpandableListView list = (ExpandableListView) cameras.get().findViewById(R.id.lvExp);
		AppRun.waitUntil("cameras", () -> cameras.get().flag && list.getExpandableListAdapter() != null);
		laidOut(cameras.get());
		return cameras;
	}

	static ActivityController<MySettingsCameraDetails> openDetails(MainController main, MySettingsCameras cameras, String name) {
		click(cameras, name);
		ActivityController<MySettingsCameraDetails> details = tab(main, MySettingsCameraDetails.class);
		AppRun.waitUntil("details", () -> details.get().flag && !text(details.get(), R.id.txtMAC).isEmpty());
		assertEquals(name, text(details.get(), R.id.tvHomeviewHeader));
		return details;
	}

	static ActivityController<MySettingsAdvancedCamera> openAdvanced(MainController main, ActivityController<MySettingsCameraDetails> details) {
		details.get().findViewById(R.id.btnAdvanced).performClick();
		ActivityController<MySettingsAdvancedCamera> advanced = leaveFor(main, details, MySettingsAdvancedCamera.class);
		waitForSettings(advanced.get(), null);
		return advanced;
	}

	static ActivityController<MotionAreaCrop> openMotionArea(MainController main, ActivityController<MySettingsAdvancedCamera> advanced) {
		advanced.get().findViewById(R.id.rlMotionArea).performClick();
		ActivityController<MotionAreaCrop> crop = leaveFor(main, advanced, MotionAreaCrop.class);
		AppRun.waitUntil("thumbnail", () -> crop.get().LayoutSpinner.getVisibility() != View.VISIBLE);
		assertNotNull("the camera's thumbnail", crop.get().imageView.getBackground());
		laidOut(crop.get());
		return crop;
	}

	/** Waits until the screen shows settings fetched after the given ones (null: any fetch). */
	static void waitForSettings(MySettingsAdvancedCamera screen, AdvancedCameraEntity before) {
		AppRun.waitUntil("settings", () -> screen.mAdvancedCameraModelApi != null
				&& screen.mAdvancedCameraModelApi != before
				&& screen.mAdvancedCameraCache == screen.mAdvancedCameraModelApi
				&& screen.findViewById(R.id.LayoutSpinner).getVisibility() == View.GONE);
	}

	static void rename(MySettingsCameraDetails screen, String name) {
		screen.findViewById(R.id.txtRename).performClick();
		((EditText) screen.findViewById(R.id.EdttxtCameraName)).setText(name);
		screen.findViewById(R.id.txtRename).performClick();
		AppRun.waitUntil("renamed", () -> screen.flag);
		assertEquals(name, text(screen, R.id.tvHomeviewHeader));
	}

	static void save(MySettingsAdvancedCamera screen) {
		AdvancedCameraEntity before = screen.mAdvancedCameraModelApi;
		screen.findViewById(R.id.btnSave).performClick();
		waitForSettings(screen, before);
	}

	/** The dialog that the screen started, built; the screen pauses under it, as on a device. */
	static <T extends Activity> T dialog(ActivityController<? extends Activity> under, Class<T> cls) {
		T dialog = AppRun.next(under.get(), cls);
		under.pause();
		laidOut(dialog);
		return dialog;
	}

	static void returnFrom(Activity dialog, ActivityController<MySettingsAdvancedCamera> under) {
		assertTrue(dialog.isFinishing());
		AdvancedCameraEntity before = under.get().mAdvancedCameraModelApi;
		under.resume();
		waitForSettings(under.get(), before);
	}

	static void drag(MotionAreaCrop crop, int fromX, int fromY, int toX, int toY) {
		View view = crop.imageView;
		float sx = view.getWidth() / 990f;
		float sy = view.getHeight() / 990f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * sx, fromY * sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX * sx, toY * sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX * sx, toY * sy, 0));
	}

	static void assertBox(MotionAreaCrop crop, int x1, int y1, int x2, int y2) {
		ScalableBox box = crop.image.getBox();
		assertEquals(x1 + "," + y1 + "," + x2 + "," + y2, box.getX1() + "," + box.getY1() + "," + box.getX2() + "," + box.getY2());
	}

	static String cameraUrl(String seq) {
		return FactoryClass.ApiUrl + AppRun.USER + "/properties/P1/devices/cameras/" + seq;
	}
}
