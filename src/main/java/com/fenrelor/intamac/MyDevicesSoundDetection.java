/*
 * Lists sound-detection packs for the selected property's cameras and hub, and lets the user
 * switch each pack on or off for the current arming mode. Each network step runs on a worker
 * thread and posts an integer code to the main-thread Handler, which starts the next step.
 * getPanelStatus posts 5, which leads to getCameras, either directly or through
 * getCameraPanelDetails and code 6. Code 0 caches the cameras and starts
 * getManageModesForSoundDetection, whose 1 or 3 caches the packs and redraws the list. A polling
 * loop of WaitForRefresh ticks then calls getPanelStatus again; setting mrefreshCount to 256 stops
 * the loop.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AlarmPanelEntity;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.SoundDetection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used for listing all the cameras with their SoundDetection Packs and its Active status & its settings can be modified by user
 *
 */
public class MyDevicesSoundDetection extends Activity {
	Handler mMessage;
	private Context mContext;
	private RecyclerView mrecyclerView;
	private TextView txtBottom;
	private RelativeLayout mrvSpinnerLayout, rlBackToHome;
	private CameraEntityList mCameraElmtList;
	/**
	 * mSoundPackManagemodelist is what the adapter shows and is always reloaded from the cache.
	 * mSoundPackCameraManageModelist is the fetched camera list with the hub packs appended.
	 * mSoundPackList holds the hub packs alone.
	 */
	private List<ManageModeCamerasEntity> mSoundPackManagemodelist, mSoundPackList, mSoundPackCameraManageModelist;
	static boolean pagePaused;
	private String cameraMode;
	/**
	 * Tick counter for the refresh loop. Values 0 to 200 mean the loop is counting, and 256 means
	 * it is stopped.
	 */
	public static int mrefreshCount;
	private int resposecode;
	int panelStatus, recylcerItemPosition;
	private PropertyEntityList mPropertyList;
	boolean isHubPresent, isPanelOffline = false, isDialogPopedUp = false, isToggleClick = false;
	DatabaseHandler db;
	APIThread apiThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydevices_sounddetectionscrn);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MyDevicesSoundDetection.this));
		mContext = this;
		db = new DatabaseHandler(mContext);
		// The no-argument Handler binds to the looper of the calling thread, which is the main
		// thread in onCreate, so every case below may touch views. Returning false lets the
		// Handler's own handleMessage run as well.
		mMessage = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message data) {
				switch (data.what) {
				case 0:
					String JsonString = new Gson().toJson(mCameraElmtList.cameraList);
					// Inserts a cache row only when none exists for this property and user, so
					// repeated fetches overwrite a single row.
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson") > 0)
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras", JsonString);
					else {
						CacheTableEntity cacheEntity = new CacheTableEntity();
						cacheEntity.user = FactoryClass.getUserName();
						cacheEntity.propertyId = FactoryClass.getWhichPropertySelected();
						cacheEntity.cameraDetails = JsonString;
						db.insertJson(cacheEntity);
					}
					getManageModesForSoundDetection();
					break;
				case 1:
					// The fetch thread has already dropped repeated hub packs before it posted 1.
					String str = new Gson().toJson(mSoundPackCameraManageModelist);
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings") > 0)
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "sounddetection", str);
					else {
						CacheMydeviceEntity cacheEntity = new CacheMydeviceEntity();
						cacheEntity.user = FactoryClass.getUserName();
						cacheEntity.propertyId = FactoryClass.getWhichPropertySelected();
						cacheEntity.sounddetection = str;
						db.insertMydevice(cacheEntity);
					}
					// The list is read back from the cache instead of using the fetched list
					// directly, so the screen always shows what is stored.
					mSoundPackManagemodelist = loadCameraListFromCache("settings", "sounddetection");
					mrvSpinnerLayout.setVisibility(View.GONE);
					loadListView();
					// Starting a loop only at 0 or 256 keeps a second loop from starting while one
					// is still counting between 1 and 200.
					if (!pagePaused && (mrefreshCount == 0 || mrefreshCount == 256)) {
						mrefreshCount = 0;
						WaitForRefresh();
					}
					break;
				case 2:
					// Clears the flag and the cancel mark that the toggle tap set, then refetches
					// so the rows show the server's state.
					isToggleClick = false;
					apiThread.cancel(false);
					getManageModesForSoundDetection();
					break;
				case 3:
					mrvSpinnerLayout.setVisibility(View.GONE);
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings") > 0)
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "sounddetection", new Gson().toJson(mSoundPackCameraManageModelist));
					// No pack was found, so the list is emptied and getItemCount returns 0.
					mSoundPackManagemodelist = null;
					loadListView();
					if (!pagePaused) {
						// The dialog appears only once until its Close button or the next
						// initActivity resets isDialogPopedUp.
						if (!isDialogPopedUp) {
							loadAlertMessage(getResources().getString(R.string.InformationAlert), getResources().getString(R.string.nodeviceactive));
							isDialogPopedUp = true;
						}
						if (mrefreshCount == 0 || mrefreshCount == 256) {
							mrefreshCount = 0;
							WaitForRefresh();
						}
					}
					break;
				case 5:
					// Without a hub, the camera-only mode is read from the property first, so
					// panelStatus is set before the cameras load.
					if (!isHubPresent)
						getCameraPanelDetails();
					else
						getCameras();
					break;
				case 6:
					getCameras();
					break;
				case 10:
					// Each tick follows a 100 ms wait. Counting from 0 up to 200 and then seeing
					// 200 takes 201 waits, about 20 seconds, before getPanelStatus restarts the
					// chain. Any other value posts no new tick, which ends the loop.
					if (mrefreshCount < 200) {
						mrefreshCount++;
						WaitForRefresh();
					} else if (mrefreshCount == 200) {
						mrefreshCount = 0;
						getPanelStatus();
					} else if (mrefreshCount == 255)
						mrefreshCount = 256;
					break;

				case 150:
					if (!FactoryClass.isSignout) {
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
						mrvSpinnerLayout.setVisibility(View.GONE);
					}
					break;
				case 98:
					mrvSpinnerLayout.setVisibility(View.GONE);
					// Puts this screen's shared state into its signed-out form. Automatic sign-in
					// is then turned off, and the login screen opens on a cleared task.
					clearFlags();
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					SharedPreferences pref = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					SharedPreferences.Editor edt = pref.edit();
					edt.putBoolean("autosignOAuth", false);
					edt.apply();
					if (null != FactoryClass.getInstance())
						FactoryClass.getInstance().setInstance(null);
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					break;
				case 99:
					if (!FactoryClass.isSignout) {
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
						mrvSpinnerLayout.setVisibility(View.GONE);
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Setting 256 makes the next pending tick post nothing. pagePaused keeps case 1 and case 3
		// from starting a new loop or a dialog while the screen is hidden.
		mrefreshCount = 256;
		pagePaused = true;
		if (apiThread != null)
			apiThread.cancel(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// The screen runs inside a parent activity, and the cast expects that parent to be
			// MainController, which opens the settings screen.
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on every resume. The cached list and the last known panel values from shared statics
	 * are drawn at once, before getPanelStatus refreshes them.
	 */
	private void initActivity() {
		pagePaused = false;
		isDialogPopedUp = false;
		isToggleClick = false;
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mrecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		txtBottom = (TextView) findViewById(R.id.txtBottom);
		Spanned htmltxt = Html.fromHtml(getResources().getString(R.string.discover_more));
		txtBottom.setText(htmltxt);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		mrecyclerView.setLayoutManager(mLayoutManager);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			}
		});

		panelStatus = HomeActivity.mAlarmPanelStatus;
		isPanelOffline = FactoryClass.isPanelOffline;
		isHubPresent = FactoryClass.isHubavailable;
		mSoundPackManagemodelist = loadCameraListFromCache("settings", "sounddetection");
		// With nothing cached, the spinner stays visible until case 1, case 3 or an error hides
		// it.
		if (null != mSoundPackManagemodelist) {
			mrvSpinnerLayout.setVisibility(View.GONE);
			loadListView();
		} else
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
		getPanelStatus();
	}

	private void loadListView() {
		RecyclerAdapter adapter = new RecyclerAdapter(MyDevicesSoundDetection.this);
		mrecyclerView.setAdapter(adapter);
	}

	private void getCameras() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			apiThread = new APIThread() {
				@Override
				public void run() {
					try {
						if (isCanceled)
							return;
						// A 401 response code on the camera list signs the user out through code
						// 98.
						mCameraElmtList = FactoryClass.getInstance().getCameraListGSON(FactoryClass.getWhichPropertySelected());
						if (mCameraElmtList.responseCode == 401)
							mMessage.sendEmptyMessage(98);
						else
							mMessage.sendEmptyMessage(0);
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			apiThread.start();
		} else
			mMessage.sendEmptyMessage(150);
	}

	private void getManageModesForSoundDetection() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			apiThread = new APIThread() {
				@Override
				public void run() {
					try {
						if (isCanceled)
							return;
						// Camera packs are fetched only for the first camera's DeviceSeq. With no
						// cameras, the list is emptied so hub packs alone can follow.
						if (null != mCameraElmtList && mCameraElmtList.cameraList.size() > 0)
							mSoundPackCameraManageModelist = FactoryClass.getInstance().getManageModeSoundpackGSON(mCameraElmtList.cameraList.get(0).DeviceSeq);
						else {
							if (null == mSoundPackCameraManageModelist)
								mSoundPackCameraManageModelist = new ArrayList<ManageModeCamerasEntity>();
							else
								mSoundPackCameraManageModelist.clear();
						}

						if (isHubPresent)
							mSoundPackList = FactoryClass.getInstance().getManageModeSoundpackGSON(FactoryClass.PanelDeviceSeqId);

						// The sign-out check reads a static error code on SoundDetection, not a
						// value returned by these calls.
						if (SoundDetection.ErrorCode == 401) {
							mMessage.sendEmptyMessage(98);
						} else if (null != mSoundPackCameraManageModelist && mSoundPackCameraManageModelist.size() > 0 || null != mSoundPackList && mSoundPackList.size() > 0) {
							if (null == mSoundPackList)
								mSoundPackList = new ArrayList<ManageModeCamerasEntity>();

							if (null == mSoundPackCameraManageModelist)
								mSoundPackCameraManageModelist = new ArrayList<ManageModeCamerasEntity>();

							// Repeated hub packs are dropped, then the hub packs are appended after
							// the camera packs. The adapter relies on this order to place the camera
							// header at row 0 and the hub header at the first hub row.
							for (int i = 0; i < mSoundPackList.size(); i++) {
								for (int j = i + 1; j < mSoundPackList.size(); j++) {
									// Example: hub pack IDs A, B, A, A. At i=0, the A at index 2
									// is removed and j steps back, so the A that shifted into
									// index 2 is also checked and removed, leaving A, B.
									if (mSoundPackList.get(i).FK_SoundPackID.equals(mSoundPackList.get(j).FK_SoundPackID))
										mSoundPackList.remove(j--);
								}
							}
							mSoundPackCameraManageModelist.addAll(mSoundPackList);
							mMessage.sendEmptyMessage(1);
						} else
							mMessage.sendEmptyMessage(3);
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			apiThread.start();
		} else
			mMessage.sendEmptyMessage(150);
	}

	protected void clearFlags() {
		// Sets other screens' refresh counters and the shared property, device and login flags to
		// their signed-out values.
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
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}

	public boolean isNetworkAvailable() {
		return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
	}

	/**
	 * Sends one edited pack to the server on a plain Thread, which apiThread.cancel cannot stop.
	 */
	public void putSoundManagemode(final ManageModeCamerasEntity mDeviceModeList) {
		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread thread = new Thread() {
				public void run() {
					try {
						resposecode = FactoryClass.getInstance().putManagemodeSoundPack(mDeviceModeList);
						if (resposecode == 401)
							mMessage.sendEmptyMessage(98);
						// A 401 triggers sign-out. Any other code refetches, which clears
						// isToggleClick and restores the rows from the server.
						if (resposecode != 401) {
							mMessage.sendEmptyMessage(2);
						}
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
						// After a failure the toast is shown and the rows are still refetched, so
						// the flag is cleared.
						mMessage.sendEmptyMessage(2);
					}
				}
			};
			thread.start();
		} else
			mMessage.sendEmptyMessage(150);
	}

	protected void WaitForRefresh() {// waits briefly, then posts the next refresh tick
		Thread thread = new Thread() {
			public void run() {
				try {
					// wait needs the thread's own monitor, so the 100 ms pause runs inside a block
					// synchronized on this thread.
					synchronized (this) {
						wait(100);
					}
				} catch (InterruptedException e) {
					// An interrupt shows the connectivity toast, but tick 10 is still posted, so
					// the loop carries on.
					mMessage.sendEmptyMessage(99);
				}

				mMessage.sendEmptyMessage(10);
			}
		};
		thread.start();
	}

	/**
	 * This method is used for getting current Alarm panel status whether it is either any one of Home, Away, Night or Disarm
	 */
	public void getPanelStatus() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			apiThread = new APIThread() {
				@Override
				public void run() {
					try {
						if (isCanceled)
							return;
						// With several panels, the last one in the list sets isHubPresent,
						// isPanelOffline and panelStatus. A hub counts as present when its
						// DeviceID contains the literal RND.
						List<AlarmPanelEntity> mPanel = FactoryClass.getInstance().getAlarmPanelGSON();

						if (null != mPanel) {
							for (AlarmPanelEntity mAlarmPanels : mPanel) {
								isHubPresent = mAlarmPanels.DeviceID.contains("RND");
								isPanelOffline = mAlarmPanels.IsPanelOffline;
								panelStatus = mAlarmPanels.PanelStatus;
							}
						}
						// Code 5 is posted even when no panel list comes back, so the chain goes
						// on with the values already held.
						mMessage.sendEmptyMessage(5);
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			apiThread.start();
		} else
			mMessage.sendEmptyMessage(150);
	}

	/**
	 * This method is used for getting current camera dvr status whether its Any one of Home, Away or Night
	 */
	public void getCameraPanelDetails() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			apiThread = new APIThread() {
				@Override
				public void run() {
					try {
						if (isCanceled)
							return;
						mPropertyList = FactoryClass.getInstance().getPropertiesGSON();
						if (mPropertyList != null) {
							int propertyCount = mPropertyList.listEntity.size();
							if (propertyCount > 0) {
								for (int i = 0; i < propertyCount; i++) {
									if (FactoryClass.getWhichPropertySelected().equals(mPropertyList.listEntity.get(i).PropertyID)) {
										cameraMode = mPropertyList.listEntity.get(i).CameraOnlyStatus;
										// Maps the mode to the numbering the adapter uses: Home 0,
										// Away 1, Night 2. Any other string leaves panelStatus
										// unchanged, and a null string throws here and ends in
										// code 99.
										switch (cameraMode) {
										case "Home":
											panelStatus = 0;
											break;
										case "Away":
											panelStatus = 1;
											break;
										case "Night":
											panelStatus = 2;
											break;
										}
										break;
									}
								}
								// Posted after the search even when no property matches the
								// selected ID. An empty or missing property list posts 99 instead.
								mMessage.sendEmptyMessage(6);
							} else
								mMessage.sendEmptyMessage(99);
						} else
							mMessage.sendEmptyMessage(99);
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			apiThread.start();
		} else
			mMessage.sendEmptyMessage(150);
	}

	// this method used for updating managemode local cache from server
	private List<ManageModeCamerasEntity> loadCameraListFromCache(String tableName, String columnName) {
		List<ManageModeCamerasEntity> detectionList = null;
		try {
			String JSONString = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), tableName, columnName);
			// A stored value of "null", as Gson writes it for a null list, is treated the same as
			// no row, and the method returns null.
			if (null != JSONString && !JSONString.equalsIgnoreCase("null")) {
				final GsonBuilder builder = new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				final Gson gson = builder.create();
				final ManageModeCamerasEntity[] listArr = gson.fromJson(JSONString, ManageModeCamerasEntity[].class);
				// Arrays.asList gives a fixed-size list backed by the array, so rows can be
				// changed in place but not added or removed.
				detectionList = Arrays.asList(listArr);
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return detectionList;
	}

	/**
	 * This class is used for asynchronous task/ api thread cancellations
	 *
	 */
	private class APIThread extends Thread {
		/**
		 * isCanceled is read only at the start of run. A thread already past that check still
		 * posts its code after cancel.
		 */
		boolean isCanceled = false;

		public void cancel(boolean isAPIThreadCancelled) {
			isCanceled = isAPIThreadCancelled;
		}
	}

	public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
		Context mContext;
		/**
		 * Index of the row just after the last camera row bound so far. The first row with
		 * FK_IntaDeviceSeq equal to 1 at that index gets the hub header.
		 */
		int hubPosition = 0;

		RecyclerAdapter(Context context) {
			mContext = context;
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mydevices_sounddetection_list_items, parent, false);
			return new RecyclerViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
			try {
				// Example: rows cam, cam, hub, hub. Row 0 gets the camera header and sets
				// hubPosition to 1, and row 1 sets it to 2, so row 2 gets the hub header. With no
				// camera rows, hubPosition stays 0 and the hub header falls on row 0.
				if (mSoundPackManagemodelist.get(position).FK_IntaDeviceSeq != 1) {
					if (position == 0) {
						holder.rlOne.setVisibility(View.VISIBLE);
						holder.txtHead.setText(getResources().getString(R.string.cameraactively));
					} else
						holder.rlOne.setVisibility(View.GONE);
					hubPosition = position + 1;
				} else if (hubPosition == position) {
					holder.rlOne.setVisibility(View.VISIBLE);
					holder.txtHead.setText(getResources().getString(R.string.hubactively));
				} else
					holder.rlOne.setVisibility(View.GONE);
				holder.TxtListItem.setText(mSoundPackManagemodelist.get(position).SoundPackName);

				// When the panel is offline, the Home flag is shown whatever panelStatus holds.
				// Otherwise panelStatus picks the Home, Away or Night flag.
				if (isPanelOffline) {
					if (mSoundPackManagemodelist.get(position).EnabledHome) {
						holder.TStatus.setChecked(true);
						holder.ListStatus.setText(getResources().getString(R.string.status_on));
					} else {
						holder.TStatus.setChecked(false);
						holder.ListStatus.setText(getResources().getString(R.string.status_off));
					}
				} else {
					if (panelStatus == 0) {
						if (mSoundPackManagemodelist.get(position).EnabledHome) {
							holder.TStatus.setChecked(true);
							holder.ListStatus.setText(getResources().getString(R.string.status_on));
						} else {
							holder.TStatus.setChecked(false);
							holder.ListStatus.setText(getResources().getString(R.string.status_off));
						}
					} else if (panelStatus == 1) {
						if (mSoundPackManagemodelist.get(position).EnabledAway) {
							holder.TStatus.setChecked(true);
							holder.ListStatus.setText(getResources().getString(R.string.status_on));
						} else {
							holder.TStatus.setChecked(false);
							holder.ListStatus.setText(getResources().getString(R.string.status_off));
						}
					} else if (panelStatus == 2) {
						if (mSoundPackManagemodelist.get(position).EnabledNight) {
							holder.TStatus.setChecked(true);
							holder.ListStatus.setText(getResources().getString(R.string.status_on));
						} else {
							holder.TStatus.setChecked(false);
							holder.ListStatus.setText(getResources().getString(R.string.status_off));
						}
					}
				}

				holder.TStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// isToggleClick allows one PUT at a time. It is cleared when the PUT
						// finishes (case 2) or on the next onResume, so taps in between only
						// relabel the row.
						if (!isToggleClick) {
							isToggleClick = true;
							int size = mSoundPackManagemodelist.size();
							if (null != mSoundPackManagemodelist && size > 0) {
								recylcerItemPosition = position;
								final ManageModeCamerasEntity manage = mSoundPackManagemodelist.get(position);
								if (manage != null) {
									// Before the PUT, the refresh loop is stopped and any pending
									// fetch is marked cancelled, so a poll cannot redraw the row
									// mid-change.
									mrefreshCount = 256;
									if (apiThread != null)
										apiThread.cancel(true);
									// The flag for the current mode is changed on the shared list
									// entry, and the label is updated at once without waiting for
									// the server's reply.
									if (holder.TStatus.isChecked()) {
										if (isPanelOffline || panelStatus == 0)
											manage.EnabledHome = true;
										else if (panelStatus == 1)
											manage.EnabledAway = true;
										else if (panelStatus == 2)
											manage.EnabledNight = true;
										putSoundManagemode(manage);
										holder.ListStatus.setText(getResources().getString(R.string.status_on));
									} else {
										if (isPanelOffline || panelStatus == 0)
											manage.EnabledHome = false;
										else if (panelStatus == 1)
											manage.EnabledAway = false;
										else if (panelStatus == 2)
											manage.EnabledNight = false;
										putSoundManagemode(manage);
										holder.ListStatus.setText(getResources().getString(R.string.status_off));
									}
								}
							}
						} else {
							if (holder.TStatus.isChecked())
								holder.ListStatus.setText(getResources().getString(R.string.status_on));
							else
								holder.ListStatus.setText(getResources().getString(R.string.status_off));
						}
					}
				});
			} catch (Exception e) {
				mMessage.sendEmptyMessage(99);
			}

		}

		@Override
		public int getItemCount() {
			// Reads the activity's field live, so a new adapter from loadListView always reflects
			// the current list, and a null list shows no rows.
			if (null != mSoundPackManagemodelist && mSoundPackManagemodelist.size() > 0)
				return mSoundPackManagemodelist.size();
			else
				return 0;
		}
	}

	/**
	 * This class is used for creating the list item followed with its status and its status toggle
	 *
	 */
	public class RecyclerViewHolder extends RecyclerView.ViewHolder {
		TextView TxtListItem, ListStatus, txtHead;
		ToggleButton TStatus;
		RelativeLayout rlOne;

		RecyclerViewHolder(View itemView) {
			// Looks up the header block, header text, pack name, toggle and status label once per
			// holder, so binding needs no further lookups.
			super(itemView);
			TxtListItem = (TextView) itemView.findViewById(R.id.lblListItem);
			TStatus = (ToggleButton) itemView.findViewById(R.id.tgStatus);
			ListStatus = (TextView) itemView.findViewById(R.id.tvStatuslist);
			txtHead = (TextView) itemView.findViewById(R.id.txtHead);
			rlOne = (RelativeLayout) itemView.findViewById(R.id.rlOne);
		}
	}

	protected void loadAlertMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The dialog cannot be cancelled, so only Close dismisses it, and Close also resets
		// isDialogPopedUp for the next no-device result.
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				isDialogPopedUp = false;
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		if (null != alert.getWindow())
			alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		alert.show();
	}
}
