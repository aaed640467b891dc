/*
 * Covers the lighting screen: listing lights, switching one off, picking a colour and a white, and
 * a session the service no longer knows. Lights are read back through FactoryClass's own request
 * in light(), so checks see the service's state rather than the screen's. openLights waits for the
 * adapter to be replaced, since the screen first shows cached lights and then the fetched ones;
 * without that wait, rows could be read from the cache. Pickers are drawn to an offscreen bitmap
 * before each tap.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevia.entities.LightsEntity;
import com.jaldevia.model.FactoryClass;

import org.junit.Test;

import standin.StandInService;

public class LightsTest extends RunsApp {

	/** The lighting tile, and the screen once it lists the lights fetched after the cached ones it shows first. */
	private static LightingActivity openLights(MainController main) {
		// The adapter present right after opening holds the cached lights; a different adapter
		// with two rows means the fetched list is bound.
		LightingActivity lights = AppRun.tile(main, "lighting", LightingActivity.class);
		ListAdapter cached = lights.getListAdapter();
		AppRun.waitUntil("both lights fetched", () -> lights.getListAdapter() != cached && lights.getListView().getChildCount() == 2);
		return lights;
	}

	private static String row(ListView list, int position, int id) {
		// Reads a text from a laid-out row; position counts visible rows only.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** The lights as the service holds them, read through the app's own request. */
	private static LightsEntity light(int index) {
		return FactoryClass.getInstance().getLightsGSON().get(index);
	}

	/** A tap on a picker: it is drawn first, as the screen shows it, so that it knows its bands. */
	private static void tap(View picker, float x, float y) {
		// The bitmap matches the picker's size; createBitmap throws on a zero width or height, so
		// the picker must be laid out first, which picker() ensures.
		picker.draw(new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888)));
		long now = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The screen's picker, once the host has laid it out. */
	private static View picker(Lightingcolor screen) {
		ViewGroup colors = screen.findViewById(R.id.rlcolors);
		// The last child of the colour area is taken as the picker; its class tells whether the
		// light has a colour or a white picker.
		View picker = colors.getChildAt(colors.getChildCount() - 1);
		AppRun.waitUntil("the picker laid out", () -> picker.getWidth() > 0);
		return picker;
	}

	@Test
	public void switchesALightOffAndShowsItOffAfterAReload() throws Exception {
		MainController main = AppRun.signIn();
		LightingActivity lights = openLights(main);
		ListView list = lights.getListView();
		assertEquals("Lounge light", row(list, 0, R.id.lightingName));
		assertEquals("On", row(list, 0, R.id.ligthing_status));
		assertEquals("Porch light", row(list, 1, R.id.lightingName));
		assertEquals("Off", row(list, 1, R.id.ligthing_status));

		// a tap just after a tick of the screen's poll
		int count = LightingActivity.mrefreshCount;
		// mrefreshCount is static, so a change seen here means the screen's poll has just ticked.
		AppRun.waitUntil("a tick of the poll", () -> LightingActivity.mrefreshCount != count);
		list.getChildAt(0).findViewById(R.id.ToggleBtn).performClick();
		// Read through the app's request, IsOn must turn false once the toggle's request is done.
		AppRun.waitUntil("the service holds the light off", () -> !light(0).IsOn);

		// another phone switches the porch light on (the request names the light by LightID); the poll goes on and shows it
		LightsEntity porch = light(1);
		LightingActivity.LightID = porch.LightID;
		FactoryClass.getInstance().postLightDetails(porch.AccountID, porch.PropertyID, 0, 0, 0, 0, 0, true, 0, 0);
		// There is no reload here: the open screen's poll must pick up the change by itself.
		AppRun.waitUntil("the porch light listed on", () -> row(list, 1, R.id.ligthing_status).equals("On"));

		lights.findViewById(R.id.rlbackToHome).performClick();
		// After going home and opening the tile again, the fetched list must keep both states.
		lights = openLights(main);
		assertEquals("Off", row(lights.getListView(), 0, R.id.ligthing_status));
		assertEquals("On", row(lights.getListView(), 1, R.id.ligthing_status));
	}

	@Test
	public void picksAColourForOneLightAndAWhiteForAnother() {
		MainController main = AppRun.signIn();
		LightingActivity lights = openLights(main);
		ListView list = lights.getListView();
		// Position 0 is the Lounge light, which must get the colour picker; the porch light later
		// gets the white picker.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Lightingcolor screen = AppRun.currentTab(main, Lightingcolor.class);
		assertEquals("Lounge light", ((TextView) screen.findViewById(R.id.tvname)).getText().toString());
		View colour = picker(screen);
		assertTrue(colour instanceof ColorPickerView);
		// A tap three quarters across at y = 20; the checks only need the colour mode to become 1
		// and the hue and x values to differ from 10000 and 0.4.
		tap(colour, colour.getWidth() * 3 / 4, 20);
		AppRun.waitUntil("the service holds the colour", () -> light(0).ColorMode.equals("1"));
		LightsEntity lounge = light(0);
		assertNotEquals("10000", lounge.Hue);
		assertNotEquals("0.4", lounge.xyX);

		screen.findViewById(R.id.relativeOne).performClick();
		lights = AppRun.currentTab(main, LightingActivity.class);
		list = lights.getListView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		screen = AppRun.currentTab(main, Lightingcolor.class);
		assertEquals("Porch light", ((TextView) screen.findViewById(R.id.tvname)).getText().toString());
		View white = picker(screen);
		assertTrue(white instanceof ColorPickerViewWhite);
		// The top-left corner of the white picker must give colour temperature 500 with mode 3,
		// and must leave the lounge light's hue unchanged.
		tap(white, 10, 10);
		AppRun.waitUntil("the service holds the white", () -> light(1).ColorTemp.equals("500"));
		assertEquals("3", light(1).ColorMode);
		assertEquals(lounge.Hue, light(0).Hue);

		screen.findViewById(R.id.relativeOne).performClick();
		final ListView reloaded = AppRun.currentTab(main, LightingActivity.class).getListView();
		// The row background follows the white just set, so the porch row must show rgb(255, 245,
		// 224) once the list reloads.
		AppRun.waitUntil("the porch row in the warmest white", () -> reloaded.getChildCount() == 2
				&& ((ColorDrawable) reloaded.getChildAt(1).getBackground()).getColor() == Color.rgb(255, 245, 224));
	}

	@Test
	public void aSessionTheServiceNoLongerKnowsSignsOutOnTheLightsScreen() throws Exception {
		MainController main = AppRun.signIn();
		// Opening the lights once fills the cache; going home leaves the tile to be opened again.
		openLights(main).findViewById(R.id.rlbackToHome).performClick();
		// A service started again at the same URL no longer knows the app's session, so the next
		// fetch on the lights screen is refused.
		service.stop();
		service = StandInService.start(System.getProperty("service.url"));
		LightingActivity lights = AppRun.tile(main, "lighting", LightingActivity.class);
		// The refusal must lead to the login screen, a toast, the lights screen finishing and auto
		// sign-in switched off.
		AppRun.next(lights, LoginActivity.class);
		assertEquals(lights.getString(R.string.InvalidUsername), AppRun.latestToast());
		assertTrue(lights.isFinishing());
		assertFalse(lights.getSharedPreferences("intaPrefswOAuth", 0).getBoolean("autosignOAuth", true));
	}
}
