package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ImageModel;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Screen with two modes in HomeviewMode: 0 is live view and 1 is history. Background work reports
 * back by sending the message codes handled in onCreate's Handler.
 */
public class HomeViewActivity extends Activity implements Serializable {
    private GoogleApiClient client;
    private Context mContext;
    private CameraEntityList mCameraElmtListSelect, mCameraElmtListSelectCached;
    private List<String> mLiveCamreaDetails = new ArrayList<>();
    private List<String> mLiveForNoMedias = new ArrayList<>();
    private List<String> mTempLiveCamreaDetails = new ArrayList<>();
    private List<ThumbnailEntity> mliveThumbnails = new ArrayList<>();
    private List<ImageModel> thumbnailDetails = new ArrayList<>();
    private ConcurrentHashMap<String, byte[]> mlistbyteArray = new ConcurrentHashMap<>();
    private List<ViewHistoryElementList> mListViewHistory, mListViewHistory_datewise, mListViewHistory_alarms, mListViewHistory_tempCopy, mListThumbnailToDelete, mCacheHistoryList;
    private List<ViewHistoryElementList> mListViewHistory_temp, mTempListViewHistory;
    private RecyclerView recyclerView;
    private RelativeLayout rlBottomTab, mrvSpinnerLayout;
    private boolean IsLiveTabClicked, isHistoryApiCalled, isLiveApiCalled, throughCache = false;
    private boolean mIsLiveClick = false;
    private boolean deletebuttonClicked = false;
    private boolean thumbnailSelected = false;
    private int mListLoadingFlag = 1;
    private int maxSubscription = 0;
    private int left_temp, right_temp;
    private FactoryClass mFactory;
    private Handler mMessage;
    public static int HomeviewMode;

    private DatabaseHandler db;
    public static int TabType = 1;

    public static boolean playVideoThroughHomeView = false;

    /**
     * Orders cameras by DeviceSeq. An element whose DeviceSeq is null in the first slot throws
     * NullPointerException.
     */
    public Comparator<CameraElementEntity> DeviceComparator = new Comparator<CameraElementEntity>() {
        @Override
        public int compare(CameraElementEntity first, CameraElementEntity second) {
            return first.DeviceSeq.compareTo(second.DeviceSeq);
        }
    };

