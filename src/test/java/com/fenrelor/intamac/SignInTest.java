/*
 * Drives sign-in from the app's start. The tests check the welcome text and home header after
 * sign-in, a second start that goes straight to the home screen, and sign-out back to the login
 * screen. They also cover an empty field, a wrong password entered by button or by the Enter key,
 * and turning off stay-signed-in so that the next start asks again.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.jaldevia.model.FactoryClass;

import org.junit.Test;

/**
 * Sign in, auto sign-in and sign out, from the program's start.
 */
public class SignInTest extends RunsApp {

	@Test
	public void signsInStaysSignedInAndSignsOut() {
		LoginActivity login = AppRun.startAtLogin();
		// The username field is shown only on the login screen, so the start did not skip to home.
		assertTrue(login.findViewById(R.id.uername).isShown());
		MainController main = AppRun.signIn(login);
		assertEquals("Hi Demo, welcome", AppRun.text(main, R.id.username_text));
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		waitForHeader(home, "Home,1 Station Road");

		// the next start of the app's process uses the stored session, without the login screen,
		// and builds the header from the stored address
		FactoryClass.sCombinedPropertyName = "";
		// The stored session opens MainController directly; the header built from the stored
		// address holds the full address, not only the first line.
		main = AppRun.next(AppRun.start(), MainController.class);
		waitForHeader(AppRun.currentTab(main, HomeActivity.class), "Home,1 Station Road,Millbrook,Westshire,MB1 2AB,United Kingdom");

		main.findViewById(R.id.menuButton).performClick();
		main.findViewById(R.id.relative_logout).performClick();
		login = AppRun.next(main, LoginActivity.class);
		// Sign-out keeps the username in its field and clears the password.
		assertEquals(AppRun.USER, ((EditText) login.findViewById(R.id.uername)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		// Enter on the password field checks the password, as the login button does
		((EditText) login.findViewById(R.id.password)).setText("Wrong1234");
		login.findViewById(R.id.password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final LoginActivity screen = login;
		AppRun.waitUntil("the invalid user message", () -> AppRun.text(screen, R.id.tvWarning).equals(screen.getString(R.string.InvalidUsername)));
		// After sign-out, a fresh start lands on the login screen, so the stored session is gone.
		AppRun.next(AppRun.start(), LoginActivity.class);
	}

	@Test
	public void anEmptyFieldSendsNothingAndAWrongPasswordIsRefused() {
		LoginActivity login = AppRun.startAtLogin();
		((EditText) login.findViewById(R.id.uername)).setText(AppRun.USER);
		login.findViewById(R.id.button).performClick();
		assertEquals(login.getString(R.string.EnterUserNamePassword), AppRun.text(login, R.id.tvWarning));
		// An empty password sends nothing, so no FactoryClass instance is created.
		assertNull(FactoryClass.getInstance());

		((EditText) login.findViewById(R.id.password)).setText("Wrong1234");
		login.findViewById(R.id.button).performClick();
		final LoginActivity screen = login;
		AppRun.waitUntil("the invalid user message", () -> AppRun.text(screen, R.id.tvWarning).equals(screen.getString(R.string.InvalidUsername)));
		// A refused password leaves the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void withoutStaySignedInTheNextStartAsksAgain() {
		LoginActivity login = AppRun.startAtLogin();
		((EditText) login.findViewById(R.id.uername)).setText(AppRun.USER);
		((EditText) login.findViewById(R.id.password)).setText(AppRun.PASSWORD);
		// Clicking the stay-signed-in box changes its setting before this sign-in; the next start
		// then lands on the login screen.
		login.findViewById(R.id.cbStaySignIn).performClick();
		AppRun.signIn(login);
		AppRun.next(AppRun.start(), LoginActivity.class);
	}

	static void waitForHeader(final HomeActivity home, final String start) {
		// startsWith lets the first check match only the header's first line while later text is
		// still being added.
		AppRun.waitUntil("the home header " + start, () -> AppRun.text(home, R.id.propertyHeaderTitle).startsWith(start));
	}
}
