package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.jaldevia.entities.AlarmPanelEntity;
import com.jaldevia.model.FactoryClass;
import com.taldador.OAuth2Client;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInService;

/**
 * The home screen, the menu and the alarm modes.
 */
public class HomeTest extends RunsApp {

	static final String[] HOME_TILES = { "Home View", "My Devices", "My Contacts", "Rules", "Back to Base",
			"Lighting", "Locks", "Energy", "My Account" };

	@Test
	public void showsThePropertyAndChangesTheAlarmMode() {
		MainController main = AppRun.signIn();
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		waitForTiles(home, HOME_TILES);
		assertEquals("Home,1 Station Road,Millbrook,Westshire,MB1 2AB,United Kingdom", AppRun.text(home, R.id.propertyHeaderTitle));
		waitForMode(home, R.id.btnHome);
		// Away can't follow Night directly: the screen greys it out in Night
		assertEquals(1, press(home, R.id.btnNight).get(0).PanelStatus);
		assertEquals(0, press(home, R.id.btnHome).get(0).PanelStatus);
		assertEquals(2, press(home, R.id.btnAway).get(0).PanelStatus);
	}

	@Test
	public void theCameraOnlyPropertyChangesItsCameraMode() {
		HomeActivity home = AppRun.chooseProperty(AppRun.signIn(), "Cabin");
		waitForTiles(home, "Home View", "My Devices", "My Contacts", "Rules", "My Account");
		waitForMode(home, R.id.btnAway);
		press(home, R.id.btnHome);
		assertEquals("Home", FactoryClass.getInstance().getPropertiesGSON().listEntity.get(1).CameraOnlyStatus);
		press(home, R.id.btnNight);
		assertEquals("Night", FactoryClass.getInstance().getPropertiesGSON().listEntity.get(1).CameraOnlyStatus);
	}

	@Test
	public void leavingHomeDuringARefreshKeepsItRefreshing() throws Exception {
		MainController main = AppRun.signIn();
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		waitForTiles(home, HOME_TILES);
		waitForMode(home, R.id.btnHome);
		// the mode change starts a refresh; Home is left once its reply waits in the queue
		press(home, R.id.btnNight);
		AppRun.waitUntil("a refresh", () -> HomeActivity.isExecuted);
		while (!AppRun.busyThreads(HomeActivity.class.getName() + "$").isEmpty()) {
			Thread.sleep(10);
		}
		AppRun.back(main, AppRun.tile(main, "rules", RulesActivity.class), HomeActivity.class);
		AppRun.chooseProperty(main, "Cabin");
		// the Cabin opens in Away, where Night is greyed out
		waitForMode(home, R.id.btnAway);
		for (int button : new int[] { R.id.btnHome, R.id.btnNight, R.id.btnHome }) {
			press(home, button);
			assertEquals(button == R.id.btnHome ? "Home" : "Night",
					FactoryClass.getInstance().getPropertiesGSON().listEntity.get(1).CameraOnlyStatus);
		}
	}

	@Test
	public void anOfflineHubKeepsItsMode() throws Exception {
		// the hub goes offline before the user signs in
		FactoryClass factory = beforeSignIn();
		factory.putJsonRequest(FactoryClass.ApiUrl + "demo/properties/P1/devices/alarmpanel",
				new JSONObject().put("IsPanelOffline", true));
		FactoryClass.setInstance(null);

		MainController main = AppRun.signIn();
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		waitForTiles(home, HOME_TILES);
		// no mode is shown, and the buttons are enabled once the panel has been read
		AppRun.waitUntil("the offline hub", () -> home.findViewById(R.id.btnNight).isEnabled()
				&& shadowOf(home.findViewById(R.id.btnHome).getBackground()).getCreatedFromResId() == R.drawable.left_rounded_white);
		home.findViewById(R.id.btnNight).performClick();
		assertEquals(home.getString(R.string.hubisoffline), AppRun.latestToast());
		assertEquals(0, FactoryClass.getInstance().getAlarmPanelGSON().get(0).PanelStatus);
	}

