/*
 * Screen for adding a new contact. It collects a first name, last name and email, lets the user
 * switch four delivery options on and off, lets them pick properties, then saves through a chain
 * of background calls. Each network step runs on its own thread and reports back by sending a
 * numbered message to a Handler, which updates the screen and starts the next step: the account
 * fetch gives 1, contact creation gives 12, the property list gives 14 and the alert-status
 * updates give 2 on success. Message 4 is sent on an unauthorized status and signs the user out;
 * 3, 99 and 150 report failures and re-enable Save. Toggle states, the chosen property label and a
 * phone contact handed over by AllContactActivity live in static fields, so they outlive the
 * instance and are reset in onResume.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.entities.AccountEntity;
import com.jaldevia.entities.AvailableServiceEntityList;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ManageUserDetails;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyContactActivity extends Activity {

	/**
	 * Passed unchanged to createFriendDetails and to every putalertstatus call; nothing in this
	 * class changes it from 0.
	 */
	public int plevel = 0;
	private ImageView imgEmail, imgSms, alertsbackground, imgNotificationBg,
			imgSmsBackground;
	/**
	 * Set by the SMS toggle and sent as the last flag to createFriendDetails and putalertstatus;
	 * onResume clears it unless a phone contact was just picked.
	 */
	public boolean receivespush = false;
	/**
	 * Set by the email toggle and sent alongside receivespush in the same calls; onResume clears
	 * it in the same case.
	 */
	public boolean receivesemail = false;
	/**
	 * Static SMS toggle state, shared by every instance; its value decides which look the next tap
	 * applies.
	 */
	public static boolean flag1 = false;
	/**
	 * Static email toggle state, kept the same way as flag1.
	 */
	public static boolean flag2 = false;

	// Activity Controls
	private EditText medfname, medlname, medEmail;
	private TextView txtSms, alertstext, txtemail, txtproerty, emailtext,
			txtNotification;
	private ImageView imageemail, emailimg;

	/**
	 * Fname is sent as the name argument of every putalertstatus call. initActivity sets keyfob
	 * and userDetail to the "none" string, and userDetail is shown in the user-details label.
	 */
	public static String Fname, keyfob, userDetail;

	/**
	 * Text of the property label. onCreate starts it at the "none" string, the property button
	 * saves the current label into it, and onResume writes it back, so the label survives the trip
	 * to the property picker.
	 */
	public static String Pname = "";

	/**
	 * Static Alerts toggle state. When it is true and a property is among the selected ones, the
	 * first putalertstatus call for that property passes true as its third argument.
	 */
	public static boolean ContactEnabled;

	/**
	 * Static Notifications toggle state, used the same way for the second putalertstatus call.
	 */
	public static boolean ContactEnabled2;

	private RelativeLayout progressbar, mrlsave, emailbackground;

	/**
	 * String flag set to "true" on create and resume, and to "false" when leaving through the back
	 * key or the back-to-home button.
	 */
	public static String commonproperties = "true";

	private Context mContext;

	private AccountEntity mGetAccount;

	/**
	 * Copied from the account when message 1 arrives. createFriend and putalert send both values,
	 * so they stay null until the first account fetch has finished.
	 */
	private String countrycode, accountid;

	/**
	 * Built in onCreate on the UI thread, so its callback runs there. Worker threads send it
	 * message codes to hand results back to the UI.
	 */
	private Handler mMessage;

	/**
	 * Written by the selectProperties thread and read by the putalert thread. Message 14 is sent
	 * only after the write, which keeps the read after it.
	 */
	private PropertyEntityList mtempProperties;

	private AvailableServiceEntityList availableServices;

	/**
	 * Status of the most recent putalertstatus call. Only the value left after the whole loop
	 * decides whether message 2 is sent.
	 */
	private int resposecode;

	/**
	 * The names and email are read from the input fields on Save. mobile is set only from a picked
	 * phone contact and set back to null whenever the form is reset.
	 */
	private String fname, lname, email, mobile;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// Set properties for the window
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycontactsscrn);
		mContext = this;
		Pname = getResources().getString(R.string.none);
		// Emptying the selected-property list means isContactEnabledforUpdate returns false for
		// every property until the user picks some.
		FactoryClass.NewContactUsedProperties.clear();
		FactoryClass.propertyValue = 0;
		initActivity();

		// Message codes carry the results of the worker threads. 12 and 14 only hand over to the
		// next step, so Save stays disabled between them.
		mMessage = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Account loaded: keep the two values that later saves send.
				case 1:
					countrycode = mGetAccount.CountryCode;
					accountid = mGetAccount.AccountID;
					progressbar.setVisibility(View.INVISIBLE);
					break;
				// Contact created: go on to fetch the property list, which in turn leads to
				// putalert.
				case 12:
					progressbar.setVisibility(View.INVISIBLE);
					selectProperties();
					break;
				// Properties fetched: send the alert settings for every property and its services.
				case 14:
					progressbar.setVisibility(View.INVISIBLE);
					putalert();
					break;
				// Refreshes the property label from the selected-property list.
				case 15:
					setCheckedPropertties();
					break;
				// Connectivity failure. The toast is skipped once clearFlags has set isSignout
				// during a sign-out.
				case 99:
					enablecontrols();
					progressbar.setVisibility(View.INVISIBLE);
					if(!FactoryClass.isSignout){
					UIControls
							.showToast(
									getResources().getString(
											R.string.ConnectivityFailed),
									getApplicationContext());
					}
					break;
				// Every step ended in 200 or 201. This clears the fields and the picked mobile,
				// gives SMS and email their unselected look, and returns to the contact list
				// through the parent MainController.
				case 2:
					enablecontrols();
					medfname.setText("");
					medlname.setText("");
					medEmail.setText("");
					mobile = null;
					imgSmsBackground.setImageResource(R.drawable.backtobaseborder);
					txtSms.setTextColor(FactoryClass.getColorWrapper(
							mContext, R.color.SwanThemeColour));
					imgSms.setImageResource(R.drawable.sms_icon_blue);
					FactoryClass.setBackgroundWrapper(mContext, emailbackground,
							R.drawable.backtobaseborder);
					emailtext.setTextColor(FactoryClass.getColorWrapper(
							mContext, R.color.SwanThemeColour));
					emailimg.setImageResource(R.drawable.email_icon_blue);
					((MainController) MyContactActivity.this.getParent()).closeMenuAndStartIntent(
							AllContactActivity.class.toString(), false);
					progressbar.setVisibility(View.INVISIBLE);
					break;
				// Failure from create, account fetch or putalert. Unlike 99 and 150, this toast
				// shows even after a sign-out.
				case 3:
					enablecontrols();
					progressbar.setVisibility(View.INVISIBLE);
					UIControls
							.showToast(
									getResources().getString(
											R.string.ConnectivityFailed),
									MyContactActivity.this.mContext);
					break;
				// Unauthorized: turn off automatic sign-in in the "intaPrefswOAuth" preferences
				// and drop the FactoryClass instance. Then reset shared state, start the login
				// screen in a new task with the old one cleared, and finish this screen.
				case 4:
					UIControls.showToast(
							getResources().getString(R.string.InvalidUsername),
							MyContactActivity.this.mContext);
					SharedPreferences mPrefSignOAuth = MyContactActivity.this
							.getSharedPreferences("intaPrefswOAuth",
									Context.MODE_PRIVATE);
					mPrefSignOAuth.edit()
							.putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(MyContactActivity.this.mContext,
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					MyContactActivity.this.finish();
					break;
				// No network was available, so no request was started; the toast is again skipped
				// after a sign-out.
				case 150:
					enablecontrols();
					progressbar.setVisibility(View.INVISIBLE);
					if(!FactoryClass.isSignout){
					UIControls.showToast(getResources().getString(
							R.string.internetconnection),
							getApplicationContext());
					}
					break;
				}
				// Returning false lets the Handler go on to its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}
		});

	}

	/**
	 * Finds every view, gives the SMS and email toggles their unselected look, hides the email
	 * field and attaches all click listeners. It needs setContentView to have run first, or every
	 * lookup returns null.
	 */
	private void initActivity() {
		commonproperties = "true";
		userDetail = getResources().getString(R.string.none);
		keyfob = getResources().getString(R.string.none);
		// The two screens keep separate commonproperties flags; this one is set to "true" while
		// the other is set to "false".
		ExistingContactActivity.commonproperties = "false";

		imageemail = (ImageView) findViewById(R.id.email);
		imgEmail = (ImageView) findViewById(R.id.plusbtn2);
		imgSmsBackground = (ImageView) findViewById(R.id.smsbackground);
		imgSms = (ImageView) findViewById(R.id.smsimg);
		emailbackground = (RelativeLayout) findViewById(R.id.emailbackground);
		emailimg = (ImageView) findViewById(R.id.emailimg);
		alertsbackground = (ImageView) findViewById(R.id.alertsback);
		imgNotificationBg = (ImageView) findViewById(R.id.notificationsback);

		medfname = (EditText) findViewById(R.id.edname);
		medlname = (EditText) findViewById(R.id.edlastnam);
		medEmail = (EditText) findViewById(R.id.edemail);
		TextView userdtlTxt = (TextView) findViewById(R.id.txt_userdetails);
		txtproerty = (TextView) findViewById(R.id.txtproerty);
		txtemail = (TextView) findViewById(R.id.txt_email);
		txtSms = (TextView) findViewById(R.id.smstext);
		emailtext = (TextView) findViewById(R.id.emailtxt);
		alertstext = (TextView) findViewById(R.id.alertstext);
		txtNotification = (TextView) findViewById(R.id.notificationstext);

		mrlsave = (RelativeLayout) findViewById(R.id.ninteen);
		RelativeLayout cencel = (RelativeLayout) findViewById(R.id.twenty);
		progressbar = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		RelativeLayout btnpropty = (RelativeLayout) findViewById(R.id.eleven);
		RelativeLayout rlSmsBtn = (RelativeLayout) findViewById(R.id.rlSmsBtn);
		RelativeLayout rlemail = (RelativeLayout) findViewById(R.id.rl);
		RelativeLayout rlAlerts = (RelativeLayout) findViewById(R.id.rlalerts);
		RelativeLayout rlNotification = (RelativeLayout) findViewById(R.id.rlnotifications);
		RelativeLayout mrlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		RelativeLayout mrladdemail = (RelativeLayout) findViewById(R.id.five);

		imgSmsBackground.setImageResource(R.drawable.backtobaseborder);
		txtSms.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.SwanThemeColour));
		imgSms.setImageResource(R.drawable.sms_icon_blue);
		FactoryClass.setBackgroundWrapper(mContext, emailbackground,
				R.drawable.backtobaseborder);
		emailtext.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.SwanThemeColour));
		emailimg.setImageResource(R.drawable.email_icon_blue);

		// The email field stays hidden until the add-email row is tapped or a picked phone contact
		// fills it.
		medEmail.setVisibility(View.GONE);

		// To set user name
		userdtlTxt.setText(userDetail);
		progressbar.setVisibility(View.INVISIBLE);

		// Replaces the add-email prompt and its plus icon with the email input.
		mrladdemail.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				txtemail.setVisibility(View.GONE);
				imgEmail.setVisibility(View.GONE);
				FactoryClass.setBackgroundWrapper(mContext,
						imageemail, R.drawable.email_icon_blue);
				medEmail.setVisibility(View.VISIBLE);
			}
		});

		// Back-to-home clears the form, the SMS and email looks and any pending phone contact. It
		// then asks the parent to show the contact list with isBackbuttonClick set, the same way
		// the back key does.
		mrlbackToHome.setOnClickListener(new OnClickListener() {

			@SuppressLint({ "NewApi", "ResourceAsColor" })
			public void onClick(View v) {
				imgSmsBackground.setImageResource(R.drawable.backtobaseborder);
				txtSms.setTextColor(FactoryClass.getColorWrapper(mContext,
						R.color.SwanThemeColour));
				imgSms.setImageResource(R.drawable.sms_icon_blue);
				FactoryClass.setBackgroundWrapper(mContext, emailbackground,
						R.drawable.backtobaseborder);
				emailtext.setTextColor(FactoryClass.getColorWrapper(
						mContext, R.color.SwanThemeColour));
				MyContactActivity.commonproperties = "false";
				AllContactActivity.phonecontactflag = false;
				medfname.setText("");
				medlname.setText("");
				medEmail.setText("");
				mobile = null;
				// Close Softkeypad Keyboard
				if (getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
				MainController.isBackbuttonClick = true;
				((MainController) MyContactActivity.this.getParent()).closeMenuAndStartIntent(
						AllContactActivity.class.toString(), false);

			}
		});

		// SMS toggle. Each tap flips flag1 and receivespush together, moving between the selected
		// look (alerts background, white text, solid icon) and the unselected look.
		rlSmsBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Clear Focus When Relativelayout is Clicked
				medfname.clearFocus();
				medlname.clearFocus();
				medEmail.clearFocus();

				// If Firstime Clicked
				if (flag1 == false) {
					flag1 = true;
					// Change Background color
					imgSmsBackground.setImageResource(R.drawable.alerts);
					txtSms.setTextColor(Color.WHITE);
					imgSms.setImageResource(R.drawable.sms_icon);
					receivespush = true;
				}
				// else Click again to change back the color
				else {
					flag1 = false;
					// Change Background color
					imgSmsBackground.setImageResource(R.drawable.backtobaseborder);
					txtSms.setTextColor(FactoryClass.getColorWrapper(
							mContext, R.color.SwanThemeColour));
					imgSms.setImageResource(R.drawable.sms_icon_blue);
					receivespush = false;
				}

			}
		});
		// Email toggle. It works like the SMS toggle, but flips flag2 and receivesemail and
		// changes the email row's background, text and icon.
		rlemail.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Clear Focus When Relativelayout is Clicked
				medfname.clearFocus();
				medlname.clearFocus();
				medEmail.clearFocus();

				// If Firstime Clicked
				if (flag2 == false) {
					flag2 = true;
					// Change Background color
					FactoryClass.setBackgroundWrapper(mContext,
							emailbackground, R.drawable.alerts);
					emailtext.setTextColor(Color.WHITE);
					emailimg.setImageResource(R.drawable.email_icon);
					receivesemail = true;

				}
				// else Click again to change back the color
				else {
					flag2 = false;
					// Change Background color
					FactoryClass.setBackgroundWrapper(mContext,
							emailbackground, R.drawable.backtobaseborder);
					emailtext.setTextColor(FactoryClass.getColorWrapper(
							mContext, R.color.SwanThemeColour));
					emailimg.setImageResource(R.drawable.email_icon_blue);
					receivesemail = false;
				}

			}
		});

		// Alerts
		rlAlerts.setOnClickListener(new OnClickListener() {

			// Alerts toggle. It flips ContactEnabled and only changes the look; the value is read
			// later by putalert.
			public void onClick(View v) {

				// Clear Focus When Relativelayout is Clicked
				medfname.clearFocus();
				medlname.clearFocus();
				medEmail.clearFocus();
				// If Firstime Clicked
				if (ContactEnabled == false) {
					ContactEnabled = true;
					// Change Background color
					alertsbackground.setImageResource(R.drawable.alerts);
					alertstext.setTextColor(Color.WHITE);
				}
				// else Click again to change back the color
				else {
					ContactEnabled = false;
					// Change Background color
					alertsbackground
							.setImageResource(R.drawable.backtobaseborder);
					alertstext.setTextColor(FactoryClass.getColorWrapper(
							mContext, R.color.SwanThemeColour));
				}

			}
		});

		// Notifications
		rlNotification.setOnClickListener(new OnClickListener() {

			// Notifications toggle. It flips ContactEnabled2, which putalert reads for the second
			// status call.
			public void onClick(View v) {

				// Clear Focus When Relativelayout is Clicked
				medfname.clearFocus();
				medlname.clearFocus();
				medEmail.clearFocus();

				// If Firstime Clicked
				if (ContactEnabled2 == false) {
					ContactEnabled2 = true;
					// Change Background color
					imgNotificationBg.setImageResource(R.drawable.alerts);
					txtNotification.setTextColor(Color.WHITE);
				}
				// else Click again to change back the color
				else {
					ContactEnabled2 = false;
					// Change Background color
					imgNotificationBg
							.setImageResource(R.drawable.backtobaseborder);
					txtNotification.setTextColor(FactoryClass.getColorWrapper(
							mContext, R.color.SwanThemeColour));
				}

			}
		});

		// Listener For Property RelativeLayout

		btnpropty.setOnClickListener(new OnClickListener() {

			// Opens the property picker inside the parent MainController after hiding the
			// keyboard.
			public void onClick(View v) {
				// Close Softkeypad Keyboard
				if (getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
				Pname = "";
				// Keeps the label shown now so that onResume restores it when this screen comes
				// back.
				Pname = txtproerty.getText().toString();
				((MainController) MyContactActivity.this.getParent()).closeMenuAndStartIntent(
						MyContactsProperty.class.toString(), false);

			}
		});

		// Save. It reads the three fields and, only if all checks pass, starts the create,
		// properties and alert-status chain; otherwise a toast names the first field that failed.
		mrlsave.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Close Softkeypad Keyboard
				if (getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}

				fname = medfname.getText().toString();
				lname = medlname.getText().toString();
				email = medEmail.getText().toString();
				// The empty checks and validEmail run on the untrimmed text, and trimming happens
				// only after all three pass. An email with a leading space therefore fails,
				// because the pattern must start with a letter, digit, _, + or -.
				if (!fname.equals("") && fname != null) {
					if (!lname.equals("") && lname != null) {
						if (!email.equals("") && email != null
								&& validEmail(email) == true) {

							fname = fname.trim();
							lname = lname.trim();
							email = email.trim();

							// Message 12 from createFriend continues the chain with
							// selectProperties.
							createFriend();

						} else {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.emailvalidation),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								mContext,
								getResources().getString(
										R.string.lastnamerequired),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							mContext,
							getResources().getString(
									R.string.firstnamerequired),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Cancel clears the fields, the mobile and the SMS and email looks, then returns to the
		// contact list. The toggle flags and commonproperties keep their values.
		cencel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				medfname.setText("");
				medlname.setText("");
				medEmail.setText("");
				mobile = null;
				imgSmsBackground.setImageResource(R.drawable.backtobaseborder);
				txtSms.setTextColor(FactoryClass.getColorWrapper(mContext,
						R.color.SwanThemeColour));
				imgSms.setImageResource(R.drawable.sms_icon_blue);
				FactoryClass.setBackgroundWrapper(mContext, emailbackground,
						R.drawable.backtobaseborder);
				emailtext.setTextColor(FactoryClass.getColorWrapper(
						mContext, R.color.SwanThemeColour));
				emailimg.setImageResource(R.drawable.email_icon_blue);
				((MainController) MyContactActivity.this.getParent()).closeMenuAndStartIntent(
						AllContactActivity.class.toString(), false);
			}

		});

	}

	/**
	 * Joins the Address1 of each selected property with commas, with none after the last. For
	 * example, entries A, B and C give "A,B,C", a single entry gives its address alone, and a null
	 * or empty list gives an empty label.
	 */
	protected void setCheckedPropertties() {
		String checkedLensName = "";
		if (FactoryClass.NewContactUsedProperties != null && FactoryClass.NewContactUsedProperties
				.size() > 0)

		{
			for (int i = 0; i < FactoryClass.NewContactUsedProperties.size(); i++) {
				// The size() == 1 test is already covered by the last-index test, because index 0
				// is then the last.
				if (FactoryClass.NewContactUsedProperties.size() == 1
						|| FactoryClass.NewContactUsedProperties.size() - 1 == i) {
					checkedLensName = checkedLensName
							+ FactoryClass.NewContactUsedProperties.get(i).Address1;
				} else {
					checkedLensName = checkedLensName
							+ FactoryClass.NewContactUsedProperties.get(i).Address1 + ",";
				}
			}
		}
		txtproerty.setText(checkedLensName);
	}

	private boolean validEmail(final String email) {
		boolean isValid = false;
		try {
			final String expression = "[a-zA-Z0-9_+-]([\\w\\.+-]*[a-zA-Z0-9_+-])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]+";

			isValid = email.matches(expression);
			return isValid;
		} catch (final Exception e) {
		}
		return isValid;
	}

	/**
	 * Method to disable buttons
	 */
	public void disablecontrols() {
		// Called before the create and alert threads start, so Save ignores taps during a save.
		// enablecontrols undoes it on messages 2, 3, 99 and 150.
		mrlsave.setEnabled(false);
		mrlsave.setClickable(false);
	}

	/**
	 * Method to Enable buttons
	 */
	public void enablecontrols() {

		mrlsave.setEnabled(true);
		mrlsave.setClickable(true);
	}

	/**
	 * Checks the network through the parent, then loads the property list on a worker thread. A
	 * 401 status gives message 4, a non-empty list gives 14, and an empty list or an exception is
	 * reported as a connectivity failure (99).
	 */
	private void selectProperties() {
		if (!((MainController) getParent()).isNetworkAvailable()) {
			mMessage.sendEmptyMessage(150);
		} else {
			progressbar.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						mtempProperties = FactoryClass.getInstance()
								.getPropertiesGSON();
						if (mtempProperties != null) {

							if (mtempProperties.responseCode == 401) {
								mMessage.sendEmptyMessage(4);
							} else {
								if (mtempProperties.listEntity.size() > 0) {
									mMessage.sendEmptyMessage(14);
								} else {
									mMessage.sendEmptyMessage(99);
								}
							}
						}

					} catch (Exception ex) {
						// 99 = Connectivity Failed.
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		}
	}

	/**
	 * For each property i and each of its available services j, sends two status updates (types 1
	 * and 2) on a worker thread, then sends 2 if the final status was a success. Every update
	 * carries the account, the contact name and email, and the two toggle flags.
	 */
	public void putalert() {
		if (!((MainController) getParent()).isNetworkAvailable()) {
			mMessage.sendEmptyMessage(150);
		} else {
			progressbar.setVisibility(View.VISIBLE);
			disablecontrols();
			new Thread(new Runnable() {
				public void run() {
					try {
						if (mtempProperties != null) {
							if (mtempProperties.listEntity.size() > 0) {

								for (int i = 0; i < mtempProperties.listEntity
										.size(); i++) {
									availableServices = FactoryClass
											.getInstance()
											.getAvailableServicesGSON(
													mtempProperties.listEntity
															.get(i).PropertyID);
									// The 401 check reads the static ManageUserDetails.ErrorCode,
									// not the returned list. After sending 4 the loop still goes
									// on with the next property.
									if (ManageUserDetails.ErrorCode == 401) {
										mMessage.sendEmptyMessage(4);
									} else {
										if (availableServices != null
												&& availableServices.mAvailableServiceList
														.size() > 0) {
											for (int j = 0; j < availableServices.mAvailableServiceList
													.size(); j++) {
												// isUpdate depends only on the property, so it is
												// the same for every service of that property. The
												// first call passes true as its third argument only
												// when the property is selected and Alerts is on;
												// the second does the same with Notifications.
												boolean isUpdate = isContactEnabledforUpdate(mtempProperties.listEntity
														.get(i).PropertyID);
												// SMS
												if ((isUpdate == true) && ContactEnabled == true)
													resposecode = FactoryClass
															.getInstance()
															.putalertstatus(
																	true,
																	1,
																	true,
																	1,
																	4,
																	FactoryClass.SubscriptionLinkID,
																	accountid,
																	countrycode,
																	Fname,
																	email,
																	plevel,
																	receivesemail,
																	receivespush,
																	mtempProperties.listEntity
																			.get(i).PropertyID,
																	availableServices.mAvailableServiceList
																			.get(j).SubscriptionID);
												else
													resposecode = FactoryClass
															.getInstance()
															.putalertstatus(
																	true,
																	1,
																	false,
																	1,
																	4,
																	FactoryClass.SubscriptionLinkID,
																	accountid,
																	countrycode,
																	Fname,
																	email,
																	plevel,
																	receivesemail,
																	receivespush,
																	mtempProperties.listEntity
																			.get(i).PropertyID,
																	availableServices.mAvailableServiceList
																			.get(j).SubscriptionID);

												// A 401 sends 4. Any status other than 200, 201 or
												// 401 sends 99. In both cases the second call for
												// this service is skipped and the loop moves on.
												if (resposecode == 401) {
													mMessage.sendEmptyMessage(4);
												} else {
													if ((resposecode == 200)
															|| (resposecode == 201)) {
														// Notifications Api
														if ((isUpdate == true)
																&& ContactEnabled2 == true)
															resposecode = FactoryClass
																	.getInstance()
																	.putalertstatus(
																			true,
																			2,
																			true,
																			2,
																			4,
																			FactoryClass.SubscriptionLinkID,
																			accountid,
																			countrycode,
																			Fname,
																			email,
																			plevel,
																			receivesemail,
																			receivespush,
																			mtempProperties.listEntity
																					.get(i).PropertyID,
																			availableServices.mAvailableServiceList
																					.get(j).SubscriptionID);
														else
															resposecode = FactoryClass
																	.getInstance()
																	.putalertstatus(
																			true,
																			2,
																			false,
																			2,
																			4,
																			FactoryClass.SubscriptionLinkID,
																			accountid,
																			countrycode,
																			Fname,
																			email,
																			plevel,
																			receivesemail,
																			receivespush,
																			mtempProperties.listEntity
																					.get(i).PropertyID,
																			availableServices.mAvailableServiceList
																					.get(j).SubscriptionID);
														// Only a 401 from the second call is reported here;
														// any other status just becomes the current
														// resposecode.
														if (resposecode == 401) {
															mMessage.sendEmptyMessage(4);
														}
													} else {
														// 99 = Connectivity Failed
														mMessage.sendEmptyMessage(99);
													}
												}
											}
										}
									}
								}
							}
						}
						// Success is judged only by the last call made. For example, a 500 on an
						// earlier service sends 99, and a 201 on the last service still sends 2
						// afterwards. If no property had services, resposecode keeps the value it
						// had before this run.
						if (resposecode == 200 || resposecode == 201) {
							mMessage.sendEmptyMessage(2);
						}

					} catch (Exception ex) {
						// Any exception in the loops, such as a null list, ends the run with
						// message 3, even if some updates were already sent.
						mMessage.sendEmptyMessage(3);
					}
				}
			}).start();
		}
	}

	/**
	 * Copies the PropertyID of each selected property into a list and tests membership with
	 * equals. For example, with "P1" and "P2" selected, "P2" gives true and "P3" gives false.
	 */
	protected boolean isContactEnabledforUpdate(final String propertyid) {
		boolean isupdate = false;
		List<String> alreadyselectedProp = new ArrayList<String>();
		for (int i = 0; i < FactoryClass.NewContactUsedProperties.size(); i++) {
			alreadyselectedProp.add(FactoryClass.NewContactUsedProperties
					.get(i).PropertyID);
		}
		if (alreadyselectedProp.contains(propertyid))
			isupdate = true;
		else
			isupdate = false;
		return isupdate;
	}

	/**
	 * Sends the trimmed names and email, the picked mobile (null if none), the account values and
	 * both toggle flags from a worker thread. A response of "401" leads to sign-out, any other
	 * non-null string continues with message 12, and null or an exception gives message 3.
	 */
	public void createFriend() {
		if (!((MainController) getParent()).isNetworkAvailable()) {
			mMessage.sendEmptyMessage(150);
		} else {
			progressbar.setVisibility(View.VISIBLE);
			disablecontrols();
			new Thread(new Runnable() {
				public void run() {
					try {

						String response = FactoryClass.getInstance()
								.createFriendDetails(true, fname, lname, email,
										mobile, countrycode, accountid, plevel,
										receivesemail, receivespush);
						if (response != null) {
							if (response.equals("401"))
								mMessage.sendEmptyMessage(4);
							else
								mMessage.sendEmptyMessage(12);
						} else {
							mMessage.sendEmptyMessage(3);

						}

					} catch (Exception ex) {
						mMessage.sendEmptyMessage(3);
					}
				}
			}).start();
		}
	}

	/**
	 * Fetches the account from a worker thread. Message 1 then copies the country code and account
	 * ID on the UI thread. onResume calls this every time the screen comes back.
	 */
	public void getaccount() {
		if (!((MainController) getParent()).isNetworkAvailable()) {
			mMessage.sendEmptyMessage(150);
		} else {
			progressbar.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				public void run() {
					try {
						mGetAccount = FactoryClass.getInstance()
								.getaccountDetails(true);

						if (mGetAccount != null)
							if (mGetAccount.statusCode == 401) {
								mMessage.sendEmptyMessage(4);
							} else {
								mMessage.sendEmptyMessage(1);
							}
						else {
							mMessage.sendEmptyMessage(3);

						}

					} catch (Exception ex) {
						mMessage.sendEmptyMessage(3);
					}
				}
			}).start();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Resets shared FactoryClass state each time the screen returns, including when it comes
		// back from the property picker.
		FactoryClass.propertyValue = 0;
		FactoryClass.videoPlay = false;
		ExistingContactActivity.commonproperties = "false";
		// Restores the label saved by the property button, or the "none" string from onCreate.
		txtproerty.setText(Pname);
		FactoryClass.setBackgroundWrapper(mContext, imageemail,
				R.drawable.addemail);
		// phonecontactflag is consumed once: it is cleared here and the fields are filled from the
		// picked phone contact. Otherwise the email field is hidden again and every toggle is
		// given its unselected look and its flag cleared.
		if (AllContactActivity.phonecontactflag == true) {
			AllContactActivity.phonecontactflag = false;
			medfname.setText(AllContactActivity.phonecontactfname);
			medlname.setText(AllContactActivity.phonecontactlname);
			medEmail.setText(AllContactActivity.phonecontactemail);
			mobile = AllContactActivity.phonecontactnumber;
			txtemail.setVisibility(View.GONE);
			imgEmail.setVisibility(View.GONE);
			medEmail.setVisibility(View.VISIBLE);
		} else if (AllContactActivity.phonecontactflag == false) {
			medEmail.setVisibility(View.GONE);
			txtemail.setVisibility(View.VISIBLE);
			imgEmail.setVisibility(View.VISIBLE);
			FactoryClass.setBackgroundWrapper(mContext, emailbackground,
					R.drawable.backtobaseborder);
			emailtext.setTextColor(FactoryClass.getColorWrapper(mContext,
					R.color.SwanThemeColour));
			emailimg.setImageResource(R.drawable.email_icon_blue);

			// clear SMS Background Color
			imgSmsBackground.setImageResource(R.drawable.backtobaseborder);
			txtSms.setTextColor(FactoryClass.getColorWrapper(mContext,
					R.color.SwanThemeColour));
			imgSms.setImageResource(R.drawable.sms_icon_blue);

			// Alert button Background Color Clear
			alertsbackground.setImageResource(R.drawable.backtobaseborder);
			alertstext.setTextColor(FactoryClass.getColorWrapper(mContext,
					R.color.SwanThemeColour));

			// Notificatios Background Color Clear
			imgNotificationBg.setImageResource(R.drawable.backtobaseborder);
			txtNotification.setTextColor(FactoryClass.getColorWrapper(mContext,
					R.color.SwanThemeColour));
			flag1 = false;
			flag2 = false;
			receivespush = false;
			receivesemail = false;
			ContactEnabled = false;
			ContactEnabled2 = false;

		}
		// getaccount only starts a thread, so the check below reads whatever an earlier fetch
		// stored. On the first resume mGetAccount is null and neither message is sent. A stored
		// 404 status signs out; any other stored account sends message 1 again.
		getaccount();
		commonproperties = "true";
		if (mGetAccount != null)
			if (mGetAccount.statusCode == 404) {
				mMessage.sendEmptyMessage(4);
			} else {
				mMessage.sendEmptyMessage(1);
			}

	}

	/**
	 * Write the content of the input stream to the output stream
	 * 
	 * @param in
	 *            the input stream to read from
	 * @param out
	 *            the output stream to write to
	 * @throws java.io.IOException
	 */
	public static void copyStream(final InputStream in, final OutputStream out)
			throws IOException {
		// Copies in 1024-byte chunks until read returns -1. Each write uses the count actually
		// read, so a final read of 300 bytes writes only 300. Neither stream is flushed or closed
		// here, so the caller keeps ownership of both.
		final byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key clears the form and any pending phone contact, sets commonproperties to
		// "false" and isBackbuttonClick, and asks the parent to show the contact list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AllContactActivity.phonecontactflag = false;
			medfname.setText("");
			medlname.setText("");
			medEmail.setText("");
			mobile = null;
			imgSmsBackground.setImageResource(R.drawable.backtobaseborder);
			txtSms.setTextColor(FactoryClass.getColorWrapper(mContext,
					R.color.SwanThemeColour));
			imgSms.setImageResource(R.drawable.sms_icon_blue);
			FactoryClass.setBackgroundWrapper(mContext, emailbackground,
					R.drawable.backtobaseborder);
			emailtext.setTextColor(FactoryClass.getColorWrapper(mContext,
					R.color.SwanThemeColour));
			emailimg.setImageResource(R.drawable.email_icon_blue);

			commonproperties = "false";
			MainController.isBackbuttonClick = true;
			((MainController) this.getParent()).closeMenuAndStartIntent(
					AllContactActivity.class.toString(), false);
			// Returning true consumes the key, so the default back handling, which would finish
			// this screen, does not also run.
			return true;
		}
		// Every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs during sign-out. It sets the refresh counters of several screens to fixed values,
	 * clears the selected property, camera and device, and marks the app offline and signed out.
	 * The isSignout it sets here silences the toasts for messages 99 and 150.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}

}
