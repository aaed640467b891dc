package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaldevia.model.HomeScreenItem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInService;

/**
 * The stand-in service for each test, sign-in, the home screen's tiles and the My Devices rows,
 * and tab screens built with their controllers, for the device settings tests.
 */
public class TabRun {

	StandInService service;

	@Before
	public void startService() throws Exception {
		service = AppRun.startService();
	}

	@After
	public void stopService() {
		service.stop();
	}

	static MainController signIn() {
		LoginActivity login = AppRun.startAtLogin();
		((EditText) login.findViewById(R.id.uername)).setText(AppRun.USER);
		((EditText) login.findViewById(R.id.password)).setText(AppRun.PASSWORD);
		login.findViewById(R.id.button).performClick();
		return AppRun.next(login, MainController.class);
	}

	/** Home's header opens the property list; the chosen property's home screen is shown again. */
	static ActivityController<HomeActivity> chooseProperty(MainController main, String name) {
		ActivityController<HomeActivity> home = tab(main, HomeActivity.class);
		AppRun.waitUntil("home", () -> MainController.isFirstClick
				&& home.get().findViewById(R.id.PropertyHomeIcon).getVisibility() == View.VISIBLE);
		home.get().findViewById(R.id.rlpropertyDetails).performClick();
		SelectPropertymain choose = AppRun.next(home.get(), SelectPropertymain.class);
		home.pause();
		ListView list = (ListView) choose.findViewById(android.R.id.list);
		AppRun.waitUntil("properties", () -> find(laidOut(choose), name) != null);
		View row = find(list, name);
		list.performItemClick(row, list.getPositionForView(row), list.getPositionForView(row));
		assertTrue(choose.isFinishing());
		home.resume();
		AppRun.waitUntil("home of " + name, () -> MainController.isFirstClick
				&& text(home.get(), R.id.propertyHeaderTitle).startsWith(name));
		return home;
	}

	/** The home screen, once its tiles are shown. */
	static HomeActivity home(MainController main) {
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		GridView tiles = (GridView) home.findViewById(R.id.gridView);
		AppRun.waitUntil("home tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 3);
		return home;
	}

	/** Home's My Devices tile, then the row with the given text, and the screen it opens. */
	static <T extends Activity> ActivityController<T> openDevicesRow(MainController main, int row, Class<T> cls) {
		GridView tiles = (GridView) home(main).findViewById(R.id.gridView);
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			if ("mydevices".equals(((HomeScreenItem) tiles.getAdapter().getItem(i)).getTagName())) {
				tiles.performItemClick(null, i, i);
			}
		}
		MySettingsMainActivity devices = tab(main, MySettingsMainActivity.class).get();
		String text = devices.getString(row);
		AppRun.waitUntil("devices", () -> find(laidOut(devices), text) != null);
		click(devices, text);
		return tab(main, cls);
	}

	/** Clicks the screen's back view and builds the screen that it goes back to. */
	static <T extends Activity> ActivityController<T> back(MainController main, ActivityController<? extends Activity> from, int id, Class<T> cls) {
		from.get().findViewById(id).performClick();
		return leaveFor(main, from, cls);
	}

	// ---- the host's part ----

	/**
	 * The screen that the tab switch asked for, built from the tab's Intent with MainController as
	 * its parent; the screen left behind pauses, as the tab host's activity manager does.
	 */
	static <T extends Activity> ActivityController<T> leaveFor(MainController main, ActivityController<? extends Activity> left, Class<T> cls) {
		left.pause();
		return tab(main, cls);
	}

	/**
	 * Like AppRun.currentTab, but keeps the controller. The tab's content stands for the screen
	 * with a plain view: MainController animates the tab's current view, and a screen's own window
	 * cannot take that under Robolectric.
	 */
	static <T extends Activity> ActivityController<T> tab(MainController main, Class<T> cls) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		shadowOf(controller.get()).setParent(main);
		controller.setup();
		spec.setContent(tag -> new View(main));
		return controller;
	}

	static View laidOut(Activity screen) {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 4000);
		return root;
	}

	/** Clicks the row, the nearest clickable view around the shown text. */
	static void click(Activity screen, String text) {
		View found = find(laidOut(screen), text);
		assertNotNull("no " + text + " shown", found);
		while (!found.hasOnClickListeners()) {
			found = (View) found.getParent();
		}
		found.performClick();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
