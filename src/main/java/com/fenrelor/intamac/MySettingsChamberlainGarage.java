package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.GaragedoorEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetGaragedoorDevices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * To hold the Chamberlain Garage Device details MyDevices - Settings menu -
 * Chamberlain menu
 **/
public class MySettingsChamberlainGarage extends ListActivity {

	Handler mMessage;
	ProgressBar mrvSpinnerLayout;
	RelativeLayout rlProgressbar;

	// Cached garage door JSON
	String mGarageString;
	boolean isClickable;

	// Holds garage elements from API
	List<GaragedoorEntity> mGarageElmntApi;

	// Holds the latest refreshcount
	public static int mrefreshCount;

	// / Holds garage elements value
	public static List<GaragedoorEntity> mGarageElmntValue;

	RelativeLayout rlBackToHome;
	String toggleStatus;
	int responsecode;
	boolean isApicalled = false;
	int listPosition;
	Context mContext;
	ListAdapter mlistviewAdapter;
	public static int ListPosition;
	DatabaseHandler db;

	// / This called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// / Called when activity used the first time
		setContentView(R.layout.mydeviceschamberlaingarage);
		mContext = this;
		db = new DatabaseHandler(this);
		mGarageElmntApi = new ArrayList<GaragedoorEntity>();
		mGarageElmntValue = new ArrayList<GaragedoorEntity>();

