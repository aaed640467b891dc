/*
 * Drives the account screen and the home Wi-Fi screen through AppRun, with the phone's Wi-Fi,
 * location permission and GPS set up through Robolectric shadows. The tests check when a home
 * network gets saved, and how that turns the presence toggle, the GPS listener and the
 * PresenceDetection preferences on and off. The field main is shared state: openAccount or a
 * direct AppRun.signIn must set it before openHomeWifi or AppRun.backTo use it. The last two tests
 * cover sign-out and a menu link.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.jaldevia.model.FactoryClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

public class AccountTest extends RunsApp {

	/**
	 * The current run's tab host, set by openAccount and read by openHomeWifi and the backTo
	 * calls.
	 */
	private MainController main;

	/** The phone is on the Wi-Fi network HomeNet, with its GPS on. */
	private static LocationManager phoneAtHome() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The SSID carries quotes, as WifiInfo reports a UTF-8 name; the screen lists it without
		// them ("HomeNet").
		shadowOf(info).setSSID("\"HomeNet\"");
		// COMPLETED marks the Wi-Fi as connected rather than only enabled.
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return locations;
	}

	private MyAccountActivity openAccount() {
		main = AppRun.signIn();
		return AppRun.tile(main, "myaccount", MyAccountActivity.class);
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, such as the work that the dialog's positive
		// button queues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the home Wi-Fi screen as the account screen's home network row does. */
	private SelectWifiNetworks openHomeWifi() {
		return AppRun.openTab(main, SelectWifiNetworks.class);
	}

	@Test
	public void turnsPresenceDetectionOnAndOff() {
		LocationManager locations = phoneAtHome();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		// This last known fix is what the save stores; without it the save fails, as the second
		// test shows.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MyAccountActivity account = openAccount();
		assertEquals("demo", AppRun.text(account, R.id.tvUserName));
		assertEquals("Home", AppRun.text(account, R.id.tvpropertyname));
		ToggleButton presence = account.findViewById(R.id.toggleImage);
		// With no home network saved yet, the presence toggle stays hidden.
		assertEquals(View.GONE, presence.getVisibility());

		SelectWifiNetworks wifi = openHomeWifi();
		wifi.findViewById(R.id.rlselectedwifi).performClick();
		assertEquals("HomeNet", AppRun.text(wifi, R.id.listwifiname));
		wifi.findViewById(R.id.listwifiname).performClick();
		wifi.findViewById(R.id.rlsavewifi).performClick();
		// Confirms the save dialog; the save's follow-up work runs on the looper, hence idle().
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		wifi.findViewById(R.id.rlbackToHome).performClick();
		// backTo asserts that the host kept this same account screen, so its views reflect the
		// save.
		AppRun.backTo(main, account);
		presence = account.findViewById(R.id.toggleImage);
		assertEquals(View.VISIBLE, presence.getVisibility());
		assertTrue(presence.isChecked());
		// Presence on means exactly one location listener is registered.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
		SharedPreferences stored = account.getSharedPreferences("PresenceDetection", Context.MODE_PRIVATE);
		// Coordinates are stored as strings, 51.5 becoming "51.5".
		assertEquals("51.5", stored.getString("latitude", null));
		assertEquals("-0.12", stored.getString("longitude", null));

		// Turning presence off removes the listener and clears PREF_SSIDSTUS, but keeps the saved
		// SSID.
		presence.performClick();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		assertFalse(stored.getBoolean(FactoryClass.PREF_SSIDSTUS, true));
		assertEquals("HomeNet", stored.getString("ssid", null));
	}

	@Test
	public void savesNoHomeNetworkWithoutChoiceOrLocation() {
		LocationManager locations = phoneAtHome();
		MyAccountActivity account = openAccount();
		SelectWifiNetworks wifi = openHomeWifi();
		// Opens the network list without picking a row, so the save is refused with a toast.
		wifi.findViewById(R.id.rlselectedwifi).performClick();
		wifi.findViewById(R.id.rlsavewifi).performClick();
		assertEquals("No wifi network selected", AppRun.latestToast());

		wifi.findViewById(R.id.listwifiname).performClick();
		// With a network picked but GPS off, the save shows a dialog instead.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		wifi.findViewById(R.id.rlsavewifi).performClick();
		assertEquals("GPS is disabled in your device.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// GPS is on now, but no last known fix was ever set, so the location lookup fails.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		wifi.findViewById(R.id.rlsavewifi).performClick();
		assertEquals("Could not get Location..Try again..", AppRun.latestToast());

		wifi.findViewById(R.id.rlbackToHome).performClick();
		AppRun.backTo(main, account);
		// None of the refused saves stored anything or registered a listener.
		assertEquals(View.GONE, account.findViewById(R.id.toggleImage).getVisibility());
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		assertEquals(null, account.getSharedPreferences("PresenceDetection", Context.MODE_PRIVATE).getString("ssid", null));
	}

	@Test
	public void signOutReturnsToLogin() {
		MyAccountActivity account = openAccount();
		account.findViewById(R.id.btnSignOut).performClick();
		AppRun.next(account, LoginActivity.class);
		// The default is true, so a missing key fails this check; sign-out must write false.
		assertFalse(account.getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE).getBoolean("autosignOAuth", true));
	}

	@Test
	public void menuLinksOpenTheServicesWebPages() {
		main = AppRun.signIn();
		main.findViewById(R.id.relative_search).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// service.url is the local address that AppRun chose for the service.
		assertEquals(System.getProperty("service.url") + "web/aboutus", page.getDataString());
	}
}
