/*
 * Shows the light zones of the selected property as a list, first from a database cache and then
 * refreshed from the network. onResume reads the cached JSON and the cached panel-offline flag,
 * fills the list, then calls callZonesAPI. That method fetches zones on a background thread and
 * posts a numeric code to mMessage. The handler, on the UI thread, acts on the code: it writes
 * fresh data back to the cache and redraws the list, shows an error, or signs out to the login
 * screen on a 401. The activity runs inside a MainController parent, which it casts from
 * getParent() to check the network and to switch screens.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.LightsZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ZonesLights;

import java.util.Arrays;
import java.util.List;

public class MySettingsLights extends ListActivity {

	private RelativeLayout rlBackToHome;
	/**
	 * Static, so it outlives this activity; holds the position of the last tapped row.
	 */
	public static int ListPosition;
	public static String SensorName = "";
	/**
	 * Written by the background fetch thread and read by the handler only after message 2 arrives.
	 */
	private List<LightsZonesEntity> mZonelightsListApi;
	private Handler mMessage;
	private Context mContext;
	private RelativeLayout rlProgressbar;
	private DatabaseHandler db;
	/**
	 * The list the adapter draws; null or empty gives zero rows.
	 */
	private List<LightsZonesEntity> mZonelightsElmnts;
	/**
	 * When true, every row reads offline whatever its IsOnline value; set only in onResume, and
	 * only when a homeflags row exists.
	 */
	private boolean isPanelOfflineCached;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mydevices_lightsscrn);

		mContext = this;
		db = new DatabaseHandler(MySettingsLights.this);
		// Built in onCreate on the UI thread, so handleMessage runs there and may touch views.
		// Codes: 1 is a 401, 2 is new data, 3 hides the spinner, 99 is a failed call, 150 is no
		// network.
		mMessage = new Handler(new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				// On a 401, turns off OAuth auto sign-in, drops the FactoryClass instance and
				// resets static state. It then starts login in a new task that clears the back
				// stack.
				case 1:
					UIControls.showToast(
							getResources().getString(
									R.string.InvalidUsername), mContext);
					SharedPreferences oAuthPref = getSharedPreferences(
							"intaPrefswOAuth",
							Context.MODE_PRIVATE);
					oAuthPref.edit()
							.putBoolean("autosignOAuth",
									false).apply();
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					clearFlags();
					Intent i = new Intent();
					i.setClass(mContext, LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
					break;
				case 2:
					// An empty result does nothing here, so a visible spinner stays up.
					if (mZonelightsListApi != null && mZonelightsListApi.size() > 0) {
						String Jsonstring = new Gson()
								.toJson(mZonelightsListApi);

						// Upsert keyed by property and user: updates the lightZone column when a
						// settings row exists, else inserts a new cache entity.
						int count = db.getRowCount(
								FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(),
								"settings");

						if (count > 0)
							db.updateJSON(
									FactoryClass.getWhichPropertySelected(),
									FactoryClass.getUserName(),
									"settings",
									"lightZone", Jsonstring);
						else {
							CacheMydeviceEntity entity = new CacheMydeviceEntity();
							entity.user = FactoryClass.getUserName();
							entity.propertyId = FactoryClass
									.getWhichPropertySelected();
							entity.lightZones = Jsonstring;
							db.insertMydevice(entity);
						}

						// The adapter reads this field while drawing, so it is assigned before
						// loadListView.
						mZonelightsElmnts = mZonelightsListApi;

						loadListView();
						rlProgressbar.setVisibility(View.GONE);
					}
					break;
				case 3:
					rlProgressbar.setVisibility(View.GONE);
					break;
				case 99:

					// clearFlags sets isSignout, which silences these toasts once the user is
					// signed out.
					if (!FactoryClass.isSignout) {
						UIControls.showToast(
								getResources().getString(
										R.string.ConnectivityFailed),
								getApplicationContext());

						rlProgressbar.setVisibility(View.GONE);
					}
					break;
				case 150:

					if (!FactoryClass.isSignout) {
						rlProgressbar.setVisibility(View.INVISIBLE);
						UIControls.showToast(
								getResources().getString(
										R.string.internetconnection),
								mContext);
					}
					break;
				}

				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}
		});

		initActivity();

	}

	/**
	 * Called from both onCreate and onResume, so the click listener is set again and the adapter
	 * rebuilt on each resume.
	 */
	private void initActivity() {

		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlProgressbar = (RelativeLayout) findViewById(R.id.LayoutSpinner);

		rlBackToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back navigation sets this flag to true; a row tap sets it to false.
				MainController.isBackbuttonClick = true;
				((MainController) MySettingsLights.this.getParent())
						.closeMenuAndStartIntent(MySettingsMainActivity.class
								.toString(), false);

			}
		});

		loadListView();

	}

	private void loadListView() {
		// Builds a fresh adapter each time rather than notifying the old one; the adapter reads
		// the outer fields live.
		ListAdapter listviewAdapter = new ListAdapter(MySettingsLights.this);
		setListAdapter(listviewAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		ListPosition = position;

		MainController.isBackbuttonClick = false;
		((MainController) MySettingsLights.this.getParent())
				.closeMenuAndStartIntent(MySettingsLightsName.class.toString(),
						false);
	}

	// Populates the light zones list with names and online status

	public class ListAdapter extends BaseAdapter {

		Context mContext;

		ListAdapter(MySettingsLights mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {

			if (mZonelightsElmnts != null && mZonelightsElmnts.size() > 0)
				return mZonelightsElmnts.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates a new row for every call and ignores convertView.
			View v = View.inflate(mContext, R.layout.mydevices_lights_list_items,
					null);

			TextView tvZoneName = (TextView) v.findViewById(R.id.lblListItem);
			TextView tvStatus = (TextView) v.findViewById(R.id.tvStatuslist);
			// Grey is the default; the branches below override it with red or green.
			tvStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));
			tvStatus.setBackgroundDrawable(null);

			tvZoneName
					.setText(mZonelightsElmnts.get(position).DeviceName);

			if (mZonelightsElmnts != null) {

				if (mZonelightsElmnts.size() > 0) {

					// For example, with isPanelOfflineCached true, a zone whose IsOnline is true
					// still shows offline in red. With it false, the same zone shows online in
					// green.
					if (!isPanelOfflineCached) {

						if (mZonelightsElmnts.get(position).IsOnline) {
							tvStatus.setText(getResources().getString(
									R.string.smallonline));
							tvStatus.setTextColor(FactoryClass.getColorWrapper(
									mContext, R.color.togglegreen));
						} else {
							tvStatus.setText(getResources().getString(
									R.string.smalloffline));
							tvStatus.setTextColor(FactoryClass.getColorWrapper(
									mContext, R.color.alertred));
						}
					} else {
						tvStatus.setText(getResources().getString(
								R.string.smalloffline));
						tvStatus.setTextColor(FactoryClass.getColorWrapper(
								mContext, R.color.alertred));
					}

				} else {
					tvStatus.setText(getResources().getString(
							R.string.smalloffline));
					tvStatus.setTextColor(FactoryClass.getColorWrapper(mContext,
							R.color.alertred));
				}
			}
			return v;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		initActivity();

		// Without a homeflags row, isPanelOfflineCached keeps its earlier value (false on first
		// run).
		if (db.getRowCount(
				FactoryClass.getWhichPropertySelected(),
				FactoryClass.getUserName(),
				"homeflags") > 0) {
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName()).isPanelOffline);
		}

		// Null means no cache or a parse failure, so the spinner shows until the API answers.
		mZonelightsElmnts= loadZonesDetails();

		if(mZonelightsElmnts!=null)
			loadListView();

		else
			rlProgressbar.setVisibility(View.VISIBLE);

		// The network fetch runs on every resume, even when cached data is already shown.
		callZonesAPI();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to the main settings screen through the parent, and returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			MainController.isBackbuttonClick = true;
			((MainController) this.getParent()).closeMenuAndStartIntent(
					MySettingsMainActivity.class.toString(), false);
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	// Fetches the light zones list from the API
		private void callZonesAPI() {

			if (((MainController) this.getParent()).isNetworkAvailable()) {

				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {

							// Runs off the UI thread and hands results back only through mMessage.
							mZonelightsListApi = FactoryClass.getInstance()
									.getZonesLightsGSON();
							if (mZonelightsListApi != null) {

								// A 401 code wins even when a list came back.
								if (ZonesLights.ZoneLightErrorCode == 401)
									mMessage.sendEmptyMessage(1);
								else
									mMessage.sendEmptyMessage(2);

							} else {
								if (ZonesLights.ZoneLightErrorCode == 401)
									mMessage.sendEmptyMessage(1);

								else
									mMessage.sendEmptyMessage(99);
							}
						} catch (Exception e) {

							// Any exception during the fetch is reported as code 99.
							mMessage.sendEmptyMessage(99);

						}
					}
				});
				thread.start();
			} else {
				mMessage.sendEmptyMessage(150);
			}
		}


	private List<LightsZonesEntity> loadZonesDetails() {
		
		List<LightsZonesEntity> elements=null;;
		try {

			String devicesAndZones = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(),
					"settings",
					"lightZone");

			// The stored text "null" in any letter case counts as no cache.
			if (devicesAndZones != null
					&& !devicesAndZones.equalsIgnoreCase("null")) {

				Gson gson = null;
				GsonBuilder gsonb = null;
				gsonb = new GsonBuilder();
				// Sets the pattern Gson uses when it parses any Date fields in the cached JSON.
				gsonb.setDateFormat("M/d/yy hh:mm a");
				gson = gsonb.create();

				 // Arrays.asList gives a fixed-size list backed by the parsed array.
				 elements = Arrays.asList(gson.fromJson(devicesAndZones,
						LightsZonesEntity[].class));

			}

		} catch (Exception e) {

			// A cache that fails to parse returns null, so onResume shows the
			// spinner and waits for the API.
			elements = null;
		}
		
		return elements;
	}

	// Reset of all the static Flags
	protected void clearFlags() {

		// Puts the static refresh counters of the other screens back to their starting values.
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;

		// Clears the selected property, so property-keyed cache lookups no longer match the old
		// one.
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
