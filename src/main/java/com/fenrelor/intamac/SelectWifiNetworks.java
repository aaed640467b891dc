/*
 * Lets the user choose the currently connected Wi-Fi network as a home network, switch a
 * presence-detection service on or off, and clear the saved choice. onCreate and onResume both
 * call resumeActivity, which reads the "PresenceDetection" preferences, looks up the views and
 * attaches every listener. The handlers share state through the fields selectWifi and clearFlag
 * and through static FactoryClass fields that GpsServices fills, such as the current Wi-Fi name,
 * network and GPS availability flags and the coordinates. Save sets clearFlag to 1 and Clear sets
 * it to 2 before both open the same confirmation dialog, whose Yes button branches on that flag.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jaldevia.model.FactoryClass;

public class SelectWifiNetworks extends Activity {

	/**
	 * Preference flag read in resumeActivity; only when it is true is the saved SSID loaded and
	 * shown.
	 */
	Boolean ssidStatus;
	Context mContext;
	RelativeLayout rlwifi, rlSpinner, rlwifiConnected, rlSave, rlClear,
			rlbackToHome;
	RelativeLayout rlMain;
	LocationManager locationManager;
	ToggleButton toggleBtn;
	Dialog dialog;
	TextView tvWifiname, tvconnectedWIFI;
	GpsServices gpsServices;
	/**
	 * SSID loaded at the last resumeActivity; the dialog's No button puts it back on the label, or
	 * the no-wifi text when it is null.
	 */
	String savedWifiName = null;
	/**
	 * Becomes 1 only when the user taps the connected-network entry while
	 * FactoryClass.cutrrentWIFI is non-null; Save requires 1, and Clear and each tap reset it to 0
	 * first.
	 */
	public int selectWifi = 0;
	/**
	 * Chooses what Yes does in saveInformation: 1 saves the home network, 2 clears it, 0 does
	 * nothing.
	 */
	int clearFlag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Installs a default handler for uncaught exceptions on every thread of the process, not
		// just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.select_home_wifi);

		mContext = SelectWifiNetworks.this;
		gpsServices = new GpsServices(SelectWifiNetworks.this);

		// onResume also calls resumeActivity, so on a normal launch the views are looked up and
		// the listeners attached twice; the second pass simply replaces them.
		resumeActivity();

	}

	private void resumeActivity() {
		rlwifiConnected = (RelativeLayout) findViewById(R.id.layoutListview);
		rlwifi = (RelativeLayout) findViewById(R.id.rlselectedwifi);
		rlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlSave = (RelativeLayout) findViewById(R.id.rlsavewifi);
		rlClear = (RelativeLayout) findViewById(R.id.rlcancelwifi);
		rlMain = (RelativeLayout) findViewById(R.id.rlHidden);
		rlSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		toggleBtn = (ToggleButton) findViewById(R.id.imgToggle);
		tvWifiname = (TextView) findViewById(R.id.wifiname);
		tvconnectedWIFI = (TextView) findViewById(R.id.listwifiname);
		SharedPreferences pref;
		locationManager = (LocationManager) SelectWifiNetworks.this
				.getSystemService(Context.LOCATION_SERVICE);
		int PRIVATE_MODE = 0x8000;
		pref = getSharedPreferences("PresenceDetection", PRIVATE_MODE);
		ssidStatus = pref.getBoolean(FactoryClass.PREF_SSIDSTUS, false);
		if (ssidStatus) {
			savedWifiName = pref.getString("ssid", null);
			tvWifiname.setText(savedWifiName);
		}

		// Every resume collapses the network list and spinner and drops any pending save or clear
		// choice.
		rlMain.setVisibility(View.GONE);
		rlSpinner.setVisibility(View.GONE);
		clearFlag = 0;
		rlwifiConnected.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetch wifi name and store in temporary variable
			    selectWifi = 0;
				if (FactoryClass.cutrrentWIFI != null) {
					tvWifiname.setText(FactoryClass.cutrrentWIFI);
					selectWifi = 1;
				}

			}
		});

		rlwifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Works as a toggle: when the list is hidden it asks GpsServices to refresh the
				// current network, shows the list and copies the name in; a second tap hides it
				// again.
				if (rlMain.getVisibility() == View.GONE) {
					rlSpinner.setVisibility(View.VISIBLE);
					gpsServices.currentWifinetwork();
					rlMain.setVisibility(View.VISIBLE);
					// If no network is known, the list entry keeps its previous text.
					if (FactoryClass.cutrrentWIFI != null) {
						tvconnectedWIFI.setText(FactoryClass.cutrrentWIFI);
					}
					rlSpinner.setVisibility(View.GONE);
				} else {
					rlMain.setVisibility(View.GONE);
					rlSpinner.setVisibility(View.GONE);
				}
			}
		});
		
		// Does the same as the row listener above: copies the current network name into the
		// selected label and marks it as selected.
		tvconnectedWIFI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectWifi = 0;
				if (FactoryClass.cutrrentWIFI != null) {
					tvWifiname.setText(FactoryClass.cutrrentWIFI);
					selectWifi = 1;
				}
			}
		});

		toggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						
						// Stores the new state under PREF_SSIDSTUS so the next resumeActivity
						// shows or hides the saved SSID; switching off also collapses the list and
						// stops the service.
						if (toggleBtn.isChecked()) {
							SharedPreferences pref;
							int PRIVATE_MODE = 0;
							pref = getSharedPreferences("PresenceDetection",
									PRIVATE_MODE);
							pref.edit()
									.putBoolean(FactoryClass.PREF_SSIDSTUS,
											true).apply();
							Toast.makeText(mContext, "Service Started",
									Toast.LENGTH_SHORT).show();
							initGpsService();
						} else {
							SharedPreferences pref;
							int PRIVATE_MODE = 0;
							pref = getSharedPreferences("PresenceDetection",
									PRIVATE_MODE);
							pref.edit()
									.putBoolean(FactoryClass.PREF_SSIDSTUS,
											false).apply();
							rlMain.setVisibility(View.GONE);
							gpsServices.stopServicefromNonActivity();
							Toast.makeText(mContext, "Service Stoped",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		rlSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These two calls refresh FactoryClass.networkAwailable and gpsAvailable, which
				// are read just below.
				gpsServices.networkEnabled();
				gpsServices.gpsEnabled();

				// For example, with a selected network, both flags at 1 and GpsLatitude 0, only
				// the "Could not get Location" toast appears; the confirmation dialog opens only
				// when both coordinates are nonzero.
				if (FactoryClass.cutrrentWIFI != null && selectWifi == 1) {
					if (FactoryClass.networkAwailable == 1) {
						if (FactoryClass.gpsAvailable == 1) {
							clearFlag = 1;
							initGpsService();
							// A zero in either coordinate counts as no fix yet; the test runs
							// right after the service is started, so it sees whatever coordinates
							// FactoryClass already held.
							if ((FactoryClass.GpsLatitude == 0)
									|| (FactoryClass.GpsLongitude == 0)) {
								Toast.makeText(
										mContext,
										"Could not get Location..Try again..",
										Toast.LENGTH_SHORT).show();
							} else {
								saveInformation("SwannOne",
										"Save selected wifi as Home Network");
								Toast.makeText(
										mContext,
										"lat: " + FactoryClass.GpsLatitude
												+ "lon: "
												+ FactoryClass.GpsLongitude,
										Toast.LENGTH_SHORT).show();
								rlMain.setVisibility(View.GONE);
							}

						} else {
							// Clears the pending SSID before telling the user that GPS is off.
							FactoryClass.CUSSID = null;
							showGPSDisabledAlertToUser();
						}
					} else {
						FactoryClass.CUSSID = null;
						showDataEnableDialog();
					}

					// Runs after every branch above, failures included, using the current
					// homeDistance: 49 gives homeStatus 0, while 50 or more gives 1.
					if (FactoryClass.homeDistance < 50) {
						FactoryClass.homeStatus = 0;
					} else {
						FactoryClass.homeStatus = 1;
					}
				} else if (selectWifi == 0){
					Toast.makeText(mContext, "No wifi network selected",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "Must select a Home Network",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		rlClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deselects and sets the flag to 2 before opening the dialog, so Yes takes the
				// clearing branch.
				selectWifi = 0;
				clearFlag = 2;
				saveInformation("SwannOne",
						"Clear saved Home Network details..?");
			}
		});

		rlbackToHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks a back navigation, then casts the parent to MainController to show
				// MyAccountActivity; the cast fails if the screen is not hosted by that
				// controller.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MyAccountActivity.class.toString() ,false);
			}
		});
	}

	/**
	 * Starts the GpsServices service; both the toggle and a successful Save call it.
	 */
	public void initGpsService() {
		gpsServices.startServicefromNonActivity();

	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consumes Back by returning true and navigates exactly like the back row; all other keys
		// go to the default handling.
		case KeyEvent.KEYCODE_BACK: 
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(MyAccountActivity.class.toString() ,false);
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Only informs the user: both buttons just dismiss, and GPS must be enabled elsewhere.
	 */
	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				SelectWifiNetworks.this);
		alertDialogBuilder.setMessage("GPS is disabled in your device.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		// The window can be null, so the animation style is set only when it exists, before the
		// dialog is shown.
		if (alert.getWindow() != null) {
			WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
			lp.windowAnimations = R.style.enterexitanimation;
		}
		alert.show();

	}

	/**
	 * Shown when networkAwailable is not 1; both buttons only dismiss.
	 */
	private void showDataEnableDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				SelectWifiNetworks.this);
		alertDialogBuilder.setMessage("WIFI disabled in your device.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		if (alert.getWindow() != null) {
			WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
			lp.windowAnimations = R.style.enterexitanimation;
		}
		alert.show();
	}

	/**
	 * One confirmation dialog serves both Save and Clear; the later setCancelable(false) overrides
	 * the earlier true, so the user must press a button.
	 */
	private void saveInformation(String appName, String alermMessage) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setTitle(appName);

		alertDialogBuilder.setMessage(alermMessage);
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.Yes),
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Save stores the label text as CUSSID, lets GpsServices persist the Wi-Fi
						// and GPS details, and starts the service.
						if (clearFlag == 1) {
							FactoryClass.CUSSID = tvWifiname.getText()
									.toString();
							gpsServices.storeWifiDetails();
							gpsServices.storeGpsDetails();
							gpsServices.startServicefromNonActivity();
						} else if (clearFlag == 2) {
							// CUSSID is nulled first, so the "ssid" value written below is null;
							// then the flag is turned off, the label reset, static flags on other
							// activities cleared and the service stopped.
							FactoryClass.CUSSID = null;
							SharedPreferences pref;
							int PRIVATE_MODE = 0;
							pref = getSharedPreferences("PresenceDetection",
									PRIVATE_MODE);
							pref.edit()
									.putBoolean(FactoryClass.PREF_SSIDSTUS,
											false).apply();
							SharedPreferences pref1 = getSharedPreferences("PresenceDetection",PRIVATE_MODE);
							pref1.edit().putString("ssid", FactoryClass.CUSSID).apply();
							tvWifiname.setText(getResources()
									.getString(R.string.nowifi));
							MyAccountActivity.isGpsOn =false;
							HomeActivity.IsCancel = false;
							gpsServices.stopServicefromNonActivity();
						}
					}
				});

		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.No),
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// No changes neither preferences nor clearFlag; it only restores the label
						// from the SSID loaded at the last resume.
						if (savedWifiName != null) {
							tvWifiname.setText(savedWifiName);
						} else {
							tvWifiname.setText(getResources()
									.getString(R.string.nowifi));
						}
						dialog.dismiss();
					}
				});

		AlertDialog alert = alertDialogBuilder.create();
		if (alert.getWindow() != null) {
			WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
			lp.windowAnimations = R.style.enterexitanimation;
		}

		alert.show();

	}

}
