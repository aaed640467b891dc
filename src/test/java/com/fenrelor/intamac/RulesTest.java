package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldevia.model.FactoryClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInService;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private StandInService service;
	private LightsRun run;

	@Before
	public void startService() throws Exception {
		service = AppRun.startService();
	}

	@After
	public void stopService() throws Exception {
		if (run != null) {
			run.close();
		}
		service.stop();
	}

	private static ExpandableListView openRules(LightsRun run) {
		RulesActivity rules = run.tile("rules", RulesActivity.class);
		final ExpandableListView list = rules.findViewById(R.id.lvExp);
		AppRun.waitUntil("both rules", () -> list.getChildCount() == 2);
		return list;
	}

	private static String name(ExpandableListView list, int group) {
		return ((TextView) list.getChildAt(group).findViewById(R.id.ruleName)).getText().toString();
	}

	private static ToggleButton toggle(ExpandableListView list, int group) {
		return list.getChildAt(group).findViewById(R.id.imgToggle);
	}

	@Test
	public void switchesARuleOnAndShowsItOnAfterAReload() {
		run = new LightsRun();
		ExpandableListView list = openRules(run);
		assertEquals("Lights on when the front door opens", name(list, 0));
		assertTrue(toggle(list, 0).isChecked());
		assertEquals("Arm the hub on weekday mornings", name(list, 1));
		assertFalse(toggle(list, 1).isChecked());

		toggle(list, 1).performClick();
		AppRun.waitUntil("the service holds the rule on",
				() -> FactoryClass.getInstance().getAvailableRules("P1").get(1).Active);

		run.show(RulesActivity.class).findViewById(R.id.rlbackToHome).performClick();
		list = openRules(run);
		assertTrue(toggle(list, 0).isChecked());
		assertTrue(toggle(list, 1).isChecked());
	}

	@Test
	public void aPropertyWithoutRulesShowsTheNoRulesMessage() {
		run = new LightsRun();
		final HomeActivity home = run.show(HomeActivity.class);
		AppRun.waitUntil("the property header", () -> MainController.isFirstClick
				&& home.findViewById(R.id.PropertyHomeIcon).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.rlpropertyDetails).performClick();
		SelectPropertymain select = AppRun.next(run.main, SelectPropertymain.class);
		final ListView properties = select.getListView();
		AppRun.waitUntil("both properties", () -> properties.getChildCount() == 2);
		properties.performItemClick(properties.getChildAt(1), 1, 1);
		assertEquals("P2", FactoryClass.getWhichPropertySelected());
		run.backToMain();

		final RulesActivity rules = run.tile("rules", RulesActivity.class);
		AppRun.waitUntil("the no-rules message", () -> rules.findViewById(R.id.norulesmsg).getVisibility() == View.VISIBLE);
		assertEquals(rules.getString(R.string.norules), ((TextView) rules.findViewById(R.id.freemiummsg)).getText().toString());
		assertEquals(View.GONE, rules.findViewById(R.id.rlExpandable).getVisibility());
	}
}
