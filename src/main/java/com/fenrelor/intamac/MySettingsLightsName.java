/*
 * Shows one light device of the selected property, lets the user rename it or confirm deleting it,
 * and returns to the lights list inside the hosting MainController. onResume rebuilds the views
 * and fills them from the zone and light JSON cached in the local database. It then refreshes from
 * the server: the zone fetch posts code 2, which caches the result and starts the light fetch,
 * which posts code 3. Worker threads never touch views; they post integer codes to the Handler
 * built in onCreate, which updates the screen, the cache and the flag that gates back navigation.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.LightsEntity;
import com.jaldevia.entities.LightsZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ZonesLights;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Must run as a child of MainController, because getParent() is cast to it for network checks and
 * navigation.
 */
public class MySettingsLightsName extends Activity {

	private TextView tvHomeviewHeader, txtRename, txtLightName, txtInstallDate,
			txtInstall, txtDelete;
	/**
	 * Identity and state of the shown zone. loadLightDetails copies them from the cached zone
	 * list, and updateMotionSensorName sends them back with only the name changed.
	 */
	private String date, tempReading, AccountID, FriendID, SensorState,
			PropertyZoneNo, newSensorName;
	/**
	 * flag is true while idle. It is set false while a rename or delete is under way, and back
	 * navigation is ignored until a result (success, failure or no network) sets it true again.
	 */
	private boolean IsOnline, flag = true;
	private InputMethodManager imm;
	private int responseCode;
	private FactoryClass mFactory;
	/**
	 * The Api lists hold the latest server result. The Elmnt lists hold what the screen uses:
	 * first the cache, then the Api list once it has been written to the database.
	 */
	private List<LightsEntity> mLightListApi, mLightListElmnt;
	private RelativeLayout rlProgressbar, rlBackToHome;
	private List<LightsZonesEntity> mZonelightsListApi, mZonelightsElmnt;
	private EditText edtLightName;
	/**
	 * Created in onCreate on the main thread, so every code posted from a worker thread is handled
	 * on the UI thread.
	 */
	private Handler mMessage;
	private Context mContext;
	private DatabaseHandler db;
	/**
	 * True when the cached home flags mark the panel offline; rename and delete then only show a
	 * toast.
	 */
	private boolean isPanelOfflineCached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_devices_lights_name);
		mContext=this;
		db = new DatabaseHandler(this);
		// Codes: 0 rename succeeded, 1 unauthorised, 2 zones fetched, 3 lights fetched, 4 delete
		// finished, 99 request failed, 150 no network.
		mMessage = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					rlProgressbar.setVisibility(View.GONE);
					enableControls();
					// The trimmed edit text becomes the new name in the label, the header and the
					// static MyDevicesMotionSensors.SensorName.
					MyDevicesMotionSensors.SensorName = edtLightName.getText()
							.toString().trim();
					txtLightName.setText(edtLightName.getText().toString()
							.trim());
					tvHomeviewHeader.setText(edtLightName.getText().toString()
							.trim());
					flag = true;
					break;
				case 1:
					UIControls.showToast(
							getResources().getString(R.string.InvalidUsername),
							mContext);
					// Auto sign-in is turned off and the factory singleton dropped before
					// LoginActivity starts. NEW_TASK with CLEAR_TASK removes this activity and its
					// host from the back stack.
					getSharedPreferences(
							"intaPrefswOAuth", 0)
							.edit()
							.putBoolean(
									"autosignOAuth",
									false).apply();
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, LoginActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mIntent);
					finish();
					break;
				case 2:
					// An empty zone list is neither cached nor followed by the light fetch. Only
					// the spinner is hidden, so the cached details stay on screen.
					if (mZonelightsListApi.size() > 0) {
						Gson gson = new Gson();
						String json = gson.toJson(mZonelightsListApi);
						// The cache keeps one settings row per property and user. An existing row
						// has only its lightZone column updated; otherwise a new row is inserted
						// carrying just the zone JSON.
						if (db.getRowCount(FactoryClass
								.getWhichPropertySelected(), FactoryClass
								.getUserName(), "settings") > 0)
							db.updateJSON(FactoryClass
									.getWhichPropertySelected(), FactoryClass
									.getUserName(), "settings", "lightZone",
									json);
						else {
							CacheMydeviceEntity mydevice = new CacheMydeviceEntity();
							mydevice.user = FactoryClass.getUserName();
							mydevice.propertyId = FactoryClass
									.getWhichPropertySelected();
							mydevice.lightZones = json;
							db.insertMydevice(mydevice);
						}
						// The screen switches to the fresh list, and the second fetch starts, only
						// after caching. Code 3 can therefore only arrive after this branch.
						mZonelightsElmnt = mZonelightsListApi;
						getLights();
					} else {
						rlProgressbar.setVisibility(View.GONE);
					}
					break;
				case 3:
					Gson gson = new Gson();
					String json = gson.toJson(mLightListApi);
					// Same update-or-insert as code 2, but writing the lights column; the light
					// list is cached even when empty.
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(),
							FactoryClass.getUserName(), "settings") > 0)
						db.updateJSON(FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(), "settings",
								"lights", json);
					else {
						CacheMydeviceEntity mydevice = new CacheMydeviceEntity();
						mydevice.user = FactoryClass.getUserName();
						mydevice.propertyId = FactoryClass
								.getWhichPropertySelected();
						mydevice.lights = json;
						db.insertMydevice(mydevice);
					}
					mLightListElmnt = mLightListApi;
					// The details themselves are read from mZonelightsElmnt at
					// MySettingsLights.ListPosition. This list's size only decides whether that
					// reload runs.
					if (mLightListElmnt.size() > 0)
						loadLightDetails();
					rlProgressbar.setVisibility(View.GONE);
					break;
				// Posted by deleteMotionSensor's worker. It restores the controls and flag, then
				// asks the host to show the lights list.
				case 4:
					flag = true;
					enableControls();
					((MainController) getParent()).closeMenuAndStartIntent(
							MySettingsLights.class.toString(), false);
					break;
				// Generic failure: the toast is suppressed while FactoryClass.isSignout is set.
				case 99:
					rlProgressbar.setVisibility(View.GONE);
					enableControls();
					flag = true;
					if (!FactoryClass.isSignout)
						UIControls
								.showToast(
										getResources().getString(
												R.string.ConnectivityFailed),
										getApplicationContext());
					break;
				// No network: the spinner is hidden and the toast shown only when not signing out.
				// Controls and flag are restored either way.
				case 150:
					enableControls();
					flag = true;
					if (!FactoryClass.isSignout) {
						rlProgressbar.setVisibility(View.INVISIBLE);
						UIControls
								.showToast(
										getResources().getString(
												R.string.internetconnection),
										mContext);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Called from every onResume, so views are looked up, cleared and given fresh listeners each
	 * time the screen returns to the front.
	 */
	private void initActivity() {
		tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
		txtRename = (TextView) findViewById(R.id.txtRename);
		txtLightName = (TextView) findViewById(R.id.txtCameraName);
		txtInstallDate = (TextView) findViewById(R.id.txtInstall);
		txtInstall = (TextView) findViewById(R.id.txtInstallDate);
		txtDelete = (TextView) findViewById(R.id.txtDelete);
		edtLightName = (EditText) findViewById(R.id.EdttxtCameraName);
		rlProgressbar = (RelativeLayout) findViewById(R.id.LayoutSpinner);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		txtLightName.setText("");
		edtLightName.setText("");
		tvHomeviewHeader.setText("");
		txtInstallDate.setText("");

		// The Rename label works as a two-state button. Showing rename, it switches to edit mode;
		// showing done, it validates and submits.
		txtRename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isPanelOfflineCached){
					Toast.makeText(mContext, getResources().getString(R.string.PanelIsOfflinerename), Toast.LENGTH_SHORT).show();
				}else{
				if (txtRename.getText().equals(getResources().getString(R.string.rename))) {
					txtRename.setText(getResources().getText(R.string.done));
					// Edit mode starts from the displayed name, forces the keyboard open and greys
					// out the install and delete labels.
					newSensorName = txtLightName.getText().toString().trim();
					edtLightName.setText(newSensorName);
					txtLightName.setVisibility(View.GONE);
					edtLightName.setVisibility(View.VISIBLE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					// Context.getColor exists only from API 23, so older releases go through
					// FactoryClass.getColorWrapper.
					if (Build.VERSION.SDK_INT < 23) {
						txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
						txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
					} else {
						txtInstall.setTextColor(getColor(R.color.macgrey));
						txtDelete.setTextColor(getColor(R.color.macgrey));
					}
				} else if (txtRename.getText().equals(getResources().getString(
								R.string.done))) {
					// A name that is blank after trimming is rejected before the pattern check.
					if (edtLightName.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterlightname),
								Toast.LENGTH_SHORT).show();
					} else {
						// Allows only ASCII letters, digits, hyphen and space; the trailing hyphen
						// in the class is literal. For example, "Porch Light-2" passes, while
						// "Porch_Light" and "Café" fail. The untrimmed text is tested, but the
						// trimmed text is sent.
						Pattern special = Pattern.compile("^[0-9a-zA-Z- ]+$");
						Matcher hasSpecial = special.matcher(edtLightName
								.getText().toString());
						if (!hasSpecial.find()) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.namesconsistofalphanum),
									Toast.LENGTH_SHORT).show();
						} else {
							// For a valid name the screen leaves edit mode, hides the keyboard and
							// restores the label colours before the request starts.
							txtRename.setText(getResources().getString(
									R.string.rename));
							txtLightName.setVisibility(View.VISIBLE);
							edtLightName.setVisibility(View.GONE);
							imm.hideSoftInputFromWindow(
									edtLightName.getWindowToken(), 0);
							if (Build.VERSION.SDK_INT < 23) {
								txtInstall
										.setTextColor(FactoryClass.getColorWrapper(mContext,
												R.color.red_albumview));
								txtDelete
										.setTextColor(FactoryClass.getColorWrapper(mContext,
												R.color.alertred));
							} else {
								txtInstall
										.setTextColor(getColor(R.color.red_albumview));
								txtDelete.setTextColor(getColor(R.color.alertred));
							}
							// flag is cleared before the request starts, so back is blocked until
							// message 0, 99 or 150 restores it.
							flag = false;
							updateMotionSensorName();
						}
					}
				}
				}
			}
		});

		txtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isPanelOfflineCached){
					Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
				}else{
				loadAlert();
				}
			}
		});

		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) MySettingsLightsName.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Navigation through the host runs only while flag is true. Any exception here is
				// logged through FactoryClass rather than propagated.
				try {
					inputMethodManager.hideSoftInputFromWindow(v
							.getWindowToken(), 0);
					if (flag) {
						MainController.isBackbuttonClick = true;
						((MainController) getParent()).closeMenuAndStartIntent(
								MySettingsLights.class.toString(), false);
					}
				} catch (Exception e) {
					FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
				}
			}
		});
	}

	/**
	 * Fills the visible name and install date, and the fields the rename request sends, from the
	 * zone entry at MySettingsLights.ListPosition. A null list, an out-of-range position or a
	 * failing date conversion lands in the catch and posts code 99.
	 */
	private void loadLightDetails() {
		try {
			txtLightName.setText("");
			edtLightName.setText("");
			tvHomeviewHeader.setText("");
			txtInstallDate.setText("");

			AccountID = mZonelightsElmnt.get(MySettingsLights.ListPosition).AccountID;
			FriendID = mZonelightsElmnt.get(MySettingsLights.ListPosition).FriendID;
			SensorState = mZonelightsElmnt.get(MySettingsLights.ListPosition).SensorState;
			PropertyZoneNo = mZonelightsElmnt.get(MySettingsLights.ListPosition).PropertyZoneNo;
			IsOnline = mZonelightsElmnt.get(MySettingsLights.ListPosition).IsOnline;
			String DeviceName = mZonelightsElmnt
					.get(MySettingsLights.ListPosition).DeviceName;
			date = FactoryClass.getdatemonthFromTSSpace(mZonelightsElmnt.get(MySettingsLights.ListPosition).CreatedDate).toString();
			txtLightName.setText(DeviceName);
			edtLightName.setText(DeviceName);
			tvHomeviewHeader.setText(DeviceName);
			txtInstallDate.setText(date);
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
	}

	/**
	 * The spinner and disabled controls stay until a result code arrives. Codes 0, 99 and 150
	 * re-enable the controls, and code 1 leaves the screen.
	 */
	protected void updateMotionSensorName() {
		rlProgressbar.setVisibility(View.VISIBLE);
		disableControls();
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						mFactory = FactoryClass.getInstance();
						// A missing SensorState is sent as the string null, while FriendID is
						// normalised the other way, so the string null becomes a real null.
						if (SensorState == null)
							SensorState = "null";
						if (FriendID == null || FriendID.equals("null"))
							FriendID = null;
						// The name is read from the edit box on this worker thread, after the
						// click handler has validated it. 200 and 201 count as success and 401
						// triggers sign-out; any other code or an exception counts as failure.
						responseCode = mFactory.putLightSensor(FactoryClass.PanelDeviceSeqId, AccountID,
								FriendID, PropertyZoneNo,
								edtLightName.getText().toString().trim(),
								SensorState, IsOnline, tempReading);
						if (responseCode == 200 || responseCode == 201) {
							mMessage.sendEmptyMessage(0);
						} else if (responseCode == 401) {
							mMessage.sendEmptyMessage(1);
						} else {
							mMessage.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	/**
	 * The worker fetches the factory instance and posts code 4, whose handler branch returns to
	 * the lights list.
	 */
	protected void deleteMotionSensor() {
		rlProgressbar.setVisibility(View.VISIBLE);
		disableControls();
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						mFactory = FactoryClass.getInstance();
						mMessage.sendEmptyMessage(4);
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	/**
	 * A confirmation dialog anchored to the bottom, stretched over the window on a transparent
	 * background. Cancel, a touch outside, or back dismisses it.
	 */
	protected void loadAlert() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.delete_mydevices_camera);
		LinearLayout layoutFromCamera = (LinearLayout) dialog
				.findViewById(R.id.layoutFromCamera);
		LinearLayout layoutCancel = (LinearLayout) dialog
				.findViewById(R.id.layoutCancel);
		if (dialog.getWindow() != null) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		}
		dialog.setCanceledOnTouchOutside(true);
		final Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		dialog.show();
		dialog.setCancelable(true);
		layoutCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		layoutFromCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// flag is cleared before the delete starts, so back navigation stays blocked until
				// code 4, 99 or 150 resets it.
				flag = false;
				deleteMotionSensor();
				dialog.dismiss();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. While flag is false nothing happens, so the user cannot leave
		// during a request; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(
						MySettingsLights.class.toString(), false);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initActivity();
		// Each resume resets the screen to view mode with the install and delete labels in their
		// normal colours, discarding any unfinished edit.
		txtRename.setText(getResources().getString(R.string.rename));
		txtLightName.setText(edtLightName.getText().toString().trim());
		txtLightName.setVisibility(View.VISIBLE);
		edtLightName.setVisibility(View.GONE);
		txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
		txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
		
		// The offline flag is read only when a homeflags row exists; otherwise the value from the
		// previous resume is kept.
		if (db.getRowCount(FactoryClass.getWhichPropertySelected(),
				FactoryClass.getUserName(), "homeflags") > 0) {
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass
					.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
		}

		// Cached data is shown at once. Without a zone cache, the spinner covers the screen until
		// the refresh started below finishes or fails.
		mZonelightsElmnt = loadZonesDetails();
		mLightListElmnt = loadLightsCache();

		if (mZonelightsElmnt != null) {
			loadLightDetails();
		} else {
			rlProgressbar.setVisibility(View.VISIBLE);
		}

		// The server refresh runs on every resume, even when the cache was used.
		callZonesAPI();
	}

	/**
	 * Both clickable and enabled are switched off, including the back row, so the on-screen
	 * controls cannot start a second request while one runs.
	 */
	public void disableControls() {
		txtRename.setClickable(false);
		txtDelete.setClickable(false);
		rlBackToHome.setClickable(false);
		txtRename.setEnabled(false);
		txtDelete.setEnabled(false);
		rlBackToHome.setEnabled(false);
	}

	public void enableControls() {
		txtRename.setClickable(true);
		txtDelete.setClickable(true);
		rlBackToHome.setClickable(true);
		txtRename.setEnabled(true);
		txtDelete.setEnabled(true);
		rlBackToHome.setEnabled(true);
	}

	/**
	 * Returns shared static state in the controller, the factory and other screens to a signed-out
	 * state. It sets the refresh counters to fixed values, empties the property and device
	 * selection and sets FactoryClass.isSignout.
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

	// **********************************API
	// Calls*****************************************
	private void callZonesAPI() {
		// A null list means failure. A non-null list is still checked against the static
		// ZonesLights.ZoneLightErrorCode for 401, and the same check chooses between sign-out and
		// failure when the fetch throws.
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread(new Runnable() {
				public void run() {

					try {
						FactoryClass mFactory = FactoryClass.getInstance();
						mZonelightsListApi = mFactory.getZonesLightsGSON();
						if (mZonelightsListApi != null) {
							if (ZonesLights.ZoneLightErrorCode == 401) {
								mMessage.sendEmptyMessage(1);
							} else {
								mMessage.sendEmptyMessage(2);
							}
						} else {
							mMessage.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						if (ZonesLights.ZoneLightErrorCode == 401) {
							mMessage.sendEmptyMessage(1);
						}else{
							mMessage.sendEmptyMessage(99);
						}
					}
				}
			}).start();
		} else {
			mMessage.sendEmptyMessage(150);
		}

	}

	/**
	 * Second stage of the refresh, started only from code 2. Unlike the zone fetch, a null result
	 * with a 401 LightErrorCode also signs out, while any exception counts as a plain failure.
	 */
	private void getLights() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread(new Runnable() {
				public void run() {
					try {
						FactoryClass mFactory = FactoryClass.getInstance();
						mLightListApi = mFactory.getLightsGSON();
						if (mLightListApi != null) {
							if (ZonesLights.LightErrorCode == 401) {
								mMessage.sendEmptyMessage(1);
							} else {
								mMessage.sendEmptyMessage(3);
							}
						} else {
							if (ZonesLights.LightErrorCode == 401) {
								mMessage.sendEmptyMessage(1);
							} else {
								mMessage.sendEmptyMessage(99);
							}
						}
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			}).start();
		} else {
			mMessage.sendEmptyMessage(150);
		}

	}

	// **********************************Get Details From SQL DB*****************************************
	private List<LightsZonesEntity> loadZonesDetails() {
		// Reads the lightZone column of the settings row. A missing value or the literal text null
		// yields null, which onResume treats as having no cache.
		List<LightsZonesEntity> ZonesLightsElmnt = null;
		try {
			String value = db.getColumnValues(FactoryClass
					.getWhichPropertySelected(), FactoryClass.getUserName(),
					"settings", "lightZone");
			if (value != null && !value.equalsIgnoreCase("null")) {
				GsonBuilder gsonb = new GsonBuilder();
				// Dates in the cached JSON are parsed with the pattern M/d/yy hh:mm a.
				// Arrays.asList returns a fixed-size list backed by the parsed array.
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				ZonesLightsElmnt = Arrays.asList(gson.fromJson(value,
						LightsZonesEntity[].class));
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return ZonesLightsElmnt;
	}

	private List<LightsEntity> loadLightsCache() {
		// Same as loadZonesDetails but for the lights column. A read or parse failure posts code
		// 99 and returns null.
		List<LightsEntity> LightsElmnt = null;
		try {
			String value = db.getColumnValues(FactoryClass
					.getWhichPropertySelected(), FactoryClass.getUserName(),
					"settings", "lights");
			if (value != null && !value.equalsIgnoreCase("null")) {
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				LightsElmnt = Arrays.asList(gson.fromJson(value,
						LightsEntity[].class));
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return LightsElmnt;
	}

}
