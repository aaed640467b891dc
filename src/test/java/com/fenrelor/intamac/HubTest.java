/*
 * Drives the hub screens of a signed-in app and checks both what they show and what reaches the
 * service. Each test signs in first, then opens the hub through hub(), which waits for the details
 * fetch so that assertions do not race it. The rename test checks the empty-name toast, then reads
 * the alarm panel record from the service and reopens the hub to see the new name. The Wi-Fi test
 * reads the networks from the expandable list's adapter and sends a password. The QR test decodes
 * the generated bitmap with ZXing to compare its text.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hub: its details and rename, its Wi-Fi networks, and the Wi-Fi QR code. */
public class HubTest extends RunsApp {

	/**
	 * The signed-in main screen, whose tabs host every screen these tests open; it is replaced
	 * before each test.
	 */
	private MainController main;

	@Before
	public void signIn() throws Exception {
		main = AppRun.signIn();
	}

	private MyDevicesHub hub(MySettingsMainActivity devices) {
		// The wait needs both a hidden spinner and a filled version field, so later reads see the
		// fetched details rather than the blank layout.
		MyDevicesHub hub = AppRun.deviceRow(main, devices, "Hub", MyDevicesHub.class);
		AppRun.waitUntil("the hub's details", () -> hub.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE
				&& ((TextView) hub.findViewById(R.id.textVersion)).length() > 0);
		return hub;
	}

	@Test
	public void showsAndRenamesTheHub() throws Exception {
		MyDevicesHub hub = hub(AppRun.tile(main, "mydevices", MySettingsMainActivity.class));
		// containsAll ignores order, so this checks only that the name, status, MAC address, date
		// and firmware version are all visible somewhere.
		assertTrue(AppRun.visibleTexts(hub).containsAll(Arrays.asList("Hub", "Online", "00:1A:2B:3C:4D:01", "1 September 2023", "3.2.1")));
		// An empty name must be refused with this toast; the valid rename follows it.
		DevicesTest.rename(hub, R.id.EdtHubName, "");
		assertEquals("Please enter a name for the hub.", AppRun.latestToast());
		DevicesTest.rename(hub, R.id.EdtHubName, "Main hub");
		// The spinner hiding marks the end of the rename, so the service's record is read only
		// after it.
		AppRun.waitUntil("renamed", () -> hub.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		assertTrue(AppRun.serviceGet("properties/P1/devices/alarmpanels").contains("\"DevicePosition\":\"Main hub\""));
		// Going back and reopening the hub fetches its details again; the wait then covers the
		// name field being filled.
		MyDevicesHub again = hub(AppRun.back(main, hub, MySettingsMainActivity.class));
		AppRun.waitUntil("the new name shown", () -> ((TextView) again.findViewById(R.id.textHub)).getText().toString().equals("Main hub"));
	}

	@Test
	public void sendsAWifiPasswordToTheHub() throws Exception {
		MyDevicesHub hub = hub(AppRun.tile(main, "mydevices", MySettingsMainActivity.class));
		// the hub screen hides its Wi-Fi row; its click is what opens the Wi-Fi settings
		hub.findViewById(R.id.rlContent33).performClick();
		// The Wi-Fi settings open as a tab of the main screen, so they are reached through the tab
		// host.
		HubWifiSettings wifi = AppRun.currentTab(main, HubWifiSettings.class);
		ExpandableListView networks = wifi.findViewById(R.id.lvExp);
		// The adapter is set only once the networks are bound, so its presence marks the list as
		// loaded.
		AppRun.waitUntil("networks", () -> networks.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = networks.getExpandableListAdapter();
		List<String> ssids = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Each group view is built straight from the adapter and its first visible text taken
			// as the SSID, so the order must match: HomeNet, HomeNet-Guest, Cafe.
			ssids.add(AppRun.visibleTexts(adapter.getGroupView(i, false, null, networks)).get(0));
		}
		assertEquals(Arrays.asList("HomeNet", "HomeNet-Guest", "Cafe"), ssids);

		networks.expandGroup(0);
		// The child view is built from the adapter with no view to reuse; its Join button and
		// password field belong to that view alone.
		View password = adapter.getChildView(0, 0, true, null, networks);
		password.findViewById(R.id.txtJoin).performClick();
		// Join with an empty password must be refused with a toast.
		assertEquals("Please enter the Wi-Fi password.", AppRun.latestToast());
		((EditText) password.findViewById(R.id.EdttxtWifiPwd)).setText("secret1");
		password.findViewById(R.id.txtJoin).performClick();
		// The chosen network's name must show in the header as soon as Join is clicked, before the
		// send finishes.
		assertEquals("HomeNet", ((TextView) wifi.findViewById(R.id.tvwifiname)).getText().toString());
		AppRun.waitUntil("sent", () -> wifi.findViewById(R.id.LayoutSpinnerwifi).getVisibility() != View.VISIBLE);
		String sent = AppRun.serviceGet("properties/P1/devices/alarmpanel/updatewireless");
		// The posted body is the assertion message, so a failure shows what was sent; both the
		// SSID and AUTH fields are checked.
		assertTrue(sent, sent.contains("\"SSID\":\"HomeNet\"") && sent.contains("\"AUTH\":\"secret1\""));
	}

	@Test
	public void makesTheWifiQrCode() throws Exception {
		// No hub screen is needed here: the QR code entry on the main screen opens the Wi-Fi check
		// as a tab.
		main.findViewById(R.id.relative_qrcode).performClick();
		QRCodeWifi check = AppRun.currentTab(main, QRCodeWifi.class);
		EditText name = check.findViewById(R.id.txtwifiname);
		EditText password = check.findViewById(R.id.password);
		// A name of one space must count as blank and give the not-connected toast.
		name.setText(" ");
		check.findViewById(R.id.btncontinue).performClick();
		assertEquals("Please connect your phone to Wi-Fi.", AppRun.latestToast());
		name.setText("HomeNet");
		check.findViewById(R.id.btncontinue).performClick();
		assertEquals("Please enter a valid password.", AppRun.latestToast());
		// A semicolon is refused with a dialog rather than a toast.
		password.setText("se;cret");
		check.findViewById(R.id.btncontinue).performClick();
		assertEquals("Please avoid special characters in the Wi-Fi name and password.",
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Tags are compared as Class.toString(), so a tag still naming QRCodeWifi means the screen
		// stayed on the check.
		assertEquals(QRCodeWifi.class.toString(), main.getTabHost().getCurrentTabTag());

		password.setText("secret1");
		check.findViewById(R.id.btncontinue).performClick();
		QRCodeGenerator code = AppRun.currentTab(main, QRCodeGenerator.class);
		// The image is read back from the ImageView's BitmapDrawable; any other drawable type
		// would fail the cast.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// ZXing reads the ARGB pixels through RGBLuminanceSource and HybridBinarizer, so this
		// checks what a scanner would decode, not the string the app was given.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals("S:HomeNet;P:secret1", new QRCodeReader().decode(image).getText());
	}
}
