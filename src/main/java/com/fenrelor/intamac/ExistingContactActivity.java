/*
 * Shows one existing contact, chosen by FactoryClass.FriendID, lets the user edit its name, email,
 * push and email settings and its alert and notification switches, and deletes it on request. On a
 * resume in view mode the screen first paints the copy cached in the local database. A chain of
 * worker threads then reloads the contact from the server: getContactDetails, then
 * selectProperties, then loadValidProperties. Each step reports back to the mMessage handler by
 * message number, so the next step and every view change run on the UI thread, and message 15
 * merges the result into the cached contact list and writes it back. Saving runs putUserDetails
 * and then putAlertStatus, while the Edit/Done label of edtdone holds the screen mode that every
 * handler checks. Static fields such as Pname, userDetail, selectedProperties and mCurrentPosition
 * carry state to and from the rights, property and key fob screens.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AlertStatusEntity;
import com.jaldevia.entities.AllcontactElementsEntity;
import com.jaldevia.entities.AvailableServiceEntity;
import com.jaldevia.entities.AvailableServiceEntityList;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.FriendElementsEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ManageContacts;
import com.jaldevia.model.ManageUserDetails;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * Runs as a child of a MainController activity. getParent() is cast to MainController for every
 * network check and every screen change, so each of those calls depends on that parent.
 */
public class ExistingContactActivity extends Activity {
    private RelativeLayout rl, rlContactRight, rl2, rlsms, rlEmail, rlelevens, rlAlerts,
            rlNotifications, rlEmailBackground;
    /**
     * Cached contact list read from the database, with mCurrentPosition as an index into it. It is
     * replaced by loadFriendDetailsFromPreference on each view-mode resume and by
     * cacheFriendDetails after a server reload.
     */
    private List<AllcontactElementsEntity> mPrefAllContactDetails;
    /**
     * Property list fetched by selectProperties. Both loadValidProperties and putAlertStatus walk
     * its listEntity. If no fetch has finished yet, putAlertStatus throws on the null value and
     * ends in message 3.
     */
    private PropertyEntityList mtempProperties;
    private AvailableServiceEntityList availableServices;
    /**
     * Holds whichever status getAlertNotifStatusGson returned last. saveBasicDetails copies
     * ContactListID and ContactSequence from it, so after a reload those values come from the
     * notification check of the last service of the last property checked.
     */
    private AlertStatusEntity mAlertStatus;
    private FactoryClass mFactory;
    /**
     * Working copy of the contact. It comes from the friendlist cache at creation and from the
     * server after getContactDetails. Its AlertEnabled, NotificationEnabled and SubscriptionLinkID
     * are rewritten while properties are checked, toggled by the alert and notification rows, and
     * sent by putAlertStatus.
     */
    private FriendElementsEntity mFriendElementsEntity;
    /**
     * Static index into mPrefAllContactDetails, shared by the tap handlers and the Done branch to
     * read the current contact's cached entry.
     */
    static int mCurrentPosition;

    /**
     * Single entry reused across reloads. saveBasicDetails overwrites its fields and
     * cacheFriendDetails stores this same object in the cached list.
     */
    private AllcontactElementsEntity mContactDetails;
    /**
     * accountid and countrycode come from the cached entry in displayBasicDetail. firstname,
     * lastname and email come from the fields when Done is pressed. All of them are read by the
     * worker threads in putUserDetails and putAlertStatus.
     */
    public String accountid, email, firstname, lastname, countrycode, mobile;
    private int resposecode;
    private Handler mMessage;
    private TextView txtProerty,txtNotification, txtcontactright, fname, lname, txtemail, tvemail,emailtext,
            smstext, redemail, redemail2, edtdone, cancel,addnew, line, line2;
    private EditText edname, edlastname, edemail;
    private ImageView plusbtn2, emailimg, smsimg, smsbackground, notificationsbackground, alertsbackground;

    /**
     * Property label handed to and from the property, rights and key fob screens. onResume in Done
     * mode puts it back into txtProerty.
     */
    public static String Pname = "";
    /**
     * Property IDs the contact is linked to. It is rebuilt by setCheckedProperties from the cache
     * and by loadValidProperties from the server, and isContactEnabledforUpdate tests membership
     * in it.
     */
    public static ArrayList<String> selectedProperties;

    /**
     * Toggled by the SMS and email rows in Done mode, loaded from the cache by displayBasicDetail,
     * and sent with every save.
     */
    private boolean receivesPush = false, receivesEmail = false;
    private Context mContext;
    private ImageView arrowimg;
    /**
     * permissionlevel comes from the cached entry, and level 2 keeps the names read-only and
     * refuses deletion. ContactSequence and ContactSequence2 are read by the two display*Status
     * methods and passed to putAlertStatus. friendid is set by displayBasicDetail and compared by
     * those display methods.
     */
    private int permissionlevel, ContactSequence, ContactSequence2, friendid;
    private TextView alertstext;

    private InputMethodManager imm;
    private RelativeLayout rlbackToHome, progressbar;
    /**
     * Set on the UI thread before each server chain starts and cleared when message 15 arrives.
     * cacheFriendDetails writes to the database only while it is false.
     */
    static Boolean isExecuting = false;

    private ProgressBar progressBar;
    private DatabaseHandler db;
    private File mFileTemp;
    /**
     * Hand-off values for the rights, property and key fob screens, filled just before navigating
     * there. onResume reads userDetail back in Done mode.
     */
    public static String FirstName,keyfob, userDetail;
    /**
     * Static copy of permissionlevel made by displayBasicDetail. It decides which rights label the
     * tap handlers pass on, and whether the rights row opens at all.
     */
    public static int plevel;
    public static String commonproperties = "true";
    /**
     * Phone pattern chosen by displayBasicDetail from the contact's country code. It keeps its
     * previous value when no branch matches.
     */
    public String regex;

