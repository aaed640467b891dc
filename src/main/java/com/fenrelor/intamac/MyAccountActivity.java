/*
 * Shows the account menu screen inside a MainController parent: the property name, user name, app
 * version, a presence-detection toggle and a sign-out button. initActivity finds the views, sets
 * the toggle from the "PresenceDetection" preferences and wires every click. It runs from onCreate
 * and again from onResume, so each resume re-reads the preferences and replaces the listeners.
 * Sign-out clears stored login data on the click, then posts message 0 to the main-thread Handler
 * built in onCreate, which resets static flags through clearFlags and opens LoginActivity.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldevia.model.FactoryClass;
import com.fenrelor.intamac.fcm.SwannFCMReceiver;

/**
 * <h>MyAccountActivity</h>
 * <p>
 * This is MyAccountActivity and have all the options available in MyAccount
 * Activity.
 * </P>
 */
public class MyAccountActivity extends Activity {
    private ToggleButton toggleNetwork;
    /**
     * Public and static so other classes can read it; the presence toggle and sign-out set it.
     */
    public static boolean isGpsOn = true;
    private Context mContext;
    private RelativeLayout rlBackToHome, myProgressBar;
    private int resposecode = 0;
    /**
     * Static copy of FactoryClass.propertyName, refreshed in initActivity and onResume.
     */
    public static String selectedproperty;
    private TextView txtselectproperty;
    private SharedPreferences pref2;
    /**
     * Built after initActivity, but only click handlers set up there send to it, and those cannot
     * run before onCreate returns.
     */
    private Handler mMessage;
    private GpsServices gpsServices;
    private Button mLogOut;
    private SharedPreferences.Editor editor;
    private FactoryClass mFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myaccountscrn);
        mContext = MyAccountActivity.this;
        gpsServices = new GpsServices(MyAccountActivity.this);

        initActivity();
        // The Handler has no explicit Looper, so it binds to the thread running onCreate, the main
        // thread, and messages may touch views. Returning false also lets Handler.handleMessage
        // run.
        mMessage = new Handler(new Handler.Callback() {
            @Override
            @SuppressLint("NewApi")
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    // Ends sign-out: re-enables the button, hides the spinner, drops the
                    // FactoryClass instance and opens LoginActivity only once getInstance()
                    // returns null.
                    case 0: {
                        mLogOut.setClickable(true);
                        mLogOut.setEnabled(true);
                        myProgressBar.setVisibility(View.INVISIBLE);
                        if (FactoryClass.getInstance() != null) {
                            FactoryClass.getInstance().setInstance(null);
                        }
                        if (FactoryClass.getInstance() == null) {
                            clearFlags();
                            // Sets the static FactoryClass.mLogOut to 3 before LoginActivity
                            // starts.
                            FactoryClass.mLogOut = 3;
                            Intent mIntent = new Intent();
                            mIntent.setClass(mContext, LoginActivity.class);
                            startActivity(mIntent);
                            finish();
                        }
                    }
                    break;
                    case 99: {
                        // clearFlags sets isSignout true, so this toast is suppressed once a
                        // sign-out has run.
                        if (!FactoryClass.isSignout) {
                            mLogOut.setClickable(true);
                            mLogOut.setEnabled(true);
                            myProgressBar.setVisibility(View.INVISIBLE);
                            UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        }

                    }
                    break;
                    case 1:
                        myProgressBar.setVisibility(View.INVISIBLE);
                        break;

                    // Invalid user name: turns off OAuth auto sign-in so the login screen does not
                    // sign in again with the same data, resets the flags and restarts at login.
                    case 4: {
                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        SharedPreferences.Editor MyEditor4 = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE).edit();
                        MyEditor4.putBoolean("autosignOAuth", false).apply();
                        clearFlags();
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the activities of the task before
                        // LoginActivity is shown again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    break;


                    // Same isSignout guard as message 99. The sign-out click sends this when
                    // MainController reports no network.
                    case 150: {
                        if (!FactoryClass.isSignout) {
                            myProgressBar.setVisibility(View.INVISIBLE);
                            UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                        }
                    }
                    break;

                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        FactoryClass.videoPlay = false;
        // Re-read each time the screen returns, so a property picked on the SelectProperty screen
        // shows here.
        selectedproperty = FactoryClass.propertyName;
        txtselectproperty.setText(selectedproperty);
        // Runs initActivity again. On first launch the setup therefore runs twice: once in
        // onCreate, once here.
        resumeActivity();
    }

    /**
     * Initialise the UI objects and button functionalities
     */
    private void initActivity() {
        RelativeLayout rlManageLights = (RelativeLayout) findViewById(R.id.rlmanagelights);
        RelativeLayout rlProperty = (RelativeLayout) findViewById(R.id.rlProperty);
        TextView tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        TextView tvUserName = (TextView) findViewById(R.id.tvUserName);

        toggleNetwork = (ToggleButton) findViewById(R.id.toggleImage);
        rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
        txtselectproperty = (TextView) findViewById(R.id.tvpropertyname);
        mLogOut = (Button) findViewById(R.id.btnSignOut);
        myProgressBar = (RelativeLayout) findViewById(R.id.LayoutSpinner);

        selectedproperty = FactoryClass.propertyName;

        pref2 = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref2.edit();

        // The manage-lights row is always hidden, so its click listener is set but cannot fire.
        rlManageLights.setVisibility(View.GONE);
        myProgressBar.setVisibility(View.INVISIBLE);

        // A null transformation shows the button text as written, without the all-caps styling
        // that newer platform buttons apply.
        mLogOut.setTransformationMethod(null);
        // Ripple drawables exist only from Lollipop, so older devices get a plain button
        // background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mLogOut.setBackgroundResource(R.drawable.button);
        } else {
            mLogOut.setBackgroundResource(R.drawable.ripplegrey);
        }

        try {
            tvVersionName.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name is logged through FactoryClass and the version label stays
            // unset.
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
        tvUserName.setText(FactoryClass.getUserName());

        toggleNetwork.setVisibility(View.VISIBLE);

        SharedPreferences settings = getSharedPreferences("PresenceDetection", MODE_PRIVATE);
        // The toggle state comes from two stored values: the on/off flag and the saved ssid.
        Boolean preValue = settings.getBoolean(FactoryClass.PREF_SSIDSTUS, false);
        FactoryClass.CUSSID = settings.getString("ssid", null);
        // Example: flag true with an ssid shows the toggle checked. A stored true with no ssid
        // matches no branch, so the toggle stays visible and keeps its checked state from the
        // layout or an earlier run.
        if ((preValue == true) && (FactoryClass.CUSSID != null)) {
            toggleNetwork.setChecked(true);
            toggleNetwork.setVisibility(View.VISIBLE);
        } else if ((preValue == false) && (FactoryClass.CUSSID == null)) {
            toggleNetwork.setChecked(false);
            toggleNetwork.setVisibility(View.GONE);
            FactoryClass.GpsLatitude = 0.0;
            FactoryClass.GpsLongitude = 0.0;
            FactoryClass.usercancelMessage = 0;
            gpsServices.stopServicefromNonActivity();
        } else if ((preValue == false) && (FactoryClass.CUSSID != null)) {
            toggleNetwork.setChecked(false);
            toggleNetwork.setVisibility(View.VISIBLE);
        }


        // isChecked already holds the new state when onClick runs, so this branch handles the
        // switch being turned on.
        toggleNetwork.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (toggleNetwork.isChecked()) {
                    SharedPreferences.Editor permissionSetting = getSharedPreferences("PresenceDetection", Context.MODE_PRIVATE).edit();
                    permissionSetting.putBoolean(FactoryClass.PREF_SSIDSTUS, true).apply();
                    isGpsOn = true;
                    HomeActivity.IsCancel = false;
                    // Starts the location service through GpsServices.
                    initService();
                } else {
                    SharedPreferences.Editor permissionSetting = getSharedPreferences("PresenceDetection", Context.MODE_PRIVATE).edit();
                    permissionSetting.putBoolean(FactoryClass.PREF_SSIDSTUS, false).apply();
                    isGpsOn = false;
                    HomeActivity.IsCancel = false;
                    gpsServices.stopServicefromNonActivity();
                }
            }
        });

        rlBackToHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Here and below, getParent() is cast to MainController, so the activity must be
                // hosted as its child or the click throws ClassCastException.
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).disableSelection(1);
                ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
            }
        });

        rlManageLights.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainController) getParent()).closeMenuAndStartIntent(SelectWifiNetworks.class.toString(), false);
            }
        });

        rlProperty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before moving to SelectProperty. onResume sets it back to false when this
                // screen returns.
                FactoryClass.videoPlay = true;
                MainController.isBackbuttonClick = false;
                ((MainController) getParent()).closeMenuAndStartIntent(SelectProperty.class.toString(), false);
            }
        });

        mLogOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sign-out needs a network, or it posts message 150 and nothing is cleared.
                if (((MainController) getParent()).isNetworkAvailable()) {
                    myProgressBar.setVisibility(View.VISIBLE);
                    // Set to null before it is written as "ssid" below. A null putString removes
                    // the key, so the next initActivity reads no ssid and hides the toggle.
                    FactoryClass.CUSSID = null;

                    MainController.isAppOnline = false;
                    MainController.isThroughLogin = false;
                    MainController.isThrghpushntfnplayer = false;
                    MainController.isThrghpushntfnservice = false;

                    SharedPreferences.Editor permissionSetting = getSharedPreferences("PresenceDetection", Context.MODE_PRIVATE).edit();
                    permissionSetting.putBoolean(FactoryClass.PREF_SSIDSTUS, false).apply();
                    SharedPreferences.Editor permissionSetting1 = getSharedPreferences("PresenceDetection", Context.MODE_PRIVATE).edit();
                    permissionSetting1.putString("ssid", FactoryClass.CUSSID).apply();
                    isGpsOn = false;
                    HomeActivity.IsCancel = false;
                    // Presence detection is switched off fully: flag false, ssid removed, static
                    // state reset and the GPS service stopped.
                    gpsServices.stopServicefromNonActivity();

                    SharedPreferences.Editor MyEditor = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE)
                            .edit();
                    // Turning off auto sign-in and blanking the stored password and camera entries
                    // makes the login screen ask for credentials again.
                    MyEditor.putBoolean("autosignOAuth", false).apply();
                    getSharedPreferences("NOTIF STATUS", Context.MODE_PRIVATE).edit().putBoolean("", true).apply();
                    SharedPreferences.Editor Editor3 = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE).edit();
                    Editor3.putString("intaPassOAuth", "").apply();
                    getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE).edit().putString("camera", "").apply();
                    SharedPreferences.Editor MyEditor1 = getSharedPreferences("swanndetails", Context.MODE_PRIVATE)
                            .edit();
                    MyEditor1.putString("albumview", null).apply();

                    // Cached data and thumbnails are removed from the device so the next account
                    // does not see them.
                    FactoryClass.clearCachedData(mContext);
                    FactoryClass.clearCachedThumbnails(mContext);
                    MainController.isExecutedAtFirstTym = false;
                    SharedPreferences preferences = getSharedPreferences(
                            "swannflags", Context.MODE_PRIVATE);
                    // Every key in "swannflags" is removed, not just selected ones.
                    preferences.edit().clear().apply();
                    // Message 0 ends the sign-out and opens the login screen.
                    mMessage.sendEmptyMessage(0);
                } else {
                    mMessage.sendEmptyMessage(150);
                }
            }
        });
    }

    /**
     * Public wrapper that starts the location service. The toggle calls it when switched on.
     */
    public void initService() {
        gpsServices.startServicefromNonActivity();
    }

    /**
     * Called when back button in phones are clicked
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The hardware back key acts like the back-to-home row: it marks a back click, resets
            // the menu selection and shows HomeActivity. Returning true consumes the key so the
            // activity is not finished.
            case KeyEvent.KEYCODE_BACK:
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).disableSelection(1);
                ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the static state shared across screens back to its signed-out values: refresh counters
     * set to fixed starting numbers, property, camera and subscription data emptied, device
     * availability flags false. Both sign-out and the invalid-user case call it before
     * LoginActivity opens.
     */
    protected void clearFlags() {
        MainController.mrefreshCount = 155;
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
        // Read by message cases 99 and 150 to stop toasts after sign-out.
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
        FactoryClass.isDVRavailable = false;
        FactoryClass.propertychangeflag = false;
        // One of the few flags set to true here rather than cleared.
        FactoryClass.isThroughProperty = true;
        FactoryClass.isHomeFlag = false;
        HomeActivity.homeDvrService = false;
        HomeActivity.homeCamera = false;
        HomeActivity.homeHub = false;
        HomeActivity.homeHubService = false;
        HomeActivity.homeLight = false;
        HomeActivity.homeLock = false;
        HomeActivity.homeThermostat = false;
        HomeActivity.homePaidsubscription = false;
        HomeActivity.homeCameraService = false;
        HomeActivity.homeSmartPlugs = false;
        HomeActivity.isExecuted = true;
        HomeActivity.isShow = false;
        SwannFCMReceiver.loginfromGCM = false;
        MainController.appInBackgroud = false;
        FactoryClass.sFirsttimeToplay = false;
        MySettingsMainActivity.isChamberlainAvailableCached = false;
        MainController.isAppOnline = false;
        MainController.isThroughLogin = false;
        MainController.isThrghpushntfnplayer = false;
        MainController.isThrghpushntfnservice = false;


    }

    /**
     * Re-initialises the screen when it resumes
     */
    private void resumeActivity() {
        // Reuses the full setup, so views, preference reads and listeners are rebuilt on each
        // resume.
        initActivity();
    }
}