		// Handles the refresh timer and the garage door list results
		mMessage = new Handler(new Handler.Callback() {

			@SuppressLint("NewApi")
			public boolean handleMessage(Message msg) {

				if (msg.what == 0) {
					mrvSpinnerLayout.setVisibility(View.GONE);

					rlProgressbar.setVisibility(View.GONE);
					isClickable = true;
					// Caches the garage door list as JSON

					String data = new Gson().toJson(mGarageElmntApi);
					// Each property, user and "settings" set has one cache row. The garagedoor
					// column is updated if the row exists, otherwise a new row is inserted.
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(),
							FactoryClass.getUserName(), "settings") > 0) {

						db.updateJSON(FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(), "settings",
								"garagedoor", data);

					} else {
						CacheMydeviceEntity mydeviceEntity = new CacheMydeviceEntity();
						mydeviceEntity.user = FactoryClass.getUserName();
						mydeviceEntity.propertyId = FactoryClass
								.getWhichPropertySelected();
						mydeviceEntity.garageDoor = data;
						db.insertMydevice(mydeviceEntity);
					}

					// Both fields now refer to the same list object, so a later fetch that
					// replaces mGarageElmntApi does not change the displayed list until this line
					// runs again.
					mGarageElmntValue = mGarageElmntApi;
					loadListView();

					// The timer is restarted only from 0 (onResume or the reset at 100) or 106 (a
					// stop request already seen by a tick). Any other value means a tick chain is
					// still running or a stop is pending, so starting another would double the
					// tick rate.
					if (mrefreshCount == 0 || mrefreshCount == 106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}

				} else if (msg.what == 5) {
					// / Dismisses progress dialog
					mrvSpinnerLayout.setVisibility(View.GONE);
					rlProgressbar.setVisibility(View.GONE);
					isApicalled = false;
					if (mrefreshCount == 0 || mrefreshCount == 106) {
						mrefreshCount = 0;
						WaitForRefresh();
					} else if (mrefreshCount == 105) {
						// The reply came before the pending tick that the toggle stopped, so that
						// tick carries the chain on.
						mrefreshCount = 0;
					}

				} else if (msg.what == 10) {
					// / Refresh timer tick
					if (mrefreshCount < 100) {
						// / Increases the count until the list is reloaded
						mrefreshCount++;
						WaitForRefresh();

					} else if (mrefreshCount == 100) {
						mrefreshCount = 0;
						isClickable = false;
						getChamberlainDevice();

					} else if (mrefreshCount == 105) {
						mrefreshCount = 106;
					}
				} else if (msg.what == 69) {
					mrvSpinnerLayout.setVisibility(View.GONE);
					rlProgressbar.setVisibility(View.GONE);
					isApicalled = false;
					loadAlertMessage(getResources().getString(R.string.InformationAlert),
									getResources().getString(R.string.CantcontactGaragedoor));

					if (mrefreshCount == 0 || mrefreshCount == 106) {
						mrefreshCount = 0;
						WaitForRefresh();
					} else if (mrefreshCount == 105) {
						mrefreshCount = 0;
					}
				} 
				// If Invalid Username
				else if (msg.what == 1) {

					// Stops the refresh timer at its next tick before leaving for the login
					// screen.
					mrefreshCount = 105;

					UIControls.showToast(
							getResources().getString(R.string.InvalidUsername),
							mContext);
					SharedPreferences oAuthCredentialsOAuth = getSharedPreferences(
							"intaPrefswOAuth", Context.MODE_PRIVATE);

					oAuthCredentialsOAuth.edit()
							.putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}

					// Resets shared session flags and the static refresh counters of other screens
					// before the login screen starts.
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else if (msg.what == 99) {
					// After sign-out, late failures are not reported to the user.
					if (!FactoryClass.isSignout) {
						isClickable = true;
						mrvSpinnerLayout.setVisibility(View.GONE);
						rlProgressbar.setVisibility(View.GONE);
						UIControls.showToast(
								getResources().getString(
										R.string.ConnectivityFailed),
								getApplicationContext());
					}
				} else if (msg.what == 150) {
					if (!FactoryClass.isSignout) {
						mrvSpinnerLayout.setVisibility(View.GONE);
						rlProgressbar.setVisibility(View.GONE);

						UIControls.showToast(
								getResources().getString(
										R.string.internetconnection), mContext);
					}
				} 

				// Returning false lets the handler's own handleMessage also run for each message.
				return false;

			}

		});
	}

	// / Initialize activity objects
	private void initActivity() {

		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mrvSpinnerLayout = (ProgressBar) findViewById(R.id.progressbar1);
		rlProgressbar = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		final InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves to the settings main screen when back button clicked
				try {
					// Stops the refresh timer at its next tick so no fetch starts after leaving.
					// getCurrentFocus can be null, so the keyboard is hidden only when a view has focus.
					mrefreshCount = 105;

					MainController.isBackbuttonClick = true;
					View focus = getCurrentFocus();
					if (focus != null) {
						imm.hideSoftInputFromWindow(
								focus.getWindowToken(), 0);
					}
					((MainController) getParent())
							.closeMenuAndStartIntent(
									MySettingsMainActivity.class.toString(),
									false);
				} catch (Exception e) {
					FactoryClass.getInstance().logExceptioninCrashlytics(
							mContext, e);
				}
			}
		});
	}

	// / Load list view with garage door elements
	private void loadListView() {
		if (mlistviewAdapter == null) {

			mlistviewAdapter = new ListAdapter(this);
			setListAdapter(mlistviewAdapter);
		} else {
			mlistviewAdapter.notifyDataSetChanged();
		}

	}

	// / When select any garage door
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (isClickable) {
			// Stops the refresh timer before moving to the name screen. ListPosition is static so
			// that screen can read the selected row.
			mrefreshCount = 105;
			ListPosition = position;

			// Moves to the garage door name screen for the selected item
			MainController.isBackbuttonClick = false;
			((MainController) getParent())
					.closeMenuAndStartIntent(
							MySettingsChamberlainGaragedoorName.class.toString(),
							false);

		}
	}

	// / When activity is on-focus handles or manages this functionality
	@Override
	protected void onResume() {
		super.onResume();
		// Starting from 0 lets the first result message start the refresh timer.
		mrefreshCount = 0;
		initActivity();

		// Loads the cached response from API to list
		mGarageElmntValue = loadCachedData();
		if (mGarageElmntValue != null) {
			loadListView();
		}

		else {
			rlProgressbar.setVisibility(View.VISIBLE);

		}

		// Get garage door list value from API
		getChamberlainDevice();
	}

	// Stops the refresh timer at its next tick while the screen is not shown; onResume starts it again.
	@Override
	protected void onPause() {
		super.onPause();
		mrefreshCount = 105;
	}

	// Gets cached data from SQLite database
	private List<GaragedoorEntity> loadCachedData() {
		List<GaragedoorEntity> alarmList = null;
		try {
			mGarageString = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "settings", "garagedoor");

			// Gson writes a null list as the text "null", so that cached value is treated as no
			// data.
			if (mGarageString != null && !mGarageString.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();

				GaragedoorEntity[] mydeviceArray = gson.fromJson(mGarageString,
						GaragedoorEntity[].class);

				// Arrays.asList returns a fixed-size list backed by the array, so elements cannot
				// be added or removed.
				alarmList = Arrays.asList(mydeviceArray);

			}

		} catch (Exception e) {
			// Any read or parse failure leaves the result null, so onResume shows the spinner and
			// waits for the API.
			mMessage.sendEmptyMessage(99);

		}
		return alarmList;
	}

	// / When Back button Pressed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Moves to the settings main screen when Back is pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves through the parent MainController and consumes the key, so the default
			// finish never runs.
			mrefreshCount = 105;

			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(
					MySettingsMainActivity.class.toString(), false);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	// / Shows an information alert with a close button
	protected void loadAlertMessage(String title, String message) {

		AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(
				mContext);
		alertDialogbuilder.setCancelable(false);
		alertDialogbuilder.setTitle(title);

		alertDialogbuilder.setMessage(message);
		alertDialogbuilder.setInverseBackgroundForced(true);
		alertDialogbuilder.setPositiveButton(
				getResources().getString(R.string.Close),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});

		AlertDialog alertDialog = alertDialogbuilder.create();

		// Windows Animation dialog
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		// The dialog itself ignores Back, but a touch outside it still closes it.
		alertDialog.setCanceledOnTouchOutside(true);

		alertDialog.show();

	}

	protected void clearFlags() {

		// Sets the initial value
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

	/**
	 * Gets the garage door devices the user has from the webservice
	 *
	 */

	private void getChamberlainDevice() {

		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread apiget = new Thread() {
				public void run() {
					try {
						// getting the mGarageElmntApi existing value from
						// GrageDoor list API
						mGarageElmntApi = FactoryClass.getInstance()
								.getGaragedoorGSON();

						// A 401 is read from a static field after the call, not from the return
						// value.
						if (GetGaragedoorDevices.ErrorCode == 401) {
							mMessage.sendEmptyMessage(1);
						}
						// A failed fetch keeps the shown list and the cache.
						if (mGarageElmntApi == null) {
							mGarageElmntApi = mGarageElmntValue;
						}

					} catch (Exception e) {
						// Displays message for Low internet connection or
						// Unable to login
						mGarageElmntApi = mGarageElmntValue;
						mMessage.sendEmptyMessage(99);
					}

					// Message 0 is sent after messages 1 and 99 as well, so the list and cache are
					// rebuilt from whatever mGarageElmntApi holds at that point.
					mMessage.sendEmptyMessage(0);
				}
			};

			apiget.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	// Update updateOpenCloseStatus for Garage door
	private void updateOpenCloseStatus(final String deviceSeq) {

		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread api = new Thread() {

				public void run() {
					try {

						// Sending Garage state as CLOSE / OPEN to webservice
						responsecode = FactoryClass.getInstance()
								.setGaragedoorState(deviceSeq, toggleStatus);
						if (responsecode == 401) {
							mMessage.sendEmptyMessage(1);
						} else if (responsecode == 200 || responsecode == 201) {
							mMessage.sendEmptyMessage(5);
						} else {
							mMessage.sendEmptyMessage(69);
						}

					} catch (Exception e) {
						mMessage.sendEmptyMessage(69);
					}
				}
			};

			api.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	// Runs in background and sends a refresh tick after 0.1 sec
	protected void WaitForRefresh() {
		Thread timeout = new Thread() {

			@Override
			public void run() {
				// Waits and sends message to change the count

				try {

					synchronized (this) {
						// Waits on this thread object's own monitor. Nothing notifies it, so this
						// is a plain 100 ms delay.
						wait(100); // 0.1 sec
					}
				} catch (InterruptedException e) {
					mMessage.sendEmptyMessage(99);
				}
				// The tick is sent even after an interrupt, so the refresh chain keeps running.
				mMessage.sendEmptyMessage(10);
			}
		};
		timeout.start();
	}

	// / Class that acts as an adapter between the garage door list and
	// listview user interface..
	public class ListAdapter extends BaseAdapter {

		public ListAdapter(MySettingsChamberlainGarage AlarmPowerLinkActivity) {
			mContext = AlarmPowerLinkActivity;
		}

		// / Gets number element in list
		public int getCount() {
			// Returns garage element count
			if (mGarageElmntValue != null && mGarageElmntValue.size() > 0) {
				return mGarageElmntValue.size();
			} else {
				// One row is reported for an empty or null list so the "no garage door" message
				// row is shown.
				return 1;
			}

		}

		public Object getItem(int position) {
			return null;
		}

		// Returns the position as item id
		public long getItemId(int position) {
			return position;
		}

		// Return View to display in list view
		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v;
			// A new row is inflated on every call and convertView is ignored, so no recycled row
			// carries an old listener or visibility.
			v = View.inflate(mContext,
					R.layout.mydeviceschamberlaingaragelistitems, null);

			final TextView lblListItem = (TextView) v
					.findViewById(R.id.lblListItem);

			final ToggleButton tgLock = (ToggleButton) v
					.findViewById(R.id.tgStatus);
			final TextView ToggleStatus = (TextView) v
					.findViewById(R.id.tvStatuslist);
			ImageView imgLine = (ImageView) v.findViewById(R.id.line_icon);

			ToggleStatus
					.setTextColor(FactoryClass.getColorWrapper(
							MySettingsChamberlainGarage.this, R.color.grey_color));
			tgLock.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.togglebuttonstate));
			tgLock.setClickable(true);
			// This holds only the last position rendered. The listener uses the captured position
			// instead.
			listPosition = position;


			if (!(mGarageElmntValue == null || mGarageElmntValue.size() <= 0)) {

				lblListItem.setText(mGarageElmntValue.get(position).DeviceName);
				lblListItem.setTextColor(FactoryClass.getColorWrapper(
						MySettingsChamberlainGarage.this, R.color.black));
				if (mGarageElmntValue.get(position).IsOnline) {
					ToggleStatus.setTextColor(FactoryClass.getColorWrapper(
							MySettingsChamberlainGarage.this,
							R.color.black));

					tgLock.setEnabled(true);
					tgLock.setClickable(true);

					if (mGarageElmntValue.get(position).MostRecentState.State == 1) {

						ToggleStatus.setText(getResources().getString(
								R.string.toggleopen));
						tgLock.setChecked(true);
					} else {

						ToggleStatus.setText(getResources().getString(
								R.string.toggleclose));
						tgLock.setChecked(false);
					}
				} else {
					ToggleStatus.setText(getResources().getString(
							R.string.offline));
					ToggleStatus.setTextColor(FactoryClass.getColorWrapper(
							MySettingsChamberlainGarage.this, R.color.red));
					tgLock.setEnabled(false);
					tgLock.setClickable(false);
					if (mGarageElmntValue.get(position).MostRecentState.State == 1)
						tgLock.setChecked(true);
					else {
						tgLock.setChecked(false);
					}
				}

			} else {
				// If Garage door was not available
				lblListItem.setText(getResources().getString(
						R.string.Nogaragedooravailable));
				tgLock.setVisibility(View.GONE);
				ToggleStatus.setVisibility(View.GONE);
				imgLine.setVisibility(View.GONE);
				// The message row is not a device, so item clicks are blocked until message 0 sets
				// isClickable again.
				isClickable = false;

			}

			// Listens the state change of toggle button
			tgLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Toggles state as Open / Close

					if (!isChecked) {
						ToggleStatus.setText(getResources().getString(
								R.string.toggleclose));
						toggleStatus = "close";

					} else {
						ToggleStatus.setText(getResources().getString(
								R.string.toggleopen));
						toggleStatus = "open";

					}

					// Only one state update runs at a time. The flag is cleared only by message 5
					// or 69, so toggles made before then change the label but send nothing.
					if (!isApicalled) {
						isApicalled = true;
						// Stops a pending refresh chain so a list reload does not overwrite the
						// toggled state while the update is pending; message 5 or 69 restarts it.
						if (mrefreshCount > 0 && mrefreshCount < 106) {
							mrefreshCount = 105;
						}
						updateOpenCloseStatus(mGarageElmntValue.get(position).Identifier.DeviceSeq);

					}

				}
			});

			// Returns view to calling function
			return v;

		}
	}

}
