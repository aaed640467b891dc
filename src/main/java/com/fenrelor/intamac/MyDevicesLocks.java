/*
 * Shows one lock device's name and install date and lets the user rename or delete it. onResume
 * fills the screen from a JSON list cached in the local database, then fetches fresh state for the
 * zone in MyDevicesLocksActivity.propzonenum. The fetch, rename and delete requests each run on a
 * worker thread and report back through the mMessage handler with an integer code: 0 rename done,
 * 1 auth failure, 2 delete done, 3 state fetched, 99 failure, 150 no network. The handler updates
 * the views on the UI thread, and the flag field blocks back navigation while a request is in
 * flight.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Must run as a child of a MainController parent, since getZones, updateLocksName, deleteLocks,
 * the handler and the back handling all cast getParent() to that type.
 */
public class MyDevicesLocks extends Activity {
    private RelativeLayout mrvSpinnerLayout, rlBackToHome;
    private ProgressBar SideSpinner;
    private TextView txtMainHeader, txtRename, txtLocksName,
            txtInstallDate, txtInstall, txtDelete;
    private EditText edtLockName;
    /**
     * Written by the getZones worker thread before it posts code 3; the handler then reads it to
     * merge into the cached list.
     */
    private ZonesEntity mZonesState;
    private FactoryClass mFactory;
    /**
     * Copies of the selected zone's fields, filled by initActivity; updateLocksName sends them
     * back unchanged except for the name.
     */
    private String SensorSID, PropertyZoneDescription, TempReading, newSensorName,
            date, AccountID, FriendID;
    /**
     * Written on the worker threads of updateLocksName and deleteLocks, and only read there.
     */
    private int PropertyZoneNo, responsecode;
    private Boolean IsOnline;
    /**
     * flag is true when no rename or delete request is pending; back navigation only happens while
     * it is true. isPanelOfflineCached is read from the database in onResume and makes rename and
     * delete show a toast instead.
     */
    private boolean flag = true, isPanelOfflineCached;
    /**
     * Receives the integer result codes posted by the worker threads.
     */
    private Handler mMessage;
    private Context mContext;
    /**
     * Locks of the selected property, loaded from the database cache and possibly updated with
     * freshly fetched state.
     */
    private List<ZonesEntity> mSingleSensorCached;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydevices_locks_name);
        mrvSpinnerLayout = this.findViewById(R.id.LayoutSpinner);
        SideSpinner = this.findViewById(R.id.progressbar1);

        txtMainHeader = this.findViewById(R.id.tvHomeviewHeader);
        txtRename = this.findViewById(R.id.txtRename);
        txtLocksName = this.findViewById(R.id.txtCameraName);


        edtLockName = this.findViewById(R.id.EdttxtCameraName);
        // The field names and view ids are crossed here: initActivity writes the date into
        // txtInstallDate, which is bound to the view txtInstall, while txtInstall is only
        // recoloured.
        txtInstallDate = this.findViewById(R.id.txtInstall);
        txtInstall = this.findViewById(R.id.txtInstallDate);
        txtDelete = this.findViewById(R.id.txtDelete);
        mContext = this;
        db = new DatabaseHandler(this);
        SideSpinner.setVisibility(View.GONE);
        // Starts empty, so the initActivity call at the end of onCreate matches no zone and only
        // sets up listeners; onResume fills the views.
        mSingleSensorCached = new ArrayList<ZonesEntity>();
        // Created on the main thread without an explicit Looper, so it uses the main looper and
        // every posted code is handled on the UI thread.
        mMessage = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Records whether case 3 replaced an existing entry, so the fetched state is
                // appended only when no entry matched.
                Boolean isUpdated = false;
                switch (msg.what) {
                    // Rename succeeded: the edit box text becomes the shown name and is also
                    // stored in the static MyDevicesSmartPlugs.SensorName; flag goes back to true.
                    case 0:
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        MyDevicesSmartPlugs.SensorName = edtLockName.getText().toString();
                        // Only the label is trimmed; the header and SensorName take the raw text,
                        // so "Front door " keeps its trailing space there.
                        txtLocksName.setText(edtLockName.getText().toString().trim());
                        txtMainHeader.setText(edtLockName.getText().toString());
                        flag = true;
                        break;
                    // Any request that got a 401 ends here: auto sign-in is turned off, the
                    // factory singleton is dropped, shared static state is reset and the login
                    // screen opens.
                    case 1:
                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE).edit().putBoolean("autosignOAuth", false).apply();
                        if (FactoryClass.getInstance() != null)
                            FactoryClass.getInstance().setInstance(null);
                        clearFlags();
                        Intent i = new Intent();
                        i.setClass(mContext, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the current task's activities,
                        // so back cannot return to this screen after sign-out.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        break;
                    case 2: // Device deletion success
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        flag = true;
                        // The cached locks column is only overwritten when a settings row exists
                        // for this property and user.
                        boolean iprop = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings") > 0;
                        if (iprop) {
                            // Writing the literal "null" is the marker that loadLocksEntity treats
                            // as no data, so the deleted lock is not shown from the cache again.
                            db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "locks", "null");
                        }
                        ((MainController) getParent()).closeMenuAndStartIntent(
                                MyDevicesLocksActivity.class.toString(), false);
                        break;
                    case 3: // getting Sensor state details
                        // The list is reloaded from the database cache before the fetched state is
                        // merged in. It is null when the column is missing or holds "null".
                        mSingleSensorCached = loadLocksEntity();
                        // Every entry with the fetched zone number is replaced, since the loop
                        // does not break. Example: cached zones [3, 5] and fetched zone 5 replace
                        // index 1; fetched zone 7 matches nothing and is appended, giving [3, 5,
                        // 7]. The merged list stays in memory only; the database column is not
                        // rewritten here.
                        if (mSingleSensorCached != null) {
                            int len = mSingleSensorCached.size();
                            for (int i1 = 0; i1 < len; i1++) {
                                if (mSingleSensorCached.get(i1).PropertyZoneNo == mZonesState.PropertyZoneNo) {
                                    mSingleSensorCached.set(i1, mZonesState);
                                    isUpdated = true;
                                }
                            }
                        } else mSingleSensorCached = new ArrayList<ZonesEntity>();


                        if (!isUpdated)
                            mSingleSensorCached.add(mZonesState);
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        flag = true;
                        // Re-runs the field and view binding so the screen shows the fetched
                        // values.
                        initActivity();
                        break;
                    // Generic failure; the spinner and toast are skipped once sign-out has
                    // started, because clearFlags sets isSignout.
                    case 99:
                        if (!FactoryClass.isSignout) {
                            mrvSpinnerLayout.setVisibility(View.GONE);
                            SideSpinner.setVisibility(View.GONE);
                            flag = true;
                            UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        }
                        break;
                    // No network, reported before any thread is started; the same sign-out check
                    // applies.
                    case 150:
                        if (!FactoryClass.isSignout) {
                            mrvSpinnerLayout.setVisibility(View.GONE);
                            SideSpinner.setVisibility(View.GONE);
                            flag = true;
                            UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });
        // The list is still empty here, so this call only wires up the click listeners.
        initActivity();
    }

    /**
     * Copies the cached entry whose zone number equals MyDevicesLocksActivity.propzonenum into the
     * fields and views; if several match the last one wins, and if none match the fields keep
     * their earlier values. The listeners are set again on each call and replace the earlier ones.
     */
    private void initActivity() {
        // Captured by the rename listener to show and hide the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        int len = mSingleSensorCached == null ? 0 : mSingleSensorCached.size();
        for (int i = 0; i < len; i++) {
            if (mSingleSensorCached.get(i).PropertyZoneNo == MyDevicesLocksActivity.propzonenum) {
                AccountID = mSingleSensorCached.get(i).AccountID;
                FriendID = mSingleSensorCached.get(i).FriendID;
                PropertyZoneDescription = mSingleSensorCached.get(i).PropertyZoneDescription;
                SensorSID = mSingleSensorCached.get(i).SensorSID;
                PropertyZoneNo = mSingleSensorCached.get(i).PropertyZoneNo;
                date = FactoryClass
                        .getdatemonthFromTSSpace(mSingleSensorCached.get(i).CreatedDate).toString();
                TempReading = mSingleSensorCached.get(i).TemperatureReading;
                IsOnline = mSingleSensorCached.get(i).IsOnline;
                txtLocksName.setText(PropertyZoneDescription);
                edtLockName.setText(PropertyZoneDescription);
                txtMainHeader.setText(PropertyZoneDescription);
                txtInstallDate.setText(date);
            }

        }

        // A missing or literal "null" reading becomes "0", so the rename request always sends a
        // non-null reading.
        if (TempReading == null || TempReading.equals("null")) {
            TempReading = "0";
        }

        // The button's text is the edit state: "rename" means view mode and "done" means the edit
        // box is open.
        txtRename.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // An offline panel blocks renaming before any mode change.
                if (isPanelOfflineCached) {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.PanelIsOfflinerename),
                            Toast.LENGTH_SHORT).show();

                } else if (txtRename.getText().equals(getResources().getString(R.string.rename))) {
                    txtRename.setText(getResources().getString(R.string.done));
                    // The edit box is seeded with the trimmed label so the user edits the current
                    // name.
                    newSensorName = txtLocksName.getText().toString().trim();
                    edtLockName.setText(newSensorName);
                    txtLocksName.setVisibility(View.GONE);
                    edtLockName.setVisibility(View.VISIBLE);
                    // SHOW_FORCED keeps the keyboard up even though the edit box was just made
                    // visible.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    // Greys out install and delete while editing; Context.getColor exists only
                    // from API 23, so older devices use the factory wrapper.
                    if (Build.VERSION.SDK_INT < 23) {
                        txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
                        txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
                    } else {
                        txtInstall.setTextColor(getColor(R.color.macgrey));
                        txtDelete.setTextColor(getColor(R.color.macgrey));
                    }
                    txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
                    txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));

                } else if (txtRename.getText().equals(getResources().getString(R.string.done))) {
                    /**
                     * Checks for empty
                     */
                    if (edtLockName.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(
                                        R.string.enterlocksname), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        /**
                         * Checks for regex
                         */
                        Pattern pattern = Pattern.compile("^[0-9a-zA-Z- ]+$");
                        if (!pattern.matcher(edtLockName.getText().toString()).find()) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getResources().getString(
                                            R.string.namesconsistofalphanum),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // View mode and colours are restored before the request; the label
                            // keeps the old name until case 0 copies the new one in.
                            txtRename.setText(getResources().getString(R.string.rename));
                            txtLocksName.setVisibility(View.VISIBLE);
                            edtLockName.setVisibility(View.GONE);
                            if (getCurrentFocus() != null)
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
                            txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
                            // Set before the request starts so back navigation is blocked at once;
                            // the handler sets it back to true.
                            flag = false;
                            /**
                             * Call api only after validating name
                             */
                            updateLocksName();
                        }

                    }
                }
            }
        });
        // Hides the keyboard first, then leaves only when no request is pending.
        rlBackToHome = this.findViewById(R.id.rlbackToHome);
        rlBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                try {
                    if (getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    if (flag) {
                        MainController.isBackbuttonClick = true;
                        ((MainController) getParent()).closeMenuAndStartIntent(
                                MyDevicesLocksActivity.class.toString(), false);
                    }
                } catch (Exception e) {
                    // Any exception here, including a failed cast of the parent, goes to the
                    // factory's exception logger instead of crashing.
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }

            }
        });
        // Deletion always goes through the confirmation dialog unless the panel is cached as
        // offline.
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPanelOfflineCached) {
                    Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
                    return;
                }
                loadAlert();

            }
        });
    }


    /**
     * Get the Sensor details(from service)
     **/
    public void getZones() {
        // Codes: 401 maps to 1, 200 or 201 to 3, any other status, a null result or an exception
        // to 99, and no network to 150. mZonesState is assigned before the message is posted, so
        // the handler sees the new value.
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        mZonesState = mFactory.getSensorStateDetails(
                                MyDevicesLocksActivity.propzonenum, FactoryClass.PanelDeviceSeqId);
                        if (mZonesState != null) {
                            if (mZonesState.statusCode == 401) {
                                mMessage.sendEmptyMessage(1);
                            } else if (mZonesState.statusCode == 200 || mZonesState.statusCode == 201) {
                                mMessage.sendEmptyMessage(3);
                            } else
                                mMessage.sendEmptyMessage(99);
                        } else
                            mMessage.sendEmptyMessage(99);
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                }
            }.start();
        } else
            mMessage.sendEmptyMessage(150);

    }

    /**
     * UpdateSensor(Rename)
     **/
    protected void updateLocksName() {
        // The spinner is shown only when the network is available; the no-network path goes
        // straight to code 150, which hides it.
        if (((MainController) getParent()).isNetworkAvailable()) {
            mrvSpinnerLayout.setVisibility(View.VISIBLE);
            new Thread() {
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        // The literal string "null" is normalised to a real null before it is
                        // sent.
                        if (FriendID == null || FriendID.equals("null")) {
                            FriendID = null;
                        }
                        // Sends the cached zone fields with the trimmed edit box text as the new
                        // name; 200 or 201 maps to 0, 401 to 1, anything else or an exception to
                        // 99.
                        responsecode = mFactory.PutSensor(
                                FactoryClass.PanelDeviceSeqId, AccountID, FriendID, PropertyZoneNo,
                                edtLockName.getText().toString().trim(), IsOnline, TempReading,
                                SensorSID);
                        if (responsecode == 200 || responsecode == 201) {
                            mMessage.sendEmptyMessage(0);
                        } else if (responsecode == 401) {
                            mMessage.sendEmptyMessage(1);
                        } else
                            mMessage.sendEmptyMessage(99);

                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }

                }
            }.start();
        } else
            mMessage.sendEmptyMessage(150);
    }

    /**
     * Delete Locks
     **/
    protected void deleteLocks() {

        // Shown before the network check, so the 150 path is the one that hides it again.
        mrvSpinnerLayout.setVisibility(View.VISIBLE);
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        // 200 or 201 maps to code 2, which clears the cache and returns to the
                        // lock list.
                        responsecode = mFactory.DeleteSensors(true, PropertyZoneNo, FactoryClass.PanelDeviceSeqId);
                        if (responsecode == 200 || responsecode == 201) {
                            mMessage.sendEmptyMessage(2);
                        } else if (responsecode == 401) {
                            mMessage.sendEmptyMessage(1);
                        } else
                            mMessage.sendEmptyMessage(99);

                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                }
            }.start();
        } else
            mMessage.sendEmptyMessage(150);
    }


    protected void loadAlert() {
        // A confirmation sheet: Yes starts deletion, No only dismisses; tapping outside also
        // cancels.
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.delete_mydevices_camera);
        LinearLayout mlayoutYes = (LinearLayout) dialog
                .findViewById(R.id.layoutFromCamera);
        LinearLayout mlayoutNo = (LinearLayout) dialog
                .findViewById(R.id.layoutCancel);
        dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        // The dialog is stretched to the whole window and made transparent so only the layout's
        // own content shows.
        dialog.getWindow().setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchors the content to the bottom of the screen.
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        dialog.show();
        dialog.setCancelable(true);
        mlayoutNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mlayoutYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before deleteLocks so back is blocked while the delete is running.
                flag = false;
                deleteLocks();
                dialog.dismiss();
            }
        });

    }

    protected void loadAlertMessage(String Title, String Message) {
        // A simple titled message box with a single Close button that dismisses it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(Title);
        alertDialogBuilder.setMessage(Message);

        alertDialogBuilder.setInverseBackgroundForced(true);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.Close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        alert.setCanceledOnTouchOutside(true);
        alert.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             * The back key is consumed; navigation only happens when no request is running
             */
            if (flag) {
                // Navigation is routed through the parent's closeMenuAndStartIntent rather than
                // finish(), with the static isBackbuttonClick marking it as a back press.
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).closeMenuAndStartIntent(
                        MyDevicesLocksActivity.class.toString(), false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The offline flag is updated only when a homeflags row exists; otherwise it keeps its
        // last value, false on first start.
        if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags") > 0) {
            isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
        }
        mSingleSensorCached = loadLocksEntity();

        // Stays visible when the cache is empty or has no entry for this zone, until a getZones
        // result code hides it.
        mrvSpinnerLayout.setVisibility(View.VISIBLE);

        if (mSingleSensorCached != null) {
            int len = mSingleSensorCached.size();
            for (int i = 0; i < len; i++) {
                if (mSingleSensorCached.get(i).PropertyZoneNo == MyDevicesLocksActivity.propzonenum) {
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    initActivity();
                    break;
                }
            }

        } else {

            mrvSpinnerLayout.setVisibility(View.VISIBLE);
            SideSpinner.setVisibility(View.GONE);
        }
        // A fresh fetch always runs, even when the cache already filled the screen.
        getZones();
        // Any unfinished edit is dropped on resume: the label takes the edit box text and the
        // screen returns to view mode.
        txtRename.setText(getResources().getString(R.string.rename));
        txtLocksName.setText(edtLockName.getText().toString().trim());
        txtLocksName.setVisibility(View.VISIBLE);
        edtLockName.setVisibility(View.GONE);
        txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
        txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
    }

    /**
     * Resets static state shared with other screens at sign-out; setting isSignout to true stops
     * cases 99 and 150 from showing toasts afterwards.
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
     * Reads the JSON locks column of the settings table for the selected property and user.
     * Returns null when the value is null or "null" in any case, and also when parsing throws,
     * after posting code 99.
     */
    private List<ZonesEntity> loadLocksEntity() {

        List<ZonesEntity> resultsSensor = null;
        try {
            String list;
            list = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "locks");

            if (list != null && !list.equalsIgnoreCase("null")) {
                GsonBuilder gsonb = new GsonBuilder();
                // Dates in the JSON are parsed as month/day/two-digit year with a 12-hour clock
                // and AM/PM marker.
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();

                // Wrapped in an ArrayList because Arrays.asList is fixed-size, and handler case 3
                // may add to this list.
                resultsSensor = new ArrayList<ZonesEntity>(Arrays.asList(gson.fromJson(list, ZonesEntity[].class)));


            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return resultsSensor;
    }


}
