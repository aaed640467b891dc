/*
 * Runs the home screen: three mode buttons (home, night, away), a header that shows the property
 * name or a status line, and a grid of feature tiles. Network calls run on short-lived worker
 * threads that post numbered messages to one handler on the main thread, and each handler case
 * starts the next step, so a load is a chain: panel list, cameras and their subscriptions,
 * available services, property, zones, then caching and painting. State is shared through many
 * static and instance fields, and a cached row per user and property in a local database lets the
 * screen paint without a network. Message 108 drives a timer that reloads the whole chain about
 * every ten seconds while no request runs. After a mode tap, the panel is polled about once a
 * second until it reports the new mode.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldevia.entities.AlarmPanelEntity;
import com.jaldevia.entities.AvailableServiceEntityList;
import com.jaldevia.entities.CacheEntity;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.entities.SubscriptionEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.HomeScreenItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements AnimationListener so the four slide animations can register this activity; the three
 * callbacks at the end are empty.
 */
public class HomeActivity extends Activity implements AnimationListener {

	/**
	 * Built in onCreate on the main thread, so every case of its callback runs there; worker
	 * threads only post to it. onPause empties its queue.
	 */
	private Handler mhdlrHome;
	/**
	 * Static reference to the latest instance, assigned in onCreate while holding the
	 * MainController class lock.
	 */
	public static HomeActivity mHomeActivity;
	public static boolean allcontactshelp;
	/**
	 * homeclick, nightclick and awayclick mark which mode button is drawn as active;
	 * setClickEffects reads them to decide which other buttons stay usable.
	 */
	boolean homeclick;
	boolean nightclick;
	boolean awayclick;
	/**
	 * Mode codes shared by mAlarmPanelStatus, the cached panel status, CURRENT_PANEL_MODE and the
	 * mode-change requests.
	 */
	private static final int HOME = 0;
	private static final int NIGHT = 1;
	private static final int AWAY = 2;
	/**
	 * Mode chosen by the last button tap; the poll steps compare mAlarmPanelStatus against it.
	 */
	private int CURRENT_PANEL_MODE = 0;
	/**
	 * Mode taken from the property's camera-only status; it becomes the panel status when there is
	 * no panel list but there are cameras and a camera service.
	 */
	private int CAMERA_PANEL_MODE = 0;
	private List<AlarmPanelEntity> mAlarmPanelList;
	private List<ZonesEntity> mZoneList;
	public static List<StreamEntity> mLiveStreamList;
	public CameraEntityList mCameraObj;
	private PropertyEntityList mPropertyList;
	public GridView menuGridView;
	private int resposecode = 0;
	/**
	 * Poll counter for a mode change: each tap resets it to 0, polling gives up at 30, and 35
	 * marks a change that has finished.
	 */
	private int refreshcount = 0;
	/**
	 * Index into the available-services list for the walk driven by messages 100 and 101.
	 */
	private int counterValue = 0;
	/**
	 * Index into the camera list for the sound-subscription walk driven by messages 103 and 105.
	 */
	private int counterValueTwo = 0;
	/**
	 * 1 while the manage-modes strip is open after a long press, 0 once it has been collapsed.
	 */
	private static int AnimationFlag;
	private Animation animSideDown;
	private Animation animSlideUp;
	private ProgressBar mProgressBarHome;
	private ProgressBar mProgressBarNight;
	private ProgressBar mProgressBarAway;
	private RelativeLayout mpanel;
	private RelativeLayout mProgressBar;
	private TextView txtManageMode, tvPropertyHeader;
	private String ZuoraCVRDays, cameraMode;
	private double Cost;
	public CustomGridViewAdapter customGridAdapter;
	private ArrayList<HomeScreenItem> gridArray;
	private Button mBtnAway, mBtnHome, mBtnNight;
	private RelativeLayout rlManageModes, rlPropertyDetails;
	public SubscriptionEntity mSoundSubscription;
	private List<String> sensorType;
	private boolean isPanelClicked;
	private ImageView imgPropertyIcon;
	private Animation animMoveDown, animMoveUp;
	/**
	 * isAlarmPanelOnline is set true when the panel reports offline, or when there is neither a
	 * panel list nor a camera service; while it is true the mode buttons only show a toast.
	 * isThroughServicecall marks data that came fresh from the fetch chain rather than from the
	 * cache.
	 */
	private Boolean isAlarmPanelOnline = false, isThroughServicecall = false;
	public static boolean isShow;
	/**
	 * True while a mode change is in flight or the property selector is open; while it is set,
	 * panel repaints and re-enabling of the buttons are skipped.
	 */
	private boolean isPanelTabClicked;
	public static boolean IsCancel = false, lockstatus = false;
	private DatabaseHandler db;
	private Context mContext;
	public AvailableServiceEntityList mAvailableServices;
	/**
	 * Workers for the panel, services and camera fetches. The handler cases read their cancel
	 * flags, so each field must hold a thread before any such case runs.
	 */
	private PanelAPIThread panelThread;
	private ServiceAPIThread serviceThread;
	private CameraAPIThread cameraThread;
	private String mTempDataHolder;
	/**
	 * Set to 1 when the first load finds no service at all and the Wi-Fi setup screen is opened.
	 */
	public static int serviceMsgFlag = 0;
	/**
	 * Refresh timer state. Values 0 to 99 count 100 ms ticks of message 108, 100 starts a full
	 * reload and resets to 0, and any value above 100 (105 is used) parks the timer. onResume
	 * turns a parked value into 90, so the reload follows about ten ticks later.
	 */
	public static int serviceRefresh = 0;
	public static int mrefreshCount = 0;
	/**
	 * Last known panel status: 0 to 2 for the modes, 99 when the panel reports offline.
	 */
	public static int mAlarmPanelStatus = 0;
	/**
	 * Feature flags that loadCachedData reads back from the cache. They decide which tiles
	 * arrangeHomeIcons shows and how a mode tap is routed. isExecuted is true while a fetch runs,
	 * and while it is true the refresh timer stops ticking.
	 */
	public static Boolean homeCameraService = false,
			homeDvrService = false,
			homeCamera = false,
			homeHub = false,
			homeHubService = false,
			homeLight = false,
			homeLock = false,
			homeThermostat = false,
			homePaidsubscription = false,
			homeSmartPlugs = false,
			isExecuted = false;
	public static boolean alreadyExecuted = false;
	public static Boolean isSingleSubscription = false;
	public static boolean isFirstTimeLoad = false;
	/**
	 * Answer of the per-property subscription call; message 101 copies a true value into
	 * isSingleSubscription.
	 */
	private Boolean singleOndemad = false;
	/**
	 * Last status line that showPanelStatus put in the header.
	 */
	private String panelStatusText = "";

