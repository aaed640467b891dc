/*
 * Hosts the signed-in shell of the app: a TabHost whose tabs are the other screens, a left
 * slide-out navigation menu and a right slide-out list of history events and alarms. Worker
 * threads and AsyncTasks fetch account, property, alarm and history data through the shared
 * FactoryClass instance. They report back by posting numeric codes to the mMessage Handler, which
 * updates views, caches JSON through DatabaseHandler or sends the user to LoginActivity. History
 * refreshes loop through messages 0 and 10, paced by the static mrefreshCount counter, which
 * onPause, onDestroy and clearFlags park at 155 to stop the loop. Much state is static and shared
 * with HomeActivity and other screens, so sign-out and lost sessions reset it through clearFlags.
 */
package com.fenrelor.intamac;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AccountEntity;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.HistoryElements;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.SubscriptionEntity;
import com.jaldevia.model.DeviceInfo;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.HistoryAlertsList;
import com.jaldevia.model.HistoryElement;
import com.fenrelor.intamac.fcm.SwannFCMReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Builds on TabBaseActivity, whose getTabHost, registerBaseActivityReceiver and
 * unRegisterBaseActivityReceiver are used here; each child screen runs as tab content started from
 * an Intent in createActivity, so every screen lives inside this activity's window.
 */
public class MainController extends TabBaseActivity implements Serializable {

    /**
     * Request code for the calendar permission; setPermissions sends it and
     * onRequestPermissionsResult matches the same value before running the calendar save in
     * BackToBaseActivity.
     */
    final int REQUEST_CALENDAR_PERMISSION = 123;
    /**
     * Set false by the menu items that change page; the tab change listener plays the slide-in
     * animation only when it is false and the new tab is not tab 0.
     */
    public static boolean isBackbuttonClick;
    /**
     * These entry flags, together with isAppOnline and appInBackgroud, decide in onResume whether
     * the session continues or the user is sent to login; the sign-out click and clearFlags set
     * them all false.
     */
    public static boolean isThrghpushntfnplayer;
    public static boolean isThrghpushntfnservice;
    public static boolean isAppOnline;
    public static boolean isForeground;
    public static boolean isThroughLogin;
    public static SubscriptionEntity mSoundSubscription;
    public static List<CameraElementEntity> mCameraList;
    /**
     * Set true in onPause and cleared in resumeActivity after it refetches property details, so
     * properties are reloaded only when the screen returns from the background.
     */
    public static boolean appInBackgroud;
    /**
     * Shared tick counter of the history refresh loop. Values 0 to 10 count one-second waits
     * before the next fetch, 155 is the stop marker set by onPause, onDestroy and clearFlags, and
     * 156 means a tick arrived after the stop and the loop has ended. Message 6 restarts fetching
     * only from 0 or 156, and executeHistoryDetails resets it to 0.
     */
    public static int mrefreshCount;
    /**
     * Values passed as the Mode extra to the player and image screens; history rows always pass
     * HISTORY_MODE, that is 1.
     */
    private static final int VIDEO_MODE = 0, HISTORY_MODE = 1;
    public static boolean isFirstClick = true;
    public static final String EXTRA_MESSAGE = "message";
    /*
     * Key of the stored push registration id.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /*
     * Key of the app version the registration id was stored for.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Kept so onDestroy can cancel a registration still in flight; onPostExecute sets it back to
     * null once the task has finished.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Tag of the tab that was showing just before the last closeMenuAndStartIntent call; it is
     * public and static, so other classes can read it.
     */
    public static String currentTabClass;
    public static boolean isExecutedAtFirstTym;
    private View currentView;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Fraction of the window width the content slides aside when either drawer opens; on a 1080 px
     * wide window the content moves by (int)(1080 * 0.75) = 810 px.
     */
    private float MENU_WIDTH = 0.75f;
    /**
     * Track which drawer is open. isMenuOpened looks only at the content margin, so these flags
     * decide which close method the overlay touch and the back key call.
     */
    private boolean isLeftOpen = false;
    private boolean isRightOpen = false;
    private TabHost tabHost;
    private RelativeLayout content;
    private RelativeLayout contentViewOverlay;
    private RelativeLayout mrlActivityTabs, mrlActivityRight;
    private ImageView main_menuButton, imgRightMenu;
    private FrameLayout layout_top_right, layout_top_left;
    private TextView muserHeader, txtDvr, txtenergy, menu_wifismartplug;

    /**
     * Maps each tab tag, the class's toString value, to its screen title; it is created in setup,
     * which therefore has to run before addActivities fills it.
     */
    private Map<String, String> mapActivityTitles;
    private String username = "", password = "";
    private Context mContext;
    private int ErrorCode = 0;
    /**
     * Scratch values for converting the Clear button size from dp to px inside the adapter's click
     * handler.
     */
    private float scale;
    private int pixels;
    /**
     * Automatic sign-in preference read by loadUserNamePassword; it defaults to true when nothing
     * is stored, and onResume resumes the session whenever it is true.
     */
    private boolean SignInStatus = false;
    /**
     * Latest history list returned by the server. It is written on the GetDataTask worker thread
     * and read on the UI thread in message 0; a failed or null fetch leaves the previous list in
     * place.
     */
    public List<HistoryElements> mSharedHistory;
    /**
     * History as last read back from the database cache; it carries the local cleared markers and
     * is the source that loadGsonHistoryList filters for display.
     */
    public List<HistoryElements> mGsonSharedHistoryList;
    /**
     * Filtered, newest-first subset of the cached history that the card adapter shows;
     * loadGsonHistoryList replaces the whole list object on each call.
     */
    private List<HistoryElements> mgsonDisplayList;
    /**
     * Cameras read from the cache when history loads; used only to look up a device position for
     * the second text line of each history card.
     */
    private List<CameraElementEntity> mCameraListCached;
    /**
     * True when the last active-alarm fetch returned any entry; it selects the red or the plain
     * arrow on the right menu button, and a card bound as cleared resets it to false.
     */
    private boolean activealarmflag = false;
    /**
     * isEventStatus selects the history filter, 0 for entries flagged isAlertOrNoti and 1 for the
     * rest; resposeCode holds the last status returned to a worker thread and is shared between
     * them.
     */
    private int isEventStatus = 0, resposeCode = 0;
    /**
     * Number of the selected navigation item, from 1 for home up to 14; disableSelection
     * highlights the item with that number.
     */
    private int mPageNo;
    private GpsServices gpsServices;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshHintLayout mSwipeRefreshHintLayout;
    private CustomRecyclerAdapter mCardAdapter;
    private DatabaseHandler db;
    /**
     * Reset in onCreate and set true after message 7 or 77 has run, so HomeActivity is resumed
     * from those messages only on their first pass per creation.
     */
    public static boolean alreadyExecuted;
    private FactoryClass mFactory = null;
    private SharedPreferences pref2;
    private SharedPreferences.Editor editor;
    /**
     * Passed with the stored user name to FactoryClass.getInstance in initData.
     */
    private static final String PARTNER_KEY = "YOUR_PARTNER_KEY";
    /**
     * Active alarms from the last GetDataTask run; loadActiveAlarmStatus only checks whether it
     * holds any entry.
     */
    private List<HistoryElement> activeAlarmList;
    private PropertyEntityList mPropertyList;
    private AccountEntity mGetAccount;
    /**
     * Kept so the Play Services error dialog is built once and reshown instead of stacking new
     * dialogs on repeated checks.
     */
    private Dialog errorDialog;
    private RelativeLayout mrlProgressBar;
    private GoogleCloudMessaging gcm;
    private String regId;
    private RelativeLayout mrlLocks, mrlLighting, mrlMyAccount,
            mrlHome, mrlHomeView, mrlMyDevices, mrlRules, mrlMyContacts, mrlBackToBase,
            mrlSearch, mrlContacts, mrlTermsofuse, mrlPrivacy, mrlRelativeLayout, mrlQrcode, mrlenergy, mrlDvr,
            mrlWifiSmartPlug;
    private ImageView mivLocks, mivLightings, mivMyAccounts,
            mivHome, mivHomeView, mivMyDevices, mivRules, mivMyContacts, mivBackToBase, mivQrcode, imgenergyicon, imgDvr, wifismartplug_icon;
    private TextView mtxtLocks, mtxtLightings, mtxtMyAccounts,
            mtxtHome, mtxtHomeView, mtxtMyDevice, mtxtRules, mtxtMyContacts,
            mtxtBackToBase, mtxtQrcode;
    /**
     * Created at the end of onCreate on the UI thread, so its callback runs there; worker threads
     * post numeric codes to it, and nothing may post before it has been assigned.
     */
    private Handler mMessage;
    /**
     * Package id used by the DVR menu item: the app is launched when a recent enough version is
     * installed, otherwise its store page is opened.
     */
    private final String SWANN_LINK_PACKAGEID = "com.mcu.swannone";
    private TextView lineHomeView, lineMySettings, lineMyContacts, lineQR, lineRules, lineB2B,
            lineLocks, lineLights, lineEnergy, lineDvr;
    /**
     * In-app banner that mHandleMessageReceiver fills with an incoming push message; its close
     * button hides it again.
     */
    private RelativeLayout mlvNotification;
    private TextView mtvNotification, mtvNotificationHdr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshHintLayout = (SwipeRefreshHintLayout) findViewById(R.id.swipe_hint);
        mSwipeRefreshHintLayout.setSwipeLayoutTarget(swipeLayout);
        swipeLayout.setColorSchemeColors(Color.BLACK);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Installs a process-wide handler for uncaught exceptions on any thread, not only for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        tabHost = getTabHost();
        // mContext must be set before initActivity runs, because initActivity passes it to
        // FactoryClass.setBackgroundWrapper.
        mContext = this;
        alreadyExecuted = false;
        // Resets the shared logout marker; the sign-out path in message 15 sets it to 3 before
        // opening login.
        FactoryClass.mLogOut = 0;
        gpsServices = new GpsServices(MainController.this);
        pref2 = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        editor = pref2.edit();
        editor.putBoolean("notifonce", true);
        editor.apply();
        // Page 1 matches the home icon that initActivity highlights, so the menu starts with home
        // selected and no other item marked.
        mPageNo = 1;
        isEventStatus = 0;
        // Order matters: initActivity binds the views that setup and bindButtons use, and setup
        // creates mapActivityTitles, which addActivities then fills.
        initActivity();
        setup();
        addActivities();
        // The two history filter tabs stay disabled until a history result (message 0) or an error
        // (98 or 99) enables them.
        disableAlertMenu();

