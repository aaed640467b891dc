package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInService;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private StandInService service;

	@Before
	public void startService() throws Exception {
		service = AppRun.startService();
	}

	@After
	public void stopService() {
		service.stop();
	}

	@Test
	public void signsInAndChoosesProperty() {
		LoginActivity login = AppRun.startAtLogin();
		((EditText) login.findViewById(R.id.uername)).setText(AppRun.USER);
		((EditText) login.findViewById(R.id.password)).setText(AppRun.PASSWORD);
		((Button) login.findViewById(R.id.button)).performClick();
		MainController main = AppRun.next(login, MainController.class);
		System.out.println(AppRun.visibleTexts(main));
		HomeActivity home = AppRun.currentTab(main, HomeActivity.class);
		try { AppRun.waitUntil("home", () -> false); } catch (Throwable t) {}
		System.out.println("HOME " + AppRun.visibleTexts(home));
		System.out.println("MAIN " + AppRun.visibleTexts(main));
	}
}
