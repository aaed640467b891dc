/*
 * Exercises the lighting themes end to end: listing the user's themes and the presets, editing a
 * theme's lights, colours, flash and instant settings, pasting colours and renaming. Every screen
 * is reached as a tab of the main screen, so each step clicks a view and then fetches the new
 * current tab through AppRun.currentTab. A reference to an earlier screen is replaced after each
 * return. Helpers wait for list rows to exist before reading them, because rows appear only after
 * the list lays out its children. openThemes sets the main field, so it must run before edit or
 * any currentTab call in a test.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LightThemesTest extends RunsApp {

	/**
	 * Set by openThemes; every helper that reads the current tab relies on this signed-in screen.
	 */
	private MainController main;

	/**
	 * Sends a down and an up with the same timestamp at view-relative coordinates, which reaches
	 * views that react to raw touches rather than clicks; it first waits for a width, so the
	 * coordinates fall on a laid-out view.
	 */
	private static void tap(final View view, float x, float y) {
		AppRun.waitUntil("laid out", () -> view.getWidth() > 0);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Looks the id up from the window's decor view; the cast fails unless the background is a
	 * plain ColorDrawable.
	 */
	private static int colour(Activity screen, int id) {
		return colour(screen.getWindow().getDecorView(), id);
	}

	private static int colour(View parent, int id) {
		return ((ColorDrawable) parent.findViewById(id).getBackground()).getColor();
	}

	/** The list's row at this position, once the list has laid it out. */
	private static View row(final ListView list, final int position) {
		// getChildAt counts only the rows on screen, so position is among the visible rows, not
		// among the adapter's items.
		AppRun.waitUntil("row " + position, () -> list.getChildAt(position) != null);
		return list.getChildAt(position);
	}

	private static List<String> names(ListView list, int id) {
		List<String> names = new ArrayList<String>();
		// Only laid-out children are read, so the names cover just the visible rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(AppRun.text(list.getChildAt(i), id));
		}
		return names;
	}

	/** Signs in and opens the light themes from the lighting screen. */
	private LightsThemes openThemes() {
		// Assigns main, which edit and every currentTab call need.
		main = AppRun.signIn();
		LightingActivity lights = AppRun.tile(main, "lighting", LightingActivity.class);
		lights.findViewById(R.id.rlthemes).performClick();
		LightsThemes themes = AppRun.currentTab(main, LightsThemes.class);
		// Three rows means the user's themes have been bound.
		AppRun.waitUntil("my themes", () -> ((ListView) themes.findViewById(R.id.lightingList)).getChildCount() == 3);
		return themes;
	}

	/** Opens the row's buttons and taps its edit button. */
	private LightingEditTheme edit(LightsThemes themes, int position) {
		View row = row((ListView) themes.findViewById(R.id.lightingList), position);
		row.findViewById(R.id.ligthing_button).performClick();
		row.findViewById(R.id.ligthing_status2).performClick();
		LightingEditTheme edit = AppRun.currentTab(main, LightingEditTheme.class);
		// Waits for the theme's lights as well as the screen, so callers can read rows at once.
		AppRun.waitUntil("the theme's lights", () -> ((ListView) edit.findViewById(R.id.lightingList)).getChildCount() > 0);
		return edit;
	}

	private static ListView lights(LightingEditTheme edit) {
		return edit.findViewById(R.id.lightingList);
	}

	@Test
	public void editsAThemeAndShowsTheChoicesWhenItIsOpenedAgain() {
		LightsThemes themes = openThemes();
		ListView list = themes.findViewById(R.id.lightingList);
		assertEquals(Arrays.asList("Mythemename 1", "Mythemename 2", "Mythemename 3"), names(list, R.id.theme_name));
		themes.findViewById(R.id.btnINtouchtheme).performClick();
		// The presets replace the rows of the same list, so the wait is on the first row's name
		// rather than on the count; the adapter must hold 8 presets even if fewer are laid out.
		AppRun.waitUntil("preset themes", () -> "Energise".equals(AppRun.text(row(list, 0), R.id.theme_name)));
		assertEquals(8, list.getAdapter().getCount());
		// Back to the user's themes in the same ListView, so the list reference stays usable.
		themes.findViewById(R.id.btnLive).performClick();
		AppRun.waitUntil("my themes", () -> "Mythemename 1".equals(AppRun.text(row(list, 0), R.id.theme_name)));

		LightingEditTheme edit = edit(themes, 0);
		assertEquals("Mythemename 1", AppRun.text(edit, R.id.tvmythemename));
		assertEquals(Arrays.asList("Lightname1", "Lightname2", "Lightname3"), names(lights(edit), R.id.theme_name));
		// The first theme starts with flash off and an instant time of one second.
		assertEquals("Off", AppRun.text(edit, R.id.tvflashoff));
		assertEquals("01 Seconds", AppRun.text(edit, R.id.tvsettings2));

		// Adding goes through NewLights; the first of four offered lights must come back as the
		// fourth row, Lightname4.
		edit.findViewById(R.id.rladdlight).performClick();
		NewLights add = AppRun.currentTab(main, NewLights.class);
		final ListView offered = add.findViewById(R.id.lvNewLights);
		AppRun.waitUntil("lights to add", () -> offered.getChildCount() == 4);
		// performItemClick with position 0 and id 0 acts as a tap on the first offered light.
		offered.performItemClick(row(offered, 0), 0, 0);
		edit = AppRun.currentTab(main, LightingEditTheme.class);
		final ListView rows = lights(edit);
		AppRun.waitUntil("four lights", () -> rows.getChildCount() == 4);
		assertEquals("Lightname4", AppRun.text(row(rows, 3), R.id.theme_name));

		// Row 1's colour cell opens the colour change screen for Lightname2.
		row(rows, 1).findViewById(R.id.relative_one).performClick();
		LightingThemeColorChange change = AppRun.currentTab(main, LightingThemeColorChange.class);
		assertEquals("Lightname2", AppRun.text(change, R.id.tvname));
		// A tap at (100, 20) on the first child of the colour area picks a colour; it must differ
		// from the row's current colour, or the later checks would pass with no change.
		tap(((ViewGroup) change.findViewById(R.id.rlcolors)).getChildAt(0), 100, 20);
		int picked = colour(change, R.id.btn2layout);
		assertNotEquals(colour(row(rows, 1), R.id.tvlightingProgress1), picked);
		// Paste applies the picked colour and returns to the editor.
		change.findViewById(R.id.pastelayout).performClick();
		edit = AppRun.currentTab(main, LightingEditTheme.class);

		edit.findViewById(R.id.rlsettings3).performClick();
		ThemeSettingsFlash flash = AppRun.currentTab(main, ThemeSettingsFlash.class);
		// The toggle turns flash on and the tap picks a count, which the reopened theme must show
		// as 03 times.
		flash.findViewById(R.id.imgToggle).performClick();
		tap(flash.findViewById(R.id.flash_no), 10, 10);
		flash.findViewById(R.id.rlbackToHome).performClick();
		edit = AppRun.currentTab(main, LightingEditTheme.class);

		edit.findViewById(R.id.rlsettings1).performClick();
		ThemeSettingsInstant instant = AppRun.currentTab(main, ThemeSettingsInstant.class);
		View time = instant.findViewById(R.id.flash_no);
		// Taps on the value and on the minutes control set the instant time, which the reopened
		// theme must show as 03 Minutes.
		tap(time, 10, 10);
		tap(instant.findViewById(R.id.mins), 10, 110);
		instant.findViewById(R.id.rlbackToHome).performClick();
		edit = AppRun.currentTab(main, LightingEditTheme.class);
		// Apply saves the theme and returns to the list; the earlier list reference is reused, and
		// its first row's second colour cell must now hold the picked colour.
		edit.findViewById(R.id.rllapplytheme).performClick();
		themes = AppRun.currentTab(main, LightsThemes.class);
		assertEquals(picked, colour(row(list, 0), R.id.tvlightingProgress2));

		// Reopening the editor checks that the added light, the colour and both settings were
		// kept.
		edit = edit(themes, 0);
		assertEquals(Arrays.asList("Lightname1", "Lightname2", "Lightname3", "Lightname4"), names(lights(edit), R.id.theme_name));
		assertEquals(picked, colour(row(lights(edit), 1), R.id.tvlightingProgress1));
		assertEquals("03 times", AppRun.text(edit, R.id.tvflashoff));
		assertEquals("03 Minutes", AppRun.text(edit, R.id.tvsettings2));
	}

	@Test
	public void pasteWithoutAPickedColourKeepsTheThemeColours() {
		// The colour before any change, compared after cancelling.
		LightingEditTheme edit = edit(openThemes(), 0);
		int before = colour(row(lights(edit), 0), R.id.tvlightingProgress1);
		row(lights(edit), 0).findViewById(R.id.relative_one).performClick();
		LightingThemeColorChange change = AppRun.currentTab(main, LightingThemeColorChange.class);
		change.findViewById(R.id.pastelayout).performClick();
		// Paste with nothing picked must give this toast and leave the screen in place.
		assertEquals(change.getString(R.string.clickcopycolor), ShadowToast.getTextOfLatestToast());
		assertEquals(LightingThemeColorChange.class.toString(), main.getTabHost().getCurrentTabTag());
		// Cancel returns without changes, so the first light keeps its colour.
		change.findViewById(R.id.cancellayout).performClick();
		edit = AppRun.currentTab(main, LightingEditTheme.class);
		assertEquals(before, colour(row(lights(edit), 0), R.id.tvlightingProgress1));
	}

	@Test
	public void renamesAThemeAndRefusesAnEmptyName() {
		LightingEditTheme edit = edit(openThemes(), 1);
		// tvedit is clicked three times: the first click opens the name field, the second is
		// refused for the empty name, the third saves.
		edit.findViewById(R.id.tvedit).performClick();
		EditText name = edit.findViewById(R.id.tvedit_mythemename);
		name.setText("");
		edit.findViewById(R.id.tvedit).performClick();
		assertEquals(edit.getString(R.string.enterlightthemename), ShadowToast.getTextOfLatestToast());
		// After the refusal the name field stays visible, so the user can keep editing.
		assertEquals(View.VISIBLE, name.getVisibility());
		name.setText("Evening");
		edit.findViewById(R.id.tvedit).performClick();
		assertEquals("Evening", AppRun.text(edit, R.id.tvmythemename));
		edit.findViewById(R.id.rlbackToHome).performClick();
		LightsThemes themes = AppRun.currentTab(main, LightsThemes.class);
		ListView list = themes.findViewById(R.id.lightingList);
		// The list's second row must show the new name once the themes are reloaded.
		AppRun.waitUntil("renamed", () -> "Evening".equals(AppRun.text(row(list, 1), R.id.theme_name)));
	}
}
