/*
 * Tests the energy screen for the two smart plugs, zones 9 and 10, which it opens from the menu
 * after signing in. The per-plug average on the flipper's current page is checked against a value
 * computed from the service's own usage data for the same period, granularity and start date. The
 * tests also step back and forth a day, switch a plug, and check that cached figures remain after
 * the service stops. The main field persists between openEnergy calls within one test, so a second
 * call reuses the session.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.model.FactoryClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class EnergyTest extends RunsApp {

	private MainController main;

	/** Signs in and opens the energy screen from the menu. */
	private EnergyActivity openEnergy() {
		// Sign-in happens only on the first call; later calls go straight to the menu row.
		if (main == null) {
			main = AppRun.signIn();
			HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
			AppRun.waitUntil("the energy tile", () -> AppRun.visibleTexts(home).contains("Energy"));
		}
		main.findViewById(R.id.relative_energy).performClick();
		return AppRun.currentTab(main, EnergyActivity.class);
	}

	private static View page(EnergyActivity energy) {
		// The flipper holds two pages, and ids are looked up in the one currently shown so values
		// come from the visible figures.
		return ((ViewFlipper) energy.findViewById(R.id.view_flipper)).getCurrentView();
	}

	private static String text(EnergyActivity energy, int id) {
		return ((TextView) page(energy).findViewById(id)).getText().toString();
	}

	/** The use per plug that the screen shows (both plugs' total shared between them). */
	private static double shownAverage(EnergyActivity energy) {
		String shown = text(energy, R.id.averageusagevalue);
		// An empty value becomes NaN, which fails every comparison, so waitForFigures keeps
		// waiting instead of throwing.
		return shown.isEmpty() ? Double.NaN : Double.parseDouble(shown);
	}

	/** The total of both plugs over the period as the service adds it up, per plug. */
	private static double serviceAverage(String period, String granularity, String from) throws Exception {
		// With no start date the period's current usage is read; otherwise the day call starting
		// at from is used.
		List<SmartPlugUsageElementsEntity> usage = from == null
				? FactoryClass.getInstance().getSmartPlugUsageGson("9,10", period, granularity)
				: FactoryClass.getInstance().getSmartPlugDayGson("9,10", period, granularity, from);
		double total = 0;
		for (SmartPlugUsageElementsEntity u : usage) {
			// Only entries marked as total usage are summed; the other data points are skipped.
			if (u.IsTotalUsage) {
				total += Double.parseDouble(u.UsageDataPointkWh);
			}
		}
		// For example, totals of 1.2 and 0.8 kWh add up to 2.0 and give 1.0 per plug.
		return total / 2;
	}

	private static void waitForFigures(EnergyActivity energy, String what, String period, String granularity,
			String from) {
		// An enabled Day button marks the screen as idle between loads, and the 0.01 margin
		// absorbs rounding in the shown text.
		AppRun.waitUntil(what, () -> energy.findViewById(R.id.Day).isEnabled()
				&& Math.abs(shownAverage(energy) - serviceAverage(period, granularity, from)) < 0.01);
	}

	private static View row(EnergyActivity energy, String plug) {
		return SmartPlugsTest.row((ListView) page(energy).findViewById(R.id.list), "|" + plug + "|");
	}

	private static String status(View row) {
		return ((TextView) row.findViewById(R.id.tvStatuslist)).getText().toString();
	}

	@Test
	public void showsUsagePerPeriodMovesBackAndSwitchesPlug() throws Exception {
		EnergyActivity energy = openEnergy();
		waitForFigures(energy, "today's figures", "day", "hour", null);
		assertEquals(energy.getString(R.string.todaysusage), text(energy, R.id.usageheader));
		assertEquals("On", status(row(energy, "Lamp plug")));
		assertEquals("Off", status(row(energy, "TV plug")));

		// Each entry holds a button, a period, a granularity and its header text; quarter and year
		// are counted by month.
		Object[][] periods = { { R.id.Week, "week", "day", R.string.thisweekssusage },
				{ R.id.Month, "month", "day", R.string.thismonthsusage },
				{ R.id.Quarter, "quarter", "month", R.string.thisquarterusage },
				{ R.id.Year, "year", "month", R.string.thisyearsusage } };
		for (Object[] p : periods) {
			energy.findViewById((Integer) p[0]).performClick();
			waitForFigures(energy, p[1] + "'s figures", (String) p[1], (String) p[2], null);
			assertEquals(energy.getString((Integer) p[3]), text(energy, R.id.usageheader));
			assertTrue(row(energy, "Lamp plug") != null && row(energy, "TV plug") != null);
		}

		energy.findViewById(R.id.Day).performClick();
		waitForFigures(energy, "today's figures again", "day", "hour", null);
		page(energy).findViewById(R.id.rlPrev).performClick();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar counts months from zero, so 1 is added, and the date parts are left unpadded;
		// for example, month index 2 on day 5 is written as "-3-5".
		waitForFigures(energy, "yesterday's figures", "day", "hour", yesterday.get(Calendar.YEAR) + "-"
				+ (yesterday.get(Calendar.MONTH) + 1) + "-" + yesterday.get(Calendar.DAY_OF_MONTH));
		page(energy).findViewById(R.id.rlNext).performClick();
		Calendar today = Calendar.getInstance();
		// Next returns to today, but now with an explicit start date, which selects the day call.
		waitForFigures(energy, "today's figures after next", "day", "hour", today.get(Calendar.YEAR) + "-"
				+ (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH));
		// each step draws its figures on the flipper's two pages again
		assertEquals(2, ((ViewFlipper) energy.findViewById(R.id.view_flipper)).getChildCount());

		row(energy, "Lamp plug").findViewById(R.id.tgStatus).performClick();
		AppRun.waitUntil("the switch done", () -> energy.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertEquals("Off", status(row(energy, "Lamp plug")));
		// Lamp plug is plug 9, and after the toggle the service stores its state as 0.
		assertEquals(0, SmartPlugsTest.plugState(9));
	}

	@Test
	public void showsCachedUsageWithoutTheService() {
		EnergyActivity energy = openEnergy();
		waitForFigures(energy, "today's figures", "day", "hour", null);
		String shown = text(energy, R.id.averageusagevalue);
		energy.findViewById(R.id.rlbackToHome).performClick();
		// From here on every request fails to connect.
		service.stop();
		service = null;

		EnergyActivity again = openEnergy();
		// The figure appears at once from the cache, without waiting for the service.
		assertEquals(shown, text(again, R.id.averageusagevalue));
		AppRun.waitUntil("the failure reported", () -> ShadowToast.getLatestToast() != null
				&& again.getString(R.string.ConnectivityFailed).equals(((TextView) ShadowToast.getLatestToast()
						.getView().findViewById(R.id.tvToastHeader)).getText().toString()));

		row(again, "Lamp plug").findViewById(R.id.tgStatus).performClick();
		AppRun.waitUntil("the plug not reached", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(again.getString(R.string.CantcontactSmartPlug),
				String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The failed switch leaves the plug showing On.
		assertEquals("On", status(row(again, "Lamp plug")));
	}
}
