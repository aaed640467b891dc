/*
 * Shows the lights of the selected property as a list with an on/off toggle and a colour swatch
 * per row, and keeps that list in step with the server. On resume it first draws whatever zones
 * and lights are cached in the local database, then fetches zones and, if there are any, lights on
 * worker threads. The workers report back through one Handler by message code, and the Handler
 * rewrites the cache, rebuilds the row lists and restarts a roughly ten-second reload loop. A
 * toggle tap stores the row's light in static fields and posts an update, and a 200 reply triggers
 * the same zone-then-light reload. The activity must run inside a MainController parent, which
 * every navigation call casts to.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.LightsEntity;
import com.jaldevia.entities.LightsZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ZonesLights;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class LightingActivity extends ListActivity {

	/**
	 * Parallel row lists indexed by list position: names for every row, and swatch colours only
	 * when lights (not just zones) are loaded. Both are replaced with new instances on each
	 * reload, so hold no references across reloads.
	 */
	public static ArrayList<String> Lights = new ArrayList<String>();
	public static ArrayList<Integer> Lightcolors = new ArrayList<Integer>();

	private RelativeLayout rlBackToHome;
	private RelativeLayout rlProgressbar;
	private Context mContext;
	/**
	 * response holds the status code from the last light update, written on the AsyncTask's
	 * background thread.
	 */
	private int listpos, response;
	public boolean listclickenabled = true;
	/**
	 * Set before an update is posted and cleared when a light list arrives or the update fails;
	 * while set, toggle taps send nothing.
	 */
	boolean toggleflag = false;
	/**
	 * Static so Lightingcolor and the request builder see the same selected light. The string
	 * fields keep the server's text, where the literal "null" means no value.
	 */
	public static int pos = 0;
	public static String LightID = "" , DeviceName,AccountID,PropertyID,Brightness,ColorTemp,xyX,xyY,ColorMode;

	public static boolean IsOn;
	/**
	 * Only overwritten when the selected light's value is numeric, so a light with "null" hue or
	 * saturation keeps the previous light's number.
	 */
	public static int saturation, philipshue;

	private DatabaseHandler db;

	private DataListAdapter dataListAdapter;
	private List<LightsEntity> mLightListElmnt;
	/**
	 * The Api lists are written by worker threads; the Elmnt lists are what the adapter reads.
	 * Message 0 and 2 copy the reference across, so both names then point to one list.
	 */
	private List<LightsEntity> mLightListApi;

	private List<LightsZonesEntity> mZonelightsElmnts;
	private List<LightsZonesEntity> mZonelightsListApi;

	public static boolean lightingscrnflag;
	/**
	 * Static poll counter shared by the Handler, the toggle listener, onPause and continueRefresh.
	 * 0 to 100 count ticks; 105 and 106 are stop markers.
	 */
	public static int mrefreshCount = 0;
	public static String mythemename = "Mythemename 1";

	private Handler mMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lightingscrn);

		// Cache keyed by property, user name and the "settings" table; the loaders and the Handler
		// cases all use the same three keys.
		db = new DatabaseHandler(LightingActivity.this);
		mContext = LightingActivity.this;

		// 0: lights loaded, 1: unauthorised, 2: zones loaded,
		// 10: refresh tick, 99 / 150: connectivity failure
		mMessage = new Handler(new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {

				CacheMydeviceEntity cacheEntity;
				// The Handler was created on the main thread in onCreate, so every case runs on
				// the UI thread even when the message comes from a worker. Returning false lets
				// Handler.handleMessage run too, which does nothing by default.
				switch (msg.what) {

				case 0:
					toggleflag = false;
					String str_LightsList = new Gson().toJson(mLightListApi);
					// Updates the one column if a settings row exists for this property and user,
					// otherwise inserts a new row holding only the lights JSON.
					if (db.getRowCount(
							FactoryClass.getWhichPropertySelected(),
							FactoryClass.getUserName(), "settings") > 0) {
						db.updateJSON(
								FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(), "settings", "lights",
								str_LightsList);
					} else {
						cacheEntity = new CacheMydeviceEntity();
						cacheEntity.user = FactoryClass.getUserName();
						cacheEntity.propertyId = FactoryClass
								.getWhichPropertySelected();
						cacheEntity.lights = str_LightsList;
						db.insertMydevice(cacheEntity);
					}

					// The displayed list becomes the fetched list, then names and colours are
					// rebuilt before the adapter is replaced, since getView reads Lights and
					// Lightcolors by position.
					mLightListElmnt = mLightListApi;
					setInitialValues();
					enableControls();
					loadListview();
					rlProgressbar.setVisibility(View.GONE);
					// Lights arriving is the end of a reload, so this is where the poll is
					// resumed.
					continueRefresh();
					break;

				case 1:

					UIControls
							.showToast(
									getResources().getString(
											R.string.InvalidUsername),
									mContext);
					// A 401 turns off automatic sign-in and clears the shared session state before
					// going to login. CLEAR_TASK together with finish() removes this screen and
					// the rest of the task from the back stack.
					SharedPreferences preferences = getSharedPreferences(
							"intaPrefswOAuth", MODE_PRIVATE);
					Editor editor = preferences.edit();
					editor.putBoolean("autosignOAuth", false);
					editor.apply();

					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}

					clearFlags();

					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					((Activity) mContext).finish();
					break;

				case 2:
					if (mZonelightsListApi != null) {
						String str_ZonesLights = new Gson()
								.toJson(mZonelightsListApi);
						if (db.getRowCount(
								FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(), "settings") > 0) {
							db.updateJSON(
									FactoryClass.getWhichPropertySelected(),
									FactoryClass.getUserName(), "settings",
									"lightZone", str_ZonesLights);
						} else {

							cacheEntity = new CacheMydeviceEntity();
							cacheEntity.user = FactoryClass.getUserName();
							cacheEntity.propertyId = FactoryClass
									.getWhichPropertySelected();
							cacheEntity.lightZones = str_ZonesLights;
							db.insertMydevice(cacheEntity);
						}

						mZonelightsElmnts = mZonelightsListApi;
						// With no zones the lights request is skipped, so message 0 never comes
						// and the poll is resumed here instead.
						if (mZonelightsElmnts.size() > 0) {
							getLights();
						} else {
							rlProgressbar.setVisibility(View.GONE);
							continueRefresh();
						}
					}
					break;

				case 10:
					// From 0, ticks raise the count to 100 and the 101st tick reloads, so with 100
					// ms waits a reload happens about every ten seconds plus handling time.
					if (mrefreshCount < 100) {
						mrefreshCount++;
						WaitForRefresh();
					} else if (mrefreshCount == 100) {
						mrefreshCount = 0;
						resumeActivity();
					} else if (mrefreshCount == 105) {
						mrefreshCount = 106;
					}
					break;

				case 99:
					if (!FactoryClass.isSignout) {
						rlProgressbar.setVisibility(View.GONE);
						UIControls
								.showToast(
										getResources().getString(
												R.string.ConnectivityFailed),
										getApplicationContext());
					}
					break;

				case 150:
					if (!FactoryClass.isSignout) {
						rlProgressbar.setVisibility(View.GONE);
						UIControls
								.showToast(
										getResources().getString(
												R.string.ConnectivityFailed),
										getApplicationContext());
					}
					break;
				}
				return false;
			}

		});

	}

	private void initActivity() {

		// Static flag raised every time the screen is set up; nothing in this class clears it.
		lightingscrnflag = true;

		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlProgressbar = (RelativeLayout) findViewById(R.id.LayoutSpinner);

		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// getParent must be a MainController or this cast throws, which holds for every
				// parent call in the class.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(
						HomeActivity.class.toString(), false);

			}
		});

		findViewById(R.id.rlthemes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainController) getParent()).closeMenuAndStartIntent(
						LightsThemes.class.toString(), false);
			}
		});
	}

	// A light's row opens Lightingcolor, which reads the light from the fields that selectLight
	// sets.
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// When only zones are shown, rows are not clickable into the colour screen.
		if (mLightListElmnt != null && mLightListElmnt.size() > 0) {
			pos = position;
			selectLight(position);
			((MainController) getParent()).closeMenuAndStartIntent(
					Lightingcolor.class.toString(), false);
		}
	}

	// Keeps the light at this position in the fields that the requests and Lightingcolor read.
	private void selectLight(int position) {
		LightID = mLightListElmnt.get(position).LightID;
		DeviceName = mLightListElmnt.get(position).DeviceName;
		AccountID = mLightListElmnt.get(position).AccountID;
		PropertyID = mLightListElmnt.get(position).PropertyID;
		ColorMode = mLightListElmnt.get(position).ColorMode;
		ColorTemp = mLightListElmnt.get(position).ColorTemp;
		Brightness = mLightListElmnt.get(position).Brightness;
		xyX = mLightListElmnt.get(position).xyX;
		xyY = mLightListElmnt.get(position).xyY;
		IsOn = mLightListElmnt.get(position).IsOn;

		// Hue and Saturation must be numeric or the literal "null"; any other text makes parseInt
		// throw on the UI thread.
		if (!mLightListElmnt.get(position).Hue.equals("null")) {
			philipshue = Integer.parseInt(mLightListElmnt
					.get(position).Hue);
		}
		if (!mLightListElmnt.get(position).Saturation                             
				.equals("null")) {
			saturation = Integer.parseInt(mLightListElmnt
					.get(position).Saturation);
		}
	}

	private void loadListview() {
		// A fresh adapter is set on each reload rather than notifying the old one, so the list is
		// redrawn from the current fields.
		dataListAdapter = new DataListAdapter(LightingActivity.this);
		setListAdapter(dataListAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).disableSelection(1);
			((MainController) getParent()).closeMenuAndStartIntent(
					HomeActivity.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the poll counter so the lights that this resume loads start a new chain through
		// continueRefresh.
		mrefreshCount = 0;
		initActivity();

		mZonelightsElmnts = loadLightZoneDetails();
		mLightListElmnt = loadLightDetails();

		// Cached rows appear at once; the spinner is shown only when no cached zones exist, and
		// the server fetch runs in both cases.
		if (mZonelightsElmnts != null && mZonelightsElmnts.size() > 0) {
			setInitialValues();
			loadListview();
		} else {
			rlProgressbar.setVisibility(View.VISIBLE);
		}
		callZonesAPI();
	}

	public void resumeActivity() {
		initActivity();
		callZonesAPI();
	}

	public void setInitialValues() {

		Lights = new ArrayList<String>();
		int i = 0;
		if (mLightListElmnt != null && mLightListElmnt.size() > 0) {
			for (i = 0; i < mLightListElmnt.size(); i++) {
				Lights.add(mLightListElmnt.get(i).DeviceName);
			}
		} else {
			// Used when no lights are loaded; callers reach this with cached zones non-empty or a
			// fetched light list, so the zone list is not null here.
			for (i = 0; i < mZonelightsElmnts.size(); i++) {
				Lights.add(mZonelightsElmnts.get(i).DeviceName);
			}
		}
		initializeColors();
	}

	public void initializeColors() {

		Lightcolors = new ArrayList<Integer>();
		if (mLightListElmnt != null) {
			for (int i = 0; i < mLightListElmnt.size(); i++) {

				// Each slot is added as white first so the converters below can set that index;
				// unknown modes or "null" values stay white.
				Lightcolors.add(i, Color.rgb(255, 255, 255));

				// Mode "3" goes through the colour-temperature bands, while "2" and "1" both go
				// through the hue and saturation path.
				if (mLightListElmnt.get(i).ColorMode.equals("3")) {
					if (!mLightListElmnt.get(i).ColorTemp.equals("null")) {
						colorTempToRGB(i,
								Integer.parseInt(mLightListElmnt.get(i).ColorTemp));
					}
				} else if (mLightListElmnt.get(i).ColorMode.equals("2")) {
					if (!mLightListElmnt.get(i).Hue.equals("null")
							&& !mLightListElmnt.get(i).Saturation.equals("null")
							&& !mLightListElmnt.get(i).Brightness.equals("null")) {
						hsToRGB(i, Integer.parseInt(mLightListElmnt.get(i).Hue),
								Integer.parseInt(mLightListElmnt.get(i).Saturation),
								Integer.parseInt(mLightListElmnt.get(i).Brightness));
					}
				} else if (mLightListElmnt.get(i).ColorMode.equals("1")) {
					if (!mLightListElmnt.get(i).Hue.equals("null")
							&& !mLightListElmnt.get(i).Saturation.equals("null")
							&& !mLightListElmnt.get(i).Brightness.equals("null")) {
						hsToRGB(i, Integer.parseInt(mLightListElmnt.get(i).Hue),
								Integer.parseInt(mLightListElmnt.get(i).Saturation),
								Integer.parseInt(mLightListElmnt.get(i).Brightness));
					}
				}
			}
		}

	}

	private void callZonesAPI() {


		// Without a network the zones request is skipped and message 150 shows the connectivity
		// toast.
		if (((MainController) getParent()).isNetworkAvailable()) {
			disableControls();

			new Thread() {

				public void run() {
					try {
						// The result is handed to the Handler through this field; the message is
						// sent only after the write, so the UI thread reads the finished list.
						mZonelightsListApi = FactoryClass
								.getInstance()
								.getZonesLightsGSON();


						if (mZonelightsListApi != null) {
							// The 401 check runs only on a non-null list; a null list or any
							// exception is treated as a connectivity failure.
							if (ZonesLights.ZoneLightErrorCode == 401) {
								mMessage.sendEmptyMessage(1);
							} else {
								mMessage.sendEmptyMessage(2);
							}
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

	private void getLights() {

		if (((MainController) getParent()).isNetworkAvailable()) {

			new Thread() {

				public void run() {
					try {
						// Same pattern as the zones call, with message 0 for success and the light
						// error code for the 401 check.
						mLightListApi = FactoryClass
								.getInstance()
								.getLightsGSON();
				
						if (mLightListApi != null) {
							if (ZonesLights.LightErrorCode == 401) {
								mMessage.sendEmptyMessage(1);
							} else {
								mMessage.sendEmptyMessage(0);
							}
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
	 * The parameters shadow the static fields of the same names; IsOn, philipshue and saturation
	 * are still read from the statics inside the request.
	 */
	private void putLights(final int Brightness, final Float xyX,
			final Float xyY, final int ColorTemp, final int ColorMode) {

		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPreExecute() {

			}

			protected Integer doInBackground(Void... params) {
				try {
					response = FactoryClass
							.getInstance()
							.postLightDetails(AccountID, PropertyID,
									Brightness, xyX, xyY, ColorTemp, ColorMode,
									IsOn, philipshue, saturation);
					
				} catch (Exception e) {

					mMessage.sendEmptyMessage(99);
					return null;
				}
				return response;
			}

			protected void onPostExecute(final Integer response) {

				// Null means the request threw, and the 99 message was already sent from the
				// background, so only the flag is cleared here.
				if (response == null) {
					toggleflag = false;
				} else if (response == 200) {
					// On 200 the flag stays set; it is cleared when the reload's message 0
					// arrives.
					mMessage.sendEmptyMessage(2);
				} else if (response == 401) {
					mMessage.sendEmptyMessage(1);
				} else {
					toggleflag = false;
					mMessage.sendEmptyMessage(99);
				}

			}
		}.execute();
	}

	protected void clearFlags() {

		// Writes fixed values into other screens' static counters and resets the property
		// selection and session flags on FactoryClass and MainController before the login screen
		// starts.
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
		// With isSignout set, messages 99 and 150 no longer show the connectivity toast.
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;

		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}

	class DataListAdapter extends BaseAdapter {

		Context Context;

		DataListAdapter(LightingActivity activity) {
			this.Context = activity;
		}

		@Override
		public int getCount() {
			// Lights take precedence over zones for the row count, matching the list that
			// setInitialValues drew the names from.
			if (mLightListElmnt != null && mLightListElmnt.size() > 0) {
				return mLightListElmnt.size();
			} else if (mZonelightsElmnts != null
					&& mZonelightsElmnts.size() > 0) {
				return mZonelightsElmnts.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused.
			convertView = getLayoutInflater().inflate(R.layout.lightings_items,
					parent, false);

			final TextView ligthing_status_oN = (TextView) convertView
					.findViewById(R.id.ligthing_status);

			final TextView lightingPos = (TextView) convertView
					.findViewById(R.id.lightingPos);
			TextView lightingName = (TextView) convertView
					.findViewById(R.id.lightingName);
			final ToggleButton toggle_button = (ToggleButton) convertView
					.findViewById(R.id.ToggleBtn);
			final RelativeLayout rlFull = (RelativeLayout) convertView
					.findViewById(R.id.rlFull);

			lightingPos.setText(String.valueOf(position + 1));

			// Lights must have at least as many entries as getCount, which holds because both come
			// from the same list.
			lightingName.setText(Lights.get(position));
			ligthing_status_oN.setTextColor(FactoryClass.getColorWrapper(
					Context, R.color.black));
			ligthing_status_oN.setTransformationMethod(null);
			// Swatches are drawn only when colours exist, which is only when lights are loaded.
			if (Lightcolors.size() > 0) {
				rlFull.setBackgroundColor(Lightcolors.get(position));
			}

			if (mLightListElmnt != null && mLightListElmnt.size() > 0) {

				if (mLightListElmnt.get(position).IsOn) {
					toggle_button.setChecked(true);
					ligthing_status_oN.setText(getResources().getString(
							R.string.status_on));
				} else {
					toggle_button.setChecked(false);
					ligthing_status_oN.setText(getResources().getString(
							R.string.status_off));
				}

				if (!mLightListElmnt.get(position).IsOnline) {
					ligthing_status_oN.setText(getResources().getString(
							R.string.smalloffline));
					ligthing_status_oN
							.setTextColor(FactoryClass.getColorWrapper(Context,
									R.color.alertred));
					toggle_button.setClickable(false);
					toggle_button.setEnabled(false);

				} else {
					ligthing_status_oN.setTextColor(FactoryClass
							.getColorWrapper(Context, R.color.black));
					toggle_button.setClickable(true);
					toggle_button.setEnabled(true);
				}
			} else if (mZonelightsElmnts.size() > 0) {

				// Zone rows have no on state, so the toggle starts unchecked and the label shows
				// online or offline.
				toggle_button.setChecked(false);
				if (!mZonelightsElmnts.get(position).IsOnline) {
					ligthing_status_oN.setText(getResources().getString(
							R.string.smalloffline));
					ligthing_status_oN
							.setTextColor(FactoryClass.getColorWrapper(Context,
									R.color.alertred));
					toggle_button.setClickable(false);
					toggle_button.setEnabled(false);

				} else {
					ligthing_status_oN.setText(getResources().getString(
							R.string.smallonline));
					ligthing_status_oN.setTextColor(FactoryClass
							.getColorWrapper(Context, R.color.black));
					toggle_button.setClickable(true);
					toggle_button.setEnabled(true);
				}

			} else {
				toggle_button.setChecked(false);

				ligthing_status_oN.setText(getResources().getString(
						R.string.status_off));
			}

			toggle_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A tap while the loop is counting moves the counter to 105, so the pending
					// tick ends the chain. Once the update has been reloaded, message 0 starts a
					// fresh loop from 106, or from 105 hands the chain back to that tick.
					if (mrefreshCount > 0 && mrefreshCount < 106) {
						mrefreshCount = 105;
					}

					listpos = position;
					// For zone-only rows no light is selected, so the update is built from
					// whatever the static fields last held.
					if(mLightListElmnt != null && mLightListElmnt.size() > 0){
						selectLight(position);
					}

					if (toggle_button.isChecked()) {
						ligthing_status_oN.setText(getResources().getString(
								R.string.status_on));
						IsOn = true;
					} else {
						ligthing_status_oN.setText(getResources().getString(
								R.string.status_off));
						IsOn = false;
					}

					int binfo = 0;
					Float mxyX = 0.0f;
					Float mxyY = 0.0f;
					int colortemp = 0;
					int colormode = 0;

					// Each value falls back to 0 when absent or the literal "null"; non-numeric
					// text would throw here.
					if (Brightness != null && !Brightness.equals("null")) {
						binfo = Integer.parseInt(Brightness);
					}

					if (xyX != null && !xyX.equals("null")) {

						mxyX = Float.parseFloat(xyX);
					}

					if (xyY != null && !xyY.equals("null")) {

						mxyY = Float.parseFloat(xyY);
					}

					if (ColorTemp != null && !ColorTemp.equals("null")) {

						colortemp = Integer.parseInt(ColorTemp);
					}

					if (ColorMode != null && !ColorMode.equals("null")) {

						colormode = Integer.parseInt(ColorMode);
					}

						// Only one update is sent until the next light list arrives in message 0
						// or the update fails, either of which clears the flag. Taps in between still change the label and IsOn
						// but send nothing.
						if (!toggleflag) {
							toggleflag = true;
							putLights(binfo, mxyX, mxyY, colortemp, colormode);
						}

				}
			});

			return convertView;
		}
	}

	private void xyToRGB(int listPos, float x, float y) {

		float xx = x;
		float yy = y;

		// Converts a CIE xy point to XYZ with Y fixed at 1, so X is x / y and Z is (1 - x - y) /
		// y; y of 0 gives infinite values.
		float z = 1.0f / yy;
		x = (z * x);
		y = 1.0f;
		z = z * (1.0f - xx - yy);

		// Linear matrix from XYZ to red, green and blue, before gamma.
		double r = x * 1.656492f - y * 0.354851f - z * 0.255038f;
		double g = x * -0.707196f + y * 1.655397f + z * 0.036152f;
		double b = x * 0.051713f - y * 0.121364f + z * 1.011530f;

		// If the largest channel exceeds 1, all three are divided by it so the hue is kept and the
		// peak becomes 1.
		if (r > b && r > g && r > 1.0) {
			g = g / r;
			b = b / r;
			r = 1.0;
		} else if (g > b && g > r && g > 1.0) {
			r = r / g;
			b = b / g;
			g = 1.0;
		} else if (b > r && b > g && b > 1.0) {
			r = r / b;
			g = g / b;
			b = 1.0;
		}

		// gamma correction
		r = r <= 0.0031308f ? 12.92f * r : Math.pow(r, (1.0f / 2.4f))
				* 1.055f - 0.055f;
		g = g <= 0.0031308f ? 12.92f * g : Math.pow(g, (1.0f / 2.4f))
				* 1.055f - 0.055f;
		b = b <= 0.0031308f ? 12.92f * b : Math.pow(b, (1.0f / 2.4f))
				* 1.055f - 0.055f;

		if ((r > b) && (r > g) && (r > 1)) {
			g = g / r;
			b = b / r;
			r = 1;
		} else if ((g > b) && (g > r) && (g > 1)) {
			r = r / g;
			b = b / g;
			g = 1;
		} else if ((b > r) && (b > g) && (b > 1)) {
			r = r / b;
			g = g / b;
			b = 1;
		}

		// Negative channels, which come from points outside the displayable range, are clamped to
		// 0 before scaling.
		r = r < 0 ? 0.0 : r;
		g = g < 0 ? 0.0 : g;
		b = b < 0 ? 0.0 : b;

		// Scales 0 to 1 into 0 to 255, so 0.5 becomes 128 after rounding.
		int R = (int) Math.round(r * 255);
		int G = (int) Math.round(g * 255);
		int B = (int) Math.round(b * 255);

		Lightcolors.set(listPos, Color.rgb(R, G, B));
	}

	private void colorTempToRGB(int listPos, int temp) {

		// Each band is 35 units wide, from 153 to 500. Low values give bluish whites and high
		// values give warmer ones; for example, 200 gives (238, 255, 252). Values outside 153 to
		// 500 get white.
		if (temp >= 153 && temp <= 187) {
			Lightcolors.set(listPos, Color.rgb(232, 255, 251));
		} else if (temp >= 188 && temp <= 222) {
			Lightcolors.set(listPos, Color.rgb(238, 255, 252));
		} else if (temp >= 223 && temp <= 257) {
			Lightcolors.set(listPos, Color.rgb(244, 255, 253));
		} else if (temp >= 258 && temp <= 292) {
			Lightcolors.set(listPos, Color.rgb(250, 255, 254));
		} else if (temp >= 293 && temp <= 327) {
			Lightcolors.set(listPos, Color.rgb(255, 255, 255));
		} else if (temp >= 328 && temp <= 362) {
			Lightcolors.set(listPos, Color.rgb(255, 253, 248));
		} else if (temp >= 363 && temp <= 397) {
			Lightcolors.set(listPos, Color.rgb(255, 251, 242));
		} else if (temp >= 398 && temp <= 432) {
			Lightcolors.set(listPos, Color.rgb(255, 249, 236));
		} else if (temp >= 433 && temp <= 467) {
			Lightcolors.set(listPos, Color.rgb(255, 247, 230));
		} else if (temp >= 468 && temp <= 500) {
			Lightcolors.set(listPos, Color.rgb(255, 245, 224));
		} else {
			Lightcolors.set(listPos, Color.rgb(255, 255, 255));
		}
	}

	private void hsToRGB(int listPos, int hue, int sat, int bri) {

		// Maps a hue from 0 to 65535 onto degrees; for example 32768 gives about 180, a cyan hue.
		float h1 = (float) ((hue * 360.0) / 65535.0);
		float s = sat / 255f;
		// The HSV value is fixed and the bri argument is not read.
		float b = 254f;
		int androidColor = Color.HSVToColor(new float[] { h1, s, b });

		int r = Math.round(Math.max(0, Color.red(androidColor)));
		int g = Math.round(Math.max(0, Color.green(androidColor)));
		int bl = Math.round(Math.max(0, Color.blue(androidColor)));

		// A pure black result is swapped for white so the swatch never turns black.
		if (r == 0 && g == 0 && bl == 0) {
			Lightcolors.set(listPos, Color.rgb(255, 255, 255));
		} else {
			Lightcolors.set(listPos, Color.rgb(r, g, bl));
		}
	}

	/**
	 * Keeps the poll going after a reload. The loop is started only from 0, the value onResume
	 * sets, or from 106, the value left after a tap or pause stopped it. Any other value means a
	 * chain is already running, and starting a second chain would double the tick rate. At 105 the
	 * reload came before the pending tick that a tap stopped, so that tick carries the chain on.
	 */
	private void continueRefresh() {
		if (mrefreshCount == 0 || mrefreshCount == 106) {
			mrefreshCount = 0;
			WaitForRefresh();
		} else if (mrefreshCount == 105) {
			mrefreshCount = 0;
		}
	}

	protected void WaitForRefresh() {
		new Thread() {

			public void run() {
				try {
					// wait must hold the thread object's monitor; nothing notifies it, so it
					// returns after about 100 ms.
					synchronized (this) {
						wait(100);
					}
				} catch (InterruptedException e) {
					// An interrupt shows the connectivity toast, and the tick is still sent after
					// it.
					mMessage.sendEmptyMessage(99);
				}
				mMessage.sendEmptyMessage(10);
			}
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the chain to stop; the next pending tick turns 105 into 106 and schedules nothing.
		mrefreshCount = 105;
	}

	private void disableControls() {
		for (int i = 0; i < Lights.size(); i++) {
			// Child i is the i-th visible row, not adapter position i; rows built later take their
			// enabled state from IsOnline in getView.
			if (i < getListView().getChildCount()) {
				getListView().getChildAt(i).findViewById(R.id.ToggleBtn)
						.setClickable(false);
				getListView().getChildAt(i).findViewById(R.id.ToggleBtn)
						.setEnabled(false);
			}
		}
	}

	private void enableControls() {
		listclickenabled = true;
		for (int i = 0; i < Lights.size(); i++) {
			if (i < getListView().getChildCount()) {
				getListView().getChildAt(i).findViewById(R.id.ToggleBtn)
						.setClickable(true);
				getListView().getChildAt(i).findViewById(R.id.ToggleBtn)
						.setEnabled(true);
			}
		}
	}

	private List<LightsZonesEntity> loadLightZoneDetails() {

		List<LightsZonesEntity> mZonelightElmnts = null;

		try {
			String jString = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "settings", "lightZone");

			// Missing cache and a stored "null" in any letter case both return null.
			if (jString != null && !jString.equalsIgnoreCase("null")) {
				final GsonBuilder builder = new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				final Gson gson = builder.create();
				final LightsZonesEntity[] list_result = gson.fromJson(jString,
						LightsZonesEntity[].class);

				// The list is fixed-size and backed by the parsed array, so adding or removing
				// items throws.
				mZonelightElmnts = Arrays.asList(list_result);
			}

		} catch (Exception e) {
			// A parse or database failure shows the connectivity toast and returns null, which
			// onResume treats as no cache.
			mMessage.sendEmptyMessage(99);
		}

		return mZonelightElmnts;

	}

	private List<LightsEntity> loadLightDetails() {

		List<LightsEntity> mlightElmnts = null;

		try {
			
			String jString = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "settings", "lights");

			if (jString != null && !jString.equalsIgnoreCase("null")) {
				final GsonBuilder builder = new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				final Gson gson = builder.create();

				final LightsEntity[] list_result = gson.fromJson(jString,
						LightsEntity[].class);

				mlightElmnts = Arrays.asList(list_result);


			}

		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}

		return mlightElmnts;

	}
	
	public enum Action {
		LR, // Left to Right
		RL, // Right to Left
		TB, // Top to bottom
		BT, // Bottom to top
		None // when no action
	}

}
