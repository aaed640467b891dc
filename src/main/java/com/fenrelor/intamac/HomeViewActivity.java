package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.entities.SubscriptionEntity;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ImageModel;
import com.jaldevia.model.PhotoSorting;
import com.jaldevia.model.Sortphoto;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
	private int RTSPSTREAM = 3;
	private int RECORDING =1;

	private Handler mMessage;
	/**
	 * These statics are shared by every instance and last as long as the process, so their values
	 * survive the activity being recreated. TabType starts at 1.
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
	private byte [] livebytearray;
	private int mSecondsToLastPoll = 0;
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
	private List<ViewHistoryElementList> mListViewHistory_datewise_1;
	private List<ViewHistoryElementList> mListViewHistory_datewise_2;
	private List<ViewHistoryElementList> mListViewHistory_datewise_7;
	private List<ViewHistoryElementList> mListViewHistory_datewise_15;
	private List<ViewHistoryElementList> mListViewHistory_datewise_30;
	private List<ViewHistoryElementList> mListViewHistory_temp;
	private List<ViewHistoryElementList> mListViewHistory_tempCopy;
	private List<ViewHistoryElementList> mListViewHistory_alarms;
	private List<ViewHistoryElementList> mListAggression ;
	private List<ViewHistoryElementList> mListSmokeAlarm ;
	private List<ViewHistoryElementList> mListGlassBreakAlarm ;
	private List<ViewHistoryElementList> mListMotionAlertAlarm;
	private List<ViewHistoryElementList> mListGunShotAlarm ;
	private List<ViewHistoryElementList> mListBabyCryAlarm  ;
	private List<ViewHistoryElementList> mListCarAlarm    ;
	private List<ViewHistoryElementList> mListThumbnailToDelete ;
	private List<ViewHistoryElementList> mHistoryThumbnail;
	private List<String> mLiveCamreaDetails = new ArrayList<String>();
	private List<String> mLiveForNoMedias= new ArrayList<String>();

	private List<ThumbnailEntity> mliveThumbnails = new ArrayList<ThumbnailEntity>();

	private ImageSwitcher imageSwitcher;

	private Button buttonNext, buttonPrevious;
	private FrameLayout layout_left, layout_right;
	private int left_temp;
	private int right_temp;
	private int curIndex;
	private List<ImageModel> thumbnailDetails = new ArrayList<ImageModel>();
	private List<Sortphoto> sortthumbnailDetails = new ArrayList<Sortphoto>();
	private List<PhotoSorting> sortthumbnail = new ArrayList<PhotoSorting>();

	private int MAX_RECORDS=8;
	/**
	 * ConcurrentHashMap rejects null keys and null values, so a missing byte array cannot be
	 * stored here as null.
	 */
	private ConcurrentHashMap<String, byte[]> mlistbyteArray = new ConcurrentHashMap<String, byte[]>();
	private ConcurrentHashMap<String, byte[]> mThumbnailArray = new ConcurrentHashMap<String, byte[]>();

	private List<ViewHistoryElementList> mCacheHistoryList;

	private CameraEntityList mCameraElmtListSelect;
	private CameraEntityList mCameraElmtListSelectCached;

	private StreamEntity mStreamEntity;
	private Boolean isOnline;
	private String keyValue;
	private double Cost;
	private String DeviceID;
	private String CameraName;
	private String ZuoraCVRDays;
	private SubscriptionEntity mGetSubscription;

	private int SubscriptionType = 0;
	private int maxSubscription = 0;
	private boolean deletebuttonClicked = false;
	private boolean thumbnailSelected = false;
	private int deleteClipResponseCode = 0;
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
		public int compare(CameraElementEntity s1, CameraElementEntity s2) {
			return s1.DeviceSeq.compareTo(s2.DeviceSeq);
		}
	};

	/**
	 * Despite its name, this sorts history entries by DeviceSeq, the same key DeviceComparator
	 * uses for cameras, so both lists come out in the same device order.
	 */
	public Comparator<ViewHistoryElementList> NameComparator = new Comparator<ViewHistoryElementList>() {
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
}
