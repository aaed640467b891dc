/*
 * Tests the rules screen against the service's rules for the selected property. openRules waits
 * until the list shows the rules fetched when the screen opens, not a list shown earlier, and the
 * helpers read each rule's name and switch. One test switches a rule on, waits until the service
 * holds it, and reopens the screen to see it kept; the other picks a property that has no rules
 * and expects the no-rules message.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldevia.model.FactoryClass;

import org.junit.Test;

public class RulesTest extends RunsApp {

	/** The rules tile, and the screen's list once it shows the rules fetched on opening (a cached list shows first). */
	private static ExpandableListView openRules(MainController main) {
		RulesActivity rules = AppRun.tile(main, "rules", RulesActivity.class);
		ExpandableListView list = rules.findViewById(R.id.lvExp);
		// With no adapter yet, the first list to appear is the fetched one; with an adapter
		// already present, the wait goes on until that adapter reports a change, which marks the
		// fetched rules arriving. The flag is an array so the observer can set it.
		boolean[] fetched = { list.getExpandableListAdapter() == null };
		if (!fetched[0]) {
			list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					fetched[0] = true;
				}
			});
		}
		// Both conditions are needed: a fetched list that is still empty or half built would fail
		// the name and toggle checks.
		AppRun.waitUntil("both rules fetched", () -> fetched[0] && list.getChildCount() == 2);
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
		MainController main = AppRun.signIn();
		ExpandableListView list = openRules(main);
		assertEquals("Lights on when the front door opens", name(list, 0));
		assertTrue(toggle(list, 0).isChecked());
		assertEquals("Arm the hub on weekday mornings", name(list, 1));
		assertFalse(toggle(list, 1).isChecked());

		// The second rule starts switched off; the wait reads the service through FactoryClass, so
		// it passes only once the change has reached the service.
		toggle(list, 1).performClick();
		AppRun.waitUntil("the service holds the rule on",
				() -> FactoryClass.getInstance().getAvailableRules("P1").get(1).Active);

		// Going back home and opening the screen again makes the list load from the service, not
		// from this screen's view.
		AppRun.currentTab(main, RulesActivity.class).findViewById(R.id.rlbackToHome).performClick();
		list = openRules(main);
		assertTrue(toggle(list, 0).isChecked());
		assertTrue(toggle(list, 1).isChecked());
	}

	@Test
	public void aPropertyWithoutRulesShowsTheNoRulesMessage() {
		MainController main = AppRun.signIn();
		AppRun.chooseProperty(main, "Cabin");
		// Choosing "Cabin" selects property P2, which holds no rules.
		assertEquals("P2", FactoryClass.getWhichPropertySelected());
		RulesActivity rules = AppRun.tile(main, "rules", RulesActivity.class);
		AppRun.waitUntil("the no-rules message", () -> rules.findViewById(R.id.norulesmsg).getVisibility() == View.VISIBLE);
		assertEquals(rules.getString(R.string.norules), AppRun.text(rules, R.id.freemiummsg));
		assertEquals(View.GONE, rules.findViewById(R.id.rlExpandable).getVisibility());
	}
}
