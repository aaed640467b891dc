/*
 * Shows the property's panel lock zones, then a header row and the garage doors, and lets the user
 * lock or unlock a zone or open or close a door. onResume first shows the lists cached in the
 * local database, then loadFromServer fetches the locks on a worker thread. Worker threads report
 * back by posting integer codes to the main-thread handler built in onCreate. That handler caches
 * each result, fetches the garages only after the locks succeed, rebuilds the adapter and restarts
 * polling. Polling is a chain of short timed waits counted in the static mrefreshCount, where 105
 * asks the chain to stop and 106 marks it stopped; onPause and command clicks request the stop and
 * command replies restart the chain. A 401 from any server call clears the session state and opens
 * the login screen.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.GaragedoorEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetGaragedoorDevices;
import com.jaldevia.model.GetLocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs inside a MainController parent: every network check and navigation casts getParent() to it.
 * Lock rows come first in the list, then one header row and one row per garage door.
 */
@SuppressWarnings({ "rawtypes" })
public class MyDevicesLocksActivity extends ListActivity {

    // Latest lock list from loadFromServer, written on a worker thread and read by case 0, which
    // caches it and publishes it to mSharedLockDetails.
    private List<ZonesEntity> mLockDetailList;
    // Lock list the adapter renders. It is replaced from the cache in onResume, from a fetch in
    // case 0 and from a worker thread in loadPanelAfter10sec, and can be null when no cache
    // exists.
    private List<ZonesEntity> mSharedLockDetails;
    // Latest garage list from getChamberlainDevice; it keeps its previous value when that fetch
    // throws, and it is null before any fetch has assigned it.
    public static List<GaragedoorEntity> mGarageElmnt;
    // Garage list the adapter renders, set from the cache in onResume and from mGarageElmnt in
    // case 4.
    public static List<GaragedoorEntity> mSharedGarageDetails;
    // Main-thread handler that every worker thread here reports to by message code; it is created
    // in onCreate.
    private Handler mMessage;
    private FactoryClass mFactory;
    private Context mContext;
    private ProgressBar SideSpinner;
    private ListAdapter mlistviewAdapter;
    private RelativeLayout mrvSpinnerLayout;
    // Gate for onListItemClick, set by the last non-header row getView bound: true for lock and
    // garage rows, false for the "no locks" placeholder.
    private boolean isClickable;
    // Zone number of the lock row last clicked, set just before opening the lock detail screen.
    public static int propzonenum;
    public static String SensorName="";
    // resposecode holds the reply of the last lock command; Position is the adapter position of
    // the lock last toggled, which case 18 redraws.
    private int resposecode = 0, Position = 0;
    // CURRENT_PANEL_MODE is 6 after tapping a locked row and 7 after tapping an unlocked one, and
    // it keeps its initial 8 until the first lock toggle. GlobalPostion carries the position of
    // the row being bound into its click listener.
    private int CURRENT_PANEL_MODE = 8, GlobalPostion;
    private TextView tvHome;
    // Tick counter of the panel reload chain, using the same values as mrefreshCount.
    private int mPanelRefreshCount = 0;
    // Tick counter of the lock poll chain: 0 to 100 while counting, 105 when a stop is requested,
    // and 106 once the chain has stopped. Only 0 and 106 let a handler case start a new chain.
    public static int mrefreshCount = 0;
    private DatabaseHandler db;
    // Index into the lock list or the garage list of the row last clicked, not the adapter
    // position.
    public static int ListPosition;
    // Allows one lock or garage command in flight at a time; cleared by cases 5, 18, 69, 79 and by
    // onResume.
    private boolean isToggleClick = false;
    private RelativeLayout rlBackToHome;
    // "open" or "close", set by a garage toggle click just before updateOpenCloseStatus reads it
    // on its thread.
    private String toggleStatus;
    // Panel-offline flag read from the "homeflags" cache row in onResume; when true, every lock
    // row is drawn offline.
    private boolean isPanelOfflineCached;
    // responseValue is the reply code of the last garage command; garagecount is the garage index
    // of the row being bound.
    private int responseValue, garagecount=0;

