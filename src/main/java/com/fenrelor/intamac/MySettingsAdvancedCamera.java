/*
 * Shows and edits one camera's advanced settings (motion sensitivity, adaptive bitrate, video
 * standard, image quality) and its motion-detection toggle, hosted inside a MainController parent.
 * On the first resume it paints the screen from JSON cached in SharedPreferences. It then fetches
 * the motion-detection mode list and, after that, the camera's advanced settings, each on a worker
 * thread. Every worker reports only a numbered message to mhdlrHome, and the handler updates the
 * caches, the static setting fields and the views on the main thread. Saving and toggling send a
 * PUT the same way, and a 401 from any call clears auto sign-in and opens LoginActivity. Many
 * settings are public static fields, so their values persist across instances of this activity.
 */
package com.fenrelor.intamac;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AdvancedCameraEntity;
import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.entities.ManageModeCamerasEntityList;
import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every network call and every navigation casts getParent() to MainController, so this activity
 * only works when started as a child of one.
 */
public class MySettingsAdvancedCamera extends Activity {
    LinearLayout layoutfull;
    RelativeLayout rlBackToHome, rlMotionArea, LayoutSpinner;
    TextView txtSensitivity, txtSensitivityStatus, txtMotionDetected;
    TextView txtAdaptiveBitrate, txtAdaptiveBitrateStatus, txtVideostandard;
    TextView txtVideostandardStatus, txtImageQuality, txtStatusMotionDetector;
    Button btnSensitivity, btnAdaptiveBitrate, btnVideoStandard, btnSave, btnImageQuality;
    RelativeLayout rlSensitivityFull, rlAdaptiveBitrateFiull, rlVideoStandardFull,
            rlImageQualityFull;
    TextView tvHomeSide;
    /**
     * True on a new instance and set back to true on back navigation. onResume loads the caches
     * only while it is true and then clears it, so later resumes only refetch from the server.
     */
    public boolean isFirstTime = true;
    /**
     * Mode flags for this camera's motion detection. Message 21 fills them from the cached mode
     * list, and the toggle overwrites them. The toggle shows on when any one of the three is true.
     */
    public boolean EnabledAwayPut = false;
    public boolean EnabledHomePut = false;
    public boolean EnabledNightPut = false;
    ToggleButton tgMotionDetectorStatus;

    /**
     * Held as text for display and parsed with Integer.parseInt when Save is pressed, so it must
     * stay a decimal integer. It starts as "1" until a cache or server value is copied in.
     */
    public static String Sensitivity = "1";
    public static boolean SensitivityFlag = false;
    /**
     * Display text for adaptive bitrate. Message 21 rebuilds it from IsAdaptiveBitrateStatusPut,
     * as the enabled or disabled string.
     */
    public static String AdaptivBitrate = "";
    public static boolean AdaptiveBitrateFlag = false;
    /**
     * Label for the video standard. It is shown as it stands while VideoStandardFlag is set, and
     * otherwise rewritten from VideoStandardPut in setAdvancedCameraStatus.
     */
    public static String VideoStandard = "Low";
    public static boolean VideoStandardFlag = false;
    public static boolean ImageQualityFlag = false;
    /**
     * When true, message 21 keeps the pending values instead of reloading them from cache, and
     * Save is drawn as active. Pressing Save, the back key and the back arrow each clear it.
     */
    public static boolean isSaveActivate = false;
    public static boolean IsAdaptiveBitrateStatusPut = false;
    public static boolean IsSensitivity = false;
    public static boolean IsAdaptiveBitrate = false;
    public static boolean IsVideoStandard = false;
    /**
     * Cleared in onPause and on the back key. While it is true, message 21 keeps the current
     * statics instead of copying cached values over them.
     */
    public static boolean isFromAlertBox = false;

    public static int ImgQualityBrightness;
    public static int ImgQualitySharpness;
    public static int ImgQualitySaturation;
    public static int ImgQualityContrast;
    /**
     * Set by the two fetches and read by setAdvancedCameraStatus, which enables the toggle section
     * and the settings section separately. One fetch can therefore fail while the other section
     * stays usable.
     */
    public static boolean isMotionDetectionAPISuccess = false;
    public static boolean isAdvanceCameraAPISuccess = false;
    LinearLayout llSensitivityStatus, llAdaptiveBitrateStatus, llVideoStandardStatus, llImageQualityStatus;
    public static String motionDetectionAxis;
    public static int MotionGridX;
    public static int MotionGridY;