	@Test
	public void aUserWhoMayNotViewCamerasGetsThroughTheRefreshWithAnyServices() throws Exception {
		// before sign-in, the user loses the right to view cameras, and the property gets a service
		// of another type with an empty CVR days value and a free camera service that keeps 7 days
		FactoryClass factory = beforeSignIn();
		factory.putJsonRequest(FactoryClass.ApiUrl + "demo", new JSONObject().put("IsPermittedToViewCameras", false));
		String services = FactoryClass.ApiUrl + "demo/Properties/P1/Services";
		factory.executePostRequestGSON(services, new JSONObject().put("SubscriptionID", 13).put("SubscriptionType", 2)
				.put("Cost", 0).put("ZuoraCVRDays", ""));
		factory.executePostRequestGSON(services, new JSONObject().put("SubscriptionID", 14).put("SubscriptionType", 3)
				.put("Cost", 0).put("ZuoraCVRDays", "7"));
		FactoryClass.setInstance(null);

		HomeActivity home = AppRun.currentTab(AppRun.signIn(), HomeActivity.class);
		waitForHome(home, HOME_TILES);
	}

	@Test
	public void aSessionThatTheServiceRejectsReturnsToLogin() throws Exception {
		MainController main = AppRun.signIn();
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		waitForTiles(home, HOME_TILES);
		// a new start of the service knows none of the tokens that it gave
		service.stop();
		service = StandInService.start(FactoryClass.ApiUrl);
		home.findViewById(R.id.btnNight).performClick();
		AppRun.next(home, LoginActivity.class);
		assertEquals(home.getString(R.string.InvalidUsername), AppRun.latestToast());
	}

	@Test
	public void theMenuAndTheTilesOpenTheirScreens() {
		MainController main = AppRun.signIn();
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		waitForTiles(home, HOME_TILES);
		int[] rows = { R.id.relative_homeview, R.id.relative_mydevices, R.id.relative_mycontact, R.id.relative_qrcode,
				R.id.relative_rules, R.id.relative_backtobase, R.id.relative_locks, R.id.relative_lighting,
				R.id.relative_myaccounts, R.id.relative_home };
		Class<?>[] screens = { HomeViewActivity.class, MySettingsMainActivity.class, AllContactActivity.class,
				QRCodeWifi.class, RulesActivity.class, BackToBaseActivity.class, MyDevicesLocksActivity.class,
				LightingActivity.class, MyAccountActivity.class, HomeActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(R.id.menuButton).performClick();
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].toString(), main.getTabHost().getCurrentTabTag());
		}

		Class<?>[] tiles = { HomeViewActivity.class, MySettingsMainActivity.class, AllContactActivity.class,
				RulesActivity.class, BackToBaseActivity.class, LightingActivity.class, MyDevicesLocksActivity.class,
				MyDevicesSmartPlugs.class, MyAccountActivity.class };
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		for (int i = 0; i < tiles.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(tiles[i].toString(), main.getTabHost().getCurrentTabTag());
		}
	}

	/** Presses an enabled mode button and waits until the screen shows the mode; the service's panels. */
	private static List<AlarmPanelEntity> press(HomeActivity home, int button) {
		assertTrue(home.findViewById(button).isEnabled());
		home.findViewById(button).performClick();
		waitForMode(home, button);
		return FactoryClass.getInstance().getAlarmPanelGSON();
	}

	/** The seeded user's session at the service, for changes made there before the app signs in. */
	private static FactoryClass beforeSignIn() throws Exception {
		FactoryClass factory = FactoryClass.getInstance(AppRun.USER, "", RuntimeEnvironment.getApplication());
		factory.getOAuthConfigurations();
		new OAuth2Client(AppRun.USER, FactoryClass.getClientId(), FactoryClass.getClientSecret(), FactoryClass.getOauthURL())
				.getAccessToken(AppRun.PASSWORD);
		return factory;
	}

	/** Waits until the button shows the selected mode and the header the property again. */
	private static void waitForMode(final HomeActivity home, final int button) {
		final int selected = button == R.id.btnHome ? R.drawable.left_rounded_hubmenu_blue
				: button == R.id.btnNight ? R.drawable.middle_background_blue : R.drawable.right_rounded_hubmenu_blue;
		AppRun.waitUntil("the mode selected", () -> shadowOf(home.findViewById(button).getBackground()).getCreatedFromResId() == selected
				&& AppRun.text(home, R.id.propertyHeaderTitle).startsWith(FactoryClass.propertyName + ","));
	}

	/** Waits for the tiles and for the screen to settle. */
	static void waitForHome(final HomeActivity home, String... titles) {
		waitForTiles(home, titles);
		AppRun.waitUntil("the refresh loop", AppRun::homeSettled);
	}

	static List<String> tiles(HomeActivity home) {
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
		}
		return titles;
	}

	static void waitForTiles(final HomeActivity home, String... titles) {
		final List<String> expected = Arrays.asList(titles);
		try {
			AppRun.waitUntil("the tiles " + expected, () -> tiles(home).equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, tiles(home));
		}
	}
}
