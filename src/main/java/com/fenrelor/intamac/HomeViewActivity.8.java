package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ImageModel;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity that lists recorded clips in three media tabs and shows a live camera grid. Most of the
 * screen state lives in fields that the adapter reads and writes while it binds rows and handles
 * taps.
 */
public class HomeViewActivity extends Activity implements Serializable {

    private Context mContext;
    private List<ViewHistoryElementList> mListViewHistory_datewise;
    /**
     * Collects the entries bound in the media tabs. The deselect handlers in the camera tab check
     * its size before searching the pending list.
     */
    private List<ViewHistoryElementList> mListViewHistory_tempCopy;
    /**
     * Entry lists per date bucket, used only for their sizes when placing headings on rows that
     * have no usable first entry.
     */
    private List<ViewHistoryElementList> mListViewHistory_datewise_1;
    private List<ViewHistoryElementList> mListViewHistory_datewise_2;
    private List<ViewHistoryElementList> mListViewHistory_datewise_7;
    private List<ViewHistoryElementList> mListViewHistory_datewise_15;
    private List<ViewHistoryElementList> mListViewHistory_alarms;
    private List<ViewHistoryElementList> mListViewHistory_temp;
    /**
     * Clips picked for deletion. Entries are matched by EventSequence, both when ticks are redrawn
     * and when a clip is deselected.
     */
    private List<ViewHistoryElementList> mListThumbnailToDelete;
    /**
     * Entry lists per alarm type, used only for their sizes when placing headings on rows that
     * have no usable first entry in the alarm tab.
     */
    private List<ViewHistoryElementList> mListMotionAlertAlarm;
    private List<ViewHistoryElementList> mListGlassBreakAlarm;
    private List<ViewHistoryElementList> mListBabyCryAlarm;
    private List<ViewHistoryElementList> mListSmokeAlarm;
    private List<ViewHistoryElementList> mListCarAlarm;
    private List<ViewHistoryElementList> mListGunShotAlarm;
    private Handler mMessage;
    private RecyclerView recyclerView;
    private RelativeLayout rlHeaderList;
    /**
     * Static, so the selected tab is shared by every instance and survives the activity being
     * recreated in the same process. In the adapter, 1 groups clips by camera, 2 by day, 3 by
     * alert type, and 6 is checked for the subscription message.
     */
    public static int TabType = 1;
    /**
     * Static display mode read by the adapter: 1 shows recorded media and 0 shows the live camera
     * grid. Any other value, or any mode while mListLoadingFlag is not 0, binds the message-only
     * row.
     */
    public static int HomeviewMode = 0;

    /**
     * Request code passed to startActivityForResult by the date tab's playback taps.
     */
    private int RECORDING = 1;
    private int mPrivacyEnabled = 0;
    private int mSecondsToLastPoll = 0;
    /**
     * Rows bind their content only while this is 0. Any other value, including the initial 1,
     * shows the message row, and playback taps do nothing.
     */
    private int mListLoadingFlag = 1;
    /**
     * Boxed, so it can be null. Reading it with ! unboxes it and throws if it is null.
     */
    private Boolean isOnline;

    private RelativeLayout rlBottomTab;
    private boolean mIsLiveClick = false;
    /**
     * Thumbnail bytes of the camera last tapped in the live grid, or null when none were cached
     * for it.
     */
    private byte[] livebytearray;

    /**
     * Cleared on every bind in the camera tab.
     */
    private List<ImageModel> thumbnailDetails = new ArrayList<ImageModel>();
    /**
     * Clip thumbnail bytes keyed by HttpImageLink, filled by asynchronous download callbacks and
     * read by playback taps. It is a ConcurrentHashMap, so it cannot hold null values.
     */
    private ConcurrentHashMap<String, byte[]> mlistbyteArray = new ConcurrentHashMap<String, byte[]>();
    /**
     * Live-grid thumbnail bytes keyed by AccountID + selected property + DeviceSeq.
     */
    private ConcurrentHashMap<String, byte[]> mThumbnailArray = new ConcurrentHashMap<String, byte[]>();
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
    private AQuery aq;
    /**
     * While true, taps never start playback.
     */
    private boolean isDeleteClipApiExecuting = false;

    /**
     * Binds one RecyclerView row. In media mode (HomeviewMode 1) each row holds up to four history
     * entries, so row r covers indices r*4 to r*4+3; row 2 covers 8 to 11. In live mode
     * (HomeviewMode 0) each row holds two cameras when there are four or fewer, otherwise three.
     */
    private class CustomRecyclerAdapter
            extends
            RecyclerView.Adapter<HomeViewActivity.RecyclerViewHolder> {
        /**
         * The entry last chosen for playback, kept on the adapter and shared by all click
         * handlers.
         */
        ViewHistoryElementList mvViewHistoryObject;
        Context mContext;
        /**
         * Index of the first camera in the live row bound most recently.
         */
        int column_position;
        /**
         * Cameras for the live grid. The cell indices computed in the click handlers refer to this
         * list.
         */
        List<CameraElementEntity> mCameraElementLists;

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
    }
}
