package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.jaldevia.entities.RulesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetLocks;
import com.jaldevia.model.GetMotionSensor;
import com.jaldevia.model.HomeScreenItem;
import com.jaldevia.model.PropertyZones;
import com.jaldevia.model.RulesDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The session and the replies that the screens rest on: a refused access token refreshed through
 * the refresh grant, a refused refresh that signs the user out, no reply at all, and a reply with
 * no body; through FactoryClass as the screens call it, and the rules screen.
 */
public class ServiceSessionTest extends RunsApp {

	private MainController main;
	private SharedPreferences session;

	@Before
	public void signIn() throws Exception {
		main = AppRun.signIn();
		session = main.getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);
	}

	/** Opens the rules screen from its home tile and waits for the property's two rules. */
	private ExpandableListView openRules() {
		final GridView grid = AppRun.currentTab(main, HomeActivity.class).findViewById(R.id.gridView);
		AppRun.waitUntil("the rules tile", () -> tile(grid, "rules") >= 0);
		int i = tile(grid, "rules");
		grid.performItemClick(grid.getChildAt(i), i, i);
		final ExpandableListView list = AppRun.currentTab(main, RulesActivity.class).findViewById(R.id.lvExp);
		AppRun.waitUntil("both rules", () -> list.getChildCount() == 2);
		return list;
	}

	private static int tile(GridView grid, String tag) {
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			if (tag.equals(((HomeScreenItem) grid.getAdapter().getItem(i)).getTagName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aRefusedOrExpiredAccessTokenIsRefreshedAndTheNewSessionKeptForTheNextStart() {
		String access = session.getString("accessKey", null);
		String refresh = session.getString("refreshKey", null);
		service.forgetTokens(false);

		List<RulesEntity> rules = FactoryClass.getInstance().getAvailableRules(FactoryClass.getWhichPropertySelected());
		assertEquals(2, rules.size());
		assertEquals(200, RulesDetails.ErrorCode);
		assertNotEquals(access, session.getString("accessKey", null));
		assertEquals(refresh, session.getString("refreshKey", null));

		// the next start takes the stored session as expired: it refreshes before its first request
		access = session.getString("accessKey", null);
		main = AppRun.next(AppRun.start(), MainController.class);
		openRules();
		assertNotEquals(access, session.getString("accessKey", null));
		assertEquals(refresh, session.getString("refreshKey", null));
	}

	@Test
	public void aRefusedRefreshGives401ToTheReadsAndWritesAndTheScreenSignsOut() throws Exception {
		ExpandableListView rules = openRules();
		FactoryClass factory = FactoryClass.getInstance();
		factory.getLockDetails("1");
		assertEquals(200, GetLocks.StatusCode);
		service.forgetTokens(true);

		factory.getLockDetails("1");
		assertEquals(401, GetLocks.StatusCode);
		assertNotNull(factory.getAvailableRules("P1"));
		assertEquals(401, RulesDetails.ErrorCode);
		assertEquals(401, factory.getSensorStateDetails(11, "1").statusCode);
		assertEquals(401, factory.getPropertiesGSON().responseCode);

		// switching a rule (a PUT) is refused: the rules screen ends the session and shows the login
		rules.getChildAt(1).findViewById(R.id.imgToggle).performClick();
		LoginActivity login = AppRun.next(main, LoginActivity.class);
		assertTrue(ShadowToast.showedCustomToast(login.getString(R.string.InvalidUsername), R.id.tvToastHeader));
		assertNull(FactoryClass.getInstance());
		assertFalse(session.getBoolean("autosignOAuth", true));
	}

	@Test
	public void withNoReplyTheReadsGiveTheir505AndTheScreenReportsConnectivity() throws Exception {
		ExpandableListView rules = openRules();
		FactoryClass factory = FactoryClass.getInstance();
		String hub = "1";
		// each read first succeeds, so that a status left from it would show
		factory.getmMotionsensorList(hub);
		assertEquals(200, GetMotionSensor.ErrorCode);
		factory.getZonesEnergyListsGSON(hub);
		assertEquals(200, PropertyZones.StatusCode);
		service.stop();

		factory.getmMotionsensorList(hub);
		assertEquals(505, GetMotionSensor.ErrorCode);
		factory.getZonesEnergyListsGSON(hub);
		assertEquals(505, PropertyZones.StatusCode);
		assertNull(factory.getAvailableRules("P1"));
		assertNull(factory.getAdvancedCameraDetailsGSON("2"));
		assertEquals(505, factory.getPropertiesGSON().responseCode);

		// switching a rule gets no reply: the rules screen reports the connection
		rules.getChildAt(1).findViewById(R.id.imgToggle).performClick();
		AppRun.waitUntil("the connectivity message", () -> ShadowToast.showedCustomToast(main.getString(R.string.ConnectivityFailed), R.id.tvToastHeader));
	}

	@Test
	public void aReplyWithoutABodyGivesTheRecordsFailureEntity() throws Exception {
		FactoryClass factory = FactoryClass.getInstance();
		// the service holds no camera 9 and no zone 99: 404 with no body
		assertEquals(505, factory.getAdvancedCameraDetailsGSON("9").responseCode);
		assertEquals(505, factory.getSensorStateDetails(99, "1").statusCode);
	}
}
