package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldevia.model.HomeScreenItem;

import org.robolectric.shadows.ShadowToast;

/**
 * Steps shared by the back-to-base, contacts and account tests: sign in as the seeded user, open a
 * home screen tile, and return to a tab screen built earlier.
 */
class PeopleRun {

	static MainController signIn() {
		LoginActivity login = AppRun.startAtLogin();
		((EditText) login.findViewById(R.id.uername)).setText(AppRun.USER);
		((EditText) login.findViewById(R.id.password)).setText(AppRun.PASSWORD);
		((Button) login.findViewById(R.id.button)).performClick();
		return AppRun.next(login, MainController.class);
	}

	/** Clicks the home screen tile with this label and builds the screen it opens. */
	static <T extends Activity> T openTile(MainController main, String label, Class<T> cls) {
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		final GridView grid = home.findViewById(R.id.gridView);
		AppRun.waitUntil("tile " + label, () -> position(grid, label) >= 0);
		int at = position(grid, label);
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		return AppRun.currentTab(main, cls);
	}

	private static int position(GridView grid, String label) {
		ListAdapter a = grid.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (((HomeScreenItem) a.getItem(i)).getTitle().equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The host keeps a tab's screen once started: switching back to its tab pauses the shown
	 * screen and resumes the earlier one, which keeps its state.
	 */
	static <T extends Activity> T back(MainController main, Activity shown, T earlier) {
		assertEquals(earlier.getClass().toString(), main.getTabHost().getCurrentTabTag());
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(earlier);
		return earlier;
	}

	/** Leaves a screen for another tab: the host pauses it. */
	static void leave(Activity shown) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
	}

	/** The text of the latest toast, also of the app's own toasts (UIControls.showToast). */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() != null) {
			return ((TextView) toast.getView().findViewById(R.id.tvToastHeader)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
