/*
 * Shows the details of the home hub (or DVR dongle) for the selected property and user, and lets
 * the user rename it. onResume first fills the screen from the JSON cached in the local database
 * through loadAlarmPaneldetails and initActivity, then getpanelstatus fetches fresh data on a
 * worker thread. That thread and the rename thread in puthubname report back to mhdlrHome with
 * message codes: 0 for fresh data, 5 for a successful rename, 2 for HTTP 401 (forced sign-out) and
 * 99 for any failure. The handler runs on the main thread, so it alone touches views, writes fresh
 * data back to the cache and rebuilds the screen. The controls exist only after initActivity has
 * run, so enabling or disabling them must come after it.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AlarmPanelEntity;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.model.FactoryClass;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expects to be hosted by a MainController, because navigation casts getParent() to that type.
 */
public class MyDevicesHub extends Activity {
	ImageView imgRightarrow;
	TextView tvHeader;
	TextView ListStatus;
	TextView txtWifiName;
	TextView textAddress;
	TextView textDate;
	TextView txtRename;
	EditText EdtHubName;
	TextView textVersion;
	TextView txtMacAddress;
	TextView txtInstallDate;
	TextView txtHubName;
	TextView txtSoftwareVersion;
	ImageView Image;
	ImageView WifiSettingsarrow;
	RelativeLayout rlBackToHome,rlContent3layout;
	RelativeLayout rlContent3,rlContent33;
	String hubname;
	int responsecode;
	/**
	 * True while the controls are enabled; onKeyDown handles Back only when this is true.
	 */
	boolean flag;
	/**
	 * Online state of the first panel entry, set in initActivity to choose the status text and
	 * colour.
	 */
	boolean status;
	/**
	 * Read from the cached home flags in onResume; when true, the rename click shows a toast and
	 * does nothing else. If no flags row exists, it keeps its previous value.
	 */
	private boolean isPanelOfflineCached;
	public static String currenttime;
	/**
	 * Written by the getpanelstatus worker thread and then serialized by the handler on message 0;
	 * only element 0 is ever read.
	 */
	List<AlarmPanelEntity> mAlarmPanel;
	RelativeLayout mSpinner;
	ProgressBar SideSpinner;

