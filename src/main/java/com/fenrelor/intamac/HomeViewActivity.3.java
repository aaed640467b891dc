package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.gson.Gson;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ImageModel;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HomeViewActivity extends Activity implements Serializable {
	/**
	 * Static, so it outlives this instance. It is 0 for the live view and 1 for the album view.
	 */
	public static int HomeviewMode;
	/**
	 * The bottom tabs set 1 to 5. The album button sets 6 when CameraSubscriptionType is 0.
	 */
	public static int TabType = 1;
	private RelativeLayout rlBackToHome;
	private ImageView imgTabCamera,imgTabDate,imgTabAlert,imgTabVideo,imgTabPhoto;
	private TextView tvCamera, tvDate, tvAlert, tvPhoto, tvVideo;
	private RelativeLayout mrvSpinnerLayout;
	private RecyclerView recyclerView;
	private List<ViewHistoryElementList> mListViewHistory;
	private FrameLayout layout_left;
	private FrameLayout layout_right;
	private Context mContext;
	private FactoryClass mFactory;
	private Handler mMessage;
	private LinearLayout mliMainTab;
	private RelativeLayout mrlTab1;
	private RelativeLayout mrlTab2;
	private RelativeLayout mrlTab3;
	private RelativeLayout mrlTab4;
	private RelativeLayout mrlTab5;
	private RelativeLayout rlBottomTab;
	private int mListLoadingFlag = 1;
	private List<ThumbnailEntity> mliveThumbnails = new ArrayList<ThumbnailEntity>();
	private List<ImageModel> thumbnailDetails = new ArrayList<ImageModel>();
	/**
	 * ConcurrentHashMap rejects null keys and values, so every entry stored here must be non-null.
	 */
	private ConcurrentHashMap<String, byte[]> mlistbyteArray = new ConcurrentHashMap<String, byte[]>();
	private ConcurrentHashMap<String, byte[]> mThumbnailArray = new ConcurrentHashMap<String, byte[]>();
	private boolean deletebuttonClicked = false;
	private boolean thumbnailSelected = false;
	private boolean isDeleteClipApiExecuting = false;
	private boolean isHistoryApiCalled = false;
	private boolean isFirsTimeLoading = false;
	private boolean IsLiveTabClicked = false;
	private boolean isDataFromCache = false;
	private boolean isLiveApiCalled = false;
	private CameraEntityList mCameraElmtListSelectCached;
	private TextView txt_Live_View;
	private TextView txt_Album_View;
	private int ablbumViewClickCount = 0;
	private boolean throughCache = false;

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
}
