/*
 * Shows and edits one entry sensor (a zone) of the selected property, hosted inside a
 * MainController parent. On resume it reads a JSON list of zones from the local DatabaseHandler
 * and renders the zone matching MyDevicesEntrySensorsScrn.propzonenum. It then fetches fresh state
 * on a background thread. Rename, delete and refresh requests all run on worker threads and report
 * through integer codes posted to mMessage, so every view change happens on the UI thread. The
 * flag field gates the back key while a request is pending, and isPanelOfflineCached blocks rename
 * and delete.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheSingleSensorEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on getParent() being a MainController for back navigation and for returning after a
 * delete.
 */
public class MyDevicesEntrySensorName extends Activity {

    Context mContext;
    EditText EdtCameraName;
    TextView txtCameraName, tvHomeviewHeader, txtInstallDate, temperature, txtBatteryOk, txtSensorstate, txtRename, txtInstall,
            txtDelete;

    RelativeLayout mrvSpinnerLayout, rlBackToHome, rltemp;
    ProgressBar SideSpinner;

    /**
     * responsecode is written by whichever rename or delete thread ran last; PropertyZoneNo and
     * sensorstate are copied from the matched cached zone.
     */
    int responsecode, PropertyZoneNo, sensorstate;

    /**
     * These fields are filled from the matched zone in initActivity and sent back unchanged to
     * PutSensor on rename; tempreading becomes "0" when the zone has no reading.
     */
    String AccountID, SensorSID, FriendID, date, PropertyZoneDescription, lowBattery, newSensorName,
            tempreading;
    boolean IsOnline;
    boolean keyflag = false;
    /**
     * True while no request is pending; set false before rename or delete and set true again by
     * the handler, so onKeyDown ignores back until the request finishes.
     */
    boolean flag = true;
    ImageView imgBattery;

    /**
     * Zones parsed from the "singleEntry"/"entrySensor" column; null after onResume when nothing
     * is cached, in which case handler code 3 creates a new list.
     */
    List<ZonesEntity> mSingleSensorCached;
    DatabaseHandler db;

    FactoryClass mFactory;


    /**
     * Set false in each onResume and true after a successful rename or delete, recording whether
     * this visit changed the sensor.
     */
    public static boolean isUpdate;


    /**
     * Keeps its previous value, false at first, when no "homeflags" row exists for the property
     * and user.
     */
    private boolean isPanelOfflineCached;

    /**
     * Built in onCreate on the main thread, so worker threads can post codes here and have the UI
     * updated on the main looper.
     */
    Handler mMessage;

