/*
 * Covers the contacts screens: listing, opening and editing an existing contact, adding one by
 * hand or from the phone book, refusing bad input and deleting. Every test starts with
 * openContacts, which signs in and sets the main field. The helpers that look up tabs read that
 * field, so openContacts must run first. Screens are reached by clicking their rows and buttons,
 * and results are checked both on screen and at the service. PhoneBook acts as the device's
 * contacts provider for the phone-book test.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaldevia.model.FactoryClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ContactsTest extends RunsApp {

	/**
	 * Null until openContacts has run.
	 */
	private MainController main;

	private AllContactActivity openContacts() {
		main = AppRun.signIn();
		AllContactActivity list = AppRun.tile(main, "mycontacts", AllContactActivity.class);
		// The service starts with two contacts.
		waitForList(list, 2);
		return list;
	}

	private static void waitForList(AllContactActivity list, int count) {
		final ListView lv = list.getListView();
		// The adapter must exist, hold exactly count rows and have its spinner hidden, so a list
		// still loading does not pass.
		AppRun.waitUntil(count + " contacts", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count
				&& list.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE);
	}

	private static String row(AllContactActivity list, int position) {
		ListView lv = list.getListView();
		// A fresh row view is built for the position, so the text does not depend on what is on
		// screen.
		return AppRun.text(lv.getAdapter().getView(position, null, lv), R.id.idtest);
	}

	/** Opens the contact at this row of the list and waits until the service's data is shown. */
	private ExistingContactActivity openContact(AllContactActivity list, int position) {
		ListView lv = list.getListView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		ExistingContactActivity contact = AppRun.currentTab(main, ExistingContactActivity.class);
		// Waits until the spinner is hidden and the static isExecuting is cleared, which shows
		// that the contact's data has arrived.
		AppRun.waitUntil("contact", () -> contact.findViewById(R.id.LayoutSpinner).getVisibility() != View.VISIBLE
				&& !ExistingContactActivity.isExecuting);
		return contact;
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * Opens the properties of the contact from its properties row, waits for the service's list,
	 * picks row {@code row} and goes back to the contact; the header that the list showed.
	 */
	private String chooseProperty(Activity contact, int row) {
		click(contact, R.id.eleven);
		final MyContactsProperty properties = AppRun.currentTab(main, MyContactsProperty.class);
		// an earlier visit left the flag set; the fetch that this visit started sets it again
		properties.flag = false;
		AppRun.waitUntil("properties", () -> properties.flag);
		String header = AppRun.text(properties, R.id.tvHomeSide);
		ListView pl = properties.getListView();
		// the blank row below the properties changes nothing
		int blank = pl.getAdapter().getCount() - 1;
		pl.performItemClick(pl.getAdapter().getView(blank, null, pl), blank, blank);
		pl.performItemClick(pl.getAdapter().getView(row, null, pl), row, row);
		// The back button returns to the screen that opened the properties, whether it is a
		// contact or a new contact form.
		click(properties, R.id.rlbackToHome);
		AppRun.backTo(main, contact);
		return header;
	}

	/** Confirms the bottom dialog that the screen shows. */
	private static void confirm() {
		// The layoutFromCamera view is the confirm button of that bottom dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.layoutFromCamera).performClick();
	}

	@Test
	public void editsContact() {
		AllContactActivity list = openContacts();
		// a contact opened first is cached first, so Sam is not the first of the cached contacts
		click(openContact(list, 0), R.id.rlbackToHome);
		AppRun.backTo(main, list);
		assertEquals("Sam Rivers", row(list, 1));
		ExistingContactActivity contact = openContact(list, 1);
		assertEquals("Basic User", AppRun.text(contact, R.id.txt_userdetails));
		assertEquals("1 Station Road,4 Lake Lane", AppRun.text(contact, R.id.txtproerty));

		// The first click on edtdone enters edit mode.
		click(contact, R.id.edtdone);
		((EditText) contact.findViewById(R.id.edname)).setText("Samuel");
		((EditText) contact.findViewById(R.id.edlastnam)).setText("Brook");
		((EditText) contact.findViewById(R.id.edemail)).setText("samuel@example.com");

		click(contact, R.id.nine);
		ContactRights rights = AppRun.currentTab(main, ContactRights.class);
		// The header shows the stored first name, not the one typed into the form, since nothing
		// has been saved yet.
		assertEquals("Sam", AppRun.text(rights, R.id.tvHomeSide));
		click(rights, R.id.four);
		confirm();
		AppRun.backTo(main, contact);
		// The choice made by R.id.four shows as "None" once confirmed.
		assertEquals("None", AppRun.text(contact, R.id.txt_userdetails));

		click(contact, R.id.ten);
		MyContactsKeyfob keyfob = AppRun.currentTab(main, MyContactsKeyfob.class);
		assertEquals("Sam", AppRun.text(keyfob, R.id.tvHomeSide));
		click(keyfob, R.id.five);
		confirm();
		AppRun.backTo(main, contact);
		click(contact, R.id.ten);
		AppRun.backTo(main, keyfob);
		// Reopening the keyfob screen shows image_2, so the confirmed choice was kept.
		assertEquals(View.VISIBLE, keyfob.findViewById(R.id.image_2).getVisibility());
		click(keyfob, R.id.rlbackToHome);
		AppRun.backTo(main, contact);

		// Row 1 is the contact's second property; picking it removes that property, leaving the
		// first one alone.
		assertEquals("Sam", chooseProperty(contact, 1));
		assertEquals("1 Station Road", AppRun.text(contact, R.id.txtproerty));

		click(contact, R.id.rlalerts);
		// The second click on edtdone saves the contact, and the hidden spinner marks the save as
		// finished.
		click(contact, R.id.edtdone);
		final View spinner = contact.findViewById(R.id.LayoutSpinner);
		AppRun.waitUntil("saved", () -> spinner.getVisibility() != View.VISIBLE);

		click(contact, R.id.rlbackToHome);
		AppRun.backTo(main, list);
		final AllContactActivity shown = list;
		// The list reloads from the service, so the test waits until row 1 shows the saved name.
		AppRun.waitUntil("renamed contact listed", () -> shown.getListView().getAdapter().getCount() > 1
				&& row(shown, 1).equals("Samuel Brook"));
		contact = openContact(list, 1);
		assertEquals("Samuel", AppRun.text(contact, R.id.fname));
		assertEquals("Brook", AppRun.text(contact, R.id.lname));
		assertEquals("samuel@example.com", AppRun.text(contact, R.id.tvemail));
		assertEquals("None", AppRun.text(contact, R.id.txt_userdetails));
		assertEquals("1 Station Road", AppRun.text(contact, R.id.txtproerty));
		// A single click on the alerts row set both the alerts icon and the notifications icon.
		assertEquals(R.drawable.alerts, shadowOf(((ImageView) contact.findViewById(R.id.alertsback)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.alerts, shadowOf(((ImageView) contact.findViewById(R.id.notificationsback)).getDrawable()).getCreatedFromResId());
	}

	/** Opens the new contact form from the list's add button, as the chooser's "new contact" row does. */
	private MyContactActivity openNewContact(AllContactActivity list) {
		add(list, R.id.layoutNewContact);
		return form();
	}

	/** The list's add button, then this row of the chooser that it shows. */
	private static void add(AllContactActivity list, int row) {
		final View add = list.findViewById(R.id.rladd);
		// Waits until the add button is visible before clicking it.
		AppRun.waitUntil("add button under the contact limit", () -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	private MyContactActivity form() {
		final MyContactActivity form = AppRun.currentTab(main, MyContactActivity.class);
		// The form is ready once its spinner is hidden.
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
		// The new contact becomes row 2, after the two seeded contacts.
		ExistingContactActivity contact = save(form, list, 2, "Alex Morgan");
		assertEquals("alex@example.com", AppRun.text(contact, R.id.tvemail));
		assertEquals("1 Station Road", AppRun.text(contact, R.id.txtproerty));
		assertEquals(R.drawable.alerts, shadowOf(((ImageView) contact.findViewById(R.id.alertsback)).getDrawable()).getCreatedFromResId());

		// the next new contact starts with alerts off, and is saved as it is shown
		list = AppRun.back(main, contact, AllContactActivity.class);
		form = openNewContact(list);
		chooseProperty(form, 0);
		fill(form, "Bea", "Lane", "bea@example.com");
		contact = save(form, list, 3, "Bea Lane");
		// The backtobaseborder icon shows that alerts are off.
		assertEquals(R.drawable.backtobaseborder, shadowOf(((ImageView) contact.findViewById(R.id.alertsback)).getDrawable()).getCreatedFromResId());
	}

	/** Saves the new contact's form and opens the contact once the list shows it at this row. */
	private ExistingContactActivity save(MyContactActivity form, AllContactActivity list, int row, String name) {
		// R.id.ninteen is the form's save button; saving switches to the list tab.
		click(form, R.id.ninteen);
		AppRun.waitForTab(main, AllContactActivity.class);
		AppRun.backTo(main, list);
		// The list must grow to row + 1 entries before the new row is read.
		waitForList(list, row + 1);
		AppRun.waitUntil(name + " listed", () -> row(list, row).equals(name));
		return openContact(list, row);
	}

	/** The phone book's contacts provider, holding one contact with a name, an e-mail and a number. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(Email.CONTENT_URI)) {
				return row(new String[] { Email.DATA1 }, "priya.okafor@mailbox.test");
			}
			if (uri.equals(Phone.CONTENT_URI)) {
				return row(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, "Priya Okafor", "07700 900123");
			}
			// Any other URI gets an _ID equal to its last segment; for example, a URI ending in 7
			// yields "7".
			return row(new String[] { Contacts._ID }, uri.getLastPathSegment());
		}

		private static Cursor row(String[] columns, Object... values) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(values);
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider started.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void addsAContactPickedFromThePhoneBook() throws Exception {
		// The provider is registered under the contacts authority before the screen opens, so the
		// app's queries reach it.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		AllContactActivity list = openContacts();
		add(list, R.id.layoutPhoneContact);
		// The chooser's phone row starts a pick action.
		assertEquals(Intent.ACTION_PICK, shadowOf(list).getNextStartedActivity().getAction());
		// the phone book hands the picked contact back, as the host delivers it
		list.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
		MyContactActivity form = form();
		// Only the first part of the display name goes into the first name field.
		assertEquals("Priya", AppRun.text(form, R.id.edname));
		assertEquals("priya.okafor@mailbox.test", AppRun.text(form, R.id.edemail));

		chooseProperty(form, 1);
		click(form, R.id.ninteen);
		AppRun.waitForTab(main, AllContactActivity.class);
		JSONArray friends = new JSONArray(AppRun.serviceGet("friends"));
		// The new contact is the third friend at the service, at index 2.
		JSONObject priya = friends.getJSONObject(2);
		assertEquals("Okafor", priya.getString("LastName"));
		assertEquals("07700 900123", priya.getString("Mobile"));
	}

	@Test
	public void refusesNewContactWithoutNamesOrValidEmail() {
		AllContactActivity list = openContacts();
		MyContactActivity form = openNewContact(list);
		// Each case holds the first name, last name, e-mail and the toast message expected for it.
		String[][] cases = { { "", "Morgan", "alex@example.com", "Please enter a first name." },
				{ "Alex", "", "alex@example.com", "Please enter a last name." },
				{ "Alex", "Morgan", "alex@example", "Please enter a valid email address." } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			click(form, R.id.ninteen);
			assertEquals(c[3], AppRun.latestToast());
			// The form stays the current tab after each refusal.
			assertEquals(MyContactActivity.class.toString(), main.getTabHost().getCurrentTabTag());
		}
		// None of the refused forms reached the service.
		assertEquals(2, FactoryClass.getInstance().getFriendsList().size());
	}

	@Test
	public void deletesContactButNotAdministrator() {
		AllContactActivity list = openContacts();
		ExistingContactActivity contact = openContact(list, 0);
		click(contact, R.id.edtdone);
		// In edit mode, the cancel text reads "Delete".
		assertEquals("Delete", AppRun.text(contact, R.id.tvcancel));
		click(contact, R.id.twenty);
		// Row 0 is an administrator, and its delete is refused with this message.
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
		// Only the first contact is left after the delete.
		assertEquals("Demo User", row(list, 0));
	}
}

