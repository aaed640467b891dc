/*
 * Shows the details of one sensor from a JSON list cached in the local database for the selected
 * property and user, and lets the user rename or delete it. onResume reads the cached
 * panel-offline flag and the cached list, fills the views through initActivity, then calls
 * getZones to fetch fresh state on a worker thread. Every network call runs on its own thread and
 * reports back by posting a numeric code to the mMessage handler, which updates the views, the
 * cache or the navigation on the UI thread. The flag field is cleared while a rename or delete is
 * pending, which blocks back navigation until a result code arrives. The activity casts
 * getParent() to MainController, so it must run inside that host.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.regex.Pattern;

public class MyDevicesUnknownDevicesName extends Activity {
    FactoryClass mFactory;
    /**
     * Latest state fetched by getZones on a worker thread; handler case 3 reads it to merge into
     * the cache.
     */
    ZonesEntity mZonesState;
    /**
     * Result code of PutSensor or DeleteSensors, written on worker threads and mapped there to a
     * handler code.
     */
    int responsecode;
    RelativeLayout rlBackToHome, rltemp;
    TextView txtRename, txtDelete, txtCameraName, tvHomeviewHeader, txtBatteryOk, txtInstallDate, txtInstall, temperature;
    EditText EdtCameraName;
    ImageView imgBattery;
    RelativeLayout mrvSpinnerLayout;
    ProgressBar SideSpinner;
    Context mContext;
    /**
     * Copied from the cached entry whose PropertyZoneNo matches
     * MyDevicesUnknownDevices.propzonenum; updateSensorName sends these values back along with the
     * new name.
     */
    String AccountID, FriendID, PropertyZoneDescription, SensorSID, date;
    int PropertyZoneNo;
    boolean IsOnline;
    Handler mMessage;
    String newSensorName;
    boolean keyflag = false;
    /**
     * False while a rename or delete request is in flight. Back navigation is ignored until the
     * handler sets it true again on result 0, 2, 3, 99 or 150.
     */
    boolean flag = true;
    DatabaseHandler db;
    /**
     * Cached sensor list deserialized by loadEntity; it is null when the database holds no usable
     * JSON.
     */
    List<ZonesEntity> mSingleSensorCached;
    /**
     * Read from the database's home flags in onResume; while true, both the rename and delete taps
     * only show a toast.
     */
    boolean isPanelOfflineCached;
    /**
     * Raw Celsius reading as text; set to "0" when missing, and passed unchanged to PutSensor on
     * rename.
     */
    String tempreading;
    /**
     * Only the exact string "false" shows the battery as OK; any other value shows it as low.
     */
    String lowBattery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydevices_unknowndevice_name);
        mContext = MyDevicesUnknownDevicesName.this;
        mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
        SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);
        tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
        txtRename = (TextView) findViewById(R.id.txtRename);
        txtCameraName = (TextView) findViewById(R.id.txtCameraName);
        EdtCameraName = (EditText) findViewById(R.id.EdttxtCameraName);
        // The install date text goes to the view with id txtInstall; the field txtInstall holds
        // the txtInstallDate view, whose colour is the only thing changed below.
        txtInstallDate = (TextView) findViewById(R.id.txtInstall);
        txtInstall = (TextView) findViewById(R.id.txtInstallDate);
        txtDelete = (TextView) findViewById(R.id.txtDelete);
        imgBattery = (ImageView) findViewById(R.id.imgBattery);
        temperature = (TextView) findViewById(R.id.txtTemplist);
        txtBatteryOk = (TextView) findViewById(R.id.txtBatteryOk);
        rltemp = (RelativeLayout) findViewById(R.id.rlContenttemp);
        mSingleSensorCached = new ArrayList<ZonesEntity>();
        db = new DatabaseHandler(this);
        // Built in onCreate on the main thread, so the callback runs on the UI thread even though
        // worker threads post to it.
        mMessage = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Code 0, rename accepted: the trimmed edit text becomes the shared SensorName for
                // the list screen and the text of both labels.
                if (msg.what == 0) {
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    SideSpinner.setVisibility(View.GONE);
                    MyDevicesUnknownDevices.SensorName = EdtCameraName.getText()
                            .toString().trim();
                    txtCameraName.setText(EdtCameraName.getText().toString()
                            .trim());
                    tvHomeviewHeader.setText(EdtCameraName.getText().toString()
                            .trim());
                    flag = true;
                } else if (msg.what == 1) {
                    UIControls.showToast(
                            getResources().getString(R.string.InvalidUsername),
                            mContext);
                    SharedPreferences preferencesOAuth = mContext
                            .getSharedPreferences(
                                    "intaPrefswOAuth",
                                    Context.MODE_PRIVATE);
                    preferencesOAuth.edit()
                            .putBoolean("autosignOAuth",
                                    false).apply();
                    if (FactoryClass.getInstance() != null) {
                        FactoryClass.getInstance().setInstance(null);
                    }
                    clearFlags();
                    Intent m = new Intent();
                    m.setClass(mContext, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot
                    // return to the signed-out screens.
                    m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(m);
                    finish();
                } else if (msg.what == 2) {
                    flag = true;
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    SideSpinner.setVisibility(View.GONE);
                    ((MainController) getParent()).closeMenuAndStartIntent(
                            MyDevicesUnknownDevices.class.toString(), false);
                } else if (msg.what == 3) {
                    Boolean isEntrySet = false;
                    if (mSingleSensorCached != null) {
                        for (int i = 0, size = mSingleSensorCached.size(); i < size; i++) {
                            if (mSingleSensorCached.get(i).PropertyZoneNo == mZonesState.PropertyZoneNo) {
                                mSingleSensorCached.set(i, mZonesState);
                                isEntrySet = true;
                            }
                        }
                    } else {
                        mSingleSensorCached = new ArrayList<ZonesEntity>();
                    }
                    if (!isEntrySet) {
                        mSingleSensorCached.add(mZonesState);
                    }
                    String jsonstring = "";
                    Gson gson = new Gson();
                    // The whole list, not just the changed entry, is stored as one JSON string.
                    jsonstring = gson.toJson(mSingleSensorCached);
                    String propId = FactoryClass.getWhichPropertySelected();
                    String userId = FactoryClass.getUserName();
                    // Updates the existing singleEntry row when one exists; otherwise inserts a
                    // new row holding the JSON.
                    if (db.getRowCount(propId, userId, "singleEntry") > 0)
                        db.updateJSON(propId, userId, "singleEntry", "singleunknowndevicedetails", jsonstring);
                    else {
                        CacheSingleSensorEntity mEntity = new CacheSingleSensorEntity();
                        mEntity.propertyId = propId;
                        mEntity.user = userId;
                        mEntity.unKnonwnDevice = jsonstring;
                        db.insertSingleSensorDetails(mEntity);
                    }
                    // Reloading from the database makes the in-memory list match exactly what was
                    // stored before the views are redrawn.
                    mSingleSensorCached = loadEntity();
                    flag = true;
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    SideSpinner.setVisibility(View.GONE);
                    initActivity();
                } else if (msg.what == 99) {
                    if (!FactoryClass.isSignout) {
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        flag = true;
                        UIControls.showToast(
                                getResources().getString(
                                        R.string.ConnectivityFailed), mContext);
                    }
                } else if (msg.what == 150) {
                    if (!FactoryClass.isSignout) {
                        // Only the spinner layout is hidden here.
                        mrvSpinnerLayout.setVisibility(View.INVISIBLE);
                        flag = true;
                        UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                    }
                }
                // Returning false from a Handler.Callback also lets the Handler's own
                // handleMessage run; here that is the default, which does nothing.
                return false;
            }
        });
    }

    /**
     * Clears every field first. If no cached entry matches the selected zone, the screen stays
     * blank and the battery icon stays hidden. If several entries match, the last one wins.
     * Callers must pass a non-null list; onResume checks for this. Listeners are attached again on
     * each call, which replaces the earlier ones.
     */
    private void initActivity() {
        txtCameraName.setText("");
        EdtCameraName.setText("");
        tvHomeviewHeader.setText("");
        txtInstallDate.setText("");
        temperature.setText("");
        txtBatteryOk.setText("");
        imgBattery.setVisibility(View.GONE);
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        for (int i = 0, size = mSingleSensorCached.size(); i < size; i++) {
            if (mSingleSensorCached.get(i).PropertyZoneNo == MyDevicesUnknownDevices.propzonenum) {
                AccountID = mSingleSensorCached.get(i).AccountID;
                FriendID = mSingleSensorCached.get(i).FriendID;
                PropertyZoneDescription = mSingleSensorCached.get(i).PropertyZoneDescription;
                SensorSID = mSingleSensorCached.get(i).SensorSID;
                PropertyZoneNo = mSingleSensorCached.get(i).PropertyZoneNo;
                date = FactoryClass.getdatemonthFromTSSpace(mSingleSensorCached.get(i).CreatedDate).toString();
                IsOnline = mSingleSensorCached.get(i).IsOnline;
                tempreading = mSingleSensorCached.get(i).TemperatureReading;
                lowBattery = mSingleSensorCached.get(i).LowBattery;
                // Both a Java null and the literal text "null" count as no reading; the
                // temperature row is hidden.
                if (tempreading == null || tempreading.equals("null")) {
                    rltemp.setVisibility(View.GONE);
                    tempreading = "0";
                } else {
                    // Converts Celsius to Fahrenheit. For example, "20" gives 20 * 9 / 5 + 32 =
                    // 68.0, shown as "20℃ /68.0℉".
                    float tempfloat = ((Float.parseFloat(tempreading) * 9 / 5) + 32);
                    temperature.setText(tempreading + "\u2103 /" + tempfloat + "\u2109");
                    rltemp.setVisibility(View.VISIBLE);
                }
                txtCameraName.setText(PropertyZoneDescription);
                EdtCameraName.setText(PropertyZoneDescription);
                tvHomeviewHeader.setText(PropertyZoneDescription);
                txtInstallDate.setText(date);
                if (lowBattery.equals("false")) {
                    FactoryClass.getInstance().setBackgroundWrapper(mContext, imgBattery, R.drawable.batteryok_icon);
                    txtBatteryOk.setText(getResources().getString(R.string.ok));
                } else {
                    FactoryClass.getInstance().setBackgroundWrapper(mContext, imgBattery, R.drawable.batterylowimage);
                    txtBatteryOk.setText(getResources().getString(R.string.low));
                }
                imgBattery.setVisibility(View.VISIBLE);
            }
        }
        // The rename label works as a two-state toggle, chosen by its current text: "rename" opens
        // edit mode, and "done" checks the name and sends it.
        txtRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPanelOfflineCached) {
                    Toast.makeText(mContext, getResources().getString(R.string.PanelIsOfflinerename), Toast.LENGTH_SHORT).show();
                } else if (txtRename.getText().equals(
                        getResources().getString(R.string.rename))) {
                    txtRename.setText(getResources().getString(R.string.done));
                    // Seeds the edit field with the name currently shown, so editing starts from
                    // it.
                    newSensorName = txtCameraName.getText().toString().trim();
                    EdtCameraName.setText(newSensorName);
                    txtCameraName.setVisibility(View.GONE);
                    EdtCameraName.setVisibility(View.VISIBLE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    // Greys out the install and delete labels while editing; a valid "done" and
                    // onResume restore their colours.
                    txtInstall.setTextColor(getResources().getColor(
                            R.color.macgrey));
                    txtDelete.setTextColor(getResources().getColor(
                            R.color.macgrey));

                } else if (txtRename.getText().equals(
                        getResources().getString(R.string.done))) {
                    // An empty or blank name shows a toast and stays in edit mode.
                    if (EdtCameraName.getText().toString().trim().equals("")) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.enterunknowndevicename), Toast.LENGTH_SHORT)
                                .show();
                    } else if (!Pattern.compile("^[0-9a-zA-Z- ]+$")
                            .matcher(EdtCameraName.getText().toString()).find()) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.namesconsistofalphanum),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        txtRename.setText(getResources().getString(
                                R.string.rename));
                        txtCameraName.setVisibility(View.VISIBLE);
                        EdtCameraName.setVisibility(View.GONE);
                        keyflag = true;
                        imm.hideSoftInputFromWindow(
                                EdtCameraName.getWindowToken(), 0);
                        txtInstall.setTextColor(getResources().getColor(
                                R.color.red_albumview));
                        txtDelete.setTextColor(getResources().getColor(
                                R.color.delete_red_color));
                        // Cleared before the request starts, so back presses are ignored until the
                        // handler reports a result.
                        flag = false;
                        updateSensorName();
                    }
                }
            }
        });
        rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
        rlBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception here is logged instead of crashing.
                try {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (flag) {
                        // Marks the navigation as a back press for MainController before asking it
                        // to show the device list.
                        MainController.isBackbuttonClick = true;
                        ((MainController) getParent()).closeMenuAndStartIntent(MyDevicesUnknownDevices.class.toString(), false);
                    }
                } catch (Exception e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is online, asks for confirmation first; the delete request is
                // sent only from that dialog.
                if (isPanelOfflineCached) {
                    Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
                } else {
                    loadAlert();
                }
            }
        });
    }

    /**
     * Needs a MainController parent for the network check. On the worker thread, status 401 posts
     * 1, 200 or 201 posts 3, and any other status, a null result or an exception posts 99. With no
     * network it posts 150 at once.
     */
    public void getZones() {
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        mZonesState = mFactory.getSensorStateDetails(
                                MyDevicesUnknownDevices.propzonenum,
                                FactoryClass.PanelDeviceSeqId);
                        if (mZonesState != null) {
                            if (mZonesState.statusCode == 401) {
                                mMessage.sendEmptyMessage(1);
                            } else if (mZonesState.statusCode == 200
                                    || mZonesState.statusCode == 201) {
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
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    protected void updateSensorName() {
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        // A missing SensorSID is sent as the text "null", while a FriendID of
                        // "null" is turned into a real null before the call.
                        if (SensorSID == null) {
                            SensorSID = "null";
                        }
                        if (FriendID == null || FriendID.equals("null")) {
                            FriendID = null;
                        }
                        // The new name is read from the edit field at send time and trimmed. A
                        // status of 200 or 201 posts 0, 401 posts 1, and anything else or an
                        // exception posts 99.
                        responsecode = mFactory
                                .PutSensor(
                                        FactoryClass.PanelDeviceSeqId,
                                        AccountID,
                                        FriendID,
                                        PropertyZoneNo,
                                        EdtCameraName.getText().toString()
                                                .trim(), IsOnline,
                                        tempreading, SensorSID);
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
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    protected void deletemotionsensor() {
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        // Deletes by PropertyZoneNo on the current panel. A status of 200 or 201
                        // posts 2, 401 posts 1, and anything else or an exception posts 99.
                        responsecode = mFactory.DeleteSensors(true,
                                PropertyZoneNo, FactoryClass.PanelDeviceSeqId);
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
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Builds a full-width confirmation sheet pinned to the bottom with a transparent background.
     * Cancel only dismisses it; delete clears flag, starts deletemotionsensor, then dismisses.
     */
    protected void loadAlert() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.delete_mydevices_camera);
        LinearLayout deleteLayout = (LinearLayout) dialog
                .findViewById(R.id.layoutFromCamera);
        LinearLayout cancelLayout = (LinearLayout) dialog
                .findViewById(R.id.layoutCancel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.show();
        dialog.setCancelable(true);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing flag before the request blocks back navigation while the delete is
                // pending.
                flag = false;
                deletemotionsensor();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a cancellable alert with the given title and message and a single Close button that
     * dismisses it.
     */
    protected void loadAlertMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.Close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        }
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It navigates to the device list only when no request is
        // pending, so the system never finishes this activity on back by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag) {
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).closeMenuAndStartIntent(
                        MyDevicesUnknownDevices.class.toString(), false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs in order: cached offline flag, cached list, an immediate redraw when the cache exists,
     * a fresh fetch through getZones, then a reset of the view to non-editing mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        String propId = FactoryClass.getWhichPropertySelected();
        String userId = FactoryClass.getUserName();
        // Without a homeflags row, isPanelOfflineCached keeps its previous value, which is false
        // on first resume.
        if (db.getRowCount(propId, userId, "homeflags") > 0) {
            isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(propId, userId).isPanelOffline);
        }
        mSingleSensorCached = loadEntity();
        if (mSingleSensorCached != null) {
            mrvSpinnerLayout.setVisibility(View.GONE);
            initActivity();
        } else {
            // With no cache, the spinner layout is shown but its progress bar is hidden, while
            // getZones fills the list.
            mrvSpinnerLayout.setVisibility(View.VISIBLE);
            SideSpinner.setVisibility(View.GONE);
        }
        getZones();
        txtRename.setText(getResources().getString(R.string.rename));
        // After initActivity, the edit field and the label hold the same description, so this
        // keeps the label in sync even when an edit was left unfinished.
        txtCameraName.setText(EdtCameraName.getText().toString().trim());
        txtCameraName.setVisibility(View.VISIBLE);
        EdtCameraName.setVisibility(View.GONE);
        txtInstall.setTextColor(FactoryClass.getColorWrapper(MyDevicesUnknownDevicesName.this, R.color.red_albumview));
        txtDelete.setTextColor(FactoryClass.getColorWrapper(MyDevicesUnknownDevicesName.this, R.color.delete_red_color));
    }

    /**
     * Resets shared static state across the app screens at sign-out. Setting isSignout to true
     * also silences the 99 and 150 toasts in this activity's handler.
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

    /**
     * Returns null when the column is missing, holds the text "null", or fails to parse; a parse
     * failure also posts 99. Date fields are read with the pattern "M/d/yy hh:mm a".
     */
    private List<ZonesEntity> loadEntity() {
        try {
            String propId = FactoryClass.getWhichPropertySelected();
            String userId = FactoryClass.getUserName();
            String dbString = db.getColumnValues(propId, userId, "singleEntry", "singleunknowndevicedetails");
            List<ZonesEntity> mList = null;
            if (dbString != null && !dbString.equalsIgnoreCase("null")) {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();
                ZonesEntity[] subListArray = gson.fromJson(dbString,
                        ZonesEntity[].class);
                // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList so
                // that handler case 3 can append to it.
                mList = new ArrayList<ZonesEntity>(Arrays.asList(subListArray));
            }
            return mList;
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return null;
    }
}