    /**
     * Written by the getZones thread before it posts code 3, so the handler reads the newly
     * fetched zone.
     */
    ZonesEntity mZonesState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydevices_entrysensorsname);

        mContext = this;

        // These views are bound here as well because onResume touches them even when no cache
        // exists and initActivity is skipped. Note txtInstallDate holds the txtInstall view and
        // txtInstall holds txtInstallDate.
        mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
        SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);

        tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
        txtRename = (TextView) findViewById(R.id.txtRename);
        txtCameraName = (TextView) findViewById(R.id.txtCameraName);
        EdtCameraName = (EditText) findViewById(R.id.EdttxtCameraName);
        txtInstallDate = (TextView) findViewById(R.id.txtInstall);
        txtInstall = (TextView) findViewById(R.id.txtInstallDate);
        txtDelete = (TextView) findViewById(R.id.txtDelete);

        // Keeps the field non-null until onResume replaces it with the cached list.
        mSingleSensorCached = new ArrayList<ZonesEntity>();
        db = new DatabaseHandler(this);

        // 0: renamed, 1: unauthorized, 2: deleted, 3: sensor state loaded, 99: request failed
        mMessage = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message message) {
                // Rename succeeded: the trimmed edit text becomes the shown name, the header and
                // the list screen's static SensorName.
                if (message.what == 0) {
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    SideSpinner.setVisibility(View.GONE);
                    isUpdate = true;
                    MyDevicesEntrySensorsScrn.SensorName = (EdtCameraName.getText().toString().trim());
                    txtCameraName.setText(EdtCameraName.getText().toString().trim());
                    tvHomeviewHeader.setText(EdtCameraName.getText().toString().trim());

                    flag = true;

                } else if (message.what == 1) {
                    // A 401 ends the session: it turns off OAuth auto sign-in and drops the
                    // FactoryClass singleton. clearFlags resets shared state, and LoginActivity
                    // opens on a fresh task so no earlier screen stays on the back stack.
                    UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                    SharedPreferences mCheckbox = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mPrefsEditor = mCheckbox.edit();
                    mPrefsEditor.putBoolean("autosignOAuth", false).commit();

                    // setInstance is called on the existing instance, so it is skipped when none
                    // exists.
                    if (FactoryClass.getInstance() != null)
                        FactoryClass.getInstance().setInstance(null);
                    clearFlags();
                    Intent in = new Intent();
                    in.setClass(mContext, LoginActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK.
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    finish();

                } else if (message.what == 2) {
                    // Delete succeeded: the parent switches back to the sensor list screen.
                    flag = true;
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    SideSpinner.setVisibility(View.GONE);
                    isUpdate = true;
                    ((MainController) getParent()).closeMenuAndStartIntent(MyDevicesEntrySensorsScrn.class.toString(), false);


                }

                else if (message.what == 3) {
                    // Merges the fresh zone into the cache. Every entry with the same
                    // PropertyZoneNo is replaced, and if none matched it is appended. Example:
                    // cached zones [3, 5]; a fresh zone 5 replaces index 1, while a fresh zone 7
                    // gives [3, 5, 7].
                    Boolean tmpFlag = false;
                    if (mSingleSensorCached != null) {
                        int SensorStateCount = mSingleSensorCached.size();
                        for (int k = 0; k < SensorStateCount; k++) {
                            if (mSingleSensorCached.get(k).PropertyZoneNo == mZonesState.PropertyZoneNo) {
                                mSingleSensorCached.set(k, mZonesState);
                                tmpFlag = true;
                            }
                        }
                    } else {
                        // With no cache the loop is skipped, tmpFlag stays false and the zone is
                        // appended to this new list.
                        mSingleSensorCached = new ArrayList<ZonesEntity>();
                    }

                    if (!tmpFlag) {
                        mSingleSensorCached.add(mZonesState);
                    }

                    Gson gson = new Gson();
                    // The whole list is stored as one JSON string, not just the changed zone.
                    String tmpSensors = gson.toJson(mSingleSensorCached);

                    // A row count above zero for this property and user means update in place,
                    // keeping one "singleEntry" row per pair; otherwise a new row is inserted.
                    int count = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
                            "singleEntry");
                    if (count > 0) {
                        db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
                                "singleEntry", "entrySensor", tmpSensors);
                    }
                    else {

                        CacheSingleSensorEntity tmpEntity = new CacheSingleSensorEntity();

                        tmpEntity.propertyId = FactoryClass.getWhichPropertySelected();
                        tmpEntity.user = FactoryClass.getUserName();

                        // sensorName carries the serialized zone list, the same string that
                        // loadEntrySensorEntity reads back.
                        tmpEntity.sensorName = tmpSensors;
                        db.insertSingleSensorDetails(tmpEntity);
                    }
                    flag = true;
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    SideSpinner.setVisibility(View.GONE);
                    // Re-renders from the merged cache; initActivity also sets the click listeners
                    // again, replacing the earlier ones.
                    initActivity();

                }

                else if (message.what == 99) {
                    // clearFlags sets isSignout during 401 handling; while it is true, failures
                    // show no toast and leave the spinner and flag untouched.
                    if (!FactoryClass.isSignout) {
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        flag = true;
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                    }

                }

                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /**
     * Re-binds views and copies the fields of the cached zone whose PropertyZoneNo equals
     * MyDevicesEntrySensorsScrn.propzonenum into the activity, rendering name, install date,
     * temperature, battery and door state. It then wires rename, back and delete. It is called
     * from onResume and after each refresh. If no zone matches, the views keep their old contents.
     */
    private void initActivity() {
        rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
        rltemp = (RelativeLayout) findViewById(R.id.rlContenttemp);
        tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);

        txtRename = (TextView) findViewById(R.id.txtRename);
        txtCameraName = (TextView) findViewById(R.id.txtCameraName);
        EdtCameraName = (EditText) findViewById(R.id.EdttxtCameraName);
        imgBattery = (ImageView) findViewById(R.id.imgBattery);
        txtInstallDate = (TextView) findViewById(R.id.txtInstall);
        txtInstall = (TextView) findViewById(R.id.txtInstallDate);
        txtDelete = (TextView) findViewById(R.id.txtDelete);
        temperature = (TextView) findViewById(R.id.txtTemplist);
        txtBatteryOk = (TextView) findViewById(R.id.txtBatteryOk);
        txtSensorstate = (TextView) findViewById(R.id.txtSensorstate);

        // Final so the rename listener below can use it to show and hide the keyboard.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        int StateCount = mSingleSensorCached.size();

        // The loop does not stop at a match, so if several entries share the zone number the last
        // one wins.
        for (int j = 0; j < StateCount; j++) {
            if (mSingleSensorCached.get(j).PropertyZoneNo == MyDevicesEntrySensorsScrn.propzonenum) {

                AccountID = mSingleSensorCached.get(j).AccountID;
                FriendID = mSingleSensorCached.get(j).FriendID;
                PropertyZoneDescription = mSingleSensorCached.get(j).PropertyZoneDescription;
                SensorSID = mSingleSensorCached.get(j).SensorSID;
                PropertyZoneNo = mSingleSensorCached.get(j).PropertyZoneNo;

                // With no CreatedDate the date from an earlier render, or null, is shown.
                if (mSingleSensorCached.get(j).CreatedDate != null) {
                    date = String.valueOf(FactoryClass.getdatemonthFromTSSpace(mSingleSensorCached.get(j).CreatedDate));
                }

                IsOnline = mSingleSensorCached.get(j).IsOnline;

                tempreading = mSingleSensorCached.get(j).TemperatureReading;

                lowBattery = mSingleSensorCached.get(j).LowBattery;

                sensorstate = mSingleSensorCached.get(j).DoorState;

                // A literal "null" string counts as no reading. Celsius converts as F = 32 + 9C/5;
                // "20" gives 32 + 36 = 68.0, shown as "20℃ /68.0℉".
                if (tempreading != null && !tempreading.equals("null")) {

                    float degreearcval = 32 + ((9 * Float.parseFloat(tempreading)) / 5);

                    temperature.setText(tempreading + "\u2103" + " /" + degreearcval + "\u2109");
                    rltemp.setVisibility(View.VISIBLE);
                } else {
                    rltemp.setVisibility(View.GONE);
                    // Substitutes "0" so PutSensor always receives a reading.
                    tempreading = "0";

                }

                txtCameraName.setText(PropertyZoneDescription);
                EdtCameraName.setText(PropertyZoneDescription);
                tvHomeviewHeader.setText(PropertyZoneDescription);
                txtInstallDate.setText(date);
                // Only the exact string "false" shows battery OK; any other value shows low.
                if (lowBattery.equals("false")) {
                    imgBattery.setBackgroundDrawable(getResources().getDrawable(R.drawable.batteryok_icon));
                    txtBatteryOk.setText(getResources().getString(R.string.ok));
                } else {
                    imgBattery.setBackgroundDrawable(getResources().getDrawable(R.drawable.batterylowimage));
                    txtBatteryOk.setText(getResources().getString(R.string.low));
                }
                // DoorState 1 means open; every other value is shown as closed.
                if (sensorstate == 1) {
                    txtSensorstate.setText(getResources().getString(R.string.open));
                } else {
                    txtSensorstate.setText(getResources().getString(R.string.closed));
                }
            }
        }

        // Two-state toggle driven by the label text. The first tap (label "rename") opens the
        // editor and greys out install and delete. The second tap (label "done") validates and
        // sends the new name.
        txtRename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(isPanelOfflineCached){
                    Toast.makeText(mContext, getResources().getString(R.string.PanelIsOfflinerename),Toast.LENGTH_SHORT).show();
                }else{
                    if (txtRename.getText().equals(getResources().getString(R.string.rename))) {

                        txtRename.setText(getResources().getString(R.string.done));

                        // The editor starts from the currently displayed name, not from the cached
                        // description.
                        newSensorName = txtCameraName.getText().toString().trim();
                        EdtCameraName.setText(newSensorName);
                        txtCameraName.setVisibility(View.GONE);
                        EdtCameraName.setVisibility(View.VISIBLE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                        txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
                        txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));

                    } else if (txtRename.getText().equals(getResources().getString(R.string.done))) {

                        // A name that is blank after trimming is rejected and the editor stays
                        // open.
                        if (EdtCameraName.getText().toString().trim().equals("")) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.enterentrysensorname), Toast.LENGTH_SHORT).show();
                        } else {
                            Pattern pattern;
                            Matcher matcher;
                            // Only letters, digits, hyphens and spaces pass, and the untrimmed
                            // text is tested. Example: "Front Door-2" passes, while "Door_1" fails
                            // on the underscore.
                            final String PASS_PATTERN = "^[0-9a-zA-Z- ]+$";

                            pattern = Pattern.compile(PASS_PATTERN);
                            matcher = pattern.matcher(EdtCameraName.getText().toString());

                            if (!matcher.find()) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.namesconsistofalphanum), Toast.LENGTH_SHORT).show();
                            } else {

                                txtRename.setText(getResources().getString(R.string.rename));

                                txtCameraName.setVisibility(View.VISIBLE);
                                EdtCameraName.setVisibility(View.GONE);

                                txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
                                txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.drawable.delete_red_color));

                                keyflag = true;
                                if (getCurrentFocus() != null) {
                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                }
                                // Blocks the back key until the handler reports the rename result.
                                flag = false;
                                // The worker thread reads the name from EdtCameraName, so the text
                                // must stay in place until the request is sent.
                                updateentrysensorname();
                            }
                        }
                    }
                }

            }
        });

        // Hides the keyboard, marks the navigation as a back click and asks the parent to show the
        // sensor list. Any exception is logged to crash reporting instead of being thrown.
        rlBackToHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    MainController.isBackbuttonClick = true;
                    ((MainController) getParent()).closeMenuAndStartIntent(MyDevicesEntrySensorsScrn.class.toString(), false);
                } catch (Exception e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }

            }
        });

        // Deletion is refused while the cached panel state is offline; otherwise a confirmation
        // sheet is shown first.
        txtDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(isPanelOfflineCached){

                    Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
                }else {
                    loadAlert();
                }

            }
        });
    }

    /**
     * Fetches the current state of propzonenum on a worker thread. Status 200 posts code 3 to
     * merge it, 401 posts code 1, and any other status, a null result or an exception posts 99.
     */
    public void getZones() {
        new Thread() {
            public void run() {
                try {
                    mFactory = FactoryClass.getInstance();

                    mZonesState = mFactory.getSensorStateDetails(MyDevicesEntrySensorsScrn.propzonenum,
                            FactoryClass.PanelDeviceSeqId);

                    if (mZonesState != null) {
                        if (mZonesState.statusCode == 401) {
                            mMessage.sendEmptyMessage(1);
                        } else if (mZonesState.statusCode == 200) {
                            mMessage.sendEmptyMessage(3);
                        } else {
                            mMessage.sendEmptyMessage(99);
                        }
                    } else {
                        mMessage.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }

            }
        }.start();
    }

    /**
     * Shows the spinner and sends the trimmed edited name with the fields copied from the cached
     * zone. Status 200 or 201 posts code 0, 401 posts 1, and everything else, including
     * exceptions, posts 99.
     */
    protected void updateentrysensorname() {
        mrvSpinnerLayout.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                try {
                    mFactory = FactoryClass.getInstance();
                    // SensorSID goes out as the string "null" when missing, while a FriendID of
                    // "null" is sent as a real null.
                    if (SensorSID == null) {
                        SensorSID = "null";
                    }
                    if (FriendID == null || FriendID.equals("null")) {
                        FriendID = null;
                    }
                    responsecode = mFactory.PutSensor(FactoryClass.PanelDeviceSeqId, AccountID, FriendID,
                            PropertyZoneNo, EdtCameraName.getText().toString().trim(), IsOnline, tempreading, SensorSID);
                    if (responsecode == 200 || responsecode == 201) {
                        mMessage.sendEmptyMessage(0);
                    } else if (responsecode == 401) {
                        mMessage.sendEmptyMessage(1);
                    } else {
                        mMessage.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }

            }
        }.start();
    }

    /**
     * Deletes the zone PropertyZoneNo on a worker thread. Status 200 or 201 posts code 2, 401
     * posts 1, and any other status or an exception posts 99.
     */
    protected void deleteentry() {
        mrvSpinnerLayout.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                try {
                    mFactory = FactoryClass.getInstance();
                    responsecode = mFactory.DeleteSensors(true, PropertyZoneNo, FactoryClass.PanelDeviceSeqId);
                    if (responsecode == 200 || responsecode == 201) {
                        mMessage.sendEmptyMessage(2);
                    } else if (responsecode == 401) {
                        mMessage.sendEmptyMessage(1);
                    } else {
                        mMessage.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }

            }
        }.start();

    }

    /**
     * Shows a full-size, transparent, bottom-anchored confirmation sheet. Confirming blocks back,
     * starts the delete and dismisses the sheet. Cancel or an outside touch only dismisses it.
     */
    protected void loadAlert() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.delete_mydevices_camera);

        LinearLayout layoutaccesscode = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
        LinearLayout layoutCancel = (LinearLayout) dialog.findViewById(R.id.layoutCancel);

        // The window animation is set on the attributes before show so the entry animation
        // applies.
        dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Gravity is applied through setAttributes so the sheet content sits at the bottom of the
        // full-screen window.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.show();
        dialog.setCancelable(true);

        layoutCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        layoutaccesscode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                flag = false;
                deleteentry();

                dialog.dismiss();

            }
        });

    }

    /**
     * Builds a plain alert with the given title and message and a single Close button that
     * dismisses it; it can also be closed by tapping outside.
     */
    protected void loadAlertMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setCancelable(true);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setInverseBackgroundForced(true);

        builder.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        AlertDialog resetAlert = builder.create();
        resetAlert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;

        resetAlert.setCanceledOnTouchOutside(true);
        resetAlert.show();

    }

    /**
     * Back is always consumed, so the system never finishes this activity directly. While a
     * request is pending, back does nothing at all; otherwise the parent returns to the sensor
     * list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag) {
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).closeMenuAndStartIntent(MyDevicesEntrySensorsScrn.class.toString(), false);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on each visit so only changes made during this visit are reported.
        isUpdate = false;
        // The offline flag is read only when a "homeflags" row exists for the selected property
        // and user.
        int rowCount = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags");
        if (rowCount > 0) {
            isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(),
                    FactoryClass.getUserName()).isPanelOffline);

        }

        // Cached data is rendered at once while getZones refreshes it. Without a cache the spinner
        // layout covers the screen until code 3 or a failure hides it.
        mSingleSensorCached = loadEntrySensorEntity();
        if (mSingleSensorCached != null) {
            mrvSpinnerLayout.setVisibility(View.GONE);
            initActivity();
        } else {
            mrvSpinnerLayout.setVisibility(View.VISIBLE);
            SideSpinner.setVisibility(View.GONE);

        }
        // A refresh runs on every resume, whether or not cached data was shown.
        getZones();
        // Leaves rename mode if the activity was paused mid-edit, restoring the name label and red
        // action colours.
        txtRename.setText(getResources().getString(R.string.rename));

        // When nothing was cached, EdtCameraName still holds whatever text it had before, so the
        // label shows that text.
        txtCameraName.setText(EdtCameraName.getText().toString().trim());

        txtCameraName.setVisibility(View.VISIBLE);
        EdtCameraName.setVisibility(View.GONE);

        // Context.getColor(int) exists only from API 23 (M), so older devices go through
        // FactoryClass.getColorWrapper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
            txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));

        } else {
            txtInstall.setTextColor(this.getColor( R.color.red_albumview));
            txtDelete.setTextColor(this.getColor(R.color.delete_red_color));
        }
    }

    /**
     * Resets static refresh counters on several screens and clears the selected property, names,
     * subscription and device sequence held in FactoryClass. It also sets isSignout, which
     * suppresses failure toasts from code 99.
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

    }

    /**
     * Returns the cached zone list for the selected property and user, or null when the column is
     * missing, holds "null", or fails to parse. A parse or database failure also posts code 99.
     */
    private List<ZonesEntity> loadEntrySensorEntity() {
        List<ZonesEntity> tmpTimeline = null;
        try {
            String Sensors = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
                    "singleEntry", "entrySensor");

            if (Sensors != null && !Sensors.equalsIgnoreCase("null")) {
                GsonBuilder gsonb = new GsonBuilder();
                // Dates in the stored JSON are parsed with the pattern "M/d/yy hh:mm a".
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();

                // Copied into an ArrayList because Arrays.asList is fixed-size, and handler code 3
                // may append to this list.
                tmpTimeline = new ArrayList<ZonesEntity>(Arrays.asList(gson.fromJson(Sensors, ZonesEntity[].class)));
            }

        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return tmpTimeline;
    }

}
