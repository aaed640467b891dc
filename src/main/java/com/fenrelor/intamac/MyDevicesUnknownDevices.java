/*
 * Shows the unknown sensors of the selected property as a list: first from JSON cached in the
 * local database, then refreshed from the server. onResume reads the cached offline flag and list,
 * draws them, and starts a background thread that fetches the sensors and posts a status code to
 * the handler. On code 0 the handler writes the fresh list back to the cache and redraws; 98 signs
 * the user out to the login screen; 99 and 150 show connectivity toasts. The activity must run
 * inside a MainController parent, because getParent() is cast to it for navigation and the network
 * check.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetUnknownSensor;

import java.util.Arrays;
import java.util.List;

public class MyDevicesUnknownDevices extends ListActivity {

	/**
	 * Written by getView: true after a real sensor row is drawn, false after the placeholder row.
	 * Being one activity-wide flag, it holds the state of the last row drawn.
	 */
	boolean isClickable;

	public static String SensorName = "";
	DatabaseHandler db;

	// Factory Class
	FactoryClass mFactory;

	ProgressBar SideSpinner;
	// Back button and spinner layouts
	RelativeLayout rlBackToHome, mrvSpinnerLayout;

	// Handler
	Handler mMessage;

	// ListView
	ListAdapter mlistviewAdapter;

	// Unknown sensors fetched from the server
	List<ZonesEntity> mUnknownDeviceList;

	/**
	 * The list the adapter draws. It is set from the cache in onResume and replaced by the fetched
	 * list on success; null or empty makes the adapter show one placeholder row.
	 */
	List<ZonesEntity> mUnkownDeviceSharedprefList;

	/**
	 * Static, set in onListItemClick from the tapped row, so the value outlives this activity
	 * instance.
	 */
	public static int ListPosition;

	public static int propzonenum;

	Context mContext;

	/**
	 * When true, every row is labelled offline whatever its own IsOnline value.
	 */
	private boolean isPanelOfflineCached;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydevices_unknowndevices_scrn);
		mContext = this;
		 db=new DatabaseHandler(this);
		// Handler
		mMessage = new Handler(new Handler.Callback() {

			// The Handler was created in onCreate, so this runs on that thread's looper and may
			// touch views.
			public boolean handleMessage(Message msg) {
				// if success
				if (msg.what == 0) {

					Gson gson = new Gson();
					// Serialises the fetched list so the cache can be read back by
					// loadUnknownDevicesList.
					String unknownList = gson.toJson(mUnknownDeviceList);
					// Updates the existing settings row for this property and user if there is
					// one, otherwise inserts a new cache entity.
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),
							"settings") > 0) {
						   db.updateJSON(FactoryClass.getWhichPropertySelected(),
								   FactoryClass.getUserName(), "settings",
								   "unknowns", unknownList);
					} else {
						CacheMydeviceEntity cacheMyDeviceEntity = new CacheMydeviceEntity();
						cacheMyDeviceEntity.user = FactoryClass.getUserName();
						cacheMyDeviceEntity.propertyId = FactoryClass.getWhichPropertySelected();
						cacheMyDeviceEntity.unknownSensor = unknownList;
						db.insertMydevice(cacheMyDeviceEntity);
					}
					// Assigned by reference, so the adapter now reads the fetched list.
					mUnkownDeviceSharedprefList = mUnknownDeviceList;
					loadListView();
					mrvSpinnerLayout.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
				} else if (msg.what == 98) {
					// Code 98 is posted when the server answered 401.
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);

					// clear out remember me
					SharedPreferences flags = getSharedPreferences(
							"intaPrefswOAuth", 0);
					// Turns off automatic OAuth sign-in, so the next launch does not reuse the
					// rejected credentials.
					flags.edit().putBoolean("autosignOAuth", false).apply();

					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					// NEW_TASK plus CLEAR_TASK starts the login screen as the root of a fresh task
					// and drops the current back stack.
					Intent returnIntent = new Intent();
					returnIntent.setClass(mContext, LoginActivity.class);
					returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(returnIntent);
					finish();

				}

				else if (msg.what == 99) {
					// clearFlags sets isSignout, so no toast or spinner change happens once
					// sign-out has begun.
					if (!FactoryClass.isSignout) {
						mrvSpinnerLayout.setVisibility(View.GONE);
						SideSpinner.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
				
				}
				else if(msg.what == 150){
					if (!FactoryClass.isSignout) {
						// INVISIBLE hides the spinner layout but keeps its space in the layout.
						mrvSpinnerLayout.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(R.string.internetconnection),mContext);
					}
					
				}
				// Returning false lets the Handler fall through to its own handleMessage.
				return false;
			}
		});
		// Runs after the handler exists, so every field the callbacks need is set before onResume.
		initActivity();

	}

	private void initActivity() {

		// Assigning Id's
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);

		// Intent back to MySettings main
		rlBackToHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Marks the switch as a back navigation before asking the parent to open the
				// settings screen by class name.
				MainController.isBackbuttonClick = true;
				((MainController) getParent())
						.closeMenuAndStartIntent(
								MySettingsMainActivity.class.toString(),
								false);

			}
		});

	}

	/* Creates a new asynchronous thread to retrieve unknown sensor details */
	private void getUnknownSensorDetails() {
		// Without network, code 150 is queued and handled after onResume returns.
		if (((MainController) getParent()).isNetworkAvailable()) {
			// new thread
			new Thread() {
				public void run() {
					try {
						// These fields are written on the worker thread before a message is sent;
						// the handler reads them afterwards on the main thread.
						mFactory = FactoryClass.getInstance();
						// Passing Panel no
						mUnknownDeviceList = mFactory
								.getUnknownSensors(FactoryClass.PanelDeviceSeqId);

						if (mUnknownDeviceList != null) {

							// The status is read from a static field after the call. 401 gives 98,
							// 200 or 201 gives 0, anything else gives 99. A null list gives 99
							// whatever the code; for example, a list with code 500 also gives 99.
							if (GetUnknownSensor.StatusCode == 401)
								mMessage.sendEmptyMessage(98);
							else if (GetUnknownSensor.StatusCode == 200
									|| GetUnknownSensor.StatusCode == 201)
								mMessage.sendEmptyMessage(0);
							else
								mMessage.sendEmptyMessage(99);
						} else
							mMessage.sendEmptyMessage(99);
					} catch (Exception e) {
						// Every exception, including a failed cast or null access, is reported as
						// a connectivity failure.
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		} else {
			mMessage.sendEmptyMessage(150);

		}
	}

	private void loadListView() {
		// A new adapter is built on each load instead of notifying the old one. getCount reads the
		// field anew either way.
		mlistviewAdapter = new ListAdapter(this);
		setListAdapter(mlistviewAdapter);
	}

	// List view adapter

	public class ListAdapter extends BaseAdapter {

		Context mContext;

		ListAdapter(MyDevicesUnknownDevices y) {
			mContext = y;
		}

		@Override
		public int getCount() {
			// Return the number of the list rows
			int size = 0;
			// For example, null or an empty list gives 1, which is the placeholder row; three
			// sensors give 3.
			if (mUnkownDeviceSharedprefList == null
					|| mUnkownDeviceSharedprefList.size() == 0)

				size = 1;
			else
				size = mUnkownDeviceSharedprefList.size();

			return size;
		}

		@Override
		public Object getItem(int position) {
			// Rows read the list field directly, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		};

		@Override
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call; convertView is not reused.
			View view = View.inflate(mContext,
					R.layout.mydevices_unknowndevice_list_items, null);

			TextView listItem = (TextView) view.findViewById(R.id.lblListItem);
			TextView online = (TextView) view.findViewById(R.id.tvStatuslist);
			ImageView divider = (ImageView) view.findViewById(R.id.line_icon);
			ImageView rightArrow = (ImageView) view.findViewById(R.id.imgArrowRight);

			// With a null list the single row keeps the inflated layout's defaults and isClickable
			// is left unchanged.
			if (mUnkownDeviceSharedprefList != null) {

				if (mUnkownDeviceSharedprefList.size() > 0) {
					listItem.setText(mUnkownDeviceSharedprefList
							.get(position).PropertyZoneDescription);

					isClickable = true;
					// The cached panel-offline flag overrides the per-sensor status.
					if (!isPanelOfflineCached) {
						if (mUnkownDeviceSharedprefList.get(position).IsOnline) {
							online.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.togglegreen));
							online.setText(getResources().getString(
									R.string.smallonline));
						} else {
							online.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.alertred));
							online.setText(getResources().getString(
									R.string.smalloffline));
						}
					} else {
						online.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.alertred));
						online.setText(getResources().getString(
								R.string.smalloffline));
					}

				} else {
					// The empty-list placeholder hides the divider, the arrow and the status text,
					// and disables clicks.
					listItem.setText(getResources().getString(R.string.Nounknownsensoravailable));
					divider.setVisibility(View.GONE);
					rightArrow.setVisibility(View.GONE);
					online.setVisibility(View.GONE);
					isClickable = false;
				}

			}
			return view;
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Uses the flag left by the last drawn row to ignore taps on the placeholder.
		if (isClickable) {
			ListPosition = position;
			// The position indexes the same list the adapter drew from.
			propzonenum = mUnkownDeviceSharedprefList.get(position).PropertyZoneNo;
			MainController.isBackbuttonClick = false;
			((MainController) getParent())
					.closeMenuAndStartIntent(
							MyDevicesUnknownDevicesName.class.toString(),
							false);
		}
	}
	

	@Override
	// OnResume Function
	protected void onResume() {
		super.onResume();

		/*
		 * Boolean flag which indicates whether to show offline label
		 */
		if (db.getRowCount(FactoryClass.getWhichPropertySelected(),
				FactoryClass.getUserName(), "homeflags") > 0) {
			
			// Read only when a homeflags row exists; otherwise the previous value stays.
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName()).isPanelOffline);
		}
		// The cached list is shown at once, and the server refresh below replaces it.
		mUnkownDeviceSharedprefList = loadUnknownDevicesList();

		// A non-empty cache hides the spinner layout and draws the list. An empty cache changes
		// nothing. A null cache shows the spinner layout but hides its progress bar.
		if (mUnkownDeviceSharedprefList != null) {
			if (mUnkownDeviceSharedprefList.size() > 0) {

				mrvSpinnerLayout.setVisibility(View.GONE);
				loadListView();
			}
		}else{
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			SideSpinner.setVisibility(View.GONE);
		}
		// The list is fetched again on each resume.
		getUnknownSensorDetails();
	}

	// OnKey down
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the on-screen back button; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent())
					.closeMenuAndStartIntent(
							MySettingsMainActivity.class.toString(),
							false);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Clear out all flags
	 */
	protected void clearFlags() {
		// clear all static flags
		// MainController
		MainController.mrefreshCount = 155;
		// Live Home Activity
		HomeActivity.mrefreshCount = 105;
		// Resets static state shared across screens: refresh counters get fixed values and
		// property, device and online flags are cleared.
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;
		// Factory Class
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		// Set so that failure toasts still queued on this screen are suppressed.
		FactoryClass.isSignout = true;

		// Settings Main
		MySettingsMainActivity.mrefreshCount = 206;

		// MainController
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}
	
	/**
	 * Retrieve the cached unknown device list for the selected property from the database
	 */
	private List<ZonesEntity> loadUnknownDevicesList() {
		// Returns null when nothing is cached, when the stored text is "null" in any case, or when
		// parsing fails; a failure also posts 99.
		List<ZonesEntity> list = null;
		try {
			String gsonTaskList = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
				      "settings","unknowns");

			if (gsonTaskList != null && !gsonTaskList.equalsIgnoreCase("null")) {
				// Retrieve the list by deserializing the cached JSON
				GsonBuilder gsonb = new GsonBuilder();
				// The pattern used for any date fields in the cached JSON.
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				ZonesEntity[] mUnknownDeviceArr = gson.fromJson(gsonTaskList, ZonesEntity[].class);
				// Arrays.asList gives a fixed-size list backed by the parsed array.
				list = Arrays.asList(mUnknownDeviceArr);
			}

		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
		return list;
	}
}
