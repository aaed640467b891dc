/*
 * Checks the alerts panel of the home tab host through one end-to-end test, with the history
 * fetched by the app's own refresh loop. The arrow opens the panel; the top-right and top-left
 * headers switch between notifications and alerts. The active alarm's row is cleared with two
 * clicks, after which the test waits for the service's state and for a later refresh of the panel.
 * The helpers read row texts after forcing a layout pass, since no frames are drawn in the test.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevia.entities.HistoryElements;
import com.jaldevia.model.FactoryClass;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The right panel of MainController: the alerts and notifications that its refresh loop fetches,
 * and the active alarm, cleared from its row.
 */
public class AlertsTest extends RunsApp {

	@Test
	public void panelListsAlertsAndNotificationsAndClearsTheActiveAlarm() {
		MainController main = AppRun.signIn();
		final RecyclerView list = (RecyclerView) main.findViewById(R.id.my_recycler_view);
		final ImageView arrow = (ImageView) main.findViewById(R.id.menuButtons);
		// waitUntil runs the main looper so that the worker thread's reply can fill the list.
		AppRun.waitUntil("the history", () -> rows(list).size() > 0);
		arrow.performClick();
		// The red left arrow marks the panel as open.
		assertEquals(R.drawable.icon_arrowredleft, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		assertEquals(Arrays.asList(main.getString(R.string.burglaralarm), main.getString(R.string.motiondetected)),
				descriptions(list));
		for (View row : rows(list)) {
			// Each timestamp is two-digit day and month, a four-digit year, then hours and
			// minutes.
			assertTrue(text(row, R.id.txt_datetime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
		}

		main.findViewById(R.id.layout_top_right).performClick();
		assertEquals(Arrays.asList(main.getString(R.string.hubarmed), main.getString(R.string.doorwindowopen),
				main.getString(R.string.hubdisarmed), main.getString(R.string.sensorbatteryok)), descriptions(list));

		main.findViewById(R.id.layout_top_left).performClick();
		// Row 0 is the active burglar alarm, the only row expected to show a clear button.
		Button clear = (Button) rows(list).get(0).findViewById(R.id.image_cross_icon);
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		// The first click only asks for confirmation by relabelling the button; the second sends
		// the clear.
		assertEquals(main.getString(R.string.Clear), clear.getText().toString());
		clear.performClick();
		// The clear is requested on a worker thread, so the test polls the service until no alarm
		// is active.
		AppRun.waitUntil("the alarm cleared at the service", () -> FactoryClass.getInstance().getActivealarm(true).isEmpty());
		// The cleared alarm stays in the history, keeping its AlarmNo but losing ActiveAlarmNo.
		HistoryElements alarm = FactoryClass.getInstance().getHistoryAlertListActiveGson("250", "0").get(0);
		assertEquals("501", alarm.AlarmNo);
		assertNull(alarm.ActiveAlarmNo);

		// The arrow as each later refresh of the panel leaves it, before the rows are drawn again.
		final AtomicInteger arrowAfterRefresh = new AtomicInteger();
		list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				arrowAfterRefresh.set(shadowOf(arrow.getDrawable()).getCreatedFromResId());
			}
		});
		// Only a refresh fetched after the clear resets the arrow to its right-pointing icon, so
		// earlier refreshes are skipped.
		AppRun.waitUntil("a refresh without the active alarm", () -> arrowAfterRefresh.get() == R.drawable.icon_arrow_right);
		assertEquals(main.getString(R.string.burglaralarm), text(rows(list).get(0), R.id.txt_property));
		// The alarm row remains but no longer offers a clear button.
		assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.image_cross_icon).getVisibility());
	}

	/** The list's rows after a layout pass, which the host would run on its next frame. */
	private static List<View> rows(RecyclerView list) {
		// Without a measure and layout the RecyclerView has no children; rows that fall beyond the
		// 2400-pixel height are left out.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2400);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/**
	 * The txt_property text of each laid-out row, top to bottom.
	 */
	private static List<String> descriptions(RecyclerView list) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(text(row, R.id.txt_property));
		}
		return texts;
	}

	/**
	 * The id must name a TextView in the row, or the cast or the getText call throws.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
