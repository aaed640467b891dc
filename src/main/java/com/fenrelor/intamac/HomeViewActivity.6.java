package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ImageModel;
import com.jaldevia.model.PhotoSorting;
import com.jaldevia.model.Sortphoto;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class HomeViewActivity extends Activity implements Serializable{

    /**
     * Static, so the value is shared by every instance. It is set to 0 when Back leaves this
     * screen.
     */
    public static int HomeviewMode;
    public static int TabType = 1;

    private String CameraName;
    private int Subscription;
    private String DeviceID;

    private GoogleApiClient client;

    private Context mContext;

    private TextView txt_Live_View,txt_Album_View;
    private FrameLayout layout_left,layout_right;
    private boolean mIsLiveClick = false;

    private int left_temp, right_temp;
    private byte[] livebytearray;
    private LinearLayout mliMainTab;

    private RelativeLayout mrlTab1, mrlTab2, mrlTab3, mrlTab4, mrlTab5;

    private CameraEntityList mCameraElmtListSelectCached;

    private ImageView imgTabCamera, imgTabDate ,imgTabAlert,imgTabVideo,imgTabPhoto;
    private TextView tvCamera, tvDate, tvAlert,tvVideo,tvPhoto;

    private boolean deletebuttonClicked = false;
    private boolean thumbnailSelected = false;
    private boolean isDeleteClipApiExecuting = false;
    private boolean IsLiveTabClicked = false;
    private boolean throughCache = false;

    private List<ViewHistoryElementList> mListViewHistory_tempCopy;
    private List<ViewHistoryElementList> mListThumbnailToDelete;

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

    /**
     * Request codes passed back to onActivityResult.
     */
    private int RECORDING = 1;
    private int RTSPSTREAM = 3;

    private String keyValue;
    private int curIndex;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RTSPSTREAM){

        }else if (requestCode == RECORDING){

        }
    }

    private List<ImageModel> thumbnailDetails = new ArrayList<ImageModel>();
    private List<Sortphoto> sortthumbnailDetails = new ArrayList<Sortphoto>();
    private List<PhotoSorting> sortthumbnail = new ArrayList<PhotoSorting>();
    private ConcurrentHashMap<String, byte[]> mThumbnailArray = new ConcurrentHashMap<String, byte[]>();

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
     * Parses the digits between the first "(" and the first ")", dropping everything from the
     * first "+" on. For example, "(1500000000000+0000)" gives 1500000000000. If there is no ")",
     * substring throws. Any other non-digit text left in the parenthesised part makes Long.valueOf
     * throw NumberFormatException.
     */
    public Long extractTimeStamp(String date) {

        int firstpos = date.indexOf("(") ;
        int lastpos = date.indexOf(")") ;

        String temp = date.substring(firstpos+1, lastpos);

        String temp1[] = temp.split("\\+");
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

    private ImageSwitcher imageSwitcher;
    private Button buttonNext, buttonPrevious;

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

    private boolean mIsPlayvideo = false;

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
}