    // Only the content view, the database helper and the handler are set up here. The views are
    // looked up in initActivity on every onResume, and the handler cases may touch them because
    // every thread that posts is started after that call.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydevices_locks_scrn);
        mContext = this;
        // Start empty until onResume replaces them with the cached lists.
        mSharedLockDetails = new ArrayList<>();
        mSharedGarageDetails = new ArrayList<>();
        db = new DatabaseHandler(this);
        // Built on the thread running onCreate, the main thread, so every case below may update
        // views.
        mMessage = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // The lock fetch succeeded. The list is stored as JSON in the "locks" column
                    // of this property and user's cache row, and only then does the garage fetch
                    // start, so garages always load after locks.
                    case 0:
                        String panelCache = new Gson().toJson(mLockDetailList);
                        // An existing "settings" row is updated in place; otherwise a new row is
                        // inserted holding only the locks.
                        if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings") > 0) {
                            db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "locks", panelCache);
                        } else {
                            CacheMydeviceEntity entity = new CacheMydeviceEntity();
                            entity.user = FactoryClass.getUserName();
                            entity.propertyId = FactoryClass.getWhichPropertySelected();
                            entity.locks = panelCache;
                            db.insertMydevice(entity);
                        }
                        // The fresh list is published now, but the adapter is not rebuilt until
                        // case 4 after the garage fetch.
                        mSharedLockDetails = mLockDetailList;
                        getChamberlainDevice();
                        break;
                    case 1:
                        // Restarting the Panel Refresh Request here
                        if (mPanelRefreshCount == 0 || mPanelRefreshCount == 106) {
                            mPanelRefreshCount = 0;
                            WaitForPanelRefresh();
                        }
                        break;
                    // The garage command was accepted.
                    case 5:
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        isToggleClick = false;
                        // Restarting the Refresh Request here
                        if (mrefreshCount == 0 || mrefreshCount == 106) {
                            mrefreshCount = 0;
                            waitForRefresh();
                        } else if (mrefreshCount == 105) {
                            // The reply came before the pending tick that the toggle stopped, so
                            // that tick carries the chain on.
                            mrefreshCount = 0;
                        }
                        break;
                    // A poll tick arrived. Starting from 0, each tick adds one and waits 100 ms
                    // again, and the tick that finds 100 resets the count and reloads. A reload
                    // therefore follows after 101 waits, at least about 10 seconds, and case 4
                    // restarts the chain while the count is 0. At 105 the chain ends by marking
                    // 106; any other value above 100 ends it without a change.
                    case 10:
                        if (mrefreshCount == 100) {
                            mrefreshCount = 0;
                            loadFromServer();
                        } else if (mrefreshCount < 100) {
                            mrefreshCount++;
                            waitForRefresh();
                        } else if (mrefreshCount == 105) {
                            mrefreshCount = 106;
                        }
                        break;
                    // The same count on the panel chain, with 30 ms waits, so it reloads after at
                    // least about 3 seconds. loadPanelAfter10sec then posts 18 instead of
                    // restarting the chain.
                    case 11:
                        if (mPanelRefreshCount == 100) {
                            mPanelRefreshCount = 0;
                            loadPanelAfter10sec();
                        } else if (mPanelRefreshCount < 100) {
                            mPanelRefreshCount++;
                            WaitForPanelRefresh();
                        } else if (mPanelRefreshCount == 105) {
                            mPanelRefreshCount = 106;
                        }
                        break;
                    // Posted by setLockStatus after a successful command and by
                    // loadPanelAfter10sec after every reload. The row is redrawn from the stored
                    // mode and Position, not from the reloaded list.
                    case 18:
                        isToggleClick = false;
                        // getChildAt counts visible rows, while Position is an adapter position,
                        // so the first visible position is subtracted. The row is null when it is
                        // off screen.
                        View lockRow = getListView().getChildAt(Position - getListView().getFirstVisiblePosition());
                        // Mode 6 comes from tapping a locked row, so the row is shown unchecked
                        // and Unlocked; mode 7 shows it checked and Locked.
                        if(CURRENT_PANEL_MODE == 6) {
                            if (lockRow != null) {
                                ((ToggleButton) lockRow.
                                        findViewById(R.id.tgStatus)).setChecked(false);
                                ((TextView) lockRow.
                                        findViewById(R.id.tvStatuslist)).setText(getResources().getString(R.string.Unlocked));
                            }

                            mrvSpinnerLayout.setVisibility(View.GONE);

                            // Turns on the toggle of each visible child up to the lock count.
                            // getChildAt yields null past the last visible child, hence the null
                            // check.
                            if (mSharedLockDetails != null && mSharedLockDetails.size() > 0) {
                                for (int i = 0; i < mSharedLockDetails.size(); i++) {
                                    if (getListView().getChildAt(i) != null) {
                                        getListView().getChildAt(i).findViewById(R.id.tgStatus).setEnabled(true);
                                    }
                                }
                            }
                            // Restarting the Refresh Request here
                            if (mrefreshCount == 0 || mrefreshCount == 106) {
                                mrefreshCount = 0;
                                waitForRefresh();
                            }
                        } else if(CURRENT_PANEL_MODE == 7) {
                            if (lockRow != null) {
                                ((ToggleButton) lockRow.
                                        findViewById(R.id.tgStatus)).setChecked(true);
                                ((TextView) lockRow.
                                        findViewById(R.id.tvStatuslist)).setText(getResources().getString(R.string.Locked));
                            }

                            mrvSpinnerLayout.setVisibility(View.GONE);

                            if (mSharedLockDetails != null && mSharedLockDetails.size() > 0) {
                                for (int i = 0; i < mSharedLockDetails.size(); i++) {
                                    if (getListView().getChildAt(i) != null) {
                                        getListView().getChildAt(i).findViewById(R.id.tgStatus).setEnabled(true);
                                    }
                                }
                            }
                            // Restarting the Refresh Request here
                            if (mrefreshCount == 0 || mrefreshCount == 106) {
                                mrefreshCount = 0;
                                waitForRefresh();
                            }
                        } else {
                            isToggleClick = false;
                            mMessage.sendEmptyMessage(99);
                        }
                        break;
                    // The garage command failed or threw. The reply handling matches case 5, plus
                    // an alert.
                    case 79:
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        isToggleClick = false;
                        loadAlertMessage(getResources().getString(R.string.InformationAlert),
                                getResources().getString(R.string.CantcontactGaragedoor));
                        // Restarting the Refresh Request here
                        if (mrefreshCount == 0 || mrefreshCount == 106) {
                            mrefreshCount = 0;
                            waitForRefresh();
                        } else if (mrefreshCount == 105) {
                            mrefreshCount = 0;
                        }
                        break;
                    // General failure. Unlike the command replies, this case does not restart the
                    // poll chain, so after a failed reload the count stays at 0 until a case that
                    // checks for 0 restarts it.
                    case 99:
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        break;
                    // The server rejected the session. Auto sign-in in "intaPrefswOAuth" is turned
                    // off, the FactoryClass instance is dropped, shared flags are cleared, and
                    // login opens as a new cleared task while this screen finishes.
                    case 98:
                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE).edit().putBoolean("autosignOAuth", false).apply();
                        // The instance can already be null, for example when an earlier 98 cleared
                        // it.
                        if (FactoryClass.getInstance() != null) {
                            FactoryClass.getInstance().setInstance(null);
                        }
                        clearFlags();
                        Intent intentAuth = new Intent();
                        intentAuth.setClass(mContext, LoginActivity.class);
                        intentAuth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentAuth.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentAuth);
                        finish();
                        break;
                    // No network was available, so no request was made; the only feedback is a
                    // toast.
                    case 150:
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                        break;
                    // The lock command failed or threw. The chain restarts only from 0 or 106, as
                    // in case 18.
                    case 69:
                        isToggleClick = false;
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        loadAlertMessage(getResources().getString(R.string.InformationAlert),
                                getResources().getString(R.string.CantcontactLocks));
                        // Restarting the Refresh Request here
                        if (mrefreshCount == 0 || mrefreshCount == 106) {
                            mrefreshCount = 0;
                            waitForRefresh();
                        }
                        break;
                    // Garage fetch finished. It is posted even after a 98 or 99, so it follows
                    // every lock load. garagecount is reset before rebuilding; the garage rows
                    // set it from their position.
                    case 4:
                        garagecount = 0;
                        // mGarageElmnt may be null when the fetch threw before ever assigning it;
                        // Gson then writes "null", which loadGarageDetailsFromPreference reads
                        // back as no cache.
                        String cacheGarage =  new Gson().toJson(mGarageElmnt);
                        if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings") > 0) {
                            db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "garagedoor", cacheGarage);
                        } else {
                            CacheMydeviceEntity entity = new CacheMydeviceEntity();
                            entity.user = FactoryClass.getUserName();
                            entity.propertyId = FactoryClass.getWhichPropertySelected();
                            entity.garageDoor = cacheGarage;
                            db.insertMydevice(entity);
                        }
                        mSharedGarageDetails = mGarageElmnt;
                        // The adapter is rebuilt here only, so after a fetch the locks and garages
                        // appear together.
                        loadListView();
                        SideSpinner.setVisibility(View.GONE);
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        // Restarting the Refresh Request here
                        if (mrefreshCount == 0 || mrefreshCount == 106) {
                            mrefreshCount = 0;
                            waitForRefresh();
                        }
                        break;
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing
                // unless overridden.
                return false;
            }
        });
    }

    /**
     * Initialize activity parameters and views
     */
    private void initActivity() {
        // Runs on every onResume, so these fields are bound again each time the screen returns.
        rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
        mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
        SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);
        SideSpinner.setVisibility(View.GONE);
        tvHome = (TextView) findViewById(R.id.tvHomeSide);

        // HomeActivity.lockstatus selects both the header label and where back leads: false goes
        // to the settings screen and true goes home.
        if (!HomeActivity.lockstatus)
            tvHome.setText(R.string.mydevices);
        else
            tvHome.setText(R.string.home);

        // Same navigation as the back key in onKeyDown, plus disableSelection(1) on the path home.
        rlBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainController.isBackbuttonClick = true;
                if (!HomeActivity.lockstatus) {
                    ((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
                } else {
                    ((MainController) getParent()).disableSelection(1);
                    ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
                }
            }
        });
    }

    /**
     * Thread to fetch Panel locks from server & its status
     */
    private void loadFromServer() {
        // Without a network, 150 is posted at once and no thread starts.
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        // The result goes to the field read by case 0; the status is then taken
                        // from GetLocks.StatusCode.
                        mLockDetailList = mFactory.getLockDetails(FactoryClass.PanelDeviceSeqId);
                        // A null list posts 99 whatever the status. 401 is tested before success,
                        // so a returned list with 401 still signs the user out.
                        if (mLockDetailList != null) {
                            if (GetLocks.StatusCode == 401) {
                                mMessage.sendEmptyMessage(98);
                            } else if (GetLocks.StatusCode == 200 || GetLocks.StatusCode == 201) {
                                mMessage.sendEmptyMessage(0);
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

    /* Filling Listview with locks and garage doors */
    @SuppressWarnings({ "unchecked" })
    private void loadListView() {
        // A new adapter is set on each call instead of notifying the old one, so every rebuild
        // re-reads the shared lists from scratch.
        mlistviewAdapter = new ListAdapter(this);
        setListAdapter(mlistviewAdapter);
    }

    /**
     * Perform action on item selection
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Row mapping: with 2 locks and 3 garages, rows 0 and 1 are locks, row 2 is the header and
        // rows 3 to 5 are garages.
        if (isClickable) {
            // Lock row: the zone number and row index are published in statics before the detail
            // screen opens.
            if (mSharedLockDetails != null && position < mSharedLockDetails.size()) {
                propzonenum = mSharedLockDetails.get(position).PropertyZoneNo;
                ListPosition = position;
                MainController.isBackbuttonClick = false;
                ((MainController) getParent()).closeMenuAndStartIntent(MyDevicesLocks.class.toString(), false);
            } else if (mSharedLockDetails != null && position > mSharedLockDetails.size()
                    && mSharedGarageDetails != null && mSharedGarageDetails.size() > 0) {
                // Garage row after the locks: position 4 with 2 locks gives 4 - (2 + 1) = 1, the
                // second garage. The header row, where position equals the lock count, matches no
                // branch.
                ListPosition = position - (mSharedLockDetails.size() + 1);
                MainController.isBackbuttonClick = false;
                ((MainController) getParent()).closeMenuAndStartIntent(MySettingsChamberlainGaragedoorName.class.toString(), false);
            } else if ((mSharedLockDetails == null || mSharedLockDetails.size() == 0) && position > 0 && mSharedGarageDetails != null && mSharedGarageDetails.size() > 0) {
                // With no locks the header is row 0, so position 1 maps to garage 0.
                ListPosition = position - 1;
                MainController.isBackbuttonClick = false;
                ((MainController) getParent()).closeMenuAndStartIntent(MySettingsChamberlainGaragedoorName.class.toString(),false);
            }
        }
    }

    /**
     * Adapter filling the Listview with locks and garage doors
     */
    public class ListAdapter extends BaseAdapter {

        Context mContext;

        ListAdapter(MyDevicesLocksActivity iContext) {
            mContext = iContext;
        }

        /**
         * With neither locks nor garages, or with both fetches at status 500, a single placeholder
         * row is shown. With garages there is a header row as well. For example, 2 locks and 3
         * garages give 2 + 3 + 1 = 6 rows; a lock list not loaded yet (null after a delete) counts
         * as none, as getView shows it. With locks only, the count is the number of locks.
         */
        public int getCount() {
            if((mSharedLockDetails == null || mSharedLockDetails.size() == 0)
                    && (mSharedGarageDetails == null || mSharedGarageDetails.size() == 0)) {
                return 1;
            } else if(GetLocks.StatusCode == 500 && GetGaragedoorDevices.ErrorCode == 500) {
                return 1;
            } else if(mSharedGarageDetails != null && mSharedGarageDetails.size() > 0){
                return (mSharedLockDetails == null ? 0 : mSharedLockDetails.size()) + mSharedGarageDetails.size() + 1;
            } else {
                return mSharedLockDetails.size();
            }
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recorded for the click listener below, which copies it when it is constructed; a
            // later getView overwrites GlobalPostion.
            GlobalPostion = position;
            // Each call inflates a new row and ignores convertView, so every bound row has its own
            // listener and its state is set from the lists every time.
            View view = View.inflate(mContext, R.layout.mydevices_locks_list_items, null);
            RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.rlOne);
            TextView lblPropertyname = (TextView) view.findViewById(R.id.lblListItem);
            final ToggleButton mbtnLock = (ToggleButton) view.findViewById(R.id.tgStatus);
            final TextView ListStatus = (TextView) view.findViewById(R.id.tvStatuslist);
            // Defaults: grey status text and a clickable toggle; the offline branches below turn
            // the toggle off.
            ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));
            ImageView lineIcon = (ImageView) view.findViewById(R.id.line_icon);

            FactoryClass.setBackgroundWrapper(mContext,mbtnLock,R.drawable.togglebuttonstate);
            mbtnLock.setClickable(true);

            if (mSharedLockDetails != null && mSharedLockDetails.size() > 0) {
                // Lock rows occupy positions 0 to size - 1.
                if (mSharedLockDetails.size() > 0 && position < mSharedLockDetails.size()) {
                    ListStatus.setVisibility(View.VISIBLE);
                    mbtnLock.setVisibility(View.VISIBLE);
                    lineIcon.setVisibility(View.VISIBLE);

                    lblPropertyname.setText(mSharedLockDetails.get(position).PropertyZoneDescription);
                    lblPropertyname.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));

                    // LockState 1 means locked, shown as a checked toggle.
                    if (mSharedLockDetails.get(position).LockState == 1) {
                        mbtnLock.setChecked(true);
                        ListStatus.setText(getResources().getString(R.string.Locked));
                    } else {
                        mbtnLock.setChecked(false);
                        ListStatus.setText(getResources().getString(R.string.Unlocked));
                    }

                    // The cached panel-offline flag takes precedence over each lock's own
                    // IsOnline, drawing every lock as a red, disabled "offline".
                    if (isPanelOfflineCached) {
                        mbtnLock.setEnabled(false);
                        mbtnLock.setClickable(false);
                        ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
                        ListStatus.setText(getResources().getString(R.string.smalloffline));
                    } else if (!mSharedLockDetails.get(position).IsOnline) {
                        mbtnLock.setEnabled(false);
                        mbtnLock.setClickable(false);
                        ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
                        ListStatus.setText(getResources().getString(R.string.smalloffline));
                    } else {
                        mbtnLock.setEnabled(true);
                        mbtnLock.setClickable(true);
                    }
                    // The last lock hides its divider line because the header or the end of the
                    // list follows.
                    if (position == mSharedLockDetails.size() - 1) {
                        lineIcon.setVisibility(View.GONE);
                    }
                    // Lock rows reset garagecount; garage rows set it from their position.
                    garagecount = 0;
                    isClickable = true;
                }
                // When garages exist, the header sits at position equal to the lock count and the
                // garages follow. With 2 locks, position 3 is garage 0.
                if(mSharedGarageDetails != null && mSharedGarageDetails.size() > 0) {
                    if (position == mSharedLockDetails.size()) {
                        lblPropertyname.setText(getResources().getString(R.string.chamberlaingaragedoor));
                        lblPropertyname.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                        rlBack.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lightGrayBackgroundList));
                        ListStatus.setVisibility(View.GONE);
                        mbtnLock.setVisibility(View.GONE);
                        lineIcon.setVisibility(View.GONE);
                        garagecount = 0;
                    } else if (position > mSharedLockDetails.size() && position - (mSharedLockDetails.size() + 1) < mSharedGarageDetails.size()) {
                        garagecount = position - (mSharedLockDetails.size() + 1);
                        lblPropertyname.setText(mSharedGarageDetails.get(garagecount).DeviceName);
                        lblPropertyname.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                        ListStatus.setVisibility(View.VISIBLE);
                        mbtnLock.setVisibility(View.VISIBLE);
                        lineIcon.setVisibility(View.VISIBLE);

                        // MostRecentState.State 1 is shown as open with a checked toggle; any
                        // other value is shown as closed.
                        if (mSharedGarageDetails.get(garagecount).IsOnline) {
                            ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                            if (mSharedGarageDetails.get(garagecount).MostRecentState.State == 1) {
                                ListStatus.setText(getResources().getString(R.string.toggleopen));
                                mbtnLock.setChecked(true);
                            } else {
                                ListStatus.setText(getResources().getString(R.string.toggleclose));
                                mbtnLock.setChecked(false);
                            }
                        } else {
                            // Offline doors are drawn red and disabled, but the toggle still
                            // mirrors the last known state.
                            ListStatus.setText(getResources().getString(R.string.offline));
                            ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red));
                            mbtnLock.setEnabled(false);
                            mbtnLock.setClickable(false);

                            if (mSharedGarageDetails.get(garagecount).MostRecentState.State == 1) {
                                mbtnLock.setChecked(true);
                            } else {
                                mbtnLock.setChecked(false);
                            }
                        }
                        garagecount++;
                        isClickable = true;
                    }
                }
            } else {
                // With a null or empty lock list, the header is row 0 and garage rows map to position - 1.
                if (mSharedGarageDetails != null && mSharedGarageDetails.size() > 0) {
                    if (position == 0) {
                        lblPropertyname.setText(getResources().getString(R.string.chamberlaingaragedoor));
                        lblPropertyname.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                        rlBack.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lightGrayBackgroundList));
                        ListStatus.setVisibility(View.GONE);
                        mbtnLock.setVisibility(View.GONE);
                        lineIcon.setVisibility(View.GONE);
                    } else if (position > 0) {
                        lblPropertyname.setText(mSharedGarageDetails.get(position - 1).DeviceName);
                        lblPropertyname.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                        ListStatus.setVisibility(View.VISIBLE);
                        mbtnLock.setVisibility(View.VISIBLE);
                        lineIcon.setVisibility(View.VISIBLE);

                        if (mSharedGarageDetails.get(position - 1).IsOnline) {
                            ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                            if (mSharedGarageDetails.get(position - 1).MostRecentState.State == 1) {
                                ListStatus.setText(getResources().getString(R.string.toggleopen));
                                mbtnLock.setChecked(true);
                            } else {
                                ListStatus.setText(getResources().getString(R.string.toggleclose));
                                mbtnLock.setChecked(false);
                            }
                        } else {
                            ListStatus.setText(getResources().getString(R.string.offline));
                            ListStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red));
                            mbtnLock.setEnabled(false);
                            mbtnLock.setClickable(false);

                            if (mSharedGarageDetails.get(position - 1).MostRecentState.State == 1) {
                                mbtnLock.setChecked(true);
                            } else {
                                mbtnLock.setChecked(false);
                            }
                        }
                        isClickable = true;
                    }
                } else {
                    // Placeholder row when both lists are empty or null. It has no toggle and
                    // turns off item clicks.
                    lblPropertyname.setText(getResources().getString(R.string.Nolocksavailable));
                    mbtnLock.setVisibility(View.GONE);
                    ListStatus.setVisibility(View.GONE);
                    lineIcon.setVisibility(View.GONE);
                    isClickable = false;
                }
            }
            mbtnLock.setOnClickListener(new View.OnClickListener() {
                // Captured here when the listener is built, so the listener keeps this row's
                // position after GlobalPostion moves on.
                int localPosition = GlobalPostion;
                @Override
                public void onClick(View v) {
                    // Without a network, only 150 is posted and the toggle's state is not
                    // restored.
                    if (((MainController) getParent()).isNetworkAvailable()) {
                        // When a command is already in flight, the else branch below sends nothing
                        // and only relabels the toggle.
                        if(!isToggleClick) {
                            isToggleClick = true;
                            if (mSharedLockDetails != null &&
                                    localPosition < mSharedLockDetails.size()) {

                                // Asks a counting poll chain to stop so that no reload redraws the
                                // rows while the command runs. At 0 the count is left alone.
                                if(mrefreshCount > 0 && mrefreshCount < 106) {
                                    mrefreshCount = 105;
                                }

                                // Case 18 uses this to find the row to redraw.
                                Position = localPosition;
                                // setting the panel mode of requested lock
                                final String testString;
                                // A locked row (LockState 1) takes mode 6, the label Unlocked and
                                // the command "1". An unlocked row takes mode 7, the label Locked
                                // and the command "0". The label changes before the reply; case 18
                                // then sets the toggle from the mode.
                                if (mSharedLockDetails.get(localPosition).LockState == 1) {
                                    mSharedLockDetails.get(localPosition).LockState = 1;
                                    CURRENT_PANEL_MODE = 6;
                                    ListStatus.setText(getResources().getString(R.string.Unlocked));
                                    testString = "1";
                                } else {
                                    mSharedLockDetails.get(localPosition).LockState = 0;
                                    CURRENT_PANEL_MODE = 7;
                                    ListStatus.setText(getResources().getString(R.string.Locked));
                                    testString = "0";
                                }
                                setLockStatus(testString);
                            } else {
                                if(mSharedGarageDetails != null) {

                                    // The click has already flipped the toggle, so checked means
                                    // the user asked to open.
                                    if(mbtnLock.isChecked()) {
                                        toggleStatus = "open";
                                        ListStatus.setText(getResources().getString(R.string.toggleopen));
                                    } else {
                                        toggleStatus = "close";
                                        ListStatus.setText(getResources().getString(R.string.toggleclose));
                                    }
                                    // Stops a pending lock poll as a lock command does; case 5 or
                                    // 79 restarts it.
                                    if(mrefreshCount > 0 && mrefreshCount < 106) {
                                        mrefreshCount = 105;
                                    }

                                    // Garage index from the row position: with 2 locks and 3
                                    // garages, row 5 gives 5 - 3 = 2. The no-lock branch below
                                    // uses position - 1 and reads the sequence from Identifier.
                                    if(mSharedLockDetails != null &&
                                            position > mSharedLockDetails.size()) {
                                        if (mSharedGarageDetails != null && mSharedGarageDetails.size() > 0) {
                                            updateOpenCloseStatus(mSharedGarageDetails.get(position - (mSharedLockDetails.size() + 1)).DeviceSeq);
                                        }
                                    } else if(mSharedLockDetails == null || mSharedLockDetails
                                            .size() == 0) {
                                        if (mSharedGarageDetails != null && mSharedGarageDetails.size() > 0) {
                                            updateOpenCloseStatus(mSharedGarageDetails.get(position - 1).Identifier.DeviceSeq);
                                        }
                                    }
                                }
                            }
                        } else {
                            // The click still flipped the toggle; only the label follows it, and
                            // no request is sent.
                            if(mSharedLockDetails != null && localPosition < mSharedLockDetails.size()) {
                                if(mbtnLock.isChecked()) {
                                    ListStatus.setText(getResources().getString(R.string.Locked));
                                } else {
                                    ListStatus.setText(getResources().getString(R.string.Unlocked));
                                }
                            } else {
                                if (mbtnLock.isChecked()) {
                                    ListStatus.setText(getResources().getString(R.string.toggleopen));
                                } else {
                                    ListStatus.setText(getResources().getString(R.string.toggleclose));
                                }
                            }
                        }
                    } else {
                        mMessage.sendEmptyMessage(150);
                    }
                }

                /**
                 * Thread for setting panel lock to panel
                 */
                private void setLockStatus(final String CommandName) {
                    // Sends the command for this row's zone. It then pauses 2000 ms before
                    // reporting, so case 18 redraws the row 2 seconds after the reply. 200 or 201
                    // posts 18, 401 posts 98, and any other code or an exception posts 69.
                    new Thread() {
                        public void run() {
                            try {
                                resposecode = FactoryClass
                                        .getInstance()
                                        .SetLockState(
                                                true,
                                                "1",
                                                mSharedLockDetails
                                                        .get(localPosition)
                                                        .PropertyZoneNo,
                                                CommandName);

                                // Waits on the thread's own monitor, which nothing here notifies,
                                // so this acts as a timed pause.
                                synchronized (this) {
                                    wait(2000);
                                }

                                if (resposecode == 200 || resposecode == 201) {
                                    mMessage.sendEmptyMessage(18);
                                } else if (resposecode == 401) {
                                    mMessage.sendEmptyMessage(98);
                                } else {
                                    mMessage.sendEmptyMessage(69);
                                }
                            } catch (Exception e) {
                                mMessage.sendEmptyMessage(69);
                            }

                        }
                    }.start();
                }
            });
            return view;
        }

        @Override
        public Object getItem(int position) {
            // Always null; onListItemClick and the click listeners work from positions instead of
            // items.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Information Alert message
     *
     * @param title
     * @param msg
     */
    protected void loadAlertMessage(String title, String msg) {
        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
        // The platform's setCanceledOnTouchOutside(true) below also makes the dialog cancelable,
        // so the final dialog closes on an outside touch as well as on Close.
        ad.setCancelable(false);
        ad.setTitle(title);
        ad.setMessage(msg);
        ad.setInverseBackgroundForced(true);
        ad.setPositiveButton(getResources().getString(R.string.Close),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        paramDialogInterface.dismiss();
                    }
                });
        AlertDialog alert11 = ad.create();
        Window window = alert11.getWindow();
        // The window exists once create() has run, so the animation style is set before show().
        window.getAttributes().windowAnimations = R.style.enterexitanimation;
        alert11.setCanceledOnTouchOutside(true);
        alert11.show();
    }

    /**
     * Thread to trigger the next lock refresh step after a short wait
     */
    protected void waitForRefresh() {
        // One tick of the poll chain: the worker pauses 100 ms and posts 10. If it is interrupted,
        // it posts 99 and still posts 10, so the chain goes on.
        new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        this.wait(100);
                    }
                } catch (InterruptedException e) {

                    mMessage.sendEmptyMessage(99);
                }
                // sending message handler to refresh
                mMessage.sendEmptyMessage(10);
            }
        }.start();
    }

    /**
     * Thread to trigger the next panel refresh step after a short wait
     */
    protected void WaitForPanelRefresh() {
        // One tick of the panel chain, with a 30 ms pause and code 11; interruption is handled as
        // in waitForRefresh.
        new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        this.wait(30);
                    }
                } catch (InterruptedException e) {
                    mMessage.sendEmptyMessage(99);
                }
                // sending message handler to refresh
                mMessage.sendEmptyMessage(11);
            }
        }.start();
    }

    /**
     * Thread to reload the panel lock details and check network connectivity before refresh
     **/
    protected void loadPanelAfter10sec() {
        // Offline, only 150 is posted. Online, the reload replaces the rendered lock list only on
        // 200 or 201 and does not rebuild the adapter. It always posts 18, even after a null list,
        // another status, 98 or 99.
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        List<ZonesEntity> tmpMylistofcamera = mFactory
                                .getLockDetails(FactoryClass.PanelDeviceSeqId);
                        if (tmpMylistofcamera != null) {
                            if (GetLocks.StatusCode == 401) {
                                // Invalid session message
                                mMessage.sendEmptyMessage(98);
                            } else if (GetLocks.StatusCode == 200
                                    || GetLocks.StatusCode == 201) {
                                // Assigned on the worker thread; rows bound after this point show
                                // the new list.
                                mSharedLockDetails = tmpMylistofcamera;
                            }
                        }

                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                    mMessage.sendEmptyMessage(18);
                }
            }.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Thread for getting garage door devices
     **/
    private void getChamberlainDevice() {
        // The garage list is assigned even when the status is 401. Code 4 is always posted,
        // including after 98 or 99, so case 4 always caches and rebuilds. When the fetch throws,
        // mGarageElmnt keeps its previous value.
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                public void run() {
                    try {
                        mGarageElmnt = FactoryClass.getInstance().getGaragedoorGSON();
                        if (GetGaragedoorDevices.ErrorCode == 401) {
                            mMessage.sendEmptyMessage(98);
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                    mMessage.sendEmptyMessage(4);
                }
            }.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Thread for open and close garagedoor
     **/
    private void updateOpenCloseStatus(final String deviceSeq) {
        // Reads toggleStatus on the worker thread. 200 or 201 posts 5, 401 posts 98, and any other
        // code or an exception posts 79.
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                public void run() {
                    try {
                        responseValue = FactoryClass.getInstance().setGaragedoorState(deviceSeq, toggleStatus);
                        if(responseValue == 401){
                            mMessage.sendEmptyMessage(98);
                        } else if (responseValue == 200 || responseValue == 201) {
                            mMessage.sendEmptyMessage(5);
                        } else {
                            mMessage.sendEmptyMessage(79);
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(79);
                    }
                }
            }.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /** Calling activity while recreating the stack */
    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        // A command left in flight before a pause would otherwise keep every toggle blocked.
        isToggleClick = false;
        initActivity();
        // The panel chain is reset only from its stop values, so a chain that is still counting
        // keeps its count.
        if (mPanelRefreshCount == 106 || mPanelRefreshCount == 105) {
            mPanelRefreshCount = 0;
        }
        // Zeroed unconditionally, so case 4 after this fetch starts a new poll chain.
        mrefreshCount = 0;
        try {
            // poll the database confirm existence of rows
            if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags") > 0) {
                // The flag is stored as text; Boolean.valueOf gives true only for "true", ignoring
                // case.
                isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
            }
            mSharedLockDetails = loadLockDetailsFromPreference();
            mSharedGarageDetails =  loadGarageDetailsFromPreference();

            // The list is drawn at once only when both caches exist; otherwise the spinner overlay
            // stays until case 4 hides it.
            if (mSharedLockDetails != null && mSharedGarageDetails != null) {
                mrvSpinnerLayout.setVisibility(View.GONE);
                loadListView();
            } else {
                mrvSpinnerLayout.setVisibility(View.VISIBLE);
                SideSpinner.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failure here is only logged; the fetch below still runs.
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
        // invoking the handler to refresh
        loadFromServer();
    }

    /** Back button implementation */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so navigation goes through the parent instead of
        // finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainController.isBackbuttonClick = true;
            if (!HomeActivity.lockstatus) {
                ((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
            } else {
                ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Clear all flag variables to default condition */
    protected void clearFlags() {
        // Called from case 98. It writes stop values into the static refresh counters of several
        // screens and clears the FactoryClass selection state. For this class, 105 ends the poll
        // chain at its next tick.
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
     * Loading already loaded and saved data from local storage.
     * This will help to populate information fast and not waiting for first request.
     **/
    public List<ZonesEntity> loadLockDetailsFromPreference() {
        // Reads the "locks" column of the database cache row. It returns null when there is no
        // value, when the value is the text "null" that Gson writes for a null list, or when
        // parsing fails, which also posts 99. Arrays.asList returns a fixed-size list: entries can
        // be replaced but not added or removed.
        List<ZonesEntity> temp = null;
        try {
            String panelCache = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "locks");
            if (panelCache != null && !panelCache.equalsIgnoreCase("null")) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Pattern for parsing Date fields in the cached JSON.
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                ZonesEntity[] example = gson.fromJson(panelCache, ZonesEntity[].class);
                temp = Arrays.asList(example);
            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return temp;
    }

    /**
     * Loading already loaded and saved data from local storage.
     * This will help to populate information fast and not waiting for first request.
     **/
    public List<GaragedoorEntity> loadGarageDetailsFromPreference() {
        // Same as loadLockDetailsFromPreference, but for the "garagedoor" column and garage
        // entities.
        List<GaragedoorEntity> temp = null;
        try {
            String panelCache = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "garagedoor");
            if (panelCache != null && !panelCache.equalsIgnoreCase("null")) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                GaragedoorEntity[] example = gson.fromJson(panelCache, GaragedoorEntity[].class);
                temp = Arrays.asList(example);
            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return temp;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests a stop; the next pending tick turns 105 into 106, and onResume sets the count
        // back to 0.
        mrefreshCount = 105;
    }
}