    /**
     * Created in onCreate on the main thread, so its callback runs there. Worker threads only send
     * message codes to it, and every view change happens inside the callback.
     */
    Handler mhdlrHome;
    Context mContext;
    ManageModeCamerasEntityList mCameraManagemodeApi;
    AdvancedCameraEntity mAdvancedCameraModelApi, mAdvancedCameraCache;
    /**
     * mAdvancedCameraList holds entries for several cameras, matched by IntaDeviceSeq, and is what
     * message 20 writes to the cache. mAdvancedCameraListCache is the list last read back from
     * that cache.
     */
    List<AdvancedCameraEntity> mAdvancedCameraList, mAdvancedCameraListCache;
    /**
     * tmpDeviceModeList holds at most one entry: this camera's mode record, picked out in message
     * 21 and sent as the body of the toggle PUT.
     */
    List<ManageModeCamerasEntity> deviceModeListCache, tmpDeviceModeList;
    FactoryClass mFactory;
    /**
     * The entity last stored for this camera, set in message 20. Save sends it together with the
     * edited values.
     */
    public static AdvancedCameraEntity mAdvancedCameraEntity;
    /**
     * Numeric streaming setting. 1 is shown as high, 2 as medium, and 3 or any other value as low.
     */
    public static int VideoStandardPut;
    /**
     * Guard that lets only one toggle PUT run at a time. Messages 2, 97 and 99 clear it, and so
     * does onResume.
     */
    boolean isToggleClick = false;
    /**
     * Written by the PUT worker threads and compared with 401 there before any message is sent.
     */
    int resposecode = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView. Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydevicecameraadvanced);
        mContext = this;
        layoutfull = findViewById(R.id.layoutfull);
        rlBackToHome = findViewById(R.id.rlbackToHome);
        LayoutSpinner = findViewById(R.id.LayoutSpinner);
        mAdvancedCameraList = new ArrayList<>();
        mAdvancedCameraListCache = new ArrayList<>();
        tmpDeviceModeList = new ArrayList<>();
        // Binds the views and listeners now. The listeners use mhdlrHome, which is only created
        // below, but they read it when clicked, after onCreate has returned.
        initActivity();
        rlBackToHome.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The back arrow navigates to MySettingsCameraDetails through the parent. Setting
                // isFirstTime makes the next visit paint from the caches again before refetching.
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).closeMenuAndStartIntent(MySettingsCameraDetails.class.toString(), false);
                isFirstTime = true;
                isSaveActivate = false;
            }
        });

        mhdlrHome = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // The motion status call returned a code other than 200, 201 or 401. The toggle
                // section is marked failed, but the advanced settings are still fetched.
                if (msg.what == 95) {
                    isMotionDetectionAPISuccess = false;
                    getAdvancedCameraSettings();
                } else if (msg.what == 96) {
                    isAdvanceCameraAPISuccess = false;
                    setAdvancedCameraStatus();
                    UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                    LayoutSpinner.setVisibility(View.GONE);
                } else if (msg.what == 21) {
                    if (deviceModeListCache != null) {
                        tmpDeviceModeList = new ArrayList<>();
                        tmpDeviceModeList.clear();
                        int size = deviceModeListCache.size();
                        for (int i = 0; i < size; i++) {
                            // DEVICESEQ holds the selected camera's sequence as text and must
                            // parse as an int. Only the first entry with a matching
                            // FK_IntaDeviceSeq is taken, so tmpDeviceModeList ends with zero or
                            // one element.
                            if (Integer.parseInt(MySettingsCameras.DEVICESEQ) == deviceModeListCache.get(i).FK_IntaDeviceSeq) {
                                EnabledAwayPut = deviceModeListCache.get(i).EnabledAway;
                                EnabledHomePut = deviceModeListCache.get(i).EnabledHome;
                                EnabledNightPut = deviceModeListCache.get(i).EnabledNight;
                                tmpDeviceModeList.add(deviceModeListCache.get(i));
                                break;
                            }
                        }
                    }
                    if (mAdvancedCameraCache != null) {
                        // Cached values are copied only when no unsaved edit is pending and the
                        // screen isn't returning from a dialog. Otherwise the statics keep the
                        // choices the user has made but not yet saved.
                        if (!isFromAlertBox && !isSaveActivate) {
                            Sensitivity = "" + mAdvancedCameraCache.MotionSensitivity;
                            ImgQualityBrightness = mAdvancedCameraCache.Brightness;
                            ImgQualitySaturation = mAdvancedCameraCache.Saturation;
                            ImgQualityContrast = mAdvancedCameraCache.Contrast;
                            ImgQualitySharpness = mAdvancedCameraCache.Sharpness;
                            VideoStandardPut = mAdvancedCameraCache.StreamingSetting;
                            IsAdaptiveBitrateStatusPut = mAdvancedCameraCache.AdaptiveStreamingStr1;
                            motionDetectionAxis = mAdvancedCameraCache.MotionArea;
                            MotionGridX = mAdvancedCameraCache.MotionGridX;
                            MotionGridY = mAdvancedCameraCache.MotionGridY;
                            if (IsAdaptiveBitrateStatusPut) {
                                AdaptivBitrate = getResources().getString(R.string.enabled);
                            } else {
                                AdaptivBitrate = getResources().getString(R.string.disabled);
                            }
                        }
                    }
                    // Rebinds the views and listeners. setOnClickListener replaces each earlier
                    // listener, so no click is handled twice.
                    initActivity();
                    LayoutSpinner.setVisibility(View.GONE);
                    // enableControls turns every control on, and setAdvancedCameraStatus then
                    // turns off the section whose fetch failed and sets Save from isSaveActivate.
                    // In the reverse order, a failed section would be left active.
                    enableControls();
                    setAdvancedCameraStatus();
                } else if (msg.what == 20) {
                    // The settings call returned 200 or 201. The fetched entity replaces the list
                    // entry with the same IntaDeviceSeq, using set, which also works on a
                    // fixed-size list.
                    isAdvanceCameraAPISuccess = true;
                    if (mAdvancedCameraModelApi != null) {
                        mAdvancedCameraCache = mAdvancedCameraModelApi;
                        int size = mAdvancedCameraList.size();
                        int cnt = 0;
                        for (int i = 0; i < size; i++) {
                            if (mAdvancedCameraList.get(i).IntaDeviceSeq == Integer.parseInt(MySettingsCameras.DEVICESEQ)) {
                                mAdvancedCameraEntity = mAdvancedCameraCache;
                                mAdvancedCameraList.set(i, mAdvancedCameraCache);
                                cnt = 1;
                            }
                        }
                        // size == 0 and cnt == 0 both mean that no entry matched. For example, a
                        // list holding two other cameras gives cnt 0, so this camera's entity is
                        // appended.
                        if (size == 0 || cnt == 0) {
                            mAdvancedCameraEntity = mAdvancedCameraCache;
                            // The working list may be one that loadCameraSettingsList built with
                            // Arrays.asList, which is fixed-size. add then throws
                            // UnsupportedOperationException, which is logged so the handler still
                            // goes on to cache and repaint.
                            try {
                                mAdvancedCameraList.add(mAdvancedCameraCache);
                            } catch (Exception ex) {
                                FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ex);
                            }
                        }
                        if (mAdvancedCameraListCache != null) {
                            int cacheSize = mAdvancedCameraListCache.size();
                            // When the cache already holds as many entries as
                            // MySettingsCameras.mTotalCamerasListed, for example 3 of 3, that
                            // cached list becomes the working list before it is serialized.
                            if (cacheSize != 0 && cacheSize == MySettingsCameras.mTotalCamerasListed) {
                                mAdvancedCameraList = mAdvancedCameraListCache;
                            }
                        }
                        // The whole list is stored as a JSON array under the key
                        // loadCameraSettingsList reads. It is then read back, so the next
                        // comparison in message 20 uses what was stored.
                        String response = new Gson().toJson(mAdvancedCameraList);
                        FactoryClass.cachedData(mContext, "advancedcamerasettings", response);
                        mAdvancedCameraListCache = loadCameraSettingsList();
                        mhdlrHome.sendEmptyMessage(21);
                    }
                } else if (msg.what == 1) {
                    // Any reply to the Save PUT other than 401 lands here. resumeActivity disables
                    // the controls and restarts both fetches, so the screen ends up showing the
                    // server's values.
                    resumeActivity();
                } else if (msg.what == 19) {
                    // The motion status call returned 200 or 201. The mode list is cached as JSON
                    // and read back, and the toggle section is marked usable.
                    if (mCameraManagemodeApi != null) {
                        isMotionDetectionAPISuccess = true;
                        String response = new Gson().toJson(mCameraManagemodeApi.manageModeCameraList);
                        FactoryClass.cachedData(mContext, "motiondetectionstatusadvancedcamera", response);
                        deviceModeListCache = loadMotionDetectionStatus();
                        // When the stored mode list can't be read back, message 21 is sent now so
                        // the screen is painted at once. Otherwise painting waits for the settings
                        // fetch started below.
                        if (deviceModeListCache == null)
                            mhdlrHome.sendEmptyMessage(21);
                    }
                    getAdvancedCameraSettings();
                } else if (msg.what == 97) {
                    // Sent when the toggle PUT throws, or when no mode entry exists for this
                    // camera. While FactoryClass.isSignout is true, nothing is shown or changed.
                    isToggleClick = false;
                    if (!FactoryClass.isSignout) {
                        enableControls();
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        LayoutSpinner.setVisibility(View.GONE);
                        // Revert the toggle to its state before the failed request
                        if (tgMotionDetectorStatus.isChecked()) {
                            txtStatusMotionDetector.setText(getResources().getString(R.string.status_off));
                            tgMotionDetectorStatus.setChecked(false);
                        } else {
                            txtStatusMotionDetector.setText(getResources().getString(R.string.status_on));
                            tgMotionDetectorStatus.setChecked(true);
                        }
                    }
                } else if (msg.what == 2) {
                    // The toggle PUT returned a code other than 401. setAdvancedCameraStatus
                    // redraws the toggle from the Enabled flags that the click set.
                    isToggleClick = false;
                    LayoutSpinner.setVisibility(View.GONE);
                    enableControls();
                    setAdvancedCameraStatus();
                } else if (msg.what == 98) {
                    LayoutSpinner.setVisibility(View.GONE);
                    enableControls();
                    UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                    // Any 401 lands here. Auto sign-in is switched off, the FactoryClass instance
                    // is cleared, and the login screen starts with NEW_TASK and CLEAR_TASK before
                    // this activity finishes.
                    SharedPreferences pref = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);
                    Editor ed = pref.edit();
                    ed.putBoolean("autosignOAuth", false);
                    ed.apply();
                    if (FactoryClass.getInstance() != null) {
                        FactoryClass.getInstance().setInstance(null);
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (msg.what == 99) {
                    // Sent when a worker call or a cache parse throws. Unlike message 97, this
                    // leaves the toggle as it is.
                    isToggleClick = false;
                    if (!FactoryClass.isSignout) {
                        enableControls();
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        LayoutSpinner.setVisibility(View.GONE);
                    }
                } else if (msg.what == 150) {
                    // No network. The spinner is hidden with INVISIBLE, which keeps its layout
                    // space, and the controls are left as they were.
                    if (!FactoryClass.isSignout) {
                        LayoutSpinner.setVisibility(View.INVISIBLE);
                        UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                    }
                }
                // Returning false lets the Handler also call its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initActivity() {
        // Each call looks every view up again, so the fields always refer to the views of the
        // current content layout.
        btnSensitivity = (Button) findViewById(R.id.btnSensitivity);
        txtSensitivityStatus = (TextView) findViewById(R.id.txtSensitivityStatus);
        txtMotionDetected = (TextView) findViewById(R.id.txtMotionDetected);
        txtSensitivity = (TextView) findViewById(R.id.txtSensitivity);
        btnVideoStandard = (Button) findViewById(R.id.btnVideoStandard);
        txtVideostandardStatus = (TextView) findViewById(R.id.txtVideostandardStatus);
        txtVideostandard = (TextView) findViewById(R.id.txtVideoStandard);
        txtImageQuality = (TextView) findViewById(R.id.txtImageQuality);
        btnImageQuality = (Button) findViewById(R.id.btnImageQuality);
        tgMotionDetectorStatus = (ToggleButton) findViewById(R.id.tgMotionDetectorStatus);
        txtStatusMotionDetector = (TextView) findViewById(R.id.txtStatusMotionDetector);
        txtAdaptiveBitrateStatus = (TextView) findViewById(R.id.txtAdaptiveBitrateStatus);
        txtAdaptiveBitrate = (TextView) findViewById(R.id.txtAdaptiveBitrate);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnAdaptiveBitrate = (Button) findViewById(R.id.btnAdaptiveBitrate);
        rlSensitivityFull = (RelativeLayout) findViewById(R.id.rlSensitivityFull);
        rlAdaptiveBitrateFiull = (RelativeLayout) findViewById(R.id.rlAdaptiveBitrateFiull);
        rlVideoStandardFull = (RelativeLayout) findViewById(R.id.rlVideoStandardFull);
        rlImageQualityFull = (RelativeLayout) findViewById(R.id.rlImageQualityFull);
        tvHomeSide = (TextView) findViewById(R.id.tvHomeSide);
        llSensitivityStatus = (LinearLayout) findViewById(R.id.llSensitivityStatus);
        llAdaptiveBitrateStatus = (LinearLayout) findViewById(R.id.llAdaptiveBitrateStatus);
        llVideoStandardStatus = (LinearLayout) findViewById(R.id.llVideoStandardStatus);
        llImageQualityStatus = (LinearLayout) findViewById(R.id.llImageQualityStatus);
        rlMotionArea = (RelativeLayout) findViewById(R.id.rlMotionArea);
        rlMotionArea.setVisibility(View.VISIBLE);

        // The header shows the camera name from the name list that matches the selected group.
        // ChildPostionFlag indexes that list, so it must be below the list's size.
        if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.pillFlag && MySettingsCameras.listchildPillCameraName != null && MySettingsCameras.listchildPillCameraName.size() > 0)
            tvHomeSide.setText(MySettingsCameras.listchildPillCameraName.get(MySettingsCameras.ChildPostionFlag));
        if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.sphereFlag && MySettingsCameras.listchildSphereCameraName != null && MySettingsCameras.listchildSphereCameraName.size() > 0)
            tvHomeSide.setText(MySettingsCameras.listchildSphereCameraName.get(MySettingsCameras.ChildPostionFlag));
        if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.externalFlag && MySettingsCameras.listchildExternalCameraName != null && MySettingsCameras.listchildExternalCameraName.size() > 0)
            tvHomeSide.setText(MySettingsCameras.listchildExternalCameraName.get(MySettingsCameras.ChildPostionFlag));
        if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.cameraFlag && MySettingsCameras.listchildCameraName != null && MySettingsCameras.listchildCameraName.size() > 0)
            tvHomeSide.setText(MySettingsCameras.listchildCameraName.get(MySettingsCameras.ChildPostionFlag));

        // A null transformation method removes the Button's default all-caps transformation, so
        // the label shows exactly as written.
        btnSave.setTransformationMethod(null);

        tgMotionDetectorStatus.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (tgMotionDetectorStatus.isChecked()) {
                    txtStatusMotionDetector.setText(getResources().getString(R.string.status_on));
                    // Turning on sets the Away and Night flags but not Home.
                    // setAdvancedCameraStatus shows on whenever any one flag is true, so this
                    // still reads as on after a redraw.
                    EnabledNightPut = true;
                    EnabledAwayPut = true;
                    EnabledHomePut = false;
                } else {
                    txtStatusMotionDetector.setText(getResources().getString(R.string.status_off));
                    EnabledNightPut = false;
                    EnabledAwayPut = false;
                    EnabledHomePut = false;
                }
                // Only one motion PUT runs at a time. Messages 2, 97 and 99 clear the guard, and
                // so does onResume. A click while a PUT is running still flips the label and the
                // flags, but sends nothing.
                // This reads element 0 of tmpDeviceModeList. Message 21 fills that list only when
                // this camera's sequence is found in deviceModeListCache. Without it nothing can
                // be sent, and 97 turns the toggle back as after a failed request.
                if (tmpDeviceModeList.isEmpty()) {
                    mhdlrHome.sendEmptyMessage(97);
                } else if (!isToggleClick) {
                    isToggleClick = true;
                    putMotionDetector(tmpDeviceModeList.get(0), EnabledAwayPut, EnabledHomePut, EnabledNightPut);
                }
            }
        });

        btnSave.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // Sends the current static values, parsing Sensitivity here. The button is
                // disabled at once and isSaveActivate cleared, so a second tap can't start another
                // PUT before the reply arrives.
                putAdvancedCameraDetails(mAdvancedCameraEntity, ImgQualityBrightness, ImgQualityContrast, ImgQualitySaturation, ImgQualitySharpness, Integer.parseInt(Sensitivity), VideoStandardPut, IsAdaptiveBitrateStatusPut);
                isSaveActivate = false;
                btnSave.setEnabled(false);
                btnSave.setClickable(false);
                btnSave.setBackgroundResource(R.drawable.sign_in);
            }
        });

        // Each setting has a row and a button that do the same thing: raise the matching static
        // flag, set FactoryClass.videoPlay and start DialogBox.
        rlAdaptiveBitrateFiull.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                AdaptiveBitrateFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogBox.class);
                IsAdaptiveBitrate = true;
                startActivity(intent);
            }
        });
        btnAdaptiveBitrate.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                AdaptiveBitrateFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogBox.class);
                IsAdaptiveBitrate = true;
                startActivity(intent);
            }
        });
        rlSensitivityFull.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                SensitivityFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogBox.class);
                IsSensitivity = true;
                startActivity(intent);
            }
        });
        // Motion area editing opens MotionAreaCrop through the parent. isBackbuttonClick is set
        // false here, unlike in the back handlers.
        rlMotionArea.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainController.isBackbuttonClick = false;
                ((MainController) getParent()).closeMenuAndStartIntent(MotionAreaCrop.class.toString(), false);
            }
        });
        btnSensitivity.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                SensitivityFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogBox.class);
                IsSensitivity = true;
                startActivity(intent);
            }
        });
        rlVideoStandardFull.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                VideoStandardFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogBox.class);
                IsVideoStandard = true;
                startActivity(intent);
            }
        });
        btnVideoStandard.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                VideoStandardFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogBox.class);
                IsVideoStandard = true;
                startActivity(intent);
            }
        });
        // Image quality opens DialogSeekbarAlert instead of DialogBox, after raising
        // ImageQualityFlag.
        rlImageQualityFull.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                ImageQualityFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogSeekbarAlert.class);
                IsVideoStandard = true;
                startActivity(intent);
            }
        });
        btnImageQuality.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                ImageQualityFlag = true;
                FactoryClass.videoPlay = true;
                Intent intent = new Intent(MySettingsAdvancedCamera.this, DialogSeekbarAlert.class);
                IsVideoStandard = true;
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the back arrow and also clears isFromAlertBox. Returning true consumes
        // the key, so the default back handling doesn't run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            MainController.isBackbuttonClick = true;
            ((MainController) this.getParent()).closeMenuAndStartIntent(MySettingsCameraDetails.class.toString(), false);
            isFirstTime = true;
            isSaveActivate = false;
            isFromAlertBox = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        layoutfull.setVisibility(View.VISIBLE);
        // Cleared on every resume, so a toggle PUT left unanswered while the screen was away can't
        // block later clicks.
        isToggleClick = false;
        // On the first resume the cached mode list and settings list are loaded. Message 21 is
        // sent only when both exist and the settings list has an entry for this camera.
        if (isFirstTime) {
            deviceModeListCache = loadMotionDetectionStatus();
            mAdvancedCameraListCache = loadCameraSettingsList();
            boolean blnCameraCache = false;
            if (deviceModeListCache != null && mAdvancedCameraListCache != null) {
                int size = mAdvancedCameraListCache.size();
                for (int i = 0; i < size; i++) {
                    if (mAdvancedCameraListCache.get(i).IntaDeviceSeq == Integer.parseInt(MySettingsCameras.DEVICESEQ)) {
                        mAdvancedCameraCache = mAdvancedCameraListCache.get(i);
                        mhdlrHome.sendEmptyMessage(21);
                        blnCameraCache = true;
                        break;
                    }
                }
                // No cached entry for this camera, so the spinner stays until the fetch chain ends
                // in message 21 or in an error message.
                if (!blnCameraCache) {
                    LayoutSpinner.setVisibility(View.VISIBLE);
                }
            } else {
                LayoutSpinner.setVisibility(View.VISIBLE);
            }
            // Both paths refetch from the server. The cached paint through message 21 only covers
            // the time until the fresh data arrives.
            getMotionDetectionStatusForCamera();
            isFirstTime = false;
        } else {
            getMotionDetectionStatusForCamera();
        }
    }

    /**
     * Run after Save by message 1. It rebinds the views, disables everything until message 21
     * enables them again, and restarts the fetch chain.
     */
    public void resumeActivity() {
        initActivity();
        disableControls();
        getMotionDetectionStatusForCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this means the next message 21 reloads cached values, unless a save is pending.
        isFromAlertBox = false;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAdvancedCameraStatus() {
        // The motion toggle depends only on isMotionDetectionAPISuccess. When that is false the
        // toggle is shown as off and can't be used, whatever the Enabled flags hold.
        if (isMotionDetectionAPISuccess) {
            txtMotionDetected.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
            txtStatusMotionDetector.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
            tgMotionDetectorStatus.setClickable(true);
            tgMotionDetectorStatus.setEnabled(true);
            if (EnabledAwayPut || EnabledHomePut || EnabledNightPut) {
                tgMotionDetectorStatus.setChecked(true);
                txtStatusMotionDetector.setText(getResources().getString(R.string.status_on));
            } else {
                tgMotionDetectorStatus.setChecked(false);
                txtStatusMotionDetector.setText(getResources().getString(R.string.status_off));
            }
        } else {
            txtMotionDetected.setTextColor(FactoryClass.getColorWrapper(this, R.color.lightGray));
            txtStatusMotionDetector.setTextColor(FactoryClass.getColorWrapper(this, R.color.lightGray));
            txtStatusMotionDetector.setText(getResources().getString(R.string.status_off));
            tgMotionDetectorStatus.setChecked(false);
            tgMotionDetectorStatus.setClickable(false);
            tgMotionDetectorStatus.setEnabled(false);

        }
        // The settings rows, their status texts and Save depend only on isAdvanceCameraAPISuccess.
        // The status texts are hidden when that is false.
        if (isAdvanceCameraAPISuccess) {
            txtSensitivity.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
            txtAdaptiveBitrate.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
            txtVideostandard.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
            txtImageQuality.setTextColor(FactoryClass.getColorWrapper(this, R.color.black));
            rlSensitivityFull.setClickable(true);
            rlAdaptiveBitrateFiull.setClickable(true);
            rlVideoStandardFull.setClickable(true);
            rlImageQualityFull.setClickable(true);
            rlSensitivityFull.setEnabled(true);
            rlAdaptiveBitrateFiull.setEnabled(true);
            rlVideoStandardFull.setEnabled(true);
            rlImageQualityFull.setEnabled(true);
            txtSensitivityStatus.setVisibility(View.VISIBLE);
            txtVideostandardStatus.setVisibility(View.VISIBLE);
            txtAdaptiveBitrateStatus.setVisibility(View.VISIBLE);
            btnSave.setEnabled(true);
            btnSave.setClickable(true);
            btnImageQuality.setClickable(true);
            btnAdaptiveBitrate.setClickable(true);
            btnVideoStandard.setClickable(true);
            btnSensitivity.setClickable(true);
            btnImageQuality.setEnabled(true);
            btnAdaptiveBitrate.setEnabled(true);
            btnVideoStandard.setEnabled(true);
            btnSensitivity.setEnabled(true);
            if (SensitivityFlag) {
                txtSensitivityStatus.setText(Sensitivity);
                SensitivityFlag = false;
            } else {
                txtSensitivityStatus.setText(Sensitivity);
            }
            if (ImageQualityFlag) {
                ImageQualityFlag = false;
            }
            if (IsAdaptiveBitrateStatusPut) {
                txtAdaptiveBitrateStatus.setText(AdaptivBitrate);
            } else {
                txtAdaptiveBitrateStatus.setText(AdaptivBitrate);
            }

            // After a dialog sets VideoStandardFlag, the chosen label is shown and the flag
            // cleared. Otherwise the label is derived from VideoStandardPut: for example 2 gives
            // medium, and 0 falls through to low.
            if (VideoStandardFlag) {
                txtVideostandardStatus.setText(VideoStandard);
                VideoStandardFlag = false;
            } else {
                if (VideoStandardPut == 1) {
                    txtVideostandardStatus.setText(getResources().getString(R.string.high));
                    VideoStandard = getResources().getString(R.string.high);
                } else if (VideoStandardPut == 2) {
                    txtVideostandardStatus.setText(getResources().getString(R.string.medium));
                    VideoStandard = getResources().getString(R.string.medium);
                } else if (VideoStandardPut == 3) {
                    txtVideostandardStatus.setText(getResources().getString(R.string.lowsmall));
                    VideoStandard = getResources().getString(R.string.lowsmall);
                } else {
                    txtVideostandardStatus.setText(getResources().getString(R.string.lowsmall));
                    VideoStandard = getResources().getString(R.string.lowsmall);
                }
            }
            // Save looks active only while an edit is pending. This overrides the enabled state
            // that enableControls gave it just before.
            if (isSaveActivate) {
                btnSave.setEnabled(true);
                btnSave.setClickable(true);
                btnSave.setBackgroundResource(R.drawable.alerts);
            } else {
                btnSave.setEnabled(false);
                btnSave.setClickable(false);
                btnSave.setBackgroundResource(R.drawable.sign_in);
            }
        } else {
            // Context.getColor(int) exists from API 23. Older versions go through
            // FactoryClass.getColorWrapper.
            if (Build.VERSION.SDK_INT < 23) {
                txtSensitivity.setTextColor(FactoryClass.getColorWrapper(this, R.color.lightGray));
                txtAdaptiveBitrate.setTextColor(FactoryClass.getColorWrapper(this, R.color.lightGray));
                txtVideostandard.setTextColor(FactoryClass.getColorWrapper(this, R.color.lightGray));
                txtImageQuality.setTextColor(FactoryClass.getColorWrapper(this, R.color.lightGray));
            } else {
                txtSensitivity.setTextColor(getColor(R.color.lightGray));
                txtAdaptiveBitrate.setTextColor(getColor(R.color.lightGray));
                txtVideostandard.setTextColor(getColor(R.color.lightGray));
                txtImageQuality.setTextColor(getColor(R.color.lightGray));
            }
            rlSensitivityFull.setClickable(false);
            rlAdaptiveBitrateFiull.setClickable(false);
            rlVideoStandardFull.setClickable(false);
            rlImageQualityFull.setClickable(false);
            rlSensitivityFull.setEnabled(false);
            rlAdaptiveBitrateFiull.setEnabled(false);
            rlVideoStandardFull.setEnabled(false);
            rlImageQualityFull.setEnabled(false);
            txtSensitivityStatus.setVisibility(View.GONE);
            txtVideostandardStatus.setVisibility(View.GONE);
            txtAdaptiveBitrateStatus.setVisibility(View.GONE);
            btnSave.setEnabled(false);
            btnSave.setClickable(false);
            btnImageQuality.setClickable(false);
            btnAdaptiveBitrate.setClickable(false);
            btnVideoStandard.setClickable(false);
            btnSensitivity.setClickable(false);
            btnImageQuality.setEnabled(false);
            btnAdaptiveBitrate.setEnabled(false);
            btnVideoStandard.setEnabled(false);
            btnSensitivity.setEnabled(false);
        }
    }

    /**
     * First step of the fetch chain. 401 sends 98, 200 or 201 sends 19, any other code 95, an
     * exception 99, and no network 150. The result is kept in mCameraManagemodeApi for the handler
     * to read.
     */
    private void getMotionDetectionStatusForCamera() {
        if (((MainController) getParent()).isNetworkAvailable()) {
            Thread t = new Thread() {

                public void run() {
                    try {
                        mCameraManagemodeApi = FactoryClass.getInstance().getManageModeCameraDetailsGSON();
                        if (mCameraManagemodeApi.responseCode == 401) {
                            mhdlrHome.sendEmptyMessage(98);
                        } else if (mCameraManagemodeApi.responseCode == 200 || mCameraManagemodeApi.responseCode == 201) {
                            mhdlrHome.sendEmptyMessage(19);
                        } else {
                            mhdlrHome.sendEmptyMessage(95);
                        }
                    } catch (Exception e) {
                        mhdlrHome.sendEmptyMessage(99);
                    }
                }
            };
            t.start();
        } else {
            mhdlrHome.sendEmptyMessage(150);
        }
    }

    /**
     * Second step, started from message 19 or 95. 401 sends 98, 200 or 201 sends 20, any other
     * code 96, an exception 99, and no network 150. The result is kept in mAdvancedCameraModelApi.
     */
    private void getAdvancedCameraSettings() {
        if (((MainController) getParent()).isNetworkAvailable()) {
            Thread t = new Thread() {

                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        mAdvancedCameraModelApi = mFactory.getAdvancedCameraDetailsGSON(MySettingsCameras.DEVICESEQ);
                        if (mAdvancedCameraModelApi.responseCode == 401) {
                            mhdlrHome.sendEmptyMessage(98);
                        } else if (mAdvancedCameraModelApi.responseCode == 200 || mAdvancedCameraModelApi.responseCode == 201) {
                            mhdlrHome.sendEmptyMessage(20);
                        } else {
                            mhdlrHome.sendEmptyMessage(96);
                        }
                    } catch (Exception e) {
                        mhdlrHome.sendEmptyMessage(99);
                    }
                }
            };
            t.start();
        } else {
            mhdlrHome.sendEmptyMessage(150);
        }
    }

    /**
     * Shows the spinner and disables the controls before the thread starts. The last parameter
     * shadows the static field of the same name, so the thread sends the value passed in. 401
     * sends 98, any other code 1, and an exception 99.
     */
    public void putAdvancedCameraDetails(final AdvancedCameraEntity mEntity, final int brightness, final int contrast, final int saturation, final int sharpness, final int motionSensitivity, final int videoStandardPut, final boolean IsAdaptiveBitrateStatusPut) {
        if (((MainController) getParent()).isNetworkAvailable()) {
            LayoutSpinner.setVisibility(View.VISIBLE);
            disableControls();
            Thread t = new Thread() {

                public void run() {
                    try {
                        resposecode = FactoryClass.getInstance().putAdvancedCameraDetails(mEntity, brightness, contrast, saturation, sharpness, motionSensitivity, videoStandardPut, IsAdaptiveBitrateStatusPut);
                        if (resposecode == 401) {
                            mhdlrHome.sendEmptyMessage(98);
                        } else {
                            mhdlrHome.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        mhdlrHome.sendEmptyMessage(99);
                    }
                }
            };
            t.start();
        } else {
            mhdlrHome.sendEmptyMessage(150);
        }
    }

    /**
     * Unlike Save, this shows no spinner and disables nothing; isToggleClick is the only guard.
     * 401 sends 98, any other code 2, and an exception 97, which turns the toggle back.
     */
    public void putMotionDetector(final ManageModeCamerasEntity mMode, final boolean EnableAway, final boolean EnableHome, final boolean EnableNight) {
        if (((MainController) getParent()).isNetworkAvailable()) {
            Thread t = new Thread() {

                public void run() {
                    try {
                        resposecode = FactoryClass.getInstance().putMotionDetectorGSON(mMode, EnableAway, EnableHome, EnableNight);
                        if (resposecode == 401) {
                            mhdlrHome.sendEmptyMessage(98);
                        } else {
                            mhdlrHome.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        mhdlrHome.sendEmptyMessage(97);
                    }
                }
            };
            t.start();
        } else {
            mhdlrHome.sendEmptyMessage(150);
        }
    }

    /**
     * Both enabled and clickable are switched off for every control, so neither taps nor focus
     * actions reach them while a request runs.
     */
    protected void disableControls() {
        tgMotionDetectorStatus.setEnabled(false);
        rlSensitivityFull.setEnabled(false);
        rlAdaptiveBitrateFiull.setEnabled(false);
        rlVideoStandardFull.setEnabled(false);
        rlImageQualityFull.setEnabled(false);
        btnSave.setEnabled(false);
        btnAdaptiveBitrate.setEnabled(false);
        btnImageQuality.setEnabled(false);
        btnVideoStandard.setEnabled(false);
        btnSensitivity.setEnabled(false);
        tgMotionDetectorStatus.setClickable(false);
        rlSensitivityFull.setClickable(false);
        rlAdaptiveBitrateFiull.setClickable(false);
        rlVideoStandardFull.setClickable(false);
        rlImageQualityFull.setClickable(false);
        btnSave.setClickable(false);
        btnAdaptiveBitrate.setClickable(false);
        btnImageQuality.setClickable(false);
        btnVideoStandard.setClickable(false);
        btnSensitivity.setClickable(false);
    }

    /**
     * Turns on every control, Save included. Callers that need per-section state follow this with
     * setAdvancedCameraStatus.
     */
    protected void enableControls() {
        tgMotionDetectorStatus.setEnabled(true);
        rlSensitivityFull.setEnabled(true);
        rlAdaptiveBitrateFiull.setEnabled(true);
        rlVideoStandardFull.setEnabled(true);
        rlImageQualityFull.setEnabled(true);
        btnSave.setEnabled(true);
        btnAdaptiveBitrate.setEnabled(true);
        btnImageQuality.setEnabled(true);
        btnVideoStandard.setEnabled(true);
        btnSensitivity.setEnabled(true);
        tgMotionDetectorStatus.setClickable(true);
        rlSensitivityFull.setClickable(true);
        rlAdaptiveBitrateFiull.setClickable(true);
        rlVideoStandardFull.setClickable(true);
        rlImageQualityFull.setClickable(true);
        btnSave.setClickable(true);
        btnAdaptiveBitrate.setClickable(true);
        btnImageQuality.setClickable(true);
        btnVideoStandard.setClickable(true);
        btnSensitivity.setClickable(true);
    }

    /**
     * Returns null when nothing is stored under the key. If parsing throws, it also returns null
     * and sends message 99. The list comes from Arrays.asList, so it is fixed-size.
     */
    private List<ManageModeCamerasEntity> loadMotionDetectionStatus() {
        List<ManageModeCamerasEntity> mEntity = null;
        try {
            SharedPreferences preferences = getSharedPreferences("swanndetails", Context.MODE_PRIVATE);
            String visitingTo = preferences.getString("motiondetectionstatusadvancedcamera", null);
            if (visitingTo != null) {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson2 = gsonb.create();
                ManageModeCamerasEntity demos[] = gson2.fromJson(visitingTo, com.jaldevia.entities.ManageModeCamerasEntity[].class);
                mEntity = Arrays.asList(demos);
            }
        } catch (Exception e) {
            mhdlrHome.sendEmptyMessage(99);
        }
        return mEntity;
    }

    /**
     * Reads the settings list stored by message 20, as a JSON array. Like the mode loader, it
     * returns null when nothing is stored or parsing throws, sending 99 in the second case, and
     * the list it returns is fixed-size.
     */
    private List<AdvancedCameraEntity> loadCameraSettingsList() {
        List<AdvancedCameraEntity> mEntity = null;
        try {
            SharedPreferences preferences = getSharedPreferences("swanndetails", Context.MODE_PRIVATE);
            String visitingTo = preferences.getString("advancedcamerasettings", null);
            if (visitingTo != null) {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson2 = gsonb.create();
                AdvancedCameraEntity demos[] = gson2.fromJson(visitingTo, AdvancedCameraEntity[].class);
                mEntity = Arrays.asList(demos);
            }
        } catch (Exception e) {
            mhdlrHome.sendEmptyMessage(99);
        }
        return mEntity;
    }


}
