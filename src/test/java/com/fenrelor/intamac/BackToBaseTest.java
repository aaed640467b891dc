/*
 * Checks that the back-to-base calendar marks booked days green, month by month. After signing in
 * and opening the screen from its tile, the test reads each grid cell's tag and background into a
 * set of day numbers. It compares that set with days derived from the seeded booking offsets, then
 * pages forward a month and back again.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

public class BackToBaseTest extends RunsApp {

	/** The green cells of the shown month, as day numbers. */
	private static Set<Integer> bookedDays(BackToBaseActivity screen) {
		GridView grid = screen.findViewById(R.id.calendar);
		Set<Integer> days = new TreeSet<Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Button cell = (Button) grid.getAdapter().getView(i, null, grid);
			// The tag must hold at least two '-'-separated parts: tag[0] is the day number and
			// tag[1] the state. Cells whose state is GREY are skipped even when green, so the
			// other cells alone are counted.
			String[] tag = ((String) cell.getTag()).split("-");
			if (!tag[1].equals("GREY")
					&& shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.calendar_bg_green) {
				days.add(Integer.valueOf(tag[0]));
			}
		}
		return days;
	}

	/** The seeded bookings run from today to today + 2 and from today + 26 to today + 33. */
	private static Set<Integer> seededDays(Calendar month) {
		Set<Integer> days = new TreeSet<Integer>();
		// Offsets are days counted from now, so a booking can cross a month end and land partly in
		// each month. For example, on the 20th of a 30-day month, offset 26 is the 16th of the
		// next month and is kept only when month is that next month.
		int[][] bookings = { { 0, 2 }, { 26, 33 } };
		for (int[] b : bookings) {
			for (int d = b[0]; d <= b[1]; d++) {
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DATE, d);
				// Year is compared as well as month, so the same month of another year never
				// matches.
				if (day.get(Calendar.MONTH) == month.get(Calendar.MONTH) && day.get(Calendar.YEAR) == month.get(Calendar.YEAR)) {
					days.add(day.get(Calendar.DAY_OF_MONTH));
				}
			}
		}
		return days;
	}

	@Test
	public void marksBookedDaysMonthByMonth() {
		MainController main = AppRun.signIn();
		final BackToBaseActivity screen = AppRun.tile(main, "backtobase", BackToBaseActivity.class);
		// Waits for the adapter to be set before any cell is read.
		AppRun.waitUntil("bookings", () -> ((GridView) screen.findViewById(R.id.calendar)).getAdapter() != null);
		Calendar month = Calendar.getInstance();
		TextView title = screen.findViewById(R.id.currentMonth);
		assertEquals(DateFormat.format("MMMM yyyy", month).toString(), title.getText().toString());
		Set<Integer> thisMonth = bookedDays(screen);
		// Offset 0 is in the first booking, so today is always green.
		assertTrue(thisMonth.contains(month.get(Calendar.DAY_OF_MONTH)));
		assertEquals(seededDays(month), thisMonth);

		screen.findViewById(R.id.nextMonth).performClick();
		// Only this calendar's month and year are read from here on; moving to the first keeps the
		// add a plain step to the next month's first day.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, 1);
		assertEquals(DateFormat.format("MMMM yyyy", month).toString(), title.getText().toString());
		Set<Integer> nextMonth = bookedDays(screen);
		// This set cannot be empty. Offset 33 always lies past the current month, because no month
		// has more than 31 days. The eight days from 26 to 33 cannot all skip past a following
		// month of at least 28 days.
		assertFalse(nextMonth.isEmpty());
		assertEquals(seededDays(month), nextMonth);

		screen.findViewById(R.id.prevMonth).performClick();
		assertEquals(thisMonth, bookedDays(screen));
		ListView periods = screen.findViewById(R.id.linear_listview);
		// One row for each of the two seeded booking periods.
		assertEquals(2, periods.getAdapter().getCount());
	}
}
