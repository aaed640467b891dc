package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.entities.SubscriptionEntity;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSubscription;
import com.jaldevia.model.ImageModel;
import com.jaldevia.model.PhotoSorting;
import com.jaldevia.model.Sortphoto;
import com.jaldevia.model.ViewHistoryElementList;
import com.jaldevia.model.ViewHistoryList;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Screen with two modes in HomeviewMode: 0 is live view and 1 is history. Background work reports
 * back by sending the message codes handled in onCreate's Handler.
 * <p>
 * It lists recorded clips in three media tabs and shows a live camera grid. Most of the
 * screen state lives in fields that the adapter reads and writes while it binds rows and handles
 * taps. It fetches view history off the UI thread, groups history entries by
 * camera into rows of four, and splits alarm entries into per-type groups.
 * <p>
 * Every network call runs on a plain background thread and reports back only by sending an integer
 * code through mMessage; the shared lists and fields are written from those threads.
 */
public class HomeViewActivity extends Activity
		implements  Serializable
{

	/**
	 * These strings name the stored preferences file and keys. Changing one makes previously saved
	 * values unreadable under the new name.
	 */
	public static final String PREFS_FILE_NAME = "intaPrefswOAuth";

	public static final String SHARED_THUMBNAILS = "thumbnaillists";
	public static final String PREFS_IMG_ARRAY = "imageArray";


	public static String streamUrl;

	private GoogleApiClient client;
	/**
	 * Request codes passed back to onActivityResult. RECORDING is the one passed to
	 * startActivityForResult by the date tab's playback taps.
	 */
	private int RTSPSTREAM = 3;
	private int RECORDING =1;

	private Handler mMessage;
	/**
	 * These statics are shared by every instance and last as long as the process, so their values
	 * survive the activity being recreated. TabType starts at 1.
	 * <p>
	 * TabType: the bottom tabs set 1 to 5. The album button sets 6 when CameraSubscriptionType is 0.
	 * In the adapter, 1 groups clips by camera, 2 by day, 3 by
	 * alert type, and 6 is checked for the subscription message.
	 * <p>
	 * HomeviewMode is 0 for the live view and 1 for the album view. It is set to 0 when Back leaves
	 * this screen. The adapter reads it (getItemCount to choose a row count, and onCreateViewHolder
	 * and the holder to pick the layout): 1 shows recorded media and 0 shows the live camera
	 * grid. Any other value, or any mode while mListLoadingFlag is not 0, binds the message-only
	 * row.
	 */
	public static int TabType = 1,flag, HomeviewMode;
	public static boolean playVideoThroughHomeView;

	private int Subscription;
	private Map<String, Integer> deleteResponseMap;

	private FactoryClass mFactory;
	private LinearLayout mliMainTab;
	private RelativeLayout mrlTab1, mrlTab2,mrlTab3, mrlTab4, mrlTab5;
	private RecyclerView recyclerView;
	private CustomRecyclerAdapter mCustomAdapter;

	private RelativeLayout rlHeaderList, rlBackToHome, rlBottomTab,mrvSpinnerLayout;

	private TextView txt_Album_View,txt_Live_View;

	private ImageView imgTabCamera,imgTabAlert,imgTabDate,imgTabVideo,imgTabPhoto;
	private TextView tvCamera,tvAlert,tvDate,tvVideo,tvPhoto;
	private int mPrivacyEnabled=0;
	/**
	 * Thumbnail bytes of the camera last tapped in the live grid, or null when none were cached
	 * for it.
	 */
	private byte [] livebytearray;
	private int mSecondsToLastPoll = 0;
	/**
	 * Rows bind their content only while this is 0. Any other value, including the initial 1,
	 * shows the message row, and playback taps do nothing. While this is non-zero, rows use the
	 * album layout and bind only the message and header views.
	 */
	private int mListLoadingFlag = 1;
	private AQuery aq;
	private boolean mIsLiveClick = false;
	private boolean mIsPlayvideo = false;

	private Iterator<Bitmap> it;
	private Context mContext;
	private DatabaseHandler db;
	private Bitmap temp = null;
	private List<ViewHistoryElementList> mListViewHistory;
	private List<ViewHistoryElementList> mListViewHistory_datewise;
	/**
	 * Entry lists per date bucket, used only for their sizes when placing headings on rows that
	 * have no usable first entry.
	 */
	private List<ViewHistoryElementList> mListViewHistory_datewise_1;
	private List<ViewHistoryElementList> mListViewHistory_datewise_2;
	private List<ViewHistoryElementList> mListViewHistory_datewise_7;
	private List<ViewHistoryElementList> mListViewHistory_datewise_15;
	private List<ViewHistoryElementList> mListViewHistory_datewise_30;
	private List<ViewHistoryElementList> mListViewHistory_temp;
	/**
	 * Collects the entries bound in the media tabs. The deselect handlers in the camera tab check
	 * its size before searching the pending list.
	 */
	private List<ViewHistoryElementList> mListViewHistory_tempCopy;
	private List<ViewHistoryElementList> mListViewHistory_alarms;
	/**
	 * Entry lists per alarm type, used only for their sizes when placing headings on rows that
	 * have no usable first entry in the alarm tab.
	 */
	private List<ViewHistoryElementList> mListAggression ;
	private List<ViewHistoryElementList> mListSmokeAlarm ;
	private List<ViewHistoryElementList> mListGlassBreakAlarm ;
	private List<ViewHistoryElementList> mListMotionAlertAlarm;
	private List<ViewHistoryElementList> mListGunShotAlarm ;
	private List<ViewHistoryElementList> mListBabyCryAlarm  ;
	private List<ViewHistoryElementList> mListCarAlarm    ;
	/**
	 * Clips picked for deletion. Entries are matched by EventSequence, both when ticks are redrawn
	 * and when a clip is deselected.
	 */
	private List<ViewHistoryElementList> mListThumbnailToDelete ;
	private List<ViewHistoryElementList> mHistoryThumbnail;
	private List<String> mLiveCamreaDetails = new ArrayList<String>();
	private List<String> mLiveForNoMedias= new ArrayList<String>();

	private List<ThumbnailEntity> mliveThumbnails = new ArrayList<ThumbnailEntity>();//list for live images storage

	private ImageSwitcher imageSwitcher;

	private Button buttonNext, buttonPrevious;
	private FrameLayout layout_left, layout_right;
	private int left_temp;
	private int right_temp;
	private int curIndex;
	/**
	 * Cleared on every bind in the camera tab.
	 */
	private List<ImageModel> thumbnailDetails = new ArrayList<ImageModel>();
	private List<Sortphoto> sortthumbnailDetails = new ArrayList<Sortphoto>();
	private List<PhotoSorting> sortthumbnail = new ArrayList<PhotoSorting>();

	private int MAX_RECORDS=8;
	/**
	 * Clip thumbnail bytes keyed by HttpImageLink, filled by asynchronous download callbacks and
	 * read by playback taps.
	 * ConcurrentHashMap rejects null keys and null values, so a missing byte array cannot be
	 * stored here as null.
	 */
	private ConcurrentHashMap<String, byte[]> mlistbyteArray = new ConcurrentHashMap<String, byte[]>();
	/**
	 * Live-grid thumbnail bytes keyed by AccountID + selected property + DeviceSeq.
	 */
	private ConcurrentHashMap<String, byte[]> mThumbnailArray = new ConcurrentHashMap<String, byte[]>();

	private List<ViewHistoryElementList> mCacheHistoryList;

	private CameraEntityList mCameraElmtListSelect;
	private CameraEntityList mCameraElmtListSelectCached;

	private StreamEntity mStreamEntity;
	/**
	 * Boxed, so it can be null. Reading it with ! unboxes it and throws if it is null.
	 */
	private Boolean isOnline;
	private String keyValue;
	private double Cost;
	private String DeviceID;
	private String CameraName;
	private String ZuoraCVRDays; //for subscriptions
	private SubscriptionEntity mGetSubscription;

	private int SubscriptionType = 0; //for icon support on each thumbnails
	private int maxSubscription = 0;
	/**
	 * True while the screen is in delete mode. Play icons become cross or tick markers, and taps
	 * toggle selection instead of starting playback.
	 */
	private boolean deletebuttonClicked = false;
	/**
	 * One flag shared by all cells. It records only the outcome of the latest selection tap and
	 * decides whether Ok opens loadAlert or shows the "not selected" toast.
	 */
	private boolean thumbnailSelected = false;
	private int deleteClipResponseCode = 0;
	/**
	 * While true, taps never start playback.
	 */
	private boolean isDeleteClipApiExecuting = false;
	private boolean isHistoryApiCalled = false;
	private List<ViewHistoryElementList> mTempListViewHistory = null;
	private List<String> mTempLiveCamreaDetails = new ArrayList<String>();
	private boolean isFirsTimeLoading = false;
	private boolean IsLiveTabClicked = false;
	private boolean isDataFromCache = false;
	private boolean isLiveApiCalled = false;
	private int ablbumViewClickCount = 0;
	private boolean throughCache = false;
	/**
	 * Orders cameras by the natural ordering of DeviceSeq. compareTo is called on the first
	 * argument's DeviceSeq, so that value must not be null.
	 */
	public Comparator<CameraElementEntity> DeviceComparator = new Comparator<CameraElementEntity>() {
		@Override
		public int compare(CameraElementEntity s1, CameraElementEntity s2) {
			return s1.DeviceSeq.compareTo(s2.DeviceSeq);
		}
	};

	/**
	 * Despite its name, this sorts history entries by DeviceSeq, the same key DeviceComparator
	 * uses for cameras, so both lists come out in the same device order. String.compareTo makes
	 * the order lexicographic: "10" sorts before "9". Collections.sort is stable, so entries with
	 * equal DeviceSeq keep their earlier relative order. A null DeviceSeq on the first argument
	 * throws a NullPointerException.
	 */
	public Comparator<ViewHistoryElementList> NameComparator = new Comparator<ViewHistoryElementList>() {
		@Override
		public int compare(ViewHistoryElementList s1, ViewHistoryElementList s2) {
			return s1.DeviceSeq.compareTo(s2.DeviceSeq);
		}
	};
    /**
     * Turns on delete mode. Only the first attached child of the RecyclerView is changed, which is
     * the topmost row currently laid out and not necessarily adapter position 0. The list must
     * have at least one child attached when this runs, or getChildAt(0) returns null.
     */
    public View.OnClickListener mOnDeleteClickListener_button = new View.OnClickListener() {
        @Override
        public void onClick(View mView) {
            // Set before the buttons change, so code reading this flag sees delete mode as soon as
            // Ok and Cancel appear.
            deletebuttonClicked = true;
            recyclerView.getChildAt(0).findViewById(R.id.btnOk).setVisibility(View.VISIBLE);
            recyclerView.getChildAt(0).findViewById(R.id.btnCancel).setVisibility(View.VISIBLE);
            // The delete button is hidden while Ok and Cancel are visible, so it cannot be pressed
            // twice.
            recyclerView.getChildAt(0).findViewById(R.id.btnDeleteClip).setVisibility(View.GONE);
            playButtonVisibility(0, 8);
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
                        // called once, guarded by isLiveApiCalled, which case 0 and a failed or
                        // refused fetch clear.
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
                        getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE).edit().putBoolean("autosignOAuth", false).apply();

                        if (mFactory != null)
                            mFactory.setInstance(null);

                        clearFlags();

                        Intent in = new Intent();
                        in.setClass(mContext, LoginActivity.class);
                        // CLEAR_TASK with finish() removes this screen, so Back from login cannot
                        // return to a signed-out session.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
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

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Delete and selection state is reset on every resume, so a half-finished delete never
			// carries over.
			deletebuttonClicked = false;
			thumbnailSelected = false;
			isDeleteClipApiExecuting = false;
			mFactory = FactoryClass.getInstance();
			FactoryClass.videoPlay = false;
			recyclerView.setVisibility(View.VISIBLE);
			if (HomeViewActivity.HomeviewMode == 0) {
				// The thumbnail byte map is reloaded from cache only when it is null or empty, so
				// entries already in memory are kept.
				if (mThumbnailArray == null || mThumbnailArray.isEmpty()) {
					mThumbnailArray = getCachedMap();
				}
				IsLiveTabClicked = true;
				// The camera list is replaced from cache before cached thumbnails are merged in
				// with isLive true.
				mCameraElmtListSelectCached.cameraList = loadCameraListFromCache();
				mliveThumbnails = getCachedStreamingCameraThumbnails();
				mCameraElmtListSelectCached = setThumbnails(mCameraElmtListSelectCached, mliveThumbnails, true);
				animateToLeft();
				// Message 8 runs when cached cameras exist and message 3 otherwise. throughCache
				// records which path was taken.
				if (mCameraElmtListSelectCached != null && mCameraElmtListSelectCached.cameraList.size() != 0) {
					throughCache = true;
					mMessage.sendEmptyMessage(8);
				} else {
					throughCache = false;
					mMessage.sendEmptyMessage(3);
				}
			} else {
				IsLiveTabClicked = false;
			}
		} catch (Exception e) {
			// Any exception while restoring from cache takes the same message 3 path as an empty
			// camera list.
			mMessage.sendEmptyMessage(3);
		}
	}
	/**
	 * Spinner hiding and control re-enabling happen only in live mode. The toast shows in either
	 * mode.
	 */
	private void showNoCameraMessage()
	{
		if(HomeViewActivity.HomeviewMode == 0){
			mrvSpinnerLayout.setVisibility(View.GONE);
			enableControls();
		}
		Toast.makeText(getApplicationContext(),
				this.getResources().getString(R.string.nocameraavailable),
				Toast.LENGTH_LONG).show();
	}
	/**
	 * For each camera, applies only the first thumbnail whose DeviceSeq is equal, then breaks.
	 * With isLive, ExistingThumbnailUrl takes the new ImageUrl; otherwise it keeps the camera's
	 * previous ThumbnailUrl. Either way ThumbnailUrl becomes the new ImageUrl. Example:
	 * ThumbnailUrl "a" and ImageUrl "b" give Existing "b" when live, but Existing "a" otherwise,
	 * with ThumbnailUrl "b" in both cases. If either argument is null, the list comes back
	 * unchanged. The same object is mutated and returned.
	 */
	private CameraEntityList setThumbnails(CameraEntityList mcameraElmtList,
			List<ThumbnailEntity> liveThumb, boolean isLive) {
		if (mcameraElmtList != null && liveThumb != null) {
			int CamListSize = mcameraElmtList.cameraList.size();
			for (int i = 0; i < CamListSize; i++) {
				int ThumbSize = liveThumb.size();
				for (int j = 0; j < ThumbSize; j++) {
					if (mcameraElmtList.cameraList.get(i).DeviceSeq
							.equals(liveThumb.get(j).DeviceSeq)) {
						if (isLive == true)
							mcameraElmtList.cameraList.get(i).ExistingThumbnailUrl =  liveThumb.get(j).ImageUrl;
						else
							mcameraElmtList.cameraList.get(i).ExistingThumbnailUrl = mcameraElmtList.cameraList.get(i).ThumbnailUrl;
	
						mcameraElmtList.cameraList.get(i).ThumbnailUrl = liveThumb.get(j).ImageUrl;
	
						break;
					}
	
				}
			}
		}
		return mcameraElmtList;
	}
	private void cacheThumbnails(List<ThumbnailEntity> thumbnails) {
		String json = null;
		Gson gson = null;
		try {
			if (thumbnails != null) {
				gson = new Gson();
				json = gson.toJson(thumbnails);
			}

			// A null list is still passed on, with json left null.
			FactoryClass.cacheCameraDetails(this, "thumbnails", json);
		} catch (Exception ex) {
			// Serialisation or cache failures are reported through message 99 instead of being
			// thrown.
			mMessage.sendEmptyMessage(99);
		}

	}

	private List<ThumbnailEntity> getCachedStreamingCameraThumbnails() {
		return FactoryClass.getCachedCameraDetails(this);
	}

	private void initActivity() {
		try {
			mliMainTab = (LinearLayout) findViewById(R.id.rlTabsMain);
			rlBottomTab = (RelativeLayout) findViewById(R.id.rlTabs);
			mrlTab1 = (RelativeLayout) findViewById(R.id.rltabImg1);
			mrlTab2 = (RelativeLayout) findViewById(R.id.rltabImg2);
			mrlTab3 = (RelativeLayout) findViewById(R.id.rltabImg3);
			mrlTab4 = (RelativeLayout) findViewById(R.id.rltabImg4);
			mrlTab5 = (RelativeLayout) findViewById(R.id.rltabImg5);
			rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
			mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
			imgTabCamera = (ImageView) findViewById(R.id.imgCameraTab);
			imgTabDate = (ImageView) findViewById(R.id.imgDateTab);
			imgTabAlert = (ImageView) findViewById(R.id.imgAlertTab);
			imgTabVideo = (ImageView) findViewById(R.id.imgVideoTab);
			imgTabPhoto = (ImageView) findViewById(R.id.imgPhotoTab);
			txt_Live_View = (TextView) findViewById(R.id.text_at_home);
			txt_Album_View = (TextView) findViewById(R.id.text_away);
			tvCamera = (TextView) findViewById(R.id.tvCameraTab);
			tvDate = (TextView) findViewById(R.id.tvDateTab);
			tvAlert = (TextView) findViewById(R.id.tvAlertTab);
			tvPhoto = (TextView) findViewById(R.id.tvPhotoTab);
			tvVideo = (TextView) findViewById(R.id.tvVideoTab);
			recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					this);
			// Vertical linear layout, so history and camera rows stack top to bottom.
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			// The camera tab starts highlighted as the default selection.
			imgTabCamera.setImageResource(R.drawable.cameratab1);
			tvCamera.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.blue_group_header));
			layout_right = (FrameLayout) findViewById(R.id.layout_right);
			layout_left = (FrameLayout) findViewById(R.id.layout_left);
			// While dragging, tabs 1 to 3, the back button and the live button stop taking clicks.
			// They take clicks again at idle. Settling leaves them as they are, and tabs 4, 5 and
			// the album button are never changed here.
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView,
						int newState) {

					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						mrlTab1.setClickable(true);
						mrlTab2.setClickable(true);
						mrlTab3.setClickable(true);
						rlBackToHome.setClickable(true);
						layout_left.setClickable(true);
					}
					if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						mrlTab1.setClickable(false);
						mrlTab2.setClickable(false);
						mrlTab3.setClickable(false);
						rlBackToHome.setClickable(false);
						layout_left.setClickable(false);
					}
				}
			});
			rlBackToHome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The mode is reset to live before the parent switches screens. The casts need
					// this activity to be hosted in MainController.
					MainController.isBackbuttonClick = true;
					HomeViewActivity.HomeviewMode = 0;
					((MainController) getParent()).disableSelection(1);
					((MainController) getParent()).closeMenuAndStartIntent(
							HomeActivity.class.toString(), false);
				}
			});
			layout_left.setOnClickListener(new View.OnClickListener() { //live button

				@Override
				public void onClick(View v) {
					try {
						IsLiveTabClicked = true;
						ablbumViewClickCount =0;
						// With no cameras, this only animates and hides the bottom tabs, and no
						// fetch starts.
						if (mCameraElmtListSelectCached.cameraList.size() == 0) {
							animateToLeft();
							rlBottomTab.setVisibility(View.GONE);
						}
						else{
							rlBottomTab.setVisibility(View.GONE);
							mrvSpinnerLayout.setVisibility(View.VISIBLE);
							mlistbyteArray.clear();
							thumbnailDetails.clear();
							HomeViewActivity.HomeviewMode = 0;
							animateToLeft();
							disableControls();
							mListLoadingFlag = 0;
							if (mCameraElmtListSelectCached != null) {

								mMessage.sendEmptyMessage(5);
							}
							// The flag lets only one camera details request start while it stays
							// set.
							if (isLiveApiCalled == false) {
								isLiveApiCalled = true;
								getCameraDetails();
							}
						}
					} catch (Exception ex) {
						// logs the exception
						FactoryClass.getInstance()
								.logExceptioninCrashlytics(mContext, ex);
					}
				}
			});
			layout_right.setOnClickListener(new View.OnClickListener() { // album button

				@Override
				public void onClick(View v) {
					IsLiveTabClicked = false;
					isFirsTimeLoading = true;
					ablbumViewClickCount = ablbumViewClickCount + 1;
					// With subscription type 0, this goes straight to TabType 6 with no cache
					// lookup or history request.
					if(FactoryClass.CameraSubscriptionType == 0)
					{
						HomeViewActivity.HomeviewMode = 1;
						mListLoadingFlag = 0;
						TabType = 6;
						animateToRight();
						loadRecyclerView();
					}
					else
					{
						try {
							if (mCameraElmtListSelectCached.cameraList.size() == 0) {
								animateToRight();
								rlBottomTab.setVisibility(View.GONE);
							}
							else{
								// Runs only on the first album click since the last live click,
								// which resets the count to 0. Row content of the visible children
								// is hidden before the list itself.
								if(ablbumViewClickCount==1){
									int c = recyclerView.getChildCount();
									for(int i=0; i<c; ++i) {
										View view1 = recyclerView.getChildAt(i);
										View ll = view1.findViewById(R.id.linear_main);
										ll.setVisibility(View.GONE);
									}
									recyclerView.setVisibility(View.GONE);
								}

								rlBottomTab.setVisibility(View.VISIBLE);
								mrvSpinnerLayout.setVisibility(View.VISIBLE);
								// The list stays invisible unless cached history is found just
								// below.
								recyclerView.setVisibility(View.INVISIBLE);
								mlistbyteArray.clear();
								thumbnailDetails.clear();
								HomeViewActivity.HomeviewMode = 1;
								TabType = 1;
								mListLoadingFlag = 1;
								SetTabDefault();
								animateToRight();
								disableControls();
								// Cached history is shown at once through message 1.
								// ShowHistoryList starts only if no history request has been
								// flagged yet.
								mListViewHistory = loadHistoryListoryFromCache();
								if (mListViewHistory != null
										&& mListViewHistory.size() > 0) {
									recyclerView.setVisibility(View.VISIBLE);
									mMessage.sendEmptyMessage(1);
									mrvSpinnerLayout.setVisibility(View.GONE);
								}
								if (isHistoryApiCalled == false) {
									isHistoryApiCalled = true;
									ShowHistoryList();
								}
							}
						} catch (Exception ex) {
							FactoryClass.getInstance()
									.logExceptioninCrashlytics(mContext, ex);
						}
					}
				}
			});

			mrlTab1.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					try {
							mrvSpinnerLayout.setVisibility(View.VISIBLE);
							mlistbyteArray.clear();
							thumbnailDetails.clear();
							HomeViewActivity.HomeviewMode = 1;
						    // Clears the AQuery bitmap memory cache so thumbnails for this tab are
						    // fetched again.
						    BitmapAjaxCallback.clearCache();
							TabType = 1;
							SetTabDefault();
							disableControls();
							mListLoadingFlag = 0;
							// Tabs 1 to 3 start the history request before reading the cache. Tabs
							// 4 and 5 rebuild the list first and start the request last.
							if (isHistoryApiCalled == false) {
								isHistoryApiCalled = true;
								ShowHistoryList();
							}
							mListViewHistory = loadHistoryListoryFromCache();
							if (mListViewHistory != null
									&& mListViewHistory.size() > 0) {
								// Tab 1 leaves isDataFromCache false even when cached history is
								// shown. Tabs 2 and 3 set it true in that case.
								isDataFromCache = false;
								mMessage.sendEmptyMessage(1);
								mrvSpinnerLayout.setVisibility(View.GONE);
							} else {
								isDataFromCache = false;
							}
					} catch (Exception ex) {
						FactoryClass.getInstance()
								.logExceptioninCrashlytics(mContext, ex);
					}
				}
			});
			mrlTab2.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					try {
							mrvSpinnerLayout.setVisibility(View.VISIBLE);
							mlistbyteArray.clear();
							thumbnailDetails.clear();
							HomeViewActivity.HomeviewMode = 1;
							TabType = 2;
							SetTabDefault();
							disableControls();
							mListLoadingFlag = 0;
							if (isHistoryApiCalled == false) {
								isHistoryApiCalled = true;
								ShowHistoryList();
							}

							mListViewHistory = loadHistoryListoryFromCache();
							if (mListViewHistory != null
									&& mListViewHistory.size() > 0) {
								isDataFromCache = true;
								mMessage.sendEmptyMessage(1);
								mrvSpinnerLayout.setVisibility(View.GONE);
							} else {
								isDataFromCache = false;
							}
					} catch (Exception ex) {
						FactoryClass.getInstance()
								.logExceptioninCrashlytics(mContext, ex);
					}
				}
			});
			mrlTab3.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					try {
							mrvSpinnerLayout.setVisibility(View.VISIBLE);
							mlistbyteArray.clear();
							thumbnailDetails.clear();
							HomeViewActivity.HomeviewMode = 1;
							TabType = 3;
						    BitmapAjaxCallback.clearCache();
							SetTabDefault();
							disableControls();
							mListLoadingFlag = 0;

							if (isHistoryApiCalled == false) {
								isHistoryApiCalled = true;
								ShowHistoryList();
							}

							mListViewHistory = loadHistoryListoryFromCache();
							if (mListViewHistory != null
									&& mListViewHistory.size() > 0) {
								isDataFromCache = true;
								mMessage.sendEmptyMessage(1);
								mrvSpinnerLayout.setVisibility(View.GONE);
							} else {
								isDataFromCache = false;
							}
					} catch (Exception ex) {
						FactoryClass.getInstance()
								.logExceptioninCrashlytics(mContext, ex);
					}
				}
			});
			mrlTab4.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					try {
						mrvSpinnerLayout.setVisibility(View.VISIBLE);
						mlistbyteArray.clear();
						thumbnailDetails.clear();
						HomeViewActivity.HomeviewMode = 1;
						TabType = 4;

						loadRecyclerView();
						SetTabDefault();
						disableControls();
						mListLoadingFlag = 0;
						mListViewHistory = loadHistoryListoryFromCache();
						if (mListViewHistory != null
								&& mListViewHistory.size() > 0) {
							mMessage.sendEmptyMessage(1);
							mrvSpinnerLayout.setVisibility(View.GONE);
						}
						if (isHistoryApiCalled == false) {
							isHistoryApiCalled = true;
							ShowHistoryList();
						}
					} catch (Exception ex) {
						FactoryClass.getInstance()
								.logExceptioninCrashlytics(mContext, ex);
					}
				}
			});
			mrlTab5.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					try {
						mrvSpinnerLayout.setVisibility(View.VISIBLE);
						mlistbyteArray.clear();
						thumbnailDetails.clear();
						HomeViewActivity.HomeviewMode = 1;
						TabType = 5;
						loadRecyclerView();
						SetTabDefault();
						disableControls();
						mListLoadingFlag = 0;
						mListViewHistory = loadHistoryListoryFromCache();
						if (mListViewHistory != null
								&& mListViewHistory.size() > 0) {
							mMessage.sendEmptyMessage(1);
							mrvSpinnerLayout.setVisibility(View.GONE);
						}
						if (isHistoryApiCalled == false) {
							isHistoryApiCalled = true;
							ShowHistoryList();
						}
					} catch (Exception ex) {
						FactoryClass.getInstance()
								.logExceptioninCrashlytics(mContext, ex);
					}
				}
			});
		} catch (Exception ex) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ex);
		}
	}

    /**
     * Subscription type 0 only switches mode and tab and reloads the list. Otherwise, an empty
     * cached camera list hides the bottom tab and fetches nothing. Any exception in that branch is
     * logged and swallowed.
     */
    private void onAlbumViewClick() {
        if (FactoryClass.CameraSubscriptionType == 0) {
            HomeviewMode = 1;
            mListLoadingFlag = 0;

            TabType = 6;
            animateToRight();
            loadRecyclerView();
        } else {
            try {
                if ((mCameraElmtListSelectCached.cameraList.size() == 0)) {
                    animateToRight();
                    rlBottomTab.setVisibility(View.GONE);
                } else {
                    rlBottomTab.setVisibility(View.VISIBLE);
                    mrvSpinnerLayout.setVisibility(View.VISIBLE);

                    // Drops cached image bytes and thumbnail details before the list is reloaded.
                    mlistbyteArray.clear();
                    thumbnailDetails.clear();
                    HomeviewMode = 1;
                    TabType = 1;
                    mListLoadingFlag = 1;
                    loadRecyclerView();
                    SetTabDefault();
                    animateToRight();
                    disableControls();

                    // The fetch starts last, after the controls are disabled. Its completion
                    // arrives later as message 7 on mMessage.
                    ShowHistoryList();

                }

            } catch (Exception ex) {
                FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ex);

            }
        }
    }
    /**
     * The parent must be a MainController, or the cast throws. Without a network only message 150
     * is sent and no thread starts.
     */
    private void ShowHistoryList() {
        if (((MainController) getParent()).isNetworkAvailable()) {

            // A fresh list is made on the calling thread before the worker starts. The handler for
            // message 7 reads whatever the worker appended.
            mTempListViewHistory = new ArrayList<ViewHistoryElementList>();

            new Thread() {
                @Override
                public void run() {
                    try {
                        FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;

                        ViewHistoryList result = mFactory.getViewHistoryList(true, maxSubscription);
                        if (result != null) {
                            // A 401 sends message 100 and appends nothing. Message 7 still
                            // follows.
                            if (result.ErrorCode == 401) {
                                mTempListViewHistory = null;
                                mMessage.sendEmptyMessage(100);
                            } else {
                                if (result.mViewHistoryList.size() > 0) {
                                    for (int i = 0; i < result.mViewHistoryList.size(); i++) {
                                        mTempListViewHistory.add(result.mViewHistoryList.get(i));

                                    }
                                }
                            }
                        } else {
                            mTempListViewHistory = null;
                        }
                    } catch (Exception ex) {
                        isHistoryApiCalled = false;
                        mTempListViewHistory = null;
                    }
                    // Sent in every case: success, 401, null result and exception. Failures leave
                    // mTempListViewHistory null, so the handler takes the failure path.
                    mMessage.sendEmptyMessage(7);
                }
            }.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }
    /**
     * Removes from mLiveForNoMedias every live camera that appears in mListViewHistory, leaving
     * only live cameras with no history. count tracks the position within the current camera's
     * run. It reaches 9 after eight entries of one camera, and a change of camera resets it to 2.
     * Example: history [A, A, B] with mLiveForNoMedias [A, B, C] leaves [C].
     */
    public void selectMaximumRecords() {
        try {
            int count = 1;
            int i = 0;
            for (i = 0; i < mListViewHistory.size(); i++) {
                if (mLiveCamreaDetails.contains(mListViewHistory.get(i).DeviceSeq)) {
                    if (count <= 8) {
                        if (i > 0) {
                            if (!(mListViewHistory.get(i - 1).DeviceSeq.equals(mListViewHistory.get(i).DeviceSeq))) {
                                mLiveForNoMedias.remove(mListViewHistory.get(i).DeviceSeq);
                                count = 2;
                            } else {
                                mLiveForNoMedias.remove(mListViewHistory.get(i).DeviceSeq);
                                count = count + 1;
                            }

                        } else {
                            mLiveForNoMedias.remove(mListViewHistory.get(i).DeviceSeq);
                            count = count + 1;
                        }
                    } else {
                        // Reaching this branch needs count above 8, so at least one earlier entry
                        // exists and i - 1 is in range.
                        if (!(mListViewHistory.get(i - 1).DeviceSeq.equals(mListViewHistory.get(i).DeviceSeq))) {
                            mLiveForNoMedias.remove(mListViewHistory.get(i).DeviceSeq);
                            count = 2;
                        }

                    }
                }
            }
        } catch (Exception ex) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ex);

        }
    }


    /**
     * Gives each live camera without history one placeholder entry. It then sorts by DeviceSeq so
     * each camera's entries are contiguous, which the grouping loop below depends on because it
     * compares every entry with the one before it.
     */
    public void reOrderHistoryVideo() {
        try {
            ViewHistoryElementList objHistoryList = new ViewHistoryElementList();
            if (mLiveForNoMedias.size() > 0) {
                int count = mCameraElmtListSelectCached.cameraList.size();
                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < mLiveForNoMedias.size(); j++) {
                        if (mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq.equals(mLiveForNoMedias.get(j))) {
                            ViewHistoryElementList historyList1 = new ViewHistoryElementList();
                            historyList1.DevicePosition = (mCameraElmtListSelectCached.cameraList.get(i).DevicePosition);
                            historyList1.DeviceSeq = (mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq);
                            historyList1.FileName = (mCameraElmtListSelectCached.cameraList.get(i).FileName);
                            // "custom" marks a placeholder. loadAlarmDetails leaves out entries
                            // with this link.
                            historyList1.HttpVideoLink = "custom";

                            this.mListViewHistory.add(historyList1);
                            mLiveForNoMedias.remove(mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq);
                        }

                    }
                }
            }
            Collections.sort(mListViewHistory, NameComparator);

            objHistoryList = new ViewHistoryElementList();
            if (mListViewHistory_temp.size() > 0) {
                mListViewHistory_temp.clear();
            }
            // Only entries whose DeviceSeq is in this reloaded list are kept in
            // mListViewHistory_temp.
            mLiveCamreaDetails = loadCameraNameForsortinng();
            if (this.mListViewHistory.size() > 0) {
                for (int historyIndex1 = 0; historyIndex1 < this.mListViewHistory.size(); historyIndex1++) {

                    if (historyIndex1 == 0) {

                        if (mLiveCamreaDetails.contains(this.mListViewHistory.get(historyIndex1).DeviceSeq)) {
                            mListViewHistory_temp.add(this.mListViewHistory.get(historyIndex1));

                        }

                    } else if (this.mListViewHistory.get(historyIndex1).DeviceSeq.equals(this.mListViewHistory.get(historyIndex1 - 1).DeviceSeq)
                            && !this.mListViewHistory.get(historyIndex1).DevicePosition.equals("x")) {

                        // A continuation of the same camera's run, as long as its DevicePosition
                        // is not "x".
                        if (mLiveCamreaDetails.contains(this.mListViewHistory.get(historyIndex1).DeviceSeq)) {
                            mListViewHistory_temp.add(this.mListViewHistory.get(historyIndex1));

                        }

                    } else {

                        // pad the previous camera's group to a full row of four
                        if (!this.mListViewHistory.get(historyIndex1 - 1).DevicePosition.equals("x")) {

                            // Example: with 5 entries (5 % 4 == 1), three blanks make 8, so the
                            // next camera starts a new row. All blanks are the one empty instance
                            // made above. Nothing is padded when the previous entry's
                            // DevicePosition is "x".
                            if (mListViewHistory_temp.size() % 4 == 1) {

                                mListViewHistory_temp.add(objHistoryList);
                                mListViewHistory_temp.add(objHistoryList);
                                mListViewHistory_temp.add(objHistoryList);
                            } else if (mListViewHistory_temp.size() % 4 == 2) {

                                mListViewHistory_temp.add(objHistoryList);
                                mListViewHistory_temp.add(objHistoryList);

                            } else if (mListViewHistory_temp.size() % 4 == 3) {

                                mListViewHistory_temp.add(objHistoryList);
                            }
                        }

                        mListViewHistory_temp.add(this.mListViewHistory.get(historyIndex1));

                        mListViewHistory_tempCopy.clear();

                    }

                }
            }
        } catch (Exception ex) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ex);
        }

    }

    /**
     * Rebuilds mListViewHistory_alarms from live-camera entries with AlarmNo >= 0, DeviceSeq not
     * "7007", and not a "custom" placeholder. The groups come in a fixed order: motion, glass
     * break, baby cry, smoke, car, gunshot, aggression. Each group is sorted by camera and padded
     * to a multiple of four.
     */
    private void loadAlarmDetails() {
        try {
            mListMotionAlertAlarm = new ArrayList<ViewHistoryElementList>();
            mListGlassBreakAlarm = new ArrayList<ViewHistoryElementList>();
            mListBabyCryAlarm = new ArrayList<ViewHistoryElementList>();
            mListSmokeAlarm = new ArrayList<ViewHistoryElementList>();
            mListCarAlarm = new ArrayList<ViewHistoryElementList>();
            mListGunShotAlarm = new ArrayList<ViewHistoryElementList>();
            mListAggression = new ArrayList<ViewHistoryElementList>();
            mListMotionAlertAlarm.clear();
            mListGlassBreakAlarm.clear();
            mListBabyCryAlarm.clear();
            mListSmokeAlarm.clear();
            mListCarAlarm.clear();
            mListGunShotAlarm.clear();
            mListAggression.clear();
            ViewHistoryElementList objList = new ViewHistoryElementList();
            if (mListViewHistory_alarms.size() > 0)
                mListViewHistory_alarms.clear();
            for (int i = 0; i < mListViewHistory.size(); i++) {
                // The "custom" test sits inside the first if, so both conditions must hold for an
                // entry to be added.
                if (mLiveCamreaDetails.contains(mListViewHistory.get(i).DeviceSeq) && mListViewHistory.get(i).AlarmNo >= 0 && !mListViewHistory.get(i).DeviceSeq.equals("7007"))

                    if(!mListViewHistory.get(i).HttpVideoLink.equals("custom"))
                        mListViewHistory_alarms.add(mListViewHistory.get(i));

            }


            // newest alarms first
            Collections.sort(mListViewHistory_alarms, new Comparator<ViewHistoryElementList>() {
                @Override
                public int compare(ViewHistoryElementList mDate, ViewHistoryElementList mDate1) {
                    long result = 0;

                    // Subtracts in reverse order so later timestamps sort first.
                    result = FactoryClass.extractTimeStamp(mDate1.ImageDate) - FactoryClass.extractTimeStamp(mDate.ImageDate);
                    return result > 0 ? 1 : (result < 0 ? -1 : 0);

                }
            });

            for (int i = 0; i < mListViewHistory_alarms.size(); i++) {
                // Entries whose DevicePosition is "x" go into no group.
                if (mListViewHistory_alarms != null && !mListViewHistory_alarms.get(i).DevicePosition.equals("x")) {
                    // An audio alarm whose AlarmType matches none of these codes joins no group
                    // and is dropped from the result. A non-audio alarm counts as motion with
                    // AlertType 0.
                    if (mListViewHistory_alarms.get(i).IsAudioAlarmType) {
                        if (mListViewHistory_alarms.get(i).AlarmType.equals("AC")) {
                            mListViewHistory_alarms.get(i).AlertType = 5;
                            mListCarAlarm.add(mListViewHistory_alarms.get(i));
                        } else if (mListViewHistory_alarms.get(i).AlarmType.equals("AG")) {
                            mListViewHistory_alarms.get(i).AlertType = 7;
                            mListAggression.add(mListViewHistory_alarms.get(i));
                        } else if (mListViewHistory_alarms.get(i).AlarmType.trim().equals("BY")) {
                            mListViewHistory_alarms.get(i).AlertType = 3;
                            mListBabyCryAlarm.add(mListViewHistory_alarms.get(i));
                        } else if (mListViewHistory_alarms.get(i).AlarmType.equals("GL")) {
                            mListViewHistory_alarms.get(i).AlertType = 1;
                            mListGlassBreakAlarm.add(mListViewHistory_alarms.get(i));
                        } else if (mListViewHistory_alarms.get(i).AlarmType.trim().equals("GO")) {
                            mListViewHistory_alarms.get(i).AlertType = 6;
                            mListGunShotAlarm.add(mListViewHistory_alarms.get(i));
                        } else if (mListViewHistory_alarms.get(i).AlarmType.equals("SM")) {
                            mListViewHistory_alarms.get(i).AlertType = 4;
                            mListSmokeAlarm.add(mListViewHistory_alarms.get(i));
                        }
                    } else {
                        mListViewHistory_alarms.get(i).AlertType = 0;
                        mListMotionAlertAlarm.add(mListViewHistory_alarms.get(i));
                    }
                }
            }

            // Each group was already ordered newest first. Because this sort is stable, that order
            // survives within each camera.
            Collections.sort(mListCarAlarm, NameComparator);

            Collections.sort(mListAggression, NameComparator);

            Collections.sort(mListBabyCryAlarm, NameComparator);

            Collections.sort(mListGlassBreakAlarm, NameComparator);

            Collections.sort(mListGunShotAlarm, NameComparator);

            Collections.sort(mListSmokeAlarm, NameComparator);

            Collections.sort(mListMotionAlertAlarm, NameComparator);
            // An empty group gets one entry with HttpVideoLink "no media", so the group still
            // appears in the result.
            if (mListCarAlarm.size() == 0) {
                objList.HttpVideoLink = "no media";
                objList.RecordedImageNo = 0;
                mListCarAlarm.add(objList);
            }
            if (mListAggression.size() == 0) {
                objList.HttpVideoLink = "no media";
                objList.RecordedImageNo = 1;
                mListAggression.add(objList);
            }
            if (mListBabyCryAlarm.size() == 0) {
                objList.HttpVideoLink = "no media";
                objList.RecordedImageNo = 7;
                mListBabyCryAlarm.add(objList);
            }
            if (mListGlassBreakAlarm.size() == 0) {
                objList.HttpVideoLink = "no media";
                objList.RecordedImageNo = 15;
                mListGlassBreakAlarm.add(objList);
            }
            if (mListGunShotAlarm.size() == 0) {
                objList.HttpVideoLink = "no media";
                objList.RecordedImageNo = 30;
                mListGunShotAlarm.add(objList);
            }
            if (mListSmokeAlarm.size() == 0) {
                objList.HttpVideoLink = "no media";
                objList.RecordedImageNo = 15;
                mListSmokeAlarm.add(objList);
            }
            if (mListMotionAlertAlarm.size() == 0) {
                objList.HttpVideoLink = "no media";
                objList.RecordedImageNo = 30;
                mListMotionAlertAlarm.add(objList);
            }

            // pad each alarm group to a full row of four
            objList = new ViewHistoryElementList();
            // The padding uses a new empty instance, so blanks carry no "no media" link. Example:
            // 6 entries (6 % 4 == 2) get two blanks, making 8. A group holding only its "no media"
            // entry grows to 4.
            if (mListCarAlarm.size() % 4 == 1) {
                mListCarAlarm.add(objList);
                mListCarAlarm.add(objList);
                mListCarAlarm.add(objList);
            } else if (mListCarAlarm.size() % 4 == 2) {
                mListCarAlarm.add(objList);
                mListCarAlarm.add(objList);
            } else if (mListCarAlarm.size() % 4 == 3) {
                mListCarAlarm.add(objList);
            }
            if (mListAggression.size() % 4 == 1) {
                mListAggression.add(objList);
                mListAggression.add(objList);
                mListAggression.add(objList);
            } else if (mListAggression.size() % 4 == 2) {
                mListAggression.add(objList);
                mListAggression.add(objList);
            } else if (mListAggression.size() % 4 == 3) {
                mListAggression.add(objList);
            }
            if (mListBabyCryAlarm.size() % 4 == 1) {
                mListBabyCryAlarm.add(objList);
                mListBabyCryAlarm.add(objList);
                mListBabyCryAlarm.add(objList);
            } else if (mListBabyCryAlarm.size() % 4 == 2) {
                mListBabyCryAlarm.add(objList);
                mListBabyCryAlarm.add(objList);
            } else if (mListBabyCryAlarm.size() % 4 == 3) {
                mListBabyCryAlarm.add(objList);
            }
            if (mListGlassBreakAlarm.size() % 4 == 1) {
                mListGlassBreakAlarm.add(objList);
                mListGlassBreakAlarm.add(objList);
                mListGlassBreakAlarm.add(objList);
            } else if (mListGlassBreakAlarm.size() % 4 == 2) {
                mListGlassBreakAlarm.add(objList);
                mListGlassBreakAlarm.add(objList);
            } else if (mListGlassBreakAlarm.size() % 4 == 3) {
                mListGlassBreakAlarm.add(objList);
            }
            if (mListGunShotAlarm.size() % 4 == 1) {
                mListGunShotAlarm.add(objList);
                mListGunShotAlarm.add(objList);
                mListGunShotAlarm.add(objList);
            } else if (mListGunShotAlarm.size() % 4 == 2) {
                mListGunShotAlarm.add(objList);
                mListGunShotAlarm.add(objList);
            } else if (mListGunShotAlarm.size() % 4 == 3) {
                mListGunShotAlarm.add(objList);
            }
            if (mListSmokeAlarm.size() % 4 == 1) {
                mListSmokeAlarm.add(objList);
                mListSmokeAlarm.add(objList);
                mListSmokeAlarm.add(objList);
            } else if (mListSmokeAlarm.size() % 4 == 2) {
                mListSmokeAlarm.add(objList);
                mListSmokeAlarm.add(objList);
            } else if (mListSmokeAlarm.size() % 4 == 3) {
                mListSmokeAlarm.add(objList);
            }
            if (mListMotionAlertAlarm.size() % 4 == 1) {
                mListMotionAlertAlarm.add(objList);
                mListMotionAlertAlarm.add(objList);
                mListMotionAlertAlarm.add(objList);
            } else if (mListMotionAlertAlarm.size() % 4 == 2) {
                mListMotionAlertAlarm.add(objList);
                mListMotionAlertAlarm.add(objList);
            } else if (mListMotionAlertAlarm.size() % 4 == 3) {
                mListMotionAlertAlarm.add(objList);
            }
            // The time-sorted list is replaced by the concatenated groups, so the final order is
            // by group, then camera, then time.
            if (mListViewHistory_alarms.size() > 0) {
                mListViewHistory_alarms.clear();
            }
            for (int i = 0; i < mListMotionAlertAlarm.size(); i++) {
                mListViewHistory_alarms.add(mListMotionAlertAlarm.get(i));
            }
            for (int i = 0; i < mListGlassBreakAlarm.size(); i++) {
                mListViewHistory_alarms.add(mListGlassBreakAlarm.get(i));
            }
            for (int i = 0; i < mListBabyCryAlarm.size(); i++) {
                mListViewHistory_alarms.add(mListBabyCryAlarm.get(i));
            }
            for (int i = 0; i < mListSmokeAlarm.size(); i++) {
                mListViewHistory_alarms.add(mListSmokeAlarm.get(i));
            }

            for (int i = 0; i < mListCarAlarm.size(); i++) {
                mListViewHistory_alarms.add(mListCarAlarm.get(i));
            }
            for (int i = 0; i < mListGunShotAlarm.size(); i++) {
                mListViewHistory_alarms.add(mListGunShotAlarm.get(i));
            }

            for (int i = 0; i < mListAggression.size(); i++) {
                mListViewHistory_alarms.add(mListAggression.get(i));
            }
        } catch (Exception ex) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ex);

        }
    }

	/**
	 * Rebuilds mListViewHistory_datewise as five day buckets (today, yesterday, 2–6, 7–13 and 14+
	 * days ago), each padded to a multiple of four. mListViewHistory and mListViewHistory_datewise
	 * must be non-null beforehand.
	 */
	@SuppressLint("SimpleDateFormat")
	//LOAD HISTORICAL THUMBNAILS DATEWISE 1,2,7,15,30
	protected void loadHistoryByDate()
	{
		try{
			
			mListViewHistory_datewise_1 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_2 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_7 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_15 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_30 = new ArrayList<ViewHistoryElementList>();
			
			mListViewHistory_datewise_1.clear();
			mListViewHistory_datewise_2.clear();
			mListViewHistory_datewise_7.clear();
			mListViewHistory_datewise_15.clear();
			mListViewHistory_datewise_30.clear();
			
								
			ViewHistoryElementList _obj = new ViewHistoryElementList();			
			
			if(mListViewHistory_datewise.size()>0)
				mListViewHistory_datewise.clear();
			
			int i =0;
				
				// Keeps only non-"custom" records from cameras listed in mLiveCamreaDetails; a
				// null HttpVideoLink throws and ends the whole rebuild in the catch.
				for(i=0;i<mListViewHistory.size();i++)
				{
					
					if(!mListViewHistory.get(i).HttpVideoLink.equals("custom") &&
							mLiveCamreaDetails.contains(mListViewHistory.get(i).DeviceSeq))
					{
						mListViewHistory_datewise.add(mListViewHistory.get(i));	
					}
				}
				
				Collections.sort(mListViewHistory_datewise,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
							return Long.compare(FactoryClass.extractTimeStamp(emp2.ImageDate), FactoryClass.extractTimeStamp(emp1.ImageDate));
						
						}});
				
				
				for(i=0;i<mListViewHistory_datewise.size();i++)
				{	
					
					
					if(mListViewHistory_datewise!=null)
					{
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
						// Formatting and reparsing with a date-only pattern truncates now to local
						// midnight, so both sides of the day difference are midnights.
						Date d1 = sdf1.parse(sdf1.format(new Date()));
					
						// Records with DevicePosition "x" land in no bucket and are dropped.
						if(!mListViewHistory_datewise.get(i).DevicePosition.equals("x"))
						{
							
							Calendar c = Calendar.getInstance(); 
							c.setTime(getDate(mListViewHistory_datewise.get(i).ImageDate)); 
							String temp = c.get(Calendar.DATE)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR);//Calendar months are zero-based
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
							Date d2 = sdf.parse(temp);
							
							// imgDate holds today's day number and today holds the image's, so
							// difference is days since the image; an image taken three days ago
							// gives 3.
							long imgDate = d1.getTime()/(24 * 60 * 60 * 1000);
							long today = d2.getTime()/(24 * 60 * 60 * 1000);					
							
							long difference  = imgDate - today ;
						
							// 0 goes to _1, 1 to _2, 2–6 to _7, 7–13 to _15 and 14 or more to _30.
							// A negative difference (a future date) matches no branch and is
							// dropped.
							if(difference ==0)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 0;
								mListViewHistory_datewise_1.add(mListViewHistory_datewise.get(i));									
							}
							else if(difference==1)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 1;
								mListViewHistory_datewise_2.add(mListViewHistory_datewise.get(i));								
							}
							else if(difference < 7 && difference>1)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 7;
								mListViewHistory_datewise_7.add(mListViewHistory_datewise.get(i));
									
							}
							
							else if(difference > 6 && difference < 14)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 15;
								mListViewHistory_datewise_15.add(mListViewHistory_datewise.get(i));
									
							}
							
							else if(difference > 13)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 30;
								mListViewHistory_datewise_30.add(mListViewHistory_datewise.get(i));
								
							}
						}
					}
				}
				
				//Arrange By Device
				Collections.sort(mListViewHistory_datewise_1, NameComparator);
				Collections.sort(mListViewHistory_datewise_2, NameComparator);
				Collections.sort(mListViewHistory_datewise_7, NameComparator);
				Collections.sort(mListViewHistory_datewise_15, NameComparator);
				Collections.sort(mListViewHistory_datewise_30, NameComparator);
				
				//Arrange Recent First By ImageDate
				
				Collections.sort(mListViewHistory_datewise_7,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
						return Long.compare(FactoryClass.extractTimeStamp(emp2.ImageDate), FactoryClass.extractTimeStamp(emp1.ImageDate));
						}});
				
				Collections.sort(mListViewHistory_datewise_15,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
						return Long.compare(FactoryClass.extractTimeStamp(emp2.ImageDate), FactoryClass.extractTimeStamp(emp1.ImageDate));
						}});
				
				Collections.sort(mListViewHistory_datewise_30,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
						return Long.compare(FactoryClass.extractTimeStamp(emp2.ImageDate), FactoryClass.extractTimeStamp(emp1.ImageDate));
						}});
		
				
				
				// An empty bucket gets one "no media" entry whose RecordedImageNo (0, 1, 7, 15,
				// 30) marks which bucket it stands for, so every bucket shows at least one item.
				if(mListViewHistory_datewise_1.size()==0)
				{
					_obj.HttpVideoLink="no media";	
					_obj.RecordedImageNo = 0;
					mListViewHistory_datewise_1.add(_obj);
				}
				if(mListViewHistory_datewise_2.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";	
					_obj.RecordedImageNo = 1;
					mListViewHistory_datewise_2.add(_obj);
				}
				
				if(mListViewHistory_datewise_7.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";
					_obj.RecordedImageNo = 7;
					mListViewHistory_datewise_7.add(_obj);
				}
				
				if(mListViewHistory_datewise_15.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";	
					_obj.RecordedImageNo = 15;
					mListViewHistory_datewise_15.add(_obj);
				}
				
				if(mListViewHistory_datewise_30.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";
					_obj.RecordedImageNo = 30;
					mListViewHistory_datewise_30.add(_obj);
				}
				
				// pad each list to a multiple of four with empty entries
				ViewHistoryElementList _obj1 = new ViewHistoryElementList();
				// All padding slots are the same _obj1 instance, so a change to one shows in all.
				// A bucket of 5 gets 3 more to reach 8, and with the placeholders above every
				// bucket ends with at least 4.
				if(mListViewHistory_datewise_1.size()%4==1)
				{
					mListViewHistory_datewise_1.add(_obj1);
					mListViewHistory_datewise_1.add(_obj1);
					mListViewHistory_datewise_1.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_1.size()%4==2)
				{
					mListViewHistory_datewise_1.add(_obj1);
					mListViewHistory_datewise_1.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_1.size()%4==3)
				{
					mListViewHistory_datewise_1.add(_obj1);					
				}
	
				
				if(mListViewHistory_datewise_2.size()%4==1)
				{
					mListViewHistory_datewise_2.add(_obj1);
					mListViewHistory_datewise_2.add(_obj1);
					mListViewHistory_datewise_2.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_2.size()%4==2)
				{
					mListViewHistory_datewise_2.add(_obj1);
					mListViewHistory_datewise_2.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_2.size()%4==3)
				{
					mListViewHistory_datewise_2.add(_obj1);					
				}

			
			
				if(mListViewHistory_datewise_7.size()%4==1)
				{
					mListViewHistory_datewise_7.add(_obj1);
					mListViewHistory_datewise_7.add(_obj1);
					mListViewHistory_datewise_7.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_7.size()%4==2)
				{
					mListViewHistory_datewise_7.add(_obj1);
					mListViewHistory_datewise_7.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_7.size()%4==3)
				{
					mListViewHistory_datewise_7.add(_obj1);					
				}
				

			
			
				if(mListViewHistory_datewise_15.size()%4==1)
				{
					mListViewHistory_datewise_15.add(_obj1);
					mListViewHistory_datewise_15.add(_obj1);
					mListViewHistory_datewise_15.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_15.size()%4==2)
				{	
					mListViewHistory_datewise_15.add(_obj1);
					mListViewHistory_datewise_15.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_15.size()%4==3)
				{
					mListViewHistory_datewise_15.add(_obj1);					
				}
				

			
			
				if(mListViewHistory_datewise_30.size()%4==1)
				{
					mListViewHistory_datewise_30.add(_obj1);
					mListViewHistory_datewise_30.add(_obj1);
					mListViewHistory_datewise_30.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_30.size()%4==2)
				{
					mListViewHistory_datewise_30.add(_obj1);
					mListViewHistory_datewise_30.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_30.size()%4==3)
				{
					mListViewHistory_datewise_30.add(_obj1);					
				}
				
				// The final order is today, yesterday, 7, 15, 30; consumers rely on this bucket
				// order.
				if(mListViewHistory_datewise.size()>0)
					mListViewHistory_datewise.clear();
				
				for(i=0;i<mListViewHistory_datewise_1.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_1.get(i));
				
				for(i=0;i<mListViewHistory_datewise_2.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_2.get(i));
				
				for(i=0;i<mListViewHistory_datewise_7.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_7.get(i));
				
				for(i=0;i<mListViewHistory_datewise_15.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_15.get(i));
				
				for(i=0;i<mListViewHistory_datewise_30.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_30.get(i));
				
			
		}catch(Exception ex)
		{
			// On failure the lists keep whatever was built so far.
			FactoryClass.getInstance()
					.logExceptioninCrashlytics(mContext, ex);
		}
	}
	
	
	//SELECT MAXIMUM RECORDS
	public List<ViewHistoryElementList> selectMaximumRecordsDatewise(List<ViewHistoryElementList> mHistoryTemp)
	{
		// Caps each run of consecutive records from the same device at MAX_RECORDS (8), so the
		// input must already be grouped by device. With 10 records in a row from one camera, the
		// first 8 are kept. Records from cameras not in mLiveCamreaDetails are skipped.
		List<ViewHistoryElementList> modifiedList = new LinkedList <ViewHistoryElementList>();
		
		int temp = 1;
		try{
			for(int i=0;i<mHistoryTemp.size();i++)
			{
				if(mLiveCamreaDetails.contains(mHistoryTemp.get(i).DeviceSeq))
				{
					if(temp<=MAX_RECORDS)  // limit of consecutive records per device not yet reached
					{
						if(i<=0)      //first is always added
						{
							modifiedList.add(mHistoryTemp.get(i));
							// Each kept record's device is removed from mLiveForNoMedias, leaving
							// there only live cameras with nothing kept.
							mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
							temp++;
						}
						else{
								
							if(mHistoryTemp.get(i-1).DeviceSeq.equals(mHistoryTemp.get(i).DeviceSeq)){
								modifiedList.add(mHistoryTemp.get(i));
								mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
								temp++;
							}
							else{
								modifiedList.add(mHistoryTemp.get(i));
								mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
								// A new device's first record has just been taken, so the count
								// restarts at 2, not 1.
								temp=2;
							}
						}
					}
					else
					{
						// This branch is reached only after MAX_RECORDS additions, so i is at
						// least 8 and i-1 is valid.
						if(mHistoryTemp.get(i-1).DeviceSeq.equals(mHistoryTemp.get(i).DeviceSeq)){
							// further records from the same device are skipped
						}
						else
						{
							modifiedList.add(mHistoryTemp.get(i));
							mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
							temp=2;
						}
						
					}
				}
			}
		}catch(Exception ex)
		{
			FactoryClass.getInstance()
					.logExceptioninCrashlytics(mContext, ex);
		}
		return modifiedList; 
	}
		
		//THREAD For LiveThumbnails
		private void loadLiveThumbnails() {
			// Requires the parent activity to be a MainController. Sends 150 without network, 100
			// on a 401 and 2 when finished or on any exception.
			if(((MainController)getParent()).isNetworkAvailable()){
			 Thread thbThread = new Thread(){
				public void run(){
				 try{
					 List<ThumbnailEntity> mTemlivethumbnails = new ArrayList<ThumbnailEntity>();
					
				  FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;
				  
				  if(mliveThumbnails==null)
					  mliveThumbnails = new ArrayList<ThumbnailEntity>();
				  	mliveThumbnails.clear();
				
					if((mLiveCamreaDetails!=null)
					 &&(mLiveCamreaDetails.size()>0)){
					   	int camerasCount = mLiveCamreaDetails.size();
					  	for(int i=0;i<camerasCount;i++){
					  		 ThumbnailEntity mTempThumbnail = mFactory.getCameraThumbnailsGSON(mLiveCamreaDetails.get(i));
					  		// Null results are added too, so index i here always matches
					  		// mLiveCamreaDetails and get(i) below is this same thumbnail.
					  		mTemlivethumbnails.add(mTempThumbnail);
					  		  if(mTempThumbnail!=null){
					  		   if(mTempThumbnail.ErrorCode==401){
					  			   mMessage.sendEmptyMessage(100);
					  		    // After breaking on 401 the loop exits normally, so 2 is still
					  		    // sent after 100.
					  		    break;
					  		   }
					  		   else{
					  		    mliveThumbnails.add(mTemlivethumbnails.get(i));
					   }
					  		  }
					  		}//for
					 }//if
					 
					 mMessage.sendEmptyMessage(2);
				 }
				  catch(Exception ex)
				  {
					  mMessage.sendEmptyMessage(2);
				  }
				 
				}//run
			 };
			 thbThread.start();
			}else{ mMessage.sendEmptyMessage(150); }
			  }

		
			
		private void startLiveStreamingForCameras(){
			new Thread(new Runnable() {
			public void run() {
			try{
			 
			 // Only cameras missing a stream name or server address get a new stream;
			 // mStreamEntity ends up holding the last response.
			 for (CameraElementEntity cam : mCameraElmtListSelect.cameraList) {
			   if(TextUtils.isEmpty(cam.StreamName)
			     || TextUtils.isEmpty(cam.StreamingServerAddress))
			   {
			    mStreamEntity = FactoryClass.getInstance()
			      .initiateCameraStream(cam.DeviceSeq);
			    
			    if(mStreamEntity!=null
			      &&!TextUtils.isEmpty(mStreamEntity.StreamName)
			      &&!TextUtils.isEmpty(mStreamEntity.StreamingServerAddress))
			     {
			     // Both values are copied only when both are present; otherwise the camera keeps
			     // its old ones.
			     cam.StreamName = mStreamEntity.StreamName;
			     cam.StreamingServerAddress = mStreamEntity.StreamingServerAddress;
			   }
			   }

			  }
			 
			 // 6 is sent only if every camera was handled; an exception is logged and sends
			 // nothing.
			 mMessage.sendEmptyMessage(6);
			}
			 catch (Exception e) {
			 FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			 }
			}
			}).start();
			}
		//THREAD TO GET CAMERA DETAILS
		private void getCameraDetails() 	{
			// Sends 150 without network, 98 when viewing is not permitted, 100 on 401, 99 on an
			// exception, otherwise 0.
			if(((MainController)getParent()).isNetworkAvailable()){
				if(FactoryClass.mIsPermittedToViewCameras) {
					new Thread() {
						@Override
						public void run()	{
							try{
								FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;
								mCameraElmtListSelect = mFactory.getCameraListGSON(FactoryClass.getWhichPropertySelected());
								if(mCameraElmtListSelect !=null)	{
										if(mCameraElmtListSelect.responseCode==401){
											mMessage.sendEmptyMessage(100);
										}
										else
										{
											// mTempLiveCamreaDetails is replaced by a new list of
											// the DeviceSeq values in camera list order, so the
											// list the screen may be reading is not changed here.
											List<String> deviceSeqs = new ArrayList<String>();
											int camerasCount = mCameraElmtListSelect.cameraList.size();
											for(int i=0;i<camerasCount;i++){
												deviceSeqs.add(mCameraElmtListSelect.cameraList.get(i).DeviceSeq);
											}
											mTempLiveCamreaDetails = deviceSeqs;
											mMessage.sendEmptyMessage(0);
										}
									
									}else{
										// A null camera list still sends 0 but leaves
										// mTempLiveCamreaDetails as it was.
										mMessage.sendEmptyMessage(0);
										}
												
							}catch (Exception e) {
								isLiveApiCalled = false;
								mMessage.sendEmptyMessage(99);
								}
							}
					}.start();
				}
				else {
					isLiveApiCalled = false;
					mMessage.sendEmptyMessage(98);		
				}
			}
			else {
				isLiveApiCalled = false;
				mMessage.sendEmptyMessage(150); 
			}
		}
		//END THREAD TO GET CAMERA DETAILS
		
		//THREAD TO LOAD SUBSCRIPTIONS
		private void loadSubscription(){
		 if(((MainController)getParent()).isNetworkAvailable()){
		  new Thread(){
		   public void run(){
		    try{
		    int camerasCount = 0;
		    // With no cached list the loop runs zero times and 4 is sent anyway.
		    if(mCameraElmtListSelectCached!=null)
		     camerasCount = mCameraElmtListSelectCached.cameraList.size();
		    
		    for(int i=0;i<camerasCount;i++){
		     
		     if(mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq!=null){
		      mGetSubscription = mFactory.getSubscriptionGSON(mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq);// subscription for that particular camera
		      
		      if(mGetSubscription!=null){
		      
		       // This reads the static GetSubscription.SubscriptionErrorCode, not a field of the
		       // returned entity. After breaking, 4 is still sent.
		       if(GetSubscription.SubscriptionErrorCode==401){
		        mMessage.sendEmptyMessage(100);
		        break;
		         }
		         else{
		           
		          ZuoraCVRDays = mGetSubscription.ZuoraCVRDays;
		          
		          Cost = mGetSubscription.Cost;
		         
		         // Cost 0 with no CVR days gives 1; paid plans with 2, 7 or 30 days give 2, 3 or
		         // 4; paid with no days gives 5.
		         if (Cost==0 && (ZuoraCVRDays==null || ZuoraCVRDays.equals("null")|| ZuoraCVRDays.equals("0")))
		         {
		        //basic all
		          SubscriptionType=1;
		          
		         }
		         
		         else if(Cost > 0 && "2".equals(ZuoraCVRDays))
		     	{
		        //2 days
		     	 SubscriptionType = 2;
		         
		     	}
		     	

		     	else if(Cost>0 && "7".equals(ZuoraCVRDays))
		         {
		          SubscriptionType =3;
		        
		         }
		     	else if(Cost>0 && "30".equals(ZuoraCVRDays))
		         {
		          SubscriptionType =4;
		        
		         }
		         
		         
		         else if(Cost > 0 && (ZuoraCVRDays==null || ZuoraCVRDays.equals("null")|| ZuoraCVRDays.equals("0")))
		         {
		        //Premium
		           SubscriptionType = 5;
		          
		         }
		         
		         // A combination matching no branch keeps the value left in SubscriptionType by an
		         // earlier camera or call, starting at 0.
		         mCameraElmtListSelectCached.cameraList.get(i).TypeofSubscription = SubscriptionType;
		         
		         // maxSubscription only ever grows here and is never reset between calls.
		         if(maxSubscription<SubscriptionType)
		             {
		          maxSubscription = SubscriptionType;
		          
		             }
		        }
		      }
		     }
		    }
		    mMessage.sendEmptyMessage(4);
		    }catch(Exception ex){ mMessage.sendEmptyMessage(99); }
		   }
		  }.start();
		 }else{ mMessage.sendEmptyMessage(150); }
		}
		//END THREAD TO LOAD SUBSCRIPTIONS

    /**
     * Resets the delete and selection state, then highlights the tab chosen by the static TabType
     * (1-5) in blue and greys the rest. Any other TabType leaves the icons as they were. The tab
     * views and both lists must be set up before this is called.
     */
    public void SetTabDefault(){

        deletebuttonClicked = false;
        thumbnailSelected = false;
        isDeleteClipApiExecuting = false;

        mListViewHistory_tempCopy.clear();
        mListThumbnailToDelete.clear();

        if(TabType == 1)
        {
            imgTabCamera.setImageResource(R.drawable.cameratab1);
            tvCamera.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.blue_group_header));

            imgTabDate.setImageResource(R.drawable.datetab);
            tvDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabAlert.setImageResource(R.drawable.alerttab);
            tvAlert.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabVideo.setImageResource(R.drawable.videotab);
            tvVideo.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabPhoto.setImageResource(R.drawable.phototab);
            tvPhoto.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));
        }
        if(TabType == 2)
        {
            imgTabCamera.setImageResource(R.drawable.cameratab);
            tvCamera.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey_color));

            imgTabDate.setImageResource(R.drawable.datetab1);
            tvDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.blue_group_header));

            imgTabAlert.setImageResource(R.drawable.alerttab);
            tvAlert.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey_color));

            imgTabVideo.setImageResource(R.drawable.videotab);
            tvVideo.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabPhoto.setImageResource(R.drawable.phototab);
            tvPhoto.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));
        }
        if(TabType == 3)
        {
            imgTabCamera.setImageResource(R.drawable.cameratab);
            tvCamera.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabDate.setImageResource(R.drawable.datetab);
            tvDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabAlert.setImageResource(R.drawable.alerttab1);
            tvAlert.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.blue_group_header));

            imgTabVideo.setImageResource(R.drawable.videotab);
            tvVideo.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabPhoto.setImageResource(R.drawable.phototab);
            tvPhoto.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));
        }
        if(TabType == 4)
        {
            imgTabCamera.setImageResource(R.drawable.cameratab);
            tvCamera.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabDate.setImageResource(R.drawable.datetab);
            tvDate.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey_color));

            imgTabAlert.setImageResource(R.drawable.alerttab);
            tvAlert.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabVideo.setImageResource(R.drawable.videotab1);
            tvVideo.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.blue_group_header));

            imgTabPhoto.setImageResource(R.drawable.phototab);
            tvPhoto.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));
        }
        if(TabType == 5)
        {
            imgTabCamera.setImageResource(R.drawable.cameratab);
            tvCamera.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey_color));

            imgTabDate.setImageResource(R.drawable.datetab);
            tvDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabAlert.setImageResource(R.drawable.alerttab);
            tvAlert.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabVideo.setImageResource(R.drawable.videotab);
            tvVideo.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));

            imgTabPhoto.setImageResource(R.drawable.phototab1);
            tvPhoto.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.blue_group_header));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RTSPSTREAM){

        }else if (requestCode == RECORDING){

        }
    }

    /*
        Returns the UTC calendar day of the timestamp held in the given string
        */
    @SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
    public Date getDate(String date) throws ParseException {

        Calendar calendarDateFromImage = new GregorianCalendar();
        calendarDateFromImage.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarDateFromImage.setTimeInMillis(extractTimeStamp(date));
        int year = calendarDateFromImage.get(Calendar.YEAR);
        int month = calendarDateFromImage.get(Calendar.MONTH);
        int _day = calendarDateFromImage.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so it is shifted to 1-12 to match "MM".
        month ++;
        // The trailing space is harmless because SimpleDateFormat.parse(String) stops after the
        // pattern. Both calendar and parser use UTC, so the result is midnight UTC of the stamp's
        // day. For example, 90,000,000 ms (1 day 1 hour) yields 86,400,000 ms.
        date = String.format("%02d/%02d/%04d ", _day, month, year );

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.parse(date);
    }

    /**
     * Parses the digits between the first "(" and the first ")", dropping the time-zone offset
     * ("+hhmm" or "-hhmm") after the digits. For example, "(1500000000000+0000)" gives
     * 1500000000000. If there is no ")",
     * substring throws. Any other non-digit text left in the parenthesised part makes Long.valueOf
     * throw NumberFormatException.
     */
    public Long extractTimeStamp(String date) {

        int firstpos = date.indexOf("(") ;
        int lastpos = date.indexOf(")") ;

        String temp = date.substring(firstpos+1, lastpos);

        String temp1[] = temp.split("(?<=\\d)[+-]");
        return Long.valueOf(temp1[0]);
    }
    @Override
    protected void onPause() {
        super.onPause();

        mIsLiveClick = false;
        throughCache = false;
        if(mIsPlayvideo){
            mIsPlayvideo = false;
        }
        // Clears the live-view, cache and video-playing flags, so they begin unset when the
        // activity returns. The thumbnail map is then handed to cacheMapValues.
        cacheMapValues(mThumbnailArray);
    }

    /**
     * Returns DevicePosition for the first cached camera whose DeviceSeq equals deviceSeq, or null
     * if none matches.
     */
    private String getCameraName(String deviceSeq){

        for(int i=0; i<mCameraElmtListSelectCached.cameraList.size(); i++){
            if(mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq.equals(deviceSeq))
                return mCameraElmtListSelectCached.cameraList.get(i).DevicePosition;
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client must be connected before AppIndexApi.start is called on it.
        client.connect();
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "HomeView Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://homeapp.example/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action is built with the same arguments as in onStart, so end() closes the view
        // started there.
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "HomeView Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://homeapp.example/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        // Disconnects only after end(), which still needs the connected client.
        client.disconnect();
    }

    /**
     * left_temp and right_temp form a two-state toggle. A repeated call toward the side already
     * selected does nothing. Both start at 0, so either side can be chosen first.
     */
    private void animateToLeft(){
        if(left_temp==0) {
            left_temp=1;
            right_temp=0;
            FactoryClass.setBackgroundWrapper(mContext, layout_left, R.drawable.left_rounded_hubmenu_blue);
            FactoryClass.setBackgroundWrapper(mContext, layout_right, R.drawable.right_rounded_white);
            txt_Live_View.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
            txt_Album_View.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
        }
    }

    @SuppressLint("ResourceAsColor")
    private void animateToRight(){
        if(right_temp==0) {
            left_temp=0;
            right_temp=1;
            FactoryClass.setBackgroundWrapper(mContext, layout_left, R.drawable.left_rounded_white);
            FactoryClass.setBackgroundWrapper(mContext, layout_right, R.drawable.right_rounded_hubmenu_blue);
            txt_Live_View.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
            txt_Album_View.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
        }
    }

    /**
     * Enables the same views that disableControls disables. Keep the two lists in step.
     */
    private void enableControls() {
        layout_left.setEnabled(true);
        layout_right.setEnabled(true);
        mliMainTab.setEnabled(true);
        mrlTab1.setEnabled(true);
        mrlTab2.setEnabled(true);
        mrlTab3.setEnabled(true);
        mrlTab4.setEnabled(true);
        mrlTab5.setEnabled(true);
    }
    private void disableControls() {
        layout_left.setEnabled(false);
        layout_right.setEnabled(false);
        mliMainTab.setEnabled(false);
        mrlTab1.setEnabled(false);
        mrlTab2.setEnabled(false);
        mrlTab3.setEnabled(false);
        mrlTab4.setEnabled(false);
        mrlTab5.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            MainController.isBackbuttonClick = true;
            IsLiveTabClicked = true;
            HomeviewMode = 0;

            ((MainController)this.getParent()).disableSelection(1);
            ((MainController)this.getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the photos, sorted by date, in a full-screen dialog with an image
     * switcher and next / previous buttons, starting at the given index.
     */
    public void fullscreenActivity(int curIndex, String keyValue){

        try{
            this.keyValue = keyValue;
            this.curIndex = curIndex;

            final Dialog dialog = new Dialog(HomeViewActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.fullimage);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    // Returning true for every key keeps all key events inside the dialog. Only
                    // Back has an effect, and it dismisses the dialog.
                    return true;
                }
            });
            buttonNext = (Button) dialog.findViewById(R.id.next);
            buttonPrevious = (Button) dialog.findViewById(R.id.previous);
            imageSwitcher = (ImageSwitcher) dialog.findViewById(R.id.imageswitcher);

            sortthumbnail.clear();

            // Pairs each loaded bitmap with the date of every sort entry that has the same
            // ImageURL. A URL with several sort entries is added once per entry, and bitmaps with
            // no entry are left out.
            for (int i = 0; i < thumbnailDetails.size(); i++) {
                for (int j = 0; j < sortthumbnailDetails.size(); j++) {
                    if (thumbnailDetails.get(i).ImageURL.equals(sortthumbnailDetails
                            .get(j).ImageURL)) {
                        PhotoSorting sortphoto = new PhotoSorting(
                                thumbnailDetails.get(i).ImageURL,
                                sortthumbnailDetails.get(j).Date,
                                thumbnailDetails.get(i).BitMap);

                        sortthumbnail.add(sortphoto);
                    }

                }

            }
            // newest first
            Collections.sort(sortthumbnail, new Comparator<PhotoSorting>() {
                @Override
                public int compare(PhotoSorting lhs, PhotoSorting rhs) {
                    String str1 = lhs.Date;

                    // Compares the Date strings as text with the operands swapped, so the list is
                    // in descending text order. This is newest first only when the strings sort
                    // lexically in time order.
                    return rhs.Date.compareTo(str1);
                }
            });

            imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {

                    boolean tablet = getResources().getBoolean(R.bool.isTablet);
                    // On phones at API 21 and above the image gets a fixed 1200 x 1200 pixel box,
                    // centred. Tablets and older releases fill the switcher instead.
                    if (Build.VERSION.SDK_INT >= 21 && !tablet) {

                        ImageView myView = new ImageView(HomeViewActivity.this);
                        myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1200, 1200);
                        myView.setLayoutParams(params);
                        // Gravity is set after setLayoutParams, but it is the same params object,
                        // so it still applies at layout.
                        params.gravity = Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER_VERTICAL;
                        return myView;

                    }else{
                        ImageView myView = new ImageView(HomeViewActivity.this);
                        myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        myView.setLayoutParams(param);

                        return myView;
                    }
                }
            });

            if (sortthumbnail != null && sortthumbnail.size() > 0) {
                for (int i = 0; i < sortthumbnail.size(); i++) {
                    // The image shown first is picked by keyValue, but Next and Previous move from
                    // curIndex. Callers must pass the index that keyValue has in this newest-first
                    // order, or the first step jumps to an unrelated photo.
                    if (sortthumbnail.get(i).ImageURL.equals(this.keyValue)) {
                        BitmapDrawable dr = new BitmapDrawable(
                                sortthumbnail.get(i).BitMap);
                        imageSwitcher.setImageDrawable(dr);
                        break;
                    } else {
                        BitmapDrawable dr = new BitmapDrawable(
                                sortthumbnail.get(0).BitMap);
                        imageSwitcher.setImageDrawable(dr);
                    }
                }
            }

            buttonPrevious.setClickable(true);
            buttonNext.setClickable(true);
            if(this.curIndex == 0){
                buttonPrevious.setClickable(false);
                buttonPrevious.setVisibility(View.GONE);

            }
            // With a single photo, index 0 is also the last, so both buttons start hidden.
            if(this.curIndex == sortthumbnail.size()-1){
                buttonNext.setClickable(false);
                buttonNext.setVisibility(View.GONE);
            }

            /*
             *  Moves to the next image and updates the visibility of the
             *  next / previous buttons.
             */
            buttonNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Increments first and then tests for the last index, so Next is hidden as
                    // soon as the final photo is reached.
                    HomeViewActivity.this.curIndex ++;

                    if(HomeViewActivity.this.curIndex == sortthumbnail.size()-1){
                        buttonNext.setClickable(false);
                        buttonNext.setVisibility(View.GONE);

                        buttonPrevious.setClickable(true);
                        buttonPrevious.setVisibility(View.VISIBLE);

                    }else{
                        buttonNext.setClickable(true);
                        buttonNext.setVisibility(View.VISIBLE);

                        buttonPrevious.setClickable(true);
                        buttonPrevious.setVisibility(View.VISIBLE);
                    }

                    if(sortthumbnail != null && sortthumbnail.size() > 0){
                        BitmapDrawable drawable = new BitmapDrawable(sortthumbnail.get(HomeViewActivity.this.curIndex).BitMap);
                        imageSwitcher.setImageDrawable(drawable);
                    }

                }
            });

            /*
             *  Moves to the previous image and updates the visibility of the
             *  next / previous buttons.
             */
            buttonPrevious.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Decrements first, so Previous is hidden while photo 0 is on screen.
                    HomeViewActivity.this.curIndex --;

                    if(HomeViewActivity.this.curIndex == 0){
                        HomeViewActivity.this.curIndex = 0;
                        buttonPrevious.setClickable(false);
                        buttonPrevious.setVisibility(View.GONE);

                        buttonNext.setClickable(true);
                        buttonNext.setVisibility(View.VISIBLE);

                    }else{
                        buttonPrevious.setClickable(true);
                        buttonPrevious.setVisibility(View.VISIBLE);

                        buttonNext.setClickable(true);
                        buttonNext.setVisibility(View.VISIBLE);

                    }

                    if(sortthumbnail != null && sortthumbnail.size() > 0){
                        BitmapDrawable drawable = new BitmapDrawable(sortthumbnail.get(HomeViewActivity.this.curIndex).BitMap);
                        imageSwitcher.setImageDrawable(drawable);
                    }

                }
            });

        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    /**
     * Resets static state shared across screens. No property, camera, subscription or device
     * remains selected, isSignout becomes true, and the app is marked offline.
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
        FactoryClass.isSignout = true;

        MySettingsMainActivity.mrefreshCount = 206;
        MainController.isAppOnline = false;

        MainController.isThroughLogin = false;
        MainController.isThrghpushntfnplayer = false;
        MainController.isThrghpushntfnservice = false;

    }
    protected void loadAlertMessage(String title, String msg) {
        AlertDialog.Builder altbuilder = new AlertDialog.Builder(mContext);
        altbuilder.setCancelable(true);
        altbuilder.setTitle(title);
        altbuilder.setMessage(msg);
        altbuilder.setInverseBackgroundForced(true);
        altbuilder.setPositiveButton(this.getResources().getString(R.string.Close),
                new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertdialog = altbuilder.create();
        // The window animation is set before show() so it applies to the opening transition.
        alertdialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void launchExoPlayer() {
        try{

            FactoryClass.videoPlay = true;
            Intent exoplayer = new Intent(this, ExoplayerLatestActivity.class);
            // The flag is set before the player starts and is cleared again in onPause.
            mIsPlayvideo = true;
            exoplayer.putExtra("content_id", this.DeviceID);
            // The preview bytes travel in the intent extras, which are bound by the binder
            // transaction size limit.
            exoplayer.putExtra("imageByte", this.livebytearray);
            exoplayer.putExtra("DeviceSeq", FactoryClass.WhichDeviceSeq);
            exoplayer.putExtra("DeviceID", this.DeviceID);
            // Subscription is sent as a String, so the receiver must read it with getStringExtra.
            exoplayer.putExtra("Subscription", String.valueOf(this.Subscription));
            exoplayer.putExtra("CameraName",this.CameraName);
            startActivity(exoplayer);

        }catch (Exception e){
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    protected void launchRTSPPlayer() {

        try {
            // The image bytes may be null if no live image was kept. Subscription is sent as a
            // String, not an int.
            FactoryClass.videoPlay = true;

            final Intent videoIntent = new Intent(HomeViewActivity.this,
                    RTSPMediaPlayer.class);

            mIsPlayvideo = true;

            videoIntent.putExtra("imageByte", livebytearray);
            videoIntent.putExtra("DeviceSeq", FactoryClass.WhichDeviceSeq);
            videoIntent.putExtra("DeviceID", DeviceID);
            videoIntent.putExtra("CameraName", CameraName);
            videoIntent.putExtra("Subscription", String.valueOf(Subscription));
            startActivity(videoIntent);
        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }

    private List<CameraElementEntity> loadCameraListFromCache() {
        List<CameraElementEntity> cameras = null;
        try {

            String allSwannJsonObj = db.getColumnValues(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"swannjson","cameras");

            if (allSwannJsonObj != null && !allSwannJsonObj.equalsIgnoreCase("null")){

                GsonBuilder gsonBuildercameras = new GsonBuilder();

                gsonBuildercameras.setDateFormat("M/d/yy hh:mm a");

                Gson swannjsonObjects = gsonBuildercameras.create();

                CameraElementEntity[] cameraElementEntity = swannjsonObjects.fromJson(allSwannJsonObj, CameraElementEntity[].class);

                // Unlike the history cache, this list is fixed-size; add or remove on it throws
                // UnsupportedOperationException. The method returns null when there is no cached
                // value or parsing fails.
                cameras = Arrays.asList(cameraElementEntity);

            }
        } catch (Exception e) {
            // Message 99 goes to mMessage, so that handler must be set before any cache load runs.
            mMessage.sendEmptyMessage(99);
        }
        return cameras;
    }

    private void playButtonVisibility(int imageCrossVisibility, int imagePlayVisibility){

        try {

            int listSize = recyclerView.getChildCount();

            for(int i = 0; i<listSize; i++){

                // Child i is the i-th attached row. Rows without the thumbnail cells are left
                // untouched; cells the bind has hidden stay hidden through their parent layout.
                if(recyclerView.getChildAt(i).findViewById(R.id.imgCross1)!=null) {

                    if (imageCrossVisibility==View.VISIBLE){

                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross1), R.drawable.coss);
                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross2),R.drawable.coss);
                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross3),R.drawable.coss);
                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross4),R.drawable.coss);

                    }

                    // If both arguments are VISIBLE the play drawable wins, because it is set
                    // after the cross drawable.
                    if (imagePlayVisibility==View.VISIBLE){
                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross1), R.drawable.play);
                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross2),R.drawable.play);
                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross3),R.drawable.play);
                        FactoryClass.setBackgroundWrapper(mContext,recyclerView.getChildAt(i).findViewById(R.id.imgCross4),R.drawable.play);
                    }

                    recyclerView.getChildAt(i).findViewById(R.id.imgCross1).setVisibility(imageCrossVisibility);
                    recyclerView.getChildAt(i).findViewById(R.id.imgCross2).setVisibility(imageCrossVisibility);
                    recyclerView.getChildAt(i).findViewById(R.id.imgCross3).setVisibility(imageCrossVisibility);
                    recyclerView.getChildAt(i).findViewById(R.id.imgCross4).setVisibility(imageCrossVisibility);

                    recyclerView.getChildAt(i).findViewById(R.id.imgPlay1).setVisibility(imagePlayVisibility);
                    recyclerView.getChildAt(i).findViewById(R.id.imgPlay2).setVisibility(imagePlayVisibility);
                    recyclerView.getChildAt(i).findViewById(R.id.imgPlay3).setVisibility(imagePlayVisibility);
                    recyclerView.getChildAt(i).findViewById(R.id.imgPlay4).setVisibility(imagePlayVisibility);
                }

            }

        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }

    }

    protected void loadAlert(){

        final Dialog dialog = new Dialog(this,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.delete_mydevices_camera);
        LinearLayout txtGallery = (LinearLayout) dialog.findViewById(R.id.layoutFromAlbum);
        LinearLayout txtCamera = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
        LinearLayout txtCancel = (LinearLayout) dialog.findViewById(R.id.layoutCancel);
        TextView mTextView = (TextView) dialog.findViewById(R.id.TextView03_hdr);
        txtGallery.setVisibility(View.GONE);
        dialog.getWindow().getAttributes().windowAnimations= R.style.enterexitanimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        mTextView.setText(getResources().getString(R.string.deleteclipconfirm));
        dialog.show();
        dialog.setCancelable(true);

        txtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel sets deletebuttonClicked to true, while confirming sets it to false
                // below.
                deletebuttonClicked = true;
            }
        });

        txtCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The delete, cancel and ok buttons live in the first child view, so they are
                // reset there and not in each row.
                recyclerView.getChildAt(0).findViewById(R.id.btnDeleteClip).setVisibility(View.VISIBLE);
                recyclerView.getChildAt(0).findViewById(R.id.btnCancel).setVisibility(View.GONE);
                recyclerView.getChildAt(0).findViewById(R.id.btnOk).setVisibility(View.GONE);
                playButtonVisibility(View.GONE,View.VISIBLE);

                deletebuttonClicked = false;

                // With nothing selected, confirming only resets the buttons and sends no delete
                // request.
                if(mListThumbnailToDelete!=null && mListThumbnailToDelete.size()>0) {

                    deleteResponseMap = new HashMap<>();

                    // Sorting by DeviceSeq puts all entries of one device next to each other,
                    // which the grouping loop below relies on; every entry must have a non-null
                    // DeviceSeq or compareTo throws.
                    Collections.sort(mListThumbnailToDelete, new Comparator<ViewHistoryElementList>() {
                        @Override
                        public int compare(ViewHistoryElementList o1, ViewHistoryElementList o2) {
                            return o1.DeviceSeq.compareTo(o2.DeviceSeq);
                        }
                    });

                    int mListThumbnailToDeleteSize = mListThumbnailToDelete.size();

                    // Group event sequences of the same device into one comma-separated delete request
                    for (int k = 0; k < mListThumbnailToDeleteSize; k++) {

                        String seqToDelete = String.valueOf(mListThumbnailToDelete.get(k).EventSequence);
                        String devcieSeqPrev = mListThumbnailToDelete.get(k).DeviceSeq;

                        for (int l = k + 1; l < mListThumbnailToDeleteSize; l++) {

                            if (mListThumbnailToDelete.get(k).DeviceSeq.equals(mListThumbnailToDelete.get(l).DeviceSeq)) {
                                seqToDelete = seqToDelete + "," + mListThumbnailToDelete.get(l).EventSequence;
                                devcieSeqPrev = mListThumbnailToDelete.get(k).DeviceSeq;
                                // Moving k up to l makes the outer k++ skip entries already
                                // joined. Example: DeviceSeq A, A, B with EventSequence 5, 7, 9
                                // sends "5,7" for A and then "9" for B.
                                k = l;
                            }

                        }

                        DeleteThumbnailClip task = new DeleteThumbnailClip();
                        task.execute(seqToDelete,devcieSeqPrev);
                        // One entry per device, starting at 0, so each DeviceSeq sent gets its own
                        // slot in deleteResponseMap.
                        deleteResponseMap.put(devcieSeqPrev, 0);
                    }
                }
            }
        });

    }

    private void loadCachedThumbnails(){


        // Copies CachedImageLink onto each entry of mTempListViewHistory whose EventSequence and
        // DeviceSeq both match a cached entry; only the first match is used. If either list is
        // null, nothing changes.
        mHistoryThumbnail = loadHistoryListoryFromCache();

        if(mHistoryThumbnail !=null && mTempListViewHistory!=null){

            int mHistoryThumbnailSize = mHistoryThumbnail.size();
            int mTempListViewHistorySize =  mTempListViewHistory.size();

            for(int i=0;i<mHistoryThumbnailSize;i++) {


                for (int j = 0; j < mTempListViewHistorySize; j++) {

                        if (mHistoryThumbnail.get(i).EventSequence.equals(mTempListViewHistory.get(j).EventSequence)
                                && mHistoryThumbnail.get(i).DeviceSeq.equals(mTempListViewHistory.get(j).DeviceSeq)) {
                            mTempListViewHistory.get(j).CachedImageLink = mHistoryThumbnail.get(i).CachedImageLink;
                            break;
                        }
                }
            }
        }
    }

    List<ViewHistoryElementList> loadHistoryListoryFromCache() {
        List<ViewHistoryElementList> mListViewHistory = null;
        try {

            SharedPreferences sharedPref = this.getSharedPreferences(
                    "swanndetails", Context.MODE_PRIVATE);

            String albumobjectstring = sharedPref.getString("albumview",
                    null);

            // Gson writes a null list as the text "null", so that value is treated the same as no
            // cached entry.
            if (albumobjectstring != null && !albumobjectstring.equalsIgnoreCase("null")){

                GsonBuilder gsonBuildercameras = new GsonBuilder();

                gsonBuildercameras.setDateFormat("M/d/yy hh:mm a");

                Gson swannjsonObjects = gsonBuildercameras.create();

                ViewHistoryElementList[] viewHistoryElementLists = swannjsonObjects.fromJson(albumobjectstring, ViewHistoryElementList[].class);

                // Copied into an ArrayList so callers can add and remove entries; the list from
                // Arrays.asList alone is fixed-size.
                mListViewHistory = new ArrayList<>(Arrays.asList(viewHistoryElementLists));

            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return mListViewHistory;
    }

    void saveDataToCache(List<ViewHistoryElementList> mListViewHistory_temp) {
        try {
            // A null list is stored as "null", which loadHistoryListoryFromCache reads back as no
            // cache.
            String json = new Gson().toJson(mListViewHistory_temp);
            FactoryClass.cachedData(mContext,"albumview",json);

        }catch(Exception e){
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }


    List<String> loadCameraNameForsortinng() {
        List<String> mListViewHistory = null;
        try {

            SharedPreferences sharedPref = this.getSharedPreferences(
                    "swanndetails", Context.MODE_APPEND);

            String albumobjectstring = sharedPref.getString("cameraname",
                    null);

            // Returns null when no camera names are cached or parsing fails.
            if (albumobjectstring != null && !albumobjectstring.equalsIgnoreCase("null")) {

                GsonBuilder gsonBuildercameras = new GsonBuilder();

                gsonBuildercameras.setDateFormat("M/d/yy hh:mm a");

                Gson swannjsonObjects = gsonBuildercameras.create();

                String[] emailJsonResponse = swannjsonObjects.fromJson(albumobjectstring, String[].class);

                mListViewHistory = new ArrayList <>(Arrays.asList(emailJsonResponse));

            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return mListViewHistory;
    }

    private void loadRecyclerView() {

        try {

            // The scroll state is taken before any adapter change, so the branches that reuse the
            // adapter can put the list back at the same position.
            Parcelable listState = null;

            if(recyclerView.getAdapter()!=null) {
                listState = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            recyclerView.setHasFixedSize(true);

            if (IsLiveTabClicked) {

                mCustomAdapter = new CustomRecyclerAdapter(HomeViewActivity.this, mCameraElmtListSelectCached.cameraList);
                recyclerView.setAdapter(mCustomAdapter);

                RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(animator);

            } else {

                if (((TabType == 2 || TabType == 3) && recyclerView.getAdapter() != null)) {

                    // The existing adapter is refreshed in place only for cached data with no
                    // history call made; otherwise a new adapter is built from the cached camera
                    // list.
                    if (isDataFromCache && !isHistoryApiCalled) {
                        recyclerView.getLayoutManager().onRestoreInstanceState(listState);
                        mCustomAdapter.notifyDataSetChanged();

                    } else {
                        mCustomAdapter = new CustomRecyclerAdapter(HomeViewActivity.this, mCameraElmtListSelectCached.cameraList);
                        recyclerView.setAdapter(mCustomAdapter);

                        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
                        recyclerView.setItemAnimator(animator);
                    }

                } else {

                    if (isFirsTimeLoading) {

                        mCustomAdapter = new CustomRecyclerAdapter(HomeViewActivity.this, mCameraElmtListSelectCached.cameraList);
                        recyclerView.setAdapter(mCustomAdapter);

                        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
                        recyclerView.setItemAnimator(animator);
                        // Cleared so later calls refresh the current adapter instead of building a
                        // new one.
                        isFirsTimeLoading = false;

                    } else {
                        recyclerView.getLayoutManager().onRestoreInstanceState(listState);
                        mCustomAdapter.notifyDataSetChanged();
                    }
                }
            }

        }catch(Exception e){
            mMessage.sendEmptyMessage(99);
        }
    }

    public void getCameraDetails(int position, List<CameraElementEntity> cameraElementEntityList){
        // These fields are what launchRTSPPlayer puts into its Intent, so this must run for the
        // chosen camera before playback starts. The position must be a valid index.
        FactoryClass.WhichDeviceSeq = cameraElementEntityList.get(position).DeviceSeq;
        CameraName = cameraElementEntityList.get(position).DevicePosition;
        DeviceID = cameraElementEntityList.get(position).DeviceID;
        isOnline = cameraElementEntityList.get(position).IsOnline;
        Subscription = cameraElementEntityList.get(position).TypeofSubscription;
    }

    private void saveImageArray(byte[] imageByteArray){

        // A null array leaves the stored image unchanged.
        if(imageByteArray!=null){
            try {

                String strImageByteArrayB64 = Base64.encodeToString(imageByteArray, Base64.DEFAULT);

                getSharedPreferences("intaPrefswOAuth",
                        MODE_PRIVATE).edit().putString("imageArray",
                        String.valueOf(strImageByteArrayB64)).apply();

            }catch (Exception e){
                FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
            }
        }
    }

    public Bitmap getBitmapFromArray(byte[] imageByteArray){
        if(imageByteArray!=null){
            // BitmapFactory returns null when the bytes are not a decodable image.
            return  BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        }else{
            return null;
        }
    }

    private void cacheMapValues(ConcurrentHashMap<String, byte[]> thumbnailSessionLists){

        try {

            SharedPreferences settings = mContext.getSharedPreferences("thumbnaillists",
                    MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();

            // Entries with null bytes are skipped. Keys already stored and not in this map are
            // kept, since the editor never clears the file.
            for (Map.Entry<String, byte[]> entry : thumbnailSessionLists.entrySet()) {

                if(entry.getValue()!=null) {

                    String strImageByteArrayB64 = Base64.encodeToString(entry.getValue(), Base64.DEFAULT);
                    editor.putString(entry.getKey(),
                            strImageByteArrayB64);
                }
            }

            // apply writes in the background, so a read right after may still see the old values.
            editor.apply();

        }catch (Exception e){
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }

    private ConcurrentHashMap<String, byte[]> getCachedMap(){

        ConcurrentHashMap<String, byte[]> map = new ConcurrentHashMap<>();

        try {

            SharedPreferences settings = this.getSharedPreferences("thumbnaillists",
                    MODE_PRIVATE);

            Map<String, ?> allPreviousValue = settings.getAll();
            for (Map.Entry<String, ?> entry : allPreviousValue.entrySet()) {

                // ConcurrentHashMap rejects null values, so only non-null entries are decoded. If
                // an error stops the loop, the map holds whatever was decoded before it.
                if(entry.getValue()!=null) {

                    byte[] encodeByte = Base64.decode(entry.getValue().toString(), Base64.DEFAULT);
                    map.put(entry.getKey().toString(), encodeByte);
                }
            }

        }catch (Exception e){
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }

        return map;
    }

    @SuppressLint("NewApi")
    public byte[] loadTumbnail(String fileUrl){
        // Always returns null, whatever fileUrl is.
        return null;
    }

    /**
     * Binds one RecyclerView row. In media mode (HomeviewMode 1) each row holds up to four history
     * entries, so row r covers indices r*4 to r*4+3; row 2 covers 8 to 11. In live mode
     * (HomeviewMode 0) each row holds two cameras when there are four or fewer, otherwise three.
     */
    private class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        SimpleDateFormat formatter;
        Date CurrentDate = null;
        Context mContext;
        /**
         * Cameras for the live grid. The cell indices computed in the click handlers refer to this
         * list.
         */
        List<CameraElementEntity> mCameraElementLists;
        /**
         * Index of the first camera in the live row bound most recently.
         */
        int column_position;
        /**
         * The entry last chosen for playback, kept on the adapter and shared by all click
         * handlers.
         */
        ViewHistoryElementList mvViewHistoryObject;

        @SuppressLint("SimpleDateFormat")
        CustomRecyclerAdapter(Context context, List<CameraElementEntity> cameraElementList) {

            try {

                mContext = context;
                mCameraElementLists = cameraElementList;
                // Formatting and parsing back drops the time, so CurrentDate is midnight of today.
                // If parsing fails, CurrentDate stays null.
                formatter = new SimpleDateFormat("dd/MM/yyyy");
                String dateString = formatter.format(new Date());
                CurrentDate =  formatter.parse(dateString);

            }catch (ParseException e){
                FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
            }
        }

        @Override
        public int getItemCount() {

            // The count is in rows, not items. Any mode or tab not matched below, and any time
            // mListLoadingFlag is not 0, gives a single row.
            int count = 1;

            if (HomeviewMode == 0 && mListLoadingFlag == 0){
                if(mCameraElementLists == null){
                    count = 0;
                }
                else if(mCameraElementLists.size() > 0 && mCameraElementLists.size() <= 4){

                    // Up to four cameras fill two per row, so 3 cameras give ceil(3/2) = 2 rows.
                    count = (int) Math.ceil(((double) mCameraElementLists.size() / (double) 2));

                }else if( mCameraElementLists.size() <= 4){

                    count = 1;

                }else {
                    // More than four cameras fill three per row, so 7 cameras give ceil(7/3) = 3
                    // rows.
                    count = (int) Math.ceil(((double) mCameraElementLists.size() / (double) 3));
                }
            }

            else if (HomeviewMode == 1 && TabType == 1 && mListLoadingFlag == 0) {


                if (mListViewHistory_temp == null) {
                    count = 0;
                } else if (mListViewHistory_temp.size() > 0) {
                    // History tabs show four thumbnails per row, so 9 entries give ceil(9/4) = 3
                    // rows. A null list gives 0 rows, while an empty one keeps the single row.
                    count = (int) Math.ceil(((double) mListViewHistory_temp.size() / (double) 4));
                }
            }

            else if (HomeviewMode == 1 && TabType == 2 && mListLoadingFlag == 0) {

                if (mListViewHistory_datewise == null) {
                    count = 0;
                } else if (mListViewHistory_datewise.size() > 0) {
                    count = (int) Math.ceil(((double) mListViewHistory_datewise.size() / (double) 4));
                }
                else if( mListViewHistory_datewise.size() <= 0){
                    // The date tab alone shows five rows for an empty list, unlike the other tabs.
                    count = 5;
                }

            }

            else if (HomeviewMode == 1 && TabType == 3 && mListLoadingFlag == 0) {

                if (mListViewHistory_alarms == null) {
                    count = 0;
                } else if (mListViewHistory_alarms.size() > 0) {
                    count = (int) Math.ceil(((double) mListViewHistory_alarms.size() / (double) 4));
                }
            }

            else if (HomeviewMode == 1 && TabType == 4 && mListLoadingFlag == 0) {

                if (mListViewHistory == null) {
                    count = 0;
                } else if (mListViewHistory.size() > 0) {
                    count = (int) Math.ceil(((double) mListViewHistory.size() / (double) 4));
                }
            }

            else if (HomeviewMode == 1 && TabType == 5 && mListLoadingFlag == 0) {

                if (mListViewHistory == null) {
                    count = 0;
                } else if (mListViewHistory.size() > 0 ) {
                    count = (int) Math.ceil(((double) mListViewHistory.size() / (double) 4));
                }
            }

            return count;
        }

        /**
         * Each bind resets visibility on every view it uses and sets the click listeners again. A
         * recycled holder keeps whatever the previous row left behind, and its listeners would
         * still point at the old row_postion. The whole body runs inside one try, so an exception
         * part way through leaves the row partly bound and is only logged.
         */
        @Override
        public void onBindViewHolder(final RecyclerViewHolder viewHolder,
                final int row_postion) {
            try {
                // Starts as the row number. The media and live branches replace it with the index
                // of the row's first entry.
                viewHolder.position_count = row_postion;
                // Both conditions must hold. Media mode while still loading falls through to the
                // message branch at the end.
                if ((HomeViewActivity.HomeviewMode == 1)
                        && (mListLoadingFlag == 0)) {
                    // show media
                    rlBottomTab.setVisibility(View.VISIBLE);
                    viewHolder.progressLeft.setVisibility(View.VISIBLE);
                    viewHolder.progressCenter.setVisibility(View.VISIBLE);
                    viewHolder.progressRight.setVisibility(View.VISIBLE);
                    viewHolder.progressFourth.setVisibility(View.VISIBLE);
                    viewHolder.AlertTriangle1.setVisibility(View.GONE);
                    viewHolder.AlertTriangle2.setVisibility(View.GONE);
                    viewHolder.AlertTriangle3.setVisibility(View.GONE);
                    viewHolder.AlertTriangle4.setVisibility(View.GONE);
                    viewHolder.AlertNum1.setVisibility(View.VISIBLE);
                    viewHolder.AlertNum2.setVisibility(View.VISIBLE);
                    viewHolder.AlertNum3.setVisibility(View.VISIBLE);
                    viewHolder.AlertNum4.setVisibility(View.VISIBLE);
                    viewHolder.imgPlay1.setVisibility(View.VISIBLE);
                    viewHolder.imgPlay2.setVisibility(View.VISIBLE);
                    viewHolder.imgPlay3.setVisibility(View.VISIBLE);
                    viewHolder.imgPlay4.setVisibility(View.VISIBLE);
                    viewHolder.imgCross1.setVisibility(View.GONE);
                    viewHolder.imgCross2.setVisibility(View.GONE);
                    viewHolder.imgCross3.setVisibility(View.GONE);
                    viewHolder.imgCross4.setVisibility(View.GONE);
                    viewHolder.rlHeaderList.setVisibility(View.GONE);
                    viewHolder.mrlcenter.setVisibility(View.INVISIBLE);
                    viewHolder.mrlleft.setVisibility(View.INVISIBLE);
                    viewHolder.mrlRight.setVisibility(View.INVISIBLE);
                    viewHolder.mrlfourth.setVisibility(View.INVISIBLE);
                    viewHolder.mRelativeMessage.setVisibility(View.GONE);
                    viewHolder.btnDeleteClip.setTransformationMethod(null);// disable all caps
                    viewHolder.btnCancel.setTransformationMethod(null);// disable all caps
                    viewHolder.btnOk.setTransformationMethod(null);// disable all caps
                    viewHolder.mTxtMessage.setVisibility(View.GONE);
                    // Only row 0 carries the Delete, Cancel and Ok buttons, so delete mode has a
                    // single set of controls at the top of the list.
                    if (row_postion == 0) {
                        if (!deletebuttonClicked) {
                            // Delete is offered once at least one entry is a real clip. That means
                            // DeviceSeq is not null, DeviceSeq is not "7007" and HttpVideoLink is
                            // not "custom". The loop stops at the first such entry.
                            for (int i = 0; i < mListViewHistory_temp.size(); i++) {
                                if (mListViewHistory_temp.get(i).DeviceSeq != null
                                        && !mListViewHistory_temp.get(i).DeviceSeq
                                                .equals("7007")
                                        && !mListViewHistory_temp.get(i).HttpVideoLink
                                                .equals("custom")) {
                                    viewHolder.btnDeleteClip
                                            .setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                            // Outside delete mode, Cancel and Ok stay hidden.
                            viewHolder.btnCancel.setVisibility(View.GONE);
                            viewHolder.btnOk.setVisibility(View.GONE);
                        } else {
                            // In delete mode, Delete gives way to Cancel and Ok.
                            viewHolder.btnDeleteClip.setVisibility(View.GONE);
                            viewHolder.btnCancel.setVisibility(View.VISIBLE);
                            viewHolder.btnOk.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Rows other than row 0 never show the Delete button.
                        viewHolder.btnDeleteClip.setVisibility(View.GONE);
                    }
                    if (TabType == 1) {
                        // grouped by camera
                        viewHolder.AlertNum1.setVisibility(View.GONE);
                        viewHolder.AlertNum2.setVisibility(View.GONE);
                        viewHolder.AlertNum3.setVisibility(View.GONE);
                        viewHolder.AlertNum4.setVisibility(View.GONE);
                        // The camera tab starts each bind by clearing this list.
                        thumbnailDetails.clear();
                        if (mListViewHistory_temp.size() > 0) {
                            viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                            // Index of the row's first entry. Row 3 starts at 12.
                            viewHolder.position_count = row_postion * 4;
                            // Provisional header text, replaced further down when the entry is a
                            // real clip or the row continues the previous camera.
                            String mDeviceName = getCameraName(mListViewHistory_temp
                                    .get(viewHolder.position_count).DeviceSeq);
                            viewHolder.txtHeaderList.setText(mDeviceName);
                            // An entry whose HttpVideoLink is "custom" is drawn as a "no media
                            // found" row instead of thumbnails. It is still added to
                            // mListViewHistory_tempCopy.
                            if (mListViewHistory_temp.get(
                                    viewHolder.position_count).HttpVideoLink
                                    .equals("custom")) {
                                viewHolder.rlHeaderList
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mRelativeMessage
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mLinearRecords
                                        .setVisibility(View.GONE);
                                viewHolder.mTxtMessage
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mTxtMessage.setText(getResources()
                                        .getString(R.string.nomediafound));
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_temp
                                                .get(viewHolder.position_count));
                            } else {
                                viewHolder.txtHeaderList
                                        .setVisibility(View.VISIBLE);
                                viewHolder.rlHeaderList
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mRelativeMessage
                                        .setVisibility(View.GONE);
                                viewHolder.mLinearRecords
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mTxtMessage.setVisibility(View.INVISIBLE);
                            }
                            // The first cell is filled only for a real clip: DeviceSeq is not null
                            // and not "7007", and HttpVideoLink is not "custom".
                            if (mListViewHistory_temp.get(
                                    viewHolder.position_count).DeviceSeq != null
                                    && !mListViewHistory_temp.get(
                                            viewHolder.position_count).DeviceSeq
                                            .equals("7007")
                                    && !mListViewHistory_temp.get(
                                            viewHolder.position_count).HttpVideoLink
                                            .equals("custom")) {
                                String mNewDeviceName = getCameraName(mListViewHistory_temp
                                        .get(viewHolder.position_count).DeviceSeq);
                                viewHolder.txtHeaderList.setText(mNewDeviceName);
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_temp
                                                .get(viewHolder.position_count));

                                // In delete mode the play icon is swapped for the selection
                                // marker.
                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay1
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross1
                                            .setVisibility(View.VISIBLE);
                                    // Selection is drawn again from mListThumbnailToDelete on
                                    // every bind, so a ticked clip keeps its tick after scrolling
                                    // recycles the holder. The loop sets coss for each entry that
                                    // does not match and greentick on a match, then stops. It
                                    // therefore ends on greentick only if the clip is in the
                                    // pending list.
                                    int mCount = mListThumbnailToDelete
                                            .size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete
                                                    .get(i).EventSequence
                                                    .equals(mListViewHistory_temp
                                                            .get(viewHolder.position_count).EventSequence)) {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay1
                                            .setVisibility(View.VISIBLE);
                                    viewHolder.imgCross1
                                            .setVisibility(View.GONE);
                                }
                                viewHolder.mrlleft
                                        .setVisibility(View.VISIBLE);
                                try {
                                    String imageLink = mListViewHistory_temp
                                            .get(viewHolder.position_count).HttpImageLink;
                                    // Loads the clip thumbnail through AQuery with the memory and
                                    // file caches on and a target width of 200, showing
                                    // progressLeft until it arrives.
                                    aq.id(viewHolder.imgLeft)
                                            .progress(
                                                    viewHolder.progressLeft)
                                            .image(imageLink, true, true,
                                                    200, 0);
                                    // The same URL is requested a second time as raw bytes so they
                                    // can be kept by URL in mlistbyteArray. The playback tap hands
                                    // them to saveImageArray. The callback is asynchronous, so a
                                    // tap made before it completes finds nothing.
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                // ConcurrentHashMap rejects null values with a
                                                // NullPointerException, so a failed download (null
                                                // bytes) is simply not stored. The click handler
                                                // then reads null for this URL.
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    // A failure while setting up the image load is reported to the
                                    // handler as message 99, and the rest of the row still binds.
                                    mMessage.sendEmptyMessage(99);
                                }
                                // Any AlarmNo of 0 or more shows the alert triangle, so 0 counts
                                // as an alarm. Negative values hide it.
                                if (mListViewHistory_temp.get(
                                        viewHolder.position_count).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle1
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle1
                                            .setVisibility(View.GONE);
                                }
                            }
                            // The size check comes first so that a row with only one entry never
                            // reads index position_count + 1.
                            if (mListViewHistory_temp.size() > (viewHolder.position_count + 1)) {
                                // Only clips from the same camera as the row's first entry are
                                // shown in this row. A clip from another camera that falls in the
                                // same block of four is hidden, so each camera's clips all appear
                                // only when its group starts on an index that is a multiple of
                                // four.
                                if (mListViewHistory_temp.get(viewHolder.position_count).DeviceSeq
                                        .equals(mListViewHistory_temp.get(viewHolder.position_count + 1).DeviceSeq)
                                        && !mListViewHistory_temp.get(viewHolder.position_count + 1).DeviceSeq.equals("7007")
                                        && !mListViewHistory_temp.get(viewHolder.position_count + 1).HttpVideoLink
                                                .equals("custom")) {
                                    // Added only for same-camera real clips, mirroring the first
                                    // cell.
                                    mListViewHistory_tempCopy.add(mListViewHistory_temp.get(viewHolder.position_count + 1));

                                    if (deletebuttonClicked) {
                                        viewHolder.imgPlay2
                                                .setVisibility(View.GONE);
                                        viewHolder.imgCross2
                                                .setVisibility(View.VISIBLE);
                                        int mCount = mListThumbnailToDelete.size();
                                        if (mCount > 0) {
                                            for (int i = 0; i < mCount; i++) {
                                                if (mListThumbnailToDelete.get(i).EventSequence.equals(mListViewHistory_temp
                                                        .get(viewHolder.position_count + 1).EventSequence)) {
                                                    FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross2,
                                                            R.drawable.greentick);
                                                    break;
                                                } else {
                                                    FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross2,
                                                            R.drawable.coss);
                                                }
                                            }
                                        }
                                    } else {
                                        viewHolder.imgPlay2.setVisibility(View.VISIBLE);
                                        viewHolder.imgCross2.setVisibility(View.GONE);
                                    }
                                    viewHolder.mrlcenter
                                            .setVisibility(View.VISIBLE);
                                    try {
                                        String imageLink = mListViewHistory_temp
                                                .get(viewHolder.position_count + 1).HttpImageLink;
                                        aq.id(viewHolder.imgCenter)
                                                .progress(
                                                        viewHolder.progressCenter)
                                                .image(imageLink, true, true,
                                                        200, 0);
                                        aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                            @Override
                                            public void callback(String url, byte[] object, AjaxStatus status) {

                                                if (object != null) {
                                                    mlistbyteArray.put(url, object);
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        mMessage.sendEmptyMessage(99);
                                    }
                                    if (mListViewHistory_temp.get(viewHolder.position_count + 1).AlarmNo >= 0) {
                                        viewHolder.AlertTriangle2
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.AlertTriangle2
                                                .setVisibility(View.GONE);
                                    }
                                } else {
                                    // INVISIBLE rather than GONE keeps the cell's width, so the
                                    // remaining cells stay in their columns.
                                    viewHolder.mrlcenter
                                            .setVisibility(View.INVISIBLE);
                                    viewHolder.imgPlay2
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                            // Third cell, index position_count + 2. The same same-camera and
                            // real-clip rules apply.
                            if (mListViewHistory_temp.size() > (viewHolder.position_count + 2)) {
                                if (mListViewHistory_temp.get(viewHolder.position_count).DeviceSeq
                                        .equals(mListViewHistory_temp.get(viewHolder.position_count + 2).DeviceSeq)
                                        && !mListViewHistory_temp.get(viewHolder.position_count + 2).DeviceSeq.equals("7007")
                                        && !mListViewHistory_temp.get(viewHolder.position_count + 2).HttpVideoLink.equals("custom")) {
                                    mListViewHistory_tempCopy.add(mListViewHistory_temp.get(viewHolder.position_count + 2));

                                    if (deletebuttonClicked) {
                                        viewHolder.imgPlay3
                                                .setVisibility(View.GONE);
                                        viewHolder.imgCross3
                                                .setVisibility(View.VISIBLE);
                                        int mCount = mListThumbnailToDelete.size();
                                        if (mCount > 0) {
                                            for (int i = 0; i < mCount; i++) {
                                                if (mListThumbnailToDelete
                                                        .get(i).EventSequence
                                                        .equals(mListViewHistory_temp
                                                                .get(viewHolder.position_count + 2).EventSequence)) {
                                                    FactoryClass
                                                            .setBackgroundWrapper(
                                                                    mContext,
                                                                    viewHolder.imgCross3,
                                                                    R.drawable.greentick);
                                                    break;
                                                } else {
                                                    FactoryClass
                                                            .setBackgroundWrapper(
                                                                    mContext,
                                                                    viewHolder.imgCross3,
                                                                    R.drawable.coss);
                                                }
                                            }
                                        }
                                    } else {
                                        viewHolder.imgPlay3
                                                .setVisibility(View.VISIBLE);
                                        viewHolder.imgCross3
                                                .setVisibility(View.GONE);
                                    }
                                    viewHolder.mrlRight
                                            .setVisibility(View.VISIBLE);
                                    try {
                                        String imageLink = mListViewHistory_temp
                                                .get(viewHolder.position_count + 2).HttpImageLink;
                                        aq.id(viewHolder.imgRight)
                                                .progress(
                                                        viewHolder.progressRight)
                                                .image(imageLink, true, true,
                                                        200, 0);
                                        aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                            @Override
                                            public void callback(String url, byte[] object, AjaxStatus status) {

                                                if (object != null) {
                                                    mlistbyteArray.put(url, object);
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        mMessage.sendEmptyMessage(99);
                                    }
                                    if (mListViewHistory_temp.get(
                                            viewHolder.position_count + 2).AlarmNo >= 0) {
                                        viewHolder.AlertTriangle3
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.AlertTriangle3
                                                .setVisibility(View.GONE);
                                    }
                                } else {
                                    viewHolder.mrlRight
                                            .setVisibility(View.INVISIBLE);
                                    viewHolder.imgPlay3
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                            // Fourth cell, index position_count + 3. The same rules apply.
                            if (mListViewHistory_temp.size() > (viewHolder.position_count + 3)) {
                                if (mListViewHistory_temp.get(
                                        viewHolder.position_count).DeviceSeq
                                        .equals(mListViewHistory_temp.get(
                                                viewHolder.position_count + 3).DeviceSeq)
                                        && !mListViewHistory_temp.get(
                                                viewHolder.position_count + 3).DeviceSeq
                                                .equals("7007")
                                        && !mListViewHistory_temp.get(
                                                viewHolder.position_count + 3).HttpVideoLink
                                                .equals("custom")) {
                                    mListViewHistory_tempCopy
                                            .add(mListViewHistory_temp
                                                    .get(viewHolder.position_count + 3));

                                    if (deletebuttonClicked) {
                                        viewHolder.imgPlay4
                                                .setVisibility(View.GONE);
                                        viewHolder.imgCross4
                                                .setVisibility(View.VISIBLE);
                                        int mCount = mListThumbnailToDelete
                                                .size();
                                        if (mCount > 0) {
                                            for (int i = 0; i < mCount; i++) {
                                                if (mListThumbnailToDelete
                                                        .get(i).EventSequence
                                                        .equals(mListViewHistory_temp
                                                                .get(viewHolder.position_count + 3).EventSequence)) {
                                                    FactoryClass
                                                            .setBackgroundWrapper(
                                                                    mContext,
                                                                    viewHolder.imgCross4,
                                                                    R.drawable.greentick);
                                                    break;
                                                } else {
                                                    FactoryClass
                                                            .setBackgroundWrapper(
                                                                    mContext,
                                                                    viewHolder.imgCross4,
                                                                    R.drawable.coss);
                                                }
                                            }
                                        }
                                    } else {
                                        viewHolder.imgPlay4
                                                .setVisibility(View.VISIBLE);
                                        viewHolder.imgCross4
                                                .setVisibility(View.GONE);
                                    }
                                    viewHolder.mrlfourth
                                            .setVisibility(View.VISIBLE);
                                    try {
                                        String imageLink = mListViewHistory_temp
                                                .get(viewHolder.position_count + 3).HttpImageLink;
                                        aq.id(viewHolder.imgFourth)
                                                .progress(
                                                        viewHolder.progressFourth)
                                                .image(imageLink, true, true,
                                                        200, 0);
                                        aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                            @Override
                                            public void callback(String url, byte[] object, AjaxStatus status) {

                                                if (object != null) {
                                                    mlistbyteArray.put(url, object);
                                                }
                                            }
                                        });
                                    } catch (Exception ex) {
                                        mMessage.sendEmptyMessage(99);
                                    }
                                    if (mListViewHistory_temp.get(
                                            viewHolder.position_count + 3).AlarmNo >= 0) {
                                        viewHolder.AlertTriangle4
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.AlertTriangle4
                                                .setVisibility(View.GONE);
                                    }
                                } else {
                                    viewHolder.mrlfourth
                                            .setVisibility(View.INVISIBLE);
                                    viewHolder.imgPlay4
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                            // The camera header is shown only when this row starts a new camera.
                            // Row 1 (index 4) is compared with row 0 (index 0). The >= 0 test
                            // comes first so that row 0 never reads index -4.
                            if ((viewHolder.position_count - 4) >= 0
                                    && mListViewHistory_temp.get(
                                            viewHolder.position_count - 4).DeviceSeq != null) {

                                // Same camera as the previous row, so the header is hidden and
                                // this row reads as a continuation. Rows whose first DeviceSeq is
                                // "7007" never count as continuations.
                                if (mListViewHistory_temp.get(
                                        viewHolder.position_count - 4).DeviceSeq
                                        .equals(mListViewHistory_temp.get(
                                                viewHolder.position_count).DeviceSeq)
                                        && !mListViewHistory_temp.get(
                                                viewHolder.position_count).DeviceSeq
                                                .equals("7007")) {
                                    // The text is still set, so a holder recycled into a header
                                    // row shows the right name once it becomes visible.
                                    viewHolder.rlHeaderList
                                            .setVisibility(View.GONE);
                                    viewHolder.txtHeaderList
                                            .setText(getCameraName(mListViewHistory_temp
                                                    .get(viewHolder.position_count - 4).DeviceSeq));
                                } else {
                                    // A different camera, or an entry with DeviceSeq "7007",
                                    // starts a new header.
                                    viewHolder.txtHeaderList
                                            .setText(getCameraName(mListViewHistory_temp
                                                    .get(viewHolder.position_count).DeviceSeq));
                                    viewHolder.rlHeaderList
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // With no entries at all, the tab shows one message row with the
                            // generic camera heading.
                            viewHolder.txtHeaderList
                                    .setText(getResources().getString(
                                            R.string.camera));
                            viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                            viewHolder.mRelativeMessage
                                    .setVisibility(View.VISIBLE);
                            viewHolder.mLinearRecords.setVisibility(View.GONE);
                            viewHolder.mTxtMessage.setVisibility(View.VISIBLE);
                            viewHolder.mTxtMessage.setText(getResources()
                                    .getString(R.string.nomediafound));
                        }
                        // Left cell of the camera tab, index row_postion * 4. The captured
                        // row_postion is fixed at bind time, which is why the listener is set
                        // again on every bind.
                        viewHolder.mrlleft
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Playback is possible only outside delete mode and
                                            // while no delete request is running. Otherwise the
                                            // tap toggles the clip's selection.
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                // Without viewing permission, the tap shows a toast
                                                // and plays nothing.
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    // In this tab, entries whose DevicePosition is "x"
                                                    // are not playable. Other tabs test DeviceSeq
                                                    // against "7007" instead.
                                                    if ((mListViewHistory_temp.size() > (row_postion * 4) && !mListViewHistory_temp
                                                            .get(row_postion * 4).DevicePosition
                                                            .equals("x"))) {
                                                        // Taps are ignored while the list is still loading.
                                                        if (mListLoadingFlag == 0) {
                                                            mvViewHistoryObject = mListViewHistory_temp
                                                                    .get(row_postion * 4);
                                                            String imageLink = mvViewHistoryObject.HttpImageLink;
                                                            // The bytes come from an asynchronous download keyed
                                                            // by HttpImageLink. This is null when that download
                                                            // has not finished, has failed, or was never started
                                                            // for this URL.
                                                            byte[] mBytearray = mlistbyteArray
                                                                    .get(imageLink);
                                                            // Called before the field checks below, so the bytes
                                                            // are handed over even when playback does not start.
                                                            saveImageArray(mBytearray);
                                                            // Both EventSequence and DeviceSeq must be non-null
                                                            // and non-empty before the player is started.
                                                            if (mvViewHistoryObject != null
                                                                    && mvViewHistoryObject.EventSequence != null
                                                                    && !mvViewHistoryObject.EventSequence
                                                                            .equals("")
                                                                    && mvViewHistoryObject.DeviceSeq != null
                                                                    && !mvViewHistoryObject.DeviceSeq
                                                                            .equals("")) {
                                                                // Set before the player starts, so it is already
                                                                // true when SurfacePlayer opens.
                                                                FactoryClass.videoPlay = true;
                                                                Intent intent = new Intent(
                                                                        mContext,
                                                                        SurfacePlayer.class);
                                                                // putExtra with this object compiles only if
                                                                // ViewHistoryElementList is Serializable or
                                                                // Parcelable. The player receives the entry under
                                                                // the key "HistoryObject".
                                                                intent.putExtra(
                                                                        "HistoryObject",
                                                                        mvViewHistoryObject);
                                                                // Every playback tap in the media tabs passes Mode
                                                                // 0.
                                                                intent.putExtra(
                                                                        "Mode", 0);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross1
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross1
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                // Reached when the marker currently shows coss,
                                                // meaning the clip is unselected, so this tap
                                                // selects it.
                                                thumbnailSelected = true;

                                                // The background drawable is the selection state
                                                // itself. The next tap tells selected from
                                                // unselected by comparing its ConstantState with
                                                // that of coss. Any change to how these backgrounds
                                                // are set, such as a tint, a wrapper or a different
                                                // resource, breaks that comparison.
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.greentick);
                                                // There is no duplicate check. The coss test above
                                                // keeps a clip from being added twice through taps.
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_temp
                                                                .get(row_postion * 4));
                                            } else {
                                                // Any other marker state, including a null
                                                // background, is treated as selected, so the tap
                                                // deselects.
                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.coss);
                                                // The search runs only when
                                                // mListViewHistory_tempCopy is longer than this
                                                // cell's index.
                                                if(mListViewHistory_tempCopy.size()>(row_postion * 4)){
                                                    int mCount = mListThumbnailToDelete.size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete.get(i).EventSequence
                                                                .equals(mListViewHistory_temp.get(
                                                                        row_postion * 4).EventSequence)) {
                                                            // Removing by index is only safe because the loop
                                                            // breaks straight after. Going on would skip the
                                                            // next element and run past the size captured in
                                                            // mCount. Only the first entry with a matching
                                                            // EventSequence is removed.
                                                            mListThumbnailToDelete.remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            // Any failure in the tap is reported as message 99
                                            // instead of reaching the framework.
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });
                        // Centre cell of the camera tab, index row_postion * 4 + 1. The rules are
                        // the same as for the left cell.
                        viewHolder.mrlcenter
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    // The size check runs before get, so tapping an
                                                    // empty centre slot does nothing.
                                                    if ((mListViewHistory_temp.size() > ((row_postion * 4) + 1) && !mListViewHistory_temp
                                                            .get((row_postion * 4) + 1).DevicePosition.equals("x"))) {
                                                        if (mListLoadingFlag == 0) {
                                                            mvViewHistoryObject = mListViewHistory_temp.get((row_postion * 4) + 1);
                                                            String imageLink = mvViewHistoryObject.HttpImageLink;
                                                            byte[] mBytearray = mlistbyteArray.get(imageLink);
                                                            saveImageArray(mBytearray);
                                                            if (mvViewHistoryObject != null
                                                                    && mvViewHistoryObject.EventSequence != null
                                                                    && !mvViewHistoryObject.EventSequence.equals("")
                                                                    && mvViewHistoryObject.DeviceSeq != null
                                                                    && !mvViewHistoryObject.DeviceSeq.equals("")) {
                                                                FactoryClass.videoPlay = true;
                                                                Intent intent = new Intent(mContext,
                                                                        SurfacePlayer.class);
                                                                intent.putExtra("HistoryObject", mvViewHistoryObject);
                                                                intent.putExtra("Mode", 0);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross2
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross2
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.greentick);
                                                // Selects the entry at row_postion * 4 + 1.
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_temp
                                                                .get(row_postion * 4 + 1));
                                            } else {
                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.coss);
                                                if(mListViewHistory_tempCopy.size()>(row_postion * 4 + 1)){
                                                    int mCount = mListThumbnailToDelete.size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete.get(i).EventSequence
                                                                .equals(mListViewHistory_temp.get(
                                                                        row_postion * 4 + 1).EventSequence)) {
                                                            // Removes the first match by EventSequence, then
                                                            // stops at once, because the list has just shrunk.
                                                            mListThumbnailToDelete.remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });
                        // Right cell of the camera tab, index row_postion * 4 + 2.
                        viewHolder.mrlRight
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_temp.size() > ((row_postion * 4) + 2) && !mListViewHistory_temp
                                                            .get((row_postion * 4) + 2).DevicePosition.equals("x"))) {
                                                        if (mListLoadingFlag == 0) {
                                                            mvViewHistoryObject = mListViewHistory_temp.get((row_postion * 4) + 2);
                                                            String imageLink = mvViewHistoryObject.HttpImageLink;
                                                            byte[] mBytearray = mlistbyteArray.get(imageLink);
                                                            saveImageArray(mBytearray);
                                                            if (mvViewHistoryObject != null
                                                                    && mvViewHistoryObject.EventSequence != null
                                                                    && !mvViewHistoryObject.EventSequence.equals("")
                                                                    && mvViewHistoryObject.DeviceSeq != null
                                                                    && !mvViewHistoryObject.DeviceSeq.equals("")) {
                                                                FactoryClass.videoPlay = true;
                                                                Intent intent = new Intent(mContext,
                                                                        SurfacePlayer.class);
                                                                intent.putExtra("HistoryObject", mvViewHistoryObject);
                                                                intent.putExtra("Mode", 0);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross3
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross3
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_temp
                                                                .get(row_postion * 4 + 2));
                                            } else {
                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.coss);
                                                if(mListViewHistory_tempCopy.size()>(row_postion * 4 + 2)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_temp
                                                                        .get(row_postion * 4 + 2).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });
                        // Fourth cell of the camera tab, index row_postion * 4 + 3. Its player
                        // start has its own try, so a failure there is reported as message 99
                        // without leaving the outer block.
                        viewHolder.mrlfourth
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_temp.size() > ((row_postion * 4) + 3) && !mListViewHistory_temp
                                                            .get((row_postion * 4) + 3).DevicePosition.equals("x"))) {
                                                        if (mListLoadingFlag == 0) {
                                                            mvViewHistoryObject = mListViewHistory_temp.get((row_postion * 4) + 3);
                                                            String imageLink = mvViewHistoryObject.HttpImageLink;
                                                            byte[] mBytearray = mlistbyteArray.get(imageLink);
                                                            saveImageArray(mBytearray);
                                                            try {
                                                                if (mvViewHistoryObject != null
                                                                        && mvViewHistoryObject.EventSequence != null
                                                                        && !mvViewHistoryObject.EventSequence.equals("")
                                                                        && mvViewHistoryObject.DeviceSeq != null
                                                                        && !mvViewHistoryObject.DeviceSeq.equals("")) {
                                                                    FactoryClass.videoPlay = true;
                                                                    Intent intent = new Intent(mContext,
                                                                            SurfacePlayer.class);
                                                                    intent.putExtra("HistoryObject", mvViewHistoryObject);
                                                                    intent.putExtra("Mode", 0);
                                                                    startActivity(intent);
                                                                }
                                                            } catch (Exception ex) {
                                                                mMessage.sendEmptyMessage(99);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross4
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross4
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross4,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_temp
                                                                .get(row_postion * 4 + 3));
                                            } else {

                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross4,
                                                                R.drawable.coss);
                                                if(mListViewHistory_tempCopy.size()>(row_postion * 4 + 3)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_temp
                                                                        .get(row_postion * 4 + 3).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });

                        // Every tab uses the same shared listener for the Delete button.
                        viewHolder.btnDeleteClip.setOnClickListener(mOnDeleteClickListener_button);

                        viewHolder.btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ok opens the confirmation only when the latest selection tap
                                // left thumbnailSelected true.
                                if (thumbnailSelected) {
                                    loadAlert();
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            getResources()
                                                    .getString(
                                                            R.string.clipnotselected),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Cancel leaves delete mode. It restores the Delete button, drops every
                        // pending selection and clears deletebuttonClicked, so the next bind shows
                        // play icons again.
                        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewHolder.btnDeleteClip
                                        .setVisibility(View.VISIBLE);
                                viewHolder.btnCancel.setVisibility(View.GONE);
                                viewHolder.btnOk.setVisibility(View.GONE);
                                // The pending list is emptied before the flag is cleared, so the
                                // next bind finds no ticks to redraw.
                                mListThumbnailToDelete.clear();
                                playButtonVisibility(8, 0);
                                deletebuttonClicked = false;
                            }
                        });
                    }

                    // Date tab. Cells are filled from mListViewHistory_datewise, and headings
                    // follow each entry's DayDifference bucket.
                    if (TabType == 2) {
                        viewHolder.AlertNum1.setVisibility(View.GONE);
                        viewHolder.AlertNum2.setVisibility(View.GONE);
                        viewHolder.AlertNum3.setVisibility(View.GONE);
                        viewHolder.AlertNum4.setVisibility(View.GONE);
                        // An empty date list is handled by the message-row branch below.
                        if (mListViewHistory_datewise.size() > 0) {
                            viewHolder.position_count = row_postion * 4;
                            // The first cell is filled when DeviceSeq is not null and not "7007".
                            // HttpVideoLink is not checked in this tab.
                            if (mListViewHistory_datewise.get(
                                    viewHolder.position_count).DeviceSeq != null
                                    && !mListViewHistory_datewise.get(
                                            viewHolder.position_count).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_datewise
                                                .get(viewHolder.position_count));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay1
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross1
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete.get(i).EventSequence
                                                    .equals(mListViewHistory_datewise
                                                            .get(viewHolder.position_count).EventSequence)) {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross1,
                                                        R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross1,
                                                        R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay1.setVisibility(View.VISIBLE);
                                    viewHolder.imgCross1.setVisibility(View.GONE);
                                }
                                viewHolder.mrlleft.setVisibility(View.VISIBLE);
                                viewHolder.mLinearRecords.setVisibility(View.VISIBLE);
                                viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                                // Default heading for the row. The DayDifference checks below can
                                // replace or hide it.
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.today));
                                viewHolder.mRelativeMessage.setVisibility(View.GONE);
                                viewHolder.AlertNum1.setText(""
                                        + FactoryClass
                                                .getdateFromTS(mListViewHistory_datewise
                                                        .get(viewHolder.position_count).ImageDate));
                                try {
                                    viewHolder.AlertNum1.setText(""
                                            + viewHolder.position_count);
                                    String imageLink = mListViewHistory_datewise
                                            .get(viewHolder.position_count).HttpImageLink;
                                    aq.id(viewHolder.imgLeft)
                                            .progress(viewHolder.progressLeft)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });

                                } catch (Exception ex) {
                                    // In this tab, image setup failures are logged rather than
                                    // sent to the handler.
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle1
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle1
                                            .setVisibility(View.GONE);
                                }
                            }
                            // The size test comes before get, so a short last row never reads past
                            // the end.
                            if (mListViewHistory_datewise.size() > (viewHolder.position_count + 1)
                                    && mListViewHistory_datewise.get(viewHolder.position_count + 1).DeviceSeq != null
                                    && !mListViewHistory_datewise.get(
                                            viewHolder.position_count + 1).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_datewise
                                                .get(viewHolder.position_count + 1));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay2
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross2
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete.get(i).EventSequence
                                                    .equals(mListViewHistory_datewise
                                                            .get(viewHolder.position_count + 1).EventSequence)) {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross2,
                                                        R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross2,
                                                        R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay2.setVisibility(View.VISIBLE);
                                    viewHolder.imgCross2.setVisibility(View.GONE);
                                }

                                viewHolder.mrlcenter.setVisibility(View.VISIBLE);
                                viewHolder.AlertNum2.setText(""
                                        + FactoryClass
                                                .getdateFromTS(mListViewHistory_datewise
                                                        .get(viewHolder.position_count + 1).ImageDate));
                                try {
                                    String imageLink = mListViewHistory_datewise
                                            .get(viewHolder.position_count + 1).HttpImageLink;
                                    viewHolder.AlertNum2.setText(""
                                            + (viewHolder.position_count + 1));
                                    aq.id(viewHolder.imgCenter)
                                            .progress(viewHolder.progressCenter)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {
                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count + 1).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle2
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle2
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                // The empty slot stays INVISIBLE so the filled cells keep their
                                // columns.
                                viewHolder.mrlcenter
                                        .setVisibility(View.INVISIBLE);
                                viewHolder.imgPlay2
                                        .setVisibility(View.INVISIBLE);
                            }
                            if (mListViewHistory_datewise.size() > (viewHolder.position_count + 2)
                                    && mListViewHistory_datewise.get(viewHolder.position_count + 2).DeviceSeq != null
                                    && !mListViewHistory_datewise.get(
                                            viewHolder.position_count + 2).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_datewise
                                                .get(viewHolder.position_count + 2));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay3
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross3
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete
                                                    .get(i).EventSequence
                                                    .equals(mListViewHistory_datewise
                                                            .get(viewHolder.position_count + 2).EventSequence)) {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay3
                                            .setVisibility(View.VISIBLE);
                                    viewHolder.imgCross3
                                            .setVisibility(View.GONE);
                                }
                                viewHolder.mrlRight.setVisibility(View.VISIBLE);
                                viewHolder.AlertNum3.setText(""
                                        + FactoryClass
                                                .getdateFromTS(mListViewHistory_datewise
                                                        .get(viewHolder.position_count + 2).ImageDate));
                                try {
                                    viewHolder.AlertNum3.setText(""
                                            + (viewHolder.position_count + 2));
                                    String imageLink = mListViewHistory_datewise
                                            .get(viewHolder.position_count + 2).HttpImageLink;
                                    aq.id(viewHolder.imgRight)
                                            .progress(viewHolder.progressRight)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count + 2).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle3
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle3
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.mrlRight.setVisibility(View.INVISIBLE);
                                viewHolder.imgPlay3
                                        .setVisibility(View.INVISIBLE);
                            }
                            if (mListViewHistory_datewise.size() > (viewHolder.position_count + 3)
                                    && mListViewHistory_datewise.get(viewHolder.position_count + 3).DeviceSeq != null
                                    && !mListViewHistory_datewise.get(
                                            viewHolder.position_count + 3).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_datewise
                                                .get(viewHolder.position_count + 3));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay4
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross4
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete.get(i).EventSequence
                                                    .equals(mListViewHistory_datewise
                                                            .get(viewHolder.position_count + 3).EventSequence)) {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross4,
                                                        R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross4,
                                                        R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay4.setVisibility(View.VISIBLE);
                                    viewHolder.imgCross4.setVisibility(View.GONE);
                                }
                                viewHolder.mrlfourth
                                        .setVisibility(View.VISIBLE);
                                viewHolder.AlertNum4.setText(""
                                        + FactoryClass
                                                .getdateFromTS(mListViewHistory_datewise
                                                        .get(viewHolder.position_count + 3).ImageDate));

                                try {
                                    String imageLink = mListViewHistory_datewise
                                            .get(viewHolder.position_count + 3).HttpImageLink;
                                    viewHolder.AlertNum4.setText(""
                                            + (viewHolder.position_count + 3));
                                    aq.id(viewHolder.imgFourth)
                                            .progress(
                                                    viewHolder.progressFourth)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count + 3).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle4
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle4
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.mrlfourth
                                        .setVisibility(View.INVISIBLE);
                                viewHolder.imgPlay4
                                        .setVisibility(View.INVISIBLE);
                            }
                            // Headings follow DayDifference: 0 is today, 1 yesterday, 7 this week,
                            // 15 last week and 30 two weeks ago. Other values leave the heading as
                            // set above.
                            if (mListViewHistory_datewise.get(
                                    viewHolder.position_count).DeviceSeq != null
                                    && !mListViewHistory_datewise.get(
                                            viewHolder.position_count).DeviceSeq
                                            .equals("7007")) {
                                // A row with DayDifference 0 shows the "today" heading only when
                                // the previous row was in a different bucket.
                                if (viewHolder.position_count > 0
                                        && mListViewHistory_datewise.get(
                                                viewHolder.position_count).DayDifference == 0) {
                                    // position_count is a positive multiple of four here, so
                                    // position_count - 4 is at least 0. For example, 8 - 4 = 4.
                                    // The header appears only on the first row of a new
                                    // DayDifference bucket.
                                    if (mListViewHistory_datewise.get(
                                            viewHolder.position_count).DayDifference != mListViewHistory_datewise
                                            .get(viewHolder.position_count - 4).DayDifference) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.today));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count).DayDifference == 1) {
                                    // The position_count > 0 test short-circuits, so row 0 never
                                    // reads index -4. On row 0 this branch hides the heading.
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_datewise.get(
                                                    viewHolder.position_count).DayDifference != mListViewHistory_datewise
                                                    .get(viewHolder.position_count - 4).DayDifference) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.yesterday));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count).DayDifference == 7) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_datewise.get(
                                                    viewHolder.position_count).DayDifference != mListViewHistory_datewise
                                                    .get(viewHolder.position_count - 4).DayDifference) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.thisweek));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count).DayDifference == 15) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_datewise.get(
                                                    viewHolder.position_count).DayDifference != mListViewHistory_datewise
                                                    .get(viewHolder.position_count - 4).DayDifference) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.lastweek));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_datewise.get(
                                        viewHolder.position_count).DayDifference == 30) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_datewise.get(
                                                    viewHolder.position_count).DayDifference != mListViewHistory_datewise
                                                    .get(viewHolder.position_count - 4).DayDifference) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.twoweeksago));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // The row's first entry has DeviceSeq null or "7007", so the row
                                // becomes a "no media found" message under the heading of the
                                // bucket it falls in.
                                viewHolder.rlHeaderList
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mRelativeMessage
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mLinearRecords
                                        .setVisibility(View.GONE);
                                viewHolder.mTxtMessage
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mTxtMessage.setText(getResources()
                                        .getString(R.string.nomediafound));
                                // Rows whose first entry has no usable DeviceSeq get their heading
                                // from how many rows the earlier buckets fill. With 8 entries in
                                // _datewise_1, that bucket fills rows 0 and 1, so "yesterday" goes
                                // on row 2. Integer division puts the heading on an earlier row
                                // when a size is not a multiple of four: 6 / 4 = 1.
                                int mYesterDaysCount = mListViewHistory_datewise_1
                                        .size() / 4;
                                // Row 0 is always the "today" section.
                                if (viewHolder.position_count == 0) {
                                    viewHolder.txtHeaderList
                                            .setText(getResources().getString(
                                                    R.string.today));
                                }

                                // Only the "yesterday" heading forces the header visible. The
                                // later headings only change the text.
                                if (viewHolder.position_count > 0
                                        && row_postion == mYesterDaysCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.yesterday));
                                    viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                                }
                                // Cumulative row count of the first two buckets. With 8 and 4
                                // entries, (8 + 4) / 4 = 3, so "this week" is placed on row 3.
                                int mThisWeekCount = (mListViewHistory_datewise_1.size() + mListViewHistory_datewise_2.size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mThisWeekCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.thisweek));
                                }
                                // The first three buckets together. With 8, 4 and 4 entries, (8 +
                                // 4 + 4) / 4 = 4, so "last week" goes on row 4.
                                int mLastWeekCount = (mListViewHistory_datewise_1.size()
                                        + mListViewHistory_datewise_2.size() + mListViewHistory_datewise_7
                                            .size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mLastWeekCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.lastweek));
                                }
                                // All four buckets. With 8, 4, 4 and 4 entries, the total is 20
                                // and 20 / 4 = 5, so "two weeks ago" goes on row 5.
                                int mTwoWeeksAgoCount = (mListViewHistory_datewise_1.size() + mListViewHistory_datewise_2.size()
                                        + mListViewHistory_datewise_7.size() + mListViewHistory_datewise_15
                                            .size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mTwoWeeksAgoCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.twoweeksago));
                                }
                            }
                        } else {
                            // With an empty date list, rows 0 to 4 each show a message under a
                            // fixed heading: today, yesterday, this week, last week and two weeks
                            // ago.
                            viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                            viewHolder.mRelativeMessage
                                    .setVisibility(View.VISIBLE);
                            viewHolder.mLinearRecords.setVisibility(View.GONE);
                            viewHolder.mTxtMessage.setVisibility(View.VISIBLE);
                            viewHolder.mTxtMessage.setText(getResources()
                                    .getString(R.string.nomediafound));
                            if (row_postion == 0) {
                                viewHolder.txtHeaderList.setText(getResources().getString(
                                        R.string.today));
                            }
                            if (row_postion == 1) {
                                viewHolder.txtHeaderList.setText(getResources().getString(
                                        R.string.yesterday));
                            }
                            if (row_postion == 2) {
                                viewHolder.txtHeaderList.setText(getResources().getString(
                                        R.string.thisweek));
                            }
                            if (row_postion == 3) {
                                viewHolder.txtHeaderList.setText(getResources().getString(
                                        R.string.lastweek));
                            }
                            if (row_postion == 4) {
                                viewHolder.txtHeaderList.setText(getResources().getString(
                                        R.string.twoweeksago));
                            }
                        }
                        // Left cell of the date tab, index row_postion * 4. The size, "7007" and
                        // loading checks are joined in one condition.
                        viewHolder.mrlleft
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    // size() is tested first, so get never runs for a
                                                    // slot past the end of the list.
                                                    if (mListViewHistory_datewise.size() > (row_postion * 4)
                                                            && !mListViewHistory_datewise.get(row_postion * 4).DeviceSeq
                                                                    .equals("7007")
                                                            && mListLoadingFlag == 0) {
                                                        mvViewHistoryObject = mListViewHistory_datewise.get(row_postion * 4);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray.get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence.equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq.equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra("HistoryObject", mvViewHistoryObject);
                                                            intent.putExtra("Mode", 0);
                                                            // Only the date tab starts playback for a result,
                                                            // with request code RECORDING. The camera and alarm
                                                            // tabs use startActivity, so playback from those
                                                            // tabs returns no result here.
                                                            startActivityForResult(intent, RECORDING);
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross1
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross1
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_datewise
                                                                .get(row_postion * 4));
                                            } else {

                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.coss);
                                                // The guard uses mListViewHistory_datewise itself,
                                                // the same list the index refers to.
                                                if(mListViewHistory_datewise.size()>(row_postion * 4)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_datewise
                                                                        .get(row_postion * 4).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });
                        // Centre cell of the date tab, index row_postion * 4 + 1.
                        viewHolder.mrlcenter
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if (mListViewHistory_datewise.size() > ((row_postion * 4) + 1)
                                                            && !mListViewHistory_datewise.get((row_postion * 4) + 1).DeviceSeq
                                                                    .equals("7007")
                                                            && mListLoadingFlag == 0) {
                                                        mvViewHistoryObject = mListViewHistory_datewise.get((row_postion * 4) + 1);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray.get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence.equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq.equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra("HistoryObject", mvViewHistoryObject);
                                                            intent.putExtra("Mode", 0);
                                                            startActivityForResult(intent, RECORDING);
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross2
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross2
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_datewise
                                                                .get(row_postion * 4 + 1));
                                            } else {
                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.coss);
                                                if(mListViewHistory_datewise.size()>(row_postion * 4 + 1)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_datewise
                                                                        .get(row_postion * 4 + 1).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });
                        // Right cell of the date tab, index row_postion * 4 + 2.
                        viewHolder.mrlRight
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_datewise.size() > (row_postion * 4 + 2)
                                                            && !mListViewHistory_datewise.get(row_postion * 4 + 2).DeviceSeq
                                                                    .equals("7007")
                                                            && mListLoadingFlag == 0)) {
                                                        mvViewHistoryObject = mListViewHistory_datewise
                                                                .get(row_postion * 4 + 2);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray
                                                                .get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence
                                                                        .equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq
                                                                        .equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(
                                                                    mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra(
                                                                    "HistoryObject",
                                                                    mvViewHistoryObject);
                                                            intent.putExtra(
                                                                    "Mode", 0);
                                                            startActivityForResult(
                                                                    intent,
                                                                    RECORDING);
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross3
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross3
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_datewise
                                                                .get(row_postion * 4 + 2));
                                            } else {
                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.coss);
                                                if(mListViewHistory_datewise.size()>(row_postion * 4 + 2)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_datewise
                                                                        .get(row_postion * 4 + 2).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });
                        // Fourth cell of the date tab, index row_postion * 4 + 3.
                        viewHolder.mrlfourth
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_datewise.size() > (row_postion * 4 + 3)
                                                            && !mListViewHistory_datewise.get(
                                                                    row_postion * 4 + 3).DeviceSeq
                                                                    .equals("7007")
                                                            && mListLoadingFlag == 0)) {
                                                        mvViewHistoryObject = mListViewHistory_datewise
                                                                .get(row_postion * 4 + 3);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray
                                                                .get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence
                                                                        .equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq
                                                                        .equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(
                                                                    mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra(
                                                                    "HistoryObject",
                                                                    mvViewHistoryObject);
                                                            intent.putExtra(
                                                                    "Mode", 0);
                                                            startActivityForResult(
                                                                    intent,
                                                                    RECORDING);
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross4
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross4
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross4,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_datewise
                                                                .get(row_postion * 4 + 3));
                                            } else {

                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross4,
                                                                R.drawable.coss);
                                                if(mListViewHistory_datewise.size()>(row_postion * 4 + 3)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_datewise
                                                                        .get(row_postion * 4 + 3).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });

                        // Ok in the date tab. Without a selection it shows a fixed English toast
                        // instead of the string resource.
                        viewHolder.btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (thumbnailSelected) {
                                    loadAlert();
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            "Items not selected for deletion",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Cancel in the date tab. It restores the same state as Cancel in the
                        // camera tab.
                        viewHolder.btnCancel
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewHolder.btnDeleteClip
                                                .setVisibility(View.VISIBLE);
                                        viewHolder.btnCancel
                                                .setVisibility(View.GONE);
                                        viewHolder.btnOk
                                                .setVisibility(View.GONE);
                                        mListThumbnailToDelete.clear();
                                        playButtonVisibility(8, 0);
                                        deletebuttonClicked = false;
                                    }
                                });
                        viewHolder.btnDeleteClip.setOnClickListener(mOnDeleteClickListener_button);
                    }

                    // Alarm tab. Cells are filled from mListViewHistory_alarms, and headings
                    // follow each entry's AlertType.
                    if ((TabType == 3)) {
                        viewHolder.AlertNum1.setVisibility(View.GONE);
                        viewHolder.AlertNum2.setVisibility(View.GONE);
                        viewHolder.AlertNum3.setVisibility(View.GONE);
                        viewHolder.AlertNum4.setVisibility(View.GONE);
                        // In this tab the header starts visible on every row. The AlertType checks
                        // may hide it again.
                        viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                        if (mListViewHistory_alarms.size() > 0) {
                            viewHolder.position_count = row_postion * 4;
                            if (mListViewHistory_alarms.get(
                                    viewHolder.position_count).DeviceSeq != null
                                    && !mListViewHistory_alarms.get(
                                            viewHolder.position_count).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_alarms
                                                .get(viewHolder.position_count));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay1
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross1
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete.get(i).EventSequence
                                                    .equals(mListViewHistory_alarms
                                                            .get(viewHolder.position_count).EventSequence)) {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross1,
                                                        R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross1,
                                                        R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay1.setVisibility(View.VISIBLE);
                                    viewHolder.imgCross1.setVisibility(View.GONE);
                                }
                                viewHolder.mrlleft.setVisibility(View.VISIBLE);
                                viewHolder.mLinearRecords.setVisibility(View.VISIBLE);
                                viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                                // Default heading. The AlertType checks below decide whether it
                                // stays.
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.motionalert));
                                viewHolder.mRelativeMessage.setVisibility(View.GONE);
                                viewHolder.AlertNum1
                                        .setText(""
                                                + FactoryClass
                                                        .getdateFromTS(mListViewHistory_alarms
                                                                .get(viewHolder.position_count).ImageDate));

                                try {
                                    String imageLink = mListViewHistory_alarms
                                            .get(viewHolder.position_count).HttpImageLink;
                                    viewHolder.AlertNum1.setText(""
                                            + viewHolder.position_count);
                                    aq.id(viewHolder.imgLeft)
                                            .progress(viewHolder.progressLeft)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });

                                } catch (Exception ex) {
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle1
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle1
                                            .setVisibility(View.GONE);
                                }
                            }
                            if (mListViewHistory_alarms.size() > (viewHolder.position_count + 1)
                                    && mListViewHistory_alarms.get(viewHolder.position_count + 1).DeviceSeq != null
                                    && !mListViewHistory_alarms.get(
                                            viewHolder.position_count + 1).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_alarms
                                                .get(viewHolder.position_count + 1));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay2
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross2
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete
                                                    .get(i).EventSequence
                                                    .equals(mListViewHistory_alarms
                                                            .get(viewHolder.position_count + 1).EventSequence)) {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay2
                                            .setVisibility(View.VISIBLE);
                                    viewHolder.imgCross2
                                            .setVisibility(View.GONE);
                                }
                                viewHolder.mrlcenter.setVisibility(View.VISIBLE);
                                viewHolder.AlertNum2
                                        .setText(""
                                                + FactoryClass
                                                        .getdateFromTS(mListViewHistory_alarms
                                                                .get(viewHolder.position_count + 1).ImageDate));
                                try {
                                    String imageLink = mListViewHistory_alarms
                                            .get(viewHolder.position_count + 1).HttpImageLink;
                                    viewHolder.AlertNum2.setText(""
                                            + (viewHolder.position_count + 1));
                                    aq.id(viewHolder.imgCenter)
                                            .progress(viewHolder.progressCenter)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count + 1).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle2
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle2
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.mrlcenter
                                        .setVisibility(View.INVISIBLE);
                                viewHolder.imgPlay2
                                        .setVisibility(View.INVISIBLE);
                            }
                            if (mListViewHistory_alarms.size() > (viewHolder.position_count + 2)
                                    && mListViewHistory_alarms.get(viewHolder.position_count + 2).DeviceSeq != null
                                    && !mListViewHistory_alarms.get(
                                            viewHolder.position_count + 2).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_alarms
                                                .get(viewHolder.position_count + 2));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay3
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross3
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete
                                                    .get(i).EventSequence
                                                    .equals(mListViewHistory_alarms
                                                            .get(viewHolder.position_count + 2).EventSequence)) {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay3
                                            .setVisibility(View.VISIBLE);
                                    viewHolder.imgCross3
                                            .setVisibility(View.GONE);
                                }
                                viewHolder.mrlRight.setVisibility(View.VISIBLE);
                                viewHolder.AlertNum3
                                        .setText(""
                                                + FactoryClass
                                                        .getdateFromTS(mListViewHistory_alarms
                                                                .get(viewHolder.position_count + 2).ImageDate));
                                try {
                                    String imageLink = mListViewHistory_alarms
                                            .get(viewHolder.position_count + 2).HttpImageLink;
                                    viewHolder.AlertNum3.setText(""
                                            + (viewHolder.position_count + 2));
                                    aq.id(viewHolder.imgRight)
                                            .progress(viewHolder.progressRight)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count + 2).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle3
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle3
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.mrlRight.setVisibility(View.INVISIBLE);
                                viewHolder.imgPlay3
                                        .setVisibility(View.INVISIBLE);
                            }
                            if (mListViewHistory_alarms.size() > (viewHolder.position_count + 3)
                                    && mListViewHistory_alarms.get(viewHolder.position_count + 3).DeviceSeq != null
                                    && !mListViewHistory_alarms.get(
                                            viewHolder.position_count + 3).DeviceSeq
                                            .equals("7007")) {
                                mListViewHistory_tempCopy
                                        .add(mListViewHistory_alarms
                                                .get(viewHolder.position_count + 3));

                                if (deletebuttonClicked) {
                                    viewHolder.imgPlay4
                                            .setVisibility(View.GONE);
                                    viewHolder.imgCross4
                                            .setVisibility(View.VISIBLE);
                                    int mCount = mListThumbnailToDelete.size();
                                    if (mCount > 0) {
                                        for (int i = 0; i < mCount; i++) {
                                            if (mListThumbnailToDelete.get(i).EventSequence
                                                    .equals(mListViewHistory_alarms
                                                            .get(viewHolder.position_count + 3).EventSequence)) {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross4,
                                                        R.drawable.greentick);
                                                break;
                                            } else {
                                                FactoryClass.setBackgroundWrapper(mContext, viewHolder.imgCross4,
                                                        R.drawable.coss);
                                            }
                                        }
                                    }
                                } else {
                                    viewHolder.imgPlay4.setVisibility(View.VISIBLE);
                                    viewHolder.imgCross4.setVisibility(View.GONE);
                                }
                                viewHolder.mrlfourth
                                        .setVisibility(View.VISIBLE);
                                viewHolder.AlertNum4
                                        .setText(""
                                                + FactoryClass
                                                        .getdateFromTS(mListViewHistory_alarms
                                                                .get(viewHolder.position_count + 3).ImageDate));
                                try {
                                    String imageLink = mListViewHistory_alarms
                                            .get(viewHolder.position_count + 3).HttpImageLink;
                                    viewHolder.AlertNum4.setText(""
                                            + (viewHolder.position_count + 3));
                                    aq.id(viewHolder.imgFourth)
                                            .progress(viewHolder.progressFourth)
                                            .image(imageLink, true, true, 200, 0);
                                    aq.ajax(imageLink, byte[].class, new AjaxCallback<byte[]>() {
                                        @Override
                                        public void callback(String url, byte[] object, AjaxStatus status) {

                                            if (object != null) {
                                                mlistbyteArray.put(url, object);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    FactoryClass.getInstance()
                                            .logExceptioninCrashlytics(mContext,
                                                    ex);
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count + 3).AlarmNo >= 0) {
                                    viewHolder.AlertTriangle4
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.AlertTriangle4
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                viewHolder.mrlfourth
                                        .setVisibility(View.INVISIBLE);
                                viewHolder.imgPlay4
                                        .setVisibility(View.INVISIBLE);
                            }
                            // Headings follow AlertType: 0 motion alert, 1 glass breakage, 3 baby
                            // cry, 4 smoke/CO, 5 car alarm, 6 gunshot and 7 aggression.
                            if (mListViewHistory_alarms.get(
                                    viewHolder.position_count).DeviceSeq != null
                                    && !mListViewHistory_alarms.get(
                                            viewHolder.position_count).DeviceSeq
                                            .equals("7007")) {
                                // The position_count > 0 test runs first, so row 0 never compares
                                // itself with index -4.
                                if (viewHolder.position_count > 0
                                        && mListViewHistory_alarms.get(
                                                viewHolder.position_count).AlertType == 0) {
                                    // The heading is shown only on the first row of a new
                                    // AlertType and hidden on rows that continue the same type.
                                    if (mListViewHistory_alarms.get(
                                            viewHolder.position_count).AlertType != mListViewHistory_alarms
                                            .get(viewHolder.position_count - 4).AlertType) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(
                                                                R.string.motionalert));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count).AlertType == 1) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_alarms.get(
                                                    viewHolder.position_count).AlertType != mListViewHistory_alarms
                                                    .get(viewHolder.position_count - 4).AlertType) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(
                                                                R.string.glassbreakage));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count).AlertType == 3) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_alarms.get(
                                                    viewHolder.position_count).AlertType != mListViewHistory_alarms
                                                    .get(viewHolder.position_count - 4).AlertType) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.babycry));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count).AlertType == 4) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_alarms.get(
                                                    viewHolder.position_count).AlertType != mListViewHistory_alarms
                                                    .get(viewHolder.position_count - 4).AlertType) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.smokeco));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count).AlertType == 5) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_alarms.get(
                                                    viewHolder.position_count).AlertType != mListViewHistory_alarms
                                                    .get(viewHolder.position_count - 4).AlertType) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.caralarm));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count).AlertType == 6) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_alarms.get(
                                                    viewHolder.position_count).AlertType != mListViewHistory_alarms
                                                    .get(viewHolder.position_count - 4).AlertType) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(R.string.gunshot));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                                if (mListViewHistory_alarms.get(
                                        viewHolder.position_count).AlertType == 7) {
                                    if (viewHolder.position_count > 0
                                            && mListViewHistory_alarms.get(
                                                    viewHolder.position_count).AlertType != mListViewHistory_alarms
                                                    .get(viewHolder.position_count - 4).AlertType) {
                                        viewHolder.txtHeaderList
                                                .setText(getResources()
                                                        .getString(
                                                                R.string.aggression));
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.rlHeaderList
                                                .setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // The row's first entry has DeviceSeq null or "7007", so it
                                // becomes a message row. The heading comes from the cumulative
                                // sizes of the alarm lists.
                                viewHolder.rlHeaderList
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mRelativeMessage
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mLinearRecords
                                        .setVisibility(View.GONE);
                                viewHolder.mTxtMessage
                                        .setVisibility(View.VISIBLE);
                                viewHolder.mTxtMessage.setText(getResources()
                                        .getString(R.string.nomediafound));
                                // Row 0 is always the motion alert section.
                                if (viewHolder.position_count == 0) {
                                    viewHolder.txtHeaderList
                                            .setText(getResources().getString(
                                                    R.string.motionalert));
                                }
                                // Same row arithmetic as the date tab. With 12 motion entries, 12
                                // / 4 = 3, so the glass break heading goes on row 3. Each later
                                // heading adds the size of one more alarm list before dividing.
                                int mGlassBreakCount = mListMotionAlertAlarm
                                        .size() / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mGlassBreakCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.glassbreakage));
                                    // Only the glass break heading forces the header visible. The
                                    // later headings only change the text.
                                    viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                                }
                                int mBabyCryCount = (mListMotionAlertAlarm
                                        .size() + mListGlassBreakAlarm.size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mBabyCryCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.babycry));
                                }
                                int mSmokeCount = (mListMotionAlertAlarm.size()
                                        + mListGlassBreakAlarm.size() + mListBabyCryAlarm
                                            .size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mSmokeCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.smokeco));
                                }
                                int mCarCount = (mListMotionAlertAlarm
                                        .size() + mListGlassBreakAlarm.size() + mListBabyCryAlarm
                                            .size() + mListSmokeAlarm.size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mCarCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.caralarm));
                                }
                                int mGunShotCount = (mListMotionAlertAlarm
                                        .size() + mListGlassBreakAlarm.size() + mListBabyCryAlarm
                                            .size() + mListSmokeAlarm.size() + mListCarAlarm.size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mGunShotCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.gunshot));
                                }

                                // All six earlier alarm lists are summed. With sizes 4, 4, 8, 0, 4
                                // and 4, the total is 24 and 24 / 4 = 6, so the aggression heading
                                // is placed on row 6.
                                int mAggressionCount = (mListMotionAlertAlarm
                                        .size() + mListGlassBreakAlarm.size() + mListBabyCryAlarm
                                            .size() + mListSmokeAlarm.size() + mListCarAlarm.size() + mListGunShotAlarm
                                                .size()) / 4;
                                if (viewHolder.position_count > 0
                                        && row_postion == mAggressionCount) {
                                    viewHolder.txtHeaderList.setText(getResources()
                                            .getString(R.string.aggression));
                                }
                            }
                        } else {
                            // With an empty alarm list, rows 0 to 6 show a message under the fixed
                            // alert-type headings in list order.
                            viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                            viewHolder.mRelativeMessage
                                    .setVisibility(View.VISIBLE);
                            viewHolder.mLinearRecords.setVisibility(View.GONE);
                            viewHolder.mTxtMessage.setVisibility(View.VISIBLE);
                            viewHolder.mTxtMessage.setText(getResources()
                                    .getString(R.string.nomediafound));
                            if (row_postion == 0) {
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.motionalert));
                            }
                            if (row_postion == 1) {
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.glassbreakage));
                            }
                            if (row_postion == 2) {
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.babycry));
                            }

                            if (row_postion == 3) {
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.smokeco));
                            }
                            if (row_postion == 4) {
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.caralarm));
                            }
                            if (row_postion == 5) {
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.gunshot));
                            }
                            if (row_postion == 6) {
                                viewHolder.txtHeaderList.setText(getResources()
                                        .getString(R.string.aggression));
                            }
                        }
                        // Left cell of the alarm tab, index row_postion * 4. Playback uses
                        // startActivity here, so no result comes back.
                        viewHolder.mrlleft
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_alarms.size() > (row_postion * 4) && !mListViewHistory_alarms
                                                            .get(row_postion * 4).DeviceSeq.equals("7007"))
                                                            && mListLoadingFlag == 0) {
                                                        mvViewHistoryObject = mListViewHistory_alarms
                                                                .get(row_postion * 4);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray
                                                                .get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence
                                                                        .equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq
                                                                        .equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(
                                                                    mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra(
                                                                    "HistoryObject",
                                                                    mvViewHistoryObject);
                                                            intent.putExtra(
                                                                    "Mode", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross1
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross1
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_alarms
                                                                .get(row_postion * 4));
                                            } else {

                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross1,
                                                                R.drawable.coss);
                                                // The search runs only when the alarm list actually
                                                // has an entry at this cell's index.
                                                if(mListViewHistory_alarms.size()>(row_postion * 4)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_alarms
                                                                        .get(row_postion * 4).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });

                        // Centre cell of the alarm tab, index row_postion * 4 + 1.
                        viewHolder.mrlcenter
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_alarms.size() > ((row_postion * 4) + 1)
                                                            && !mListViewHistory_alarms.get((row_postion * 4) + 1).DeviceSeq
                                                                    .equals("7007")
                                                            && mListLoadingFlag == 0)) {
                                                        mvViewHistoryObject = mListViewHistory_alarms
                                                                .get((row_postion * 4) + 1);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray
                                                                .get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence
                                                                        .equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq
                                                                        .equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(
                                                                    mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra(
                                                                    "HistoryObject",
                                                                    mvViewHistoryObject);
                                                            intent.putExtra(
                                                                    "Mode", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross2
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross2
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_alarms
                                                                .get(row_postion * 4 + 1));
                                            } else {
                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross2,
                                                                R.drawable.coss);
                                                if(mListViewHistory_alarms.size()>(row_postion * 4 + 1)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_alarms
                                                                        .get(row_postion * 4 + 1).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });

                        // Right cell of the alarm tab, index row_postion * 4 + 2.
                        viewHolder.mrlRight
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_alarms.size() > (row_postion * 4 + 2)
                                                            && !mListViewHistory_alarms.get(
                                                                    row_postion * 4 + 2).DeviceSeq.equals("7007")
                                                            && mListLoadingFlag == 0)) {
                                                        mvViewHistoryObject = mListViewHistory_alarms
                                                                .get(row_postion * 4 + 2);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray
                                                                .get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence
                                                                        .equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq
                                                                        .equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(
                                                                    mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra(
                                                                    "HistoryObject",
                                                                    mvViewHistoryObject);
                                                            intent.putExtra(
                                                                    "Mode", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            } else if ((viewHolder.imgCross3
                                                        .getBackground() != null)
                                                    && viewHolder.imgCross3
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_alarms
                                                                .get(row_postion * 4 + 2));
                                            } else {

                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross3,
                                                                R.drawable.coss);
                                                if(mListViewHistory_alarms.size()>(row_postion * 4 + 2)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_alarms
                                                                        .get(row_postion * 4 + 2).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });

                        // Fourth cell of the alarm tab, index row_postion * 4 + 3.
                        viewHolder.mrlfourth
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (!deletebuttonClicked && !isDeleteClipApiExecuting) {
                                                if (!FactoryClass.mIsPermittedToViewCameras) {
                                                    UIControls.showToast(getResources()
                                                            .getString(R.string.CannotPlayVideo), mContext);
                                                } else {
                                                    if ((mListViewHistory_alarms.size() > (row_postion * 4 + 3)
                                                            && !mListViewHistory_alarms.get(
                                                                    row_postion * 4 + 3).DeviceSeq.equals("7007")
                                                            && mListLoadingFlag == 0)) {
                                                        mvViewHistoryObject = mListViewHistory_alarms
                                                                .get(row_postion * 4 + 3);
                                                        String imageLink = mvViewHistoryObject.HttpImageLink;
                                                        byte[] mBytearray = mlistbyteArray
                                                                .get(imageLink);
                                                        saveImageArray(mBytearray);
                                                        if (mvViewHistoryObject != null
                                                                && mvViewHistoryObject.EventSequence != null
                                                                && !mvViewHistoryObject.EventSequence
                                                                        .equals("")
                                                                && mvViewHistoryObject.DeviceSeq != null
                                                                && !mvViewHistoryObject.DeviceSeq
                                                                        .equals("")) {
                                                            FactoryClass.videoPlay = true;
                                                            Intent intent = new Intent(
                                                                    mContext,
                                                                    SurfacePlayer.class);
                                                            intent.putExtra(
                                                                    "HistoryObject",
                                                                    mvViewHistoryObject);
                                                            intent.putExtra(
                                                                    "Mode", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            } else if (viewHolder.imgCross4
                                                        .getBackground() != null
                                                    && viewHolder.imgCross4
                                                            .getBackground().getConstantState() == FactoryClass.getDrawableWrapper(
                                                            mContext,
                                                            R.drawable.coss)
                                                            .getConstantState()) {
                                                thumbnailSelected = true;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross4,
                                                                R.drawable.greentick);
                                                mListThumbnailToDelete
                                                        .add(mListViewHistory_alarms
                                                                .get(row_postion * 4 + 3));
                                            } else {

                                                thumbnailSelected = false;

                                                FactoryClass
                                                        .setBackgroundWrapper(
                                                                mContext,
                                                                viewHolder.imgCross4,
                                                                R.drawable.coss);
                                                if(mListViewHistory_alarms.size()>(row_postion * 4 + 3)){
                                                    int mCount = mListThumbnailToDelete
                                                            .size();
                                                    for (int i = 0; i < mCount; i++) {
                                                        if (mListThumbnailToDelete
                                                                .get(i).EventSequence
                                                                .equals(mListViewHistory_alarms
                                                                        .get(row_postion * 4 + 3).EventSequence)) {
                                                            mListThumbnailToDelete
                                                                    .remove(i);
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            mMessage.sendEmptyMessage(99);
                                        }
                                    }
                                });

                        // Ok in the alarm tab. It uses the same thumbnailSelected test as the
                        // other tabs.
                        viewHolder.btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (thumbnailSelected) {
                                    loadAlert();
                                } else {
                                    Toast.makeText(mContext,
                                            "Items not selected for deletion",
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        // Cancel in the alarm tab. It clears the pending list and leaves delete
                        // mode.
                        viewHolder.btnCancel
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewHolder.btnDeleteClip
                                                .setVisibility(View.VISIBLE);
                                        viewHolder.btnCancel
                                                .setVisibility(View.GONE);
                                        viewHolder.btnOk
                                                .setVisibility(View.GONE);
                                        mListThumbnailToDelete.clear();
                                        playButtonVisibility(8, 0);
                                        deletebuttonClicked = false;
                                    }
                                });
                        // The shared Delete listener is attached on every bind of this tab.
                        viewHolder.btnDeleteClip.setOnClickListener(mOnDeleteClickListener_button);
                    }
                } else if ((HomeViewActivity.HomeviewMode == 0)
                        && (mListLoadingFlag == 0)) {
                    // live camera grid
                    rlBottomTab.setVisibility(View.GONE);
                    viewHolder.AlertTriangle1.setVisibility(View.GONE);
                    viewHolder.AlertTriangle2.setVisibility(View.GONE);
                    viewHolder.AlertTriangle3.setVisibility(View.GONE);
                    viewHolder.AlertNum1.setVisibility(View.GONE);
                    viewHolder.AlertNum2.setVisibility(View.GONE);
                    viewHolder.AlertNum3.setVisibility(View.GONE);
                    // With four or fewer cameras each row holds two. Row 1 then starts at index 2.
                    // With five or more it holds three, and row 1 starts at index 3.
                    if (mCameraElementLists.size() <= 4) {
                        // two cameras per row
                        viewHolder.position_count = row_postion * 2;
                        column_position = viewHolder.position_count;
                        // A weight sum of 2 splits the row between the left and centre cells. The
                        // right cell is GONE, so it takes no space.
                        viewHolder.mllMain.setWeightSum(2.0f);
                        viewHolder.mrlRight.setVisibility(View.GONE);
                        // The index is compared with the size before get. A row with one camera
                        // left hides the unused cells instead of reading past the end.
                        if (viewHolder.position_count < mCameraElementLists.size()) {
                            // Thumbnail bytes are keyed by account, selected property and
                            // DeviceSeq. A camera under another account or property therefore
                            // never picks up this camera's cached image.
                            final String thumbnailKey = FactoryClass.AccountID
                                    + FactoryClass.getWhichPropertySelected()
                                    + mCameraElementLists.get(viewHolder.position_count).DeviceSeq;
                            String thumbnailUrl = mCameraElementLists.get(viewHolder.position_count).ThumbnailUrl;
                            Bitmap cachedBitmap = null;
                            // The lookup runs only when something has been cached. A key with no
                            // entry gives null bytes.
                            if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                cachedBitmap = getBitmapFromArray(mThumbnailArray.get(thumbnailKey));
                            }
                            // The thumbnail is downloaded only when the camera has a thumbnail
                            // URL, a stream name and a streaming server address. Otherwise the
                            // last cached bytes for this key are shown, if there are any.
                            if (!TextUtils.isEmpty(thumbnailUrl)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count).StreamName)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count).StreamingServerAddress)) {
                                // The cached bitmap is passed as the preset image so something is
                                // shown while the new thumbnail loads. Both AQuery caches are
                                // turned off so every bind fetches a fresh frame.
                                aq.id(viewHolder.imgLeft)
                                        .image(thumbnailUrl, false, false, 0, 0, cachedBitmap, -1);
                                // The bytes are fetched again and stored under thumbnailKey. They
                                // become the preset image on the next bind and the bytes handed
                                // over when this camera is tapped for live view.
                                aq.ajax(thumbnailUrl, byte[].class, new AjaxCallback<byte[]>() {
                                    @Override
                                    public void callback(String url, byte[] object, AjaxStatus status) {
                                        if (object != null) {
                                            mThumbnailArray.put(thumbnailKey, object);
                                        }
                                    }
                                });
                            } else if (cachedBitmap != null) {
                                // With no downloadable thumbnail, the cached bytes are shown as
                                // the background.
                                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
                                        cachedBitmap);
                                FactoryClass.setBackgroundWrapper(viewHolder.imgLeft, drawable);
                            }
                            // Labels the cell with the camera's DevicePosition.
                            viewHolder.text_left.setText(mCameraElementLists.get(viewHolder.position_count).DevicePosition);
                        } else {
                            // INVISIBLE keeps the slot's width in the row.
                            viewHolder.mrlLeft.setVisibility(View.INVISIBLE);
                        }
                        // Second camera of a two-per-row row, index position_count + 1. It is
                        // drawn into img3 and labelled through text_center.
                        if (viewHolder.position_count + 1 < mCameraElementLists.size()) {
                            final String thumbnailKey = FactoryClass.AccountID
                                    + FactoryClass.getWhichPropertySelected()
                                    + mCameraElementLists.get(viewHolder.position_count + 1).DeviceSeq;
                            String thumbnailUrl = mCameraElementLists.get(viewHolder.position_count + 1).ThumbnailUrl;
                            Bitmap cachedBitmap = null;
                            if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                cachedBitmap = getBitmapFromArray(mThumbnailArray.get(thumbnailKey));
                            }
                            if (!TextUtils.isEmpty(thumbnailUrl)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count + 1).StreamName)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count + 1).StreamingServerAddress)) {
                                aq.id(viewHolder.img3)
                                        .image(thumbnailUrl, false, false, 0, 0, cachedBitmap, -1);
                                aq.ajax(thumbnailUrl, byte[].class, new AjaxCallback<byte[]>() {
                                    @Override
                                    public void callback(String url, byte[] object, AjaxStatus status) {
                                        if (object != null) {
                                            mThumbnailArray.put(thumbnailKey, object);
                                        }
                                    }
                                });
                            } else if (cachedBitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), cachedBitmap);
                                FactoryClass.setBackgroundWrapper(viewHolder.img3, drawable);
                            }
                            viewHolder.text_center.setText(mCameraElementLists.get(viewHolder.position_count + 1).DevicePosition);
                        } else {
                            viewHolder.mrlCentre.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // three cameras per row
                        viewHolder.mllMain.setWeightSum(3.0f);
                        viewHolder.mrlCentre.setVisibility(View.VISIBLE);
                        viewHolder.mrlRight.setVisibility(View.VISIBLE);
                        // With six cameras, row 1 covers indices 3, 4 and 5. With five cameras,
                        // index 5 does not exist, so the right cell is hidden.
                        viewHolder.position_count = row_postion * 3;
                        column_position = viewHolder.position_count;
                        if (viewHolder.position_count < mCameraElementLists.size()) {
                            final String thumbnailKey = FactoryClass.AccountID
                                    + FactoryClass.getWhichPropertySelected()
                                    + mCameraElementLists.get(viewHolder.position_count).DeviceSeq;
                            String thumbnailUrl = mCameraElementLists.get(viewHolder.position_count).ThumbnailUrl;
                            Bitmap cachedBitmap = null;
                            if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                cachedBitmap = getBitmapFromArray(mThumbnailArray.get(thumbnailKey));
                            }
                            // Here the label is set before the thumbnail is loaded. In the
                            // two-per-row branch it comes after, with the same result.
                            viewHolder.text_left.setText(mCameraElementLists.get(viewHolder.position_count).DevicePosition);
                            if (!TextUtils.isEmpty(thumbnailUrl)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count).StreamName)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count).StreamingServerAddress)) {
                                aq.id(viewHolder.imgLeft)
                                        .image(thumbnailUrl, false, false, 0, 0, cachedBitmap, -1);
                                aq.ajax(thumbnailUrl, byte[].class, new AjaxCallback<byte[]>() {
                                    @Override
                                    public void callback(String url, byte[] object, AjaxStatus status) {
                                        if (object != null) {
                                            mThumbnailArray.put(thumbnailKey, object);
                                        }
                                    }
                                });
                            } else if (cachedBitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
                                        cachedBitmap);
                                FactoryClass.setBackgroundWrapper(viewHolder.imgLeft, drawable);
                            }
                        } else {
                            viewHolder.mrlLeft.setVisibility(View.INVISIBLE);
                        }
                        // Centre camera, index position_count + 1.
                        if (viewHolder.position_count + 1 < mCameraElementLists.size()) {
                            final String thumbnailKey = FactoryClass.AccountID
                                    + FactoryClass.getWhichPropertySelected()
                                    + mCameraElementLists.get(viewHolder.position_count + 1).DeviceSeq;
                            String thumbnailUrl = mCameraElementLists.get(viewHolder.position_count + 1).ThumbnailUrl;
                            Bitmap cachedBitmap = null;
                            if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                cachedBitmap = getBitmapFromArray(mThumbnailArray.get(thumbnailKey));
                            }
                            viewHolder.text_center.setText(mCameraElementLists.get(viewHolder.position_count + 1).DevicePosition);
                            if (!TextUtils.isEmpty(thumbnailUrl)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count + 1).StreamName)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count + 1).StreamingServerAddress)) {
                                aq.id(viewHolder.img3)
                                        .image(thumbnailUrl, false, false, 0, 0, cachedBitmap, -1);
                                aq.ajax(thumbnailUrl, byte[].class, new AjaxCallback<byte[]>() {
                                    @Override
                                    public void callback(String url, byte[] object, AjaxStatus status) {
                                        if (object != null) {
                                            mThumbnailArray.put(thumbnailKey, object);
                                        }
                                    }
                                });
                            } else if (cachedBitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
                                        cachedBitmap);
                                FactoryClass.setBackgroundWrapper(viewHolder.img3, drawable);
                            }
                        } else {
                            viewHolder.mrlCentre.setVisibility(View.INVISIBLE);
                        }
                        // Right camera, index position_count + 2.
                        if (viewHolder.position_count + 2 < mCameraElementLists.size()) {
                            final String thumbnailKey = FactoryClass.AccountID
                                    + FactoryClass.getWhichPropertySelected()
                                    + mCameraElementLists.get(viewHolder.position_count + 2).DeviceSeq;
                            String thumbnailUrl = mCameraElementLists.get(viewHolder.position_count + 2).ThumbnailUrl;
                            Bitmap cachedBitmap = null;
                            if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                cachedBitmap = getBitmapFromArray(mThumbnailArray.get(thumbnailKey));
                            }
                            viewHolder.text_right.setText(mCameraElementLists.get(viewHolder.position_count + 2).DevicePosition);
                            if (!TextUtils.isEmpty(thumbnailUrl)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count + 2).StreamName)
                                    && !TextUtils.isEmpty(mCameraElementLists.get(viewHolder.position_count + 2).StreamingServerAddress)) {
                                // Unlike the left and centre cells, this cell uses AQuery's memory
                                // and file caches with a target width of 200 and no preset bitmap.
                                aq.id(viewHolder.imgRight)
                                        .image(thumbnailUrl, true, true, 200, 0);
                                aq.ajax(thumbnailUrl, byte[].class, new AjaxCallback<byte[]>() {
                                    @Override
                                    public void callback(String url, byte[] object, AjaxStatus status) {
                                        if (object != null) {
                                            mThumbnailArray.put(thumbnailKey, object);
                                        }
                                    }
                                });
                            } else if (cachedBitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), cachedBitmap);
                                FactoryClass.setBackgroundWrapper(viewHolder.imgRight, drawable);
                            }
                        } else {
                            viewHolder.mrlRight.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Left live cell. The camera index is worked out again from the list size at
                    // tap time, using row_postion captured at bind.
                    viewHolder.imgLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Set at the start of every live tap, including taps that are then
                                // refused.
                                mIsLiveClick = true;
                                int cameraIndex;
                                if (mCameraElementLists.size() <= 4) {
                                    cameraIndex = row_postion * 2;
                                } else {
                                    cameraIndex = row_postion * 3;
                                }
                                // The status checks below read mPrivacyEnabled, isOnline and
                                // mSecondsToLastPoll after this call for the tapped index.
                                getCameraDetails(cameraIndex, mCameraElementLists);
                                if (FactoryClass.mIsPermittedToViewCameras) {
                                    // The checks run in order: privacy first, then online state,
                                    // then poll age. Only the first one that fails is reported.
                                    if (mPrivacyEnabled == 1) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.PrivacyStatusEnabled), mContext);
                                    } else if (!isOnline) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.CameraCannotCommunicating), mContext);
                                    } else if (mSecondsToLastPoll > 60) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.CameraCannotCommunicating), mContext);
                                    } else {
                                        // Cleared first so that a camera with no cached thumbnail
                                        // does not carry over the previous camera's bytes.
                                        livebytearray = null;
                                        String thumbnailKey = FactoryClass.AccountID
                                                + FactoryClass.getWhichPropertySelected()
                                                + mCameraElementLists.get(cameraIndex).DeviceSeq;
                                        if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                            // The bytes are read under the same account, property
                                            // and DeviceSeq key used when they were stored.
                                            livebytearray = mThumbnailArray.get(thumbnailKey);
                                        }
                                        // Only a camera that passes every check reaches message
                                        // 61.
                                        mMessage.sendEmptyMessage(61);
                                    }
                                } else {
                                    // Without viewing permission, the tap shows a toast instead.
                                    UIControls.showToast(getResources()
                                            .getString(R.string.CannotInitiateRecording), mContext);
                                }
                            } catch (Exception ex) {
                                // Failures during a live tap, including an index past the end of
                                // the list, are reported as message 99.
                                mMessage.sendEmptyMessage(99);
                            }
                        }
                    });
                    // Right live cell, index base + 2. With six cameras, row 1 gives 3 + 2 = 5.
                    // This cell is GONE in the two-per-row layout.
                    viewHolder.imgRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                mIsLiveClick = true;
                                int cameraIndex;
                                if (mCameraElementLists.size() <= 4) {
                                    cameraIndex = row_postion * 2;
                                } else {
                                    cameraIndex = row_postion * 3;
                                }
                                // The base is two or three times the row, and this is the third
                                // cell, so 2 is added.
                                cameraIndex += 2;
                                getCameraDetails(cameraIndex, mCameraElementLists);
                                if (FactoryClass.mIsPermittedToViewCameras) {
                                    if (mPrivacyEnabled == 1) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.PrivacyStatusEnabled), mContext);
                                    } else if (!isOnline) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.CameraCannotCommunicating), mContext);
                                    } else if (mSecondsToLastPoll > 60) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.CameraCannotCommunicating), mContext);
                                    } else {
                                        livebytearray = null;
                                        String thumbnailKey = FactoryClass.AccountID
                                                + FactoryClass.getWhichPropertySelected()
                                                + mCameraElementLists.get(cameraIndex).DeviceSeq;
                                        if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                            livebytearray = mThumbnailArray.get(thumbnailKey);
                                        }
                                        mMessage.sendEmptyMessage(61);
                                    }
                                } else {
                                    UIControls.showToast(getResources()
                                            .getString(R.string.CannotInitiateRecording), mContext);
                                }
                            } catch (Exception ex) {
                                mMessage.sendEmptyMessage(99);
                            }
                        }
                    });
                    // img3 is the second cell in both layouts, index base + 1. With four cameras,
                    // row 1 gives 2 + 1 = 3. With six, row 1 gives 3 + 1 = 4.
                    viewHolder.img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                mIsLiveClick = true;
                                int cameraIndex = (mCameraElementLists.size() <= 4
                                        ? row_postion * 2 : row_postion * 3) + 1;
                                getCameraDetails(cameraIndex, mCameraElementLists);
                                if (FactoryClass.mIsPermittedToViewCameras) {
                                    if (mPrivacyEnabled == 1) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.PrivacyStatusEnabled), mContext);
                                    } else if (!isOnline) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.CameraCannotCommunicating), mContext);
                                    } else if (mSecondsToLastPoll > 60) {
                                        UIControls.showToast(getResources()
                                                .getString(R.string.CameraCannotCommunicating), mContext);
                                    } else {
                                        livebytearray = null;
                                        String thumbnailKey = FactoryClass.AccountID
                                                + FactoryClass.getWhichPropertySelected()
                                                + mCameraElementLists.get(cameraIndex).DeviceSeq;
                                        if (mThumbnailArray != null && !mThumbnailArray.isEmpty()) {
                                            livebytearray = mThumbnailArray.get(thumbnailKey);
                                        }
                                        mMessage.sendEmptyMessage(61);
                                    }
                                } else {
                                    UIControls.showToast(getResources()
                                            .getString(R.string.CannotInitiateRecording), mContext);
                                }
                            } catch (Exception ex) {
                                mMessage.sendEmptyMessage(99);
                            }
                        }
                    });
                    // Live mode ends the bind here, so the TabType 6 check below is reached only
                    // from the media branch.
                    return;
                } else {
                    // Loading has not finished, or the mode is neither 0 nor 1, so the row shows
                    // only a message.
                    viewHolder.rlHeaderList.setVisibility(View.VISIBLE);
                    viewHolder.mRelativeMessage.setVisibility(View.VISIBLE);
                    viewHolder.mLinearRecords.setVisibility(View.GONE);
                    viewHolder.mTxtMessage.setVisibility(View.VISIBLE);
                    // Media mode while loading shows "no media found" and ends the bind before the
                    // TabType 6 check.
                    if (HomeViewActivity.HomeviewMode == 1) {
                        viewHolder.mTxtMessage.setText(getResources()
                                .getString(R.string.nomediafound));
                        return;
                    }
                    viewHolder.mTxtMessage.setText(getResources()
                            .getString(R.string.nocamerafound));
                    // In any other mode the text is set, but the message and header are then
                    // hidden.
                    viewHolder.mRelativeMessage.setVisibility(View.INVISIBLE);
                    viewHolder.rlHeaderList.setVisibility(View.INVISIBLE);
                    return;
                }
                // Reached only after a media-mode bind. When the list has exactly one item and
                // CameraSubscriptionType is 0, that item is replaced by the message text and the
                // bottom tab bar is hidden.
                if ((TabType == 6)) {
                    // Freemium gating
                    if (recyclerView.getAdapter().getItemCount() == 1) {
                        if (FactoryClass.CameraSubscriptionType == 0) {
                            viewHolder.mRelativeMessage
                                    .setVisibility(View.VISIBLE);
                            viewHolder.mLinearRecords.setVisibility(View.GONE);
                            viewHolder.mTxtMessage.setVisibility(View.VISIBLE);
                            viewHolder.mTxtMessage.setText(getResources()
                                    .getString(R.string.freemiumcustomermsg));
                            rlBottomTab.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure while binding ends here. The holder keeps whatever was set before
                // the exception, because nothing is rolled back.
                FactoryClass.getInstance().logExceptioninCrashlytics(mContext,
                        ex);
            }
        }

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int position) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view;
			// The holder constructor repeats these same conditions, so the mode and flag must not
			// change between inflating and building the holder.
			if (HomeviewMode == 1 && mListLoadingFlag == 0) {
				view = inflater.inflate(R.layout.myalbumlistelements, parent, false);
			} else if (HomeviewMode == 0 && mListLoadingFlag == 0) {
				view = inflater.inflate(R.layout.live_view_items, parent, false);
			} else {
				view = inflater.inflate(R.layout.myalbumlistelements, parent, false);
			}
			// This is replaced for every holder created, so it always wraps the most recently
			// inflated row.
			aq = new AQuery(view);
			RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);

			return recyclerViewHolder;
		}
    }

	private class DeleteThumbnailClip extends AsyncTask<String, String, Integer> {   //Async task to delete a thumbnail clip
		String recordedImageNo;
		String deviceSeq;

		@Override
		protected Integer doInBackground(String... deviceCodes) {
			// Callers pass the recorded image number first and the device sequence second. At
			// least two arguments are required.
			recordedImageNo = deviceCodes[0];
			deviceSeq = deviceCodes[1];
			try {
				deleteClipResponseCode = mFactory.deleteThumbnailClip(deviceSeq, recordedImageNo);
			} catch (Exception e) {
				// On an exception the task returns -1, which the result handler treats as a
				// failed request.
				FactoryClass.getInstance()
						.logExceptioninCrashlytics(mContext, e);
				return -1;
			}
			return deleteClipResponseCode;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPreExecute() {
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			isDeleteClipApiExecuting = true;
			// This runs on the UI thread. The button is looked up in the first attached child of
			// the list, so that row must use a layout with btnDeleteClip.
			recyclerView.getChildAt(0)
					.findViewById(R.id.btnDeleteClip).setEnabled(false);
			recyclerView.getChildAt(0)
					.findViewById(R.id.btnDeleteClip).setClickable(false);
			disableControls();
		}

		@Override
		protected void onPostExecute(Integer responseCode) {
			// Results are keyed by deviceSeq, so a second request for the same device overwrites
			// the earlier entry.
			deleteResponseMap.put(deviceSeq, responseCode);

			// A value of 0 marks a request that has not answered yet, so the map must hold a 0 for
			// each pending deviceSeq before any task finishes. A failed call must not leave 0
			// behind, or this check never passes.
			if (!deleteResponseMap.values().contains(0)) //only once every delete request has answered
			{   //checking the response code of each request
				
				// Every entry is handled, so one message is sent per request. For example, three
				// successful deletes send message 80 three times.
				for (Map.Entry<String, Integer> val : deleteResponseMap.entrySet()) {
					if(val.getValue() == 200 || val.getValue() == 201) 
					{
						
						isDeleteClipApiExecuting = false;
						
						mMessage.sendEmptyMessage(80);
					}
					else if (val.getValue() == 401) 
					{
						// A 401 sends message 100 and leaves the delete flags and disabled
						// controls as they are.
						mMessage.sendEmptyMessage(100);
						
					}
					 
					else
					{  //On any other response code reset the delete state and reload the list
						deletebuttonClicked = false;
						thumbnailSelected = false;
						isDeleteClipApiExecuting = false;
						mListViewHistory_tempCopy.clear();
						mListThumbnailToDelete.clear();
						enableControls();
						recyclerView.getChildAt(0)
								.findViewById(R.id.btnDeleteClip).setEnabled(true);
						recyclerView.getChildAt(0)
								.findViewById(R.id.btnDeleteClip).setClickable(true);
						mMessage.sendEmptyMessage(99);

						
						// The mode is set before reloading because the adapter reads HomeviewMode
						// when it inflates rows. The field is static, so every instance shares it.
						HomeviewMode = 1;
						loadRecyclerView();
					}
				}
			}
		}
	}

	class RecyclerViewHolder extends RecyclerView.ViewHolder {

		ImageView imgLeft, imgRight, img3, imgCenter, imgFourth;
		TextView text_left;
		
		RelativeLayout mrlleft, mrlcenter, mrlRight, mrlfourth;
		ImageView AlertTriangle1, AlertTriangle2, AlertTriangle3, AlertTriangle4;
		TextView  AlertNum1, AlertNum2, AlertNum3,
				AlertNum4;
		RelativeLayout rlHeaderList;
		TextView text_center, text_right, txtHeaderList;
		ImageView imgPlay1, imgPlay2, imgPlay3, imgPlay4;

		RelativeLayout mRelativeMessage;
		LinearLayout mLinearRecords;
		TextView mTxtMessage; 
		
		RelativeLayout mrlLeft, mrlCentre;
		LinearLayout mllMain;
		Button btnDeleteClip,  btnOk, btnCancel;
		int position_count;
		ImageView imgCross1, imgCross2, imgCross3, imgCross4;
		ProgressBar progressLeft, progressCenter,
				progressRight, progressFourth;

		/**
		 * Only the views of the chosen branch are bound. Fields for other layouts stay null.
		 */
		RecyclerViewHolder(View view) {
			super(view);
			

			if (HomeviewMode == 1 && mListLoadingFlag == 0) {
				
				mrlleft = (RelativeLayout) view.findViewById(R.id.left_layout);
				mrlcenter = (RelativeLayout) view.findViewById(R.id.center_layout);
				mrlRight = (RelativeLayout) view.findViewById(R.id.right_layout);
				mrlfourth = (RelativeLayout) view.findViewById(R.id.fourth_layout);
				AlertTriangle1 = (ImageView) view.findViewById(R.id.imgAlertTriangle1);

				AlertTriangle2 = (ImageView) view.findViewById(R.id.imgAlertTriangle2);

				AlertTriangle3 = (ImageView) view.findViewById(R.id.imgAlertTriangle3);

				AlertTriangle4 = (ImageView) view.findViewById(R.id.imgAlertTriangle4);
				
				AlertNum1 = (TextView) view.findViewById(R.id.tvAlertNum1);

				AlertNum2 = (TextView)view.findViewById(R.id.tvAlertNum2);

				AlertNum3 = (TextView) view.findViewById(R.id.tvAlertNum3);

				AlertNum4 = (TextView) view.findViewById(R.id.tvAlertNum4);

				rlHeaderList = (RelativeLayout) view.findViewById(R.id.rlHeader);
				txtHeaderList = (TextView) view.findViewById(R.id.txtHeader);

				imgPlay1 = (ImageView) view.findViewById(R.id.imgPlay1);
				imgPlay2 = (ImageView) view.findViewById(R.id.imgPlay2);
				imgPlay3 = (ImageView) view.findViewById(R.id.imgPlay3);
				imgPlay4 = (ImageView) view.findViewById(R.id.imgPlay4);

				mRelativeMessage = (RelativeLayout) view.findViewById(R.id.relativeLayout);
				mLinearRecords = (LinearLayout) view.findViewById(R.id.linearLayout1);
				mTxtMessage = (TextView) view.findViewById(R.id.txtCameraError);
				

				
				btnDeleteClip = (Button) view.findViewById(R.id.btnDeleteClip);
				imgCross1 = (ImageView) view.findViewById(R.id.imgCross1);
				imgCross2 = (ImageView) view.findViewById(R.id.imgCross2);
				imgCross3 = (ImageView) view.findViewById(R.id.imgCross3);
				imgCross4 = (ImageView) view.findViewById(R.id.imgCross4);
				btnOk = (Button) view.findViewById(R.id.btnOk);
				btnCancel = (Button) view.findViewById(R.id.btnCancel);


				imgLeft = (ImageView) view.findViewById(R.id.image_left);
				
				imgRight = (ImageView) view.findViewById(R.id.image_right);
				imgCenter = (ImageView) view.findViewById(R.id.image_center);
				imgFourth = (ImageView) view.findViewById(R.id.image_fourth);

				progressLeft = (ProgressBar) view.findViewById(R.id.progressbar1);
				progressCenter = (ProgressBar) view.findViewById(R.id.progressbar2);
				progressRight = (ProgressBar) view.findViewById(R.id.progressbar3);
				progressFourth = (ProgressBar) view.findViewById(R.id.progressbar4);
			} else if (HomeviewMode == 0 && mListLoadingFlag == 0) {
				
				imgLeft = (ImageView) view.findViewById(R.id.image_left);
				imgRight = (ImageView) view.findViewById(R.id.image_right);
				// The live view row has three slots, and its centre image is held in img3 rather
				// than imgCenter.
				img3 = (ImageView) view.findViewById(R.id.image_center);
				text_left = (TextView) view.findViewById(R.id.text_left);
				text_right = (TextView) view.findViewById(R.id.text_right);
				text_center = (TextView) view.findViewById(R.id.text_center);
				mrlRight = (RelativeLayout) view.findViewById(R.id.right_layout);
				mrlLeft = (RelativeLayout) view.findViewById(R.id.left_layout);
				mrlCentre = (RelativeLayout) view.findViewById(R.id.center_layout);
				mllMain = (LinearLayout) view.findViewById(R.id.linear_main);
				AlertTriangle1 = (ImageView) view.findViewById(R.id.imgAlertTriangle1);
				AlertTriangle2 = (ImageView) view.findViewById(R.id.imgAlertTriangle2);				
				AlertTriangle3 = (ImageView) view.findViewById(R.id.imgAlertTriangle3);
				AlertNum1 = (TextView) view.findViewById(R.id.tvAlertNum1);
				AlertNum2 = (TextView) view.findViewById(R.id.tvAlertNum2);
				AlertNum3 = (TextView) view.findViewById(R.id.tvAlertNum3);
				progressLeft = (ProgressBar) view.findViewById(R.id.progressbar1);
				progressCenter = (ProgressBar) view.findViewById(R.id.progressbar2);
				progressRight = (ProgressBar) view.findViewById(R.id.progressbar3);
				
			} else {
				// This fallback layout binds only the message and header views.
				mRelativeMessage = (RelativeLayout) view.findViewById(R.id.relativeLayout);
				mLinearRecords = (LinearLayout) view.findViewById(R.id.linearLayout1);
				mTxtMessage = (TextView) view.findViewById(R.id.txtCameraError);	
				rlHeaderList = (RelativeLayout) view.findViewById(R.id.rlHeader);
				
			}
		}


	}
}
