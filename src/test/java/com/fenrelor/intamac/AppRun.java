package com.fenrelor.intamac;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInService;

/**
 * Runs the app as its host would, against the stand-in service: starts the service on a free port
 * (the service.url setting), follows the activities that the app starts, and builds a tab's screen
 * from MainController's tab Intent, since Robolectric's TabHost starts no child.
 */
public class AppRun {

	public static final String USER = "demo";
	public static final String PASSWORD = "Demo1234";

	static {
		if (System.getProperty("service.url") == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				System.setProperty("service.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static StandInService startService() throws IOException {
		FactoryClass.setInstance(null);
		return StandInService.start(System.getProperty("service.url"));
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

	/** Waits for the activity that from starts, and builds it from its Intent. */
	public static <T extends Activity> T next(final Activity from, Class<T> cls) {
		waitUntil(cls.getSimpleName() + " started", () -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && i.getComponent() != null
					&& i.getComponent().getClassName().equals(cls.getName());
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the app at its launcher and follows it to the login screen. */
	public static LoginActivity startAtLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return next(splash, LoginActivity.class);
	}

	/** Builds the screen of MainController's current tab with MainController as its parent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T currentTab(MainController main, Class<T> cls) {
		TabHost tabHost = main.getTabHost();
		TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
		assertNotNull("no current tab", spec);
		Intent intent = shadowOf(spec).getContentAsIntent();
		if (!intent.getComponent().getClassName().equals(cls.getName())) {
			fail("current tab is " + intent.getComponent().getClassName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		shadowOf(controller.get()).setParent(main);
		final T screen = controller.setup().get();
		// the content view, not the decor view: MainController animates the current view, and
		// Robolectric sizes an animation by its view's parent, which for the decor view is no View
		spec.setContent(tag -> screen.findViewById(android.R.id.content));
		return screen;
	}

	/** Opens a screen as the menu and the screens do, then builds it. */
	public static <T extends Activity> T openTab(MainController main, Class<T> cls) {
		main.closeMenuAndStartIntent(cls.toString(), false);
		return currentTab(main, cls);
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