        // Toggles the left drawer, hiding the soft keyboard first when some view has focus so it
        // does not stay over the menu.
        main_menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMenuOpened()) {
                    if (getCurrentFocus() != null) {
                        InputMethodManager kb = (InputMethodManager) MainController.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        kb.hideSoftInputFromWindow(
                                MainController.this.getCurrentFocus()
                                        .getWindowToken(), 0);
                    }
                    closeMenu();
                } else

                {
                    openMenu();
                }
            }
        });
        imgRightMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isMenuOpened is true for either drawer, so when the content is moved aside this
                // button closes through closeMenuRight; otherwise it hides the keyboard and opens
                // the right drawer.
                if (isMenuOpened()) {
                    closeMenuRight();
                } else {
                    if (getCurrentFocus() != null) {
                        InputMethodManager kb = (InputMethodManager) MainController.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        kb.hideSoftInputFromWindow(
                                MainController.this.getCurrentFocus()
                                        .getWindowToken(), 0);
                    }
                    openMenuRight();
                }
            }
        });
        // Right filter tab: isEventStatus 1 shows entries whose isAlertOrNoti is false. The list
        // is refiltered from the cached history without a network request, and the spinner and
        // hint are hidden.
        layout_top_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isEventStatus = 1;
                loadEventStatus();
                loadGsonHistoryList();
                loadListView();
                swipeLayout.setRefreshing(false);
                mSwipeRefreshHintLayout.setVisibility(View.GONE);
            }
        });
        // Left filter tab: isEventStatus 0 shows entries whose isAlertOrNoti is true, again
        // refiltered from the cache only.
        layout_top_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isEventStatus = 0;
                loadEventStatus();
                loadGsonHistoryList();
                loadListView();
                swipeLayout.setRefreshing(false);
                mSwipeRefreshHintLayout.setVisibility(View.GONE);
            }
        });


        // Pull to refresh starts a fetch only when a network is active; its result comes back as
        // message 0, which stops the spinner and hides the hint.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkAvailable()) {
                    mSwipeRefreshHintLayout.setVisibility(View.VISIBLE);
                    new GetDataTask().execute();
                }
            }
        });

        // Registered after setup(), so it takes the place of setup's fade-in listener, since
        // TabHost keeps a single listener. Tab 0, the first tab added and the home screen, or a
        // change made while isBackbuttonClick is set, slides out to the right; any other tab
        // slides in from the right.
        getTabHost().setOnTabChangedListener(
                new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        currentView = getTabHost().getCurrentView();
                        Animation animation;
                        if (getTabHost().getCurrentTab() != 0 && !isBackbuttonClick) {
                            currentView.setAnimation(inFromRightAnimation());
                        } else {
                            animation = AnimationUtils
                                    .loadAnimation(mContext,
                                            R.anim.slide_out_to_right);
                            currentView.setAnimation(animation);
                        }
                    }
                });

        // Results of background work are handled here on the UI thread.
        mMessage = new Handler(new Handler.Callback() {

            // Returns false, so after this callback the message also reaches
            // Handler.handleMessage, which does nothing by default.
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Not signed in. Turns off automatic sign-in, drops the shared FactoryClass
                    // instance and resets static state. It then opens login with NEW_TASK and
                    // CLEAR_TASK before finishing this screen.
                    case 1:
                        SharedPreferences intaPrefswOAuth = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
                        intaPrefswOAuth.edit().putBoolean("autosignOAuth", false).apply();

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

                    // Account loaded by getAccountDetails: copies the country code into both
                    // country statics, stores the account id in FactoryClass and persists it in
                    // the flags preferences. A null account leaves everything unchanged.
                    case 2:
                        if (mGetAccount != null) {
                            if (mGetAccount.CountryCode != null) {
                                FactoryClass.CountryName = mGetAccount.CountryCode;
                            }
                            if (mGetAccount.CountryCode != null) {
                                FactoryClass.CountryCode = mGetAccount.CountryCode;
                            }
                            FactoryClass.AccountID = mGetAccount.AccountID;
                            SharedPreferences settings = getSharedPreferences("swannflags", Context.MODE_PRIVATE);
                            settings.edit().putString("swannAccntid", FactoryClass.AccountID).apply();
                        }
                        break;
                    // Property list loaded by getPropertyDetails, stored as JSON: the existing
                    // properties row for this user is updated, or a new row is inserted when none
                    // exists. An empty list writes nothing, and any failure is reported to this
                    // same handler as 99.
                    case 80:
                        try {
                            if (mPropertyList.listEntity.size() > 0) {
                                Gson gsonSub = new Gson();
                                String jsonSub = gsonSub.toJson(mPropertyList.listEntity);
                                if (db.getAllPropertyCount(FactoryClass.getUserName(), "properties") > 0) {
                                    db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "properties", "allProperties", jsonSub);
                                } else {
                                    CacheTableEntity cacheTable = new CacheTableEntity();
                                    cacheTable.user = FactoryClass.getUserName();
                                    cacheTable.propertyId = FactoryClass.getWhichPropertySelected();
                                    cacheTable.allProperties = jsonSub;
                                    db.insertProperties(cacheTable);
                                }
                            }
                        } catch (Exception e) {
                            mMessage.sendEmptyMessage(99);
                        }
                        break;
                    // No network: the toast is shown only while not signed out, so a sign-out in
                    // progress stays silent.
                    case 150:
                        if (!FactoryClass.isSignout)
                            UIControls.showToast(getResources().getString(R.string.internetconnection), getApplicationContext());
                        break;
                    // Acts only while FactoryClass.isHomeFlag is false, which onPause sets and
                    // onResume clears. It resumes HomeActivity through its static instance at most
                    // once per creation, guarded by alreadyExecuted, registers for push unless a
                    // property change is flagged, then switches to the home tab without closing
                    // the menu. Message 11 posted at the end does nothing.
                    case 7:
                        if (!FactoryClass.isHomeFlag) {
                            // A pending service message flag of 1 on HomeActivity is cleared when
                            // either the camera or the hub has both its service and its device
                            // available.
                            if (((FactoryClass.cameraserviceAvailable && FactoryClass.isCameraAvailable) || (FactoryClass.hubserviceAvailable && FactoryClass.isHubavailable)) && HomeActivity.serviceMsgFlag == 1)
                                HomeActivity.serviceMsgFlag = 0;
                            if (!alreadyExecuted && !alreadyExecuted && !FactoryClass.isSignout) {
                                FactoryClass.testFlafg = true;
                                // The static HomeActivity instance is read and used under the
                                // HomeActivity class lock, and only while it is set.
                                synchronized (HomeActivity.class) {
                                    if (HomeActivity.mHomeActivity != null) {
                                        HomeActivity.mHomeActivity.resumeActivity();
                                    }
                                }
                            }
                            if (!FactoryClass.propertychangeflag) {
                                registerPushNotification();
                            }
                            FactoryClass.propertychangeflag = false;
                            closeMenuAndStartIntent(HomeActivity.class
                                    .toString(), false);
                            if (!FactoryClass.testFlafg) {
                                FactoryClass.testFlafg = true;
                                synchronized (HomeActivity.class) {
                                    if (HomeActivity.mHomeActivity != null) {
                                        HomeActivity.mHomeActivity.resumeActivity();
                                        closeMenuAndStartIntent(HomeActivity.class
                                                .toString(), false);
                                    }
                                }
                            }
                            alreadyExecuted = true;
                            FactoryClass.WhichSubscriptionID = 0;
                            mMessage.sendEmptyMessage(11);
                        }
                        break;
                    // Same flow as message 7, but it also clears HomeActivity.alreadyExecuted and
                    // leaves propertychangeflag true, so the first 77 after clearFlags registers
                    // for push and later ones skip it. It switches to the home tab only inside the
                    // testFlafg block. resumeActivity posts this on every resume.
                    case 77:
                        if (!FactoryClass.isHomeFlag) {
                            if (((FactoryClass.cameraserviceAvailable && FactoryClass.isCameraAvailable) || (FactoryClass.hubserviceAvailable && FactoryClass.isHubavailable)) && HomeActivity.serviceMsgFlag == 1)
                                HomeActivity.serviceMsgFlag = 0;
                            if (!alreadyExecuted && !alreadyExecuted && !FactoryClass.isSignout) {
                                FactoryClass.testFlafg = true;
                                HomeActivity.alreadyExecuted = false;
                                synchronized (HomeActivity.class) {
                                    if (HomeActivity.mHomeActivity != null) {
                                        HomeActivity.mHomeActivity.resumeActivity();
                                    }
                                }
                            }
                            if (!FactoryClass.propertychangeflag) {
                                registerPushNotification();
                            }
                            FactoryClass.propertychangeflag = true;
                            if (!FactoryClass.testFlafg) {
                                FactoryClass.testFlafg = true;
                                synchronized (HomeActivity.class) {
                                    if (HomeActivity.mHomeActivity != null) {
                                        HomeActivity.mHomeActivity.resumeActivity();
                                        closeMenuAndStartIntent(HomeActivity.class
                                                .toString(), false);
                                    }
                                }
                            }
                            alreadyExecuted = true;
                            FactoryClass.WhichSubscriptionID = 0;
                        }

                        break;

                    // General failure: re-enables the filter tabs and shows a connectivity toast,
                    // unless signed out or the Wi-Fi smart plug screen reports itself active.
                    case 99:
                        if (!FactoryClass.isSignout) {
                            enableAlertMenu();
                            if (!WifiSmartPlugActivity.isWifiPlugScrnactive) {
                                UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                            }
                        }
                        break;

                    // Request rejected: re-enables the filter tabs and shows the cannot-process
                    // toast.
                    case 98:
                        enableAlertMenu();
                        UIControls.showToast(getResources().getString(R.string.ReqstCantProcss), mContext);
                        break;
                    // Posted when a history row with pictures is tapped without permission to view
                    // cameras.
                    case 97:
                        UIControls.showToast(getResources().getString(R.string.CannotPlayVideo), mContext);
                        break;
                    // History fetch finished: merge and cache the fresh list, update the alarm
                    // arrow, refilter for the current tab, refresh the cards, then post 10 so the
                    // next one-second countdown begins.
                    case 0:
                        cacheHistoryList();
                        loadActiveAlarmStatus();
                        loadGsonHistoryList();
                        if (mgsonDisplayList != null) {
                            loadListView();
                        }
                        enableAlertMenu();
                        swipeLayout.setRefreshing(false);
                        mSwipeRefreshHintLayout.setVisibility(View.GONE);
                        mMessage.sendEmptyMessage(10);

                        break;
                    // Restarts fetching only from a reset counter (0) or a completed stop (156);
                    // loadUserNamePassword posts this when reading the stored credentials throws.
                    case 6:
                        if (mrefreshCount == 0 || mrefreshCount == 156) {
                            mrefreshCount = 0;
                            new GetDataTask().execute();
                        }
                        break;
                    case 11:
                        break;
                    // Server answered 401: shows the invalid user name toast, turns off automatic
                    // sign-in, opens login as a new task that clears the old one and finishes this
                    // screen.
                    case 4:

                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        SharedPreferences intaPrefswOAuth1 = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
                        intaPrefswOAuth1.edit().putBoolean("autosignOAuth", false).apply();
                        intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    // One refresh tick. Example from 0: each tick adds one and waits a second, so
                    // after counts 1 to 10 the tick that sees 10 resets to 0 and fetches, leaving
                    // about ten seconds between the end of one fetch and the start of the next. A
                    // tick that sees 155 records 156 and schedules nothing, ending the loop; any
                    // other value also schedules nothing.
                    case 10:
                        if (mrefreshCount < 10) {
                            mrefreshCount++;
                            WaitForRefresh();

                        } else if (mrefreshCount == 10) {
                            mrefreshCount = 0;
                            new GetDataTask().execute();
                        } else if (mrefreshCount == 155) {
                            mrefreshCount = 156;
                        }

                        break;
                    // Sign-out completion after the click handler cleared preferences: re-enables
                    // the sign-out row, hides the spinner, deletes every cached table for the user
                    // and drops the FactoryClass instance. Login opens, without clear-task flags,
                    // only once getInstance() reports no instance.
                    case 15:
                        mrlRelativeLayout.setClickable(true);
                        mrlRelativeLayout.setEnabled(true);
                        mrlProgressBar.setVisibility(View.INVISIBLE);
                        db.deleteAllTables(FactoryClass.getUserName());

                        if (FactoryClass.getInstance() != null)
                            FactoryClass.getInstance().setInstance(null);
                        if (FactoryClass.getInstance() == null) {
                            clearFlags();
                            FactoryClass.mLogOut = 3;
                            intent = new Intent();
                            intent.setClass(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Turns off automatic sign-in and restarts at login as a new task that clears the old one; the
     * context argument is only checked for null, and this activity's own preferences are used.
     */
    public void authTokenExpired(Context context) {
        if (context == null)
            return;

        SharedPreferences pref = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
        // commit writes synchronously, so the flag is on disk before the login screen starts and
        // reads it.
        pref.edit().putBoolean("autosignOAuth", false).commit();

        finish();
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Any counter from 1 to 155 goes back to 0, so a pending stop request is dropped as well. Only
     * 0 and 156 are left as they are. On success, message 10 starts the ticking unless a tick was
     * already pending.
     */
    protected void respondToActiveAlarm(final HistoryElements alarm) {
        final boolean tickPending = mrefreshCount > 0 && mrefreshCount < 156;
        if (tickPending) {
            mrefreshCount = 0;
        }
        if (isNetworkAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Two server calls run in sequence; resposeCode keeps only the
                        // clearAlarmEvent status, which decides the outcome: 200 or 201 is
                        // success, 401 returns to login through 4, and anything else posts 99.
                        resposeCode = FactoryClass.getInstance().respondToAlarm(true, alarm.ActiveAlarmNo);
                        resposeCode = FactoryClass.getInstance().clearAlarmEvent(alarm);
                        // Pauses about two seconds on the thread's own monitor before reporting;
                        // no other code holds this thread object to wake it early.
                        synchronized (this) {
                            wait(2000);
                        }
                        if (resposeCode != 200 && resposeCode != 201) {
                            if (resposeCode == 401) {
                                mMessage.sendEmptyMessage(4);
                            } else {
                                mMessage.sendEmptyMessage(99);
                            }
                        } else if (!tickPending) {
                            mMessage.sendEmptyMessage(10);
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
     * Requests the Firebase instance id token asynchronously; when the task succeeds the token is
     * saved with the app version and sent to the server. The display receiver is registered right
     * away, before the token arrives.
     */
    private void registerPushNotification() {
        checkNotNull("http://203.0.113.10:8085/PushNotificationService", "SERVER_URL");
        checkNotNull("YOUR_SENDER_ID", "SENDER_ID");
        // The action string has to be set before registerDisplayMessageReceiver builds its
        // IntentFilter from it.
        CommonUtilities.DISPLAY_MESSAGE_ACTION = "com.fenrelor.intamac.DISPLAY_MESSAGE";
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed token request ends silently: nothing is stored or sent, and
                        // regId keeps its old value.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        regId = task.getResult().getToken();

                        // The token is saved before the backend call starts, so it is stored even
                        // when that call fails.
                        storeRegistrationId(getApplicationContext(), regId);
                        sendRegistrationIdToBackend();
                    }
                });
        registerDisplayMessageReceiver();
    }

    private void registerDisplayMessageReceiver() {
        IntentFilter filter = new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION);
        // The flag overload exists from API level 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from this receiver. Older releases use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mHandleMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mHandleMessageReceiver, filter);
        }
    }

    /**
     * Shows pushed text in the notification banner while this screen is registered, provided the
     * stored notification status flag is on; the flag reads as on when nothing is stored.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences notificatnStatus = getSharedPreferences("NotificatnStatus", MODE_PRIVATE);
            boolean isEnabled = Boolean.valueOf(notificatnStatus.getBoolean("", true));
            if (isEnabled) {
                // getExtras() is used without a null check, so the broadcast is expected to carry
                // the message and Title extras.
                String newMessage = intent.getExtras().getString(
                        EXTRA_MESSAGE);
                String Title = intent.getExtras().getString("Title");
                mlvNotification.setVisibility(View.VISIBLE);
                mtvNotification.setText(newMessage);
                mtvNotificationHdr.setText(Title);
            }
        }
    };

    /**
     * Sends the token with device info on an AsyncTask; the device info is collected on the UI
     * thread before the task starts. A 401 status sends the user to login and an exception posts
     * 99.
     */
    private void sendRegistrationIdToBackend() {
        final DeviceInfo info = UIControls.getDeviceInfo(MainController.this.mContext);
        mRegisterTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // An empty token skips the call; regId is filled by the token callback just before
                // this task is created.
                if (!regId.equals("")) {
                    try {
                        mFactory = FactoryClass.getInstance();
                        resposeCode = mFactory.PushNotificationRegistration(true, regId, "1", info);
                        if (resposeCode == 401) {
                            mMessage.sendEmptyMessage(4);
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Cleared so onDestroy does not try to cancel a task that has already finished.
                mRegisterTask = null;
            }


        };
        mRegisterTask.execute(null, null, null);
    }

    /**
     * Throws NullPointerException carrying the error_config string, formatted with the setting
     * name, when the value is null.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(getString(R.string.error_config, name));
        }
    }

    /**
     * Saves the token with the current versionCode in this class's own preferences file, so
     * getRegistrationId can reject a token saved under another version; commit writes
     * synchronously.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("Fabric", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The dialog is created once and made non-cancelable; later failures reshow the
                // same dialog only when it is not already showing. Non-resolvable errors show
                // nothing but still return false.
                if (errorDialog == null) {
                    errorDialog = apiAvailability.getErrorDialog(this, resultCode, 2404);
                    errorDialog.setCancelable(false);
                }
                if (!errorDialog.isShowing()) {
                    errorDialog.show();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the stored token, or an empty string when none is stored or it was saved under a
     * different app version.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i("Fabric", "Registration not found.");
            return "";
        }
        // A stored id is only used for the app version it was saved with.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // With Integer.MIN_VALUE as the default, a missing saved version never equals a real
        // versionCode, so the token is rejected.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("Fabric", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads this package's versionCode; a lookup of the app's own package name cannot find it
     * missing in practice, so the checked NameNotFoundException is wrapped in a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Preferences file named after this class's simple name, MainController, shared by store and
     * read of the token.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainController.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }


    /**
     * One tick of the refresh loop: a short-lived thread waits one second and posts 10 back to the
     * handler, which decides whether to tick again. An interrupt posts 99 and still posts 10, so
     * the loop continues.
     */
    protected void WaitForRefresh() {
        new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        wait(1000);
                    }

                } catch (InterruptedException ex) {
                    mMessage.sendEmptyMessage(99);
                }
                mMessage.sendEmptyMessage(10);
            }
        }.start();
    }

    /**
     * Highlights the active filter tab: the selected side gets the blue rounded background and the
     * other side the black one.
     */
    private void loadEventStatus() {
        if (isEventStatus == 1) {
            FactoryClass.setBackgroundWrapper(mContext, layout_top_left, R.drawable.left_round_black);
            FactoryClass.setBackgroundWrapper(mContext, layout_top_right, R.drawable.right_round_blue);
        } else {
            FactoryClass.setBackgroundWrapper(mContext, layout_top_left, R.drawable.left_round_blue);
            FactoryClass.setBackgroundWrapper(mContext, layout_top_right, R.drawable.right_round_black);
        }


    }

    /**
     * Picks one of four arrow drawables for the right menu button: red when any active alarm
     * exists, plain otherwise, and the left- or right-pointing form depending on whether the right
     * drawer is open. A null list counts as no alarms, and an exception posts 99.
     */
    private void loadActiveAlarmStatus() {
        try {
            activealarmflag = false;
            if (activeAlarmList != null) {
                activealarmflag = activeAlarmList.size() > 0;
            } else {
                activealarmflag = false;
            }
            if (activealarmflag) {
                if (isRightOpen) {
                    imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(mContext, R.drawable.icon_arrowredleft));
                } else {
                    imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(mContext, R.drawable.icon_arrowredright));
                }
            } else {
                if (isRightOpen) {
                    imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(mContext, R.drawable.icon_arrow_right));
                } else {
                    imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(mContext, R.drawable.icon_arrow));
                }
            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
    }

    /**
     * Returns true whenever the system reports an active network; it does not test whether that
     * network reaches the server.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null;
    }

    /**
     * Shows or hides navigation items and their divider lines from HomeActivity's static service
     * flags. DVR depends only on homeDvrService and My Account is visible in every branch. The
     * three branches together cover every combination of homeCameraService and homeHubService.
     */
    public void setHomeIcon() {
        if (!HomeActivity.homeDvrService) {
            mrlDvr.setVisibility(View.GONE);
            lineDvr.setVisibility(View.GONE);

        } else {
            mrlDvr.setVisibility(View.VISIBLE);
            lineDvr.setVisibility(View.VISIBLE);
        }
        // No camera service: home view is hidden. Lighting, back-to-base, locks and energy need
        // both homeHub and homeHubService; for example with both set, homeLight true, homeLock
        // false and homeSmartPlugs true, lighting, back-to-base and energy show and locks hides.
        if (!HomeActivity.homeCameraService) {
            mrlHomeView.setVisibility(View.GONE);
            lineHomeView.setVisibility(View.GONE);
            mrlMyDevices.setVisibility(View.VISIBLE);
            lineMySettings.setVisibility(View.VISIBLE);
            mrlMyContacts.setVisibility(View.VISIBLE);
            lineMyContacts.setVisibility(View.VISIBLE);
            mrlRules.setVisibility(View.VISIBLE);
            lineRules.setVisibility(View.VISIBLE);
            if (HomeActivity.homeHub && HomeActivity.homeHubService) {
                if (HomeActivity.homeLight) {
                    mrlLighting.setVisibility(View.VISIBLE);
                    lineLights.setVisibility(View.VISIBLE);
                } else {
                    mrlLighting.setVisibility(View.GONE);
                    lineLights.setVisibility(View.GONE);
                }
                mrlBackToBase.setVisibility(View.VISIBLE);
                lineB2B.setVisibility(View.VISIBLE);
                if (HomeActivity.homeLock) {
                    mrlLocks.setVisibility(View.VISIBLE);
                    lineLocks.setVisibility(View.VISIBLE);
                } else {
                    mrlLocks.setVisibility(View.GONE);
                    lineLocks.setVisibility(View.GONE);
                }
                if (HomeActivity.homeSmartPlugs) {
                    mrlenergy.setVisibility(View.VISIBLE);
                    lineEnergy.setVisibility(View.VISIBLE);
                } else {
                    mrlenergy.setVisibility(View.GONE);
                    lineEnergy.setVisibility(View.GONE);
                }
                mrlMyAccount.setVisibility(View.VISIBLE);
            } else {
                mrlLighting.setVisibility(View.GONE);
                lineLights.setVisibility(View.GONE);
                mrlBackToBase.setVisibility(View.GONE);
                lineB2B.setVisibility(View.GONE);
                mrlLocks.setVisibility(View.GONE);
                lineLocks.setVisibility(View.GONE);
                mrlenergy.setVisibility(View.GONE);
                lineEnergy.setVisibility(View.GONE);
                mrlMyAccount.setVisibility(View.VISIBLE);
            }
        } else if (!HomeActivity.homeHubService && HomeActivity.homeCameraService) {
            // Camera service without hub service: camera items show, lighting and back-to-base
            // stay hidden, and locks and energy follow their own flags only when homeHub is set.
            mrlHomeView.setVisibility(View.VISIBLE);
            lineHomeView.setVisibility(View.VISIBLE);
            mrlMyDevices.setVisibility(View.VISIBLE);
            lineMySettings.setVisibility(View.VISIBLE);
            mrlMyContacts.setVisibility(View.VISIBLE);
            lineMyContacts.setVisibility(View.VISIBLE);
            mrlRules.setVisibility(View.VISIBLE);
            lineRules.setVisibility(View.VISIBLE);
            mrlLighting.setVisibility(View.GONE);
            lineLights.setVisibility(View.GONE);
            if (HomeActivity.homeHub) {
                mrlBackToBase.setVisibility(View.GONE);
                lineB2B.setVisibility(View.GONE);
                if (HomeActivity.homeLock) {
                    mrlLocks.setVisibility(View.VISIBLE);
                    lineLocks.setVisibility(View.VISIBLE);
                } else {
                    mrlLocks.setVisibility(View.GONE);
                    lineLocks.setVisibility(View.GONE);
                }
                if (HomeActivity.homeSmartPlugs) {
                    mrlenergy.setVisibility(View.VISIBLE);
                    lineEnergy.setVisibility(View.VISIBLE);
                } else {
                    mrlenergy.setVisibility(View.GONE);
                    lineEnergy.setVisibility(View.GONE);
                }
                mrlMyAccount.setVisibility(View.VISIBLE);
            } else {
                mrlBackToBase.setVisibility(View.GONE);
                lineB2B.setVisibility(View.GONE);
                mrlLocks.setVisibility(View.GONE);
                lineLocks.setVisibility(View.GONE);
                mrlenergy.setVisibility(View.GONE);
                lineEnergy.setVisibility(View.GONE);
                mrlMyAccount.setVisibility(View.VISIBLE);
            }
        } else if (HomeActivity.homeHubService && HomeActivity.homeCameraService) {
            // Both services: back-to-base always shows. With homeHub set, lighting, locks and
            // energy follow their flags; without it locks and energy are hidden and lighting keeps
            // whatever visibility it had.
            mrlHomeView.setVisibility(View.VISIBLE);
            lineHomeView.setVisibility(View.VISIBLE);
            mrlMyDevices.setVisibility(View.VISIBLE);
            lineMySettings.setVisibility(View.VISIBLE);
            mrlMyContacts.setVisibility(View.VISIBLE);
            lineMyContacts.setVisibility(View.VISIBLE);
            mrlRules.setVisibility(View.VISIBLE);
            lineRules.setVisibility(View.VISIBLE);
            mrlBackToBase.setVisibility(View.VISIBLE);
            lineB2B.setVisibility(View.VISIBLE);
            mrlMyAccount.setVisibility(View.VISIBLE);
            if (HomeActivity.homeHub) {
                if (HomeActivity.homeLight) {
                    mrlLighting.setVisibility(View.VISIBLE);
                    lineLights.setVisibility(View.VISIBLE);
                } else {
                    mrlLighting.setVisibility(View.GONE);
                    lineLights.setVisibility(View.GONE);
                }
                if (HomeActivity.homeLock) {
                    mrlLocks.setVisibility(View.VISIBLE);
                    lineLocks.setVisibility(View.VISIBLE);
                } else {
                    mrlLocks.setVisibility(View.GONE);
                    lineLocks.setVisibility(View.GONE);
                }
                if (HomeActivity.homeSmartPlugs) {
                    mrlenergy.setVisibility(View.VISIBLE);
                    lineEnergy.setVisibility(View.VISIBLE);
                } else {
                    mrlenergy.setVisibility(View.GONE);
                    lineEnergy.setVisibility(View.GONE);
                }

            } else {
                mrlLocks.setVisibility(View.GONE);
                lineLocks.setVisibility(View.GONE);
                mrlenergy.setVisibility(View.GONE);
                lineEnergy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view the menus, header, banner and filter tabs need and sets their starting
     * state: the left drawer container hidden, home highlighted, the Wi-Fi smart plug entry and
     * the notification banner hidden, and the main items visible through enableMenu.
     */
    private void initActivity() {
        lineHomeView = (TextView) findViewById(R.id.line2);
        lineMySettings = (TextView) findViewById(R.id.line3);
        lineMyContacts = (TextView) findViewById(R.id.line6);
        lineQR = (TextView) findViewById(R.id.lineqr);
        lineRules = (TextView) findViewById(R.id.line4);
        lineB2B = (TextView) findViewById(R.id.line7);
        lineLocks = (TextView) findViewById(R.id.line8);
        lineLights = (TextView) findViewById(R.id.line9);
        lineEnergy = (TextView) findViewById(R.id.line12);
        lineDvr = (TextView) findViewById(R.id.linedvr);
        mrlDvr = (RelativeLayout) findViewById(R.id.relative_dvrview);
        txtDvr = (TextView) findViewById(R.id.menu_dvrview);
        imgDvr = (ImageView) findViewById(R.id.dvrview_icon);
        main_menuButton = (ImageView) findViewById(R.id.menuButton);
        imgRightMenu = (ImageView) findViewById(R.id.menuButtons);
        layout_top_right = (FrameLayout) findViewById(R.id.layout_top_right);
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        TextView txt_top_left = (TextView) findViewById(R.id.txt_top_left);
        TextView txt_top_right = (TextView) findViewById(R.id.txt_top_right);

        muserHeader = (TextView) findViewById(R.id.username_text);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

        content = (RelativeLayout) findViewById(R.id.tabLayout);
        contentViewOverlay = (RelativeLayout) findViewById(R.id.contentOverlay);
        mrlHome = (RelativeLayout) findViewById(R.id.relative_home);
        mrlHomeView = (RelativeLayout) findViewById(R.id.relative_homeview);
        mrlMyDevices = (RelativeLayout) findViewById(R.id.relative_mydevices);
        mrlRules = (RelativeLayout) findViewById(R.id.relative_rules);
        mrlMyContacts = (RelativeLayout) findViewById(R.id.relative_mycontact);
        mrlBackToBase = (RelativeLayout) findViewById(R.id.relative_backtobase);
        mrlLocks = (RelativeLayout) findViewById(R.id.relative_locks);
        mrlLighting = (RelativeLayout) findViewById(R.id.relative_lighting);
        mrlMyAccount = (RelativeLayout) findViewById(R.id.relative_myaccounts);
        mrlQrcode = (RelativeLayout) findViewById(R.id.relative_qrcode);
        mrlWifiSmartPlug = (RelativeLayout) findViewById(R.id.relative_wifismartplug);
        mrlActivityTabs = (RelativeLayout) findViewById(R.id.rlActivityTabs);
        // The left drawer container starts hidden; openMenu shows it and closeMenu hides it again
        // when its animation ends.
        mrlActivityTabs.setVisibility(View.GONE);
        mrlActivityRight = (RelativeLayout) findViewById(R.id.rlActivityRight);

        LinearLayout llTabScrollMainChild = (LinearLayout) findViewById(R.id.llTabScrollMainChild);

        mivHome = (ImageView) findViewById(R.id.home_icon);
        mivHomeView = (ImageView) findViewById(R.id.homeview_icon);
        mivMyDevices = (ImageView) findViewById(R.id.mydevices_icon);
        mivRules = (ImageView) findViewById(R.id.rules_icon);
        mivMyContacts = (ImageView) findViewById(R.id.mycontacts_icon);
        mivBackToBase = (ImageView) findViewById(R.id.backtobase_icon);
        mivLocks = (ImageView) findViewById(R.id.locks_icon);
        mivLightings = (ImageView) findViewById(R.id.lighting_icon);
        mivMyAccounts = (ImageView) findViewById(R.id.myaccounts_icon);


        mtxtHome = (TextView) findViewById(R.id.menu_home);
        mtxtHomeView = (TextView) findViewById(R.id.menu_homeview);
        mtxtMyDevice = (TextView) findViewById(R.id.menu_mydevices);
        mtxtRules = (TextView) findViewById(R.id.menu_rules);
        mtxtMyContacts = (TextView) findViewById(R.id.menu_mycontact);
        mtxtBackToBase = (TextView) findViewById(R.id.menu_backtobase);
        mtxtLocks = (TextView) findViewById(R.id.menu_locks);
        mtxtLightings = (TextView) findViewById(R.id.menu_lighting);
        mtxtMyAccounts = (TextView) findViewById(R.id.menu_myaccounts);

        // update notification
        mlvNotification = (RelativeLayout) findViewById(R.id.LayoutNotification);
        mlvNotification.setVisibility(View.GONE);
        mtvNotification = (TextView) findViewById(R.id.tvNotification);
        // Scrolling movement lets a long pushed message scroll inside the banner text view.
        mtvNotification.setMovementMethod(new ScrollingMovementMethod());
        TextView btnNotification = (TextView) findViewById(R.id.btnNotification);
        mtvNotificationHdr = (TextView) findViewById(R.id.tvNotificationHdr);
        mtxtQrcode = (TextView) findViewById(R.id.menu_qrcode);
        mivQrcode = (ImageView) findViewById(R.id.qrcode_icon);
        wifismartplug_icon = (ImageView) findViewById(R.id.wifismartplug_icon);
        menu_wifismartplug = (TextView) findViewById(R.id.menu_wifismartplug);
        mrlenergy = (RelativeLayout) findViewById(R.id.relative_energy);
        imgenergyicon = (ImageView) findViewById(R.id.energy_icon);
        txtenergy = (TextView) findViewById(R.id.menu_energy);
        FactoryClass.setBackgroundWrapper(mContext, mivHome, R.drawable.home_selected);
        mtxtHome.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));

        mrlSearch = (RelativeLayout) findViewById(R.id.relative_search);
        mrlContacts = (RelativeLayout) findViewById(R.id.relative_contactus);
        mrlTermsofuse = (RelativeLayout) findViewById(R.id.relative_termsofuse);
        mrlPrivacy = (RelativeLayout) findViewById(R.id.relative_privacy);

        TextView line_with_and_sensor = (TextView) findViewById(R.id.linewifismartplug);
        // The Wi-Fi smart plug entry and its divider start hidden; nothing in this class makes
        // them visible again.
        mrlWifiSmartPlug.setVisibility(View.GONE);
        line_with_and_sensor.setVisibility(View.GONE);

        // Holds an empty list until getPropertyDetails replaces it with the server result.
        mPropertyList = new PropertyEntityList();
        mrlRelativeLayout = (RelativeLayout) findViewById(R.id.relative_logout);
        mrlProgressBar = (RelativeLayout) findViewById(R.id.LayoutSpinner);

        enableMenu(View.VISIBLE);

        btnNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlvNotification.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Returns the versionName of another installed package, or an empty string when no PackageInfo
     * comes back; an uninstalled package raises NameNotFoundException to the caller.
     */
    public String getPackageDetails(Context mContext, String SWANN_VIEW_PACKAGEID) throws PackageManager.NameNotFoundException {
        String versionName = "";
        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(SWANN_VIEW_PACKAGEID, 0);
        if (packageInfo != null)
            versionName = packageInfo.versionName;
        return versionName;

    }

    /**
     * Applies one visibility value to the main items, their icons, labels and dividers; the DVR,
     * energy and Wi-Fi smart plug entries are not touched here.
     */
    private void enableMenu(int i) {
        lineHomeView.setVisibility(i);
        lineMySettings.setVisibility(i);
        lineMyContacts.setVisibility(i);
        lineQR.setVisibility(i);
        lineRules.setVisibility(i);
        lineB2B.setVisibility(i);
        lineLocks.setVisibility(i);
        lineLights.setVisibility(i);
        mrlMyDevices.setVisibility(i);
        mrlMyContacts.setVisibility(i);
        mtxtMyDevice.setVisibility(i);
        mtxtMyContacts.setVisibility(i);
        mivMyDevices.setVisibility(i);
        mivMyContacts.setVisibility(i);
        mrlHomeView.setVisibility(i);
        mrlMyDevices.setVisibility(i);
        mrlRules.setVisibility(i);
        mrlMyContacts.setVisibility(i);
        mrlBackToBase.setVisibility(i);
        mrlLocks.setVisibility(i);
        mrlLighting.setVisibility(i);
        mrlQrcode.setVisibility(i);
    }

    /**
     * Tab order follows the call order, so HomeActivity becomes tab 0, which the tab change
     * listener treats specially. Several classes share a title, which is harmless because the map
     * is keyed by class.
     */
    private void addActivities() {
        // Start all Activities and add them to our TabHost
        createActivity(HomeActivity.class, getResources().getString(R.string.home));
        createActivity(HomeViewActivity.class, getResources().getString(R.string.homeview));
        createActivity(MySettingsMainActivity.class, getResources().getString(R.string.mydevices));
        createActivity(MangeModeActivity.class, getResources().getString(R.string.rules));
        createActivity(EnergyActivity.class, getResources().getString(R.string.energy));
        createActivity(AllContactActivity.class, getResources().getString(R.string.mycontacts));
        createActivity(BackToBaseActivity.class, getResources().getString(R.string.backtobase));
        createActivity(LightingActivity.class, getResources().getString(R.string.lighting));
        createActivity(MyAccountActivity.class, getResources().getString(R.string.myaccount));
        createActivity(QRCodeWifi.class, getResources().getString(R.string.qrcodegenerator));

        createActivity(MyDevicesHub.class, getResources().getString(R.string.hub));
        createActivity(MySettingsCameraDetails.class, getResources().getString(R.string.camera));
        createActivity(MyDevicesMotionSensors.class, getResources().getString(R.string.motionsensors));
        createActivity(MyDevicesEntrySensorsScrn.class, getResources().getString(R.string.entrysensors));
        createActivity(KeyFob.class, getResources().getString(R.string.keyfob));
        createActivity(MyDevicesSiren.class, getResources().getString(R.string.siren));
        createActivity(MyDevicesSmartPlugs.class, getResources().getString(R.string.smartplug));
        createActivity(MyDevicesLocksActivity.class, getResources().getString(R.string.locks));
        createActivity(MySettingsLights.class, getResources().getString(R.string.lights));
        createActivity(MyDevicesSoundDetection.class, getResources().getString(R.string.sounddetection));
        createActivity(MyDevicesUnknownDevices.class, getResources().getString(R.string.unknowndevice));
        createActivity(MyDevicesUnknownDevicesName.class, getResources().getString(R.string.unknowndevice));
        createActivity(MyDeviceMotionSensorName.class, getResources().getString(R.string.motionsensors));
        createActivity(MySettingsCameras.class, getResources().getString(R.string.camera));
        createActivity(MyDevicesEntrySensorName.class, getResources().getString(R.string.entrysensors));
        createActivity(MySettingsLightsName.class, getResources().getString(R.string.lighting));
        createActivity(MySettingsAdvancedCamera.class, getResources().getString(R.string.advancedsettings));

        createActivity(HubArmingSettings.class, getResources().getString(R.string.hub));
        createActivity(MyDevicesSirenName.class, getResources().getString(R.string.siren));
        createActivity(KeyFobItems.class, getResources().getString(R.string.keyfob3));
        createActivity(MyDevicesKeyfobChooseContact.class, getResources().getString(R.string.mydevices));
        createActivity(MyDevicesSmartPlugName.class, getResources().getString(R.string.smartplug));
        createActivity(MyContactActivity.class, getResources().getString(R.string.mycontacts));
        createActivity(MyContactsProperty.class, getResources().getString(R.string.mycontacts));
        createActivity(ContactRights.class, getResources().getString(R.string.contactrights));
        createActivity(MyContactsKeyfob.class, getResources().getString(R.string.Keyfobname));
        createActivity(ExistingContactActivity.class, getResources().getString(R.string.ContactNamename));
        createActivity(SelectProperty.class, getResources().getString(R.string.SelectProperty));
        createActivity(SelectPropertymain.class, getResources().getString(R.string.SelectProperty));
        createActivity(DialogBox.class, getResources().getString(R.string.alerts));
        createActivity(DialogSeekbarAlert.class, getResources().getString(R.string.alerts));
        createActivity(QRCodeGenerator.class, getResources().getString(R.string.qrcodegenerator));
        createActivity(WifiSmartPlugActivity.class, getResources().getString(R.string.wifismartplug));

        createActivity(MyDevicesLocks.class, getResources().getString(R.string.locks));
        createActivity(LightsThemes.class, getResources().getString(R.string.lights));
        createActivity(LightingEditTheme.class, getResources().getString(R.string.lights));
        createActivity(ThemeSettingsFlash.class, getResources().getString(R.string.lights));
        createActivity(ThemeSettingsInstant.class, getResources().getString(R.string.lights));
        createActivity(NewLights.class, getResources().getString(R.string.lights));
        createActivity(LightingThemeColorChange.class, getResources().getString(R.string.lights));
        createActivity(Lightingcolor.class, getResources().getString(R.string.lights));
        createActivity(SelectWifiNetworks.class, getResources().getString(R.string.lights));
        createActivity(RulesActivity.class, getResources().getString(R.string.rules));
        createActivity(HubWifiSettings.class, getResources().getString(R.string.wifinamename));
        createActivity(MySettingsZigbeeFloodSensor.class, getResources().getString(R.string.zigbeefloodsensor));
        createActivity(MySettingsZigbeeFloodSensorName.class, getResources().getString(R.string.zigbeefloodsensor));
        createActivity(MySettingsZigbeeSmokeDetector.class, getResources().getString(R.string.zigbeesmokedetector));
        createActivity(MySettingsZigbeeSmokeDetectorName.class, getResources().getString(R.string.zigbeesmokedetector));
        createActivity(MySettingsChamberlainGarage.class, getResources().getString(R.string.chamberlaingaragedoor));
        createActivity(MySettingsChamberlainGaragedoorName.class, getResources().getString(R.string.chamberlaingaragedoor));
        createActivity(MySettingsRangeExtenderList.class, getResources().getString(R.string.zigbeerangeextender));
        createActivity(MySettingsRangeExtenderName.class, getResources().getString(R.string.zigbeerangeextender));
        createActivity(MotionAreaActivity.class, getResources().getString(R.string.motionarea));
        createActivity(MotionAreaCrop.class, getResources().getString(R.string.mobile));

        // Tags are class toString values such as class com.fenrelor.intamac.HomeActivity, so every
        // navigation call must build its tag the same way.
        tabHost.setCurrentTabByTag(HomeActivity.class.toString());

    }

    /**
     * Each tab gets an empty indicator, so the tab strip shows no labels and navigation goes
     * through the menus; the content is an Intent for the class, and the title is recorded under
     * the same tag.
     */
    private void createActivity(Class<?> class1, String activityTitle) {
        TabSpec spec = tabHost.newTabSpec(class1.toString());
        spec.setIndicator("");
        Intent intent = new Intent(this, class1);
        spec.setContent(intent);
        tabHost.addTab(spec);
        mapActivityTitles.put(class1.toString(), activityTitle);
    }


    /**
     * Greets the user with FactoryClass.firstName, hides the overlay, creates the title map and
     * wires the overlay touch handler, the menu buttons and a fade-in tab listener.
     */
    private void setup() {
        muserHeader.setText(getResources().getString(R.string.hi) + FactoryClass.firstName + "," + getResources().getString(R.string.welcome));
        contentViewOverlay.setVisibility(View.GONE);
        mapActivityTitles = new HashMap<String, String>();
        bindContentViewOverlayOnTouchWhenMenuOpened();
        bindButtons();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId)

            {
                // Fade in the content of the newly opened tab.
                try {

                    View currentTab = tabHost
                            .findViewById(android.R.id.tabcontent);
                    if (currentTab != null) {
                        currentTab.startAnimation(AnimationUtils.loadAnimation(
                                getBaseContext(), android.R.anim.fade_in));
                    }
                } catch (Exception e) {

                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);

                }
            }
        });
    }

    /**
     * Pushes the content right by leftMargin and gives it the same negative right margin, so it
     * keeps the window width while sliding past the edge; 810 gives margins (810, 0, -810, 0) and
     * 0 restores the normal layout.
     */
    private void manuallySetActivityLeftMargin(int leftMargin) {
        LayoutParams rlParams = (LayoutParams) content.getLayoutParams();
        rlParams.setMargins(
                leftMargin,
                0,
                -1 * leftMargin, 0);
        content.setLayoutParams(rlParams);
    }

    /**
     * Mirror of the left case: rightMargin 810 gives margins (-810, 0, 810, 0), moving the content
     * left by the same width; 0 restores the layout.
     */
    private void manuallySetActivityRightMargin(int rightMargin) {
        LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        rlParams = (LayoutParams) content.getLayoutParams();
        rlParams.setMargins(
                -1 * rightMargin,
                0,
                rightMargin, 0);
        content.setLayoutParams(rlParams);
    }

    /**
     * Reads the menu state from the layout rather than the flags: any non-zero left margin, +810
     * for the left drawer or -810 for the right one on a 1080 px window, counts as open.
     */
    public boolean isMenuOpened() {
        LayoutParams rParams = (LayoutParams) content
                .getLayoutParams();
        return !(rParams.leftMargin == 0);

    }

    /**
     * While a drawer is open, a touch on the overlay above the content closes it and returns false
     * so the event is not consumed; when no drawer is open the touch is consumed.
     */
    private void bindContentViewOverlayOnTouchWhenMenuOpened() {
        contentViewOverlay.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isMenuOpened()) {
                    if (isLeftOpen) {
                        if (getCurrentFocus() != null) {
                            InputMethodManager kb = (InputMethodManager) MainController.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            kb.hideSoftInputFromWindow(
                                    MainController.this.getCurrentFocus()
                                            .getWindowToken(), 0);
                        }
                        closeMenu();
                    } else if (isRightOpen) {
                        closeMenuRight();
                    }
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Sets the flag and icon first, shows the left drawer and hides the right one, then plays the
     * slide animation. The content keeps its margin during the animation and moves to the open
     * position only in onAnimationEnd, after clearAnimation.
     */
    public void openMenu() {
        isLeftOpen = true;
        main_menuButton.setImageDrawable(FactoryClass.getDrawableWrapper(this, R.drawable.icon_menu_strit));
        contentViewOverlay.setVisibility(View.VISIBLE);
        mrlActivityTabs.setVisibility(View.VISIBLE);
        mrlActivityRight.setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.view_to_right);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.clearAnimation();
                // (int)(window width * 0.75): on a 1080 px window the content ends 810 px to the
                // right.
                manuallySetActivityLeftMargin((int) (getWindowWidth() * MENU_WIDTH));
            }
        });
        content.startAnimation(animation);
    }

    /**
     * Refilters history first; when the displayed list is empty or missing, the refresh spinner
     * and hint show so the drawer opens in a loading state until message 0 arrives.
     */
    public void openMenuRight() {
        isRightOpen = true;
        loadGsonHistoryList();
        if (mgsonDisplayList != null) {
            if (mgsonDisplayList.size() == 0) {
                mSwipeRefreshHintLayout.setVisibility(View.VISIBLE);
                swipeLayout.setRefreshing(true);
            }
        } else {
            mSwipeRefreshHintLayout.setVisibility(View.VISIBLE);
            swipeLayout.setRefreshing(true);
        }
        if (activealarmflag) {
            imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(this, R.drawable.icon_arrowredleft));
        } else {
            imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(this, R.drawable.icon_arrow_right));
        }
        contentViewOverlay.setVisibility(View.VISIBLE);
        mrlActivityRight.setVisibility(View.VISIBLE);
        mrlActivityTabs.setVisibility(View.GONE);

        // Slides the content from 0 to -MENU_WIDTH of its own width over 400 ms; the matching
        // margin is applied only in onAnimationEnd.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0 - MENU_WIDTH,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f
        );
        animation.setDuration(400);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.clearAnimation();
                manuallySetActivityRightMargin((int) (getWindowWidth() * MENU_WIDTH));
            }
        });
        content.startAnimation(animation);
    }

    /**
     * Hides the spinner, resets the arrow and sets the margin back to 0 before the slide-back
     * animation starts; the right drawer is hidden only when the animation ends, so it stays
     * visible while the content slides over it.
     */
    public void closeMenuRight() {
        isRightOpen = false;
        mSwipeRefreshHintLayout.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        if (activealarmflag) {
            imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(this, R.drawable.icon_arrowredright));
        } else {
            imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(this, R.drawable.icon_arrow));
        }
        contentViewOverlay.setVisibility(View.GONE);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0 - MENU_WIDTH,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f
        );
        manuallySetActivityRightMargin(0);
        animation.setDuration(400);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.clearAnimation();
                mrlActivityRight.setVisibility(View.GONE);
            }
        });
        content.startAnimation(animation);
    }

    /**
     * Full display width in pixels from the default display's metrics; both drawers size their
     * offset from it.
     */
    public int getWindowWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        return width;
    }

    /**
     * Same order as closeMenuRight: margin reset at once, slide animation played, left drawer
     * hidden in onAnimationEnd.
     */
    public void closeMenu() {
        isLeftOpen = false;
        main_menuButton.setImageDrawable(FactoryClass.getDrawableWrapper(this, R.drawable.icon_menu));
        contentViewOverlay.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.view_to_left);
        manuallySetActivityLeftMargin(0);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.clearAnimation();
                mrlActivityTabs.setVisibility(View.GONE);
            }
        });
        content.startAnimation(animation);
    }


    /**
     * Menu items set mPageNo, refresh the highlight and switch tabs by class tag while closing the
     * drawer. DVR instead launches or offers an external app, four link rows open URLs held in
     * FactoryClass with ACTION_VIEW, and the last row signs out.
     */
    private void bindButtons() {

        mrlHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 1;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(HomeActivity.class
                        .toString(), true);
            }
        });

        mrlHomeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 2;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(HomeViewActivity.class
                        .toString(), true);
            }
        });
        mrlDvr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FactoryClass.videoPlay = true;
                mPageNo = 13;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                onLunchAnotherApp(mContext, SWANN_LINK_PACKAGEID);
            }
        });
        mrlMyDevices.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 3;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(MySettingsMainActivity.class
                        .toString(), true);
            }
        });

        mrlQrcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 11;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(QRCodeWifi.class
                        .toString(), true);
            }
        });
        mrlWifiSmartPlug.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 14;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(WifiSmartPlugActivity.class
                        .toString(), true);
            }
        });
        mrlMyContacts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 6;
                HomeActivity.allcontactshelp = true;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(AllContactActivity.class
                        .toString(), true);
            }
        });

        mrlBackToBase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 7;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(BackToBaseActivity.class
                        .toString(), true);
            }
        });

        mrlLocks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.lockstatus = true;
                mPageNo = 8;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(MyDevicesLocksActivity.class
                        .toString(), true);
            }
        });

        mrlLighting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 9;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(LightingActivity.class
                        .toString(), true);
            }
        });

        mrlMyAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 10;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(MyAccountActivity.class
                        .toString(), true);
            }
        });

        mrlRules.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 4;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                closeMenuAndStartIntent(RulesActivity.class
                        .toString(), true);
            }
        });
        mrlenergy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 12;
                disableSelection(mPageNo);
                isBackbuttonClick = false;
                MyDevicesSmartPlugs.isFromMyAppliances = true;
                closeMenuAndStartIntent(EnergyActivity.class
                        .toString(), true);
            }
        });

        mrlSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.aboutuslinkurl));
                startActivity(myIntent);
            }
        });

        mrlContacts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.contactuslinkurl));
                startActivity(myIntent);
            }
        });

        mrlTermsofuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.termsofuselinkurl));
                startActivity(myIntent);
            }
        });
        mrlPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches exact country name strings; any value not listed opens the same link as
                // US and Mexico.
                switch (FactoryClass.CountryName) {
                    case "Australia":
                    case "New Zealand":
                        Intent myIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.privacypolicyAUSlinkurl));
                        startActivity(myIntent1);
                        break;
                    case "Canada":
                        Intent myIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.privacypolicyCANlinkurl));
                        startActivity(myIntent2);
                        break;
                    case "Italy":
                    case "UK":
                        Intent myIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.privacypolicyBritainlinkurl));
                        startActivity(myIntent3);
                        break;

                    case "US":
                    case "Mexico":
                        Intent myIntent4 = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.privacypolicyUSAlinkurl));
                        startActivity(myIntent4);
                        break;
                    default:
                        Intent myIntent5 = new Intent(Intent.ACTION_VIEW, Uri.parse(FactoryClass.privacypolicyUSAlinkurl));
                        startActivity(myIntent5);
                        break;
                }
            }
        });

        // Sign out: reset session state and stored credentials.
        mrlRelativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out needs an active network; offline it only posts 150 for the
                // no-connection toast.
                if (isNetworkAvailable()) {
                    FactoryClass.isHubavailable = true;
                    mrlProgressBar.setVisibility(View.VISIBLE);
                    mrlRelativeLayout.setClickable(false);
                    mrlRelativeLayout.setEnabled(false);

                    // CUSSID is nulled first, so the ssid written below is null, which
                    // SharedPreferences treats as removing the key.
                    FactoryClass.CUSSID = null;
                    isAppOnline = false;
                    isThroughLogin = false;
                    isThrghpushntfnplayer = false;
                    isThrghpushntfnservice = false;
                    SharedPreferences swanndetails = getSharedPreferences("swanndetails", MODE_PRIVATE);
                    swanndetails.edit().putString("albumview", null).apply();
                    FactoryClass.clearCachedData(mContext);
                    FactoryClass.clearCachedThumbnails(mContext);
                    SharedPreferences pref = getSharedPreferences("PresenceDetection", MODE_PRIVATE);
                    pref.edit().putBoolean(FactoryClass.PREF_SSIDSTUS, false).apply();
                    pref.edit().putString("ssid", FactoryClass.CUSSID).apply();
                    MyAccountActivity.isGpsOn = false;
                    HomeActivity.IsCancel = false;

                    // Stops the service managed by GpsServices before the stored credentials are
                    // cleared.
                    gpsServices.stopServicefromNonActivity();

                    SharedPreferences intaPrefswOAuth = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
                    intaPrefswOAuth.edit().putBoolean("autosignOAuth", false).apply();
                    SharedPreferences NotificatnStatus = getSharedPreferences("NOTIF STATUS", MODE_PRIVATE);
                    NotificatnStatus.edit().putBoolean("", true).apply();
                    intaPrefswOAuth.edit().putString("intaPassOAuth", "").apply();
                    intaPrefswOAuth.edit().putString("camera", "").apply();
                    SharedPreferences swannFlagPref = getSharedPreferences("swannflags", Context.MODE_PRIVATE);
                    swannFlagPref.edit().clear().apply();
                    // The rest of sign-out runs in message 15 on the UI thread: table deletion,
                    // FactoryClass reset, clearFlags and the jump to login.
                    mMessage.sendEmptyMessage(15);
                } else {
                    mMessage.sendEmptyMessage(150);
                }
            }
        });
    }

    /**
     * Slides a view in from one parent width to the right to its normal place over 240 ms,
     * speeding up as it goes; used for tabs other than home.
     */
    private Animation inFromRightAnimation() {

        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(240);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Decides whether the session may continue. It resumes when automatic sign-in is on, or when a
     * push or login entry flag is set while the app was online or in the background; otherwise
     * message 1 sends the user to login. Example: autosign off, isThroughLogin true, isAppOnline
     * and appInBackgroud false gives message 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Clearing isHomeFlag re-enables messages 7 and 77, and clearing isSignout lets
            // history filtering and the error toasts run again.
            FactoryClass.isHomeFlag = false;
            FactoryClass.isSignout = false;
            loadUserNamePassword();
            if ((isThrghpushntfnservice || isThrghpushntfnplayer || isThroughLogin || SignInStatus)
                    && (isAppOnline || appInBackgroud)) {

                resumeActivity();

            } else if (SignInStatus) {
                resumeActivity();
            } else {
                mMessage.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            // If anything above throws, history and properties are still fetched when a network is
            // active, and 77 is posted.
            if (isNetworkAvailable()) {
                executeHistoryDetails();
                getPropertyDetails();
            }
            mMessage.sendEmptyMessage(77);
        }
    }

    /**
     * Order matters: initData creates db and the FactoryClass instance before
     * executeHistoryDetails reads the cache and the worker tasks call FactoryClass.getInstance().
     */
    private void resumeActivity() {
        isAppOnline = true;
        initData();

        SharedPreferences pref = getSharedPreferences("swannflags", Context.MODE_PRIVATE);
        String propertyname = pref.getString("swannpropname", "");
        String propertyid = pref.getString("swannpropid", "");

        // A saved property selection is restored only when both its id and its name are non-empty.
        if (!propertyid.equals("") && !propertyname.equals("")) {
            FactoryClass.setWhichPropertySelected(propertyid);
            FactoryClass.propertyName = propertyname;
        }

        if (isNetworkAvailable()) {
            getAccountDetails();
        }
        CommonUtilities.DISPLAY_MESSAGE_ACTION = "com.fenrelor.intamac.DISPLAY_MESSAGE";
        registerDisplayMessageReceiver();

        isForeground = true;
        if (isNetworkAvailable()) {
            executeHistoryDetails();
        }
        // Properties are refetched only after a return from the background; onPause sets the flag
        // and this block clears it.
        if (appInBackgroud) {
            if (isNetworkAvailable()) {
                getPropertyDetails();
            }
            appInBackgroud = false;
        }
        // Posted on every resume; it is handled because onResume has just cleared isHomeFlag.
        mMessage.sendEmptyMessage(77);
    }


    /**
     * Creates the database helper and sets up FactoryClass for the stored user; with no stored
     * user name message 1 sends the user to login. Failures are only logged.
     */
    private void initData() {
        try {
            loadUserNamePassword();
            db = new DatabaseHandler(this);

            if (username != null && !username.equals("")) {
                // Called for its effect on the shared FactoryClass instance; the returned value is
                // not kept.
                FactoryClass.getInstance(username, PARTNER_KEY, this);
            } else {
                mMessage.sendEmptyMessage(1);
            }

        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    /**
     * Reads the automatic sign-in flag, true when unset, and the stored user name, which goes
     * through SimpleCrypto.decrypt; a missing name stays null. Any exception posts 6.
     */
    void loadUserNamePassword() {
        try {
            SharedPreferences pref = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
            SignInStatus = pref.getBoolean("autosignOAuth", true);
            username = pref.getString("intauserOAuth", null);
            if (username != null) {
                username = SimpleCrypto.decrypt(username);
            }

        } catch (Exception e) {
            mMessage.sendEmptyMessage(6);
        }
    }

    /**
     * Fetches properties on a worker thread: 401 posts 4, a non-empty list posts 80 to cache it,
     * an empty list does nothing and an exception posts 99. Offline it posts 150.
     */
    void getPropertyDetails() {
        if (isNetworkAvailable()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mPropertyList = FactoryClass.getInstance().getPropertiesGSON();
                        if (mPropertyList != null) {
                            if (mPropertyList == null) {
                                mMessage.sendEmptyMessage(99);
                            } else {
                                if (mPropertyList.responseCode == 401) {
                                    mMessage.sendEmptyMessage(4);
                                } else if (mPropertyList.listEntity.size() > 0) {
                                    mMessage.sendEmptyMessage(80);
                                }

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

    /**
     * Leaving the screen parks the refresh loop at 155, marks the app as backgrounded and sets
     * isHomeFlag, so messages 7 and 77 do nothing until onResume clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        // HomeActivity.serviceRefresh gets 105, the same value clearFlags gives it.
        HomeActivity.serviceRefresh = 105;
        appInBackgroud = true;
        FactoryClass.isHomeFlag = true;
        mrefreshCount = 155;
    }

    /**
     * First resets every icon and label to its plain drawable and black text, then highlights the
     * item for the given page number; the parameter shadows the field of the same name.
     */
    public void disableSelection(int mPageNo) {

        FactoryClass.setBackgroundWrapper(mContext, mivHome, R.drawable.home);
        FactoryClass.setBackgroundWrapper(mContext, mivHomeView, R.drawable.homeview);
        FactoryClass.setBackgroundWrapper(mContext, imgDvr, R.drawable.dvrmenu);
        FactoryClass.setBackgroundWrapper(mContext, mivMyDevices, R.drawable.mydevices);
        FactoryClass.setBackgroundWrapper(mContext, mivRules, R.drawable.rules);
        FactoryClass.setBackgroundWrapper(mContext, mivMyContacts, R.drawable.mycontacts);
        FactoryClass.setBackgroundWrapper(mContext, mivBackToBase, R.drawable.backtobase);
        FactoryClass.setBackgroundWrapper(mContext, mivLocks, R.drawable.lock);
        FactoryClass.setBackgroundWrapper(mContext, mivLightings, R.drawable.lighting);
        FactoryClass.setBackgroundWrapper(mContext, mivMyAccounts, R.drawable.myaccount);
        FactoryClass.setBackgroundWrapper(mContext, mivQrcode, R.drawable.qrcode);
        FactoryClass.setBackgroundWrapper(mContext, imgenergyicon, R.drawable.energy);
        FactoryClass.setBackgroundWrapper(mContext, wifismartplug_icon, R.drawable.smartplug);


        mtxtHome.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtHomeView.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        txtDvr.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtMyDevice.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtRules.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtMyContacts.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtBackToBase.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtLocks.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtLightings.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtMyAccounts.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        mtxtQrcode.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        txtenergy.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
        menu_wifismartplug.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));

        switch (mPageNo) {
            case 1:
                FactoryClass.setBackgroundWrapper(mContext, mivHome, R.drawable.home_selected);
                mtxtHome.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 2:
                FactoryClass.setBackgroundWrapper(mContext, mivHomeView, R.drawable.homeview_selected);
                mtxtHomeView.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 3:
                FactoryClass.setBackgroundWrapper(mContext, mivMyDevices, R.drawable.mydevices_selected);
                mtxtMyDevice.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 4:
                FactoryClass.setBackgroundWrapper(mContext, mivRules, R.drawable.rules_selected);
                mtxtRules.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 6:
                FactoryClass.setBackgroundWrapper(mContext, mivMyContacts, R.drawable.mycontacts_selected);
                mtxtMyContacts.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 7:
                FactoryClass.setBackgroundWrapper(mContext, mivBackToBase, R.drawable.backtobase_selected);
                mtxtBackToBase.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 8:
                FactoryClass.setBackgroundWrapper(mContext, mivLocks, R.drawable.lock_selected);
                mtxtLocks.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 9:
                FactoryClass.setBackgroundWrapper(mContext, mivLightings, R.drawable.lighting_selected);
                mtxtLightings.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 10:
                FactoryClass.setBackgroundWrapper(mContext, mivMyAccounts, R.drawable.myaccount_selected);
                mtxtMyAccounts.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            // The QR item changes only its text colour; its icon keeps the plain drawable.
            case 11:
                mtxtQrcode.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 12:
                FactoryClass.setBackgroundWrapper(mContext, imgenergyicon, R.drawable.energy_blue);
                txtenergy.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 13:
                FactoryClass.setBackgroundWrapper(mContext, imgDvr, R.drawable.dvrselected);
                txtDvr.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            case 14:
                FactoryClass.setBackgroundWrapper(mContext, wifismartplug_icon, R.drawable.smartplugselected);
                menu_wifismartplug.setTextColor(FactoryClass.getColorWrapper(this, R.color.swan_blue_list));
                break;
            // Any unlisted number, such as 5, leaves every item unselected.
            default:
                FactoryClass.setBackgroundWrapper(mContext, mivHome, R.drawable.home);
                FactoryClass.setBackgroundWrapper(mContext, mivHomeView, R.drawable.homeview);
                FactoryClass.setBackgroundWrapper(mContext, mivMyDevices, R.drawable.mydevices);
                FactoryClass.setBackgroundWrapper(mContext, mivRules, R.drawable.rules);
                FactoryClass.setBackgroundWrapper(mContext, mivMyContacts, R.drawable.mycontacts);
                FactoryClass.setBackgroundWrapper(mContext, mivBackToBase, R.drawable.backtobase);
                FactoryClass.setBackgroundWrapper(mContext, mivLocks, R.drawable.lock);
                FactoryClass.setBackgroundWrapper(mContext, mivLightings, R.drawable.lighting);
                FactoryClass.setBackgroundWrapper(mContext, mivMyAccounts, R.drawable.myaccount);
                FactoryClass.setBackgroundWrapper(mContext, mivQrcode, R.drawable.qrcode);
                FactoryClass.setBackgroundWrapper(mContext, imgenergyicon, R.drawable.energy);
                FactoryClass.setBackgroundWrapper(mContext, wifismartplug_icon, R.drawable.smartplug);


                mtxtHome.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtHomeView.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtMyDevice.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtRules.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtMyContacts.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtBackToBase.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtLocks.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtLightings.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtMyAccounts.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                mtxtQrcode.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                txtenergy.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                menu_wifismartplug.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
                break;
        }
    }

    private void startIntent(String intent) {
        tabHost.setCurrentTabByTag(intent);
    }

    /**
     * Closes the left drawer when asked, records the tag showing before the switch in
     * currentTabClass, and calls setCurrentTabByTag only when the target tag differs from the
     * current one.
     */
    public void closeMenuAndStartIntent(String intent, boolean isCloseMenuNeeded) {
        if (isCloseMenuNeeded) {
            closeMenu();
        }
        currentTabClass = tabHost.getCurrentTabTag();
        if (!tabHost.getCurrentTabTag().equals(intent)) {
            startIntent(intent);
        }
    }

    /**
     * Shows cached history at once when any exists, then starts a fresh fetch with the refresh
     * counter reset to 0, which also restarts a stopped refresh loop. The spinner sits 24 dp from
     * the top; at density 3 that is 72 px.
     */
    public void executeHistoryDetails() {
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setRefreshing(true);
        mSwipeRefreshHintLayout.setVisibility(View.VISIBLE);
        mGsonSharedHistoryList = loadCachedHistory(FactoryClass.getWhichPropertySelected());
        mCameraListCached = loadCameraDetailsCache();
        if (mGsonSharedHistoryList != null) {
            loadGsonHistoryList();
            loadListView();
            enableAlertMenu();
            swipeLayout.setRefreshing(false);
            mSwipeRefreshHintLayout.setVisibility(View.GONE);

        }
        mrefreshCount = 0;
        new GetDataTask().execute();

    }

    /**
     * Back first closes an open drawer, left before right, and leaves the screen only when neither
     * is open.
     */
    @Override
    public void onBackPressed() {
        if (isLeftOpen)
            closeMenu();
        else if (isRightOpen)
            closeMenuRight();
        else
            super.onBackPressed();

    }

    /**
     * Linear search of the cached cameras for DeviceSeq; when several match, the last one with a
     * non-null DevicePosition wins. A null or empty list, or no match, gives an empty string.
     */
    public String loadDevicePosition(List<CameraElementEntity> deviceList, String DeviceSeq) {
        String position = "";
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                // Each cached camera must have a non-null DeviceSeq, since equals is called on it.
                if (deviceList.get(i).DeviceSeq.equals(DeviceSeq)) {
                    if (deviceList.get(i).DevicePosition != null)
                        position = deviceList.get(i).DevicePosition;
                }
            }
        }
        return position;
    }

    /**
     * Adapter over the outer mgsonDisplayList; it holds no copy, so notifyDataSetChanged after
     * loadGsonHistoryList shows the newly assigned list.
     */
    public class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        Context mContext;

        CustomRecyclerAdapter(Context c) {
            this.mContext = c;
        }

        @Override
        public int getItemCount() {
            if (mgsonDisplayList != null) {
                return mgsonDisplayList.size();
            } else {
                return 0;
            }
        }

        /**
         * Binds one history card: the clear cross, the play icon, date and time, and two text
         * lines. Any exception, for example a non-numeric ActiveAlarmNo, is logged and leaves the
         * rest of the card unbound.
         */
        @Override
        public void onBindViewHolder(final RecyclerViewHolder viewHolder, final int position) {

            try {
                // The cross shows only for rows with an active alarm number and an AlarmType other
                // than EN.
                if (mgsonDisplayList.get(position).ActiveAlarmNo != null && mgsonDisplayList.get(position).AlarmType != null && !mgsonDisplayList.get(position).AlarmType.equals("EN")) {

                    viewHolder.imgCross.setVisibility(View.VISIBLE);
                } else {

                    viewHolder.imgCross.setVisibility(View.GONE);
                }

                viewHolder.imgPlay.setVisibility(View.GONE);
                // The play icon needs camera permission and HasPictures exactly true; it is red
                // when ActiveAlarmNo parses to a number above 0 and plain otherwise.
                if (FactoryClass.mIsPermittedToViewCameras) {
                    if (mgsonDisplayList.get(position).HasPictures != null && mgsonDisplayList.get(position).HasPictures.equals("true")) {
                        if (mgsonDisplayList.get(position).HasPictures != null && !mgsonDisplayList.get(position).HasPictures.equalsIgnoreCase("false")) {
                            if (mgsonDisplayList.get(position).ActiveAlarmNo != null && Integer.valueOf(mgsonDisplayList.get(position).ActiveAlarmNo) > 0) {
                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgPlay, R.drawable.playred);
                                viewHolder.imgPlay.setVisibility(View.VISIBLE);
                            } else {
                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgPlay, R.drawable.playevent);
                                viewHolder.imgPlay.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewHolder.imgPlay.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.imgPlay.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.imgPlay.setVisibility(View.GONE);
                }


                // Date and time come from the same EventDateTime through two FactoryClass
                // formatters, joined by a space.
                viewHolder.txtDateTime.setText(FactoryClass.getdateFromTSSpace(mgsonDisplayList.get(position).EventDateTime) + " " + FactoryClass.getTimefromStamp(mgsonDisplayList.get(position).EventDateTime));

                viewHolder.imgCross.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View night_oon_image) {
                        try {
                            // First tap turns the cross into a "Clear" button, second tap clears the alarm.
                            if (viewHolder.imgCross.getText().toString().equals(getResources().getString(R.string.Clear))) {
                                // The literal text null is treated as no alarm number, and the tap
                                // then does nothing.
                                if (!mgsonDisplayList.get(position).ActiveAlarmNo
                                        .equals("null")) {

                                    String mActiveAlarmNo = mgsonDisplayList.get(position).ActiveAlarmNo;
                                    HistoryElements newhistoryElements = mgsonDisplayList.get(position);
                                    // Marks the row as cleared locally by copying its alarm number
                                    // into activeAlarmNoCleared, then saves the whole displayed
                                    // list as the history JSON so the marker survives the next
                                    // merge in cacheHistoryList.
                                    newhistoryElements.activeAlarmNoCleared = mgsonDisplayList.get(position).ActiveAlarmNo;
                                    mgsonDisplayList.set(position, newhistoryElements);
                                    Gson gsonHistory = new Gson();
                                    String jsonHistory = gsonHistory
                                            .toJson(mgsonDisplayList);
                                    if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson") > 0) {
                                        db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "history", jsonHistory);
                                    } else {
                                        CacheTableEntity ctObject = new CacheTableEntity();
                                        ctObject.user = FactoryClass.getUserName();
                                        ctObject.propertyId = FactoryClass.getWhichPropertySelected();
                                        ctObject.history = jsonHistory;
                                        db.insertJson(ctObject);
                                    }
                                    loadCachedHistory(FactoryClass.getWhichPropertySelected());
                                    viewHolder.imgCross.setVisibility(View.GONE);
                                    loadListView();

                                    // The server request starts only after the local update; its
                                    // outcome arrives later as message 10, 4 or 99.
                                    respondToActiveAlarm(mgsonDisplayList.get(position));

                                }
                            } else {
                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross, R.drawable.clearside);
                                viewHolder.imgCross.setText(getResources().getString(R.string.Clear));

                                // Enlarges the button to 40 by 60 dp; each size becomes (int)(dp *
                                // density + 0.5), so at density 2.625 the height is (int)105.5 =
                                // 105 px and the width (int)158.0 = 158 px.
                                scale = getApplicationContext().getResources().getDisplayMetrics().density;
                                pixels = (int) (40 * scale + 0.5f);
                                viewHolder.imgCross.getLayoutParams().height = pixels;
                                pixels = (int) (60 * scale + 0.5f);
                                viewHolder.imgCross.getLayoutParams().width = pixels;
                            }
                        } catch (Exception e) {
                            mMessage.sendEmptyMessage(99);
                        }
                    }
                });
                // A row already cleared locally hides its cross and resets the shared alarm flag
                // and the right button arrow to the plain form.
                if (mgsonDisplayList.get(position).ActiveAlarmNo != null && mgsonDisplayList.get(position).activeAlarmNoCleared != null && mgsonDisplayList.get(position).activeAlarmNoCleared.equals(mgsonDisplayList.get(position).ActiveAlarmNo)) {
                    viewHolder.imgCross.setVisibility(View.GONE);
                    activealarmflag = false;
                    if (isRightOpen) {
                        imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(mContext, R.drawable.icon_arrow_right));
                    } else {
                        imgRightMenu.setImageDrawable(FactoryClass.getDrawableWrapper(mContext, R.drawable.icon_arrow));
                    }
                }

                viewHolder.imgPlay.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View image_play_icon) {
                        try {
                            if (position < 0) return;
                                if (mgsonDisplayList.get(position).HasPictures.equals("true")) {
                                    // Without permission to view cameras the tap posts 97 instead
                                    // of opening anything.
                                    if (!FactoryClass.mIsPermittedToViewCameras) {
                                        mMessage.sendEmptyMessage(97);
                                        return;
                                    }
                                    // Video takes precedence over an image: a video opens
                                    // SurfacePlayer with FirstDeviceID and the file name,
                                    // otherwise an image opens Imageview with the row position and
                                    // description.
                                    if (mgsonDisplayList.get(position).VideoFileName != null) {
                                        try {
                                            FactoryClass.videoPlay = true;
                                            Intent intent = new Intent(mContext, SurfacePlayer.class);
                                            intent.putExtra("Mode", HISTORY_MODE);
                                            intent.putExtra("DeviceSeq", mgsonDisplayList.get(position).FirstDeviceID);
                                            intent.putExtra("FileName", mgsonDisplayList.get(position).VideoFileName);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            try {
                                                FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                                            } catch (Exception ex) {
                                                mMessage.sendEmptyMessage(99);
                                            }
                                        }

                                    } else if (mgsonDisplayList.get(position).ImageFileName != null) {

                                        try {
                                            FactoryClass.videoPlay = true;
                                            Intent intent = new Intent(mContext, Imageview.class);
                                            intent.putExtra("position", position);
                                            intent.putExtra("Mode", HISTORY_MODE);
                                            intent.putExtra("ImageFileName", mgsonDisplayList.get(position).ImageFileName);
                                            intent.putExtra("DeviceSeq", String.valueOf(mgsonDisplayList.get(position).FirstDeviceID));
                                            intent.putExtra("Description", mgsonDisplayList.get(position).SiaDescription);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);

                                        }

                                    }

                                }
                        } catch (Exception e) {
                            mMessage.sendEmptyMessage(99);
                        }
                    }
                });
                setAnimation(viewHolder.rlOne);

                // A camera position from the cache takes priority for the second text line; an
                // empty string means no camera matched.
                String location = loadDevicePosition(mCameraListCached, mgsonDisplayList.get(position).DeviceSeq);

                // Second-line texts longer than 100 characters are cut to 100 and get ..., so 130
                // characters become 103; exactly 100 stays as it is.
                int lengthnew = 100;
                if ("".equals(location)) {
                    // Without a camera position, the user description is used only when the zone
                    // is No Location, the event is not Auto Test and the user description is
                    // neither empty nor the text null; otherwise the zone description is shown.
                    if (mgsonDisplayList.get(position).AlarmZoneDescription.equals("No Location") && !(mgsonDisplayList.get(position).SiaDescription.equals("Auto Test"))
                            && !(mgsonDisplayList.get(position).AlarmUserDescription.equals("null")) && !(mgsonDisplayList.get(position).AlarmUserDescription.equals(""))) {
                        // Known event descriptions map to localized strings; matching is exact,
                        // including case and spacing, and any other text is shown unchanged. The
                        // same table appears in each branch.
                        if (mgsonDisplayList.get(position).SiaDescription.equals("Motion Capture")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.motioncapture));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Sensor")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.camerasensor));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Contact Response")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.contactresponse));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Burglar Alarm")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.burglaralarm));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Motion On")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.cameramotionon));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Armed Night")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubarmednight));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Arming")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubarming));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Motion Detected")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.motiondetected));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Motion Off")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.cameramotionoff));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Disarmed")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubdisarmed));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Armed")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubarmed));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Off Mode")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.thermostatoffmode));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Cooling Mode")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.thermostatcoolingmode));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Heating Mode")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.themostatheatingmode));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Unlock Success")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.unclocksuccess));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Lock Success")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.locksuccess));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Door / Window  Closed")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.doorwindowclosed));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Sensor Battery OK")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.sensorbatteryok));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Door / Window Open")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.doorwindowopen));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Smoke")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.smoke));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Sensor Check Failure")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.sensorcheckfailure));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Network Connection Restored")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubnetworkconnectionrestored));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Polling Failure")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.camerapollingfailure));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Network Connection Failure")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubnetworkconnectionfailure));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Polling Restored")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.camerapollingrestored));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Emergency Alarm")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.emergencyalarm));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Unlocked")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.unlocked));

                        } else {
                            viewHolder.txtDescription.setText(mgsonDisplayList.get(position).SiaDescription);
                        }

                        final String strActiveAlarmUserDescriptionTrim = mgsonDisplayList.get(position).AlarmUserDescription.trim();

                        String strActiveAlarmUserDescription = (strActiveAlarmUserDescriptionTrim
                                .length() > lengthnew) ? strActiveAlarmUserDescriptionTrim
                                .substring(0, lengthnew) + "..." : strActiveAlarmUserDescriptionTrim;
                        viewHolder.txtDeviceType.setText(strActiveAlarmUserDescription);
                    } else {
                        if (mgsonDisplayList.get(position).SiaDescription.equals("Motion Capture")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.motioncapture));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Sensor")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.camerasensor));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Contact Response")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.contactresponse));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Burglar Alarm")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.burglaralarm));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Motion On")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.cameramotionon));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Armed Night")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubarmednight));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Arming")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubarming));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Motion Detected")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.motiondetected));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Motion Off")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.cameramotionoff));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Disarmed")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubdisarmed));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Armed")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubarmed));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Off Mode")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.thermostatoffmode));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Cooling Mode")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.thermostatcoolingmode));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Heating Mode")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.themostatheatingmode));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Unlock Success")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.unclocksuccess));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Lock Success")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.locksuccess));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Door / Window  Closed")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.doorwindowclosed));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Sensor Battery OK")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.sensorbatteryok));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Door / Window Open")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.doorwindowopen));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Smoke")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.smoke));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Sensor Check Failure")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.sensorcheckfailure));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Network Connection Restored")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubnetworkconnectionrestored));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Polling Failure")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.camerapollingfailure));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Network Connection Failure")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.hubnetworkconnectionfailure));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Polling Restored")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.camerapollingrestored));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Emergency Alarm")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.emergencyalarm));

                        } else if (mgsonDisplayList.get(position).SiaDescription.equals("Unlocked")) {
                            viewHolder.txtDescription.setText(getResources().getString(R.string.unlocked));

                        } else {
                            viewHolder.txtDescription.setText(mgsonDisplayList.get(position).SiaDescription);
                        }
                        // Zone description, trimmed and capped at 100 characters like the other
                        // second-line texts.
                        final String strActiveAlarmZoneDescription = mgsonDisplayList.get(position).AlarmZoneDescription.trim();
                        String strActiveAlarmZoneDescriptionTrim = (strActiveAlarmZoneDescription
                                .length() > lengthnew) ? strActiveAlarmZoneDescription
                                .substring(0, lengthnew) + "..." : strActiveAlarmZoneDescription;
                        viewHolder.txtDeviceType.setText(strActiveAlarmZoneDescriptionTrim);
                    }
                } else {

                    if (mgsonDisplayList.get(position).SiaDescription.equals("Motion Capture")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.motioncapture));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Sensor")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.camerasensor));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Contact Response")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.contactresponse));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Burglar Alarm")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.burglaralarm));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Motion On")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.cameramotionon));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Armed Night")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.hubarmednight));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Arming")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.hubarming));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Motion Detected")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.motiondetected));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Motion Off")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.cameramotionoff));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Disarmed")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.hubdisarmed));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Armed")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.hubarmed));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Off Mode")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.thermostatoffmode));


                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Cooling Mode")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.thermostatcoolingmode));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Thermostat Heating Mode")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.themostatheatingmode));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Unlock Success")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.unclocksuccess));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Lock Success")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.locksuccess));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Door / Window  Closed")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.doorwindowclosed));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Sensor Battery OK")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.sensorbatteryok));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Door / Window Open")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.doorwindowopen));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Smoke")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.smoke));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Sensor Check Failure")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.sensorcheckfailure));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Network Connection Restored")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.hubnetworkconnectionrestored));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Polling Failure")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.camerapollingfailure));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Hub Network Connection Failure")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.hubnetworkconnectionfailure));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Camera Polling Restored")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.camerapollingrestored));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Emergency Alarm")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.emergencyalarm));

                    } else if (mgsonDisplayList.get(position).SiaDescription.equals("Unlocked")) {
                        viewHolder.txtDescription.setText(getResources().getString(R.string.unlocked));

                    } else {
                        viewHolder.txtDescription.setText(mgsonDisplayList.get(position).SiaDescription);
                    }

                    // Camera position from the cache, trimmed and capped the same way.
                    final String strActiveAlarmZoneDescriptionTrim = location.trim();
                    String strActiveAlarmZoneDescription = (strActiveAlarmZoneDescriptionTrim
                            .length() > lengthnew) ? strActiveAlarmZoneDescriptionTrim
                            .substring(0, lengthnew) + "..." : strActiveAlarmZoneDescriptionTrim;
                    viewHolder.txtDeviceType.setText(strActiveAlarmZoneDescription);
                }
            } catch (Exception e) {
                FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
            }

        }

        /**
         * Each card inflates the cardlist_item layout without attaching it, since RecyclerView
         * attaches the view itself.
         */
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.cardlist_item, parent, false);

            RecyclerViewHolder viewHolder = new RecyclerViewHolder(itemView);
            return viewHolder;
        }

        /**
         * Plays the slide-down animation on every bind, including rebinding after
         * notifyDataSetChanged.
         */
        private void setAnimation(View viewToAnimate) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.card_list_animation_slidedown);
            viewToAnimate.startAnimation(animation);
        }

    }

    /**
     * Holds the card's views, looked up once per holder; imgCross is a Button so it can show the
     * Clear text after the first tap.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlOne;
        TextView txtDescription;
        TextView txtDateTime;
        TextView txtDeviceType;
        ImageView imgPlay;
        Button imgCross;

        RecyclerViewHolder(View view) {
            super(view);
            rlOne = (RelativeLayout) view.findViewById(R.id.relativeone);
            txtDescription = (TextView) view.findViewById(R.id.txt_property);
            txtDateTime = (TextView) view.findViewById(R.id.txt_datetime);
            txtDeviceType = (TextView) view.findViewById(R.id.txt_decice_type_name);
            imgPlay = (ImageView) view.findViewById(R.id.image_play_icon);
            imgCross = (Button) view.findViewById(R.id.image_cross_icon);
        }
    }

    /**
     * Creates the adapter on the first call; later calls notify it of the new list and stop the
     * refresh spinner.
     */
    private void loadListView() {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setHasFixedSize(true);
            // setHasFixedSize tells RecyclerView that content changes do not resize the list view
            // itself.
            mCardAdapter = new CustomRecyclerAdapter(this);
            recyclerView.setAdapter(mCardAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            mCardAdapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);
            mSwipeRefreshHintLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Disables both filter tabs; called once from onCreate.
     */
    private void disableAlertMenu() {
        layout_top_left.setEnabled(false);
        layout_top_right.setEnabled(false);
        layout_top_left.setClickable(false);
        layout_top_right.setClickable(false);

    }

    /**
     * Re-enables both filter tabs after a history result or an error.
     */
    private void enableAlertMenu() {
        layout_top_left.setEnabled(true);
        layout_top_right.setEnabled(true);
        layout_top_left.setClickable(true);
        layout_top_right.setClickable(true);
    }

    /**
     * Fetches active alarms and history off the UI thread and hands control back through message
     * 0, which reads the shared fields rather than the returned list.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<HistoryElements>> {
        @Override
        protected List<HistoryElements> doInBackground(Void... params) {
            if (isNetworkAvailable()) {
                try {
                    // Resets the subscription id and ErrorCode before each fetch; mFactory is
                    // shared with the other worker calls.
                    FactoryClass.WhichSubscriptionID = 0;
                    ErrorCode = 0;
                    mFactory = FactoryClass.getInstance();
                    activeAlarmList = mFactory.getActivealarm(true);
                    List<HistoryElements> gsonHistoryListNew = mFactory.getHistoryAlertListActiveGson("250", "0");
                    // A 401 recorded in HistoryAlertsList.ErrorCode sends the user to login; a
                    // null list keeps the previous mSharedHistory.
                    if (HistoryAlertsList.ErrorCode == 401) {
                        mMessage.sendEmptyMessage(4);
                    } else {
                        if (gsonHistoryListNew != null) {
                            mSharedHistory = gsonHistoryListNew;
                        }
                    }
                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }
                // Returns the shared list even when offline or after an error, so the caller
                // always gets the last good result.
                return mSharedHistory;
            }
            return mSharedHistory;
        }

        /**
         * Runs on the UI thread and posts 0, or 4 when ErrorCode is 401.
         */
        @Override
        protected void onPostExecute(List<HistoryElements> feedBootList) {
            try {
                if (ErrorCode == 401) {
                    mMessage.sendEmptyMessage(4);
                } else {
                    mMessage.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                mMessage.sendEmptyMessage(99);
            }
            super.onPostExecute(feedBootList);
        }

    }

    /**
     * Reads the cameras JSON column for the selected property and user; returns null when it is
     * missing, holds the text null, or fails to parse. Arrays.asList gives a fixed-size list,
     * which suits its read-only use.
     */
    private List<CameraElementEntity> loadCameraDetailsCache() {
        String swanncameras = null;
        List<CameraElementEntity> listCameraElementGson = null;
        try {
            swanncameras = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras");
            if (swanncameras != null && !swanncameras.equalsIgnoreCase("null")) {
                GsonBuilder builder = new GsonBuilder();
                // Date fields in the cached JSON are parsed with the pattern M/d/yy hh:mm a, the
                // same pattern loadCachedHistory uses.
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                CameraElementEntity[] objmycamDeviceList = gson.fromJson(swanncameras, CameraElementEntity[].class);
                List<CameraElementEntity> boxAsList = Arrays.asList(objmycamDeviceList);
                listCameraElementGson = boxAsList;
            }
        } catch (Exception e) {

        }
        return listCameraElementGson;
    }

    /**
     * Parks the refresh loop, cancels a running registration, unregisters the display receiver (an
     * IllegalArgumentException means it was not registered), then releases the base receiver and
     * GCMRegistrar before the superclass call.
     */
    @Override
    protected void onDestroy() {
        mrefreshCount = 155;
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        try {
            unregisterReceiver(mHandleMessageReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            unRegisterBaseActivityReceiver();
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Resets session-wide static state here and in other screens: refresh counters get their stop
     * values, property, device and service flags are cleared, isSignout becomes true and the entry
     * flags false. Message 1 calls it on a lost sign-in and message 15 on sign-out.
     */
    protected void clearFlags() {
        mrefreshCount = 155;
        HomeActivity.mrefreshCount = 105;
        HomeActivity.serviceRefresh = 105;
        MyDevicesSmartPlugs.mrefreshCount = 105;
        MyDevicesLocksActivity.mrefreshCount = 105;
        MyDevicesSiren.mrefreshCount = 105;
        LightingActivity.mrefreshCount = 105;
        EnergyActivity.mrefreshCount = 105;
        MySettingsMainActivity.mrefreshCount = 206;
        FactoryClass.setWhichPropertySelected("");
        FactoryClass.propertyName = "";
        FactoryClass.cameraName = "";
        FactoryClass.WhichSubscriptionID = 0;
        FactoryClass.ViewSubID = 0;
        FactoryClass.SubscriptionLinkID = 0;
        FactoryClass.WhichDeviceSeq = null;
        FactoryClass.isPanelOffline = false;
        // isSignout true makes loadGsonHistoryList skip and silences the 99 and 150 toasts until
        // onResume clears it.
        FactoryClass.isSignout = true;
        SwannFCMReceiver.loginfromnotif = false;
        FactoryClass.isCameraAvailable = false;
        FactoryClass.Paidsubscription = false;
        FactoryClass.hubserviceAvailable = false;
        FactoryClass.isHubavailable = false;
        FactoryClass.cameraserviceAvailable = false;
        FactoryClass.thermostatAvailable = false;
        FactoryClass.lockAvailable = false;
        FactoryClass.smartPlugAvailable = false;
        FactoryClass.lightAvailable = false;
        FactoryClass.testFlafg = false;
        FactoryClass.propertychangeflag = false;
        FactoryClass.isThroughProperty = true;
        FactoryClass.isHomeFlag = false;
        FactoryClass.isDVRavailable = false;
        MySettingsMainActivity.isChamberlainAvailableCached = false;

        HomeActivity.homeCameraService = false;
        HomeActivity.homeDvrService = false;
        HomeActivity.homeCamera = false;
        HomeActivity.homeHub = false;
        HomeActivity.homeHubService = false;
        HomeActivity.homeLight = false;
        HomeActivity.homeLock = false;
        HomeActivity.homeThermostat = false;
        HomeActivity.homePaidsubscription = false;
        HomeActivity.homeSmartPlugs = false;
        HomeActivity.isExecuted = true;
        HomeActivity.isShow = false;
        FactoryClass.CountryCode = "";
        FactoryClass.CountryName = "";
        FactoryClass.celsis = 0;
        isAppOnline = false;
        isThroughLogin = false;
        isThrghpushntfnplayer = false;
        isThrghpushntfnservice = false;
        // commit writes synchronously, so loginfromGCM is false on disk before login starts.
        getSharedPreferences("NotificatnStatus", MODE_PRIVATE).edit().putBoolean("loginfromGCM", false).commit();

        appInBackgroud = false;
        FactoryClass.sFirsttimeToplay = false;
        isExecutedAtFirstTym = false;

    }

    /**
     * Merges the fresh server list with the cache, writes it back and rereads it. For each cached
     * entry, every fresh entry with the same AlarmNo receives its activeAlarmNoCleared; for
     * example cached AlarmNo 17 cleared as 5 gives fresh AlarmNo 17 the marker 5, so its cross
     * stays hidden.
     */
    private void cacheHistoryList() {
        try {
            if (mSharedHistory != null) {
                if (mSharedHistory != null && !mSharedHistory.isEmpty()) {
                    mGsonSharedHistoryList = loadCachedHistory(FactoryClass.getWhichPropertySelected());
                    // Keep the cleared state of alarms already cleared locally.
                    if (mGsonSharedHistoryList != null && !mGsonSharedHistoryList.isEmpty()) {
                        for (int i = 0; i < mGsonSharedHistoryList.size(); i++) {
                            for (int j = 0; j < mSharedHistory.size(); j++) {
                                if (mSharedHistory.get(j).AlarmNo != null && mSharedHistory.get(j).AlarmNo.equals(mGsonSharedHistoryList.get(i).AlarmNo)) {
                                    mSharedHistory.get(j).activeAlarmNoCleared = mGsonSharedHistoryList.get(i).activeAlarmNoCleared;
                                }
                            }
                        }
                    }
                    // Stores the history JSON: update when a row exists for this property and
                    // user, insert otherwise; the reread then gives a modifiable ArrayList.
                    Gson gsonHistory = new Gson();
                    String jsonHistory = gsonHistory.toJson(mSharedHistory);
                    if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson") > 0) {
                        db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "history", jsonHistory);
                    } else {

                        CacheTableEntity ctObject = new CacheTableEntity();
                        ctObject.user = FactoryClass.getUserName();
                        ctObject.propertyId = FactoryClass.getWhichPropertySelected();
                        ctObject.history = jsonHistory;
                        db.insertJson(ctObject);
                    }
                    mGsonSharedHistoryList = loadCachedHistory(FactoryClass.getWhichPropertySelected());
                } else if (mGsonSharedHistoryList != null) {
                    // An empty server list empties only the in-memory copy; the database row is
                    // left as it was.
                    mGsonSharedHistoryList.clear();
                }
            }
        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    /**
     * Parses the cached history JSON for the given property id and the current user into a
     * modifiable ArrayList; returns null when there is no row, the column holds the text null, or
     * parsing fails, which also posts 99.
     */
    public List<HistoryElements> loadCachedHistory(String CACHEID) {
        String axn = null;
        List<HistoryElements> boxAsList = null;

        try {

            if (db.getRowCount(CACHEID, FactoryClass.getUserName(), "swannjson") > 0) {
                axn = db.getColumnValues(CACHEID, FactoryClass.getUserName(), "swannjson", "history");
                if (axn != null && !axn.equalsIgnoreCase("null")) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = builder.create();
                    HistoryElements[] objmyAlertsList5 = gson.fromJson(axn, HistoryElements[].class);
                    boxAsList = new ArrayList<HistoryElements>(Arrays.asList(objmyAlertsList5));
                }

            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return boxAsList;
    }


    /**
     * Rebuilds the displayed list from the cache for the selected filter and sorts it; while
     * signed out it is skipped entirely and the previous list stays.
     */
    protected void loadGsonHistoryList() {
        try {
            if (!FactoryClass.isSignout) {
                mgsonDisplayList = new ArrayList<HistoryElements>();
                if (mGsonSharedHistoryList != null && mGsonSharedHistoryList.size() > 0) {
                    for (int i = 0; i < mGsonSharedHistoryList.size(); i++) {
                        // Example: with isEventStatus 1 an entry whose isAlertOrNoti is false is
                        // kept and one with true is dropped; with 0 the reverse.
                        if (isEventStatus == 1) {
                            if (!mGsonSharedHistoryList.get(i).isAlertOrNoti) {
                                mgsonDisplayList.add(mGsonSharedHistoryList.get(i));
                            }
                        } else {
                            if (mGsonSharedHistoryList.get(i).isAlertOrNoti) {
                                mgsonDisplayList.add(mGsonSharedHistoryList.get(i));
                            }
                        }
                    }
                }
                // Newest events first.
                Collections.sort(mgsonDisplayList, new Comparator<HistoryElements>() {
                    @Override
                    public int compare(HistoryElements o1, HistoryElements o2) {
                        // Comparing o2 against o1 orders descending: timestamps 2000 and 1000 sort
                        // as 2000, then 1000.
                        return Long.compare(FactoryClass.extractTimeStamp(o2.EventDateTime), FactoryClass.extractTimeStamp(o1.EventDateTime));
                    }
                });
            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
    }

    /**
     * Launches the external app when it is installed with major version 2 or more, otherwise opens
     * its store page. The major part is the versionName before the first dot: 3.1.4 gives 3 and
     * launches, 1.9 gives 1 and opens the store. A non-numeric major part throws
     * NumberFormatException, which is logged and opens nothing.
     */
    public void onLunchAnotherApp(Context mContext, String packageName) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            String version = "";
            int swannmanageversion = 0;
            if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                version = getPackageDetails(mContext, packageName);
                if (version.contains(".")) {
                    // split takes a regular expression, so the dot is quoted to split on a literal
                    // dot rather than any character.
                    String[] parts = version.split(Pattern.quote("."));
                    version = parts[0];
                }
                if (!(version.equals("")) && !(version.equals("null"))) {
                    swannmanageversion = Integer.parseInt(version);
                }
                if ((swannmanageversion == 2) || (swannmanageversion >= 2)) {
                    openSwannViewLinkApp(mContext, packageName, true);
                } else {
                    openSwannViewLinkApp(mContext, packageName, false);
                }
            } else {
                openSwannViewLinkApp(mContext, packageName, false);
            }
        } catch (Exception ex) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ex);
        }
    }

    /**
     * Builds either a market view intent for the package id or an intent with the app's custom
     * launcher action; NEW_TASK lets a context that is not an activity start it.
     */
    private void openSwannViewLinkApp(Context context, String swnpack, boolean isAvailable) {
        Intent intent;
        if (!isAvailable) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + swnpack));
        } else {
            intent = new Intent();
            intent.setAction("com.mcu.swannone.launcher");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fetches the account on a worker thread; statusCode 401 posts 4, otherwise 2 copies the data
     * into FactoryClass. A null result throws inside the try and posts 99, and offline posts 150.
     */
    public void getAccountDetails() {
        if (isNetworkAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        mGetAccount = mFactory.getaccountDetails(true);
                        if (mGetAccount.statusCode == 401) {
                            mMessage.sendEmptyMessage(4);
                        } else {
                            mMessage.sendEmptyMessage(2);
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

    /**
     * Only the calendar request code is handled: on API 23 and above it asks for READ_CALENDAR
     * when not yet granted; older releases grant permissions at install time, so nothing is
     * requested.
     */
    public void setPermissions(int mPermission) {
        switch (mPermission) {
            case REQUEST_CALENDAR_PERMISSION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR_PERMISSION);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * On a granted calendar request, the calendar save runs on BackToBaseActivity's static child
     * instance under its class lock, when one is set; a denial does nothing. Other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALENDAR_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    synchronized (BackToBaseActivity.class) {
                        if (BackToBaseActivity.s_childActivity != null) {
                            BackToBaseActivity.s_childActivity.savetoPhoneCalendar();
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Clears isExecutedAtFirstTym whenever the screen stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isExecutedAtFirstTym = false;
    }

}
