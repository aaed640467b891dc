package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeViewActivity extends Activity implements Serializable{

    /**
     * HomeviewMode and TabType are static, so every instance shares them; getItemCount reads them
     * to choose a row count.
     */
    public static int HomeviewMode = 0;

    public static int TabType = 1;

    private Context mContext;
    private RecyclerView recyclerView;

    private List<ViewHistoryElementList> mListThumbnailToDelete;

    private List<ViewHistoryElementList> mListViewHistory ;
    private List<ViewHistoryElementList> mListViewHistory_tempCopy ;

    private Map<String, Integer> deleteResponseMap;

    private CustomRecyclerAdapter mCustomAdapter;

    private DatabaseHandler db;

    private boolean isHistoryApiCalled = false;

    private String CameraName,DeviceID;
    private Boolean isOnline;
    private int Subscription;
    private boolean mIsPlayvideo = false;

    private boolean deletebuttonClicked = false;
    private boolean isFirsTimeLoading = false;
    private boolean isDataFromCache = false;
    private Handler mMessage;
    private List<ViewHistoryElementList> mHistoryThumbnail;

    private List<ViewHistoryElementList> mListViewHistory_temp;
    private List<ViewHistoryElementList> mListViewHistory_alarms;
    private List<ViewHistoryElementList> mListViewHistory_datewise;
    private List<ViewHistoryElementList> mTempListViewHistory = null;

    private int mListLoadingFlag = 1;

    private CameraEntityList mCameraElmtListSelectCached;

    private boolean IsLiveTabClicked = false;
    private byte[] livebytearray;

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

            int listSize = mListViewHistory_tempCopy.size();

            for(int i = 0; i<listSize; i++){

                // Child i of recyclerView is taken to be the view for list item i. Rows whose
                // DeviceSeq is null or "7007", or whose HttpVideoLink is "custom", are left
                // untouched.
                if(mListViewHistory_tempCopy.get(i).DeviceSeq!=null && !mListViewHistory_tempCopy.get(i).DeviceSeq.equals("7007") && !mListViewHistory_tempCopy.get(i).HttpVideoLink.equals("custom")) {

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

    private class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        SimpleDateFormat formatter;
        Date CurrentDate = null;
        Context mContext;
        List<CameraElementEntity> mCameraElementLists;
        int column_position;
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

}
