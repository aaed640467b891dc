/*
 * Tests smart plugs from My Devices and the Wi-Fi plug setup screen against the service and a
 * local plug. Rows of the plug list are found by their text after a forced layout, and a plug's
 * state is read back from the service through FactoryClass, so each switch, rename and delete is
 * checked both on screen and at the service. joinWifi sets the Robolectric connectivity and Wi-Fi
 * shadows so the setup screen sees the phone first on the home network and then on the plug's
 * network. The setup test sends the home network's name and password to the plug, returns to the
 * home network, registers the plug and reads the stored record from the service.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldevia.model.FactoryClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.SmartPlugStandIn;

public class SmartPlugsTest extends RunsApp {

	/** The access points of the home network and of the plug's own network. */
	private static final String HOME_AP = "02:00:00:00:00:01";
	/**
	 * The BSSID reported while the phone is on the plug's network.
	 */
	private static final String PLUG_AP = "02:00:00:00:7f:3a";

	/** My Devices, then its smart plug row, as the user goes there. */
	private static MyDevicesSmartPlugs openPlugs(MainController main) {
		// Waits for "TV plug" because the list fills only after the service replies.
		MyDevicesSmartPlugs plugs = AppRun.deviceRow(main, "Smart Plugs", MyDevicesSmartPlugs.class);
		AppRun.waitUntil("the plugs", () -> AppRun.visibleTexts(plugs).contains("TV plug"));
		return plugs;
	}

	/** The laid-out row of the list that shows the text. */
	static View row(ListView list, String text) {
		// Measuring and laying the list out at a fixed 1080 by 4000 makes it create row views;
		// only rows that fit in that height can be found, and null comes back when no row holds
		// the text.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Callers pass the text between bars, as collect writes it, so "|Lamp plug|" matches a
			// whole text view, not part of a longer one.
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String texts(View row) {
		StringBuilder sb = new StringBuilder();
		collect(row, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			// Bars around each text view mark where it starts and ends within the joined string.
			sb.append('|').append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static String status(View row) {
		return ((TextView) row.findViewById(R.id.tvStatuslist)).getText().toString();
	}

	/** The plug's PlugState as the service reports it now. */
	static int plugState(int zone) {
		// Asks hub "1" for zones 9 and 10; zone 9 matches the plug whose SmartPlugID is "SP9".
		for (com.jaldevia.entities.ZonesEntity z : FactoryClass.getInstance().getSmartPlugStatus("1", "9,10")) {
			if (z.SmartPlugID.equals("SP" + zone)) {
				return z.PlugState;
			}
		}
		// A zone missing from the reply fails the test at once, so a wait on this value cannot
		// pass by mistake.
		throw new AssertionError("no plug " + zone);
	}

	@Test
	public void switchesPlugOffAndOn() {
		MyDevicesSmartPlugs plugs = openPlugs(AppRun.signIn());
		ListView list = plugs.getListView();
		assertEquals("On", status(row(list, "|Lamp plug|")));
		assertEquals("Off", status(row(list, "|TV plug|")));

		row(list, "|Lamp plug|").findViewById(R.id.tgStatus).performClick();
		// The wait also needs toggleStatus to be false, so the row is read only after the screen
		// has finished its switch.
		AppRun.waitUntil("the lamp switched off", () -> plugState(9) == 0 && !plugs.toggleStatus);
		assertEquals("Off", status(row(list, "|Lamp plug|")));

		row(list, "|Lamp plug|").findViewById(R.id.tgStatus).performClick();
		AppRun.waitUntil("the lamp switched on", () -> plugState(9) == 1 && !plugs.toggleStatus);
		assertEquals("On", status(row(list, "|Lamp plug|")));
	}

	@Test
	public void renamesAndDeletesPlug() {
		MainController main = AppRun.signIn();
		MyDevicesSmartPlugs plugs = openPlugs(main);
		ListView list = plugs.getListView();
		// Tapping the Lamp plug row opens its name screen, MyDevicesSmartPlugName.
		list.performItemClick(row(list, "|Lamp plug|"), 0, 0);
		MyDevicesSmartPlugName name = AppRun.currentTab(main, MyDevicesSmartPlugName.class);
		AppRun.waitUntil("the plug's name", () -> AppRun.visibleTexts(name).contains("Lamp plug"));

		TextView rename = name.findViewById(R.id.txtRename);
		rename.performClick();
		((EditText) name.findViewById(R.id.EdttxtCameraName)).setText("Desk lamp!");
		// A name containing "!" is refused with the alphanumeric message and is not sent.
		rename.performClick();
		assertEquals(name.getString(R.string.namesconsistofalphanum), ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.EdttxtCameraName)).setText("Desk lamp");
		rename.performClick();
		// The first plug at the service has to carry the new name before the screen is checked.
		AppRun.waitUntil("the rename stored", () -> "Desk lamp".equals(
				FactoryClass.getInstance().getSmartPlugDetails("1").get(0).PropertyZoneDescription));
		AppRun.waitUntil("the new name shown", () -> AppRun.visibleTexts(name).contains("Desk lamp"));

		name.findViewById(R.id.txtDelete).performClick();
		// The confirm dialog's button has the id layoutFromCamera, as in the album's delete
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutFromCamera).performClick();
		MyDevicesSmartPlugs after = AppRun.waitForTab(main, MyDevicesSmartPlugs.class);
		ListView left = after.getListView();
		AppRun.waitUntil("the list without the plug", () -> row(left, "|TV plug|") != null
				&& row(left, "|Desk lamp|") == null);
		// Only the TV plug is left at the service.
		assertEquals(1, FactoryClass.getInstance().getSmartPlugDetails("1").size());
	}

	/** The phone on a Wi-Fi network with this name and access point; its gateway is this machine. */
	private static void joinWifi(String ssid, String bssid) {
		Context app = RuntimeEnvironment.getApplication();
		// Reports an active, connected Wi-Fi network, so the setup screen counts the phone as
		// being on Wi-Fi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		// COMPLETED marks the connection as finished, so the SSID and BSSID are taken as the
		// current network.
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007f; // 127.0.0.1, lowest byte first
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	/**
	 * Opens the Wi-Fi plug screen from the menu with the phone on the home network, then joins the
	 * plug's own network from the screen's Wi-Fi settings button and comes back to the screen.
	 */
	private static WifiSmartPlugActivity openWifiPlugOnPlugNetwork(MainController main) {
		joinWifi("HomeNet", HOME_AP);
		main.findViewById(R.id.relative_wifismartplug).performClick();
		WifiSmartPlugActivity screen = AppRun.currentTab(main, WifiSmartPlugActivity.class);
		assertEquals("HomeNet", ((EditText) screen.findViewById(R.id.txtwifiname)).getText().toString());
		screen.findViewById(R.id.settings1).performClick();
		joinWifi("SmartPlug-7F3A", PLUG_AP);
		// Pausing and resuming is what the screen sees on returning from the system Wi-Fi
		// settings, and it then reads the plug's network.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		assertEquals("SmartPlug-7F3A", ((TextView) screen.findViewById(R.id.txtselectedplug)).getText().toString());
		return screen;
	}

	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown, so the waits keep polling until one appears.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void setsUpWifiPlugAndRegistersIt() throws Exception {
		MainController main = AppRun.signIn();
		SmartPlugStandIn plug = SmartPlugStandIn.start();
		try {
			WifiSmartPlugActivity screen = openWifiPlugOnPlugNetwork(main);
			((EditText) screen.findViewById(R.id.password)).setText("secret12");
			screen.findViewById(R.id.btncontinue).performClick();
			AppRun.waitUntil("the plug connected", () -> screen.getString(R.string.plugconnected).equals(latestDialogMessage()));
			// The plug got the home network's name from the screen and the password typed here.
			assertEquals("HomeNet", plug.joinedNetwork());
			assertEquals("secret12", plug.password());

			// the plug leaves its own network, and the phone goes back to the home network
			joinWifi("HomeNet", HOME_AP);
			// The fourth step appears only once the phone is back on the home network.
			AppRun.waitUntil("back on the internet", () -> screen.findViewById(R.id.rlstep4).getVisibility() == View.VISIBLE);
			assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.txtcurrentwifi)).getText().toString());
			screen.findViewById(R.id.btnRegister).performClick();
			AppRun.waitUntil("the plug registered", () -> screen.getString(R.string.registered).equals(latestDialogMessage()));
			// Reads the wifismartplug records straight from the service and takes the first one.
			com.google.gson.JsonObject stored = com.google.gson.JsonParser.parseString(AppRun.serviceGet("wifismartplug"))
					.getAsJsonArray().get(0).getAsJsonObject();
			assertEquals("HomeNet", stored.get("SSIDHash").getAsString());
			assertEquals(HOME_AP, stored.get("MACID").getAsString());
			assertEquals("P1", stored.get("PropertyID").getAsString());
			screen.findViewById(R.id.rlbackToHome).performClick();
		} finally {
			// The local plug is stopped even when an assertion fails, so the next test can start
			// its own.
			plug.stop();
		}
	}

	@Test
	public void wifiPlugRefusesEmptyNameOrPassword() throws Exception {
		MainController main = AppRun.signIn();
		SmartPlugStandIn plug = SmartPlugStandIn.start();
		try {
			WifiSmartPlugActivity screen = openWifiPlugOnPlugNetwork(main);
			String refusal = screen.getString(R.string.enterwificredentials);
			// Continue with an empty password is refused with the credentials message.
			screen.findViewById(R.id.btncontinue).performClick();
			assertEquals(refusal, ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			((EditText) screen.findViewById(R.id.password)).setText("secret12");
			((EditText) screen.findViewById(R.id.txtwifiname)).setText(" ");
			screen.findViewById(R.id.btncontinue).performClick();
			assertEquals(refusal, ShadowToast.getTextOfLatestToast());
			// Neither refusal reached the plug, and the spinner never showed.
			assertNull(plug.password());
			assertEquals(View.GONE, screen.findViewById(R.id.LayoutSpinner).getVisibility());
			screen.findViewById(R.id.rlbackToHome).performClick();
		} finally {
			plug.stop();
		}
	}
}