	/**
	 * Sets up the layout, records this instance as the live home screen and builds the handler
	 * whose cases form the load chain; initActivity then binds views and listeners. Loading itself
	 * starts in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homescrn);
		HomeViewActivity.HomeviewMode = 0;
		// alreadyExecuted stays true until the first run of message 0 clears it. isShow set to
		// false lets that first run show the no-service prompts.
		alreadyExecuted = true;
		isShow = false;
		mContext = HomeActivity.this;
		synchronized (MainController.class) {
			mHomeActivity = this;
		}
		sensorType = new ArrayList<>();
		gridArray = new ArrayList<>();
		db = new DatabaseHandler(this);
		// The Handler constructor without a Looper uses the current thread's looper, which here is
		// the main thread, so the UI calls in these cases are made on that thread.
		mhdlrHome = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message _msg) {
				final Message msg = _msg;
	
				switch (msg.what) {
				// Last step of a load chain. On the first completion per instance it prompts when
				// services are missing. In every run it then enables the grid and buttons, clears
				// isExecuted and hands control back to the refresh timer through 108.
				case 0:					
					// Cases that check these flags drop the message once the property selector has
					// cancelled the three threads. They dereference all three fields, so
					// getPanelStatus, checkAvailableServices and message 107 (which sets
					// cameraThread) must each have run before these messages arrive.
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					if (!isShow) {
						isShow = true;
						alreadyExecuted = false;
						// With no camera service and no hub flag at all, the user is sent to the
						// Wi-Fi setup screen.
						if (homeCameraService || homeHub || homeHubService) {
						} else {
							serviceMsgFlag = 1;
							((MainController) getParent()).disableSelection(11);
							((MainController) getParent()).closeMenuAndStartIntent(QRCodeWifi.class.toString(), false);
						}
						// With neither the camera service nor the hub service, a no-service alert
						// is also shown.
						if (homeCameraService || homeHubService) {
						} else {
							loadAlertMessage(getResources().getString(R.string.InformationAlert), getResources().getString(R.string.noservice));
						}
						// Forcing 100 here makes the 108 sent below start a second full reload at
						// once. Example: a first load with serviceRefresh 0 ends here, the value
						// becomes 100, and 108 then resets it to 0 and calls getPanelStatus(0).
						if (serviceRefresh == 105 || serviceRefresh == 0) {
							serviceRefresh = 100;
						}
					}
					enableGridMenuicons();
					arrangeHomeIcons();
					if (!isPanelTabClicked) {
						enableControls();
						setClickEffects();
					}

					isExecuted = false;
					mProgressBar.setVisibility(View.GONE);
					mhdlrHome.sendEmptyMessage(108);
					break;
	
				// Re-enables the mode buttons unless a change is in flight.
				case 1:
					if (!isPanelTabClicked) {
						enableControls();
					}
					break;
				// Reached on HTTP 401. Clears the session singleton and the sign-in flags, then
				// opens the login screen with NEW_TASK and CLEAR_TASK and finishes this screen.
				case 2:
					isPanelTabClicked = false;
					UIControls.showToast(getResources().getString(R.string.InvalidUsername),mContext);
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					break;
				// Shows the panel controls for the security subscription and repaints them. When
				// isAlarmPanelOnline is set, the buttons get plain backgrounds; otherwise the
				// cached status is drawn.
				case 3:
					FactoryClass.WhichSubscriptionID = FactoryClass.SecuritySubID;
					HomeViewActivity.HomeviewMode = 0;
					arrangeHomeIcons();
					((MainController) getParent()).setHomeIcon();
					mpanel.setVisibility(View.VISIBLE);
					mBtnAway.setVisibility(View.VISIBLE);
					mBtnHome.setVisibility(View.VISIBLE);
					mBtnNight.setVisibility(View.VISIBLE);
					enableControls();
					enableGridMenuicons();
					if (isAlarmPanelOnline) {
						disableButtonBg();
					} else {
						updateAlarms();
						setClickEffects();
					}
					mProgressBar.setVisibility(View.GONE);
					mProgressBarHome.setVisibility(View.GONE);
					mProgressBarAway.setVisibility(View.GONE);
					mProgressBarNight.setVisibility(View.GONE);
					break;
				// When a hub is already known, the property fetch is skipped and the chain goes
				// straight to the panel sequence and the zones (6).
				case 4:					
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					if (FactoryClass.isHubavailable) {
						mhdlrHome.sendEmptyMessage(6);
					} else {
						getPropertyDetails();
					}
					break;
				// The zones have loaded: device-type flags are derived from them, and the result
				// is then handled as fresh data (56).
				case 5:					
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					serviceAvailable();
					isThroughServicecall = true;
					mhdlrHome.sendEmptyMessage(56);
					break;
				// The panel sequence is taken only while the workers are live and a panel list
				// exists. Zones are fetched in every case, and getZoneDetails always answers with
				// 5.
				case 6:
					if (!panelThread.panelisCanceled && !serviceThread.serviceisCanceled && !cameraThread.cameraisCanceled
							&& mAlarmPanelList != null) {
						setPanelSeq();
					}
					getZoneDetails();
					break;
				case 7:
					mProgressBar.setVisibility(View.GONE);
					break;
				// Poll step after a mode change. It works like message 10 but does not refresh the
				// cache. Each call counts one poll, and at 30 polls it gives up through 98.
				case 8:
					if (refreshcount < 30) {
						refreshcount = refreshcount + 1;
						// The target mode has been reached: its status line is shown, then the
						// buttons and spinners are restored and the change is marked done with
						// refreshcount 35.
						if (mAlarmPanelStatus == CURRENT_PANEL_MODE) {
							switch (CURRENT_PANEL_MODE) {
							case HOME:
								showPanelStatus(getResources().getString(R.string.homemodeactive));
								break;
							case NIGHT:
								showPanelStatus(getResources().getString(R.string.nightmodeactive));
								break;
							case AWAY:
								showPanelStatus(getResources().getString(R.string.propertysecured));
								break;
							default:
								break;
							}
							// Holds the handler's thread for up to one second before the final
							// state is applied; no notify call in this class ends the wait early.
							synchronized (this) {
								try {
									wait(1000);
								} catch (InterruptedException e) {
									FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
								}
							}
							isPanelTabClicked = false;
							updatePanelState(CURRENT_PANEL_MODE);
							enableControls();
							setClickEffects();
							mProgressBar.setVisibility(View.GONE);
							mProgressBarHome.setVisibility(View.GONE);
							mProgressBarAway.setVisibility(View.GONE);
							mProgressBarNight.setVisibility(View.GONE);
							refreshcount = 35;
							isPanelClicked = false;
							break;
						} else if (!FactoryClass.isHomeFlag) {
							WaitForRefresh();
							break;
						}
					} else {
						refreshcount = 35;
						isPanelClicked = false;
						isPanelTabClicked = false;
						mhdlrHome.sendEmptyMessage(98);
						break;
					}
					break;
				// Fetches the panel list again with value 1, so the answer comes back as 10, or as
				// 57 when no list arrives.
				case 9:
					getPanelStatus(1);
					break;
				// Poll step after a mode change: refreshes the hub values and the cache from the
				// panel list just fetched, then compares. Worked example: a tap sets refreshcount
				// to 0, and each answer that does not match adds one and waits a second. After the
				// thirtieth such answer the next 10 goes to 98, about half a minute in all.
				case 10:
					setHubValues();
					enableCachingData();
					loadCachedData();
					if (refreshcount < 30) {
						refreshcount = refreshcount + 1;
						if (mAlarmPanelStatus == CURRENT_PANEL_MODE) {
							switch (CURRENT_PANEL_MODE) {
							case HOME:
								showPanelStatus(getResources().getString(R.string.homemodeactive));
								break;
							case NIGHT:
								showPanelStatus(getResources().getString(R.string.nightmodeactive));
								break;
							case AWAY:
								showPanelStatus(getResources().getString(R.string.propertysecured));
								break;
							default:
								break;

							}
							synchronized (this) {
								try {
									wait(1000);
								} catch (InterruptedException e) {
									FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
								}
							}
							isPanelTabClicked = false;
							updatePanelState(CURRENT_PANEL_MODE);
							enableControls();
							setClickEffects();
							mProgressBar.setVisibility(View.GONE);
							mProgressBarHome.setVisibility(View.GONE);
							mProgressBarAway.setVisibility(View.GONE);
							mProgressBarNight.setVisibility(View.GONE);
							refreshcount = 35;
							isPanelClicked = false;
							// Clearing serviceRefresh and fetching with value 0 reruns the whole
							// load chain with the new mode in place.
							serviceRefresh = 0;
							getPanelStatus(0);
							break;
						} else if (!FactoryClass.isHomeFlag) {
							WaitForRefresh();
							break;
						}
					} else {
						refreshcount = 35;
						isPanelClicked = false;
						isPanelTabClicked = false;
						mhdlrHome.sendEmptyMessage(98);
						break;
					}
					break;
				// Restores the buttons unless a change is in flight, and hides the main spinner.
				case 16:
					if (!isPanelTabClicked) {
						setClickEffects();
						enableControls();
					}
					mProgressBar.setVisibility(View.GONE);
					break;
	
				// Enters the load chain at the hub check (4).
				case 19:
					mhdlrHome.sendEmptyMessage(4);
					break;
	
				// The camera steps are done; the available services are fetched next.
				case 20:
					checkAvailableServices();
					isFirstTimeLoad = true;
					break;
	
				case 52:
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					// When panel or property data is present, the hub and mode values are
					// refreshed before anything is cached.
					if (mAlarmPanelList != null || mPropertyList != null) {
						setHubValues();
					}
					// isThroughServicecall together with isExecuted false (as set by message 56)
					// means fresh data came back from the chain, so it is cached first and the
					// chain continues through 53. Fresh data is cached too while another request
					// runs if nothing is cached yet for this property, as on the first load.
					// Otherwise the screen is rendered from what is already cached (55).
					if (isThroughServicecall && (!isExecuted || db.getPropertyCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()) == 0)) {
						enableCachingData();
						mhdlrHome.sendEmptyMessage(53);
					} else {
						mhdlrHome.sendEmptyMessage(55);
					}
					break;
	
				// Reads the fresh values back from the cache so the home* flags match what was
				// stored, then paints (54).
				case 53:
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					isThroughServicecall = false;
					loadCachedData();
					mhdlrHome.sendEmptyMessage(54);
					break;
	
				// Paints the mode buttons and the menu icon, then ends the load through 0.
				case 54:
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					if (!isPanelTabClicked) {
						updatePanelState(mAlarmPanelStatus);
						setClickEffects();
					}
					((MainController) getParent()).setHomeIcon();
					mhdlrHome.sendEmptyMessage(0);
					break;
	
				// Paints entirely from the cached flags. When no request is running and the timer
				// is at 0 or parked, it also starts a live fetch with getPanelStatus(0), provided
				// the network is up.
				case 55:
					loadCachedData();
					if (!isPanelTabClicked) {
						updatePanelState(mAlarmPanelStatus);
						setClickEffects();
					}
					arrangeHomeIcons();
					((MainController) getParent()).setHomeIcon();
					mProgressBar.setVisibility(View.GONE);
					if (!isPanelTabClicked) {
						enableControls();
						setClickEffects();
					}
					enableGridMenuicons();
					if ((!isExecuted && serviceRefresh == 0) || (!isExecuted && serviceRefresh > 100)) {
						if(((MainController) getParent()).isNetworkAvailable()) {
							getPanelStatus(0);
						}
					}
					break;
				// Entry after the services or zones step: clears isExecuted and marks the data as
				// fresh, so 52 caches it.
				case 56:					
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					isExecuted = false;
					isThroughServicecall = true;
					mhdlrHome.sendEmptyMessage(52);
					break;
				case 57:
					getPropertyDetailsAfterPut();//Reloads property details when no panel list came back after a mode change.
					break;
				// The mode change failed or timed out. Unless the user is signing out, it warns,
				// repaints the last known status and reloads everything.
				case 98:
					isPanelTabClicked = false;
					enableGridMenuicons();
					enableControls();
						if (!FactoryClass.isSignout) {
							loadAlertMessage(getResources().getString(R.string.InformationAlert), getResources().getString(R.string.CheckPanelConnection));
							updatePanelState(mAlarmPanelStatus);
							setClickEffects();
							mProgressBar.setVisibility(View.GONE);
							mProgressBarHome.setVisibility(View.GONE);
							mProgressBarAway.setVisibility(View.GONE);
							mProgressBarNight.setVisibility(View.GONE);
							serviceRefresh = 0;
							getPanelStatus(0);						
					}
					break;
				// Error path; a stack trace passed in msg.obj is logged. With a network, the
				// user's whole cache is deleted, so the next resume does a full load. Without a
				// network, the screen falls back to cached data through 150.
				case 99:
					try {
						String stacktrace = (String) msg.obj;
						if (!TextUtils.isEmpty(stacktrace))
							FactoryClass.getInstance().logExceptionToCrashlytics(mContext, stacktrace);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (((MainController) getParent()).isNetworkAvailable()) {
						db.deleteAllTables(FactoryClass.getUserName());
						enableControls();
						isPanelTabClicked = false;
						enableGridMenuicons();
						if (!FactoryClass.isSignout) {
							if (!WifiSmartPlugActivity.isWifiPlugScrnactive) {
								UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),mContext);
							}
							mProgressBar.setVisibility(View.GONE);
						}
						// Restarts the refresh timer only when it was idle or parked; a count in
						// progress is left alone.
						if (serviceRefresh == 105 || serviceRefresh == 0) {
							serviceRefresh = 0;
							mhdlrHome.sendEmptyMessage(108);
						}
					} else {
						mhdlrHome.sendEmptyMessage(150);
					}

					break;
				// One step of the walk over available services. It handles entry counterValue or,
				// once the walk is done, makes the view subscription current and moves on to 4. An
				// empty service list also clears the camera, hub-service and hub flags.
				case 100:
					if (panelThread.panelisCanceled || serviceThread.serviceisCanceled || cameraThread.cameraisCanceled) {
						return false;
					}
					if (mAvailableServices.mAvailableServiceList != null && counterValue < mAvailableServices.mAvailableServiceList.size()) {
						loadSubscription( counterValue);//This API is for Subscription
					} else {
						counterValue = 0;
						FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;					
						mhdlrHome.sendEmptyMessage(4);
					}
					if(mAvailableServices!=null){
						if(mAvailableServices.mAvailableServiceList!=null && mAvailableServices.mAvailableServiceList.size()==0){
						FactoryClass.cameraserviceAvailable = false;
						FactoryClass.hubserviceAvailable = false;
						FactoryClass.isHubavailable = false;
					}
				} 
					break;
				// Counts the entry just handled and goes on to the next one.
				case 101:
					if (singleOndemad == true ) {
						isSingleSubscription = true;
					}
					counterValue = counterValue + 1;
					mhdlrHome.sendEmptyMessage(100);
					break;
	
				// Repaints the buttons for the requested mode while a tap is being handled, and
				// for the known status otherwise.
				case 102:
					if (isPanelClicked) {
						if (!isPanelTabClicked) {
							updatePanelState(CURRENT_PANEL_MODE);
							setClickEffects();
						}
					} else {
						if (!isPanelTabClicked) {
							updatePanelState(mAlarmPanelStatus);
							setClickEffects();
						}
					}
					break;
				// One step of the walk over cameras. When there are cameras, the list is published
				// to MainController and each camera's sound subscription is fetched in turn, with
				// 105 moving to the next camera. After the last one, the streams are started only
				// on the first run, and both paths end at 20. With no cameras, the camera flag is
				// cleared and 20 follows. When the camera object or its list is null, no message
				// follows.
				case 103:
					if (mCameraObj != null  && mCameraObj.cameraList != null) {
						if (mCameraObj.cameraList != null && mCameraObj.cameraList.size() > 0) {
							FactoryClass.isCameraAvailable = true;
							MainController.mCameraList = mCameraObj.cameraList;
							
							if (counterValueTwo < mCameraObj.cameraList.size()) {
								getSoundSubscription( counterValueTwo);
							} else {
								counterValueTwo = 0;
								if (!MainController.isExecutedAtFirstTym) {
									initCameraStream(mCameraObj.cameraList);//This API is for Stream for all camera
								} else {
									mhdlrHome.sendEmptyMessage(20);
								}
							}
						} else {
							FactoryClass.isCameraAvailable = false;
							counterValueTwo = 0;
							mhdlrHome.sendEmptyMessage(20);
						}
					}
					break;
				// Marks the data as fresh and enters the chain at 4.
				case 104:
					isThroughServicecall = true;
					mhdlrHome.sendEmptyMessage(4);
					break;
	
				// Counts the camera just handled and goes on to the next one.
				case 105:
					counterValueTwo = counterValueTwo + 1;
					mhdlrHome.sendEmptyMessage(103);
					break;
	
				case 106:
					checkAvailableServices();
					break;
	
				case 107:
					if (!isPanelTabClicked) {
						updatePanelState(mAlarmPanelStatus);
						setClickEffects();
					}
					counterValueTwo = 0;
					if (FactoryClass.mIsPermittedToViewCameras) {
						getCameraList();//This API is for all camera
					} else {
						// The chain's cases read this thread's cancel flag, so an unstarted one
						// stands for the skipped camera fetch.
						cameraThread = new CameraAPIThread();
						mhdlrHome.sendEmptyMessage(20);
					}
					break;
	
				// Example: starting from 0, 100 ticks of about 100 ms each reach 100, so while
				// nothing runs a full reload starts about every ten seconds. While isExecuted is
				// true a tick sends nothing, and the timer stands still until another 108 arrives
				// from message 0, message 99 or onResume.
				case 108:
					if (serviceRefresh < 100 && !isExecuted) {
						serviceRefresh = serviceRefresh + 1;
						serviceRefresh();
					} else if (serviceRefresh == 100) {
						serviceRefresh = 0;
						isFirstTimeLoad = true;
						if(((MainController) getParent()).isNetworkAvailable()){
						getPanelStatus(0);
						}
					} else if (serviceRefresh > 100) {
						serviceRefresh = 105;
					}
					break;
	
				// Offline fallback: unless the user is signing out, it shows a message, hides the
				// spinners and paints the screen from the cache.
				case 150:
					if (!FactoryClass.isSignout) {
						UIControls.showToast(getResources().getString(R.string.internetconnection),mContext);
						mProgressBar.setVisibility(View.GONE);
						mProgressBarHome.setVisibility(View.GONE);
						mProgressBarAway.setVisibility(View.GONE);
						mProgressBarNight.setVisibility(View.GONE);
						loadCachedData();
						arrangeHomeIcons();
						enableGridMenuicons();
						((MainController) getParent()).setHomeIcon();
					}

					break;
				}
				return false;
			}

		});		
		initActivity();
	}

	//This is for Subscription API
	private void loadSubscription(final int index) {
		// Reads entry index of the available-services list. A null or empty ZuoraCVRDays counts
		// as 0; any other value must parse as an integer.
		double Cost2 = mAvailableServices.mAvailableServiceList.get(index).Cost;
		int SubscriptionType = mAvailableServices.mAvailableServiceList.get(index).SubscriptionType;
		int SubscriptionID = mAvailableServices.mAvailableServiceList.get(index).SubscriptionID;
		int SubscriptionLinkID = mAvailableServices.mAvailableServiceList.get(index).SubscriptionLinkID;		
		int ZuoraCVRDays = TextUtils.isEmpty(mAvailableServices.mAvailableServiceList.get(index).ZuoraCVRDays) ? 0 : Integer.parseInt(mAvailableServices.mAvailableServiceList.get(index).ZuoraCVRDays);		
		// Type 3 becomes the camera (view) subscription when it has a cost, or when it is free
		// with 0 CVR days; both cases send 101 to move to the next entry. Type 1 becomes the
		// security subscription. Only a free one clears Paidsubscription, and the walk continues
		// once loadSingleSubscription sends 101. Any other entry is passed over with 101.
		if (SubscriptionType == 3 && Cost2 >0) {
			FactoryClass.cameraserviceAvailable = true;			
			FactoryClass.ViewSubID = SubscriptionID;
			FactoryClass.SubscriptionLinkID = SubscriptionLinkID;
			mhdlrHome.sendEmptyMessage(101);
		}else if(SubscriptionType == 3 && Cost2 ==0 && ZuoraCVRDays ==0){
			FactoryClass.cameraserviceAvailable = true;			
			FactoryClass.ViewSubID = SubscriptionID;
			FactoryClass.SubscriptionLinkID = SubscriptionLinkID;
			mhdlrHome.sendEmptyMessage(101);
		}
		
		else if (SubscriptionType == 1) {
		if(Cost2 == 0){
				FactoryClass.Paidsubscription = false;
				FactoryClass.hubserviceAvailable = true;
				FactoryClass.SecuritySubID = SubscriptionID;
				FactoryClass.SubscriptionLinkID = SubscriptionLinkID;
			}else if(Cost2 > 0){
				FactoryClass.hubserviceAvailable = true;
				FactoryClass.SecuritySubID = SubscriptionID;
				FactoryClass.SubscriptionLinkID = SubscriptionLinkID;
			}
			// The walk resumes only when the thread started by loadSingleSubscription sends 101.
			// Without a network it sends 150 instead and the walk stops there.
			loadSingleSubscription();
		} else {
			mhdlrHome.sendEmptyMessage(101);
		}
	}

	
	/**
	 * Same property fetch as getPropertyDetails, but it answers with 10, the poll step, instead of
	 * 6. On a worker thread it reads the selected property's camera-only status into
	 * CAMERA_PANEL_MODE. An unknown status leaves the mode unchanged, and a null status throws in
	 * the switch and ends in 99. An empty or missing list also ends in 99.
	 */
	public void getPropertyDetailsAfterPut() {
		if (((MainController) getParent()).isNetworkAvailable()) {
		isExecuted = true;
			new Thread() {
				public void run() {
					int listSize = 0;
					int listCounter = 0;
					try {
						mPropertyList = FactoryClass.getInstance().getPropertiesGSON();
						if (mPropertyList != null && mPropertyList.listEntity != null) {
							listSize = mPropertyList.listEntity.size();
							if (listSize > 0) {
								for (listCounter = 0; listCounter < listSize; listCounter++) {
									if (FactoryClass.getWhichPropertySelected().equals(mPropertyList.listEntity.get(listCounter).PropertyID)) {
										cameraMode = mPropertyList.listEntity.get(listCounter).CameraOnlyStatus;										
										switch (cameraMode) {
										case "Home":////Mode home
											CAMERA_PANEL_MODE = 0;
											break;
										case "Away":////Mode away
											CAMERA_PANEL_MODE = 2;
											break;
										case "Night":////Mode night
											CAMERA_PANEL_MODE = 1;
											break;
										default:
											break;
										}
										break;
									}
								}
								// 10 is sent even when no property matches the selection;
								// CAMERA_PANEL_MODE then keeps its old value.
								mhdlrHome.sendEmptyMessage(10);
							} else {
								mhdlrHome.sendEmptyMessage(99);
							}
						} else {
							mhdlrHome.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
				}
			}.start();
		}else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * Fetches the panel list on a PanelAPIThread that becomes panelThread, whose cancel flag the
	 * handler cases read. value 0 is the load path and always continues with 107, with or without
	 * a list. Any other value is the poll path: it answers 10 with a list and 57 without one.
	 */
	public void getPanelStatus(final int value) {
		isExecuted = true;
		panelThread = new PanelAPIThread() {
			public void run() {
				try {
					// The cancel flag is read once, before the request. A cancel set later does
					// not stop this thread; it only stops the handler cases that read the flag.
					if (!panelisCanceled) {
						mAlarmPanelList = FactoryClass.getInstance().getAlarmPanelGSON();
						if (mAlarmPanelList != null) {
							if (value == 0) {
								mhdlrHome.sendEmptyMessage(107);
							} else {
								mhdlrHome.sendEmptyMessage(10);
							}
						} else {
							if (value == 0) {
								mhdlrHome.sendEmptyMessage(107);
							} else {
								mhdlrHome.sendEmptyMessage(57);
							}
						}
					}
				} catch (Exception e) {
					// The error is reported only when no list from an earlier call is held;
					// otherwise nothing is sent and this chain ends here.
					if (mAlarmPanelList == null) {
						FactoryClass.isHubavailable = false;
						isAlarmPanelOnline = false;
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
				}
			}
		};
		panelThread.start();
	}
	
	/**
	 * Asks whether the selected property has a single subscription for the security subscription
	 * that loadSubscription picked, stores the answer in singleOndemad and continues the service
	 * walk with 101.
	 */
	private void loadSingleSubscription() {
		if(((MainController) getParent()).isNetworkAvailable()){
		isExecuted = true;
			new Thread() {
				public void run() {
					try {
							singleOndemad = FactoryClass.getInstance().getSingleSubscriptionGSON(FactoryClass.getWhichPropertySelected(), FactoryClass.SecuritySubID);
							mhdlrHome.sendEmptyMessage(101);
						} catch (Exception e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
				}
			}.start();
		}else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * Fetches the cameras on a CameraAPIThread stored in cameraThread. While signing out the
	 * request is skipped, and any camera object left from an earlier load is used instead. A
	 * non-null result goes to 103 and a null one to 20.
	 */
	protected void getCameraList() {
		isExecuted = true;
		cameraThread = new CameraAPIThread() {
			public void run() {
				try {
					if (!cameraisCanceled) {
						if (!FactoryClass.isSignout) {
						mCameraObj = FactoryClass.getInstance().getCameraListGSON(FactoryClass.getWhichPropertySelected());
						}
							if (mCameraObj != null) {
								mhdlrHome.sendEmptyMessage(103);							
							} else {
								mhdlrHome.sendEmptyMessage(20);
							}
					}
				} catch (Exception e) {
					mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
				}
			}
		};
		cameraThread.start();

	}

	/**
	 * Fetches the subscription of camera index and sets that camera's TypeofSubscription to 1 when
	 * the subscription costs nothing and its day count is empty or "0". In both cases 105 moves to
	 * the next camera. The day count and the cost are written to instance fields that any running
	 * fetch may overwrite.
	 */
	private void getSoundSubscription(final int index) {
		if(((MainController) getParent()).isNetworkAvailable()){
		isExecuted = true;
		new Thread() {
			public void run() {

				try {
					mSoundSubscription = FactoryClass.getInstance().getSubscriptionGSON(mCameraObj.cameraList.get(index).DeviceSeq);					
					if (mSoundSubscription != null) {
						ZuoraCVRDays = mSoundSubscription.ZuoraCVRDays;
						Cost = mSoundSubscription.Cost;
						if (Cost == 0) {
							if (TextUtils.isEmpty(ZuoraCVRDays) || ZuoraCVRDays.equals("0")) {
								mCameraObj.cameraList.get(index).TypeofSubscription = 1;								
							}
						}
					}
					mhdlrHome.sendEmptyMessage(105);
				} catch (Exception e) {
					mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
				}
			}
		}.start();
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}
	
	/**
	 * Starts one stream request per camera, each on its own thread, and sends 20 without waiting
	 * for them. mLiveStreamList is replaced with a new empty synchronized list first, and results
	 * fill it as they arrive.
	 */
	private void initCameraStream (final List<CameraElementEntity> cameraList) {
		try {
			if (cameraList != null && !cameraList.isEmpty()) {
				mLiveStreamList = Collections.synchronizedList(new ArrayList<StreamEntity>());
				for (CameraElementEntity cameraElementEntity : cameraList) {
					startStream(cameraElementEntity.DeviceSeq);
				}
			}

			// 20 is sent at once, so the services load while the stream answers are still
			// arriving.
			mhdlrHome.sendEmptyMessage(20);
		} catch (Exception e) {
			mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
		}
	}

	/**
	 * Requests a stream for one camera on its own thread and stores the answer in mLiveStreamList:
	 * it replaces any entry with the same DeviceSeq and is appended otherwise. A 401 error code
	 * goes to the error path, 99.
	 */
	public void startStream(final String deviceseq) {
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						if (!FactoryClass.isSignout) {
							StreamEntity mStreamEntity = FactoryClass.getInstance().initiateCameraStream(deviceseq);
							if (mStreamEntity != null) {
								if (mStreamEntity.errorCode == 401) {
									mhdlrHome.sendEmptyMessage(99);
								} else {									
									if (mLiveStreamList != null) {
										// An answer with no DeviceSeq is appended without looking
										// for a match.
										if (!mLiveStreamList.isEmpty() && mStreamEntity.DeviceSeq != null) {
											boolean isStreamReplaced = false;
											// Every entry with the same DeviceSeq is replaced, not
											// just the first one.
											for (int i = 0; i < mLiveStreamList.size(); i++) {
												if (mLiveStreamList.get(i).DeviceSeq != null && mLiveStreamList.get(i).DeviceSeq.equals(mStreamEntity.DeviceSeq)) {
													mLiveStreamList.set(i, mStreamEntity);
													isStreamReplaced = true;
												}
											}
											if (!isStreamReplaced) {
												mLiveStreamList.add(mStreamEntity);
											}
										} else {
											mLiveStreamList.add(mStreamEntity);
										}
									}
								}
							}
						}
					} catch (Exception e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
				}
			}.start();
		}else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}
	
	/**
	 * Loads the zones of the panel chosen by setPanelSeq. Without a panel sequence id, or after an
	 * error, the previous zone list is kept. Either way 5 follows, so a failed zone fetch does not
	 * stop the chain.
	 */
	private void getZoneDetails() {
		if(((MainController) getParent()).isNetworkAvailable()){
		isExecuted = true;
			new Thread() {
				public void run() {
					try {
						if (FactoryClass.PanelDeviceSeqId != null) {
							mZoneList = FactoryClass.getInstance().getZoneDetailsGSON(FactoryClass.PanelDeviceSeqId);
						}						
						mhdlrHome.sendEmptyMessage(5);
					} catch (Exception e) {		
						mhdlrHome.sendEmptyMessage(5);
					}
				}
			}.start();
		}else {
			mhdlrHome.sendEmptyMessage(150);
		}

	}

	/**
	 * Mode change for cameras without a panel: sends the requested mode through setCameraMotion on
	 * a worker thread. 200 or 201 starts polling through 9, 401 signs the user out through 2, and
	 * any other code goes to 99.
	 */
	private void enableMotionDetection() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			disableControls();
			new Thread() {
				public void run() {
					try {
						resposecode = FactoryClass.getInstance().setCameraMotion(true, CURRENT_PANEL_MODE);

						if (resposecode == 200 || resposecode == 201) {
							mhdlrHome.sendEmptyMessage(9);

						} else if (resposecode == 401) {
							mhdlrHome.sendEmptyMessage(2);
						} else {
							mhdlrHome.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
				}
			}.start();
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * Mode change for the panel. The answers are handled as in enableMotionDetection, but the
	 * refresh timer is parked at 105 first, so timer ticks stop while the panel changes.
	 */
	private void putAlarmStatus() {

		if (((MainController) getParent()).isNetworkAvailable()) {
			disableControls();
			serviceRefresh = 105;
			new Thread() {
				public void run() {
					try {
						resposecode = FactoryClass.getInstance().changePanelStatus(CURRENT_PANEL_MODE, true);
						if (resposecode == 200 || resposecode == 201) {							
							mhdlrHome.sendEmptyMessage(9);
						} else if (resposecode == 401) {
							mhdlrHome.sendEmptyMessage(2);
						} else {
							mhdlrHome.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
				}
			}.start();
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}

	}

	/**
	 * Fetches all properties and reads the selected one's camera-only status. "Home" gives 0,
	 * "Night" 1 and "Away" 2, so CAMERA_PANEL_MODE uses the same mode codes. It continues with 6.
	 * An empty or missing list, an exception or a null selected id ends in 99.
	 */
	public void getPropertyDetails() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			isExecuted = true;
			new Thread() {
				public void run() {
					int listSize = 0;
					int listCounter = 0;
					try {
						mPropertyList = FactoryClass.getInstance().getPropertiesGSON();
						if (mPropertyList != null && mPropertyList.listEntity != null) {
							listSize = mPropertyList.listEntity.size();
							if (listSize > 0) {
								for (listCounter = 0; listCounter < listSize; listCounter++) {
									if (FactoryClass.getWhichPropertySelected().equals(mPropertyList.listEntity.get(listCounter).PropertyID)) {
										cameraMode = mPropertyList.listEntity.get(listCounter).CameraOnlyStatus;
										
										switch (cameraMode) {
										case "Home":////Mode home
											CAMERA_PANEL_MODE = 0;
											break;
										case "Away":////Mode away
											CAMERA_PANEL_MODE = 2;
											break;
										case "Night":////Mode night
											CAMERA_PANEL_MODE = 1;
											break;
										default:
											break;
										}
										break;
									}
								}
								// 6 follows even when the selected property is not in the list.
								mhdlrHome.sendEmptyMessage(6);
							} else {
								mhdlrHome.sendEmptyMessage(99);
							}
						} else {
							mhdlrHome.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
				}
			}.start();
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * Waits about one second on its own thread, then sends 9 to poll again. An interrupt also
	 * reports 99, and 9 is still sent afterwards.
	 */
	protected void WaitForRefresh() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						synchronized (this) {
							wait(1000);
						}
					} catch (InterruptedException e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
					mhdlrHome.sendEmptyMessage(9);
				}
			}.start();
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * One timer tick: waits about 100 ms on a worker thread, then sends 108. Without a network it
	 * sends 150, and the timer stays still until the next 108.
	 */
	protected void serviceRefresh() {
		isFirstTimeLoad = true;
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						synchronized (this) {
							wait(100);
						}
					} catch (InterruptedException e) {
						mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
					}
					mhdlrHome.sendEmptyMessage(108);
				}
			}.start();
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * Collects the zones' sensor type codes and sets each device flag when any zone carries its
	 * code; with no zones, all four flags become false. enableCachingData stores these flags
	 * later.
	 */
	private void serviceAvailable() {
		isExecuted = true;
		try {
			sensorType.clear();
			if (mZoneList != null && mZoneList.size() > 0) {
				for (ZonesEntity zonesEntity : mZoneList) {
					sensorType.add(zonesEntity.SensorType);
				}
			}
			FactoryClass.thermostatAvailable = sensorType.contains("26");
			FactoryClass.lockAvailable = sensorType.contains("141");
			FactoryClass.smartPlugAvailable = sensorType.contains("46");
			FactoryClass.lightAvailable = sensorType.contains("3000");

		} catch (Exception e) {
			mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
		}
	}

	/**
	 * Reads the cached row for the selected property and user into the home* flags. The values are
	 * stored as strings, so Boolean.valueOf gives true only for "true" in any letter case and
	 * false for a missing value. homeThermostat is always false here. A missing panel status gives
	 * HOME, and a status that is not a number throws and ends in 99.
	 */
	private void loadCachedData() {
		CacheEntity cacheEntity;
		try {
			cacheEntity = db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName());
			homeCameraService = Boolean.valueOf(cacheEntity.cameraService);
			homeCamera = Boolean.valueOf(cacheEntity.camera);
			homePaidsubscription = Boolean.valueOf(cacheEntity.paidSubscription);
			homeHubService = Boolean.valueOf(cacheEntity.hubServiceEnabled);
			homeHub = Boolean.valueOf(cacheEntity.hubEnabled);
			homeLight = Boolean.valueOf(cacheEntity.lights);
			homeLock = Boolean.valueOf(cacheEntity.locks);
			homeThermostat = false;
			homeSmartPlugs = Boolean.valueOf(cacheEntity.smartPlug);
			isSingleSubscription = Boolean.valueOf(cacheEntity.singleSubscription);
			homeDvrService = Boolean.valueOf(cacheEntity.dvrAvailable);
			if (cacheEntity.panelStatus != null) {
				mAlarmPanelStatus = Integer.valueOf(cacheEntity.panelStatus);

			} else {
				mAlarmPanelStatus = HOME;
			}
		} catch (Exception e) {
			mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
		}
	}

	/**
	 * Writes the current FactoryClass flags as one cache row for the selected property and user,
	 * then stores the camera list, sound subscription and available services as JSON rows. An
	 * existing row is updated. When no row exists for this property, all of the user's tables are
	 * deleted first, so the cache holds one property per user at a time. Any error ends in 99.
	 */
	public void enableCachingData() {
		try {
			CacheEntity cacheEntity = new CacheEntity();
			CacheTableEntity jsonEntity;
			int isAvailable;
			cacheEntity.user = FactoryClass.getUserName();
			// Apostrophes are stripped from the property name before it is stored; a null name
			// throws and ends in 99.
			cacheEntity.propertyName = FactoryClass.propertyName.replaceAll("'", "");
			cacheEntity.propertyId = FactoryClass.getWhichPropertySelected();
			cacheEntity.thermostat = String.valueOf(FactoryClass.thermostatAvailable);
			cacheEntity.locks = String.valueOf(FactoryClass.lockAvailable);
			cacheEntity.lights = String.valueOf(FactoryClass.lightAvailable);
			cacheEntity.smartPlug = String.valueOf(FactoryClass.smartPlugAvailable);
			cacheEntity.camera = String.valueOf(FactoryClass.isCameraAvailable);
			cacheEntity.cameraService = String.valueOf(FactoryClass.cameraserviceAvailable);
			cacheEntity.hubEnabled = String.valueOf(FactoryClass.isHubavailable);
			cacheEntity.hubServiceEnabled = String.valueOf(FactoryClass.hubserviceAvailable);
			cacheEntity.paidSubscription = String.valueOf(FactoryClass.Paidsubscription);
			cacheEntity.isPanelOffline = String.valueOf(FactoryClass.isPanelOffline);
			cacheEntity.panelStatus = String.valueOf(HomeActivity.mAlarmPanelStatus);
			cacheEntity.singleSubscription = String.valueOf(isSingleSubscription);
			cacheEntity.subscriptionId = String.valueOf(FactoryClass.WhichSubscriptionID);
			cacheEntity.subscriptionLinkId = String.valueOf(FactoryClass.SubscriptionLinkID);
			cacheEntity.dvrAvailable = String.valueOf(FactoryClass.isDVRavailable);
			cacheEntity.garageDoorAvailable = String.valueOf(MySettingsMainActivity.isChamberlainAvailableCached);
			isAvailable = db.getPropertyCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName());
			if (isAvailable > 0) {
				db.updateCache(cacheEntity);
			} else {
				db.deleteAllTables(FactoryClass.getUserName());
				db.addFlags(cacheEntity);
			}
			
			// Cameras are cached only on the first pass after MainController.isExecutedAtFirstTym
			// has been cleared. The flag is set before the work, so a later pass skips it even if
			// this one fails.
			if (MainController.mCameraList != null && !MainController.isExecutedAtFirstTym) {
				MainController.isExecutedAtFirstTym = true;

				if (mLiveStreamList != null && !mLiveStreamList.isEmpty()) {
					// Iterating a synchronized list requires holding its lock, because stream
					// threads may still be adding entries.
					synchronized (mLiveStreamList) {
						for (StreamEntity streamEntity : mLiveStreamList) {
							// Copies each stream's name and server address into the camera with
							// the same DeviceSeq; the first matching camera receives them.
							for (CameraElementEntity cameraElementEntity : MainController.mCameraList) {
								if (streamEntity != null && streamEntity.DeviceSeq != null && cameraElementEntity != null && cameraElementEntity.DeviceSeq != null) {
									if (streamEntity.DeviceSeq.equals(cameraElementEntity.DeviceSeq)) {
										cameraElementEntity.StreamName = streamEntity.StreamName;
										cameraElementEntity.StreamingServerAddress = streamEntity.StreamingServerAddress;
										break;
									}
								}
							}
						}
					}
				}

				String cameraJson = new Gson().toJson(MainController.mCameraList);
				isAvailable = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson");
				if (isAvailable > 0) {
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras", cameraJson);
				} else {
					jsonEntity = new CacheTableEntity();
					jsonEntity.user = FactoryClass.getUserName();
					jsonEntity.propertyId = FactoryClass.getWhichPropertySelected();
					jsonEntity.cameraDetails = cameraJson;
					db.insertJson(jsonEntity);
				}
			}

			// The sound subscription cached here comes from MainController, not from this class's
			// mSoundSubscription.
			String soundJson = new Gson().toJson(MainController.mSoundSubscription);
			isAvailable = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson");
			if (isAvailable > 0) {
				db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "sound", soundJson);
			} else {
				jsonEntity = new CacheTableEntity();
				jsonEntity.user = FactoryClass.getUserName();
				jsonEntity.propertyId = FactoryClass.getWhichPropertySelected();
				jsonEntity.soundSubscription = soundJson;
				db.insertJson(jsonEntity);
			}

			String servicesJson = new Gson().toJson(mAvailableServices);
			isAvailable = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "properties");
			if (isAvailable > 0) {
				db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "properties", "services", servicesJson);
			} else {
				jsonEntity = new CacheTableEntity();
				jsonEntity.user = FactoryClass.getUserName();
				jsonEntity.propertyId = FactoryClass.getWhichPropertySelected();
				jsonEntity.availableServices = servicesJson;
				db.insertProperties(jsonEntity);
			}

		} catch (Exception e) {
			mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
		}
	}

	
	/**
	 * Paints the buttons for a known mode. Any other status, such as 99, gets plain backgrounds
	 * and disabled buttons.
	 */
	protected void updateAlarms() {
		try {
			if (mAlarmPanelStatus == HOME || mAlarmPanelStatus == NIGHT || mAlarmPanelStatus == AWAY) {
				updatePanelState(mAlarmPanelStatus);
			} else {
				FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnHome, R.drawable.left_rounded_white);
				mBtnHome.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				disableControls();
			}
		} catch (Exception e) {
			mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
		}
	}

