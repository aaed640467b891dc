/*
 * Shows which camera entries and sound-detection packs are enabled for the selected panel mode, in
 * an expandable list of at most two groups, and saves changes made with the row toggles. Each
 * refresh is a chain: worker threads fetch the cameras, then the manage-mode camera entries, then
 * the sound packs, and each posts a message code to mhdlrHome. Its main-thread cases cache the
 * JSON through the DatabaseHandler and start the next fetch, until message 20 rebuilds the list
 * from that cache. The adapter reads the activity's list fields directly, so those fields and
 * CURRENT_PANEL_MODE are the state shared between fetching and drawing. isClickFlag, toggleStatus
 * and clickStatus keep one mode switch and one save in flight at a time, and a 401 from any fetch
 * or save leads to message 98, which signs out.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.entities.ManageModeCamerasEntityList;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.SoundDetection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MangeModeActivity extends  Activity {

	private Context mContext;
	private RelativeLayout rlBackToHome,rlLayoutSpinner;
	private ExpandableListView expListView;
	private List<String> listDataHeader;
	/**
	 * mSoundPackList holds the hub and camera sound packs merged by the last sound fetch, which
	 * message 22 dedupes and caches; mCameraList holds the manage-mode camera entries matched to a
	 * camera, which message 19 caches.
	 */
	private List<ManageModeCamerasEntity> mSoundPackList, mCameraList;
	/**
	 * The first list is what the adapter draws as camera rows, reloaded from the cache by
	 * resumeActivity and message 22; the second holds the sound packs of the first camera alone,
	 * used for the group toggle state and to place the row headings in the sound list.
	 */
	private List<ManageModeCamerasEntity> mCameraManagemodeListSorted, mSoundPackCameraManageModelist;
	/**
	 * Created once by prepareListData, then only handed new headers and refreshed.
	 */
	private ExpandableListAdapter listAdapter;
	/**
	 * Built in onCreate on the main thread's looper; worker threads only post message codes to it,
	 * and every view change after a fetch or save happens in its callback.
	 */
	private Handler mhdlrHome;
	private Button mBtnNight, mBtnAway, mBtnHome;
	private RelativeLayout mpanel,rlNodevices;
	/**
	 * True while a mode button's refresh runs, so further mode taps are ignored; cleared by
	 * message 20, by messages 99 and 150 unless signing out, and by resumeActivity.
	 */
	private boolean isClickFlag = false;
	/**
	 * Values stored in CURRENT_PANEL_MODE: rows show EnabledNight for 0, EnabledAway for 1 and
	 * EnabledHome for 2.
	 */
	private static final int ARM_AWAY = 1, ARM_HOME = 2,DISARMED = 0;
	/**
	 * Starts at ARM_HOME, so the first draw shows the EnabledHome flags; onResume keeps whatever
	 * mode was last chosen.
	 */
	public int CURRENT_PANEL_MODE = 2;
	private DatabaseHandler db;
	/**
	 * Latest camera list, written by the getCameras thread and read by the manage-mode and sound
	 * fetches and by toggle clicks; message 0 caches its cameraList.
	 */
	private CameraEntityList mCameraElmtList;
	/**
	 * What the adapter draws as sound-detection rows; it is loaded from the cache, so it is the
	 * deduped list stored by message 22.
	 */
	private List<ManageModeCamerasEntity> mSoundPackManagemodelist;
	private int resposecode = 0,pixels;
	/**
	 * Latest manage-mode camera response, read after the join for its responseCode.
	 */
	private ManageModeCamerasEntityList mCameraManagemode;
	static int mErrorFlag;
	private float scale;
	private int clickStatus = 0;
	private FactoryClass mFactory;
	private boolean toggleStatus = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default handler is process-wide, so it also receives exceptions that escape the
		// worker threads started in this class.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.managemodescrn);
		mContext = MangeModeActivity.this;
		// Opened before the first onResume, which reads the cache through it.
		db = new DatabaseHandler(this);
		initActivity();

		// Handler(Callback) binds to the looper of the thread that builds it, here the main
		// thread, so the cases below may touch views even though the messages come from worker
		// threads.
		mhdlrHome = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(final Message msg_arg) {
				switch (msg_arg.what) {
				case 0:
					
					// Message 0 runs after a successful camera fetch or after a save; the camera
					// list is cached as JSON for the selected property and user, updating the row
					// when one exists and inserting one otherwise.
					Gson gson = new Gson();
					String mJSonPanelList = gson.toJson(mCameraElmtList.cameraList);
					/* caching the camera list JSON in DB */
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
							"swannjson") > 0) {

						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
								"swannjson", "cameras",
								mJSonPanelList);
					} else {

						CacheTableEntity mCacheTableEntity = new CacheTableEntity();
						mCacheTableEntity.user = FactoryClass.getUserName();
						mCacheTableEntity.propertyId = FactoryClass.getWhichPropertySelected();
						mCacheTableEntity.cameraDetails = mJSonPanelList;
						db.insertJson(mCacheTableEntity);
					}

					// Continues the chain with the manage-mode fetch, which ends in message 19, 98
					// or 99.
					getManageModesForCamera();
					// Message 0 also ends every save (a failed one posts 99 first), so clearing
					// toggleStatus here accepts the next child toggle.
					toggleStatus     = false;

					break;
				case 19:

					// Message 19 follows the manage-mode camera join: the joined entries are
					// cached in the manageCameras column, and the sound-pack fetch follows.
					Gson gson15 = new Gson();
					String mJSonPanelList15 = gson15.toJson(mCameraList);
					/* caching the camera manage mode JSON in DB */
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
							"manageMode") > 0) {

						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
								"manageMode", "manageCameras",
								mJSonPanelList15);
					} else {

						// Whichever of messages 19 and 22 runs first for a property and user
						// creates the manageMode row; the other then finds it and updates only its
						// own column.
						CacheTableEntity mCacheTableEntity = new CacheTableEntity();
						mCacheTableEntity.user = FactoryClass.getUserName();
						mCacheTableEntity.propertyId = FactoryClass.getWhichPropertySelected();
						mCacheTableEntity.cameraDetails = mJSonPanelList15;
						db.insertManageMode(mCacheTableEntity);
					}

					getManageModesForSoundDetection();
					break;
				// Message 20 draws whatever lists are loaded and re-enables the mode buttons; it
				// ends each successful refresh and also gives the immediate cached draw in
				// resumeActivity.
				case 20:
					rlNodevices.setVisibility(View.GONE);
					// Reset here so the rebuilt rows and groups come back with their toggles
					// enabled.
					clickStatus = 0;
					// With both lists null the list is not rebuilt, though the no-devices panel is
					// still hidden above.
					if (mCameraManagemodeListSorted != null || mSoundPackManagemodelist != null) {
						prepareListData();
					}
					enableControls();
					// The mode panel and buttons are made visible only when
					// FactoryClass.isHubavailable is false; otherwise their visibility is left
					// unchanged.
					if (!FactoryClass.isHubavailable) {
						mpanel.setVisibility(View.VISIBLE);
						mBtnAway.setVisibility(View.VISIBLE);
						mBtnHome.setVisibility(View.VISIBLE);
						mBtnNight.setVisibility(View.VISIBLE);
					}
					isClickFlag = false;
					rlLayoutSpinner.setVisibility(View.GONE);

					break;
				case 21:
					// Message 21: neither hub nor camera sound packs came back, so the no-devices
					// panel is shown and the mode buttons stay disabled.
					disableControls();
					if (!FactoryClass.isHubavailable) {
						mpanel.setVisibility(View.VISIBLE);
						mBtnAway.setVisibility(View.VISIBLE);
						mBtnHome.setVisibility(View.VISIBLE);
						mBtnNight.setVisibility(View.VISIBLE);
					}
					rlLayoutSpinner.setVisibility(View.GONE);
					rlNodevices.setVisibility(View.VISIBLE);
					break;
				case 22:

					// remove sound packs with a duplicate FK_SoundPackID
					if (mSoundPackList != null) {
						if (mSoundPackList.size() > 0) {
							// Keeps the first pack of each FK_SoundPackID. Decrementing index1
							// after a removal rechecks the element that slid into that slot: IDs
							// A, B, A, A become A, B, with index1 testing slot 2 twice before the
							// loop ends.
							for (int index = 0; index < mSoundPackList.size(); index++) {
								for (int index1 = index + 1; index1 < mSoundPackList.size(); index1++) {
									if (mSoundPackList.get(index).FK_SoundPackID.equals(mSoundPackList.get(index1).FK_SoundPackID)) {
										mSoundPackList.remove(index1);
										index1--;
									}
								}
							}
						}
					}

					Gson gson1 = new Gson();
					// The deduped list is cached in the manageSound column of the same manageMode
					// row.
					String mJSonPanelList1 = gson1.toJson(mSoundPackList);
					/* caching the sound manage mode JSON in DB */
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
							"manageMode") > 0) {

						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
								"manageMode", "manageSound",
								mJSonPanelList1);
					} else {

						CacheTableEntity mCacheTableEntity = new CacheTableEntity();
						mCacheTableEntity.user = FactoryClass.getUserName();
						mCacheTableEntity.propertyId = FactoryClass.getWhichPropertySelected();
						mCacheTableEntity.soundSubscription = mJSonPanelList1;
						db.insertManageMode(mCacheTableEntity);
					}

					// The adapter lists are reloaded from the cache rather than taken from the
					// fetched fields, so the screen shows exactly what was stored, dedupe
					// included.
					mCameraManagemodeListSorted = loadCameraListFromCache("manageMode", "manageCameras");
					mSoundPackManagemodelist = loadCameraListFromCache("manageMode", "manageSound");
					mhdlrHome.sendEmptyMessage(20);

					break;
				case 150:
					// Message 150: the network check failed before a fetch or save started. When
					// FactoryClass.isSignout is set, as clearFlags leaves it, the views are left
					// alone.
					toggleStatus     = false;
					if(!FactoryClass.isSignout){
						isClickFlag = false;
						disableControls();
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
						rlLayoutSpinner.setVisibility(View.GONE);
					}

					break;
				case 98:
					// Message 98: the server answered 401 to a fetch or save, so the session ends
					// and the login screen opens.
					rlLayoutSpinner.setVisibility(View.GONE);
					toggleStatus = false;
					// Static state shared with other screens is reset before the login screen
					// starts.
					clearFlags();
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);

					// The autosignOAuth preference is set to false; apply() writes it
					// asynchronously.
					SharedPreferences.Editor preferences = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE).edit();
					preferences.putBoolean("autosignOAuth", false);
					preferences.apply();
					/*
					 * common setting routine to open Loginscreen
					 */
					if (FactoryClass.getInstance() != null) {
						// Clears the shared FactoryClass instance before the login screen starts.
						FactoryClass.getInstance().setInstance(null);
					}
					final Intent mIntent = new Intent();
					mIntent.setClass(mContext, LoginActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// With NEW_TASK, CLEAR_TASK finishes the activities of the task before
					// LoginActivity starts.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mIntent);
					finish();
					break;

				case 99:
					// Message 99: a fetch, save or cache read failed or threw; handled like 150
					// but with the connectivity-failed toast.
					toggleStatus     = false;
					if(!FactoryClass.isSignout){
						isClickFlag = false;
						disableControls();
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
						rlLayoutSpinner.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
				// Returning false also passes the message to the Handler's own handleMessage,
				// which this Handler does not override.
				return false;
			}
		});

	}

	/**
	 * Builds the group headers: "camera" only when cameras exist and "sound detection" only when
	 * sound packs exist, so group 0 is whichever comes first. The adapter is created once; later
	 * calls hand it the new headers and refresh it, as the adapter reads the activity's lists directly. With no
	 * headers the no-devices panel is shown. Any exception posts 99.
	 */
	private void prepareListData() {
		try
		{
			listDataHeader = new ArrayList<String>();
			if (mCameraManagemodeListSorted != null) {
				if (mCameraManagemodeListSorted.size() > 0) {
					listDataHeader.add(getResources().getString(R.string.camera));
				}
			}

			if (mSoundPackManagemodelist != null) {
				if (mSoundPackManagemodelist.size() > 0)
					listDataHeader.add(getResources().getString(R.string.sounddetection));
			}

			if (listDataHeader != null){
				if( listDataHeader.size() > 0 ){
					// setting list adapter
					if( expListView.getAdapter() == null ){
						listAdapter = new ExpandableListAdapter( MangeModeActivity.this, listDataHeader );
						expListView.setAdapter( listAdapter );
					}
					else{
						listAdapter._listDataHeader = listDataHeader;
						listAdapter.notifyDataSetChanged();
					}
				}
				else{
					rlNodevices.setVisibility(View.VISIBLE);
					rlLayoutSpinner.setVisibility(View.GONE);
				}
			}
		}
		catch ( Exception e ) {
			mhdlrHome.sendEmptyMessage(99);
		}
	}


	/**
	 * Binds the views and wires the back row and the three mode buttons; it runs before the
	 * handler exists, and the handler cases rely on the fields set here.
	 */
	private void initActivity() {
		rlLayoutSpinner = (RelativeLayout) findViewById(R.id.rlLayoutSpinner);
		mpanel = (RelativeLayout) findViewById(R.id.relativeThree);
		mBtnNight = (Button) findViewById(R.id.btnNight);
		mBtnAway = (Button) findViewById(R.id.btnAway);
		mBtnHome = (Button) findViewById(R.id.btnHome);
		rlNodevices = (RelativeLayout) findViewById(R.id.rlmNodevice);
		// A null transformation method removes the button's default text transformation, such as
		// all caps, so the labels show as written.
		mBtnNight.setTransformationMethod(null);
		mBtnAway.setTransformationMethod(null);
		mBtnHome.setTransformationMethod(null);
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);

		// The back row and the hardware back key both hand navigation to the parent
		// MainController, which must host this activity or the cast throws.
		rlBackToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
			}
		});
		mBtnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isClickFlag drops taps on any mode button until the refresh started here ends in
				// message 20, 99 or 150.
				if (!isClickFlag) {
					isClickFlag = true;
					disableControls();
					// Home selects ARM_HOME (2), Away ARM_AWAY (1) and Night DISARMED (0); the
					// value picks which Enabled flag each row shows.
					CURRENT_PANEL_MODE = MangeModeActivity.ARM_HOME;
					loadArmState2(CURRENT_PANEL_MODE);
					// Only the manage-mode fetch is repeated, reusing mCameraElmtList from the
					// last camera fetch; its chain ends in message 20, which redraws the rows for
					// the new mode.
					getManageModesForCamera();
					mErrorFlag = 0;
				}

			}
		});

		mBtnAway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isClickFlag) {
					isClickFlag = true;
					disableControls();
					CURRENT_PANEL_MODE = MangeModeActivity.ARM_AWAY;
					loadArmState2(CURRENT_PANEL_MODE);
					getManageModesForCamera();
					mErrorFlag = 0;
				}
			}
		});

		mBtnNight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isClickFlag) {

					isClickFlag = true;
					disableControls();
					CURRENT_PANEL_MODE = MangeModeActivity.DISARMED;
					loadArmState2(CURRENT_PANEL_MODE);

					getManageModesForCamera();
					mErrorFlag = 0;
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed by returning true, so the default handling does not run; the parent
		// switches to the home screen instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).disableSelection(1);
			((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * check whether any sound pack is enabled for the current panel mode
	 * **/
	public boolean checkCameraToggleStatus() {

		// True as soon as any pack in mSoundPackManagemodelist has the flag for CURRENT_PANEL_MODE
		// set; a null or empty list, or a mode other than 0, 1 or 2, gives false. Example: in
		// ARM_AWAY with packs whose EnabledAway is false then true, the loop stops at the second
		// and returns true.
		boolean enabledNightmode = false;
		if (CURRENT_PANEL_MODE == DISARMED) {
			if (mSoundPackManagemodelist != null) {
				if (mSoundPackManagemodelist.size() > 0) {
					for (int index = 0; index < mSoundPackManagemodelist.size(); index++) {

						if (mSoundPackManagemodelist.get(index).EnabledNight) {
							enabledNightmode = true;
							break;
						}
					}
				}
			}
		}
		if (CURRENT_PANEL_MODE == ARM_AWAY) {
			if (mSoundPackManagemodelist != null) {
				if (mSoundPackManagemodelist.size() > 0) {
					for (int index = 0; index < mSoundPackManagemodelist.size(); index++) {
						if (mSoundPackManagemodelist.get(index).EnabledAway) {
							enabledNightmode = true;
							break;
						}
					}
				}
			}
		}
		if (CURRENT_PANEL_MODE == ARM_HOME) {
			if (mSoundPackManagemodelist != null) {
				if (mSoundPackManagemodelist.size() > 0) {
					for (int index = 0; index < mSoundPackManagemodelist.size(); index++) {
						if (mSoundPackManagemodelist.get(index).EnabledHome) {
							enabledNightmode = true;
							break;
						}

					}
				}
			}
		}
		return enabledNightmode;

	}

	/**
	 * check whether any camera sound pack is enabled for the current panel mode
	 * **/
	public boolean checkManageModePanelToggleStatus() {

		// Same test as checkCameraToggleStatus, but over mSoundPackCameraManageModelist, the packs
		// of the first camera.
		boolean enabledNightmode = false;
		if (CURRENT_PANEL_MODE == DISARMED) {
			if (mSoundPackCameraManageModelist != null) {
				if (mSoundPackCameraManageModelist.size() > 0) {
					for (int index = 0; index < mSoundPackCameraManageModelist.size(); index++) {

						if (mSoundPackCameraManageModelist.get(index).EnabledNight) {
							enabledNightmode = true;
							break;
						}
					}
				}
			}
		}
		if (CURRENT_PANEL_MODE == ARM_AWAY) {
			if (mSoundPackCameraManageModelist != null) {
				if (mSoundPackCameraManageModelist.size() > 0) {
					for (int index = 0; index < mSoundPackCameraManageModelist.size(); index++) {
						if (mSoundPackCameraManageModelist.get(index).EnabledAway) {
							enabledNightmode = true;
							break;
						}
					}
				}
			}
		}
		if (CURRENT_PANEL_MODE == ARM_HOME) {
			if (mSoundPackCameraManageModelist != null) {
				if (mSoundPackCameraManageModelist.size() > 0) {
					for (int index = 0; index < mSoundPackCameraManageModelist.size(); index++) {
						if (mSoundPackCameraManageModelist.get(index).EnabledHome) {
							enabledNightmode = true;
							break;
						}

					}
				}
			}
		}



		return enabledNightmode;

	}





	@Override
	protected void onResume() {
		super.onResume();
		// Reset on each resume so the first child toggle tapped after returning is accepted.
		toggleStatus     = false;
		resumeActivity();
	}

	/**
	 * Draws the cached lists at once and then starts a full network refresh.
	 */
	private void resumeActivity() {
		isClickFlag = false;
		// Restyles the mode buttons for the kept mode and disables them, with the spinner shown,
		// until a draw re-enables them.
		loadArmState2(CURRENT_PANEL_MODE);
		disableControls();
		rlLayoutSpinner.setVisibility(View.VISIBLE);
		mCameraManagemodeListSorted = loadCameraListFromCache("manageMode", "manageCameras");
		mSoundPackManagemodelist = loadCameraListFromCache("manageMode", "manageSound");
		// With either cached list present, the controls return at once and message 20, queued
		// behind this call, draws from the cache while the refresh runs.
		if (mCameraManagemodeListSorted != null || mSoundPackManagemodelist != null) {
			enableControls();
			rlLayoutSpinner.setVisibility(View.GONE);
			mhdlrHome.sendEmptyMessage(20);
		} 
		// Runs whether or not a cache existed; with no network it posts 150 instead.
		getCameras();
	}



	/**
	 * service to get all the camera list
	 */
	private void getCameras() {
		// The network check goes through the parent MainController.
		if(  ((MainController) getParent()).isNetworkAvailable() ) {
			final Thread panelService = new Thread() {
				@Override
				public void run() {
					try {
						mFactory = FactoryClass.getInstance();
						// A null result from getCameraListGSON fails on responseCode, and the
						// catch posts 99.
						mCameraElmtList = mFactory
								.getCameraListGSON(FactoryClass.getWhichPropertySelected());
						if (mCameraElmtList.responseCode == 401) {

							mhdlrHome.sendEmptyMessage(98);
						} else
							mhdlrHome.sendEmptyMessage(0);
					} catch (Exception e) {
						mhdlrHome.sendEmptyMessage(99);
					}
				}
			};


			panelService.start();
		}
		else{
			mhdlrHome.sendEmptyMessage(150);
		}
	}


	/**
	 * Only the three mode buttons change here; the list toggles follow clickStatus instead.
	 */
	public void enableControls() {
		mBtnAway.setEnabled(true);
		mBtnAway.setClickable(true);
		mBtnHome.setEnabled(true);
		mBtnHome.setClickable(true);
		mBtnNight.setEnabled(true);
		mBtnNight.setClickable(true);
	}

	public void disableControls() {
		mBtnNight.setEnabled(false);
		mBtnNight.setClickable(false);
		mBtnAway.setEnabled(false);
		mBtnAway.setClickable(false);
		mBtnHome.setEnabled(false);
		mBtnHome.setClickable(false);
	}

	/**
	 * clear all the existing flags
	 */
	protected void clearFlags() {
		// Resets static state held by this and other screens and by FactoryClass, leaving no
		// property selected.
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount=105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		// With isSignout true, messages 99 and 150 skip their view updates from now on.
		FactoryClass.isSignout = true;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;

	}

	private void getManageModesForCamera() {
		if( ((MainController) getParent()).isNetworkAvailable() ) { 

			final Thread panelService = new Thread() {
				@Override
				public void run() {
					try {
						mFactory = FactoryClass.getInstance();
						// The list is built here and handed to the field once complete, since a
						// second refresh may be caching the field meanwhile.
						final List<ManageModeCamerasEntity> mCameraList = new ArrayList<ManageModeCamerasEntity>();
						// The manage-mode entries are fetched only when the camera list has at
						// least one camera; otherwise the published list is empty.
						if (mCameraElmtList != null && mCameraElmtList.cameraList.size() > 0) { 
							mCameraManagemode = mFactory.getManageModeCameraDetailsGSON();
							if (mCameraManagemode != null) {
								if (mCameraElmtList != null) {
									final int mManageCameralSize = mCameraManagemode.manageModeCameraList
											.size();
									final int cameraListSize = mCameraElmtList.cameraList.size();
									for (int index = 0; index < mManageCameralSize; index++) {
										for (int index1 = 0; index1 < cameraListSize; index1++) {
											// Joins each manage-mode entry to the camera whose
											// DeviceSeq, parsed as an int, equals its
											// FK_IntaDeviceSeq. Example: cameras with DeviceSeq
											// "12" and "40" and entries with FK_IntaDeviceSeq 40
											// and 7 give a list of one entry, the one for 40. A
											// DeviceSeq that is not a number throws, and the catch
											// posts 99.
											if (Integer
													.parseInt(mCameraElmtList.cameraList.get(index1).DeviceSeq) == mCameraManagemode.manageModeCameraList
													.get(index).FK_IntaDeviceSeq) {
												// The matched camera's DeviceID and DevicePosition
												// are copied onto the entry; camera rows later take
												// their label from DevicePosition.
												mCameraManagemode.manageModeCameraList
												.get(index).DeviceID = mCameraElmtList.cameraList
												.get(index1).DeviceID;
												mCameraManagemode.manageModeCameraList
												.get(index).DevicePosition = mCameraElmtList.cameraList
												.get(index1).DevicePosition;
												mCameraList.add(mCameraManagemode.manageModeCameraList.get(index));
												// The break adds each entry at most once, for its
												// first matching camera; the list keeps the order of
												// the manage-mode response.
												break;

											}
										}
									}
								}

							}
						}
						MangeModeActivity.this.mCameraList = mCameraList;
						// mCameraManagemode is refreshed only when cameras exist. If it is still
						// null here, no 401 is reported and the sound packs are fetched next.
						if (mCameraManagemode != null && mCameraManagemode.responseCode == 401)
							mhdlrHome.sendEmptyMessage(98);
						else
							mhdlrHome.sendEmptyMessage(19);

					} catch (Exception e) {
						mhdlrHome.sendEmptyMessage(99);
					}
				}
			};
			panelService.start();
		}

		else {
			mhdlrHome.sendEmptyMessage(150);
		}

	}

	private void loadArmState2(final int mode) {
		// Publishes the mode to FactoryClass.CheckPanelStatus, then styles the three-part button
		// bar: the chosen segment gets the blue background and white text, the other two white
		// with blue text.
		FactoryClass.CheckPanelStatus = mode;
		switch (mode) {
		case DISARMED:
			mBtnHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_rect_white));
			mBtnAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_rect_white));
			mBtnNight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_background_blue));
			mBtnHome.setTextColor(getResources().getColor(R.color.swan_blue_list));
			mBtnAway.setTextColor(getResources().getColor(R.color.swan_blue_list));
			mBtnNight.setTextColor(getResources().getColor(R.color.white));

			break;
		case ARM_AWAY:
			mBtnHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_rect_white));
			mBtnAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_rect_hubmenu_blue));
			mBtnNight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_background_white));
			mBtnHome.setTextColor(getResources().getColor(R.color.swan_blue_list));
			mBtnAway.setTextColor(getResources().getColor(R.color.white));
			mBtnNight.setTextColor(getResources().getColor(R.color.swan_blue_list));

			break;
		case ARM_HOME:
			mBtnHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_rect_hubmenu_blue));
			mBtnAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_rect_white));
			mBtnNight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_background_white));
			mBtnHome.setTextColor(getResources().getColor(R.color.white));
			mBtnAway.setTextColor(getResources().getColor(R.color.swan_blue_list));
			mBtnNight.setTextColor(getResources().getColor(R.color.swan_blue_list));

			break;

		default:
			// Any other value leaves all three segments unselected.
			mBtnHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_rect_white));
			mBtnAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_rect_white));
			mBtnNight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_background_white));
			mBtnHome.setTextColor(getResources().getColor(R.color.swan_blue_list));
			mBtnAway.setTextColor(getResources().getColor(R.color.swan_blue_list));
			mBtnNight.setTextColor(getResources().getColor(R.color.swan_blue_list));

			break;
		}
	}

	private void getManageModesForSoundDetection() {
		if( ((MainController) getParent()).isNetworkAvailable() )  {

			final Thread panelService = new Thread() {
				@Override
				public void run() {
					try {
						mFactory = FactoryClass.getInstance();
						// Hub sound packs are fetched only when a hub is present, keyed by
						// PanelDeviceSeqId. Each fetch builds a new list, so the camera packs
						// appended below never follow those of an earlier fetch, and hands it to
						// the field only once complete, since a second refresh may be drawing it.
						List<ManageModeCamerasEntity> mSoundPackList = null;
						if (FactoryClass.isHubavailable == true) {
							mSoundPackList = mFactory
									.getManageModeSoundpackGSON(FactoryClass.PanelDeviceSeqId);
						}
						if (mCameraElmtList != null) {
							if (mCameraElmtList.cameraList.size() > 0) {
								// Camera sound packs are fetched for the first camera in
								// mCameraElmtList only.
								mSoundPackCameraManageModelist = mFactory
										.getManageModeSoundpackGSON(mCameraElmtList.cameraList.get(0).DeviceSeq);
							}
						}
						// With at least one list present, a missing one becomes empty so the merge
						// works: hub packs first, then camera packs. Example: 3 hub packs and 2
						// camera packs give 5 entries, the camera ones at indexes 3 and 4.
						if (mSoundPackCameraManageModelist != null
								|| mSoundPackList != null) {
							if (mSoundPackList == null) {
								mSoundPackList = new ArrayList<ManageModeCamerasEntity>();
							}
							if (mSoundPackCameraManageModelist == null) {
								mSoundPackCameraManageModelist = new ArrayList<ManageModeCamerasEntity>();
							}
							mSoundPackList.addAll(mSoundPackCameraManageModelist);
							MangeModeActivity.this.mSoundPackList = mSoundPackList;
							// The 401 test reads the static SoundDetection.ErrorCode, which this
							// class does not set, rather than a field of either response.
							if (SoundDetection.ErrorCode == 401) {
								mhdlrHome.sendEmptyMessage(98);
							} else
								mhdlrHome.sendEmptyMessage(22);
						} else {
							if (SoundDetection.ErrorCode == 401)
								mhdlrHome.sendEmptyMessage(98);
							else {
								// Neither list came back, so message 21 shows the no-devices
								// panel.
								mhdlrHome.sendEmptyMessage(21);
							}

						}
					} catch (Exception e) {
						mhdlrHome.sendEmptyMessage(99);
					}
				}
			};
			panelService.start();
		}
		else{
			mhdlrHome.sendEmptyMessage(150);
		}
	}




	/**
	 * program to save the manage mode settings of the camera
	 */
	public void putCameraManagemode(final ManageModeCamerasEntity mDeviceModeList,final boolean isGruop) {
		if(  ((MainController) getParent()).isNetworkAvailable() )	{
			final Thread panelService = new Thread() {
				@Override
				public void run() {
					try {
						// Each call starts its own thread, so the requests of a group toggle run
						// concurrently.
						final int resposecode = FactoryClass.getInstance().putMotionDetectorGSON(mDeviceModeList);
						if (resposecode == 401) {

							mhdlrHome.sendEmptyMessage(98);
						}
						// A 201, or a 200 for a request not flagged as part of a group, posts
						// message 0, which refetches and re-renders everything. A 200 inside a
						// group posts nothing, so a group toggle reloads only once, from its final
						// request. A 401 posts 98 only, and any other status posts 99 and then 0.
						if (resposecode == 201 || (resposecode == 200 && isGruop == false)) {
							mhdlrHome.sendEmptyMessage(0);
						} else if (resposecode != 200 && resposecode != 401) {
							mhdlrHome.sendEmptyMessage(99);
							mhdlrHome.sendEmptyMessage(0);
						}
					} catch (final Exception e) {

						// A thrown exception posts 99 alone, so no refetch follows.
						mhdlrHome.sendEmptyMessage(99);
					}

				}
			};
			panelService.start();
		}
		else{
			mhdlrHome.sendEmptyMessage(150);
		}
	}



	/**
	 * program to save the manage mode settings of the sound detection
	 */
	public void putSoundManagemode(final ManageModeCamerasEntity mDeviceModeList,final boolean isGruop) {
		if(  ((MainController) getParent()).isNetworkAvailable() )	{
			final Thread panelService = new Thread() {
				@Override
				public void run() {
					try {
						// Each call starts its own thread, like putCameraManagemode.
						final int resposecode = FactoryClass.getInstance().putManagemodeSoundPack(mDeviceModeList);
						if (resposecode == 401) {

							mhdlrHome.sendEmptyMessage(98);
						}
						// Same status rules as putCameraManagemode: 201, or 200 outside a group,
						// posts 0; 401 posts 98; any other status posts 99 and then 0.
						if (resposecode == 201 || (resposecode == 200 && isGruop == false)){
							mhdlrHome.sendEmptyMessage(0);
						} else if (resposecode != 200 && resposecode != 401) {
							mhdlrHome.sendEmptyMessage(99);
							mhdlrHome.sendEmptyMessage(0);
						}
					} catch (final Exception e) {
						mhdlrHome.sendEmptyMessage(99);
					}

				}
			};
			panelService.start();
		}
		else{
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * load the camera list  from cache
	 */
	private List<ManageModeCamerasEntity> loadCameraListFromCache(final String dbName, final String dbColumn) {
		List<ManageModeCamerasEntity> filelist = null;
		try {
			// Reads one column of the cached row for the selected property and user.
			final String cameralist = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), dbName, dbColumn);
			// A missing value and the text null, which Gson writes for a null list, both leave the
			// result null.
			if (cameralist != null && !cameralist.equalsIgnoreCase("null")) {
				GsonBuilder gsonb = new GsonBuilder();
				// The date pattern applies to any Date fields the entity has when parsed.
				gsonb.setDateFormat("M/d/yy hh:mm a");
				com.google.gson.Gson mGson = gsonb.create();
				ManageModeCamerasEntity[] list = mGson.fromJson(cameralist, ManageModeCamerasEntity[].class);
				// Arrays.asList gives a fixed-size list over the parsed array: elements can be
				// changed in place, as the toggles do, but adding or removing throws
				// UnsupportedOperationException.
				filelist = Arrays.asList(list);
			}
		} catch (Exception e) {
			// A parse or database failure posts 99 and returns null, which the callers treat as no
			// cached data.
			mhdlrHome.sendEmptyMessage(99);
		}
		return filelist;
	}

	/**
	 * Draws at most two groups straight from the activity's fields rather than copies: group 0
	 * holds the camera rows when mCameraManagemodeListSorted has entries and otherwise the sound
	 * packs, and group 1 the sound packs. getChild and getChildrenCount follow this same rule, and
	 * prepareListData builds the headers to match it.
	 */
	private class ExpandableListAdapter extends BaseExpandableListAdapter {
		private Context _context;
		private List<String> _listDataHeader;
		private ImageView SensorIcon;
		private TextView lblListHeader;
		private RelativeLayout mRelativeChild;
		ExpandableListAdapter( final Context context, final List<String> listDataHeader) {
			this._context = context;
			this._listDataHeader = listDataHeader;
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition) {
			switch (groupPosition) {
			case 0: {
				if( mCameraManagemodeListSorted != null ) {
					if( mCameraManagemodeListSorted.size() > 0 ) {
						return mCameraManagemodeListSorted.get (childPosition);
					}
					else if (mSoundPackManagemodelist.size() > 0) {
						return mSoundPackManagemodelist.get(childPosition);
					}
					return null;
				} else if( mSoundPackManagemodelist != null ) {
					if( mSoundPackManagemodelist.size() > 0 ) {
						return mSoundPackManagemodelist.get (childPosition);
					}
					return null;
				}
				return null;
			}

			case 1:
				if( mSoundPackManagemodelist != null ){
					if( mSoundPackManagemodelist.size() > 0 ) {
						return mSoundPackManagemodelist.get (childPosition);
					}
					return null;
				}
				return null;

			default:
				return childPosition;

			}
		}

		@Override
		public long getChildId(final int groupPosition, final int childPosition) {
			// Ids are positions, in line with hasStableIds returning false.
			return childPosition;
		}
		@SuppressLint({ "ResourceAsColor", "InflateParams", "NewApi" })
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {
			final TextView tvStatusList;
			final ToggleButton mToggleButton;
			ManageModeCamerasEntity mDeviceModeList;
			TextView dName,lblHeader;
			try {
				// Inflates only when there is no recycled row; a recycled row carries the state of
				// its last use, so each field it shows is set again below.
				if (convertView == null) {
					final LayoutInflater infalInflater = (LayoutInflater) this._context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = infalInflater.inflate(R.layout.mange_mode_child_item, null);
				}

				Resources resources = getResources();
				boolean isTablet    = resources.getBoolean(R.bool.isTablet);

				// Row height is 100 dp on tablets and 50 dp otherwise, converted to pixels with
				// rounding: at density 2.0, 50 * 2.0 + 0.5 = 100.5 truncates to 100 px; at 1.5 it
				// gives 75 px.
				if(isTablet){
					// set the height dynamically to maintain the same height throughout the devices
					scale = getApplicationContext().getResources().getDisplayMetrics().density;
					pixels = (int) (100 * scale + 0.5f);

				}else{
					// set the height dynamically to maintain the same height throughout the devices
					scale = getApplicationContext().getResources().getDisplayMetrics().density;
					pixels = (int) (50 * scale + 0.5f);
				}
				mToggleButton = (ToggleButton) convertView
						.findViewById(R.id.tgStatus);
				tvStatusList = (TextView) convertView.findViewById(R.id.tvStatuslist);
				lblHeader =(TextView) convertView.findViewById(R.id.lblListTitle);
				// The heading above a row is hidden first and shown again only for rows that start
				// a hub or camera block.
				lblHeader.setVisibility(View.GONE);
				dName = (TextView) convertView
						.findViewById(R.id.lblListItem);

				mRelativeChild = (RelativeLayout)convertView
						.findViewById(R.id.relativeChildview);
				mRelativeChild.getLayoutParams().height=pixels;

				dName.setTextColor(FactoryClass.getColorWrapper(_context,R.color.black));
				convertView.setBackgroundColor(FactoryClass.getColorWrapper(_context,R.color.whiteBackgroundChild));
				tvStatusList.setTextColor(FactoryClass.getColorWrapper(_context,R.color.grey_color));
				// clickStatus is 1 while a save is in flight. Every toggle bound then stays
				// disabled until message 20, or the click handler when nothing is sent, sets it
				// back to 0.
				if (clickStatus == 0) {
					mToggleButton.setClickable(true);
					mToggleButton.setEnabled(true);
				} else {
					mToggleButton.setClickable(false);
					mToggleButton.setEnabled(false);
				}

				// In group 0 the rows are camera entries when any exist, otherwise sound packs,
				// matching what getChild returns.
				if (groupPosition == 0) {
					if(mCameraManagemodeListSorted.size()>0){
						mDeviceModeList = (ManageModeCamerasEntity) getChild (groupPosition,childPosition);
						if (mDeviceModeList!=null) {
							switch (CURRENT_PANEL_MODE) {
							case DISARMED:

								// The eight known names map to localized strings and anything else
								// shows as received; a null DevicePosition throws in the string
								// switch, and the outer catch logs it, leaving the row partly
								// bound.
								switch(mDeviceModeList.DevicePosition)
								{

								case "Baby Cry":
									dName.setText(getResources().getString(R.string.babycry));
									break;
								case "Glass Breakage":
									dName.setText(getResources().getString(R.string.glassbreakage));
									break;
								case "Smoke Alarm":
									dName.setText(getResources().getString(R.string.smokealarm));
									break;
								case "Aggression":
									dName.setText(getResources().getString(R.string.aggression));
									break;
								case "Car Alarm":
									dName.setText(getResources().getString(R.string.caralarm));
									break;
								case "Gun Shot":
									dName.setText(getResources().getString(R.string.gunshot));
									break;
								case "Motion Alert":
									dName.setText(getResources().getString(R.string.motionalert));
									break;
								case "Smoke/CO":
									dName.setText(getResources().getString(R.string.smokeco));
									break;
								default:
									dName.setText(mDeviceModeList.DevicePosition);
									break;
								}

								// DISARMED shows EnabledNight; the ARM_AWAY and ARM_HOME cases
								// below show EnabledAway and EnabledHome.
								if (mDeviceModeList.EnabledNight) {
									mToggleButton.setChecked(true);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_on));
								}
								else {
									mToggleButton.setChecked(false);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_off));
								}

								break;
							case ARM_AWAY:
								switch(mDeviceModeList.DevicePosition)
								{

								case "Baby Cry":
									dName.setText(getResources().getString(R.string.babycry));
									break;
								case "Glass Breakage":
									dName.setText(getResources().getString(R.string.glassbreakage));
									break;
								case "Smoke Alarm":
									dName.setText(getResources().getString(R.string.smokealarm));
									break;
								case "Aggression":
									dName.setText(getResources().getString(R.string.aggression));
									break;
								case "Car Alarm":
									dName.setText(getResources().getString(R.string.caralarm));
									break;
								case "Gun Shot":
									dName.setText(getResources().getString(R.string.gunshot));
									break;
								case "Motion Alert":
									dName.setText(getResources().getString(R.string.motionalert));
									break;
								case "Smoke/CO":
									dName.setText(getResources().getString(R.string.smokeco));
									break;
								default:
									dName.setText(mDeviceModeList.DevicePosition);
									break;
								}


								if (mDeviceModeList.EnabledAway) {
									mToggleButton.setChecked(true);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_on));
								} else {
									mToggleButton.setChecked(false );
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_off));
								}


								break;
							case ARM_HOME:

								switch(mDeviceModeList.DevicePosition)
								{

								case "Baby Cry":
									dName.setText(getResources().getString(R.string.babycry));
									break;
								case "Glass Breakage":
									dName.setText(getResources().getString(R.string.glassbreakage));
									break;
								case "Smoke Alarm":
									dName.setText(getResources().getString(R.string.smokealarm));
									break;
								case "Aggression":
									dName.setText(getResources().getString(R.string.aggression));
									break;
								case "Car Alarm":
									dName.setText(getResources().getString(R.string.caralarm));
									break;
								case "Gun Shot":
									dName.setText(getResources().getString(R.string.gunshot));
									break;
								case "Motion Alert":
									dName.setText(getResources().getString(R.string.motionalert));
									break;
								case "Smoke/CO":
									dName.setText(getResources().getString(R.string.smokeco));
									break;
								default:
									dName.setText(mDeviceModeList.DevicePosition);
									break;
								}


								if (mDeviceModeList.EnabledHome) {
									mToggleButton.setChecked(true);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_on));
								} else {
									mToggleButton.setChecked(false );
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_off));
								}

								break;
							}
						}
					}

					/*
					 * no cameras: the first group shows the sound packs
					 */
					else
					{
						mDeviceModeList = (ManageModeCamerasEntity) getChild (groupPosition,childPosition);
						if (mDeviceModeList!=null) {
							if (FactoryClass.isHubavailable) {
								if(mSoundPackManagemodelist != null)
								{
									if(mSoundPackManagemodelist.size()>0)
									{
										// With a hub the merged list has hub packs first, so row 0
										// gets the hub heading and the first camera pack gets the
										// camera heading at index total minus camera count: 3 hub
										// and 2 camera packs put it on row 3.
										if(childPosition ==0)
										{
											lblHeader.setVisibility(View.VISIBLE);
											lblHeader.setText(R.string.hubactively);
										}
										else if (mSoundPackCameraManageModelist != null) {
											if (mSoundPackCameraManageModelist.size() > 0)
												if (childPosition == (mSoundPackManagemodelist.size())
												- (mSoundPackCameraManageModelist
														.size())) {
													lblHeader.setVisibility(View.VISIBLE);
													lblHeader.setText(R.string.cameraactively);
												}
										}
									} else {
										if (childPosition == 0) {
											lblHeader.setVisibility(View.VISIBLE);
											lblHeader.setText(R.string.cameraactively);
										}
									}
								}
								else {
									if(childPosition ==0)
									{
										lblHeader.setVisibility(View.VISIBLE);
										lblHeader.setText(R.string.cameraactively);
									}
								}
							}
							else
							{
								// Without a hub, row 0 gets the camera heading when camera packs
								// exist.
								if (mSoundPackCameraManageModelist != null) {
									if (mSoundPackCameraManageModelist.size() > 0) {
										if(childPosition ==0)
										{
											lblHeader.setVisibility(View.VISIBLE);
											lblHeader.setText(R.string.cameraactively);
										}
									}
								}
							}
							switch (CURRENT_PANEL_MODE) {
							case DISARMED:


								// Sound rows take their label from SoundPackName, with the same
								// mapping as the camera rows.
								switch(mDeviceModeList.SoundPackName)
								{

								case "Baby Cry":
									dName.setText(getResources().getString(R.string.babycry));
									break;
								case "Glass Breakage":
									dName.setText(getResources().getString(R.string.glassbreakage));
									break;
								case "Smoke Alarm":
									dName.setText(getResources().getString(R.string.smokealarm));
									break;
								case "Aggression":
									dName.setText(getResources().getString(R.string.aggression));
									break;
								case "Car Alarm":
									dName.setText(getResources().getString(R.string.caralarm));
									break;
								case "Gun Shot":
									dName.setText(getResources().getString(R.string.gunshot));
									break;
								case "Motion Alert":
									dName.setText(getResources().getString(R.string.motionalert));
									break;
								case "Smoke/CO":
									dName.setText(getResources().getString(R.string.smokeco));
									break;
								default:
									dName.setText(mDeviceModeList.SoundPackName);
									break;
								}

								if (mDeviceModeList.EnabledNight) {
									mToggleButton.setChecked(true);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_on));
								}
								else {
									mToggleButton.setChecked(false);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_off));
								}

								break;
							case ARM_AWAY:

								switch(mDeviceModeList.SoundPackName)
								{

								case "Baby Cry":
									dName.setText(getResources().getString(R.string.babycry));
									break;
								case "Glass Breakage":
									dName.setText(getResources().getString(R.string.glassbreakage));
									break;
								case "Smoke Alarm":
									dName.setText(getResources().getString(R.string.smokealarm));
									break;
								case "Aggression":
									dName.setText(getResources().getString(R.string.aggression));
									break;
								case "Car Alarm":
									dName.setText(getResources().getString(R.string.caralarm));
									break;
								case "Gun Shot":
									dName.setText(getResources().getString(R.string.gunshot));
									break;
								case "Motion Alert":
									dName.setText(getResources().getString(R.string.motionalert));
									break;
								case "Smoke/CO":
									dName.setText(getResources().getString(R.string.smokeco));
									break;
								default:
									dName.setText(mDeviceModeList.SoundPackName);
									break;
								}

								if (mDeviceModeList.EnabledAway) {
									mToggleButton.setChecked(true);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_on));
								} else {
									mToggleButton.setChecked(false );
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_off));
								}

								break;
							case ARM_HOME:

								switch(mDeviceModeList.SoundPackName)
								{

								case "Baby Cry":
									dName.setText(getResources().getString(R.string.babycry));
									break;
								case "Glass Breakage":
									dName.setText(getResources().getString(R.string.glassbreakage));
									break;
								case "Smoke Alarm":
									dName.setText(getResources().getString(R.string.smokealarm));
									break;
								case "Aggression":
									dName.setText(getResources().getString(R.string.aggression));
									break;
								case "Car Alarm":
									dName.setText(getResources().getString(R.string.caralarm));
									break;
								case "Gun Shot":
									dName.setText(getResources().getString(R.string.gunshot));
									break;
								case "Motion Alert":
									dName.setText(getResources().getString(R.string.motionalert));
									break;
								case "Smoke/CO":
									dName.setText(getResources().getString(R.string.smokeco));
									break;
								default:
									dName.setText(mDeviceModeList.SoundPackName);
									break;
								}

								if (mDeviceModeList.EnabledHome) {
									mToggleButton.setChecked(true);
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_on));
								} else {
									mToggleButton.setChecked(false );
									mToggleButton.setVisibility(View.VISIBLE);
									tvStatusList.setText(getResources().getString(R.string.status_off));
								}

								break;
							}
						}

					}

				}


				// Group 1 always draws sound packs and repeats the heading and label rules of the
				// sound rows above.
				if (groupPosition == 1) {
					mDeviceModeList = (ManageModeCamerasEntity) getChild (groupPosition,childPosition);
					if (mDeviceModeList!=null) {
						if (FactoryClass.isHubavailable) {
							if(mSoundPackManagemodelist != null)
							{
								if(mSoundPackManagemodelist.size()>0)
								{
									if(childPosition ==0)
									{
										lblHeader.setVisibility(View.VISIBLE);
										lblHeader.setText(R.string.hubactively);
									}
									else if (mSoundPackCameraManageModelist != null) {
										if (mSoundPackCameraManageModelist.size() > 0) {
											if (childPosition == (mSoundPackManagemodelist.size())
													- (mSoundPackCameraManageModelist
															.size())) {
												lblHeader.setVisibility(View.VISIBLE);
												lblHeader.setText(R.string.cameraactively);
											}
										}
									}
								} else {
									if (childPosition == 0) {
										lblHeader.setVisibility(View.VISIBLE);
										lblHeader.setText(R.string.cameraactively);
									}
								}
							}
							else {
								if(childPosition ==0)
								{
									lblHeader.setVisibility(View.VISIBLE);
									lblHeader.setText(R.string.cameraactively);
								}
							}
						}
						else
						{
							if (mSoundPackCameraManageModelist != null) {
								if (mSoundPackCameraManageModelist.size() > 0) {
									if(childPosition ==0)
									{
										lblHeader.setVisibility(View.VISIBLE);
										lblHeader.setText(R.string.cameraactively);
									}
								}
							}
						}
						switch (CURRENT_PANEL_MODE) {
						case DISARMED:


							switch(mDeviceModeList.SoundPackName)
							{

							case "Baby Cry":
								dName.setText(getResources().getString(R.string.babycry));
								break;
							case "Glass Breakage":
								dName.setText(getResources().getString(R.string.glassbreakage));
								break;
							case "Smoke Alarm":
								dName.setText(getResources().getString(R.string.smokealarm));
								break;
							case "Aggression":
								dName.setText(getResources().getString(R.string.aggression));
								break;
							case "Car Alarm":
								dName.setText(getResources().getString(R.string.caralarm));
								break;
							case "Gun Shot":
								dName.setText(getResources().getString(R.string.gunshot));
								break;
							case "Motion Alert":
								dName.setText(getResources().getString(R.string.motionalert));
								break;
							case "Smoke/CO":
								dName.setText(getResources().getString(R.string.smokeco));
								break;
							default:
								dName.setText(mDeviceModeList.SoundPackName);
								break;
							}


							if (mDeviceModeList.EnabledNight) {
								mToggleButton.setChecked(true);
								mToggleButton.setVisibility(View.VISIBLE);
								tvStatusList.setText(getResources().getString(R.string.status_on));
							}
							else {
								mToggleButton.setChecked(false);
								mToggleButton.setVisibility(View.VISIBLE);
								tvStatusList.setText(getResources().getString(R.string.status_off));
							}

							break;
						case ARM_AWAY:
							switch(mDeviceModeList.SoundPackName)
							{

							case "Baby Cry":
								dName.setText(getResources().getString(R.string.babycry));
								break;
							case "Glass Breakage":
								dName.setText(getResources().getString(R.string.glassbreakage));
								break;
							case "Smoke Alarm":
								dName.setText(getResources().getString(R.string.smokealarm));
								break;
							case "Aggression":
								dName.setText(getResources().getString(R.string.aggression));
								break;
							case "Car Alarm":
								dName.setText(getResources().getString(R.string.caralarm));
								break;
							case "Gun Shot":
								dName.setText(getResources().getString(R.string.gunshot));
								break;
							case "Motion Alert":
								dName.setText(getResources().getString(R.string.motionalert));
								break;
							case "Smoke/CO":
								dName.setText(getResources().getString(R.string.smokeco));
								break;
							default:
								dName.setText(mDeviceModeList.SoundPackName);
								break;
							}

							if (mDeviceModeList.EnabledAway) {
								mToggleButton.setChecked(true);
								mToggleButton.setVisibility(View.VISIBLE);
								tvStatusList.setText(getResources().getString(R.string.status_on));
							} else {
								mToggleButton.setChecked(false);
								mToggleButton.setVisibility(View.VISIBLE);
								tvStatusList.setText(getResources().getString(R.string.status_off));
							}

							break;
						case ARM_HOME:

							switch(mDeviceModeList.SoundPackName)
							{

							case "Baby Cry":
								dName.setText(getResources().getString(R.string.babycry));
								break;
							case "Glass Breakage":
								dName.setText(getResources().getString(R.string.glassbreakage));
								break;
							case "Smoke Alarm":
								dName.setText(getResources().getString(R.string.smokealarm));
								break;
							case "Aggression":
								dName.setText(getResources().getString(R.string.aggression));
								break;
							case "Car Alarm":
								dName.setText(getResources().getString(R.string.caralarm));
								break;
							case "Gun Shot":
								dName.setText(getResources().getString(R.string.gunshot));
								break;
							case "Motion Alert":
								dName.setText(getResources().getString(R.string.motionalert));
								break;
							case "Smoke/CO":
								dName.setText(getResources().getString(R.string.smokeco));
								break;
							default:
								dName.setText(mDeviceModeList.SoundPackName);
								break;
							}

							if (mDeviceModeList.EnabledHome) {
								mToggleButton.setChecked(true);
								mToggleButton.setVisibility(View.VISIBLE);
								tvStatusList.setText(getResources().getString(R.string.status_on));
							} else {
								mToggleButton.setChecked(false );
								mToggleButton.setVisibility(View.VISIBLE);
								tvStatusList.setText(getResources().getString(R.string.status_off));
							}

							break;
						}
					}
				}


				// A new listener is set on every bind, replacing the one from the row's last use,
				// so it captures this row's positions and status text.
				mToggleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						try
						{
							// Only one child save runs at a time. toggleStatus is cleared by
							// messages 0, 98, 99 and 150, by onResume, and below when nothing is sent.
							if(!toggleStatus){
								toggleStatus = true;
								if (groupPosition == 0) {

									// Setting clickStatus to 1 and refreshing redraws every row
									// and group with its toggle disabled before the save starts.
									clickStatus = 1;
									listAdapter.notifyDataSetChanged();
									// Repeats getChild's choice: camera entries when present,
									// otherwise sound packs.
									if (mCameraManagemodeListSorted.size() > 0) {
										// A camera save also needs a fetched camera list; without
										// one nothing is sent and the toggles are re-enabled.
										if (mCameraElmtList != null && mCameraElmtList.cameraList.size() > 0) {
											ManageModeCamerasEntity mSelectedMode = (ManageModeCamerasEntity) getChild(
													groupPosition,
													childPosition);
											if (mSelectedMode == null) {
												clickStatus = 0;
												listAdapter.notifyDataSetChanged();
											} else {
												switch (CURRENT_PANEL_MODE) {
												case DISARMED:

													// getChild returns the list element itself, so
													// flipping its flag changes what the adapter draws
													// before the save returns; a completed save's
													// message 0 then refetches the stored state.
													if (mSelectedMode.EnabledNight) {
														mSelectedMode.EnabledNight = false;
														putCameraManagemode(mSelectedMode, false);
														// The status text is set right away; the server's
														// answer shows only after the refetch.
														tvStatusList.setText(getResources().getString(R.string.status_off));

													} else {
														mSelectedMode.EnabledNight = true;
														putCameraManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}


													break;
												case ARM_AWAY:

													if (mSelectedMode.EnabledAway) {
														mSelectedMode.EnabledAway = false;
														putCameraManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));
													} else {
														mSelectedMode.EnabledAway = true;
														putCameraManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}


													break;
												case ARM_HOME:

													if (mSelectedMode.EnabledHome) {
														mSelectedMode.EnabledHome = false;
														putCameraManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));
													} else {
														mSelectedMode.EnabledHome = true;
														putCameraManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}

													break;
												}
											}

										} else {
											clickStatus = 0;
											listAdapter.notifyDataSetChanged();
										}
									}
									else if (mSoundPackManagemodelist != null) {
										if (mSoundPackManagemodelist.size() > 0) {

											ManageModeCamerasEntity mSelectedMode = (ManageModeCamerasEntity) getChild(
													groupPosition,
													childPosition);
											if (mSelectedMode == null) {
												clickStatus = 0;
												listAdapter.notifyDataSetChanged();
											} else {
												switch (CURRENT_PANEL_MODE) {
												case DISARMED:

													if (mSelectedMode.EnabledNight) {
														mSelectedMode.EnabledNight = false;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));

													} else {
														mSelectedMode.EnabledNight = true;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}


													break;
												case ARM_AWAY:

													if (mSelectedMode.EnabledAway) {
														mSelectedMode.EnabledAway = false;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));
													} else {
														mSelectedMode.EnabledAway = true;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}


													break;
												case ARM_HOME:

													if (mSelectedMode.EnabledHome) {
														mSelectedMode.EnabledHome = false;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));
													} else {
														mSelectedMode.EnabledHome = true;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}

													break;
												}
											}
										} else {
											clickStatus = 0;
											listAdapter.notifyDataSetChanged();
										}
									} else {
										clickStatus = 0;
										listAdapter.notifyDataSetChanged();
									}
								}

								// Group 1 rows are sound packs, saved with putSoundManagemode
								// under the same flag rules.
								if (groupPosition == 1) {
									clickStatus = 1;
									listAdapter.notifyDataSetChanged();
									if (mSoundPackManagemodelist != null) {
										if (mSoundPackManagemodelist.size() > 0) {

											ManageModeCamerasEntity mSelectedMode = (ManageModeCamerasEntity) getChild(
													groupPosition,
													childPosition);
											if (mSelectedMode == null) {
												clickStatus = 0;
												listAdapter.notifyDataSetChanged();
											} else {
												switch (CURRENT_PANEL_MODE) {
												case DISARMED:

													if (mSelectedMode.EnabledNight) {
														mSelectedMode.EnabledNight = false;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));

													} else {
														mSelectedMode.EnabledNight = true;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}


													break;
												case ARM_AWAY:

													if (mSelectedMode.EnabledAway) {
														mSelectedMode.EnabledAway = false;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));
													} else {
														mSelectedMode.EnabledAway = true;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}


													break;
												case ARM_HOME:

													if (mSelectedMode.EnabledHome) {
														mSelectedMode.EnabledHome = false;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_off));
													} else {
														mSelectedMode.EnabledHome = true;
														putSoundManagemode(mSelectedMode, false);
														tvStatusList.setText(getResources().getString(R.string.status_on));
													}

													break;
												}
											}

										} else {
											clickStatus = 0;
											listAdapter.notifyDataSetChanged();
										}
									} else {
										clickStatus = 0;
										listAdapter.notifyDataSetChanged();
									}
								}
								if (clickStatus == 0) {
									toggleStatus = false;
								}

							}
						}
						catch (Exception e) { 
							// Failures in the click are handed to FactoryClass for logging instead
							// of ending the screen.
							FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
						}
					}
				});
			} catch (Exception e) { 
				FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
			}
			// The row is returned even after a caught failure, possibly only partly bound.
			return convertView;
		}

		@Override
		public int getChildrenCount(final int groupPosition) {
			// Counts follow getChild: group 0 counts camera entries when there are any, else sound
			// packs; group 1 counts sound packs; any other group counts 0.
			switch (groupPosition) {


			case 0:
			{
				if( mCameraManagemodeListSorted != null ) {
					if( mCameraManagemodeListSorted.size() > 0 ) {
						return mCameraManagemodeListSorted.size();
					}
					else if (mSoundPackManagemodelist.size() > 0) {
						return mSoundPackManagemodelist.size();
					}
				} else if( mSoundPackManagemodelist != null ) {
					if( mSoundPackManagemodelist.size() > 0 ) {
						return mSoundPackManagemodelist.size();
					}
				}
				return 0;
			}

			case 1:
				if( mSoundPackManagemodelist != null ) {
					if( mSoundPackManagemodelist.size() > 0 ) {
						return mSoundPackManagemodelist.size();
					} else 
						return 0;
				}else 
					return 0;

			}
			return 0;
		}

		@Override
		public Object getGroup(final int groupPosition) {

			// Headers come from the list set by prepareListData; with no headers there are no
			// groups.
			if( _listDataHeader != null ) {
				if( _listDataHeader.size() > 0 )
					return this._listDataHeader.get(groupPosition);  
				return null;
			}
			return null;
		}

		@Override
		public int getGroupCount() {
			if( _listDataHeader != null ) {
				if( _listDataHeader.size() > 0 )
					return this._listDataHeader.size();
				return 0;
			}
			return 0;
		}

		@Override
		public long getGroupId(final int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
				View convertView, final ViewGroup parent) {
			final TextView Status;
			final ToggleButton Toggle;
			try {
				final String headerTitle = (String) getGroup(groupPosition);
				if (convertView == null) {
					final LayoutInflater infalInflater = (LayoutInflater) this._context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = infalInflater.inflate(R.layout.manage_mode_list_group, null);
				}
				SensorIcon = (ImageView) convertView.findViewById(R.id.sensor_icon);
				Toggle = (ToggleButton) convertView
						.findViewById(R.id.imgToggle);
				Status =(TextView) convertView.findViewById(R.id.tvStatusGroup);
				// Removes the default expand indicator; the group icon below changes with the
				// expanded state instead.
				expListView.setGroupIndicator(null);

				// Group toggles follow the same clickStatus lock as the child toggles.
				if(clickStatus == 0)
				{
					Toggle.setClickable(true);
					Toggle.setEnabled(true);
				}
				else
				{
					Toggle.setClickable(false);
					Toggle.setEnabled(false);
				}
				boolean IS_CAMERA_TOGGLE_ON=false;
				// Group 0 takes its state from checkCameraToggleStatus when camera entries are
				// listed, otherwise from checkManageModePanelToggleStatus; group 1 always uses the
				// latter.
				if (groupPosition == 0) {
					if(mCameraManagemodeListSorted.size()>0)
						IS_CAMERA_TOGGLE_ON = checkCameraToggleStatus();
					else
						IS_CAMERA_TOGGLE_ON = checkManageModePanelToggleStatus();
				}

				if (groupPosition == 1) {
					if( mSoundPackManagemodelist != null ){
						if( mSoundPackManagemodelist.size() == 0 ){
							Toggle.setVisibility(View.GONE);
							Status.setVisibility(View.GONE);
						}
					}
					IS_CAMERA_TOGGLE_ON = checkManageModePanelToggleStatus();
				}

				// Not focusable, so the group row itself still receives taps to expand and
				// collapse.
				Toggle.setFocusable(false);
				if ( IS_CAMERA_TOGGLE_ON ) {
					Toggle.setChecked(true);
					Status.setText(getResources().getString(R.string.status_on));
				}
				else {
					Toggle.setChecked(false);
					Status.setText(getResources().getString(R.string.status_off));
				}
				// The listener writes the toggle's checked state into every entry of the group for
				// the current mode and saves each one.
				Toggle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The spinner stays until message 20, 99 or 150 hides it.
						rlLayoutSpinner.setVisibility(View.VISIBLE);
						if (groupPosition == 0) {
							clickStatus = 1;
							listAdapter.notifyDataSetChanged();
							if(mCameraManagemodeListSorted.size()>0) {
								if(mCameraElmtList!=null && mCameraElmtList.cameraList.size()>0) {
									for (int index = 0; index < mCameraElmtList.cameraList.size(); index++) {

										// only the last request is sent as a single (non-group) update
										boolean isLastIndex;
										// For 3 cameras the flags are true, true, false, so only
										// the request for index 2 counts as a single save and
										// posts message 0 on a 200.
										if (index == mCameraElmtList.cameraList.size() - 1) {
											isLastIndex = false;
										} else {
											isLastIndex = true;
										}
										ManageModeCamerasEntity mDeviceModeList  = (ManageModeCamerasEntity) getChild( groupPosition, index);
										if( mDeviceModeList  != null ) {
											switch (CURRENT_PANEL_MODE) {
											case DISARMED:


												// ToggleButton flips its checked state before
												// calling the click listener, so isChecked() is the
												// state just chosen.
												if (Toggle.isChecked()) {
													mDeviceModeList.EnabledNight = true;
													putCameraManagemode(mDeviceModeList, isLastIndex);
													Status.setText(getResources().getString(R.string.status_on));

												} else {
													mDeviceModeList.EnabledNight = false;
													putCameraManagemode(mDeviceModeList, isLastIndex);
													Status.setText(getResources().getString(R.string.status_off));
												}

												break;
											case ARM_AWAY:


												if (Toggle.isChecked()) {
													mDeviceModeList.EnabledAway = true;
													putCameraManagemode(mDeviceModeList, isLastIndex);
													Status.setText(getResources().getString(R.string.status_on));
												} else {
													mDeviceModeList.EnabledAway = false;
													putCameraManagemode(mDeviceModeList, isLastIndex);
													Status.setText(getResources().getString(R.string.status_off));
												}

												break;
											case ARM_HOME:


												if (Toggle.isChecked()) {
													mDeviceModeList.EnabledHome = true;
													putCameraManagemode(mDeviceModeList, isLastIndex);
													Status.setText(getResources().getString(R.string.status_on));
												} else {
													mDeviceModeList.EnabledHome = false;
													putCameraManagemode(mDeviceModeList, isLastIndex);
													Status.setText(getResources().getString(R.string.status_off));
												}

												break;
											}
										}
									}
								}
								else {
									// With no cameras the tap is undone by flipping the toggle
									// back, the lock is released and a toast explains why.
									if (Toggle.isChecked())
										Toggle.setChecked(false);
									else
										Toggle.setChecked(true);

									clickStatus = 0;
									listAdapter.notifyDataSetChanged();
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.nocamerasavailable), Toast.LENGTH_LONG).show();
								}
							}
							else {
								// Without camera entries group 0 holds sound packs, so each of
								// them is saved instead.
								if( mSoundPackManagemodelist != null ) {
									if( mSoundPackManagemodelist.size() > 0 ) {
										for (int index = 0; index < mSoundPackManagemodelist.size(); index++) {

											boolean isLastIndex;
											if (index == mSoundPackManagemodelist.size() - 1) {
												isLastIndex = false;
											} else {
												isLastIndex = true;
											}
											ManageModeCamerasEntity mDeviceModeList = (ManageModeCamerasEntity) getChild(groupPosition, index);
											if (mDeviceModeList != null) {
												switch (CURRENT_PANEL_MODE) {
												case DISARMED:


													if (Toggle.isChecked()) {
														mDeviceModeList.EnabledNight = true;
														putSoundManagemode(mDeviceModeList, isLastIndex);
														Status.setText(getResources().getString(R.string.status_on));

													} else {
														mDeviceModeList.EnabledNight = false;
														putSoundManagemode(mDeviceModeList, isLastIndex);
														Status.setText(getResources().getString(R.string.status_off));
													}

													break;
												case ARM_AWAY:


													if (Toggle.isChecked()) {
														mDeviceModeList.EnabledAway = true;
														putSoundManagemode(mDeviceModeList, isLastIndex);
														Status.setText(getResources().getString(R.string.status_on));
													} else {
														mDeviceModeList.EnabledAway = false;
														putSoundManagemode(mDeviceModeList, isLastIndex);
														Status.setText(getResources().getString(R.string.status_off));
													}

													break;
												case ARM_HOME:


													if (Toggle.isChecked()) {
														mDeviceModeList.EnabledHome = true;
														putSoundManagemode(mDeviceModeList, isLastIndex);
														Status.setText(getResources().getString(R.string.status_on));
													} else {
														mDeviceModeList.EnabledHome = false;
														putSoundManagemode(mDeviceModeList, isLastIndex);
														Status.setText(getResources().getString(R.string.status_off));
													}

													break;
												}
											}
										}
									} else {
										clickStatus = 0;
										listAdapter.notifyDataSetChanged();
									}
								} else {
									clickStatus = 0;
									listAdapter.notifyDataSetChanged();
								}
							}

						}

						// Group 1 applies the same rule to every sound pack.
						if (groupPosition == 1) {
							clickStatus = 1;
							listAdapter.notifyDataSetChanged();
							if( mSoundPackManagemodelist != null ){
								if( mSoundPackManagemodelist.size() > 0 ){
									for (int index = 0; index < mSoundPackManagemodelist.size(); index++) {
										boolean isLastIndex;
										if (index == mSoundPackManagemodelist.size() - 1)
										{
											isLastIndex = false;
										}
										else
										{
											isLastIndex = true;
										}
										ManageModeCamerasEntity mDeviceModeList  = (ManageModeCamerasEntity) getChild(
												groupPosition,
												index);
										if( mDeviceModeList  != null ){
											switch (CURRENT_PANEL_MODE) {
											case DISARMED:

												if( Toggle.isChecked() ){
													mDeviceModeList.EnabledNight = true;
													putSoundManagemode( mDeviceModeList, isLastIndex );
													Status.setText(getResources().getString(R.string.status_on));

												}
												else {
													mDeviceModeList.EnabledNight = false;
													putSoundManagemode( mDeviceModeList, isLastIndex );
													Status.setText(getResources().getString(R.string.status_off));
												}

												break;
											case ARM_AWAY:

												if( Toggle.isChecked() ) {
													mDeviceModeList.EnabledAway = true;
													putSoundManagemode( mDeviceModeList, isLastIndex );
													Status.setText(getResources().getString(R.string.status_on));
												}
												else {
													mDeviceModeList.EnabledAway = false;
													putSoundManagemode( mDeviceModeList, isLastIndex );
													Status.setText(getResources().getString(R.string.status_off));
												}

												break;
											case ARM_HOME:

												if( Toggle.isChecked() ) {
													mDeviceModeList.EnabledHome = true;
													putSoundManagemode( mDeviceModeList, isLastIndex );
													Status.setText(getResources().getString(R.string.status_on));
												}
												else {
													mDeviceModeList.EnabledHome = false;
													putSoundManagemode( mDeviceModeList, isLastIndex );
													Status.setText(getResources().getString(R.string.status_off));
												}

												break;
											}
										}
									}
								} else {
									clickStatus = 0;
									listAdapter.notifyDataSetChanged();
								}
							} else {
								clickStatus = 0;
								listAdapter.notifyDataSetChanged();
							}
						}
					}
				});


				lblListHeader = (TextView) convertView
						.findViewById(R.id.lblListHeader);

				// Groups alternate backgrounds: even positions white, odd ones light gray.
				if (groupPosition%2 == 0)
					convertView.setBackgroundColor(FactoryClass.getColorWrapper(_context,R.color.whiteBackground));
				else
					convertView.setBackgroundColor(FactoryClass.getColorWrapper(_context,R.color.verylightGrayGroupBackground));
				// Group 0 shows its title from the header list and group 1 a fixed sound-detection
				// title; each swaps its icon and title colour between the expanded and collapsed
				// state.
				if (groupPosition==0) {
					lblListHeader.setText(headerTitle);
					if (isExpanded) {

						FactoryClass.setBackgroundWrapper(_context,SensorIcon,R.drawable.camera1);
						lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context,R.color.blue_group_header));
						Toggle.setVisibility(View.VISIBLE);
						Status.setTextColor(FactoryClass.getColorWrapper(_context,R.color.black));
					}
					else {
						Toggle.setVisibility(View.VISIBLE);
						FactoryClass.setBackgroundWrapper(_context,SensorIcon,R.drawable.cameras);
						lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context,R.color.black));
						Status.setTextColor(FactoryClass.getColorWrapper(_context,R.color.black));
					}
				}
				if (groupPosition==1) {
					lblListHeader.setText(getResources().getString(R.string.sounddetection));
					if (isExpanded) {

						FactoryClass.setBackgroundWrapper(_context,SensorIcon,R.drawable.sounddetation1);
						lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context,R.color.blue_group_header));
						Toggle.setVisibility(View.VISIBLE);
						Status.setTextColor(FactoryClass.getColorWrapper(_context,R.color.black));
					}
					else {

						Toggle.setVisibility(View.VISIBLE);
						FactoryClass.setBackgroundWrapper(_context,SensorIcon,R.drawable.sounddetection);
						lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context,R.color.black));
						Status.setTextColor(FactoryClass.getColorWrapper(_context,R.color.black));
					}
				}
				Toggle.setVisibility(View.GONE);
				Status.setVisibility(View.GONE);
			}
			catch( Exception e ) { 
				FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift whenever the lists are rebuilt, so they are declared
			// unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(final int groupPosition,
				final int childPosition) {
			// Rows report as selectable; taps on their toggles go to the toggles' own listeners.
			return true;
		}
	}

}
