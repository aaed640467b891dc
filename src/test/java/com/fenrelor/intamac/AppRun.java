package com.fenrelor.intamac;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.HomeScreenItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import standin.StandInService;

/**
 * Runs the app as its host would, against the stand-in service: starts the service on a free port
 * (the service.url setting), follows the activities that the app starts, and holds MainController's
 * tab screens as its LocalActivityManager would, since Robolectric's TabHost starts no child: the
 * current tab's screen is created and resumed with MainController and shown in its tab content, a
 * screen that a tab switch leaves is paused, and one that it returns to is resumed. stop() ends
 * every screen and waits for the app's worker threads, so that no refresh loop reaches the next
 * test.
 */
public class AppRun {

	public static final String USER = "demo";
	public static final String PASSWORD = "Demo1234";

	/** The screens of this run in start order, each with its tab screens by tag. */
	private static final Map<ActivityController<?>, Map<String, ActivityController<?>>> screens = new LinkedHashMap<>();
	private static final Set<ActivityController<?>> started = new HashSet<>();
	private static final Set<ActivityController<?>> resumed = new HashSet<>();

	static {
		if (System.getProperty("service.url") == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				System.setProperty("service.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// The stand-in serves recordings over https with its own certificate, which this host trusts.
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(StandInService.trustContext().getSocketFactory());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// On Android, URLConnection.getContent() hands back the body's stream whatever its type,
		// where the JVM's desktop module turns an image into an ImageProducer.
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

	/** Starts the stand-in with a fresh seed, as a new process: no screens, no FactoryClass instance. */
	public static StandInService startService() throws IOException {
		screens.clear();
		started.clear();
		resumed.clear();
		FactoryClass.setInstance(null);
		// an earlier test's sign-in leaves the flag that skips the push registration
		FactoryClass.propertychangeflag = false;
		return StandInService.start(System.getProperty("service.url"));
	}

	/** Ends the app's screens, waits for its worker threads, then stops the service (if a test has not). For @After. */
	public static void stop(StandInService service) {
		try {
			endScreens();
		} finally {
			if (service != null) {
				service.stop();
			}
		}
	}

	/** Runs the main looper until the condition holds; worker threads post their replies there. */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(25);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/** Starts the app at its launcher, as a new start would (the stored data stays). */
	public static SplashActivity start() {
		endScreens();
		FactoryClass.setInstance(null);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
		screens.put(splash, new LinkedHashMap<>());
		resume(splash.create());
		return splash.get();
	}

	/** Starts the app at its launcher and follows it to the login screen. */
	public static LoginActivity startAtLogin() {
		return next(start(), LoginActivity.class);
	}

	/** Signs in as the seeded user from a new start; MainController's home tab is built with it. */
	public static MainController signIn() {
		return signIn(startAtLogin());
	}

	public static MainController signIn(LoginActivity login) {
		((EditText) login.findViewById(R.id.uername)).setText(USER);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		login.findViewById(R.id.button).performClick();
		return next(login, MainController.class);
	}

	/**
	 * Waits for the activity that from (or its tab host) starts and builds it; the screen below is
	 * paused, and ended when it has finished.
	 */
	public static <T extends Activity> T next(final Activity from, Class<T> cls) {
		waitUntil(cls.getSimpleName() + " started", () -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && i.getComponent() != null
					&& i.getComponent().getClassName().equals(cls.getName());
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<?> below = controller(from.getParent() != null ? from.getParent() : from);
		if (below != null) {
			pause(below);
		}
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		screens.put(controller, new LinkedHashMap<>());
		controller.create();
		if (controller.get() instanceof TabActivity) {
			tab(controller);
		}
		resume(controller);
		if (below != null && below.get().isFinishing()) {
			end(below);
		}
		return controller.get();
	}

	/** Waits until the screen finishes, ends it and resumes the screen below, which it returns. */
	public static Activity returnFrom(Activity screen) {
		waitUntil(screen.getClass().getSimpleName() + " finished", screen::isFinishing);
		ActivityController<?> top = controller(screen);
		pause(top);
		screens.remove(top);
		ActivityController<?> below = null;
		for (ActivityController<?> c : screens.keySet()) {
			below = c;
		}
		assertNotNull("no screen below " + screen, below);
		resume(below);
		top.close();
		return below.get();
	}

	/** The screen of MainController's current tab, built with MainController as its parent. */
	public static <T extends Activity> T currentTab(MainController main, Class<T> cls) {
		String tag = main.getTabHost().getCurrentTabTag();
		if (!cls.toString().equals(tag)) {
			fail("current tab is " + tag);
		}
		return cls.cast(tab(controller(main)).get());
	}

	/** Opens a screen as the menu and the screens do, then builds it. */
	public static <T extends Activity> T openTab(MainController main, Class<T> cls) {
		main.closeMenuAndStartIntent(cls.toString(), false);
		return currentTab(main, cls);
	}

	/** Waits until the app has switched to the tab of cls, and builds its screen. */
	public static <T extends Activity> T waitForTab(MainController main, Class<T> cls) {
		waitUntil("the tab " + cls.getSimpleName(), () -> main.getTabHost().getCurrentTabTag().equals(cls.toString()));
		return currentTab(main, cls);
	}

	/** The tab screen that the app has gone back to: the one that the host has kept since it showed it. */
	public static <T extends Activity> T backTo(MainController main, T earlier) {
		assertSame(earlier, currentTab(main, earlier.getClass()));
		return earlier;
	}

	/** Clicks the screen's back row and builds the screen that it goes back to. */
	public static <T extends Activity> T back(MainController main, Activity screen, Class<T> cls) {
		View back = screen.findViewById(R.id.rlbackToHome);
		(back != null ? back : screen.findViewById(R.id.rlbackToDevices)).performClick();
		return currentTab(main, cls);
	}

	/** Clicks the home screen's tile with this tag as soon as it shows, and builds the screen that it opens. */
	public static <T extends Activity> T tile(MainController main, String tag, Class<T> cls) {
		GridView tiles = currentTab(main, HomeActivity.class).findViewById(R.id.gridView);
		if (tile(tiles, tag) < 0) {
			waitUntil("the " + tag + " tile", () -> tile(tiles, tag) >= 0);
		}
		int at = tile(tiles, tag);
		tiles.performItemClick(tiles.getChildAt(at), at, at);
		return currentTab(main, cls);
	}

	private static int tile(GridView tiles, String tag) {
		for (int i = 0; tiles.getAdapter() != null && i < tiles.getAdapter().getCount(); i++) {
			if (((HomeScreenItem) tiles.getAdapter().getItem(i)).getTagName().equals(tag)) {
				return i;
			}
		}
		return -1;
	}

	/** Home's My Devices tile, then the device list's row with this text, and the screen that it opens. */
	public static <T extends Activity> T deviceRow(MainController main, String row, Class<T> cls) {
		return deviceRow(main, tile(main, "mydevices", MySettingsMainActivity.class), row, cls);
	}

	public static <T extends Activity> T deviceRow(MainController main, MySettingsMainActivity devices, String row, Class<T> cls) {
		waitUntil("the device row " + row, () -> rows(devices).contains(row));
		ListView list = devices.getListView();
		list.getAdapter().getView(rows(devices).indexOf(row), null, list).findViewById(R.id.layout_row).performClick();
		return currentTab(main, cls);
	}

	/**
	 * Whether the home screen has settled: its refresh loop has counted a second towards the next
	 * refresh with no request running, so no request of the last refreshes (sign-in starts two side
	 * by side) is still on its way.
	 */
	static boolean homeSettled() {
		return !HomeActivity.isExecuted && HomeActivity.serviceRefresh >= 10 && HomeActivity.serviceRefresh < 100;
	}

	/**
	 * Chooses the property from the home screen's header once the screen has settled (a refresh
	 * still on its way would carry the old property's services into the new one), and waits until
	 * the home screen shows it.
	 */
	public static HomeActivity chooseProperty(MainController main, String name) {
		HomeActivity home = currentTab(main, HomeActivity.class);
		waitUntil("the home screen settled", () -> MainController.isFirstClick && homeSettled());
		home.findViewById(R.id.rlpropertyDetails).performClick();
		SelectPropertymain choose = next(home, SelectPropertymain.class);
		ListView list = choose.getListView();
		waitUntil("the property " + name, () -> properties(list).contains(name));
		int at = properties(list).indexOf(name);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		returnFrom(choose);
		waitUntil("the home screen of " + name, () -> MainController.isFirstClick && text(home, R.id.propertyHeaderTitle).startsWith(name + ","));
		return home;
	}

	/**
	 * The host's part for the current tab: the screen that it leaves is paused; the tab's screen is
	 * built once from the tab's Intent and resumed whenever the host is.
	 */
	private static ActivityController<?> tab(ActivityController<?> host) {
		TabActivity main = (TabActivity) host.get();
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
		assertNotNull("no current tab", spec);
		String tag = main.getTabHost().getCurrentTabTag();
		Map<String, ActivityController<?>> tabs = screens.get(host);
		for (Map.Entry<String, ActivityController<?>> t : tabs.entrySet()) {
			if (!t.getKey().equals(tag)) {
				pause(t.getValue());
			}
		}
		ActivityController<?> tab = tabs.get(tag);
		if (tab == null || tab.get().isFinishing()) {
			Intent intent = shadowOf(spec).getContentAsIntent();
			try {
				tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(tab.get()).setParent(main);
			tab.create();
			tabs.put(tag, tab);
		}
		// the tab content shows the screen's window, as TabHost's IntentContentStrategy does
		final View decor = tab.get().getWindow().getDecorView();
		FrameLayout content = (FrameLayout) main.findViewById(android.R.id.tabcontent);
		for (int i = 0; i < content.getChildCount(); i++) {
			content.getChildAt(i).setVisibility(View.GONE);
		}
		if (decor.getParent() == null) {
			content.addView(decor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		decor.setVisibility(View.VISIBLE);
		spec.setContent(t -> decor);
		if (resumed.contains(host)) {
			resume(tab);
		}
		return tab;
	}

	/** Starts a screen the first time; a tab host resumes its current tab's screen, as ActivityGroup does. */
	private static void resume(ActivityController<?> c) {
		if (!resumed.add(c)) {
			return;
		}
		boolean first = started.add(c);
		if (first) {
			c.start().postCreate(null);
		}
		if (c.get() instanceof TabActivity) {
			ActivityController<?> tab = screens.get(c).get(((TabActivity) c.get()).getTabHost().getCurrentTabTag());
			if (tab != null) {
				resume(tab);
			}
		}
		c.resume();
		if (first && c.get().getWindow().getDecorView().getParent() == null) {
			c.visible();
		}
	}

	private static void pause(ActivityController<?> c) {
		if (resumed.remove(c)) {
			if (screens.containsKey(c)) {
				for (ActivityController<?> tab : screens.get(c).values()) {
					pause(tab);
				}
			}
			c.pause();
		}
	}

	/** Pauses, stops and destroys a screen and its tab screens. */
	private static void end(ActivityController<?> c) {
		pause(c);
		Map<String, ActivityController<?>> tabs = screens.remove(c);
		if (tabs != null) {
			for (ActivityController<?> tab : tabs.values()) {
				tab.close();
			}
		}
		c.close();
	}

	private static ActivityController<?> controller(Activity activity) {
		for (Map.Entry<ActivityController<?>, Map<String, ActivityController<?>>> s : screens.entrySet()) {
			if (s.getKey().get() == activity) {
				return s.getKey();
			}
			for (ActivityController<?> tab : s.getValue().values()) {
				if (tab.get() == activity) {
					return tab;
				}
			}
		}
		return null;
	}

	/**
	 * Ends every screen, newest first, then runs the main looper until no worker thread is in the
	 * app's code, holding the refresh loops stopped meanwhile.
	 */
	private static void endScreens() {
		List<ActivityController<?>> all = new ArrayList<>(screens.keySet());
		for (int i = all.size() - 1; i >= 0; i--) {
			end(all.get(i));
		}
		started.clear();
		resumed.clear();
		try {
			waitUntil("the app's worker threads to end", () -> {
				holdRefreshLoops();
				return busyThreads(APP).isEmpty();
			});
		} catch (AssertionError e) {
			throw new AssertionError("still running: " + busyThreads(APP), e);
		}
	}

	/**
	 * Each refresh loop's counter at the value that asks it to stop at its next tick (as the
	 * screens' onPause and clearFlags set them), so that a reply still on its way starts no loop.
	 */
	private static void holdRefreshLoops() {
		MainController.mrefreshCount = 155;
		HomeActivity.serviceRefresh = 105;
		FactoryClass.isHomeFlag = true;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		LightingActivity.mrefreshCount = 105;
		EnergyActivity.mrefreshCount = 105;
		MySettingsChamberlainGarage.mrefreshCount = 105;
		MyDevicesSoundDetection.mrefreshCount = 255;
		MySettingsMainActivity.mrefreshCount = 206;
		MyDevicesSiren.mrefreshCount = 105;
	}

	/** The packages of the app's code. */
	private static final String[] APP = { "com.fenrelor.", "com.jaldevia.", "com.taldador." };

	/** The other threads that are in code whose class name starts with one of these prefixes, each with that frame. */
	static List<String> busyThreads(String... prefixes) {
		List<String> busy = new ArrayList<>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() != Thread.currentThread()) {
				for (StackTraceElement frame : t.getValue()) {
					String name = frame.getClassName();
					if (Arrays.stream(prefixes).anyMatch(name::startsWith)) {
						busy.add(t.getKey().getName() + " in " + frame);
						break;
					}
				}
			}
		}
		return busy;
	}

	/** The property names that a property list shows. */
	public static List<String> properties(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.propertyname));
		}
		return names;
	}

	/** What the service answers to a GET of the seeded user's path, through the app's own requests; null unless 200. */
	public static String serviceGet(String path) {
		ResponseMessage reply = FactoryClass.getInstance().executeRequestGSON(FactoryClass.ApiUrl + USER + "/" + path);
		return reply.statusCode == 200 ? reply.responseMessage : null;
	}

	/** The text of the latest toast; the app's own toasts (UIControls.showToast) carry it in their view. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tvToastHeader);
		return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the shown TextViews (buttons and fields included), in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The first text of each row of a list screen, as its adapter binds it. */
	public static List<String> rows(ListActivity screen) {
		List<String> rows = new ArrayList<String>();
		ListView list = screen.getListView();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = visibleTexts(list.getAdapter().getView(i, null, list));
			rows.add(texts.isEmpty() ? "" : texts.get(0));
		}
		return rows;
	}

	/** The shown TextView with this text, or null. */
	public static TextView find(View view, String text) {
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

	/** The shown TextView with this text, which must be there. */
	public static TextView shown(Activity screen, String text) {
		TextView view = find(screen.getWindow().getDecorView(), text);
		assertNotNull("no '" + text + "' on " + screen.getClass().getSimpleName(), view);
		return view;
	}

	/**
	 * The screen laid out tall enough for all its rows, as a list shows them when scrolled; the
	 * host lays it out again at the screen's size on its next frame.
	 */
	public static View laidOut(Activity screen) {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 4000);
		return root;
	}

	/** Clicks the row with this text: the nearest clickable view around the shown text. */
	public static void click(Activity screen, String text) {
		laidOut(screen);
		View found = shown(screen, text);
		while (!found.hasOnClickListeners()) {
			found = (View) found.getParent();
		}
		found.performClick();
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0) {
				text = ((TextView) view).getHint();
			}
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
