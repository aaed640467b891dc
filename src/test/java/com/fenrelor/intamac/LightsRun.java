package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.HomeScreenItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in as the seeded user and shows MainController's tabs as its host does: each tab's screen
 * is built once and resumed when its tab is shown again, and the screen that was shown is paused.
 * close() sends the app to the background at the end of a test, so that no screen of the run
 * keeps polling the service (and the screens' shared statics) in the next test.
 */
class LightsRun {

	final MainController main;
	private final ActivityController<MainController> mainController;
	private final Map<String, ActivityController<?>> screens = new HashMap<String, ActivityController<?>>();
	private ActivityController<?> shown;

	LightsRun() {
		final LoginActivity login = AppRun.startAtLogin();
		((EditText) login.findViewById(R.id.uername)).setText(AppRun.USER);
		((EditText) login.findViewById(R.id.password)).setText(AppRun.PASSWORD);
		((Button) login.findViewById(R.id.button)).performClick();
		AppRun.waitUntil("MainController started", () -> shadowOf(login).peekNextStartedActivity() != null);
		mainController = Robolectric.buildActivity(MainController.class, shadowOf(login).getNextStartedActivity()).setup();
		main = mainController.get();
		show(HomeActivity.class);
	}

	/** The text of the latest toast, plain or in the app's toast layout (UIControls.showToast). */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null || toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) toast.getView().findViewById(R.id.tvToastHeader)).getText().toString();
	}

	/** Taps the home screen's tile with this tag and shows the screen that it opens. */
	<T extends Activity> T tile(final String tag, Class<T> cls) {
		final GridView grid = show(HomeActivity.class).findViewById(R.id.gridView);
		AppRun.waitUntil("the " + tag + " tile", () -> position(grid, tag) >= 0);
		int i = position(grid, tag);
		grid.performItemClick(grid.getChildAt(i), i, i);
		return show(cls);
	}

	private static int position(GridView grid, String tag) {
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			if (tag.equals(((HomeScreenItem) grid.getAdapter().getItem(i)).getTagName())) {
				return i;
			}
		}
		return -1;
	}

	/** MainController is back at the front after an activity that it started has finished. */
	void backToMain() {
		shown.pause();
		shown.resume();
	}

	/** The screen of the current tab, which must be cls. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T show(Class<T> cls) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = (ActivityController<T>) screens.get(cls.getName());
		if (screen != null && screen == shown) {
			return screen.get();
		}
		if (shown != null) {
			shown.pause();
		}
		if (screen == null) {
			screen = Robolectric.buildActivity(cls, intent);
			shadowOf(screen.get()).setParent(main);
			screen.setup();
			screens.put(cls.getName(), screen);
		} else {
			screen.resume();
		}
		shown = screen;
		return screen.get();
	}

	/** Pauses the shown screen and MainController, then lets the replies under way arrive. */
	void close() throws InterruptedException {
		shown.pause();
		mainController.pause();
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(25)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