	/**
	 * Publishes the mode to FactoryClass.CheckPanelStatus. Unless a change is in flight, it then
	 * restores the header and highlights the given mode: that button turns blue and disabled and
	 * the others white and enabled, or all three are disabled while isAlarmPanelOnline is set. Any
	 * other value clears the highlight. HOME sets homeclick without clearing the other two flags,
	 * and setClickEffects checks homeclick first.
	 */
	private void updatePanelState(int CURRENT_PANEL_MODE2) {
		FactoryClass.CheckPanelStatus = CURRENT_PANEL_MODE2;
		if (!isPanelTabClicked) {
			showPropertyName();
			switch (CURRENT_PANEL_MODE2) {
			case HOME:
				homeclick = true;
				if (isAlarmPanelOnline) {
					mBtnAway.setEnabled(false);
					mBtnAway.setClickable(false);
					mBtnHome.setEnabled(false);
					mBtnHome.setClickable(false);
					mBtnNight.setEnabled(false);
					mBtnNight.setClickable(false);
				} else {
					mBtnAway.setEnabled(true);
					mBtnAway.setClickable(true);
					mBtnHome.setEnabled(false);
					mBtnHome.setClickable(false);
					mBtnNight.setEnabled(true);
					mBtnNight.setClickable(true);
				}
				FactoryClass.setBackgroundWrapper(mContext, mBtnHome, R.drawable.left_rounded_hubmenu_blue);
				FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_white);
				mBtnHome.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
				mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				break;

			case NIGHT:
				nightclick = true;
				awayclick = false;
				homeclick = false;
				if (isAlarmPanelOnline) {
					mBtnAway.setEnabled(false);
					mBtnAway.setClickable(false);
					mBtnHome.setEnabled(false);
					mBtnHome.setClickable(false);
					mBtnNight.setEnabled(false);
					mBtnNight.setClickable(false);
				} else {
					mBtnAway.setEnabled(true);
					mBtnAway.setClickable(true);
					mBtnHome.setEnabled(true);
					mBtnHome.setClickable(true);
					mBtnNight.setEnabled(false);
					mBtnNight.setClickable(false);
				}
				FactoryClass.setBackgroundWrapper(mContext, mBtnHome, R.drawable.left_rounded_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_blue);
				mBtnHome.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
				break;

			case AWAY:
				awayclick = true;
				nightclick = false;
				homeclick = false;
				if (isAlarmPanelOnline) {
					mBtnAway.setEnabled(false);
					mBtnAway.setClickable(false);
					mBtnHome.setEnabled(false);
					mBtnHome.setClickable(false);
					mBtnNight.setEnabled(false);
					mBtnNight.setClickable(false);
				} else {
					mBtnAway.setEnabled(false);
					mBtnAway.setClickable(false);
					mBtnHome.setEnabled(true);
					mBtnHome.setClickable(true);
					mBtnNight.setEnabled(true);
					mBtnNight.setClickable(true);
				}
				FactoryClass.setBackgroundWrapper(mContext, mBtnHome, R.drawable.left_rounded_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_hubmenu_blue);
				FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_white);
				mBtnHome.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
				mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				break;

			default:
				FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_white);
				FactoryClass.setBackgroundWrapper(mContext, mBtnHome, R.drawable.left_rounded_white);
				mBtnHome.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
				homeclick = false;
				nightclick = false;
				awayclick = false;
				break;
			}
		}
	}

	/**
	 * Restores the selected property and account from the saved preferences, repaints the header
	 * and picks how to load. Returning from the property selector or the Wi-Fi plug screen reloads
	 * through resumeActivity; otherwise 108 restarts the timer. Without a network, the screen
	 * paints from the cache through 150.
	 */
	protected void onResume() {
		super.onResume();
		FactoryClass.videoPlay = false;
		FactoryClass.isHomeFlag = false;
		db = new DatabaseHandler(this);
		isFirstTimeLoad = false;
		isPanelTabClicked = false;
		clearHelpFlag();

		try {
			SharedPreferences settings = getSharedPreferences("swannflags", MODE_PRIVATE);
			String mPropName = settings.getString("swannpropname", "");
			String mPropId = settings.getString("swannpropid", "");
			String mAccountId = settings.getString("swannAccntid", "");
			// Saved values replace the current ones only when they are non-empty.
			if (!TextUtils.isEmpty(mAccountId)) {
				FactoryClass.AccountID = mAccountId;
			}
			if (!TextUtils.isEmpty(mPropId)) {
				FactoryClass.setWhichPropertySelected(mPropId);
				FactoryClass.propertyName = mPropName;
			}
			if (isPanelTabClicked && !TextUtils.isEmpty(panelStatusText)) {
				mTempDataHolder = "" + panelStatusText;
				tvPropertyHeader.setText(mTempDataHolder);
				imgPropertyIcon.setVisibility(View.INVISIBLE);
			} else if (!TextUtils.isEmpty(FactoryClass.sCombinedPropertyName) && !TextUtils.isEmpty(FactoryClass.getWhichPropertySelected())) {
				mTempDataHolder = "" + FactoryClass.sCombinedPropertyName;
				tvPropertyHeader.setText(mTempDataHolder);
				imgPropertyIcon.setVisibility(View.VISIBLE);
			} else {
				setPropertyDetails();
			}
		} catch (Exception e) {
			setPropertyDetails();
			mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
		}
		if (menuGridView != null) {
			menuGridView.setAdapter(customGridAdapter);
		}
		// A parked timer restarts at 90, so the reload follows about ten 100 ms ticks later.
		if (serviceRefresh > 100) {
			serviceRefresh = 90;
		}
		try {
			if(((MainController) getParent()).isNetworkAvailable()) {
				if (FactoryClass.isThroughProperty || WifiSmartPlugActivity.isWifiPlugScrnactive) {
					FactoryClass.isThroughProperty = false;
					WifiSmartPlugActivity.isWifiPlugScrnactive = false;
					resumeActivity();
				} else {
					mhdlrHome.sendEmptyMessage(108);
				}
			} else {
				mhdlrHome.sendEmptyMessage(150);
			}
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

	/**
	 * Drops every pending handler message, which stops the message chains, and parks the 108 loop
	 * at 105, so a tick that a worker thread still posts stops it too; onResume turns it into 90.
	 * A dropped message may be the one that would clear isExecuted, so it is cleared here and the
	 * 108 sent by onResume moves again.
	 */
	protected void onPause() {
		super.onPause();
		serviceRefresh = 105;
		mhdlrHome.removeCallbacksAndMessages(null);
		isExecuted = false;
	}

	/**
	 * Builds the header as the property name followed by adrs1 to adrs5, separated by commas, with
	 * empty parts skipped. For example, name "P", adrs1 "A", adrs2 "B" and adrs3 to adrs5 empty
	 * give "P,A,B". adrs1 is dropped when it equals the property name.
	 */
	void setPropertyDetails() {
		String mPropName = "";
		try {
			SharedPreferences settings = getSharedPreferences("swannflags", MODE_PRIVATE);
			mPropName = settings.getString("swannpropname", "");
			String mPropId = settings.getString("swannpropid", "");
			String add1 = settings.getString("adrs1", "");
			String add2 = settings.getString("adrs2", "");
			String add3 = settings.getString("adrs3", "");
			String add4 = settings.getString("adrs4", "");
			String add5 = settings.getString("adrs5", "");
			String mProperty;		
			
			// A property name already held in FactoryClass takes precedence over the saved one.
			if (!TextUtils.isEmpty(FactoryClass.propertyName)) {
				mProperty = FactoryClass.propertyName;
			} else {
				mProperty = mPropName;
			}
			if (!TextUtils.isEmpty(add1)) {
				if (!TextUtils.isEmpty(mProperty)) {
					if (!add1.equals(FactoryClass.propertyName)) {
						add1 = mProperty + "," + add1;
					} else {
						add1 = mProperty;
					}
				}
			} else {
				add1 = mProperty;
			}
			if (!TextUtils.isEmpty(add2)) {
				if (!TextUtils.isEmpty(add1)) {
					add2 = add1 +  "," + add2;
				}
			} else {
				add2 = add1;
			}
			if (!TextUtils.isEmpty(add3)) {
				if (!TextUtils.isEmpty(add2)) {					
					add3 = add2 + "," + add3;
				}
			} else {
				add3 = add2;
			}
			if (!TextUtils.isEmpty(add4)) {
				if (!TextUtils.isEmpty(add3)) {					
					add4 = add3 + "," + add4;
				}				
			} else {
				add4 = add3;
			}
			if (!TextUtils.isEmpty(add5)) {
				if (!TextUtils.isEmpty(add4)) {					
					add5 = add4 + "," + add5;
				}				
			} else {
				add5 = add4;
			}
			FactoryClass.sCombinedPropertyName = add5;
			// The saved id and name replace the selection only when both are non-empty.
			if (!TextUtils.isEmpty(mPropId) && !TextUtils.isEmpty(mPropName)) {
				FactoryClass.setWhichPropertySelected(mPropId);
				FactoryClass.propertyName = mPropName;
			}
			if (!TextUtils.isEmpty(FactoryClass.sCombinedPropertyName)) {
				mTempDataHolder = "" + FactoryClass.sCombinedPropertyName;
				tvPropertyHeader.setText(mTempDataHolder);
				imgPropertyIcon.setVisibility(View.VISIBLE);
			} else {
				tvPropertyHeader.setText(mPropName);
				imgPropertyIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			tvPropertyHeader.setText(mPropName);
			imgPropertyIcon.setVisibility(View.VISIBLE);
		}	
	}	
	
	//This function is called in onResume.
	public void resumeActivity() {
		// With a cached row for this property, the screen paints from it at once (55) while a
		// fresh load runs. Without one, the user's cache is wiped and the spinner covers a full
		// load. Either way getPanelStatus(0) starts the chain when the network is up.
		homeclick = false;
		nightclick = false;
		awayclick = false;
		refreshcount = 0;

		if (db.getPropertyCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()) > 0) {
			disableGridMenuicons();
			isFirstTimeLoad = false;
			mhdlrHome.sendEmptyMessage(55);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			disableControls();
			disableGridMenuicons();
			db.deleteAllTables(FactoryClass.getUserName());
			FactoryClass.clearCachedData(mContext);
			serviceRefresh = 0;
		}		
		if(((MainController) getParent()).isNetworkAvailable()){
		getPanelStatus(0);
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}

	}

	/**
	 * Picks the panel whose sequence id the zone fetch uses. Entries whose DeviceID contains RND
	 * or DVR set it, and a later match overwrites an earlier one, so with an RND entry followed by
	 * a DVR entry the DVR entry wins.
	 */
	private void setPanelSeq() {
		int pSize = 0;
		if (mAlarmPanelList != null) {
			pSize = mAlarmPanelList.size();
			if (!mAlarmPanelList.isEmpty()) {
				for (int counter = 0; counter < pSize; counter++) {
					if (mAlarmPanelList.get(counter).DeviceID != null && mAlarmPanelList.get(counter).DeviceID.contains("RND")) {						
						FactoryClass.PanelDeviceSeqId = mAlarmPanelList.get(counter).DeviceSeq;
						FactoryClass.PanelMacAddress = mAlarmPanelList.get(counter).MacAddress;
					}
					if (mAlarmPanelList.get(counter).DeviceID != null && mAlarmPanelList.get(counter).DeviceID.contains("DVR")) {						
						FactoryClass.PanelDeviceSeqId = mAlarmPanelList.get(counter).DeviceSeq;
						FactoryClass.PanelMacAddress = mAlarmPanelList.get(counter).MacAddress;
					}
	
				}
			}
		}
	}

	/**
	 * Derives hub, DVR, offline and mode state from the panel list. A matching entry sets the
	 * sequence id, address and offline flag. An offline panel sets mAlarmPanelStatus to 99 and
	 * isAlarmPanelOnline to true; otherwise the panel's own status is used. Every non-DVR entry
	 * sets isDVRavailable to false, so it ends true only when the last entry is a DVR: a DVR entry
	 * followed by an RND entry leaves it false.
	 */
	private void setHubValues() {
		int pSize = 0;
		if (mAlarmPanelList != null) {
			pSize = mAlarmPanelList.size();
			if (!mAlarmPanelList.isEmpty()) {
				for (int counter = 0; counter < pSize; counter++) {
					if (mAlarmPanelList.get(counter).DeviceID.contains("RND")) {
						FactoryClass.PanelDeviceSeqId = mAlarmPanelList.get(counter).DeviceSeq;
						FactoryClass.PanelMacAddress = mAlarmPanelList.get(counter).MacAddress;
						FactoryClass.isHubavailable = true;
						FactoryClass.isPanelOffline = mAlarmPanelList.get(counter).IsPanelOffline;
						if (FactoryClass.isPanelOffline) {
							isAlarmPanelOnline = true;
							mAlarmPanelStatus = 99;
						} else {
							isAlarmPanelOnline = false;
							mAlarmPanelStatus = mAlarmPanelList.get(counter).PanelStatus;
						}
					}
					if (mAlarmPanelList.get(counter).DeviceID.contains("DVR")) {
						FactoryClass.isDVRavailable = true;
						FactoryClass.PanelDeviceSeqId = mAlarmPanelList.get(counter).DeviceSeq;
						FactoryClass.PanelMacAddress = mAlarmPanelList.get(counter).MacAddress;
						FactoryClass.isPanelOffline = mAlarmPanelList.get(counter).IsPanelOffline;
						if (FactoryClass.isPanelOffline) {
							isAlarmPanelOnline = true;
							mAlarmPanelStatus = 99;
						} else {
							isAlarmPanelOnline = false;
							mAlarmPanelStatus = mAlarmPanelList.get(counter).PanelStatus;
						}
					} else {
						FactoryClass.isDVRavailable = false;
					}
				}
				// A non-empty list marks the hub available even when no entry contains RND.
				FactoryClass.isHubavailable = true;
			}
			if (pSize == 0) {
				FactoryClass.isHubavailable = false;
				FactoryClass.isDVRavailable = false;
			}
		} else {
			if (mCameraObj != null && homeCameraService) {
				mAlarmPanelStatus = CAMERA_PANEL_MODE;
				FactoryClass.isHubavailable = false;
				FactoryClass.isDVRavailable = false;
				isAlarmPanelOnline = false;
			} else {
				mAlarmPanelStatus = 0;
				FactoryClass.isHubavailable = false;
				FactoryClass.isDVRavailable = false;
				isAlarmPanelOnline = true;
			}
		}
	}

	/**
	 * Resets the subscription flag and both walk indexes, then fetches the property's available
	 * services on a ServiceAPIThread stored in serviceThread. A result starts the walk at 100, and
	 * no result goes to 56. On an exception, 150 is sent when the network check passes and 99 when
	 * it fails.
	 */
	protected void checkAvailableServices() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			isSingleSubscription = false;
			counterValue = 0;
			counterValueTwo = 0;
			isExecuted = true;
			serviceThread = new ServiceAPIThread() {
				public void run() {
					try {
						if (!serviceisCanceled) {
							mAvailableServices = FactoryClass.getInstance().getAvailableServicesGSON(FactoryClass.getWhichPropertySelected());
							if (mAvailableServices != null) {
								mhdlrHome.sendEmptyMessage(100);
							} else {
								mhdlrHome.sendEmptyMessage(56);
							}
						}
					} catch (Exception e) {
						if (((MainController) getParent()).isNetworkAvailable()) {
							mhdlrHome.sendEmptyMessage(150);
						} else {
							mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));
						}
					}
				}
			};
			serviceThread.start();
		} else {
			mhdlrHome.sendEmptyMessage(150);
		}
	}

	/**
	 * Adjusts the buttons after a repaint when there is a panel list or a camera service. In home
	 * mode, night and away are enabled; in night mode, away is greyed and disabled; in away mode,
	 * night is greyed and disabled. The home button is not touched here.
	 */
	private void setClickEffects() {
		if (mAlarmPanelList != null || homeCameraService) {
			 if (homeclick) {
				mBtnNight.setClickable(true);
				mBtnNight.setEnabled(true);
				mBtnAway.setClickable(true);
				mBtnAway.setEnabled(true);
			} else if (nightclick) {
				mBtnAway.setClickable(false);
				mBtnAway.setEnabled(false);
				FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_hubmenu_gray);
				mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
				FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_blue);
				mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
				homeclick = false;
				awayclick = false;
			} else if (awayclick) {
				mBtnNight.setClickable(false);
				mBtnNight.setEnabled(false);
				FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_gray);
				mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
				FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_hubmenu_blue);
				mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
				homeclick = false;
				nightclick = false;
			} 
		}
	}

	/**
	 * Binds the views, loads the slide animations and wires the listeners. The three mode buttons
	 * share one flow: accept a tap only for status 0 to 2 or 99, collapse the manage-modes strip,
	 * show a spinner and a status line, then send the change to the panel or to the cameras.
	 */
	private void initActivity() {
		mProgressBar = findViewById(R.id.LayoutSpinner);
		mProgressBarHome = findViewById(R.id.HomeSpinner);
		mProgressBarNight = findViewById(R.id.NightSpinner);
		mProgressBarAway = findViewById(R.id.AwaySpinner);

		tvPropertyHeader = findViewById(R.id.propertyHeaderTitle);
		imgPropertyIcon = findViewById(R.id.PropertyHomeIcon);

		mpanel = findViewById(R.id.relativeTwo);
		menuGridView = findViewById(R.id.gridView);
		rlPropertyDetails = findViewById(R.id.rlpropertyDetails);

		mBtnAway = findViewById(R.id.btnAway);
		mBtnHome = findViewById(R.id.btnHome);
		mBtnNight = findViewById(R.id.btnNight);

		txtManageMode = findViewById(R.id.txtManageMode);
		rlManageModes = findViewById(R.id.rlManageModes);

		
		// Hides the grid's selection highlight.
		menuGridView.getSelector().setAlpha(0);

		// Keeps the button labels as written, without the platform's all-caps transform.
		mBtnHome.setTransformationMethod(null);
		mBtnNight.setTransformationMethod(null);
		mBtnAway.setTransformationMethod(null);

		rlManageModes.setVisibility(View.GONE);
		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		animSideDown.setAnimationListener(this);
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		animSlideUp.setAnimationListener(this);

		animMoveUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_up_managemode);
		animMoveUp.setAnimationListener(this);
		animMoveDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_down_managemode);
		animMoveDown.setAnimationListener(this);

		mBtnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				refreshcount = 0;
				disableButtonBg();
				// The accepted statuses are the three modes and 99; when the panel is flagged
				// offline, the check below turns the tap into a toast.
				if ((mAlarmPanelStatus >= HOME && mAlarmPanelStatus < 3) || mAlarmPanelStatus == 99) {
					if (!isAlarmPanelOnline) {
						
						if (AnimationFlag == 1) {
							rlManageModes.setVisibility(View.VISIBLE);
							rlManageModes.startAnimation(animSlideUp);
							rlManageModes.setVisibility(View.GONE);
							AnimationFlag = 0;
							rlManageModes.setClickable(false);
						} else {
							rlManageModes.setVisibility(View.GONE);
							rlManageModes.setClickable(false);
						}
						CURRENT_PANEL_MODE = HOME;
						isPanelClicked = true;
						IsCancel = false;
						disableControls();
						mProgressBarHome.setVisibility(View.VISIBLE);
						mProgressBarNight.setVisibility(View.GONE);
						mProgressBarAway.setVisibility(View.GONE);
						isPanelTabClicked = true;
						MainController.isFirstClick = false;
						showPanelStatus(getResources().getString(R.string.settinghomemode));												
						// Routing: with the hub service and a hub, the panel mode is changed. With
						// the hub service but no hub, or with a camera subscription but no hub
						// service, the camera motion mode is changed when the cached camera
						// service is on. With a camera subscription but no cached camera service,
						// the spinner is hidden and the buttons are re-enabled.
						if (homeHubService) {
							if (homeHub) {
								putAlarmStatus();
							} else {
								if (homeCameraService) {
									enableMotionDetection();
								}
							}
						} else {
							if (FactoryClass.cameraserviceAvailable) {
								if (homeCameraService) {
									enableMotionDetection();
								} else {
									mProgressBarHome.setVisibility(View.GONE);
									isPanelTabClicked = false;
									enableControls();
								}
							}
						}
					} else {
						UIControls.showToast(getResources().getString(R.string.hubisoffline), mContext);
					}
				}
			}
		});
		// Same flow as the home button, with AWAY as the target mode.
		mBtnAway.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				refreshcount = 0;
				disableButtonBg();
				if ((mAlarmPanelStatus >= HOME && mAlarmPanelStatus < 3) || mAlarmPanelStatus == 99) {
					if (!isAlarmPanelOnline) {
						if (AnimationFlag == 1) {
							rlManageModes.setVisibility(View.VISIBLE);
							rlManageModes.startAnimation(animSlideUp);
							rlManageModes.setVisibility(View.GONE);
							AnimationFlag = 0;
							rlManageModes.setClickable(false);
						} else {
							rlManageModes.setVisibility(View.GONE);
							rlManageModes.setClickable(false);
						}
						CURRENT_PANEL_MODE = AWAY;
						disableControls();
						IsCancel = false;
						isPanelClicked = true;
						mProgressBarAway.setVisibility(View.VISIBLE);
						mProgressBarNight.setVisibility(View.GONE);
						mProgressBarHome.setVisibility(View.GONE);
						isPanelTabClicked = true;
						MainController.isFirstClick = false;
						showPanelStatus(getResources().getString(R.string.securingyourproperty));
						
						if (homeHubService) {
							if (homeHub) {
								putAlarmStatus();
							} else {
								if (homeCameraService) {
									enableMotionDetection();
								}
							}
						} else {
							if (FactoryClass.cameraserviceAvailable) {
								if (homeCameraService) {
									enableMotionDetection();
								} else {
									isPanelTabClicked = false;
									mProgressBarAway.setVisibility(View.GONE);
									enableControls();
								}
							}
						}
					} else {
						UIControls.showToast(getResources().getString(R.string.hubisoffline), mContext);
					}

				}
			}
		});
		
		// Same flow as the home button, with NIGHT as the target mode.
		mBtnNight.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				refreshcount = 0;
				disableButtonBg();
				if ((mAlarmPanelStatus >= HOME && mAlarmPanelStatus < 3) || mAlarmPanelStatus == 99) {
					if (!isAlarmPanelOnline) {
						if (AnimationFlag == 1) {
							rlManageModes.setVisibility(View.VISIBLE);
							rlManageModes.startAnimation(animSlideUp);
							rlManageModes.setVisibility(View.GONE);
							AnimationFlag = 0;
							rlManageModes.setClickable(false);
						} else {
							rlManageModes.setVisibility(View.GONE);
							rlManageModes.setClickable(false);
						}
						CURRENT_PANEL_MODE = NIGHT;
						disableControls();
						mProgressBarNight.setVisibility(View.VISIBLE);
						mProgressBarAway.setVisibility(View.GONE);
						mProgressBarHome.setVisibility(View.GONE);
						showPanelStatus(getResources().getString(R.string.settingnightmode));
					
						isPanelTabClicked = true;
						MainController.isFirstClick = false;
						isPanelClicked = true;
					
						if (homeHubService) {
							if (homeHub) {
								putAlarmStatus();
							} else {
								if (homeCameraService) {
									enableMotionDetection();
								}
							}
						} else {
							if (FactoryClass.cameraserviceAvailable) {
								if (homeCameraService) {
									enableMotionDetection();
								} else {
									isPanelTabClicked = false;
									mProgressBarNight.setVisibility(View.GONE);
									enableControls();
								}
							}
						}
					} else {
						UIControls.showToast(getResources().getString(R.string.hubisoffline), mContext);
					}

				}
			}
		});

		// A long press on any mode button slides down the manage-modes strip for the same accepted
		// statuses. Returning true consumes the press, so the tap handler does not also fire.
		mBtnHome.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				if ((mAlarmPanelStatus >= HOME && mAlarmPanelStatus < 3) || mAlarmPanelStatus == 99) {
					rlManageModes.startAnimation(animSideDown);
					rlManageModes.setVisibility(View.VISIBLE);
					txtManageMode.setVisibility(View.VISIBLE);
					AnimationFlag = 1;
					rlManageModes.setClickable(true);
				}

				return true;
			}
		});

		mBtnNight.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				if ((mAlarmPanelStatus >= HOME && mAlarmPanelStatus < 3) || mAlarmPanelStatus == 99) {
					rlManageModes.setVisibility(View.VISIBLE);
					txtManageMode.setVisibility(View.VISIBLE);
					rlManageModes.startAnimation(animSideDown);
					AnimationFlag = 1;
					rlManageModes.setClickable(true);
				}

				return true;
			}
		});

		mBtnAway.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				if ((mAlarmPanelStatus >= HOME && mAlarmPanelStatus < 3) || mAlarmPanelStatus == 99) {
					rlManageModes.setVisibility(View.VISIBLE);
					txtManageMode.setVisibility(View.VISIBLE);
					rlManageModes.startAnimation(animSideDown);
					AnimationFlag = 1;
					rlManageModes.setClickable(true);
				}
				return true;
			}
		});

		// Opens the manage-modes screen and collapses the strip.
		rlManageModes.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				MainController.isBackbuttonClick = false;
				((MainController) getParent()).closeMenuAndStartIntent(MangeModeActivity.class.toString(), false);

				if (AnimationFlag == 1) {
					rlManageModes.setVisibility(View.VISIBLE);
					rlManageModes.startAnimation(animSlideUp);
					rlManageModes.setVisibility(View.GONE);
					AnimationFlag = 0;
					rlManageModes.setClickable(false);
				} else {
					rlManageModes.setVisibility(View.GONE);
					rlManageModes.setClickable(false);
				}
			}
		});

		// Opens the property selector only while the property icon is visible (showPanelStatus
		// hides it) and isFirstClick is set (enableControls sets it). It cancels the three workers
		// so their pending chain steps are dropped, parks the timer, and sets isPanelTabClicked so
		// repaints wait until onResume clears it.
		rlPropertyDetails.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (imgPropertyIcon.getVisibility() == View.VISIBLE) {
					if (MainController.isFirstClick) {
						if (panelThread != null) {
							panelThread.panelCancel(true);
						}
						if (serviceThread != null) {
							serviceThread.serviceCancel(true);
						}
						if (cameraThread != null) {
							cameraThread.cameraCancel(true);
						}
						serviceRefresh = 105;
						FactoryClass.videoPlay = true;
						isPanelTabClicked = true;
						Intent intent = new Intent(HomeActivity.this, SelectPropertymain.class);
						startActivity(intent);						
						MainController.isFirstClick = false;
					}
				}
			}
		});

	}

	public void disableControls() {
		mBtnAway.setEnabled(false);
		mBtnAway.setClickable(false);
		mBtnHome.setEnabled(false);
		mBtnHome.setClickable(false);
		mBtnNight.setEnabled(false);
		mBtnNight.setClickable(false);

	}

	/**
	 * With a panel list, enables all three buttons unless a change is in flight, and sets
	 * isAlarmPanelOnline when FactoryClass reports the panel offline; this method never clears
	 * that flag. Without a list, the buttons are disabled unless a camera service is cached. In
	 * both cases it re-arms the property selector tap through isFirstClick.
	 */
	public void enableControls() {
		if (mAlarmPanelList != null) {
			if (!isPanelTabClicked) {
				mBtnAway.setEnabled(true);
				mBtnAway.setClickable(true);
				mBtnHome.setEnabled(true);
				mBtnHome.setClickable(true);
				mBtnNight.setEnabled(true);
				mBtnNight.setClickable(true);
			}
			if (FactoryClass.isPanelOffline) {
				isAlarmPanelOnline = true;
			}
		} else {
			if (!homeCameraService) {
				mBtnAway.setEnabled(false);
				mBtnAway.setClickable(false);
				mBtnHome.setEnabled(false);
				mBtnHome.setClickable(false);
				mBtnNight.setEnabled(false);
				mBtnNight.setClickable(false);
			}
		}
		MainController.isFirstClick = true;
	
	}

	/**
	 * Back asks for confirmation instead of closing. Yes only brings the launcher's home screen to
	 * the front and leaves this screen running.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadExitconfirmation(R.string.Exit, R.string.DoYouWantExit);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void loadExitconfirmation(int title, int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});
		AlertDialog alert = builder.create();
		if (alert.getWindow() != null) {
			alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		}
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	/**
	 * Worker for the panel fetch with a cancel flag: run() reads the flag before the request, and
	 * the handler reads it before each chain step. Setting the flag does not interrupt the thread.
	 */
	public class PanelAPIThread extends Thread {

		boolean panelisCanceled = false;

		void panelCancel(boolean isCancel) {
			panelisCanceled = isCancel;
		}
	};

	/**
	 * Same cancel flag, for the services fetch.
	 */
	public class ServiceAPIThread extends Thread {

		boolean serviceisCanceled = false;

		void serviceCancel(boolean isCancel) {
			serviceisCanceled = isCancel;
		}
	};

	/**
	 * Same cancel flag, for the camera fetch.
	 */
	public class CameraAPIThread extends Thread {

		boolean cameraisCanceled = false;

		void cameraCancel(boolean isCancel) {
			cameraisCanceled = isCancel;
		}
	};
	
	
	/**
	 * Sign-out reset: sets the refresh counters of several screens to 105 (MainController's to
	 * 155), clears the online and entry flags and the selected property, and sets
	 * FactoryClass.isSignout. In this class that flag suppresses the error and offline messages
	 * and the camera fetch.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount = 155;
		mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isSignout = true;
	}

	/**
	 * Plain dialog with one Close button; back or a tap outside it also dismisses it.
	 */
	protected void loadAlertMessage(String title,String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		if (alert.getWindow() != null) {
			alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		}
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	private void clearHelpFlag(){
		HomeActivity.allcontactshelp = false;
		
	}
	
	/**
	 * Removes the highlight from all three buttons without changing whether they are enabled.
	 */
	public void disableButtonBg() {
		FactoryClass.setBackgroundWrapper(mContext, mBtnNight, R.drawable.middle_background_white);
		FactoryClass.setBackgroundWrapper(mContext, mBtnAway, R.drawable.right_rounded_white);
		FactoryClass.setBackgroundWrapper(mContext, mBtnHome, R.drawable.left_rounded_white);
		mBtnHome.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
		mBtnAway.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
		mBtnNight.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
	}

	/**
	 * Opens the screen for a grid tile's tag and tells MainController which menu entry to mark;
	 * the dvr tag launches a separate app by package name instead. The manage-modes strip is
	 * collapsed afterwards, and an unknown tag does nothing else.
	 */
	public void attachActivity(String tagName) {
		try {
			MainController.isBackbuttonClick = false;
		switch (tagName) {
	
		case "homeview":
				((MainController) getParent()).disableSelection(2);
				((MainController) getParent()).closeMenuAndStartIntent(HomeViewActivity.class.toString(), false);		
			break;
			case "dvr":
				FactoryClass.videoPlay = true;
				((MainController) getParent()).disableSelection(13);
				((MainController) getParent()).onLunchAnotherApp(mContext, "com.mcu.swannone");
			break;
			case "mydevices":
				((MainController) getParent()).disableSelection(3);
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			break;
			case "rules":							
				((MainController) getParent()).disableSelection(4);
				((MainController) getParent()).closeMenuAndStartIntent(RulesActivity.class.toString(), false);
			break;
			case "mycontacts":
				// The contacts screen is opened with the help flag set; onResume clears it again
				// through clearHelpFlag.
				HomeActivity.allcontactshelp = true;
				((MainController) getParent()).disableSelection(6);
				((MainController) getParent()).closeMenuAndStartIntent(AllContactActivity.class.toString(), false);
			break;
			case "backtobase":
				((MainController) getParent()).disableSelection(7);
				((MainController) getParent()).closeMenuAndStartIntent(BackToBaseActivity.class.toString(), false);
			break;
			case "locks":
				HomeActivity.lockstatus = true;
				((MainController) getParent()).disableSelection(8);
				((MainController) getParent()).closeMenuAndStartIntent(MyDevicesLocksActivity.class.toString(), false);
			break;
			case "lighting":
				((MainController) getParent()).disableSelection(9);
				((MainController) getParent()).closeMenuAndStartIntent(LightingActivity.class.toString(), false);
			break;
			case "myaccount":							
				((MainController) getParent()).disableSelection(10);
				((MainController) getParent()).closeMenuAndStartIntent(MyAccountActivity.class.toString(), false);
			break;
			case "energy":
				((MainController) getParent()).disableSelection(12);
				MyDevicesSmartPlugs.isFromMyAppliances = true;
				((MainController) getParent()).closeMenuAndStartIntent(MyDevicesSmartPlugs.class.toString(), false);
			break;
			default:
			break;
		}
			if (AnimationFlag == 1) {
				rlManageModes.setVisibility(View.VISIBLE);
				rlManageModes.startAnimation(animSlideUp);
				rlManageModes.setVisibility(View.GONE);
				AnimationFlag = 0;
				rlManageModes.setClickable(false);
			} else {
				rlManageModes.setVisibility(View.GONE);
				rlManageModes.setClickable(false);
			}

		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}

	}

	/**
	 * Rebuilds the tile list from the cached home* flags and installs a new adapter. Devices,
	 * contacts, rules and account always appear. Home view needs the camera service and DVR the
	 * DVR service. Back-to-base needs the hub service together with a hub or the camera service.
	 * Lighting needs a hub, the hub service and lights. Locks and energy need a hub with either
	 * service, plus locks or plugs. Example: the camera service alone gives home view, devices,
	 * contacts, rules and account.
	 */
	void arrangeHomeIcons() {
		try {
			ArrayList<HomeScreenItem> dataItems = new ArrayList<>();

			Bitmap bmpHomeview = BitmapFactory.decodeResource(getResources(), R.drawable.homeview);
			Bitmap bmpDvr = BitmapFactory.decodeResource(getResources(), R.drawable.dvr);
			Bitmap bmpMyDevices = BitmapFactory.decodeResource(getResources(), R.drawable.mydevices);
			Bitmap bmpMyContacts = BitmapFactory.decodeResource(getResources(), R.drawable.mycontacts);
			Bitmap bmpRules = BitmapFactory.decodeResource(getResources(), R.drawable.rules);
			Bitmap bmpBackBase = BitmapFactory.decodeResource(getResources(), R.drawable.backtobase);
			Bitmap bmpLighting = BitmapFactory.decodeResource(getResources(), R.drawable.lighting);
			BitmapFactory.decodeResource(getResources(), R.drawable.enargy);
			Bitmap bmpLocks = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
			Bitmap bmpenargy = BitmapFactory.decodeResource(getResources(), R.drawable.energy);
			Bitmap bmpMyAccount = BitmapFactory.decodeResource(getResources(), R.drawable.myaccount);

			if (homeCameraService) {
				dataItems.add(new HomeScreenItem(bmpHomeview, getResources().getString(R.string.homeview), "homeview"));
			}

			if (homeDvrService) {
				dataItems.add(new HomeScreenItem(bmpDvr, getResources().getString(R.string.dvrview), "dvr"));
			}

			dataItems.add(new HomeScreenItem(bmpMyDevices, getResources().getString(R.string.mydevices),"mydevices"));

			dataItems.add(new HomeScreenItem(bmpMyContacts, getResources().getString(R.string.mycontacts), "mycontacts"));

			dataItems.add(new HomeScreenItem(bmpRules,getResources().getString(R.string.rules),"rules"));	
			
			if (homeHub && homeHubService) {
				dataItems.add(new HomeScreenItem(bmpBackBase, getResources().getString(R.string.backtobase), "backtobase"));
			} else {
				if (homeHub && homeHubService && homeHubService) {
					dataItems.add(new HomeScreenItem(bmpBackBase, getResources().getString(R.string.backtobase), "backtobase"));
				} else {
					if (homeCameraService && homeHubService) {
						dataItems.add(new HomeScreenItem(bmpBackBase, getResources().getString(R.string.backtobase), "backtobase"));
					}
				}
			}

			if ((homeHub && homeHubService || homeHub && homeHubService && homeCameraService) && homeLight) {
				dataItems.add(new HomeScreenItem(bmpLighting, getResources().getString(R.string.lighting),"lighting"));
			}

			if ((homeCameraService || !(homeHub && homeHubService)) && !(homeCameraService && homeHub && !homeHubService)
					&& !(homeCameraService && !homeHub && !homeHubService)	&& !(homeCameraService && homeHub && homeHubService)) {
				if (homeCameraService && !homeHub) {
					if (homeHubService) {

					}
				}
			}
			if ((!homeCameraService && homeHub && homeHubService) || (homeCameraService && homeHub && !homeHubService) || (homeCameraService && homeHub && homeHubService)) {
				if (homeLock) {
					dataItems.add(new HomeScreenItem(bmpLocks,getResources().getString(R.string.locks),"locks"));
				}
			}

			if ((!homeCameraService && homeHub && homeHubService) || (homeCameraService && homeHub && !homeHubService) || (homeCameraService && homeHub && homeHubService)) {
				if (homeSmartPlugs) {
					dataItems.add(new HomeScreenItem(bmpenargy,getResources().getString(R.string.energy),	"energy"));
				}
			}

			dataItems.add(new HomeScreenItem(bmpMyAccount, getResources().getString(R.string.myaccount), "myaccount"));

			gridArray = dataItems;
			customGridAdapter = new CustomGridViewAdapter(this,R.layout.gridviewhomeitems, gridArray);
			menuGridView.setAdapter(customGridAdapter);
			// A tap maps back to a screen through the tag of the item at that position in
			// gridArray, which this call has just replaced.
			menuGridView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					attachActivity(gridArray.get(position).getTagName());
	
				}
			});

		} catch (Exception e) {

			mhdlrHome.sendMessage(mhdlrHome.obtainMessage(99, Log.getStackTraceString(e)));

		}

	}

	void enableGridMenuicons() {
		menuGridView.setEnabled(true);
		menuGridView.setClickable(true);

	}
	
	/**
	 * Also disarms the property selector tap until enableControls runs again.
	 */
	void disableGridMenuicons() {
		MainController.isFirstClick = false;
		menuGridView.setEnabled(false);
		menuGridView.setClickable(false);
	}

	/**
	 * Shows a status line in place of the property name and hides the property icon, which also
	 * blocks the property selector tap. The text is kept in panelStatusText.
	 */
	void showPanelStatus(String panelStatus) {
		try {
			panelStatusText = panelStatus;
			tvPropertyHeader.setText(panelStatus);
			imgPropertyIcon.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}
	/**
	 * Restores the combined property name, rebuilding it from the saved preferences when it or the
	 * selected property id is empty.
	 */
	void showPropertyName() {
		try {
			if (!TextUtils.isEmpty(FactoryClass.sCombinedPropertyName) && !TextUtils.isEmpty(FactoryClass.getWhichPropertySelected())) {
				mTempDataHolder = "" + FactoryClass.sCombinedPropertyName;
				tvPropertyHeader.setText(mTempDataHolder);
				imgPropertyIcon.setVisibility(View.VISIBLE);
			} else {
				setPropertyDetails();
			}
		} catch (Exception e) {
			setPropertyDetails();
		}

	}
	
}
