/*
 * Checks both paths for switching property. The first path is the home header, which opens
 * SelectPropertymain over the home screen, first without a network and then with one. The second
 * path is My account, which opens SelectProperty in a tab. After each choice the test waits for
 * the header and tiles of the chosen property and checks the camera list that MainController
 * holds.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

/**
 * Choosing the property: SelectPropertymain from the home screen's header, SelectProperty from My
 * account.
 */
public class ChoosePropertyTest extends RunsApp {

	@Test
	public void choosesTheCabinFromTheHeaderAndHomeFromMyAccount() {
		MainController main = AppRun.signIn();
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		HomeTest.waitForHome(home, HomeTest.HOME_TILES);

		// with no network, the list closes with the message
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline check.
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network makes the app see no connection.
		shadowOf(network).setActiveNetworkInfo(null);
		home.findViewById(R.id.rlpropertyDetails).performClick();
		SelectPropertymain offline = AppRun.next(home, SelectPropertymain.class);
		// Without a network the list closes itself, and the test waits until it is finishing.
		AppRun.waitUntil("the list closed", offline::isFinishing);
		assertEquals(home.getString(R.string.internetconnection), AppRun.latestToast());
		shadowOf(network).setActiveNetworkInfo(online);
		AppRun.returnFrom(offline);
		HomeTest.waitForHome(home, HomeTest.HOME_TILES);

		home.findViewById(R.id.rlpropertyDetails).performClick();
		final SelectPropertymain choose = AppRun.next(home, SelectPropertymain.class);
		// Waits for both properties from the service.
		AppRun.waitUntil("the properties", () -> choose.getListView().getCount() == 2);
		assertEquals(Arrays.asList("Home", "Cabin"), AppRun.properties(choose.getListView()));
		// Position 1 is the second property in the list.
		click(choose.getListView(), 1);
		AppRun.returnFrom(choose);
		SignInTest.waitForHeader(home, "Cabin,4 Lake Lane,Fernhill");
		HomeTest.waitForHome(home, "Home View", "My Devices", "My Contacts", "Rules", "My Account");
		assertEquals("Porch", MainController.mCameraList.get(0).DevicePosition);
		assertEquals("Jetty", MainController.mCameraList.get(1).DevicePosition);
		// The lighting row is hidden for the second property.
		assertEquals(View.GONE, main.findViewById(R.id.relative_lighting).getVisibility());

		main.findViewById(R.id.relative_myaccounts).performClick();
		MyAccountActivity account = AppRun.currentTab(main, MyAccountActivity.class);
		assertEquals("Cabin", AppRun.text(account, R.id.tvpropertyname));
		account.findViewById(R.id.rlProperty).performClick();
		final SelectProperty select = AppRun.currentTab(main, SelectProperty.class);
		AppRun.waitUntil("the properties", () -> select.getListView().getCount() == 2);
		assertEquals(Arrays.asList("Home", "Cabin"), AppRun.properties(select.getListView()));
		click(select.getListView(), 0);
		// Choosing from My account brings the home tab back.
		home = AppRun.currentTab(main, HomeActivity.class);
		SignInTest.waitForHeader(home, "Home,1 Station Road");
		HomeTest.waitForTiles(home, HomeTest.HOME_TILES);
	}

	static void click(ListView list, int position) {
		// A view is built for the row and passed together with its position, which also serves as
		// the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
