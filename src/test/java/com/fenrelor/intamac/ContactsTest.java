package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaldevia.model.FactoryClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactsTest extends RunsApp {

	private MainController main;

	private AllContactActivity openContacts() {
		main = AppRun.signIn();
		AllContactActivity list = AppRun.tile(main, "mycontacts", AllContactActivity.class);
		waitForList(list, 2);
		return list;
	}

	private static void waitForList(AllContactActivity list, int count) {
		final ListView lv = list.getListView();
		AppRun.waitUntil(count + " contacts", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count
				&& list.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
	}

	private static String row(AllContactActivity list, int position) {
		ListView lv = list.getListView();
		return AppRun.text(lv.getAdapter().getView(position, null, lv), R.id.idtest);
	}

	/** Opens the contact at this row of the list and waits until the service's data is shown. */
	private ExistingContactActivity openContact(AllContactActivity list, int position) {
		ListView lv = list.getListView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		ExistingContactActivity contact = AppRun.currentTab(main, ExistingContactActivity.class);
		AppRun.waitUntil("contact", () -> contact.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE
				&& !ExistingContactActivity.isExecuting);
		return contact;
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * Opens the properties of the contact from its properties row, waits for the service's list,
	 * picks row {@code row} and goes back to the contact.
	 */
	private void chooseProperty(Activity contact, int row) {
		click(contact, R.id.eleven);
		final MyContactsProperty properties = AppRun.currentTab(main, MyContactsProperty.class);
		AppRun.waitUntil("properties", () -> properties.flag);
		ListView pl = properties.getListView();
		pl.performItemClick(pl.getAdapter().getView(row, null, pl), row, row);
		click(properties, R.id.rlbackToHome);
		AppRun.backTo(main, contact);
	}

	/** Confirms the bottom dialog that the screen shows. */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.layoutFromCamera).performClick();
	}

	@Test
	public void editsContact() {
		AllContactActivity list = openContacts();
		assertEquals("Sam Rivers", row(list, 1));
		ExistingContactActivity contact = openContact(list, 1);
		assertEquals("Basic User", AppRun.text(contact, R.id.txt_userdetails));
		assertEquals("1 Station Road,4 Lake Lane", AppRun.text(contact, R.id.txtproerty));

		click(contact, R.id.edtdone);
		((EditText) contact.findViewById(R.id.edname)).setText("Samuel");
		((EditText) contact.findViewById(R.id.edlastnam)).setText("Brook");
		((EditText) contact.findViewById(R.id.edemail)).setText("samuel@example.com");

		click(contact, R.id.nine);
		ContactRights rights = AppRun.currentTab(main, ContactRights.class);
		click(rights, R.id.four);
		confirm();
		AppRun.backTo(main, contact);
		assertEquals("None", AppRun.text(contact, R.id.txt_userdetails));

		click(contact, R.id.ten);
		MyContactsKeyfob keyfob = AppRun.currentTab(main, MyContactsKeyfob.class);
		click(keyfob, R.id.five);
		confirm();
		AppRun.backTo(main, contact);
		click(contact, R.id.ten);
		AppRun.backTo(main, keyfob);
		assertEquals(View.VISIBLE, keyfob.findViewById(R.id.image_2).getVisibility());
		click(keyfob, R.id.rlbackToHome);
		AppRun.backTo(main, contact);

		chooseProperty(contact, 1);
		assertEquals("1 Station Road", AppRun.text(contact, R.id.txtproerty));

		click(contact, R.id.rlalerts);
		click(contact, R.id.edtdone);
		final View spinner = contact.findViewById(R.id.LayoutSpinner);
		AppRun.waitUntil("saved", () -> spinner.getVisibility() != View.VISIBLE);

		click(contact, R.id.rlbackToHome);
		AppRun.backTo(main, list);
		final AllContactActivity shown = list;
		AppRun.waitUntil("renamed contact listed", () -> shown.getListView().getAdapter().getCount() > 1
				&& row(shown, 1).equals("Samuel Brook"));
		contact = openContact(list, 1);
		assertEquals("Samuel", AppRun.text(contact, R.id.fname));
		assertEquals("Brook", AppRun.text(contact, R.id.lname));
		assertEquals("samuel@example.com", AppRun.text(contact, R.id.tvemail));
		assertEquals("None", AppRun.text(contact, R.id.txt_userdetails));
		assertEquals("1 Station Road", AppRun.text(contact, R.id.txtproerty));
		assertEquals(R.drawable.alerts, shadowOf(((ImageView) contact.findViewById(R.id.alertsback)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.alerts, shadowOf(((ImageView) contact.findViewById(R.id.notificationsback)).getDrawable()).getCreatedFromResId());
	}

	/** Opens the new contact form from the list's add button, as the chooser's "new contact" row does. */
	private MyContactActivity openNewContact(AllContactActivity list) {
		final View add = list.findViewById(R.id.rladd);
		AppRun.waitUntil("add button under the contact limit", () -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutNewContact).performClick();
		final MyContactActivity form = AppRun.currentTab(main, MyContactActivity.class);
		AppRun.waitUntil("account", () -> form.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
		return form;
	}

	private static void fill(MyContactActivity form, String first, String last, String email) {
		((EditText) form.findViewById(R.id.edname)).setText(first);
		((EditText) form.findViewById(R.id.edlastnam)).setText(last);
		click(form, R.id.five);
		((EditText) form.findViewById(R.id.edemail)).setText(email);
	}

	@Test
	public void addsContact() {
		AllContactActivity list = openContacts();
		MyContactActivity form = openNewContact(list);

		chooseProperty(form, 0);
		assertEquals("1 Station Road", AppRun.text(form, R.id.txtproerty));

		fill(form, "Alex", "Morgan", "alex@example.com");
		click(form, R.id.rlalerts);
		click(form, R.id.ninteen);
		AppRun.waitForTab(main, AllContactActivity.class);
		AppRun.backTo(main, list);
		waitForList(list, 3);
		final AllContactActivity shown = list;
		AppRun.waitUntil("new contact listed", () -> shown.getListView().getAdapter().getCount() > 2
				&& row(shown, 2).equals("Alex Morgan"));

		ExistingContactActivity contact = openContact(list, 2);
		assertEquals("alex@example.com", AppRun.text(contact, R.id.tvemail));
		assertEquals("1 Station Road", AppRun.text(contact, R.id.txtproerty));
		assertEquals(R.drawable.alerts, shadowOf(((ImageView) contact.findViewById(R.id.alertsback)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refusesNewContactWithoutNamesOrValidEmail() {
		AllContactActivity list = openContacts();
		MyContactActivity form = openNewContact(list);
		String[][] cases = { { "", "Morgan", "alex@example.com", "Please enter a first name." },
				{ "Alex", "", "alex@example.com", "Please enter a last name." },
				{ "Alex", "Morgan", "alex@example", "Please enter a valid email address." } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			click(form, R.id.ninteen);
			assertEquals(c[3], AppRun.latestToast());
			assertEquals(MyContactActivity.class.toString(), main.getTabHost().getCurrentTabTag());
		}
		assertEquals(2, FactoryClass.getInstance().getFriendsList().size());
	}

	@Test
	public void deletesContactButNotAdministrator() {
		AllContactActivity list = openContacts();
		ExistingContactActivity contact = openContact(list, 0);
		click(contact, R.id.edtdone);
		assertEquals("Delete", AppRun.text(contact, R.id.tvcancel));
		click(contact, R.id.twenty);
		assertEquals("An administrator cannot be deleted.", AppRun.latestToast());
		AppRun.backTo(main, list);
		waitForList(list, 2);

		contact = openContact(list, 1);
		click(contact, R.id.edtdone);
		click(contact, R.id.twenty);
		confirm();
		AppRun.waitForTab(main, AllContactActivity.class);
		AppRun.backTo(main, list);
		waitForList(list, 1);
		assertEquals("Demo User", row(list, 0));
	}
}

