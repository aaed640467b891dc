/*
 * Shows the signed-in user's properties in a list, keeps that list as JSON in a local database,
 * and on a tap records the chosen property in static FactoryClass fields and in preferences before
 * the host controller switches to the home screen. onResume builds a Handler, fills the list from
 * the cached JSON, then starts a background fetch that reports back by message code; code 0 caches
 * the fresh list and redraws it. The same Handler drives a chain: 5 fetches panel status and posts
 * 6, 6 fetches zones and posts 8, and 8 gathers sensor types and posts 2, which caches the
 * services and opens home. Code 4, posted on a 401 from any of the three fetches, clears session
 * state and returns to login, while 99, 150 and 19 hide the spinner and show a toast.
 */
package com.fenrelor.intamac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AlarmPanelEntity;
import com.jaldevia.entities.AvailableServiceEntity;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.PropertyEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.AlarmPanelManager;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetPropertyZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs inside MainController: getParent() is cast to it for network checks and for every screen
 * switch, so it fails if hosted by anything else.
 */
public class SelectProperty extends ListBaseActivity {
	private ListAdapter mlistviewAdapter;
	private Handler mMessage;
	/**
	 * Backing list the adapter reads directly; it is replaced by mtempProperties once a fetch
	 * returns a non-empty list.
	 */
	private PropertyEntityList mSharedProperties;
	/**
	 * Written by the fetch thread and read on the main thread in case 0, after the message
	 * arrives.
	 */
	private PropertyEntityList mtempProperties;
	private Context mContext;
	private RelativeLayout mSpinner;
	/**
	 * Set false when a properties fetch starts and true when case 0, 99 or 2 runs.
	 */
	public boolean flag;
	private DatabaseHandler db;
	private List<StreamEntity> mLiveStreamList;
	/**
	 * Latest properties fetch; cancelling it only sets a flag the thread reads once, before it
	 * calls the server.
	 */
	private APIThread apiThread;
	private List<AvailableServiceEntity> mAvailableServices;
	private List<AlarmPanelEntity> mAlarmPanelList;
	private List<ZonesEntity> mZoneList;
	private RelativeLayout rlbackhome;
	/**
	 * Sensor types of the current zone list, rebuilt on each message 8.
	 */
	private List<String> mSensortype = new ArrayList<String>();
	/**
	 * Address1 to Address5 hold the tapped property's address parts; each tap resets them to "" so
	 * null parts stay empty.
	 */
	private String Address1 = "";
	private String Address2 = "";
	private String Address3 = "";
	private String Address4 = "";
	private String Address5 = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectpropertylist);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();

		db = new DatabaseHandler(this);
		// Created here so onResume can assign listEntity without a null check.
		mSharedProperties = new PropertyEntityList();
		mContext = SelectProperty.this;
		mSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		rlbackhome = (RelativeLayout) findViewById(R.id.rlbackToHome);
	}

	private void initActivity() {
		rlbackhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same steps as the back key in onKeyDown: stop video, cancel the fetch and return
				// to the account screen.
				MainController.isBackbuttonClick = true;
				FactoryClass.videoPlay = false;
				if (apiThread != null)
					apiThread.cancel(true);
				((MainController) getParent()).closeMenuAndStartIntent(
						MyAccountActivity.class.toString(), false);
			}
		});

		// Built on the main thread from onResume, so messages posted by the worker threads run
		// here on the UI thread.
		mMessage = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					mSpinner.setVisibility(View.GONE);
					flag = true;
					if (mtempProperties != null) {

						Gson gson = new Gson();
						String propertyData = gson
								.toJson(mtempProperties.listEntity);

						// The count is keyed only by user; a row means the allProperties column is
						// updated, otherwise a new row is inserted with the current property id.
						int count = db.getAllPropertyCount(
								FactoryClass.getUserName(), "properties");
						if (count > 0)
							db.updateJSON(
									FactoryClass.getWhichPropertySelected(),
									FactoryClass.getUserName(), "properties",
									"allProperties", propertyData);
						else {
							CacheTableEntity data = new CacheTableEntity();
							data.user = FactoryClass.getUserName();
							data.propertyId = FactoryClass
									.getWhichPropertySelected();
							data.allProperties = propertyData;
							db.insertProperties(data);
						}
						// The adapter is swapped only after the list is cached, so the next resume
						// can show it straight away.
						mSharedProperties = mtempProperties;
						MainController.isExecutedAtFirstTym = false;
						loadListView();
					}
					break;
				case 99:
					// isSignout is set by clearFlags, so error toasts are held back once the user
					// has been signed out.
					if (!FactoryClass.isSignout) {
						flag = true;
						mSpinner.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(
								R.string.ConnectivityFailed),
								getApplicationContext());
					}
					break;
				// Posted when no network is available before a fetch starts.
				case 150:
					if (!FactoryClass.isSignout) {
						mSpinner.setVisibility(View.INVISIBLE);
						UIControls
								.showToast(
										getResources().getString(
												R.string.internetconnection),
										mContext);
					}

					break;
				case 4:
					UIControls.showToast(
							getResources().getString(R.string.InvalidUsername),
							mContext);
					// A 401 turns off automatic sign-in, drops the shared instance and clears
					// session flags before it goes to login. CLEAR_TASK removes this screen and
					// the rest of the task from the back stack.
					SharedPreferences spSignOAuth = getSharedPreferences(
							"intaPrefswOAuth", Context.MODE_PRIVATE);
					spSignOAuth.edit().putBoolean("autosignOAuth", false)
							.apply();

					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent i = new Intent();
					i.setClass(mContext, LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
					break;
				case 19:
					mSpinner.setVisibility(View.INVISIBLE);
					UIControls.showToast(
							getResources().getString(
									R.string.ConnectivityFailed), mContext);
					break;
				// Clears cached data, serializes the service list (stored as "" when null) into
				// the services column for the selected property, then opens home.
				case 2:
					flag = true;
					FactoryClass.clearCachedData(mContext);
					MainController.alreadyExecuted = false;
					HomeActivity.isShow = false;
					FactoryClass.propertychangeflag = true;
					String strAvailableServices = "";
					if (mAvailableServices != null) {
						Gson gson = new Gson();
						strAvailableServices = gson.toJson(mAvailableServices);
					}
					// Unlike case 0, this count is keyed by property and user, so each property
					// gets its own services row.
					int count = db.getRowCount(
							FactoryClass.getWhichPropertySelected(),
							FactoryClass.getUserName(), "properties");
					if (count > 0)
						db.updateJSON(
								FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(), "properties",
								"services", strAvailableServices);
					else {
						CacheTableEntity data = new CacheTableEntity();
						data.user = FactoryClass.getUserName();
						data.propertyId = FactoryClass
								.getWhichPropertySelected();
						data.availableServices = strAvailableServices;
						db.insertProperties(data);
					}
					mSpinner.setVisibility(View.GONE);
					((MainController) getParent()).closeMenuAndStartIntent(
							HomeActivity.class.toString(), false);
					break;
				case 6:
					getZoneDetails();
					break;
				case 8:
					// Sensor types are rebuilt first, then message 2 caches services and leaves
					// the screen.
					serviceAvailable();
					mMessage.sendEmptyMessage(2);
					break;
				case 3:
					mSpinner.setVisibility(View.GONE);
					((MainController) getParent()).closeMenuAndStartIntent(
							HomeActivity.class.toString(), false);
					break;
				case 5:
					if (mLiveStreamList != null) {
						Gson gson = new Gson();
						String strStreamLiveData = gson.toJson(mLiveStreamList);
					}
					// Starts the panel fetch, whose thread posts 6 unless it gets a 401.
					getPanelStatus();
					break;
				}
				return false;
			}
		});

	}

	private void loadListView() {
		// A new adapter is made on each call; since it reads mSharedProperties when drawing, it
		// always shows the current list.
		mlistviewAdapter = new ListAdapter(this);
		this.setListAdapter(mlistviewAdapter);
	}


	/**
	 * Joins propertyName and Address1 to Address5 with commas, skipping empty parts; Address1 is
	 * skipped when it equals propertyName, so a property named by its first address line is not
	 * repeated. Example: name "Home", Address1 "Home", Address2 "1 Main St" gives "Home,1 Main
	 * St". On an exception it logs and returns what was built so far.
	 */
	private String setPropertyName() {
		String combinedProNm = "";
		try {
			if (!TextUtils.isEmpty(FactoryClass.propertyName)) {
				combinedProNm = FactoryClass.propertyName;
			}

			if (!TextUtils.isEmpty(Address1)) {
				if (!TextUtils.isEmpty(combinedProNm)) {
					if (!Address1.equals(FactoryClass.propertyName))
						combinedProNm = combinedProNm + "," + Address1;
				} else {
					combinedProNm = Address1;
				}
			}

			if (!TextUtils.isEmpty(Address2)) {
				if (!TextUtils.isEmpty(combinedProNm)) {
					combinedProNm = combinedProNm + "," + Address2;
				} else {
					combinedProNm = Address2;
				}
			}

			if (!TextUtils.isEmpty(Address3)) {
				if (!TextUtils.isEmpty(combinedProNm)) {
					combinedProNm = combinedProNm + "," + Address3;
				} else {
					combinedProNm = Address3;
				}
			}
			if (!TextUtils.isEmpty(Address4)) {
				if (!TextUtils.isEmpty(combinedProNm)) {
					combinedProNm = combinedProNm + "," + Address4;
				} else {
					combinedProNm = Address4;
				}
			}
			if (!TextUtils.isEmpty(Address5)) {
				if (!TextUtils.isEmpty(combinedProNm)) {
					combinedProNm = combinedProNm + "," + Address5;
				} else {
					combinedProNm = Address5;
				}
			}

		} catch (Exception e) {

			FactoryClass.getInstance()
					.logExceptioninCrashlytics(mContext, e);
		}

		return combinedProNm;

	}

	/**
	 * Draws one row per property; getItem returns null, so callers look rows up by position in
	 * mSharedProperties.
	 */
	public class ListAdapter extends BaseAdapter {

		private Context context;

		/**
		 * The argument is not used; the view context comes from mContext.
		 */
		ListAdapter(SelectProperty bgotuplist) {
			context = mContext;
		}

		@Override
		public int getCount() {
			if (mSharedProperties != null)
				return mSharedProperties.listEntity.size();
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored.
			View v = View.inflate(context, R.layout.selectpropertylistitems,
					null);

			TextView tv = (TextView) v.findViewById(R.id.propertyname);
			ImageView imageTick = (ImageView) v.findViewById(R.id.image_1);
			imageTick.setVisibility(View.INVISIBLE);

			// The label is PropertyName, or Address1 when the name is empty, the same rule
			// onListItemClick uses to set FactoryClass.propertyName.
			if (TextUtils.isEmpty(mSharedProperties.listEntity.get(position).PropertyName)) {
				tv.setText(mSharedProperties.listEntity.get(position).Address1);
			} else {
				tv.setText(mSharedProperties.listEntity.get(position).PropertyName);

			}


			String strPrty = tv.getText().toString();

			// The tick needs both the label and the PropertyID to match, so two properties with
			// the same name do not both show as selected.
			if (!TextUtils.isEmpty(strPrty)) {
				if (strPrty.equals(FactoryClass.propertyName)) {
					if (!TextUtils
							.isEmpty(mSharedProperties.listEntity.get(position).PropertyID)
							&& mSharedProperties.listEntity.get(position).PropertyID
									.equals(FactoryClass
											.getWhichPropertySelected())) {
						// draw the tick
						imageTick.setVisibility(View.VISIBLE);
						tv.setTextColor(FactoryClass.getColorWrapper(
								mContext, R.color.SwanThemeColour));
					} else {
						imageTick.setVisibility(View.INVISIBLE);
						tv.setTextColor(FactoryClass.getColorWrapper(
								mContext, R.color.black));
					}
				} else {
					imageTick.setVisibility(View.INVISIBLE);
					tv.setTextColor(FactoryClass.getColorWrapper(
							mContext, R.color.black));
				}
			} else {
				imageTick.setVisibility(View.INVISIBLE);
				tv.setTextColor(FactoryClass.getColorWrapper(
						mContext, R.color.black));
			}
			return v;
		}

	}

	/**
	 * Records the tapped property as the current one: id, display name, address parts and combined
	 * name go to FactoryClass and to the "swannflags" preferences, then home opens.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		FactoryClass.setWhichPropertySelected(mSharedProperties.listEntity
				.get(position).PropertyID);
		// Cleared first so address parts from the property chosen before cannot carry over.
		Address1 = Address2 = Address3 = Address4 = Address5 = "";

		if (TextUtils.isEmpty(mSharedProperties.listEntity.get(position).PropertyName)) {

			FactoryClass.propertyName = mSharedProperties.listEntity
					.get(position).Address1;
			if (mSharedProperties.listEntity.get(position).Address1 != null) {
				Address1 = mSharedProperties.listEntity.get(position).Address1;

			}
			if (mSharedProperties.listEntity.get(position).Address2 != null) {
				Address2 = mSharedProperties.listEntity.get(position).Address2;
			}
			if (mSharedProperties.listEntity.get(position).Address3 != null) {
				Address3 = mSharedProperties.listEntity.get(position).Address3;
			}
			if (mSharedProperties.listEntity.get(position).Address4 != null) {
				Address4 = mSharedProperties.listEntity.get(position).Address4;
			}
			if (mSharedProperties.listEntity.get(position).Address5 != null) {
				Address5 = mSharedProperties.listEntity.get(position).Address5;
			}
			FactoryClass.sCombinedPropertyName = setPropertyName();
		} else {
			FactoryClass.propertyName = mSharedProperties.listEntity
					.get(position).PropertyName;

			if (mSharedProperties.listEntity.get(position).Address1 != null) {
				Address1 = mSharedProperties.listEntity.get(position).Address1;
			}
			if (mSharedProperties.listEntity.get(position).Address2 != null) {
				Address2 = mSharedProperties.listEntity.get(position).Address2;
			}
			if (mSharedProperties.listEntity.get(position).Address3 != null) {
				Address3 = mSharedProperties.listEntity.get(position).Address3;
			}
			if (mSharedProperties.listEntity.get(position).Address4 != null) {
				Address4 = mSharedProperties.listEntity.get(position).Address4;
			}
			if (mSharedProperties.listEntity.get(position).Address5 != null) {
				Address5 = mSharedProperties.listEntity.get(position).Address5;
			}
			FactoryClass.sCombinedPropertyName = setPropertyName();
		}

		// Both handles open the same "swannflags" file, and each key is written by its own
		// apply().
		SharedPreferences spNameswann = getSharedPreferences("swannflags",
				MODE_PRIVATE);
		spNameswann.edit().putString("swannpropname", FactoryClass.propertyName)
				.apply();

		SharedPreferences spPropIdswann = getSharedPreferences("swannflags",
				MODE_PRIVATE);
		spPropIdswann.edit()
				.putString("swannpropid",
						FactoryClass.getWhichPropertySelected()).apply();


		spPropIdswann.edit()
				.putString("adrs1",Address1)
				.apply();

		spPropIdswann.edit()
				.putString("adrs2",Address2)
				.apply();

		spPropIdswann.edit()
				.putString("adrs3",Address3)
				.apply();

		spPropIdswann.edit()
				.putString("adrs4",Address4)
				.apply();

		spPropIdswann.edit()
				.putString("adrs5",Address5)
				.apply();

		// Zero cached rows for this name and user resets every device-availability flag so home
		// starts without the last property's devices.
		int totalCount = db.getPropertyCount(FactoryClass.propertyName,
				FactoryClass.getUserName());
		if (totalCount == 0) {
			FactoryClass.isCameraAvailable = false;
			FactoryClass.videoPlay = false;
			FactoryClass.isHubavailable = false;
			FactoryClass.isPanelOffline = false;
			FactoryClass.cameraserviceAvailable = false;
			FactoryClass.Paidsubscription = false;
			FactoryClass.hubserviceAvailable = false;
			FactoryClass.thermostatAvailable = false;
			FactoryClass.lockAvailable = false;
			FactoryClass.smartPlugAvailable = false;
			FactoryClass.lightAvailable = false;
			HomeActivity.isShow = false;
			FactoryClass.isThroughProperty = true;
		}
		mSpinner.setVisibility(View.GONE);
		FactoryClass.isHomeFlag = false;
		HomeActivity.alreadyExecuted = true;

		((MainController) getParent()).closeMenuAndStartIntent(
				HomeActivity.class.toString(), false);
	}

	/**
	 * With network, a thread fetches the properties: 401 posts 4, a non-empty list posts 0, an
	 * empty list or an exception posts 99, and a null response posts nothing. Without network, 150
	 * is posted at once.
	 */
	private void selectProperties() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			apiThread = new APIThread() {
				@Override
				public void run() {
					try {
						flag = false;
						if (!isCanceled) {
							mtempProperties = FactoryClass.getInstance()
									.getPropertiesGSON();
							if (mtempProperties != null) {
								// The response code is checked before listEntity is read; a null
								// listEntity would throw and end in 99.
								if (mtempProperties.responseCode == 401)
									mMessage.sendEmptyMessage(4);
								else if (mtempProperties.listEntity.size() > 0) {
									mMessage.sendEmptyMessage(0);
								} else {
									mMessage.sendEmptyMessage(99);
								}
							}
						}
					} catch (Exception ex) {
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			apiThread.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	/**
	 * cancel only records a flag; run reads it once, so a thread already past that check still
	 * posts its result.
	 */
	private class APIThread extends Thread {
		public boolean isCanceled = false;

		public void cancel(boolean bresponse) {
			isCanceled = bresponse;
		}
	}

	/**
	 * Resets the static session state shared across screens before signing out; isSignout true
	 * suppresses the 99 and 150 toasts afterwards.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and goes to the account screen rather than finishing the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			MainController.isBackbuttonClick = true;
			FactoryClass.videoPlay = false;
			if (apiThread != null)
				apiThread.cancel(true);
			((MainController) getParent()).closeMenuAndStartIntent(
					MyAccountActivity.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FactoryClass.videoPlay = false;
		// The handler is built first, before loadPropertyfromback and selectProperties, because
		// both can post to mMessage. Each resume rebuilds the handler and click listener.
		initActivity();
		// The cached list is shown at once when present; the fetch below still runs on every
		// resume and replaces it.
		mSharedProperties.listEntity = loadPropertyfromback();
		mLiveStreamList = new ArrayList<StreamEntity>();
		if (mSharedProperties.listEntity != null
				&& !mSharedProperties.listEntity.isEmpty()) {
			mSpinner.setVisibility(View.GONE);
			loadListView();
		} else {
			// An empty list keeps getCount at 0 while the spinner shows until message 0 arrives.
			mSharedProperties.listEntity = new ArrayList<PropertyEntity>();
			mSpinner.setVisibility(View.VISIBLE);
		}
		selectProperties();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

	/**
	 * Fetches the alarm panels and sets hub values on the worker thread, then posts 4 on a 401 and
	 * 6 otherwise. On an exception, 99 is posted only if no panel list was received; otherwise
	 * nothing is posted and the chain stops.
	 */
	public void getPanelStatus() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread thread = new Thread() {
				public void run() {
					try {
						mAlarmPanelList = FactoryClass.getInstance()
								.getAlarmPanelGSON();
						setHubValues();
						if (AlarmPanelManager.panelErrorCode == 401) {
							mMessage.sendEmptyMessage(4);
						} else
							mMessage.sendEmptyMessage(6);

					} catch (Exception ex) {
						if (mAlarmPanelList == null) {
							FactoryClass.isHubavailable = false;
							mMessage.sendEmptyMessage(99);

						}
					}
				}
			};
			thread.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	/**
	 * Only the first panel is used; any non-null list, even an empty one, marks the hub as
	 * available.
	 */
	private void setHubValues() {
		if (mAlarmPanelList != null) {
			if (mAlarmPanelList.size() > 0) {
				HomeActivity.mAlarmPanelStatus = mAlarmPanelList.get(0).PanelStatus;
				FactoryClass.isPanelOffline = mAlarmPanelList.get(0).IsPanelOffline;
				if (!TextUtils.isEmpty(mAlarmPanelList.get(0).DeviceID)) {
					// PanelDeviceSeqId is set only for a panel whose DeviceID contains "RND";
					// otherwise it keeps its previous value.
					if (mAlarmPanelList.get(0).DeviceID.contains("RND"))
						FactoryClass.PanelDeviceSeqId = mAlarmPanelList.get(0).DeviceSeq;
				}
			}
			FactoryClass.isHubavailable = true;
		} else {
			FactoryClass.isHubavailable = false;
		}
	}

	private void getZoneDetails() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						// With no panel sequence id, no zones are fetched and mZoneList keeps what
						// it held before.
						if (FactoryClass.PanelDeviceSeqId != null)
							mZoneList = FactoryClass.getInstance()
									.getZoneDetailsGSON(
											FactoryClass.PanelDeviceSeqId);

						// The 401 check reads a static error code set by the zone request, and
						// that code is read even when no request was made.
						if (GetPropertyZone.ErrorCode == 401) {
							mMessage.sendEmptyMessage(4);
						} else
							mMessage.sendEmptyMessage(8);

					} catch (Exception ex) {
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	/**
	 * One entry per zone in list order; duplicates and null sensor types are kept.
	 */
	private void serviceAvailable() {
		mSensortype.clear();
		if (mZoneList != null && !mZoneList.isEmpty()) {
			for (ZonesEntity entity : mZoneList) {
				mSensortype.add(entity.SensorType);
			}
		}
	}

	/**
	 * Reads the cached allProperties JSON for the user and parses it into a fixed-size list, or
	 * returns null when nothing usable is stored.
	 */
	private List<PropertyEntity> loadPropertyfromback() {
		List<PropertyEntity> data = null;
		try {
			String allproperties = db.getColumnValues(
					FactoryClass.getUserName(), "properties", "allProperties");
			// The literal "null" is skipped as well, the text Gson writes for a null value.
			if (allproperties != null && !TextUtils.isEmpty(allproperties)
					&& !allproperties.equalsIgnoreCase("null")) {
				GsonBuilder b = new GsonBuilder();
				b.setDateFormat("M/d/yy hh:mm a");
				data = Arrays
						.asList(b.create().fromJson(allproperties,
								PropertyEntity[].class));
			}

		} catch (Exception e) {
			// Posting here needs mMessage, which is why onResume calls initActivity first.
			mMessage.sendEmptyMessage(99);
		}
		return data;
	}

}
