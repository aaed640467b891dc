package com.fenrelor.intamac;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.FactoryClass;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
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
	}

	/** Starts the stand-in with a fresh seed, as a new process: no screens, no FactoryClass instance. */
	public static StandInService startService() throws IOException {
		screens.clear();
		started.clear();
		resumed.clear();
		FactoryClass.setInstance(null);
		return StandInService.start(System.getProperty("service.url"));
	}

	/** Ends the app's screens, waits for its worker threads, then stops the service. For @After. */
	public static void stop(StandInService service) {
		try {
			endScreens();
		} finally {
			service.stop();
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
				return busyThreads().isEmpty();
			});
		} catch (AssertionError e) {
			throw new AssertionError("still running: " + busyThreads(), e);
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
	}

	private static List<String> busyThreads() {
		List<String> busy = new ArrayList<>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() != Thread.currentThread()) {
				for (StackTraceElement frame : t.getValue()) {
					String name = frame.getClassName();
					if (name.startsWith("com.fenrelor.") || name.startsWith("com.jaldevia.") || name.startsWith("com.taldador.")) {
						busy.add(t.getKey().getName() + " in " + frame);
						break;
					}
				}
			}
		}
		return busy;
	}

	/** The text of the latest toast; the app's own toasts (UIControls.showToast) carry it in their view. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tvToastHeader);
		return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the shown TextViews (buttons and fields included), in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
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