    /**
     * History entries use the same DeviceSeq key as cameras, so both lists come out in the same
     * camera order.
     */
    public Comparator<ViewHistoryElementList> NameComparator = new Comparator<ViewHistoryElementList>() {
        @Override
        public int compare(ViewHistoryElementList first, ViewHistoryElementList second) {
            return first.DeviceSeq.compareTo(second.DeviceSeq);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.homeviewscrn);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        //register the uncaught handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        mContext = this;

        db = new DatabaseHandler(this);

        // These limits are static on the library classes, so they apply to every AQuery call in
        // the process.
        AjaxCallback.setNetworkLimit(50);
        BitmapAjaxCallback.setIconCacheLimit(50);
        BitmapAjaxCallback.setCacheLimit(50);

        mListViewHistory = new ArrayList<>();
        mListViewHistory_temp = new ArrayList<>();
        mListViewHistory_datewise = new ArrayList<>();
        mListViewHistory_alarms = new ArrayList<>();
        mListViewHistory_tempCopy = new ArrayList<>();
        mListThumbnailToDelete = new ArrayList<>();

        mCacheHistoryList = new ArrayList<>();

        initActivity();

        left_temp = 0;
        right_temp = 0;

        // The handler is built on the main thread, so every case below runs on the UI thread. This
        // is why worker results come through here before views are touched.
        mMessage = new Handler(new Handler.Callback() {
            @SuppressLint("NewApi")
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        isLiveApiCalled = false;
                        if (mCameraElmtListSelect != null) {
                            if (mTempLiveCamreaDetails != null) {
                                // Both fields now refer to the same list as
                                // mTempLiveCamreaDetails. Clearing any one of them, as in cases 1
                                // and 5, empties all three.
                                mLiveForNoMedias = mTempLiveCamreaDetails;
                                mLiveCamreaDetails = mTempLiveCamreaDetails;
                            }
                            if (mCameraElmtListSelect.cameraList.size() == 0) {
                                showNoCameraMessage();
                            } else {
                                Collections.sort(mCameraElmtListSelect.cameraList, DeviceComparator);
                                startLiveStreamingForCameras();
                            }
                        } else {
                            showNoCameraMessage();
                        }

                        break;
                    case 1:
                        // A null history list counts as a finished attempt. isHistoryApiCalled is
                        // left true, so case 80 will not fetch again.
                        if (mListViewHistory != null) {
                            recyclerView.setVisibility(View.VISIBLE);

                            // TabType picks the post-processing. Tabs 1 and 5 trim with
                            // selectMaximumRecords and only 1 reorders. Tab 2 groups by date, tab
                            // 3 loads alarms, and tab 4 only sorts.
                            if (TabType == 1) {
                                mLiveCamreaDetails = loadCameraNameForsortinng();
                                mLiveForNoMedias = mLiveCamreaDetails;
                                Collections.sort(mListViewHistory, NameComparator);

                                selectMaximumRecords();
                                reOrderHistoryVideo();

                                mListLoadingFlag = 0;
                                loadRecyclerView();
                                mrvSpinnerLayout.setVisibility(View.GONE);
                                enableControls();
                            } else if (TabType == 2) {
                                Collections.sort(mListViewHistory, NameComparator);
                                reOrderHistoryVideo();
                                loadHistoryByDate();
                                mListLoadingFlag = 0;
                                loadRecyclerView();
                                mrvSpinnerLayout.setVisibility(View.GONE);
                                enableControls();

                            } else if (TabType == 3) {
                                Collections.sort(mListViewHistory, NameComparator);
                                // mLiveForNoMedias may be the same list object as
                                // mLiveCamreaDetails or mTempLiveCamreaDetails. Clearing it here
                                // also empties those.
                                if (mLiveForNoMedias != null && mLiveForNoMedias.size() > 0)
                                    mLiveForNoMedias.clear();
                                reOrderHistoryVideo();
                                loadAlarmDetails();
                                mListLoadingFlag = 0;
                                loadRecyclerView();
                                mrvSpinnerLayout.setVisibility(View.GONE);
                                enableControls();
                            } else if (TabType == 4) {
                                Collections.sort(mListViewHistory, NameComparator);
                                mListLoadingFlag = 0;
                                loadRecyclerView();
                                mrvSpinnerLayout.setVisibility(View.GONE);
                                enableControls();
                            } else if (TabType == 5) {
                                Collections.sort(mListViewHistory, NameComparator);
                                selectMaximumRecords();
                                mListLoadingFlag = 0;
                                loadRecyclerView();
                                mrvSpinnerLayout.setVisibility(View.GONE);
                                enableControls();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.historynotavailable), Toast.LENGTH_SHORT).show();
                            isHistoryApiCalled = true;
                            mrvSpinnerLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        // Cached thumbnails are applied first with true, then the fresh live ones
                        // with false. Entries found in both end up showing the live image.
                        List<ThumbnailEntity> cachedThumbnailList = getCachedStreamingCameraThumbnails();
                        mCameraElmtListSelect = setThumbnails(mCameraElmtListSelect, cachedThumbnailList, true);
                        // The new thumbnails are written to the cache before use, so the next
                        // cached pass in case 2 or 6 picks them up.
                        cacheThumbnails(mliveThumbnails);
                        mCameraElmtListSelect = setThumbnails(mCameraElmtListSelect, mliveThumbnails, false);
                        mMessage.sendEmptyMessage(5);
                        break;
                    case 3:
                        rlBottomTab.setVisibility(View.GONE);
                        mrvSpinnerLayout.setVisibility(View.VISIBLE);
                        HomeviewMode = 0;
                        getCameraDetails();
                        break;
                    case 4:
                        // Subscription values 0 and 1 both map to type 0, and anything else is
                        // copied. For example, 3 gives 3 and 1 gives 0.
                        if (maxSubscription != 1 && maxSubscription != 0)
                            FactoryClass.CameraSubscriptionType = maxSubscription;
                        else
                            FactoryClass.CameraSubscriptionType = 0;
                        if (HomeviewMode == 0) {
                            mrvSpinnerLayout.setVisibility(View.GONE);
                            enableControls();
                        }
                        // The flag is cleared before the fetch, so a later case 4 does not trigger
                        // a second camera request.
                        if (throughCache) {
                            throughCache = false;
                            getCameraDetails();
                        }
                        break;
                    case 5:
                        // This reads mCameraElmtListSelectCached without a null check, so it must
                        // already be set. Case 8 only sends 5 when it is non-null.
                        int nos = mCameraElmtListSelectCached.cameraList.size();
                        if (mTempLiveCamreaDetails != null && mTempLiveCamreaDetails.size() > 0)
                            mTempLiveCamreaDetails.clear();
                        for (int lp = 0; lp < nos; lp++)
                            mTempLiveCamreaDetails.add(mCameraElmtListSelectCached.cameraList.get(lp).DeviceSeq);
                        Gson gson = new Gson();
                        String json = gson.toJson(mTempLiveCamreaDetails);
                        // The DeviceSeq list is stored under "cameraname" so camera order survives
                        // without a new camera request.
                        FactoryClass.cachedData(mContext, "cameraname", json);
                        mLiveForNoMedias = mTempLiveCamreaDetails;
                        mLiveCamreaDetails = mTempLiveCamreaDetails;
                        mListLoadingFlag = 0;
                        if (IsLiveTabClicked && HomeviewMode == 0)
                            loadRecyclerView();
                        if (HomeviewMode == 0) {
                            mrvSpinnerLayout.setVisibility(View.GONE);
                            enableControls();
                        }
                        loadSubscription();
                        break;
                    case 6: //Merge cached thumbnails into the camera list and store it
                        if (mCameraElmtListSelect != null) {
                            List<ThumbnailEntity> cachedthumbnails;
                            cachedthumbnails = getCachedStreamingCameraThumbnails();
                            mCameraElmtListSelect = setThumbnails(mCameraElmtListSelect, cachedthumbnails, true);

                            Gson gson1 = new Gson();
                            String cameraDetailsJson = gson1.toJson(mCameraElmtListSelect.cameraList);

                            // Insert or update keyed by property, user and "swannjson". There is
                            // one cached camera JSON per user and property.
                            if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson") > 0) {
                                db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras", cameraDetailsJson);

                            } else {

                                CacheTableEntity tableEntity = new CacheTableEntity();
                                tableEntity.user = FactoryClass.getUserName();
                                tableEntity.propertyId = FactoryClass.getWhichPropertySelected();
                                tableEntity.cameraDetails = cameraDetailsJson;

                                db.insertJson(tableEntity);
                            }
                        }
                        // This runs even when mCameraElmtListSelect is null, which clears the
                        // cached list. Case 8 then falls back to a fresh request.
                        mCameraElmtListSelectCached = mCameraElmtListSelect;
                        loadLiveThumbnails();
                        break;
                    case 7:
                        try {
                            if (mTempListViewHistory != null) {
                                loadCachedThumbnails();
                                // The fresh history is saved first and then read back, so the
                                // displayed list is always the cache's view of the data.
                                saveDataToCache(mTempListViewHistory);

                                mListViewHistory = loadHistoryListoryFromCache();
                                // The response list is cleared only after it has been saved. A
                                // null response goes to the connectivity-failure path in case 99.
                                mTempListViewHistory.clear();
                                isHistoryApiCalled = false;

                                mMessage.sendEmptyMessage(1);
                            } else
                                mMessage.sendEmptyMessage(99);
                        } catch (Exception e) {
                            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                        }
                        break;
                    case 61: //Switch for Small to full screen streaming display.
                        if (mIsLiveClick) {
                            playVideoThroughHomeView = true;
                            FactoryClass.sFirsttimeToplay = true;
                            // ExoPlayer is used from API 16 (Jelly Bean) up; older devices use the
                            // RTSP player.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                launchExoPlayer();
                            else
                                launchRTSPPlayer();
                        }
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        break;
                    case 80:
                        try {

                            // Switching to history drops all thumbnail selection and delete state
                            // from the previous mode.
                            mlistbyteArray.clear();
                            thumbnailDetails.clear();
                            deletebuttonClicked = false;
                            thumbnailSelected = false;
                            mListViewHistory_tempCopy.clear();
                            mListThumbnailToDelete.clear();

                            HomeviewMode = 1;
                            loadRecyclerView();
                            SetTabDefault();
                            disableControls();

                            mListLoadingFlag = 0;

                            mListViewHistory = loadHistoryListoryFromCache();

                            // Cached history is shown at once through case 1 while the network
                            // request below still runs.
                            if (mListViewHistory != null && mListViewHistory.size() > 0) {
                                mMessage.sendEmptyMessage(1);
                                mrvSpinnerLayout.setVisibility(View.GONE);
                            }

                            // Only one history request may be in flight. Cases 7, 98, 99 and 150
                            // reset the flag so a later switch can retry.
                            if (!isHistoryApiCalled) {
                                isHistoryApiCalled = true;
                                ShowHistoryList();
                            }

                        } catch (Exception e) {
                            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                        }
                        break;
                    case 8: //Switch on Selection of "Live View" Layout.
                        rlBottomTab.setVisibility(View.GONE);
                        mrvSpinnerLayout.setVisibility(View.VISIBLE);

                        mlistbyteArray.clear();
                        thumbnailDetails.clear();

                        HomeviewMode = 0;
                        animateToLeft();
                        disableControls();
                        mListLoadingFlag = 0;
                        // A camera list already cached by case 6 is reused. Otherwise the API is
                        // called once, guarded by isLiveApiCalled, which case 0 clears.
                        if (mCameraElmtListSelectCached != null)
                            mMessage.sendEmptyMessage(5);
                        else if (!isLiveApiCalled) {
                            isLiveApiCalled = true;
                            getCameraDetails();
                        }
                        break;
                    case 9:
                        // Same order as case 2: cache the new thumbnails, then apply them, before
                        // streaming starts.
                        cacheThumbnails(mliveThumbnails);
                        mCameraElmtListSelect = setThumbnails(mCameraElmtListSelect, mliveThumbnails, false);
                        startLiveStreamingForCameras();
                        break;
                    case 100:
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        // Auto sign-in is turned off so the login screen does not immediately
                        // retry with the same credentials.
                        getSharedPreferences("intaPrefswOAuth", 0).edit().putBoolean("autosignOAuth", false).apply();

                        if (mFactory != null)
                            mFactory.setInstance(null);

                        clearFlags();

                        Intent in = new Intent();
                        in.setClass(mContext, LoginActivity.class);
                        // CLEAR_TOP with finish() removes this screen, so Back from login cannot
                        // return to a signed-out session.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                        break;
                    case 98:
                        isHistoryApiCalled = false;
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PermissionDenied), Toast.LENGTH_LONG).show();
                        break;
                    case 99:
                        // Failures that arrive during sign-out are dropped silently instead of
                        // showing a toast.
                        if (!FactoryClass.isSignout) {
                            isHistoryApiCalled = false;
                            mrvSpinnerLayout.setVisibility(View.GONE);
                            UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        }
                        break;
                    case 150:
                        if (!FactoryClass.isSignout) {
                            isHistoryApiCalled = false;
                            mrvSpinnerLayout.setVisibility(View.GONE);
                            UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                        }
                        break;
                }

                // Returning false lets Handler.handleMessage run as well. The plain Handler here
                // does nothing with it.
                return false;
            }
        });

        client = new GoogleApiClient.Builder(HomeViewActivity.this).addApi(AppIndex.API).build();
    }

}
