package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ImageModel;
import com.jaldevia.model.ViewHistoryElementList;
import com.jaldevia.model.ViewHistoryList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity for the home view. It fetches view history off the UI thread, groups history entries by
 * camera into rows of four, and splits alarm entries into per-type groups.
 */
public class HomeViewActivity extends Activity implements Serializable {

    /**
     * TabType and HomeviewMode are static, so every instance of this activity shares them.
     */
    public static  int TabType = 1;
    public static int HomeviewMode;
    private RelativeLayout rlBottomTab;
    private RelativeLayout mrvSpinnerLayout;
    private Context mContext;
    private List<ViewHistoryElementList> mListViewHistory;
    private List<ViewHistoryElementList> mListViewHistory_temp;
    private List<ViewHistoryElementList> mListViewHistory_alarms;
    private List<ViewHistoryElementList> mListMotionAlertAlarm;
    private List<ViewHistoryElementList> mListGlassBreakAlarm;
    private List<ViewHistoryElementList> mListBabyCryAlarm;
    private List<ViewHistoryElementList> mListSmokeAlarm;
    private List<ViewHistoryElementList> mListCarAlarm;
    private List<ViewHistoryElementList> mListGunShotAlarm;
    private List<ViewHistoryElementList> mListAggression;
    private Handler mMessage;
    private int mListLoadingFlag = 1;
    private List<String> mLiveCamreaDetails = new ArrayList<>();
    private List<String> mLiveForNoMedias = new ArrayList<>();
    private List<ImageModel> thumbnailDetails = new ArrayList<>();
    private CameraEntityList mCameraElmtListSelectCached;
    private int maxSubscription = 0;
    private List<ViewHistoryElementList> mTempListViewHistory = null;
    private List<ViewHistoryElementList> mListViewHistory_tempCopy;
    private FactoryClass mFactory;
    private ConcurrentHashMap<String, byte[]> mlistbyteArray = new ConcurrentHashMap<>();
    private boolean isHistoryApiCalled = false;
    /**
     * Orders entries by DeviceSeq using String.compareTo, so the order is lexicographic: "10"
     * sorts before "9". Collections.sort is stable, so entries with equal DeviceSeq keep their
     * earlier relative order.
     */
    public Comparator<ViewHistoryElementList> NameComparator = new Comparator<ViewHistoryElementList>()
    {
        @Override
        public int compare(ViewHistoryElementList s1, ViewHistoryElementList s2)
        {
            int value = 0;

            value = s1.DeviceSeq.compareTo(s2.DeviceSeq);
            return value;
        }
    };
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
                                mMessage.sendEmptyMessage(100);
                            } else {
                                if (result.mViewHistoryList.size() > 0) {
                                    for (int i = 0; i < result.mViewHistoryList.size(); i++) {
                                        mTempListViewHistory.add(result.mViewHistoryList.get(i));

                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        isHistoryApiCalled = false;
                    }
                    // Sent in every case: success, 401, null result and exception. The handler may
                    // therefore see an empty mTempListViewHistory.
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
                    return (int) result;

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
                        } else if (mListViewHistory_alarms.get(i).AlarmType.equals(" BY")) {
                            mListViewHistory_alarms.get(i).AlertType = 3;
                            mListBabyCryAlarm.add(mListViewHistory_alarms.get(i));
                        } else if (mListViewHistory_alarms.get(i).AlarmType.equals("GL")) {
                            mListViewHistory_alarms.get(i).AlertType = 1;
                            mListGlassBreakAlarm.add(mListViewHistory_alarms.get(i));
                        } else if (mListViewHistory_alarms.get(i).AlarmType.equals(" GO")) {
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
}