	Handler mhdlrHome;
	DatabaseHandler db;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevices_hub);
		db = new DatabaseHandler(MyDevicesHub.this);
		mSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);
		imgRightarrow = (ImageView)findViewById(R.id.imgRightarrow);
		rlContent3layout = (RelativeLayout)findViewById(R.id.rlContent33);
		// Created on the main thread without an explicit Looper, so it is bound to the main looper
		// and every branch below runs on the UI thread.
		mhdlrHome = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 2) {
					UIControls.showToast(
							getResources().getString(R.string.InvalidUsername),
							mContext);
					// Turn off auto sign-in in the shared preferences
					SharedPreferences.Editor editor = getSharedPreferences(
							"intaPrefswOAuth", 0).edit();
					// Clears the stored auto sign-in choice before the app sends the user to the
					// login screen.
					editor.putBoolean("autosignOAuth", false);
					editor.commit();
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					// clearFlags also sets FactoryClass.isSignout, which the 99 branch checks to
					// suppress its connectivity toast after this sign-out.
					clearFlags();

					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
					// login screen cannot return here.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else if (msg.what == 0) {
					try {
						Gson gson = new Gson();
						// The whole list just fetched by getpanelstatus is cached as one JSON
						// string in the "hubdetails" column of the "settings" row.
						String json_hubdetails = gson.toJson(mAlarmPanel);

						int row_count_settings = db.getRowCount(
								FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(), "settings");
						// Updates the existing settings row for this property and user, or
						// otherwise creates one holding the hub details.
						if (row_count_settings > 0) {
							db.updateJSON(
									FactoryClass.getWhichPropertySelected(),
									FactoryClass.getUserName(), "settings",
									"hubdetails", json_hubdetails);
						} else {
							CacheMydeviceEntity entity = new CacheMydeviceEntity();
							entity.user = FactoryClass.getUserName();
							entity.propertyId = FactoryClass
									.getWhichPropertySelected();
							entity.hubDetails = json_hubdetails;
							db.insertMydevice(entity);
						}
					} catch (Exception e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
					}

					// Re-reads the cache instead of using the fetched list directly, so fresh data
					// goes through the same parsing and date format as a cold start.
					mAlarmPanel = loadAlarmPaneldetails();
					initActivity();
					enablecontrols();
					flag = true;
					mSpinner.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
				} else if (msg.what == 5) {
					// The rename labels were already updated when Done was pressed, so this branch
					// only unlocks the screen.
					enablecontrols();
					mSpinner.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
				} else if (msg.what == 99) {
					// Controls exist only after initActivity has run.
					if (txtRename != null && rlBackToHome != null) {
						enablecontrols();
					}
					mSpinner.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
					// isSignout is set by clearFlags, so the toast is skipped once a sign-out is
					// under way.
					if (!FactoryClass.isSignout) {
						UIControls.showToast(
								getResources().getString(
										R.string.ConnectivityFailed), mContext);
					}
				}
				return false;
			}
		});

	}

	/**
	 * Besides unlocking the rename and back controls, it sets flag so that the hardware Back key
	 * works again.
	 */
	private void enablecontrols() {
		txtRename.setEnabled(true);
		rlBackToHome.setClickable(true);
		flag = true;
	}

	/**
	 * Called while a rename request is in flight, so the user cannot start a second rename or
	 * leave the screen.
	 */
	private void disablecontrols() {
		txtRename.setEnabled(false);
		rlBackToHome.setClickable(false);
		flag = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mContext is first set here, and both the handler and initActivity use it, so it must be
		// assigned before any message can arrive.
		mContext = MyDevicesHub.this;
		int row_count = db.getRowCount(
				FactoryClass.getWhichPropertySelected(),
				FactoryClass.getUserName(), "homeflags");
		// The flags are read only when a "homeflags" row exists for this property and user.
		if (row_count > 0) {
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName()).isPanelOffline);
		}
		mAlarmPanel = loadAlarmPaneldetails();
		// With cached details, the screen shows them at once; with none, the full-screen spinner
		// stays until the network answer. In both cases getpanelstatus refreshes the data.
		if (mAlarmPanel !=null) {
			initActivity();
			mSpinner.setVisibility(View.GONE);
		}
		else {
			mSpinner.setVisibility(View.VISIBLE);
			SideSpinner.setVisibility(View.GONE);
		}
		getpanelstatus();

	}

	/**
	 * Runs from onResume and again after each message 0, so it rebinds the views and attaches new
	 * click listeners every time.
	 */
	private void initActivity() {

		tvHeader = (TextView) findViewById(R.id.tvHeaderHub);
		rlContent33 = (RelativeLayout) findViewById(R.id.rlContent33);
		rlContent3 = (RelativeLayout) findViewById(R.id.rlContent3);
		EdtHubName = (EditText) findViewById(R.id.EdtHubName);
		txtRename = (TextView) findViewById(R.id.textRename);
		txtHubName = (TextView) findViewById(R.id.textHub);
		textVersion = (TextView) findViewById(R.id.textVersion);
		textDate = (TextView) findViewById(R.id.textDate);
		textAddress = (TextView) findViewById(R.id.textAddress);
		txtWifiName = (TextView) findViewById(R.id.textWifiName);
		txtMacAddress = (TextView) findViewById(R.id.textMacAddress);
		txtInstallDate = (TextView) findViewById(R.id.textInstallDate);
		ListStatus = (TextView) findViewById(R.id.tvStatuslist);
		txtSoftwareVersion = (TextView) findViewById(R.id.textSoftwareVersion);
		Image = (ImageView) findViewById(R.id.imgwifi);
		WifiSettingsarrow = (ImageView) findViewById(R.id.imgRightarrow);
		rlContent3.setVisibility(View.GONE);
		rlContent33.setVisibility(View.GONE);
		
		// In DVR service mode the header names a DVR dongle and renaming is hidden.
		if(HomeActivity.homeDvrService){
		tvHeader.setText(getResources().getString(R.string.dvrdongle));
		txtRename.setVisibility(View.GONE);
		}
		else {
			tvHeader.setText(getResources().getString(R.string.hub));
		txtRename.setVisibility(View.VISIBLE);
		}
		// Only the first panel entry is shown; an empty or missing DevicePosition falls back to
		// the default hub name.
		if (mAlarmPanel != null) {
			textAddress.setText(mAlarmPanel.get(0).MacAddress);
			textDate.setText(FactoryClass.getdatemonthFromTSSpace(mAlarmPanel.get(0).DateConnected).toString());
			textVersion.setText(mAlarmPanel.get(0).FirmwareVersion);
			status = mAlarmPanel.get(0).IsOnline;
			if (mAlarmPanel.get(0).IsOnline == false) {
				rlContent33.setVisibility(View.GONE);
				rlContent3.setVisibility(View.GONE);
			}
			if (mAlarmPanel.get(0).DevicePosition == null
					|| mAlarmPanel.get(0).DevicePosition.equals("")) {
				txtHubName.setText(getResources().getString(
						R.string.myhomehub));
			} else {
				txtHubName.setText(mAlarmPanel.get(0).DevicePosition
						.trim());
			}
		}
		// Snapshot of the displayed name, used later to prefill the edit box.
		hubname = txtHubName.getText().toString().trim();
		// If the screen is rebuilt while the button reads Done (for example when fresh data
		// arrives mid-edit), it leaves edit mode and shows the typed text instead of the server
		// name.
		if (txtRename.getText().equals(
				getResources().getString(R.string.done))) {
			txtRename.setText(getResources().getString(R.string.rename));
			String Final = EdtHubName.getText().toString().trim();
			txtHubName.setText(Final);
			EdtHubName.setVisibility(View.GONE);
			txtHubName.setVisibility(View.VISIBLE);
			ListStatus.setVisibility(View.VISIBLE);
			txtMacAddress.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
			txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
			txtSoftwareVersion.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
		}
		if (status) {
			ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.togglegreen));
			ListStatus.setText(getResources().getString(R.string.online));
		} else {
			ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
			ListStatus.setText(getResources().getString(R.string.offline));
		}
		txtRename.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// A hub cached as offline cannot be renamed.
				if (isPanelOfflineCached) {
					Toast.makeText(mContext, getResources().getString(R.string.HubIsOfflinerename), Toast.LENGTH_SHORT).show();
					return;
				}

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The button label is the mode switch: Rename enters edit mode and greys out the
				// other details, while Done validates the name and sends it.
				if (txtRename.getText().equals(
						getResources().getString(R.string.rename))) {
					txtRename.setText(getResources().getString(R.string.done));
					txtHubName.setVisibility(View.GONE);
					EdtHubName.setText(hubname.trim());
					EdtHubName.setVisibility(View.VISIBLE);
					ListStatus.setVisibility(View.GONE);
					inputMethodManager.toggleSoftInput(
							InputMethodManager.SHOW_FORCED, 0);
					txtWifiName.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					txtMacAddress.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					txtSoftwareVersion.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					Image.setImageResource(R.drawable.wifigray);
				} else if (txtRename.getText().equals(
						getResources().getString(R.string.done))) {
					// A blank name shows a toast and keeps the screen in edit mode.
					if (EdtHubName.getText().toString().trim().equals("")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.enterhubname), Toast.LENGTH_SHORT)
								.show();
					}

					else {
						if (getCurrentFocus() != null) {
							inputMethodManager
									.hideSoftInputFromWindow(
											getCurrentFocus().getWindowToken(),
											0);
						}
						String text = EdtHubName.getText().toString();
						// The anchored pattern accepts one or more letters, digits, hyphens or
						// spaces, so find() succeeds only if the whole untrimmed text matches; for
						// example "Hall Hub-2" passes and "Hub_1" fails.
						Pattern p = Pattern.compile("^[0-9a-zA-Z- ]+$");
						Matcher m = p.matcher(text);
						boolean b = m.find();
						if (b != true) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.namesconsistofalphanum), Toast.LENGTH_SHORT)
									.show();
						
						} else {
							txtRename.setText(getResources().getString(
									R.string.rename));
							txtHubName.setText(EdtHubName.getText().toString()
									.trim());
							EdtHubName.setVisibility(View.GONE);
							txtHubName.setVisibility(View.VISIBLE);
							ListStatus.setVisibility(View.VISIBLE);
							// The label and hubname change before the server answers; the 99 path
							// does not put the old name back.
							hubname = txtHubName.getText().toString().trim(); 
							txtWifiName.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
							txtMacAddress.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
							txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
							txtSoftwareVersion.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
							Image.setImageResource(R.drawable.wifi);
							puthubname(hubname);
						}

					}

				}
			}
		});
		
		// rlContent3layout is the same rlContent33 row looked up in onCreate; tapping it asks the
		// parent to open the hub Wi-Fi settings.
		rlContent3layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((MainController)getParent()).closeMenuAndStartIntent(HubWifiSettings.class.toString(), false);
			}
		});
		
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlBackToHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}
				// Marks the navigation as a back move for MainController before it switches to the
				// settings screen.
				MainController.isBackbuttonClick=true;
				((MainController)getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			}
		});
	}

	/**
	 * Shows the spinner and locks the controls, then sends the name on a worker thread. A 200 or
	 * 201 maps to 5, a 401 maps to 2, and any other code or an exception maps to 99.
	 */
	public void puthubname(String hubname) {
		mSpinner.setVisibility(View.VISIBLE);
		disablecontrols();
		final String xhubname = hubname;
		new Thread() {
			public void run() {
				try {
					responsecode = FactoryClass.getInstance().PutHub(true,
							xhubname.trim());
					if (responsecode == 200 || responsecode == 201) {
						mhdlrHome.sendEmptyMessage(5);
					} else if (responsecode == 401) {
						mhdlrHome.sendEmptyMessage(2);
					} else {
						mhdlrHome.sendEmptyMessage(99);

					}
				} catch (Exception e) {
					mhdlrHome.sendEmptyMessage(99);
				}
			}
		}.start();
	}

	/**
	 * Fetches the panel list off the main thread and routes on the first entry's ErrorCode: 401
	 * maps to 2 and 0 maps to 0. Any other code, a null list or an exception maps to 99.
	 */
	public void getpanelstatus() {
		new Thread() {
			public void run() {
				try {
					mAlarmPanel = FactoryClass.getInstance()
							.getAlarmPanelGSON();
					if (mAlarmPanel != null) {
						if (mAlarmPanel.get(0).ErrorCode == 401) {
							mhdlrHome.sendEmptyMessage(2);
						} else if (mAlarmPanel.get(0).ErrorCode == 0) {
							mhdlrHome.sendEmptyMessage(0);
						} else {
							mhdlrHome.sendEmptyMessage(99);
						}
					} else {
						mhdlrHome.sendEmptyMessage(99);

					}
				} catch (Exception e) {
					mhdlrHome.sendEmptyMessage(99);
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 5 with result code 2 carries a "WIFI_KEY" extra, which becomes the shown
		// Wi-Fi name.
		if (requestCode == 5) {
			if (resultCode == 2) {
				String hubsettingsdata = data.getStringExtra("WIFI_KEY");
				txtWifiName.setText(hubsettingsdata);
			}
		}
	}

	protected void clearFlags() {
		// reset cached refresh counters and the selected property

		// mainController
		MainController.mrefreshCount = 155;
		// Home
		HomeActivity.mrefreshCount = 105;
		// MyDevicesSmartPlugs
		MyDevicesSmartPlugs.mrefreshCount = 105;
		// MyDevicesLock
		MyDevicesLocksActivity.mrefreshCount = 105;
		// MyDevicesSiren
		MyDevicesSiren.mrefreshCount = 105;
		// mySettings
		MySettingsMainActivity.mrefreshCount = 206;
		// Empties the selected property and related device selections; isSignout is set so the
		// handler suppresses later failure toasts.
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;

		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		FactoryClass.isSignout = true;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a request has the controls locked, Back falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && flag) {
			MainController.isBackbuttonClick = true;	
			((MainController)getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns null when no cached JSON exists or the column holds the literal "null", which Gson
	 * writes for a null list.
	 */
	private List<AlarmPanelEntity> loadAlarmPaneldetails() {
		List<AlarmPanelEntity> alarmpanelentity = null;
		try {
			String json = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "settings", "hubdetails");
			if (json != null && !json.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				// Date fields in the cached JSON are parsed with this pattern.
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				AlarmPanelEntity[] arrayentity = gson.fromJson(json,
						AlarmPanelEntity[].class);
				// Arrays.asList gives a fixed-size list backed by the parsed array.
				alarmpanelentity = Arrays.asList(arrayentity);
			}
		} catch (Exception e) {
			// A parse or database failure posts 99 and leaves the result null, so onResume shows
			// the spinner instead.
			mhdlrHome.sendEmptyMessage(99);
		}
		return alarmpanelentity;
	}

}