    //Api Thread
    private APIThread apiThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.existingcontactscrn);
        mContext = this;
        db = new DatabaseHandler(ExistingContactActivity.this);

        Pname = getResources().getString(R.string.none);
        txtProerty = (TextView) findViewById(R.id.txtproerty);
        receivesPush = false;
        receivesEmail = false;
        FactoryClass.propertyValue = 1;

        // initActivity runs before mMessage is assigned, so a failure in loadCachedFriendDetails
        // during this call posts nothing. The first server request is started by onResume, not
        // here.
        initActivity();
        enableFields();

        // Created on the main thread, so every message posted by the worker threads below is
        // handled on the UI thread, where views may be touched. Each case number is a step or
        // outcome of those threads.
        mMessage = new Handler(new Handler.Callback() {

            public boolean handleMessage(final Message msg) {

                switch (msg.what) {
                    // General fetch failure. The toast is skipped once sign-out has set
                    // FactoryClass.isSignout.
                    case 99:
                        if(!FactoryClass.isSignout)
                            UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        break;
                    // Contact details arrived from the server, so the next step fetches the
                    // property list.
                    case 1:
                        selectProperties();
                        break;
                    // Deletion succeeded. The controls are unlocked and the layout reset to view
                    // mode, so the screen is in its normal state when it is shown again.
                    case 2:
                        enableControls();
                        ((MainController) getParent()).closeMenuAndStartIntent(  AllContactActivity.class.toString(),false);
                        progressbar.setVisibility(View.INVISIBLE);
                        editPageVisibility();
                        break;
                    // Any failed request: unlock the controls, hide the spinner and tell the user.
                    case 3:
                        enableControls();
                        progressbar.setVisibility(View.INVISIBLE);
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        break;
                    case 4:
                        enableControls();
                        progressbar.setVisibility(View.INVISIBLE);
                        break;
                    // putUserDetails succeeded, so the alert and notification state is pushed
                    // next. The spinner is shown again inside putAlertStatus.
                    case 5:
                        enableControls();
                        progressbar.setVisibility(View.INVISIBLE);
                        putAlertStatus();
                        break;
                    // The contact could not be loaded (not found, forbidden, other codes or an
                    // exception), so the screen returns to the contact list.
                    case 7:
                        enableControls();
                        progressbar.setVisibility(View.INVISIBLE);
                        UIControls.showToast(getResources().getString(R.string.userdoesnotexists), mContext);
                        ((MainController) getParent()).closeMenuAndStartIntent(  AllContactActivity.class.toString(),false);
                        break;
                    // A 401 from any request ends the session. Auto sign-in is turned off, the
                    // FactoryClass instance is dropped, shared static state is reset by
                    // clearFlags, and LoginActivity starts as a new task that clears this one.
                    case 8:
                        UIControls.showToast(getResources().getString(R.string.InvalidUsername),
                                mContext);
                        // 0 - private mode
                        SharedPreferences signOAuth = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
                        signOAuth.edit().putBoolean("autosignOAuth", false).apply();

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
                    // All alert and notification updates ended with a success code. Only the
                    // spinner and the controls need resetting.
                    case 10:
                        enableControls();
                        progressbar.setVisibility(View.INVISIBLE);
                        break;
                    case 11:
                    
                    	enableControls();
                    	break;
                    // Properties arrived. With none to check, the chain stops here and reports a
                    // connectivity failure instead of running loadValidProperties.
                    case 14:
                        if(mtempProperties.listEntity.size() > 0) {
                            loadValidProperties(FactoryClass.FriendID);
                        } else {
                            mMessage.sendEmptyMessage(99);
                        }
                        break;
                    // Last step of the reload chain. The server copy is saved and cached, then
                    // shown. isExecuting is cleared first because cacheFriendDetails writes to the
                    // database only while it is false.
                    case 15:
                        isExecuting = false;
                        enableControls();
                        FactoryClass.clearServiceId();
                        saveBasicDetails();
                        cacheFriendDetails();
                        // The display is refreshed only in view mode, so a reload that ends while
                        // the user is editing does not overwrite the fields they are typing in.
                        if ( edtdone.getText().equals(getResources().getString(R.string.edit)))
                        {
                            if(mPrefAllContactDetails != null) {
                                int mPrefAllContactDetailSize = mPrefAllContactDetails.size();
                                for(int i = 0; i < mPrefAllContactDetailSize; i++ ) {
                                    if(mPrefAllContactDetails.get(i).FriendID == FactoryClass.FriendID) {
                                        mCurrentPosition = i;
                                        displayBasicDetail(i);
                                        setCheckedProperties(i);
                                        displayAlertStatus(i);
                                        displayNotificationStatus(i);
                                        break;
                                    }
                                }
                            }
                        }
                        progressbar.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    // No network when a request was about to start. Like 99, it is silent after
                    // sign-out.
                    case 150:
                        if (!FactoryClass.isSignout)
                            UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });

    }

    /**
     * Runs on an APIThread so onPause can flag it. For each property it asks the server for the
     * available services and keeps the property if isContactPropertiesEnabled finds the contact
     * enabled on it. Kept properties go into FactoryClass.ExistingUsedProperties and their IDs
     * into a new selectedProperties.
     */
    protected void loadValidProperties(final int friendId) {
        isExecuting = true;
        if(((MainController)getParent()).isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            apiThread = new APIThread() {
                public void run() {
                    try {
                        // The static list is emptied before the check, so it holds only what this
                        // run finds, even when the run is canceled or fails.
                        FactoryClass.ExistingUsedProperties.clear();
                        // Cancellation is checked once, before the loop. A run flagged after this
                        // point still finishes every property.
                        if(!isCanceled) {

                            // Both switches start off so that isContactPropertiesEnabled can set
                            // them back on only from server results. A property with no enabled
                            // service leaves them false.
                            mFriendElementsEntity.AlertEnabled = false;
                            mFriendElementsEntity.NotificationEnabled = false;
                            selectedProperties = new ArrayList<String>();
                            for (int propCount = 0; propCount < mtempProperties.listEntity.size(); propCount++) {
                                availableServices = FactoryClass.getInstance().getAvailableServicesGSON(
                                        mtempProperties.listEntity.get(propCount).PropertyID);
                                if (availableServices != null) {
                                    // A 401 posts message 8 but the loop goes on to the remaining
                                    // properties.
                                    if (ManageUserDetails.ErrorCode == 401) {
                                        mMessage.sendEmptyMessage(8);
                                    } else if (ManageUserDetails.ErrorCode == 505) {
                                        mMessage.sendEmptyMessage(3);
                                    } else if (isContactPropertiesEnabled(availableServices.mAvailableServiceList,
                                            mtempProperties.listEntity.get(propCount).PropertyID,
                                            friendId)) {
                                        FactoryClass.ExistingUsedProperties
                                                .add(mtempProperties.listEntity.get(propCount));
                                        selectedProperties.add(mtempProperties.listEntity.get(propCount).PropertyID);

                                    }
                                }
                            }
                        }
                        // Sent even when the run was canceled. In that case message 15 still
                        // updates the screen, but cacheFriendDetails skips the database write.
                        mMessage.sendEmptyMessage(15);
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(3);
                    }

                }
            };

            apiThread.start();
        } else {
            mMessage.sendEmptyMessage(150);
        } // else block ends here
    }

    /**
     * Checks each service subscription of one property twice, first with type 1 (alerts) and then
     * with type 2 (notifications). A result that names the current FactoryClass.FriendID marks the
     * contact as associated. The property counts only if at least one of those results is
     * ContactEnabled. Example: two services, where the first alert result matches but is disabled
     * and the second notification result matches and is enabled; tempNotificationEnabled becomes
     * true and the method returns true. If every result matches but none is enabled, it returns
     * false.
     */
    boolean isContactPropertiesEnabled(final List<AvailableServiceEntity> mAvailableServiceList,
                                       final String mPropertyID,
                                       final int mFriendID) throws RestException, IOException, JSONException,
            GeneralSecurityException {
        boolean mContactAssociated = false;
        boolean tempAlertEnabled = false;
        boolean tempNotificationEnabled = false;
        if(((MainController)getParent()).isNetworkAvailable() && mAvailableServiceList != null) {
            if (mAvailableServiceList.size() > 0) {
                // Get alerts and notification for the existing property
                for (int servicesCountForAlert = 0; servicesCountForAlert < mAvailableServiceList
                        .size(); servicesCountForAlert++) {
                    // Alerts
                    mAlertStatus = FactoryClass.getInstance().getAlertNotifStatusGson(1,
                            mAvailableServiceList.get(servicesCountForAlert).SubscriptionID, mPropertyID,
                            mFriendID);
                    // A 401 stops the whole service loop and the method returns false, even if
                    // earlier services were enabled.
                    if (ManageContacts.ErrorCode == 401) {
                        mContactAssociated = false;
                        break;
                    } else if (ManageContacts.ErrorCode == 505) {
                        mMessage.sendEmptyMessage(3);
                    } else {
                        // Only results for the friend on screen change the flags. Results for
                        // other IDs are ignored.
                        if (mAlertStatus.FriendID == FactoryClass.FriendID) {
                            if (mAlertStatus.ContactEnabled) {
                                mFriendElementsEntity.AlertEnabled = true;
                                tempAlertEnabled = true;

                            }
                            // Each matching result overwrites SubscriptionLinkID, so the last
                            // match across all services and both types is the one that remains for
                            // putAlertStatus.
                            mFriendElementsEntity.SubscriptionLinkID = mAlertStatus.SubscriptionLinkID;
                            mContactAssociated = true;

                        }
                    }
                    // Notification
                    mAlertStatus = FactoryClass.getInstance().getAlertNotifStatusGson(2,
                            mAvailableServiceList.get(servicesCountForAlert).SubscriptionID, mPropertyID,
                            mFriendID);
                    if (ManageContacts.ErrorCode == 401) {
                        mContactAssociated = false;
                        break;
                    } else if (ManageContacts.ErrorCode == 505) {
                        mMessage.sendEmptyMessage(3);

                    } else {
                        if (mAlertStatus.FriendID == FactoryClass.FriendID) {
                            if (mAlertStatus.ContactEnabled) {
                                mFriendElementsEntity.NotificationEnabled = true;
                                tempNotificationEnabled = true;
                            }
                            mFriendElementsEntity.SubscriptionLinkID = mAlertStatus.SubscriptionLinkID;
                            mContactAssociated = true;

                        }

                    }

                }

            }
        } else {
            // With no network or no service list, nothing is checked. The temporary flags stay
            // false, so the method returns false.
            mMessage.sendEmptyMessage(150);

        }
        // An association alone is not enough: without an enabled alert or notification the
        // property is treated as not linked to this contact.
        if (tempNotificationEnabled == false && tempAlertEnabled ==false ) {
            mContactAssociated = false;
        }
        return mContactAssociated;
    }

    /**
     * Returns the layout to view mode: the label reads Edit, the input fields are hidden, the
     * read-only labels are shown, and the second button reads Cancel again.
     */
    private void editPageVisibility() {
        edtdone.setText(getResources().getString(R.string.edit));
        addnew.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        redemail.setVisibility(View.INVISIBLE);
        edname.setVisibility(View.GONE);
        edlastname.setVisibility(View.GONE);
        edemail.setVisibility(View.GONE);
        plusbtn2.setVisibility(View.GONE);
        txtemail.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
        cancel.setText(getResources().getString(R.string.cancel));
        fname.setVisibility(View.VISIBLE);
        lname.setVisibility(View.VISIBLE);
        tvemail.setVisibility(View.VISIBLE);

    }

    /**
     * Binds the views and installs the Done/Edit and back listeners. It leaves the layout in view
     * mode, with the input fields, the add row and the red email label hidden.
     */
    private void initActivity() {

        // Seeds mFriendElementsEntity from the friendlist cache so the alert and notification
        // toggles have an object before the server reload replaces it. The result is null when the
        // contact is not cached.
        mFriendElementsEntity = loadCachedFriendDetails(FactoryClass.FriendID);
        commonproperties = "true";
        MyContactActivity.commonproperties = "false";
        mContactDetails = new AllcontactElementsEntity();
        mPrefAllContactDetails = new LinkedList<AllcontactElementsEntity>();
        rlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        progressbar = (RelativeLayout) findViewById(R.id.LayoutSpinner);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        rl = (RelativeLayout) findViewById(R.id.ninteen);
        rl2 = (RelativeLayout) findViewById(R.id.twenty);
        rlContactRight = (RelativeLayout) findViewById(R.id.nine);
        rlelevens = (RelativeLayout) findViewById(R.id.eleven);
        rlsms = (RelativeLayout) findViewById(R.id.rlSmsBtn);
        rlEmail = (RelativeLayout) findViewById(R.id.rl);
        rlAlerts = (RelativeLayout) findViewById(R.id.rlalerts);
        rlNotifications = (RelativeLayout) findViewById(R.id.rlnotifications);
        rlEmailBackground = (RelativeLayout) findViewById(R.id.emailbackground);

        smsbackground = (ImageView) findViewById(R.id.smsbackground);
        smsimg = (ImageView) findViewById(R.id.smsimg);
        emailimg = (ImageView) findViewById(R.id.emailimg);
        alertsbackground = (ImageView) findViewById(R.id.alertsback);
        arrowimg = (ImageView) findViewById(R.id.adminimg);
        plusbtn2 = (ImageView) findViewById(R.id.plusbtn2);
        notificationsbackground = (ImageView) findViewById(R.id.notificationsback);

        edname = (EditText) findViewById(R.id.edname);
        edlastname = (EditText) findViewById(R.id.edlastnam);
        edemail = (EditText) findViewById(R.id.edemail);

        alertstext = (TextView) findViewById(R.id.alertstext);
        emailtext = (TextView) findViewById(R.id.emailtxt);
        smstext = (TextView) findViewById(R.id.smstext);

        fname = (TextView) findViewById(R.id.fname);
        lname = (TextView) findViewById(R.id.lname);
        tvemail = (TextView) findViewById(R.id.tvemail);
        txtemail = (TextView) findViewById(R.id.txt_email);
        cancel = (TextView) findViewById(R.id.tvcancel);
        edtdone = (TextView) findViewById(R.id.edtdone);
        txtNotification = (TextView) findViewById(R.id.notificationstext);

        addnew = (TextView) findViewById(R.id.tvOne);
        line = (TextView) findViewById(R.id.txtone);
        line2 = (TextView) findViewById(R.id.txttwo);
        TextView line3 = (TextView) findViewById(R.id.txtline);
        redemail = (TextView) findViewById(R.id.txt_emailred2);
        redemail2 = (TextView) findViewById(R.id.txt_emailred);

        txtcontactright = (TextView) findViewById(R.id.txt_userdetails);
        // Initial view-mode layout. These are the same widgets that editPageVisibility hides.
        addnew.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        edname.setVisibility(View.GONE);
        edlastname.setVisibility(View.GONE);
        edemail.setVisibility(View.GONE);
        plusbtn2.setVisibility(View.GONE);
        txtemail.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
        redemail.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.VISIBLE);

        // Single button whose label is the mode. Edit switches to editing mode; Done validates the
        // fields, saves and returns to view mode. Other code compares the label text to tell the
        // mode.
        edtdone.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Entering editing mode. The soft keyboard is opened and the editable fields are
                // shown in place of the labels.
                if (edtdone.getText().equals(getResources().getString(R.string.edit))) {
                    edtdone.setText(getResources().getString(R.string.done));
                    imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, 0);
                    tvemail.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    redemail.setVisibility(View.VISIBLE);
                    redemail2.setVisibility(View.GONE);
                    // Administrators (level 2) keep read-only name labels, with the input fields
                    // hidden, so only their email can change.
                    if(permissionlevel !=2) {
                        fname.setVisibility(View.GONE);
                        lname.setVisibility(View.GONE);
                        edname.setVisibility(View.VISIBLE);
                        edlastname.setVisibility(View.VISIBLE);
                    } else {
                        fname.setVisibility(View.VISIBLE);
                        lname.setVisibility(View.VISIBLE);
                        edname.setVisibility(View.INVISIBLE);
                        edlastname.setVisibility(View.INVISIBLE);
                    }

                    edemail.setVisibility(View.VISIBLE);

                    // While editing, the second button deletes instead of cancelling. rl2 reads
                    // this label to decide which action to take.
                    cancel.setText(getResources().getString(R.string.delete));
                } else if (edtdone.getText()
                        .equals(getResources().getString(R.string.done))) {
                    if (getCurrentFocus() != null) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }

                    // Get Values from the edit text fields.

                    if(permissionlevel != 2) {
                        firstname = edname.getText().toString();
                        lastname = edlastname.getText().toString();
                    } else {
                        // For level 2 the values are taken from the read-only labels, so the names
                        // sent to the server are the ones already shown.
                        firstname = fname.getText().toString();
                        lastname = lname.getText().toString();
                    }
                     email = edemail.getText().toString();

                    // Checked in order: first name, last name, then email. Only the first failing
                    // rule is reported, and the screen stays in editing mode until all three pass.
                    if (!firstname.equals("") && firstname != null) {
                        if (!lastname.equals("") && lastname != null) {
                            // Email is required and must match the pattern
                            if (!email.equals("") && email != null && validEmail(email)) {

                                // The label flips back to Edit before the save starts, so the tap
                                // handlers already treat the screen as view mode while the request
                                // runs.
                                edtdone.setText(getResources()
                                        .getString(R.string.edit));

                                if (getCurrentFocus() != null) {
                                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(), 0);
                                }
                                // Starts the background save. The labels below are updated from
                                // the typed values at once, without waiting for the server result.
                                putUserDetails();

                                fname.setText(firstname);
                                lname.setText(lastname);
                                tvemail.setText(email);
                                addnew.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                redemail.setVisibility(View.INVISIBLE);
                                redemail2.setVisibility(View.VISIBLE);
                                edname.setVisibility(View.GONE);
                                edlastname.setVisibility(View.GONE);
                                edemail.setVisibility(View.GONE);
                                plusbtn2.setVisibility(View.GONE);
                                txtemail.setVisibility(View.GONE);
                                rl.setVisibility(View.GONE);
                                cancel.setText(getResources().getString(R.string.cancel));
                                fname.setVisibility(View.VISIBLE);
                                lname.setVisibility(View.VISIBLE);
                                tvemail.setVisibility(View.VISIBLE);
                                // With no cached properties for the contact, both alert and
                                // notification buttons are drawn as off, whatever the switches
                                // were set to while editing.
                                if(mPrefAllContactDetails.get(mCurrentPosition).ExistingUsedProperties.size()==0 && edtdone.getText().equals(getResources().getString(R.string.edit))) {
                                    alertsbackground.setImageResource(R.drawable.backtobaseborder);
                                    alertstext.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                                    notificationsbackground.setImageResource(R.drawable.backtobaseborder);
                                    txtNotification.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                                }
                                // When both switches are off the property label reads none,
                                // matching how the contact appears once its properties are
                                // dropped.
                                if (!mFriendElementsEntity.AlertEnabled && !mFriendElementsEntity.NotificationEnabled)
                                {
                                    txtProerty.setText(getResources().getString(R.string.none));
                                }

                            } else {
                                Toast.makeText(mContext, getResources().getString(R.string.emailvalidation), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.lastnamerequired), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.firstnamerequired), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Back row: marks a back navigation for the controller, resets to view mode so no
        // half-edited state remains, and returns to the contact list without saving.
        rlbackToHome.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                MainController.isBackbuttonClick = true;
                editPageVisibility();
                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }
                ((MainController) getParent()).closeMenuAndStartIntent(  AllContactActivity.class.toString(), false);
            }

        });
    }

	/**
	 * Reads the cached friendlist JSON for the current property and user, and returns the first
	 * entry whose FriendID matches. It returns null when nothing is cached, when no entry matches
	 * or when parsing fails.
	 */
	public FriendElementsEntity loadCachedFriendDetails(
            Integer FriendId) {
        String mPrefDetails = null;
        FriendElementsEntity mFriendDetail=null;
        try {
            mPrefDetails = db.getColumnValues(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts", "friendlist");
              // The cache may hold the text null instead of a JSON array, and that is treated as
              // empty.
              if(mPrefDetails !=null && !mPrefDetails.equalsIgnoreCase("null")){
                GsonBuilder gsonb = new GsonBuilder();
                // Dates in the cached JSON use this pattern, so Gson needs it to parse the
                // entries.
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();

                FriendElementsEntity[] temp = gson.fromJson(mPrefDetails, FriendElementsEntity[].class);
                List<FriendElementsEntity> mFriendlistEntity = Arrays.asList(temp);
                for (FriendElementsEntity mFriendList : mFriendlistEntity)
                {
                    if(mFriendList.FriendID == FriendId)
                    {
                        mFriendDetail = mFriendList;
                        break;

                    }
                }

            }
        }
        catch(Exception e){
            // Only posts when the handler exists. During onCreate it does not yet, and null is
            // returned silently.
            if (mMessage != null) {
                mMessage.sendEmptyMessage(1);
            }
        }
    return mFriendDetail;
    }



    private boolean validEmail(String email) {
        try {
            return email.matches("[a-zA-Z0-9_+-]([\\w\\.+-]*[a-zA-Z0-9_+-])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]+");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Locks the mode button and every tappable row while a request runs, so no second save, delete
     * or toggle can start. enableControls undoes exactly these views.
     */
    public void disableControls() {
        edtdone.setEnabled(false);
        edtdone.setClickable(false);
        rl2.setEnabled(false);
        rl2.setClickable(false);
        rlContactRight.setEnabled(false);
        rlContactRight.setClickable(false);
        rlsms.setEnabled(false);
        rlsms.setClickable(false);
        rlEmail.setEnabled(false);
        rlEmail.setClickable(false);
        rlAlerts.setEnabled(false);
        rlAlerts.setClickable(false);
        rlNotifications.setEnabled(false);
        rlNotifications.setClickable(false);
    }

    /**
     * Unlocks the same views that disableControls locks. Every handler outcome that ends a request
     * calls it.
     */
    public void enableControls() {
        edtdone.setEnabled(true);
        edtdone.setClickable(true);
        rl2.setEnabled(true);
        rl2.setClickable(true);
        rlContactRight.setEnabled(true);
        rlContactRight.setClickable(true);
        rlsms.setEnabled(true);
        rlsms.setClickable(true);
        rlEmail.setEnabled(true);
        rlEmail.setClickable(true);
        rlAlerts.setEnabled(true);
        rlAlerts.setClickable(true);
        rlNotifications.setEnabled(true);
        rlNotifications.setClickable(true);
    }

    /**
     * Sends the edited contact on a plain thread. A 200 or 201 chains into message 5, which calls
     * putAlertStatus; 401 signs the user out and anything else reports failure. With no network
     * only message 150 is posted, and the spinner is never shown.
     */
    public void putUserDetails() {
        if(((MainController)getParent()).isNetworkAvailable()) {
            progressbar.setVisibility(View.VISIBLE);
            disableControls();

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        resposecode = FactoryClass.getInstance().putFriendDetails(
                                true, firstname, lastname, email, accountid,countrycode,plevel,
                                receivesEmail, receivesPush);
                        // Both 200 and 201 count as success for this update.
                        if (resposecode == 200 || resposecode == 201) {
                            mMessage.sendEmptyMessage(5);
                        } else {
                            if (resposecode == 401) {
                                mMessage.sendEmptyMessage(8);
                            } else {
                                mMessage.sendEmptyMessage(3);
                            }
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(3);
                    }
                }
            });
            thread.start();
        } else {
            mMessage.sendEmptyMessage(150);

        }
    }

    /**
     * Deletes the current contact on a plain thread. Success posts message 2, which goes back to
     * the contact list; 401 signs out, and other codes or exceptions post 3.
     */
    public void deleteFriend() {
        if(((MainController)getParent()).isNetworkAvailable()) {
            progressbar.setVisibility(View.VISIBLE);
            disableControls();

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        resposecode = FactoryClass.getInstance().deleteFriend(true);
                        if (resposecode == 200 || resposecode == 201) {
                            mMessage.sendEmptyMessage(2);
                        } else {
                            if (resposecode == 401) {
                                mMessage.sendEmptyMessage(8);
                            } else {
                                mMessage.sendEmptyMessage(3);
                            }
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(3);
                    }
                }
            });
            thread.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Pushes the alert (type 1) and notification (type 2) switch for every service of every
     * property. A switch is sent as on only when the property is in selectedProperties and the
     * matching flag of mFriendElementsEntity is true. Example: the contact has alerts on and is
     * linked to property A but not B, so A's services get true and B's get false.
     */
    public void putAlertStatus() {
        if(((MainController)getParent()).isNetworkAvailable()) {
            progressbar.setVisibility(View.VISIBLE);
            disableControls();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        // Every property is updated, not only the linked ones. Unlinked properties
                        // are sent with both switches off.
                        for (int propCount = 0; propCount < mtempProperties.listEntity.size(); propCount++) {
                            availableServices = mFactory
                                    .getAvailableServicesGSON(mtempProperties.listEntity.get(propCount).PropertyID);
                            // The services call reports errors through the static
                            // ManageUserDetails.ErrorCode. On 401 or 505 this property is skipped,
                            // but the loop continues.
                            if (ManageUserDetails.ErrorCode == 401) {
                                mMessage.sendEmptyMessage(8);
                            } else if (ManageUserDetails.ErrorCode == 505) {
                                mMessage.sendEmptyMessage(3);
                            } else {
                                // Alerts and notifications stay enabled only for properties selected for this contact

                                boolean isContactForThisPRopertyExist =
                                        isContactEnabledforUpdate(mtempProperties.listEntity.get(propCount).PropertyID);

                                // A property with no service list, or an empty one, sends nothing
                                // and leaves resposecode as it was.
                                if (availableServices != null) {
                                    if (availableServices.mAvailableServiceList.size() > 0) {
                                        // Each subscription gets two calls: alerts use
                                        // ContactSequence and notifications use ContactSequence2,
                                        // both from the cached entry.
                                        for (int servicesCount = 0; servicesCount < availableServices.mAvailableServiceList
                                                .size(); servicesCount++) {

                                            ///////// Alerts

                                            resposecode = mFactory.putalertstatus(true, 1,
                                                    (isContactForThisPRopertyExist && mFriendElementsEntity.AlertEnabled),
                                                    1, ContactSequence,
                                                    mFriendElementsEntity.SubscriptionLinkID, accountid, countrycode,
                                                    firstname, email,plevel,  receivesEmail,
                                                    receivesPush, mtempProperties.listEntity.get(propCount).PropertyID,
                                                    availableServices.mAvailableServiceList.get(servicesCount).SubscriptionID);

                                            // A 401 posts message 8 at once, but the remaining
                                            // calls still run.
                                            if (resposecode == 401) {
                                                mMessage.sendEmptyMessage(8);
                                            }

                                            /////////////// Notification
                                            resposecode = mFactory.putalertstatus(true, 2,
                                                    (isContactForThisPRopertyExist && mFriendElementsEntity.NotificationEnabled),
                                                    2, ContactSequence2,
                                                    mFriendElementsEntity.SubscriptionLinkID, accountid, countrycode,
                                                    firstname, email,plevel,  receivesEmail,
                                                    receivesPush, mtempProperties.listEntity.get(propCount).PropertyID,
                                                    availableServices.mAvailableServiceList.get(servicesCount).SubscriptionID);

                                            if (resposecode == 401) {
                                                mMessage.sendEmptyMessage(8);
                                            }
                                        }

                                    }

                                }
                            }

                        }

                        // Only the last response code decides whether message 10 is sent; any
                        // other code except 401 sends 3.
                        // resposecode is shared with putUserDetails, so if no update runs, that
                        // earlier 200/201 still stands and 10 is sent.
                        if (resposecode == 200 || resposecode == 201) {
                            mMessage.sendEmptyMessage(10);
                        } else if (resposecode != 401) {
                            mMessage.sendEmptyMessage(3);
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(3);
                    }
                }
            });
            thread.start();
        } else {
            mMessage.sendEmptyMessage(150);

        }

    }

    /**
     * Membership test against selectedProperties. That list must have been built by
     * setCheckedProperties or loadValidProperties before this is called.
     */
    protected boolean isContactEnabledforUpdate(String propertyID) {
        boolean isContactForPropertyExist = selectedProperties.contains(propertyID);
        return isContactForPropertyExist;
    }

    /**
     * Installs the tap handlers for the property, rights, key fob, SMS, email, alert, notification
     * and delete/cancel rows. Most of them act only when the label reads Done, so in view mode
     * those taps do nothing.
     */
    public void enableFields() {

        // Property row: saves the current name, rights label and property label into the statics,
        // copies the contact's cached property list into FactoryClass, then opens the property
        // picker.
        rlelevens.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (edtdone.getText()
                        .equals(getResources().getString(R.string.done))) {
                    if (getCurrentFocus() != null) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                    Pname = "";
                    Pname = txtProerty.getText().toString();
                    FirstName = mPrefAllContactDetails.get(mCurrentPosition).FirstName;
                    // Rights label from the static plevel: 0 gives none, 1 basic user, 2
                    // administrator. Any other value leaves the previous userDetail.
                    switch (plevel) {
                        case 0:
                            userDetail = getResources().getString(R.string.none);
                            break;
                        case 1:
                            userDetail = getResources().getString(R.string.basicuser);
                            break;
                        case 2:
                            userDetail = getResources().getString(R.string.administrator);
                            break;

                    }

                    // A null cached list leaves FactoryClass.ExistingUsedProperties as it was.
                    if (mPrefAllContactDetails.get(mCurrentPosition).ExistingUsedProperties != null) {
                        FactoryClass.ExistingUsedProperties = mPrefAllContactDetails.get(
                                mCurrentPosition).ExistingUsedProperties;
                    }

                    MainController.isBackbuttonClick = false;
                    ((MainController) getParent()).closeMenuAndStartIntent(  MyContactsProperty.class.toString(),false);
                }

            }

        });

        // Rights row: opens the rights screen only in editing mode and only for levels 0 and 1, so
        // an administrator's rights cannot be changed here.
        rlContactRight.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if (edtdone.getText().equals(getResources().getString(R.string.done)) &&
                        (plevel == 0 || plevel == 1)) {
                    FirstName = mPrefAllContactDetails.get(mCurrentPosition).FirstName;
                    switch (plevel) {
                        case 0:
                            userDetail = getResources().getString(R.string.none);
                            break;
                        case 1:
                            userDetail = getResources().getString(R.string.basicuser);
                            break;
                        case 2:
                            userDetail = getResources().getString(R.string.administrator);
                            break;

                    }

                    ((MainController) getParent()).closeMenuAndStartIntent(  ContactRights.class.toString(),false);

                    Pname = txtProerty.getText().toString();

                }
            }
        });

        // The key fob row opens the key fob screen in editing mode, like the rights row; the
        // screen returns here and onResume shows the rights and properties kept in the statics.
        findViewById(R.id.ten).setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (edtdone.getText().equals(getResources().getString(R.string.done))) {
                    FirstName = mPrefAllContactDetails.get(mCurrentPosition).FirstName;
                    userDetail = txtcontactright.getText().toString();
                    Pname = txtProerty.getText().toString();
                    ((MainController) getParent()).closeMenuAndStartIntent(MyContactsKeyfob.class.toString(), false);
                }
            }
        });

        // Toggles receivesPush and redraws the SMS button to match. It acts only in editing mode,
        // and focus is cleared first so the keyboard closes.
        rlsms.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                edemail.clearFocus();
                edname.clearFocus();
                edlastname.clearFocus();

                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }

                if (edtdone.getText()
                        .equals(getResources().getString(R.string.done))) {
                    // The new value is kept only in the field until Done sends it through
                    // putUserDetails.
                    if (receivesPush) {
                        smsbackground
                                .setImageResource(R.drawable.backtobaseborder);
                        smstext.setTextColor(FactoryClass.getColorWrapper(
                                mContext, R.color.SwanThemeColour));
                        smsimg.setImageResource(R.drawable.sms_icon_blue);
                        receivesPush = false;
                    } else {
                        smsbackground.setImageResource(R.drawable.alerts);
                        smstext.setTextColor(Color.WHITE);
                        smsimg.setImageResource(R.drawable.sms_icon);
                        receivesPush = true;
                    }

                }
            }
        });

        // Same toggle as the SMS row, for receivesEmail. The email background goes through
        // FactoryClass.setBackgroundWrapper rather than setImageResource.
        rlEmail.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                edemail.clearFocus();
                edname.clearFocus();
                edlastname.clearFocus();

                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }

                if (edtdone.getText()
                        .equals(getResources().getString(R.string.done))) {
                    if (receivesEmail) {
                        FactoryClass.setBackgroundWrapper(mContext,
                                rlEmailBackground,
                                R.drawable.backtobaseborder);
                        emailtext.setTextColor(FactoryClass.getColorWrapper(
                                mContext, R.color.SwanThemeColour));
                        emailimg.setImageResource(R.drawable.email_icon_blue);
                        receivesEmail = false;
                    } else {
                        FactoryClass.setBackgroundWrapper(mContext,
                                rlEmailBackground, R.drawable.alerts);
                        emailtext.setTextColor(Color.WHITE);
                        emailimg.setImageResource(R.drawable.email_icon);
                        receivesEmail = true;

                    }
                }
            }
        });

        // Flips mFriendElementsEntity.AlertEnabled in editing mode. putAlertStatus sends it for
        // every linked property after the next successful save.
        rlAlerts.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                edemail.clearFocus();
                edname.clearFocus();
                edlastname.clearFocus();

                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }

                if (edtdone.getText()
                        .equals(getResources().getString(R.string.done))) {

                    if (!mFriendElementsEntity.AlertEnabled) {
                        mFriendElementsEntity.AlertEnabled = true;
                        alertsbackground.setImageResource(R.drawable.alerts);
                        alertstext.setTextColor(Color.WHITE);
                    } else {
                        mFriendElementsEntity.AlertEnabled = false;
                        alertsbackground
                                .setImageResource(R.drawable.backtobaseborder);
                        alertstext.setTextColor(FactoryClass.getColorWrapper(
                                mContext, R.color.SwanThemeColour));
                    }
                }
            }
        });

        // Same as the alert row, for NotificationEnabled.
        rlNotifications.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                edemail.clearFocus();
                edname.clearFocus();
                edlastname.clearFocus();

                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }

                if (edtdone.getText()
                        .equals(getResources().getString(R.string.done))) {

                    if (!mFriendElementsEntity.NotificationEnabled) {
                        mFriendElementsEntity.NotificationEnabled = true;
                        notificationsbackground.setImageResource(R.drawable.alerts);
                        txtNotification.setTextColor(Color.WHITE);
                    } else {
                        mFriendElementsEntity.NotificationEnabled = false;
                        notificationsbackground
                                .setImageResource(R.drawable.backtobaseborder);
                        txtNotification.setTextColor(FactoryClass.getColorWrapper(
                                mContext, R.color.SwanThemeColour));
                    }
                }
            }
        });

        // The label decides the action: Delete (editing mode) asks for confirmation, and Cancel
        // (view mode) returns to the contact list.
        rl2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (cancel.getText().toString()
                        .equals(getResources().getString(R.string.delete))) {
                    if (getCurrentFocus() != null) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }

                    // Administrator contacts cannot be deleted. The user is told, and the screen
                    // resets and leaves.
                    if(permissionlevel == 2) {
                        String msg = getResources().getString(R.string.administratorcontact);
                        UIControls.showToast(msg,mContext);
                        editPageVisibility();
                        ((MainController) getParent()).closeMenuAndStartIntent(  AllContactActivity.class.toString(),false);
                    } else {
                        loadAlert2();
                    }
                } else if (cancel.getText().toString()
                        .equals(getResources().getString(R.string.cancel))) {

                    ((MainController) getParent()).closeMenuAndStartIntent(  AllContactActivity.class.toString(),false);
                }

            }
        });

    }

    /**
     * Second step of the reload. It fetches the property list into mtempProperties; on success
     * message 14 runs loadValidProperties. A 505 or an exception posts 99, and a null result posts
     * nothing.
     */
    private void selectProperties() {

        if(((MainController)getParent()).isNetworkAvailable()) {
            isExecuting = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        mtempProperties = FactoryClass.getInstance().getPropertiesGSON();
                        if (mtempProperties != null) {
                            // The property call carries its own responseCode rather than a static
                            // error code.
                            if (mtempProperties.responseCode == 401) {
                                mMessage.sendEmptyMessage(8);
                            } else if (mtempProperties.responseCode == 505) {
                                mMessage.sendEmptyMessage(99);
                            } else {
                                mMessage.sendEmptyMessage(14);
                            }
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                }
            };

            thread.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Blanks the labels and draws both switches off, so a contact missing from the cache does not
     * show the previous contact's data.
     */
    private void clearFields() {

        fname.setText("");
        lname.setText("");
        txtcontactright.setText("");
        txtProerty.setText("");
        edemail.setText("");
        notificationsbackground.setImageResource(R.drawable.backtobaseborder);
        txtNotification.setTextColor(FactoryClass.getColorWrapper(
                mContext, R.color.SwanThemeColour));
        alertsbackground.setImageResource(R.drawable.backtobaseborder);
        alertstext.setTextColor(FactoryClass.getColorWrapper(
                mContext, R.color.SwanThemeColour));
    }

    /**
     * Only flags apiThread. The running check is not interrupted, but the flag makes
     * cacheFriendDetails skip its database write.
     */
    @Override
    protected void onPause() {
        if (apiThread != null) {
            apiThread.cancel(true);
        }
        super.onPause();
    }

    /**
     * In view mode it shows the cached contact at once, then starts the server reload. In editing
     * mode the user is coming back from a sub-screen, so only the rights and property labels are
     * restored from the statics.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (edtdone.getText()
                    .equals(getResources().getString(R.string.edit))) {
                disableControls();
                progressbar.setVisibility(View.VISIBLE);
                FactoryClass.propertyValue = 1;
                commonproperties = "true";
                MyContactActivity.commonproperties = "false";

                if (edtdone.getText()
                        .equals(getResources().getString(R.string.edit))) {
                    clearFields();
                }
                // Returns null when nothing is cached. The position search is then skipped and
                // mCurrentPosition keeps its old value.
                mPrefAllContactDetails = loadFriendDetailsFromPreference();
                if (mPrefAllContactDetails != null) {
                    int FriendSize = mPrefAllContactDetails.size();
                    boolean contactPresent = false;
                    for (int i = 0; i < FriendSize; i++) {
                        int friend = mPrefAllContactDetails.get(i).FriendID;
                        if (friend == FactoryClass.FriendID) {
                            // mCurrentPosition is a static index into the cached list, used later
                            // by the tap handlers. It falls back to 0 when the contact is not
                            // cached, until message 15 has cached the fetched contact.
                            mCurrentPosition = i;
                            Log.e("position i: " + i, "position " + mCurrentPosition);

                            contactPresent = true;
                            txtProerty.setText("");
                            displayBasicDetail(i);
                            setCheckedProperties(i);
                            displayAlertStatus(i);
                            displayNotificationStatus(i);
                            enableControls();
                            progressbar.setVisibility(View.INVISIBLE);

                            break;
                        }

                    }
                    // The contact is not in the cache, so the property label stays blank and the
                    // spinner stays up until the reload chain ends.
                    if(!contactPresent) {
                        txtProerty.setText("");
                        mCurrentPosition=0;
                    }
                }
                // The reload always runs in view mode, even when the cached copy was found, so the
                // screen is refreshed from the server.
                getContactDetails(FactoryClass.FriendID);
            } else if (edtdone.getText().equals(getResources().getString(R.string.done))) {
                // These statics were filled by the rights, property or key fob screen before it
                // returned here.
                txtcontactright.setText(userDetail);
                txtProerty.setText(Pname);
                enableControls();

            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(3);
        }
    }

    /**
     * Bottom-anchored delete confirmation. Only the layoutFromCamera entry calls deleteFriend; the
     * other two entries and a touch outside just dismiss.
     */
    protected void loadAlert2() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.delete_mydevices_contacts);
        final LinearLayout albumLayout = (LinearLayout) dialog.findViewById(R.id.layoutFromAlbum);
        final LinearLayout cameraLayout = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
        final LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.layoutCancel);


        // The dialog fills the window, and the transparent background with bottom gravity makes
        // its content show as a sheet at the bottom.
        dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        dialog.setCancelable(true);

        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        albumLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Dismisses first, then starts the delete, which shows the spinner and locks the controls.
        cameraLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                deleteFriend();
            }
        });

    }

    /**
     * Copies until read returns -1, in 1024-byte chunks, writing only the bytes read each time.
     * Neither stream is flushed or closed here; the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Back key handled like the back row: keyboard hidden, layout reset to view mode, contact list
     * opened. Returning true consumes the key, so the default back handling does not also run.
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainController.isBackbuttonClick = true;
            if (getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
            }
            editPageVisibility();
            ((MainController) getParent()).closeMenuAndStartIntent(  AllContactActivity.class.toString(),false);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets static state shared with other screens before going to login: refresh counters,
     * selected property, camera and device, and connection flags. It sets FactoryClass.isSignout,
     * which silences the connectivity toasts of messages 99 and 150.
     */
    protected void clearFlags() {
        MainController.mrefreshCount=155;
        HomeActivity.mrefreshCount=105;
        MyDevicesSmartPlugs.mrefreshCount=105;
        MyDevicesLocksActivity.mrefreshCount=105;
        MyDevicesSiren.mrefreshCount=105;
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
     * Get contact details based on the friend id
     *
     * @param FriendId
     */
    private void getContactDetails(final int FriendId) {
        // First step of the reload. The result code comes from the static
        // ManageContacts.respnseCode after the call. 200 and 201 post 1 (fetch properties) and 401
        // posts 8; every other code, a null result or an exception posts 7 and leaves the screen.
        if(((MainController)getParent()).isNetworkAvailable()) {
            isExecuting = true;
            Thread thread = new Thread() {
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        mFriendElementsEntity = mFactory.getFriendsDetails(FriendId);
                        if (mFriendElementsEntity != null) {
                            int respnseCode = ManageContacts.respnseCode;
                            switch (respnseCode) {
                                case 200:
                                case 201:
                                    // Get Contact information
                                     mMessage.sendEmptyMessage(1);
                                    break;
                                case 401:
                                    mMessage.sendEmptyMessage(8);
                                    break;
                                case 403:
                                    mMessage.sendEmptyMessage(7);
                                    break;
                                default:
                                    mMessage.sendEmptyMessage(7);
                                    break;

                            }
                        } else {
                            mMessage.sendEmptyMessage(7);
                        }

                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(7);
                    }
                }

            };
            thread.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Shows the contact's basic details, rights and email/push settings.
     *
     * @param position
     */
    void displayBasicDetail(int position) {
        // Reads the entry at position; an index at or beyond the list size changes nothing. It
        // also sets accountid, countrycode, friendid, permissionlevel, plevel and the two receive
        // flags, which saves and the later display*Status calls depend on, so it must run before
        // them.
        try {
            if (mPrefAllContactDetails!=null && mPrefAllContactDetails.size() > position) {
                fname.setText(mPrefAllContactDetails.get(position).FirstName);
                lname.setText(mPrefAllContactDetails.get(position).LastName);
                tvemail.setText(mPrefAllContactDetails.get(position).Email);

                edname.setText(mPrefAllContactDetails.get(position).FirstName);
                edlastname.setText(mPrefAllContactDetails.get(position).LastName);
                edemail.setText(mPrefAllContactDetails.get(position).Email);

                // The visible widgets follow the current mode, so a redisplay while editing keeps
                // the input fields on screen.
                if(edtdone.getText().equals(getResources().getString(R.string.done))){
                    tvemail.setVisibility(View.INVISIBLE);
                    edemail.setVisibility(View.VISIBLE);
                    edlastname.setVisibility(View.VISIBLE);
                    edname.setVisibility(View.VISIBLE);
                    fname.setVisibility(View.INVISIBLE);
                    lname.setVisibility(View.INVISIBLE);

                } else {
                    tvemail.setVisibility(View.VISIBLE);
                    edemail.setVisibility(View.INVISIBLE);
                    edlastname.setVisibility(View.INVISIBLE);
                    edname.setVisibility(View.INVISIBLE);
                    fname.setVisibility(View.VISIBLE);
                    lname.setVisibility(View.VISIBLE);

                }

                accountid = mPrefAllContactDetails.get(position).AccountID;
                countrycode = mPrefAllContactDetails.get(position).CountryCode;
                friendid = mPrefAllContactDetails.get(position).FriendID;
                permissionlevel = mPrefAllContactDetails.get(position).PermissionLevel;
                receivesEmail = mPrefAllContactDetails.get(position).ReceivesEmail;
                receivesPush = mPrefAllContactDetails.get(position).ReceivesPush;

                // The country code picks the phone pattern. 0044, 44, 0061 or an empty code gives
                // a number starting 07, then three groups of three digits with an optional single
                // separator between groups. Otherwise any code containing 1 gives exactly ten
                // digits. 0061 also contains 1 but is caught by the first test.
                if(countrycode.equals("0044") || countrycode.equals("44") ||countrycode.equals("0061") || countrycode.equals("")) {
                    regex = "^07([\\d]{3})[(\\D\\s)]?[\\d]{3}[(\\D\\s)]?[\\d]{3}$";
                } else if(countrycode.contains("1")) {
                    regex="^\\d{10}$";
                }

                // Levels 0 and 1 show the arrow that leads to the rights screen, and level 2 hides
                // it. plevel is set here, and the rights row reads it.
                switch (permissionlevel) {
                    case 0:
                        txtcontactright.setText(R.string.none);
                        arrowimg.setVisibility(View.VISIBLE);
                        plevel = 0;
                        break;
                    case 1:
                        txtcontactright.setText(R.string.BasicUser);
                        arrowimg.setVisibility(View.VISIBLE);
                        plevel = 1;
                        break;
                    case 2:
                        txtcontactright.setText(R.string.administrator);
                        arrowimg.setVisibility(View.GONE);
                        plevel = 2;
                        break;
                }

                // The SMS button shows the push flag and the email button the email flag, drawn
                // the same way the row toggles draw them.
                if (receivesPush) {
                    smsbackground.setImageResource(R.drawable.alerts);
                    smstext.setTextColor(Color.WHITE);
                    smsimg.setImageResource(R.drawable.sms_icon);

                } else {
                    smsbackground.setImageResource(R.drawable.backtobaseborder);
                    smstext.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                    smsimg.setImageResource(R.drawable.sms_icon_blue);
                }

                if (receivesEmail) {
                    FactoryClass.setBackgroundWrapper(mContext, rlEmailBackground, R.drawable.alerts);
                    emailtext.setTextColor(Color.WHITE);
                    emailimg.setImageResource(R.drawable.email_icon);
                } else {
                    FactoryClass.setBackgroundWrapper(mContext, rlEmailBackground, R.drawable.backtobaseborder);
                    emailtext.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                    emailimg.setImageResource(R.drawable.email_icon_blue);
                }
            }
        }catch (Exception e){
            mMessage.sendEmptyMessage(3);
        }

    }

    /**
     * The properties recevied from the API will be converted and displayed.
     *
     * @param position
     */
    protected void setCheckedProperties(int position) {
        // Joins the Address1 of each cached property with commas, falling back to none when there
        // are none, and rebuilds selectedProperties from the same entries. This rebuild decides
        // what putAlertStatus treats as linked.
        try {
            if (mPrefAllContactDetails!=null && mPrefAllContactDetails.size() > position) {
                selectedProperties = new ArrayList<String>();
                String a = "";
                if (mPrefAllContactDetails.get(position).ExistingUsedProperties != null &&
                        mPrefAllContactDetails.get(position).ExistingUsedProperties.size() > 0) {
                    for (int i = 0; i < mPrefAllContactDetails.get(position).ExistingUsedProperties
                            .size(); i++) {
                        // The last item gets no comma. Example: addresses A, B and C give A,B,C,
                        // and a single address X gives X.
                        if (mPrefAllContactDetails.get(position).ExistingUsedProperties.size() == 1
                                || mPrefAllContactDetails.get(position).ExistingUsedProperties
                                .size() - 1 == i) {
                            a = a + mPrefAllContactDetails.get(position).ExistingUsedProperties.get(i).Address1;
                        } else {
                            a = a + mPrefAllContactDetails.get(position).ExistingUsedProperties.get(i).Address1 + ",";
                        }
                        selectedProperties.add(mPrefAllContactDetails.get(position).ExistingUsedProperties
                                .get(i).PropertyID);
                    }
                }
                if (a.equals("")) {
                    a = getApplicationContext().getString(R.string.none);
                }

                txtProerty.setText(a);
            }

        }catch(Exception e){
            mMessage.sendEmptyMessage(3);
        }

    }

    /**
     * This method checks the alert status whether the alert is avaliable or not
     *
     * @param position
     */
    void displayAlertStatus(int position) {
        // Draws the alert button on only when the entry belongs to the friend shown by
        // displayBasicDetail, has AlertEnabled and has at least one property. It also stores the
        // entry's ContactSequence for putAlertStatus.
        try {
            if(mPrefAllContactDetails!=null) {
                if(mPrefAllContactDetails.size() > position) {

                    int FriendId = mPrefAllContactDetails.get(position).FriendID;
                    int ContactListId = mPrefAllContactDetails.get(position).ContactListID;
                    ContactSequence = mPrefAllContactDetails.get(position).ContactSequence;

                    // friendid was set by displayBasicDetail for the same position, so this
                    // compares the entry with the contact already on screen.
                    if (friendid == FriendId && mPrefAllContactDetails.get(position).AlertEnabled &&
                            mPrefAllContactDetails.get(position).ExistingUsedProperties
                                    .size() > 0) {
                        alertsbackground.setImageResource(R.drawable.alerts);
                        alertstext.setTextColor(Color.WHITE);
                    } else {
                        alertsbackground.setImageResource(R.drawable.backtobaseborder);
                        alertstext.setTextColor(FactoryClass.getColorWrapper(
                                mContext, R.color.SwanThemeColour));
                    }
                } else {
                    alertsbackground.setImageResource(R.drawable.backtobaseborder);
                    alertstext.setTextColor(FactoryClass.getColorWrapper(
                            mContext, R.color.SwanThemeColour));
                }
            }
        }catch (Exception e){
            mMessage.sendEmptyMessage(3);
        }

    }

    /**
     * This method checks the notification status whether the alert is avaliable or not
     *
     * @param position
     */
    void displayNotificationStatus(int position) {
        // Same rule as displayAlertStatus, for notifications, storing the sequence in
        // ContactSequence2.
        try {
            if(mPrefAllContactDetails!=null) {
                if(mPrefAllContactDetails.size() > position) {

                    int FriendId = mPrefAllContactDetails.get(position).FriendID;
                    int ContactListId = mPrefAllContactDetails.get(position).ContactListID;
                    ContactSequence2 = mPrefAllContactDetails.get(position).ContactSequence;


                    if (friendid == FriendId && mPrefAllContactDetails.get(position).NotificationEnabled &&
                            mPrefAllContactDetails.get(position).ExistingUsedProperties
                                    .size() > 0) {
                        notificationsbackground.setImageResource(R.drawable.alerts);
                        txtNotification.setTextColor(Color.WHITE);
                    } else {
                        notificationsbackground.setImageResource(R.drawable.backtobaseborder);
                        txtNotification.setTextColor(FactoryClass.getColorWrapper(
                                mContext, R.color.SwanThemeColour));
                    }

                } else {
                    notificationsbackground.setImageResource(R.drawable.backtobaseborder);
                    txtNotification.setTextColor(FactoryClass.getColorWrapper(
                            mContext, R.color.SwanThemeColour));
                }
            }
        } catch (Exception e ){
            mMessage.sendEmptyMessage(3);
        }
    }

    /**
     * All the friend details in the mobile will be prefetched and displayed on the screen
     *
     * @return
     */
    public List<AllcontactElementsEntity> loadFriendDetailsFromPreference() {

        // Reads the cached contact JSON for the current property and user and parses it into a
        // list. It returns null when nothing is cached or the stored text is null, and also after
        // a failure, which is reported through message 3.
        String mPrefDetails;
        List<AllcontactElementsEntity> mFriendlistEntity=null;
        try {
            mPrefDetails = db.getColumnValues(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts", "contact");
            if (mPrefDetails !=null && !mPrefDetails.equalsIgnoreCase("null")) {

                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");

                Gson gson = gsonb.create();
                AllcontactElementsEntity[] temp = gson
                        .fromJson(mPrefDetails, AllcontactElementsEntity[].class);
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
                // cacheFriendDetails may add to this list.
                mFriendlistEntity = new ArrayList<AllcontactElementsEntity>
                        (Arrays.asList(temp));

            }
        }catch (Exception e){
            mMessage.sendEmptyMessage(3);
        }
        return mFriendlistEntity;

    }

    /**
     * Builds mContactDetails from the server copy of the contact. It keeps only the properties
     * found linked, and takes ContactListID and ContactSequence from the last alert status
     * fetched.
     */
    void saveBasicDetails() {
        try{
            if(mFriendElementsEntity != null){
                mContactDetails.FirstName = mFriendElementsEntity.FirstName;
                mContactDetails.LastName = mFriendElementsEntity.LastName;
                mContactDetails.Email = mFriendElementsEntity.Email;
                mContactDetails.AccountID = mFriendElementsEntity.AccountID;
                mContactDetails.CountryCode = mFriendElementsEntity.CountryCode;
                mContactDetails.FriendID = mFriendElementsEntity.FriendID;
                mContactDetails.PermissionLevel = mFriendElementsEntity.PermissionLevel;
                mContactDetails.ReceivesEmail = mFriendElementsEntity.ReceivesEmail;
                mContactDetails.ReceivesPush = mFriendElementsEntity.ReceivesPush;
                mContactDetails.SubscriptionLinkID = mFriendElementsEntity.SubscriptionLinkID;

                mContactDetails.AlertEnabled = mFriendElementsEntity.AlertEnabled;
                mContactDetails.NotificationEnabled = mFriendElementsEntity.NotificationEnabled;
                mContactDetails.ExistingUsedProperties = new ArrayList<>();

                // Filters the static list by selectedProperties. Both lists come from the same
                // loadValidProperties run, so here every entry is kept; the filtered copy then
                // replaces the static list.
                if( FactoryClass.ExistingUsedProperties != null) {

                    for (int i = 0; i < FactoryClass.ExistingUsedProperties.size(); i++) {
                        if (isContactEnabledforUpdate(FactoryClass.ExistingUsedProperties.get(i).PropertyID)) {
                            mContactDetails.ExistingUsedProperties.add(FactoryClass.ExistingUsedProperties.get(i));
                        }
                    }
                    FactoryClass.ExistingUsedProperties = mContactDetails.ExistingUsedProperties;
                }

                // mAlertStatus is null when no status call was made, for example when every
                // property had an empty service list. The previous IDs then stay.
                if(mAlertStatus != null) {
                    mContactDetails.ContactListID = mAlertStatus.ContactListID;
                    mContactDetails.ContactSequence = mAlertStatus.ContactSequence;
                }

            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(3);
        }

    }

    /**
     * Merges mContactDetails into the cached list. A matching FriendID is replaced in place, a
     * missing one is appended, and an empty or null list is replaced by a list holding just this
     * contact. The list is then written to the database and becomes mPrefAllContactDetails.
     */
    private void cacheFriendDetails() {
        try{

            if (mContactDetails != null) {
                List<AllcontactElementsEntity> mPrefContactList = null;
                mPrefContactList = mPrefAllContactDetails;

                if (mPrefContactList != null && mPrefContactList.size() > 0) {

                    int FriendSize = mPrefContactList.size();
                     boolean isFriendExisting = false;
                    // With a non-empty list, merging happens only when the built entry is the
                    // friend currently on screen. Otherwise the list is stored unchanged.
                    if( FactoryClass.FriendID == mContactDetails.FriendID) {
                        for(int i = 0; i < FriendSize; i++ ) {
                            if(mPrefContactList.get(i).FriendID == mContactDetails.FriendID) {
                                mPrefContactList.set(i,mContactDetails);
                                isFriendExisting = true;
                                break;
                            }
                        }

                        if(!isFriendExisting) {
                            if (FactoryClass.FriendID == mContactDetails.FriendID) {
                                mPrefContactList.add(mContactDetails);
                            }
                        }
                    }
                } else {
                    // A fresh list is used when nothing was cached, so the first save holds only
                    // this contact.
                    mPrefContactList = new LinkedList<AllcontactElementsEntity>();
                        mPrefContactList.add(mContactDetails);
                }
                Gson gson = new Gson();
                // isExecuting was just cleared by message 15, so here the write is skipped when
                // onPause has flagged apiThread. apiThread is set because message 15 is only
                // posted from loadValidProperties' thread.
                if(!isExecuting && !apiThread.isCanceled) {
                    String json = gson.toJson(mPrefContactList);
                    int count = db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts");
                    // The row for this property and user is updated when it exists; otherwise a
                    // new row is inserted with the JSON in contactDetails.
                    if (count > 0) {
                        db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
                            "contacts", "contact", json);
                    } else {
                        CacheTableEntity values = new CacheTableEntity();
                        values.user = FactoryClass.getUserName();
                        values.propertyId = FactoryClass.getWhichPropertySelected();
                        values.contactDetails = json;
                        db.insertJson(values);
                        // For first time caching.
                   }
                }
                        // The in-memory list is replaced even when the database write was skipped,
                        // so the screen still uses the merged data.
                        mPrefAllContactDetails = mPrefContactList;
            }
        }catch (Exception e){
            mMessage.sendEmptyMessage(3);

        }
    }

    /**
     * Thread that can be flagged as canceled when the activity pauses.
     */
    private class APIThread extends Thread {
        /**
         * Plain field read by the worker thread and the UI thread. It is set once by cancel and
         * never reset, because each load creates a new APIThread.
         */
        public boolean isCanceled = false;
        public void cancel(boolean cancelThread) {
            isCanceled = cancelThread;
        }
    }

}
