package com.fenrelor.intamac;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.HomeScreenItem;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInService;

/**
 * Steps shared by the device screens' tests: signing in, opening the device screens the way the
 * user does, reading list rows and the app's toasts, and reading what the stand-in service holds.
 */
class DevicesRun {

	private static HomeActivity home;

	/** Signs in as the seeded user and waits for the home screen's My devices tile. */
	static MainController signIn() {
		LoginActivity login = AppRun.startAtLogin();
		((EditText) login.findViewById(R.id.uername)).setText(AppRun.USER);
		((EditText) login.findViewById(R.id.password)).setText(AppRun.PASSWORD);
		((Button) login.findViewById(R.id.button)).performClick();
		MainController main = AppRun.next(login, MainController.class);
		home = AppRun.currentTab(main, HomeActivity.class);
		AppRun.waitUntil("home tiles", () -> tile(home, "mydevices") >= 0);
		return main;
	}

	private static int tile(HomeActivity home, String tag) {
		GridView grid = home.findViewById(R.id.gridView);
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			if (((HomeScreenItem) grid.getAdapter().getItem(i)).getTagName().equals(tag)) {
				return i;
			}
		}
		return -1;
	}

	/** Clicks the tile with this tag on the home screen of the sign-in, and builds the screen that it opens. */
	static <T extends Activity> T fromHome(MainController main, String tag, Class<T> cls) {
		int at = tile(home, tag);
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, at, at);
		return AppRun.currentTab(main, cls);
	}

	/** Clicks the row of that kind on the device list and builds the screen that it opens. */
	static <T extends Activity> T fromDeviceList(MainController main, MySettingsMainActivity devices, String row, Class<T> cls) {
		AppRun.waitUntil("device row " + row, () -> rows(devices).contains(row));
		ListView list = devices.getListView();
		View view = list.getAdapter().getView(rows(devices).indexOf(row), null, list);
		view.findViewById(R.id.layout_row).performClick();
		return AppRun.currentTab(main, cls);
	}

	/** Clicks the screen's back button and builds the screen that it returns to. */
	static <T extends Activity> T back(MainController main, Activity screen, Class<T> cls) {
		View back = screen.findViewById(R.id.rlbackToHome);
		(back != null ? back : screen.findViewById(R.id.rlbackToDevices)).performClick();
		return AppRun.currentTab(main, cls);
	}

	/** The first text of each row of a list screen, as its adapter binds it. */
	static List<String> rows(ListActivity screen) {
		List<String> rows = new ArrayList<String>();
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			List<String> texts = texts(adapter.getView(i, null, list));
			rows.add(texts.isEmpty() ? "" : texts.get(0));
		}
		return rows;
	}

	/** Each row's texts joined by spaces, for a row's name together with its state. */
	static List<String> rowTexts(ListActivity screen) {
		List<String> rows = new ArrayList<String>();
		ListView list = screen.getListView();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))).trim());
		}
		return rows;
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Clicks the row whose first text is name, as the user taps it. */
	static void clickRow(ListActivity screen, String name) {
		int at = rows(screen).indexOf(name);
		ListView list = screen.getListView();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	/** The shown view with this text. */
	static TextView shown(Activity screen, String text) {
		TextView view = find(screen.getWindow().getDecorView(), text);
		assertNotNull("no '" + text + "' on " + screen.getClass().getSimpleName(), view);
		return view;
	}

	private static TextView find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types a name in a name screen's field as the user does: Rename, the field, Done. */
	static void rename(Activity screen, int field, String name) {
		if (find(screen.getWindow().getDecorView(), "Done") == null) {
			shown(screen, "Rename").performClick();
		}
		EditText edit = screen.findViewById(field);
		edit.requestFocus();
		// Robolectric keeps the activity's current focus apart from the views' focus
		Shadows.shadowOf(screen).setCurrentFocus(edit);
		edit.setText(name);
		ShadowToast.reset();
		shown(screen, "Done").performClick();
	}

	/** The text of the latest toast, plain or with the app's own toast view; null if none. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null) {
			return ((TextView) toast.getView().findViewById(R.id.tvToastHeader)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * For @After: holds the refresh loops of the screens these tests open at the values that stop
	 * them, waits until no worker thread is in the app's code, then stops the service, so that
	 * nothing of this run reaches the next test.
	 */
	static void stop(StandInService service) {
		try {
			AppRun.waitUntil("the app's worker threads to end", () -> {
				MainController.mrefreshCount = 155;
				HomeActivity.serviceRefresh = 105;
				FactoryClass.isHomeFlag = true;
				MySettingsMainActivity.mrefreshCount = 206;
				MyDevicesLocksActivity.mrefreshCount = 105;
				MyDevicesSiren.mrefreshCount = 105;
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
					for (StackTraceElement frame : t.getValue()) {
						if (t.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.fenrelor.")) {
							return false;
						}
					}
				}
				return true;
			});
		} finally {
			service.stop();
		}
	}

	/** What the stand-in service answers for a path of the seeded user, read with a token of its own. */
	static String serviceGet(String path) throws Exception {
		String base = System.getProperty("service.url");
		HttpURLConnection token = (HttpURLConnection) new URL(base + "oauth/token").openConnection();
		token.setRequestMethod("POST");
		token.setDoOutput(true);
		try (OutputStream out = token.getOutputStream()) {
			out.write(("grant_type=password&username=" + AppRun.USER + "&password=" + AppRun.PASSWORD)
					.getBytes(StandardCharsets.UTF_8));
		}
		String access;
		try (InputStream in = token.getInputStream()) {
			access = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject().get("access_token").getAsString();
		}
		HttpURLConnection get = (HttpURLConnection) new URL(base + AppRun.USER + "/" + path).openConnection();
		get.setRequestProperty("Authorization", "Bearer " + access);
		if (get.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = get.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
