/*
 * Plays live video from one camera in a full-screen ExoPlayer view after asking the server for an
 * HLS stream. The camera comes from the launching intent's extras or, on the notification login
 * path, from a search of the user's properties for a camera whose position matches the cached
 * camera name. Server calls run on short-lived threads. Each stores its reply in a field and posts
 * a numeric code to mMessage, whose main-thread switch drives the loop: start-stream request (9),
 * stream-details polling (10), play (3), and a keep-alive or restart decision when the player
 * becomes ready or fails (11). isValid is set in onResume and cleared in onPause, and it decides
 * whether any retry may be scheduled. Stream addresses are written back into the cached camera
 * JSON so a later launch can try them first, and every exit resets static routing flags held by
 * FactoryClass and other screens.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AuthTokenEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.PropertyEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.model.CameraList;
import com.jaldevia.model.FactoryClass;
import com.fenrelor.intamac.fcm.SwannFCMReceiver;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each server call here starts a new thread and hands back its result by writing a field and
 * sending a code to mMessage. Fields such as mStreamingQueueEntity, mStreamingDetailsEntity and
 * mAvailableCameras are therefore written off the main thread and read in the handler only after
 * the matching message arrives.
 */
public class ExoplayerLatestActivity extends Activity
{
    private SimpleExoPlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    /**
     * mrvThaumbnail covers the video with the passed thumbnail or a dark placeholder until the
     * player reports STATE_READY. full is the root layout, made clickable in onCreate.
     */
    RelativeLayout mrvThaumbnail,full;
    private Uri contentUri;
    int contentType;
    String contentId;
    PropertyEntityList mPrefProperties;
    TrackSelector trackSelector;
    TrackSelection.Factory videoTrackSelectionFactory;
    BandwidthMeter bandwidthMeter;
    /**
     * Default content type when the intent carries no CONTENT_TYPE_EXTRA; message 3 and the
     * notification path also set it before playing.
     */
    public static final int TYPE_HLS = 2;
    public static final String CONTENT_TYPE_EXTRA = "content_type";
    public static final String CONTENT_ID_EXTRA = "content_id";
    Intent intent;
    /**
     * True while the done-button overlay is hidden. The double-tap handler flips it, and mRunnable
     * sets it back when it hides the overlay.
     */
    boolean isTrue;
    byte [] byteArray;
    Context mContext;
    Handler mHandlerDelay;
    String mTimeStamp;
    AuthTokenEntity mTimeAndToken;
    private FactoryClass mFactory;
    public List<CameraElementEntity> mAvailableCameras;
    CameraElementEntity mCameraForBabymonitor;
    private List<CameraElementEntity> mCameraElmtList;
    String DeviceSeq;
    String DeviceID;
    /**
     * Last start-stream reply and last stream-details reply. Worker threads assign them, and codes
     * 9, 10 and 11 read them.
     */
    StreamEntity mStreamingQueueEntity;
    StreamEntity mStreamingDetailsEntity;
    String mStreamName;
    public List<CameraElementEntity> mCameraElmtListSelectCached;
    String mDeviceID;
    int mSecondsSinceLastStartStreamCmd;
    private PropertyEntityList msharedProperties;
    String mAuthTocken,mVideoUrl;
    private PropertyEntityList mPropertyList;
    /**
     * Static, so the last streaming server address is shared by every instance of this screen.
     * Message 10 sets it on a good poll and resets it to an empty string on a failed one.
     */
    public static String mSSAddrress;
    FrameLayout donebuttonlayout;
    TextView donebuttontext;
    Handler mMessage;
    DatabaseHandler db;
    Bundle extras;
    Bitmap bmp;
    /**
     * Lets only one pan/tilt command be in flight. It is set before each command thread starts and
     * cleared by message 0 or 99.
     */
    boolean isLoading=false;
    Handler mHandler;
    LoadControl loadControl;
    /**
     * Preferences file shared by the credential read, the camera-name and device-sequence cache
     * and the subscription value.
     */
    final String PREFS_FILE_NAME="intaPrefswOAuth";
    final String PREF_CAMERANAME="camera";
    boolean SignInStatus=false;
    String username="";
    final String PREF_USERNAME="intauserOAuth";
    final String PREF_PASSWORD="intaPassOAuth";
    final String PARTNER_KEY="YOUR_PARTNER_KEY";
    boolean mPlayFromResume=false;
    String SelectedProperty="";
    Handler mainHandlerPlayer;
    public  String CameraName="";
    final String PREF_DEVSEQ="devseq";
    private final String PREF_SUBSCRPTN="subscrtption";
    int Subscription;
    int responsecode=0;
    /**
     * Set by the back key or the done button. onStop then leaves the screen instead of only
     * marking it as backgrounded.
     */
    boolean isKeyBackpressed=false;
    /**
     * True from STATE_READY until a player error. getStartCameraStream and message 11 use it to
     * choose between keeping the current stream alive and restarting acquisition.
     */
    boolean isPlayed=false;
    Runnable mRunnable;
    boolean insideApi=false;
    /**
     * idealState records the last player condition: 0 after a reset, 1 idle, 2 error, 3 ready.
     * playererrorcount is zeroed when the player becomes ready.
     */
    int playererrorcount=0,idealState=0;
    /* start stream call back */
    Runnable startRunnable;
    /* stream available callback */
    Runnable streamRunnable;
    /**
     * True between onResume and onPause. invokeStartStream and invokeStreamingDetails schedule
     * work only while it holds, and preparePlayer passes it to setPlayWhenReady so that a player
     * prepared while paused stays paused.
     */
    private boolean isValid=false;
    static boolean appInBackgroud;
    /**
     * Absolute deadlines in epoch milliseconds for the start-stream retry window and the
     * stream-details polling window. Both are boxed and must be set before the matching isExpired
     * check reads them.
     */
    Long streamQueueExpiresAt, streamDetailsExpiresAt;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView. The window is made full
        // screen and kept awake while video plays.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_exoplayer_latest);
        // Replaces the process-wide handler for uncaught exceptions on every thread, not only for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ExoplayerLatestActivity.this));
        mContext = ExoplayerLatestActivity.this;
        mHandler = new Handler();
        intent = getIntent();
        mHandlerDelay = new Handler();
        mainHandlerPlayer=new Handler();
        // Both runnables are posted to mMessage with delays so that stopBackgroundWorks can cancel
        // each pending retry by identity.
        startRunnable = new Runnable() {
            @Override
            public void run() {
                getStartCameraStream();
            }
        };
        streamRunnable = new Runnable() {
            @Override
            public void run() {
                getStreamDetails();
            }
        };

        // Adaptive selection picks HLS variants from the bandwidth the meter measures. The track
        // selector is built once and reused by every player that preparePlayer creates.
        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory =
                new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(mainHandlerPlayer, videoTrackSelectionFactory);
        mrvThaumbnail = (RelativeLayout) findViewById(R.id.rvthumbnail);
        simpleExoPlayerView = new SimpleExoPlayerView(this);
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        // The built-in playback controls are turned off; the done button is the only overlay.
        simpleExoPlayerView.setUseController(false);
        simpleExoPlayerView.requestFocus();
        full=(RelativeLayout)findViewById(R.id.full);
        full.setClickable(true);
        donebuttonlayout = (FrameLayout) findViewById(R.id.donebuttonlayout);
        donebuttontext = (TextView) findViewById(R.id.donebuttontext);
        loadControl=new DefaultLoadControl();
        // Hides the done overlay and records that it is hidden. It is posted 5 seconds after
        // creation and again after each double tap that shows the overlay.
        mRunnable= new Runnable() {
            public void run() {
                isTrue=true;
                donebuttonlayout.setVisibility(View.GONE);
            }
        };
        mHandlerDelay.postDelayed(mRunnable,5000);
        // Main-thread dispatcher for every result code: 0 and 99 end a pan/tilt command, 1 means
        // properties are ready, 2 means the camera search finished, 3 plays, 4 is an invalid user,
        // 5 a connectivity failure, 6 a return to login, 8 no active stream, 9 a start-stream
        // reply, 10 a stream-details reply, and 11 means the player is ready or has failed.
        mMessage=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what)
                {
                    case 0:
                        isLoading=false;
                        break;
                    case 1:
                        // Cached cameras replace the list only when there are any.
                        // getPropertyCount then starts the server camera search, which builds a
                        // fresh mAvailableCameras when camera viewing is permitted.
                        mCameraElmtListSelectCached = loadCameraListFromCache();
                        if(mCameraElmtListSelectCached != null  && mCameraElmtListSelectCached.size()>0)
                        {
                            mAvailableCameras=mCameraElmtListSelectCached;
                        }
                        getPropertyCount();
                        break;
                    case 2:
                        // Reached after the camera search thread finishes. A null list sends
                        // nothing; an empty list is treated as a connectivity failure.
                        if(mAvailableCameras!=null) {
                            if (mAvailableCameras.size() > 0) {
                                startStreamForAvailableCamera();
                            } else {
                                mMessage.sendEmptyMessage(5);
                            }
                        }
                        break;
                    case 3:
                        insideApi=false;
                        // Playback needs both the server address and the stream name. If either is
                        // empty, the no-active-stream alert is shown instead of a player.
                        if (TextUtils.isEmpty(mSSAddrress) || TextUtils.isEmpty(mStreamName)) {
                            mMessage.sendEmptyMessage(8);
                        } else {
                            mVideoUrl = "https://" + mSSAddrress + "/live/" + mStreamName + ".sdp/playlist.m3u8";
                            contentUri = Uri.parse(mVideoUrl);
                            DeviceSeq=FactoryClass.WhichDeviceSeq;
                            DeviceID=mDeviceID;
                            contentId=mDeviceID;
                            contentType=TYPE_HLS;
                            mPlayFromResume=false;
                            contentType = TYPE_HLS;
                            // On the notification path the receiver's login flag is cleared here,
                            // so a later onResume takes the intent path in loadPlayerDetails.
                            if(FactoryClass.isbabyMonitoring)
                            {
                                SwannFCMReceiver.loginfromGCM=false;
                                DeviceSeq=FactoryClass.WhichDeviceSeq;
                                DeviceID=mDeviceID;
                                contentId=mDeviceID;
                                mPlayFromResume=false;
                            }
                            playLiveVideo();
                        }
                        break;
                    case 4:
                        // Invalid credentials: the FactoryClass instance is reset, the shared
                        // flags are cleared, and login starts in a new cleared task so no earlier
                        // screen stays on the back stack.
                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        if (FactoryClass.getInstance()!= null)
                            FactoryClass.getInstance().setInstance(null);
                        clearFlags();
                        Intent logout = new Intent();
                        logout.setClass(mContext, LoginActivity.class);
                        logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(logout);
                        finish();
                        break;
                    case 5:
                        // A connectivity failure exits like the done button. It goes to
                        // MainController only when baby monitoring was opened from a notification
                        // and not through the home view; otherwise the screen just finishes.
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        if(FactoryClass.isbabyMonitoring && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                            backToMainController();
                        }
                        else {
                            finishingActivity();
                        }
                        break;
                    case 6:
                        // Same login redirect as code 4, without the toast or the instance reset.
                        // It is sent when credentials or cached properties cannot be read.
                        clearFlags();
                        Intent logingoin = new Intent();
                        logingoin.setClass(mContext, LoginActivity.class);
                        logingoin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        logingoin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(logingoin);
                        finish();
                        break;
                    case 8:
                        loadAlertMessage(getResources().getString(R.string.InformationAlert),getResources().getString(R.string.noactivestream));
                        break;

                    case 9:
                        // Start-stream accepted (200 or 201): the reply's stream values go into
                        // the camera cache, a 40-second window opens for polling details, and the
                        // first poll is scheduled with no delay.
                        if((mStreamingQueueEntity != null)
                                && (mStreamingQueueEntity.errorCode == 200 ||
                                mStreamingQueueEntity.errorCode == 201))
                        {
                            cacheStreamingDetails(mStreamingQueueEntity);
                            setExpiryTimeForStreamDetails(40);
                            invokeStreamingDetails(0);

                        } else {
                            // Rejected or missing reply: the request is retried every 5 seconds
                            // until the queue window from startLiveStreamingProcess has passed,
                            // then every 30 seconds. With the 120-second window every caller uses,
                            // that is about 24 quick retries before the slower pace.
                            if (isStreamQueueExpired()) {
                                invokeStartStream(30000);
                            } else {
                                invokeStartStream(5000);
                            }
                        }
                        break;

                    case 10:
                        // Details are usable only with a success code plus a non-empty stream name
                        // and server address.
                        if ((mStreamingDetailsEntity != null)
                                && (mStreamingDetailsEntity.errorCode == 200 ||
                                mStreamingDetailsEntity.errorCode == 201)
                                && !TextUtils.isEmpty(mStreamingDetailsEntity.StreamName)
                                && !TextUtils.isEmpty(mStreamingDetailsEntity.StreamingServerAddress)) {
                            mSSAddrress = mStreamingDetailsEntity.StreamingServerAddress;
                            mStreamName = mStreamingDetailsEntity.StreamName;
                            mSecondsSinceLastStartStreamCmd = mStreamingDetailsEntity.SecondsSinceLastStartStreamCmd;
                            mMessage.sendEmptyMessage(3);
                        }
                        else
                        {
                            // Stale values are cleared so message 3 cannot play an old stream.
                            // Polls repeat every 3 seconds inside the 40-second window opened by
                            // message 9, about 13 more attempts. After that, pending retries are
                            // dropped and acquisition restarts with a fresh start-stream request.
                            mSSAddrress = "";
                            mStreamName = "";
                            mSecondsSinceLastStartStreamCmd = 0;
                            if(isStreamDetailsExpired())
                            {
                                stopBackgroundWorks();
                                startLiveStreamingProcess(120,0);
                            }
                            else
                            {
                                invokeStreamingDetails(3 * 1000);
                            }
                        }
                        break;

                    case 11:
                        // While playing, the queue reply is cached and another start-stream call
                        // is scheduled 240 seconds ahead. getStartCameraStream sends 11 again
                        // while isPlayed holds, so this repeats every 240 seconds as a keep-alive.
                        // After a player error, acquisition restarts from the beginning instead.
                        if(isPlayed) {
                            cacheStreamingDetails(mStreamingQueueEntity);
                            invokeStartStream(240 * 1000);
                        }
                        else
                        {
                            stopBackgroundWorks();
                            startLiveStreamingProcess(120,0);
                        }
                        break;
                    case 99:
                        isLoading=false;
                        break;
                }
                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing for this handler.
                return false;
            }
        });
        // Swipes send pan/tilt commands (left 1, right 2, top 3, bottom 4), but only for the two
        // DeviceID values checked and only when no other command is pending.
        simpleExoPlayerView.setOnTouchListener(new OnSwipeTouchListener(ExoplayerLatestActivity.this) {
            @Override
            public void onSwipeTop() {
                if("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID))
                {
                    if (!isLoading) {
                        isLoading = true;
                        updateCameraPanTilt(3);
                    }
                }
            }
            @Override
            public void onSwipeRight() {
                if("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID))
                {
                    if (!isLoading) {
                        isLoading = true;
                        updateCameraPanTilt(2);
                    }
                }
            }
            @Override
            public void onSwipeLeft() {
                if("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID))
                {
                    if (!isLoading) {
                        isLoading = true;
                        updateCameraPanTilt(1);
                    }
                }
            }
            @Override
            public void onSwipeBottom() {
                if("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID))
                {
                    if (!isLoading) {
                        isLoading = true;
                        updateCameraPanTilt(4);
                    }
                }
            }

            // A double tap toggles the done overlay. Showing it re-arms the 5-second auto-hide;
            // hiding it cancels that timer.
            @Override
            public void ononDoubleTap() {
                if (isTrue) {
                    donebuttonlayout.setVisibility(View.VISIBLE);
                    mHandlerDelay.postDelayed(mRunnable, 5000);
                    isTrue = false;
                } else {
                    donebuttonlayout.setVisibility(View.INVISIBLE);
                    isTrue = true;
                    mHandlerDelay.removeCallbacks(mRunnable);
                }
            }
        });
        donebuttontext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before leaving by the same rule as a connectivity
                // failure. Setting isKeyBackpressed makes onStop apply that exit as well.
                releasePlayer();
                appInBackgroud=true;
                if(FactoryClass.isbabyMonitoring && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                    backToMainController();
                }
                else {
                    finishingActivity();
                }
                isKeyBackpressed = true;
                FactoryClass.videoPlay=false;
            }
        });
    }

    /**
     * Copies the stream name and server address from a start-stream reply into the cached camera
     * with the same DeviceSeq, then writes the whole re-serialised list back to the database so
     * getCachedStreamURL can reuse them. Nothing is written for a null reply, a blank DeviceSeq,
     * an empty cache or no match, and only the first match is updated.
     */
    private void cacheStreamingDetails(StreamEntity streamEntity)
    {
        if(streamEntity != null)
        {
            List<CameraElementEntity> cameraElmtListBabyMonitoring = loadCameraListFromCache();
            if (cameraElmtListBabyMonitoring != null && !TextUtils.isEmpty(streamEntity.DeviceSeq))
            {
                {
                    for (CameraElementEntity camera : cameraElmtListBabyMonitoring)
                    {
                        if (!TextUtils.isEmpty(camera.DeviceSeq) && streamEntity.DeviceSeq.equals(camera.DeviceSeq))
                        {
                            camera.StreamName = streamEntity.StreamName;
                            camera.StreamingServerAddress = streamEntity.StreamingServerAddress;
                            Gson getCameraList = new Gson();
                            String cameraDetails = getCameraList.toJson(cameraElmtListBabyMonitoring);
                            db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras", cameraDetails);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * True once the current time reaches the deadline. It stays true until
     * setExpiryTimeForStreamQueue moves the deadline again.
     */
    private boolean isStreamQueueExpired() {
        return System.currentTimeMillis() >= streamQueueExpiresAt;
    }

    private boolean isStreamDetailsExpired() {
        return System.currentTimeMillis() >= streamDetailsExpiresAt;
    }

    /**
     * The deadline is now plus the given seconds; 120 puts it 120000 ms ahead. The multiplication
     * is done in int.
     */
    private void setExpiryTimeForStreamQueue(int durationInSeconds) {
        streamQueueExpiresAt = System.currentTimeMillis() + durationInSeconds * 1000;
    }

    private void setExpiryTimeForStreamDetails(int durationInSeconds) {
        streamDetailsExpiresAt = System.currentTimeMillis() + durationInSeconds * 1000;
    }

    /**
     * Hides the done overlay and releases the current player. The reference is kept here, which is
     * why playLiveVideo sets it to null before building a new player.
     */
    private void releasePlayer()
    {
        try {
            donebuttonlayout.setVisibility(View.INVISIBLE);
            if (player != null) {
                player.release();
            }
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }

    /**
     * Builds a player only when none exists: it binds it to the view, wraps an HLS source for
     * contentUri in a LoopingMediaSource, and prepares it. The state listener then drives the
     * stream loop through message 11, and playback begins only if the screen is resumed.
     */
    private void preparePlayer()
    {
        try {
            if(player==null) {
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
                simpleExoPlayerView.setPlayer(player);
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, "swannexopalyer"), bandwidthMeter);
                MediaSource videoSource;
                videoSource = new HlsMediaSource(contentUri, dataSourceFactory, 1, null, null);
                LoopingMediaSource loopsource = new LoopingMediaSource(videoSource);
                player.prepare(loopsource);
            }
            player.addListener(new ExoPlayer.EventListener()
            {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest)
                {

                }

                @Override
                public void onLoadingChanged(boolean isLoading)
                {

                }

                @Override
                public void onPositionDiscontinuity()
                {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
                {
                    // State 4 is ExoPlayer.STATE_ENDED; when the stream ends, the done button is
                    // shown again.
                    if(playbackState==4)
                    {
                        showControls();
                    }
                    String text = "playWhenReady=" + playWhenReady + ", playbackState=";
                    String temp = null;
                    switch(playbackState) {
                        case ExoPlayer.STATE_BUFFERING:
                            text += "buffering";
                            temp = "buffering";
                            break;
                        case ExoPlayer.STATE_ENDED:
                            text += "ended";
                            temp = "ended";
                            break;
                        case ExoPlayer.STATE_IDLE:
                            text += "idle";
                            idealState=1;
                            temp = "idle";
                            break;
                        // Ready marks the stream as playing, resets the error count and hands
                        // control to message 11, which schedules the 240-second keep-alive.
                        case ExoPlayer.STATE_READY:
                            text += "ready";
                            idealState=3;
                            isPlayed=true;
                            playererrorcount=0;
                            mMessage.sendEmptyMessage(11);
                            temp = "ready";
                            break;
                        default:
                            text += "unknown";
                            temp = "unknown";
                            break;
                    }
                    // The thumbnail cover is removed only once the player reports it is ready to
                    // play.
                    if (temp.equals("ready"))
                    {
                        mrvThaumbnail.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error)
                {
                    // Any playback error clears isPlayed, so message 11 stops background work and
                    // restarts acquisition with a new 120-second window.
                    isPlayed=false;
                    idealState=2;
                    mMessage.sendEmptyMessage(11);
                }

            });
            player.setPlayWhenReady(isValid);
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // After the back key or the done button, the screen leaves through the same exit rule.
        // Otherwise it is only flagged as backgrounded so it can resume later.
        if(isKeyBackpressed){
            if(FactoryClass.isbabyMonitoring && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                backToMainController();
            }
            else {
                finishingActivity();
            }
        }
        else
        {
            appInBackgroud=true;
        }
        FactoryClass.videoPlay=false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            // Scheduling is reopened before loading so that the stream loop started below may post
            // its runnables.
            isValid=true;
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            // With no user held by FactoryClass, the credentials and selected property are
            // restored from preferences. If that fails, code 4 sends the user to login.
            if (TextUtils.isEmpty(FactoryClass.getUserName()))
            {
                if (initialiseUserDetails())
                {
                    loadPlayerDetails();
                }
                else
                {
                    mMessage.sendEmptyMessage(4);
                }
            }
            else
            {
                loadUserCredentials();
                loadPlayerDetails();
            }
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }

    /**
     * Restores the user and, from the flags preferences, the account ID and the selected property.
     * Returns true only when a user name was found and a property ID is stored; exceptions are
     * logged and count as false.
     */
    private boolean initialiseUserDetails()
    {
        try
        {
            if (checkCredentials())
            {
                SharedPreferences pref2 = getSharedPreferences("swannflags", MODE_PRIVATE);
                String DefaultProperty = pref2.getString("swannpropname", null);
                String PropertyId = pref2.getString("swannpropid", null);
                String getSub = pref2.getString("swannAccntid",null);
                if(!TextUtils.isEmpty(getSub)) {
                    FactoryClass.AccountID = getSub;
                }
                if (!TextUtils.isEmpty(PropertyId))
                {
                    FactoryClass.setWhichPropertySelected(PropertyId);
                    FactoryClass.propertyName = DefaultProperty;
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
        return false;
    }

    /**
     * Takes the user name from FactoryClass or, if it has none, from preferences, then initialises
     * the FactoryClass instance with that name and PARTNER_KEY. Returns false when no name is
     * available.
     */
    private boolean checkCredentials() throws GeneralSecurityException, IOException
    {
        if (TextUtils.isEmpty(FactoryClass.getUserName())) {
            loadUserCredentials();
        }
        else
        {
            username = FactoryClass.getUserName();
        }

        if (!TextUtils.isEmpty(username)) {
            FactoryClass.getInstance(username, PARTNER_KEY, mContext);
            return true;
        }

        return false;
    }

    /**
     * Reads the stored user name only when the auto-sign-in flag is set (it defaults to true when
     * absent) and decrypts it with SimpleCrypto. If the flag is off or nothing is stored, username
     * keeps its previous value.
     */
    void loadUserCredentials()
    {
        try {
            SharedPreferences pref = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
            SignInStatus = pref.getBoolean("autosignOAuth", true);
            if (SignInStatus) {
                username = pref.getString(PREF_USERNAME, null);
                if (username != null)
                    username = SimpleCrypto.decrypt(username);
            }
        }
        catch (Exception e)
        {
            /* On failure, clear the flags and return to the login screen */
            mMessage.sendEmptyMessage(6);
        }
    }

    /**
     * Chooses where the camera comes from. Notification login takes the camera name from
     * FactoryClass or preferences and searches the properties for it. Otherwise the intent extras
     * name the camera, and a cached stream is tried before a new start-stream request. Both paths
     * show the thumbnail cover until playback is ready.
     */
    private void loadPlayerDetails()
    {
        try
        {
            isTrue=true;
            // The database handle must exist before any cache read below.
            db = new DatabaseHandler(this);
            if(FactoryClass.loginThroughNotification && SwannFCMReceiver.loginfromGCM) {
                CameraName=FactoryClass.babyMonitoringCameraName;
                if(TextUtils.isEmpty(CameraName))
                {
                    CameraName=getCameraNameFromCache();
                }
                contentType = TYPE_HLS;
                mPlayFromResume = true;
                loadPropertyDetails();
            }
            else {
                contentUri = intent.getData();
                contentType = intent.getIntExtra(CONTENT_TYPE_EXTRA, TYPE_HLS);
                contentId = intent.getStringExtra(CONTENT_ID_EXTRA);
                extras = getIntent().getExtras();
                byteArray = extras.getByteArray("imageByte");
                DeviceSeq = extras.getString("DeviceSeq");
                DeviceID = extras.getString("DeviceID");
                mDeviceID = DeviceID;
                CameraName = extras.getString("CameraName");
                // Subscription must be a numeric string. Otherwise parseInt throws, the catch logs
                // the exception, and the stream start and thumbnail setup below are skipped.
                Subscription = Integer.parseInt(extras.getString("Subscription"));
                FactoryClass.sFirsttimeToplay = false;
                // With no selected device sequence, getCameraNameFromCache also restores it from
                // preferences; getCachedStreamURL and every stream call read it.
                if (TextUtils.isEmpty(FactoryClass.WhichDeviceSeq)) {
                    CameraName = getCameraNameFromCache();
                }
                // Cached stream values skip the start-stream request: message 10 accepts them and
                // plays at once. If that stream no longer exists, the player error restarts
                // acquisition through message 11.
                mStreamingDetailsEntity = getCachedStreamURL();
                if ((mStreamingDetailsEntity != null) && !TextUtils.isEmpty(mStreamingDetailsEntity.StreamName)
                        && !TextUtils.isEmpty(mStreamingDetailsEntity.StreamingServerAddress)) {
                    setExpiryTimeForStreamQueue(120);
                    idealState=0;
                    mMessage.sendEmptyMessage(10);
                } else {
                    idealState = 0;
                    startLiveStreamingProcess(120, 0);
                }
            }
            // A thumbnail passed as bytes is decoded and used as the cover; without one, the dark
            // placeholder drawable is used.
            BitmapDrawable background = null;
            if (byteArray != null) {
                bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                background = new BitmapDrawable(bmp);
            }
            if (Build.VERSION.SDK_INT >= 16) {
            /* From API 16, setBackground(Drawable) is used instead of setBackgroundDrawable. */
                if (background != null) {
                    mrvThaumbnail.setBackground(background);
                } else {
                    mrvThaumbnail.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.darkgrayImage, null));

                }
            } else {
                if (background != null) {
                    mrvThaumbnail.setBackgroundDrawable(background);
                } else {
                    mrvThaumbnail.setBackgroundDrawable(getResources().getDrawable(R.drawable.darkgrayImage));
                }
            }
            mrvThaumbnail.setVisibility(View.VISIBLE);
            appInBackgroud=false;
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }

    /**
     * Opens a start-stream window of initialDelayTime seconds and schedules the first request
     * after startStreamQueueDelay milliseconds; every caller here passes 120 and 0.
     */
    private void startLiveStreamingProcess(int initialDelayTime, int startStreamQueueDelay) {
        setExpiryTimeForStreamQueue(initialDelayTime);
        invokeStartStream(startStreamQueueDelay);
    }

    /**
     * While resumed, schedules the next stream-details poll after delayTime ms. Once paused, it
     * instead drops every pending callback and message on mMessage, including queued result codes.
     */
    private void invokeStreamingDetails(int delayTime) {
        if (isValid) {
            mMessage.postDelayed(streamRunnable, delayTime);
        } else {
            mMessage.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Same gating as invokeStreamingDetails, applied to the start-stream request.
     */
    private void invokeStartStream(int delayTime) {
        if (isValid) {
            mMessage.postDelayed(startRunnable, delayTime);
        } else {
            mMessage.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Finds the cached camera with the selected DeviceSeq and copies its stream name and address
     * into a new entity with code 200. Never returns null; with no match the entity keeps its
     * default field values, and the caller's empty-field checks decide whether it can be used.
     */
    private StreamEntity getCachedStreamURL()
    {
        StreamEntity Stream = new StreamEntity();
        List<CameraElementEntity> cameraElmtListBabyMonitoring = loadCameraListFromCache();
        if (cameraElmtListBabyMonitoring != null)
        {
            for (CameraElementEntity camera : cameraElmtListBabyMonitoring)
            {
                if (!TextUtils.isEmpty(camera.DeviceSeq) && !TextUtils.isEmpty(FactoryClass.WhichDeviceSeq) && FactoryClass.WhichDeviceSeq.equals(camera.DeviceSeq))
                {
                    Stream.DeviceSeq = FactoryClass.WhichDeviceSeq;
                    Stream.StreamName = camera.StreamName;
                    Stream.StreamingServerAddress = camera.StreamingServerAddress;
                    Stream.errorCode = 200;
                    break;
                }
            }
        }
        return Stream;
    }

    /**
     * Sends the start-stream request off the main thread. It reports through code 9 while not yet
     * playing and through code 11, as the keep-alive, once playing. An exception is only logged,
     * so that attempt schedules no further retry.
     */
    private void getStartCameraStream()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    mStreamingQueueEntity = FactoryClass.getInstance().initiateCameraStream(FactoryClass.WhichDeviceSeq);
                    if(!isPlayed) {
                        mMessage.sendEmptyMessage(9);
                    }
                    else
                    {
                        mMessage.sendEmptyMessage(11);
                    }

                }
                catch (Exception e)
                {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
                }
            }
        }).start();
    }

    /**
     * Polls the current stream details off the main thread and reports code 10 after each
     * completed call. A thrown exception is logged and ends this polling chain.
     */
    private void getStreamDetails()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    mStreamingDetailsEntity = FactoryClass.getInstance().startStreamRequestForCurrentStreaming(FactoryClass.WhichDeviceSeq);
                    mMessage.sendEmptyMessage(10);
                }
                catch (Exception e)
                {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
                }
            }
        }).start();
    }

    /**
     * Fetches a time-stamped auth token for the selected device. Success stores the token and
     * timestamp and asks for playback with code 3; 401 sends the user to login; other codes show
     * the no-stream alert; a null reply sends nothing.
     */
    private void getAuthTokenDetails()
    {
        new Thread(new Runnable()
        {
            public void run() {
                try {
                    mTimeAndToken = FactoryClass.getInstance().getTimeAndToken(FactoryClass.WhichDeviceSeq);
                    if(mTimeAndToken!=null)
                    {
                        if (mTimeAndToken.StatusCode == 200 || mTimeAndToken.StatusCode == 201) {
                            mAuthTocken = mTimeAndToken.AuthToken;
                            mTimeStamp = mTimeAndToken.TimeStamp;
                            mMessage.sendEmptyMessage(3);
                        } else if (mTimeAndToken.StatusCode == 401) {
                            mMessage.sendEmptyMessage(4);
                        } else {
                            mMessage.sendEmptyMessage(8);
                        }
                    }
                }
                catch (Exception e)
                {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
                }

            }
        }).start();
    }

    /* Pauses the player, stops pending background work and caches the current camera when the screen goes to the background */
    @Override
    protected void onPause() {
        super.onPause();
        SurfacePlayer.fromRecordedVideoPlayer=true;
        idealState=0;
        // isValid is cleared before stopBackgroundWorks, so a reply still in flight cannot
        // reschedule: the invoke methods then clear mMessage instead of posting.
        isValid=false;
        stopBackgroundWorks();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // Saves the camera, device sequence and subscription so getCameraNameFromCache can restore
        // them when the screen is opened again without them.
        cacheCameraName(CameraName, FactoryClass.WhichDeviceSeq, Subscription);
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM=false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (player != null)
        {
            player.release();
        }
        SurfacePlayer.fromRecordedVideoPlayer=false;
        // Cancels the remaining retry runnables so none of them runs against a destroyed screen.
        stopBackgroundWorks();
    }

    /**
     * Clears mHandler and the pending start-stream and stream-details runnables on mMessage.
     */
    private void stopBackgroundWorks() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mMessage != null) {
                // Only the two runnables are removed from mMessage; result codes already queued,
                // such as a pending 10 or 11, are still delivered.
                mMessage.removeCallbacks(startRunnable);
                mMessage.removeCallbacks(streamRunnable);
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /* Load Cameras from Cache */
    private List<CameraElementEntity> loadCameraListFromCache() {
        // Returns null when nothing usable is cached: a missing value, an empty string or the
        // literal text null. The list from Arrays.asList has a fixed size, but its elements can be
        // edited, and cacheStreamingDetails relies on that.
        List<CameraElementEntity> cameraElmtList = null;
        try {
            String cameraDetails = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras");
            if (cameraDetails != null && !TextUtils.isEmpty(cameraDetails) && !cameraDetails.equalsIgnoreCase("null"))
            {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();
                CameraElementEntity[] camaryArray = gson.fromJson(cameraDetails, CameraElementEntity[].class);
                cameraElmtList = Arrays.asList(camaryArray);
            }
        } catch (Exception e) {
            // A parse or database error only clears isLoading through code 99 and returns null.
            mMessage.sendEmptyMessage(99);
        }
        return cameraElmtList;
    }

    /**
     * Starts the camera search across all shared properties. A null property list throws and, like
     * an empty one, is reported as a connectivity failure.
     */
    protected void getPropertyCount()
    {
        try
        {
            if (msharedProperties.listEntity.size() > 0)
            {
                getCameraList(msharedProperties.listEntity.size());
            }
            else
            {
                mMessage.sendEmptyMessage(5);
            }
        }
        catch (Exception e)
        {
            mMessage.sendEmptyMessage(5);
        }
    }

    /**
     * Only the first camera found is used, and only when it is online; an offline camera starts no
     * stream and sends no message. On success the selected device sequence, device ID and property
     * are taken from it before acquisition starts.
     */
    private void startStreamForAvailableCamera()
    {
        try {
            if (mAvailableCameras.size() > 0) {
                if (mAvailableCameras.get(0).IsOnline) {
                    mCameraForBabymonitor = mAvailableCameras.get(0);
                    FactoryClass.WhichDeviceSeq = mCameraForBabymonitor.DeviceSeq;
                    mDeviceID = mCameraForBabymonitor.DeviceID;
                    SelectedProperty = mCameraForBabymonitor.PropertyID;
                    idealState=0;
                    startLiveStreamingProcess(120,0);
                }
            }
            else
            {
                mMessage.sendEmptyMessage(5);
            }
        }
        catch (Exception e)
        {
            mMessage.sendEmptyMessage(5);
        }
    }

    /**
     * Searches the properties in order, fetches each one's cameras, and keeps the first camera
     * whose DevicePosition equals the trimmed CameraName; the outer loop stops at that property.
     * For example, with three properties and a match in the second, the third is never requested.
     * A 401 in CameraList's static error code goes to login; otherwise code 2 reports the result
     * even when nothing matched.
     */
    protected void getCameraList(final int numberOfProperty) {
        if (FactoryClass.mIsPermittedToViewCameras) {
            mAvailableCameras = new ArrayList<CameraElementEntity>();
            Thread GetCameraListThread = new Thread() {
                public void run() {
                    boolean flag = false;
                    try {
                        for (int i = 0; i < numberOfProperty; i++) {
                            mCameraElmtList = FactoryClass.getInstance().getCameraListForBabyMonitoringGSON(msharedProperties.listEntity.get(i).PropertyID);
                            if ((mCameraElmtList != null) && (mCameraElmtList.size() > 0)) {
                                int listSize = mCameraElmtList.size();
                                for (int j = 0; j < listSize; j++) {
                                    if (mCameraElmtList.get(j).DevicePosition.equals(CameraName.trim())) {
                                        mAvailableCameras.add(mCameraElmtList.get(j));
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if (flag)
                                break;
                        }
                        if (CameraList.babymonitorcameraErrorCode==401) {
                            mMessage.sendEmptyMessage(4);
                        } else {
                            mMessage.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(5);
                    }
                }
            };
            GetCameraListThread.start();
        } else {
            mMessage.sendEmptyMessage(5);
        }
    }

    /**
     * Builds a fresh player for the current contentUri every time: release, drop the reference so
     * preparePlayer does not skip creation, then prepare.
     */
    private void playLiveVideo()
    {
        try
        {
            releasePlayer();
            player = null;
            preparePlayer();
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
    }

    /**
     * If mPrefProperties already exists, its list is refreshed from the database cache; otherwise
     * the properties are fetched from the server. An empty or missing cached list sends no
     * message.
     */
    void loadPropertyDetails()
    {
        try
        {
            if(mPrefProperties!=null) {
                mPrefProperties.listEntity = loadCachedProperty();
                if (mPrefProperties.listEntity != null) {
                    if (mPrefProperties.listEntity.size() > 0) {
                        msharedProperties = mPrefProperties;
                        mMessage.sendEmptyMessage(1);
                    }
                }
            }
            else
            {
                getPropertyDetails();
            }
        }
        catch (Exception e)
        {
            mMessage.sendEmptyMessage(6);
        }
    }

    /**
     * Uses the same cache format as the camera list, keyed by user only. An error sends the user
     * back to login with code 6 and returns null.
     */
    private List<PropertyEntity> loadCachedProperty() {
        List<PropertyEntity> propertyList=null;
        try {
            String dbData = db.getColumnValues(FactoryClass.getUserName(), "properties", "allProperties");
            if (dbData != null && !TextUtils.isEmpty(dbData) && !dbData.equalsIgnoreCase("null")) {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();
                PropertyEntity[] menuItemArray = gson.fromJson(dbData, PropertyEntity[].class);
                propertyList = Arrays.asList(menuItemArray);
            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(6);
        }
        return propertyList;

    }

    /**
     * Fetches properties off the main thread. A 401 goes to login, a non-empty list continues
     * through code 1, a null reply or an exception counts as a connectivity failure, and an empty
     * list sends nothing.
     */
    private void getPropertyDetails()
    {
        try
        {
            mFactory = FactoryClass.getInstance(username, PARTNER_KEY, mContext);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        mPropertyList = mFactory.getPropertiesGSON();
                        if (mPropertyList != null) {
                            if (mPropertyList.responseCode == 401) {
                                mMessage.sendEmptyMessage(4);
                            } else {
                                if (mPropertyList.listEntity.size() > 0) {
                                    msharedProperties = mPropertyList;
                                    mMessage.sendEmptyMessage(1);
                                }
                            }
                        } else {
                            mMessage.sendEmptyMessage(5);
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(5);
                    }
                }
            }).start();
        }
        catch (Exception e)
        {
            mMessage.sendEmptyMessage(5);
        }
    }

    /**
     * Restores the camera name, the subscription and, when none is selected, the device sequence
     * from preferences. Returns null if no camera name was stored, because null is the getString
     * default used here.
     */
    private String getCameraNameFromCache()
    {
        String Camera="";
        try
        {
            SharedPreferences pref = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
            Camera=pref.getString(PREF_CAMERANAME, null);
            if(TextUtils.isEmpty(FactoryClass.WhichDeviceSeq))
            {
                FactoryClass.WhichDeviceSeq=pref.getString(PREF_DEVSEQ, null);
            }
            Subscription = pref.getInt(PREF_SUBSCRPTN, 0);
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
        }
        return Camera;
    }

    private void cacheCameraName(String camera,String devseq,int subscrption) {
        try {
            Context mAppContext = mContext;
            SharedPreferences pref = mAppContext.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_CAMERANAME, camera);
            editor.putString(PREF_DEVSEQ, devseq);
            editor.putInt(PREF_SUBSCRPTN, subscrption);
            // apply writes asynchronously, so onPause does not wait on disk.
            editor.apply();
        }
        catch (Exception e)
        {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    /**
     * Resets static state that other screens read: refresh counters go to fixed values, and the
     * property, camera, device and subscription selections are cleared. The hub and panel flags
     * and the notification and baby-monitoring flags are reset too, with isSignout marking the
     * sign-out.
     */
    protected void clearFlags() {
        MainController.mrefreshCount=155;
        HomeActivity.mrefreshCount=105;
        MyDevicesSmartPlugs.mrefreshCount=105;
        MyDevicesLocksActivity.mrefreshCount=105;
        MyDevicesSiren.mrefreshCount=105;
        FactoryClass.setWhichPropertySelected("");
        FactoryClass.propertyName="";
        FactoryClass.cameraName="";
        FactoryClass.WhichSubscriptionID=0;
        FactoryClass.WhichDeviceSeq=null;
        FactoryClass.isPanelOffline=false;
        FactoryClass.isHubavailable = false;
        FactoryClass.isSignout = true;
        MySettingsMainActivity.mrefreshCount=206;
        FactoryClass.isbabyMonitoring=false;
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM=false;
        HomeViewActivity.playVideoThroughHomeView = false;
    }

    /**
     * Returns to MainController without the default animation, using the bottom slide transition
     * instead. It clears the notification and baby-monitoring flags so the next launch does not
     * take this route again.
     */
    void backToMainController() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(mContext, MainController.class);
        startActivity(intent);
        overridePendingTransition(R.anim.swap_in_bottom,R.anim.swap_out_bottom);
        FactoryClass.isbabyMonitoring=false;
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM=false;
        FactoryClass.sFirsttimeToplay=false;
        HomeViewActivity.playVideoThroughHomeView = false;
        FactoryClass.sFirsttimeToplay=false;
        finish();
    }

    /**
     * Plain exit: clears the same routing flags as backToMainController and finishes, leaving
     * whatever screen lies underneath.
     */
    void finishingActivity() {
        HomeViewActivity.playVideoThroughHomeView = false;
        FactoryClass.isbabyMonitoring = false;
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM = false;
        FactoryClass.sFirsttimeToplay=false;
        finish();
    }
    private void showControls() {
        donebuttonlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one pan/tilt command for DeviceSeq off the main thread, and every outcome sends a
     * message. 200 or 201 gives code 0 and any other reply or an exception gives 99, both of which
     * clear isLoading; 401 goes to login.
     */
    private void updateCameraPanTilt(final int tiltcommand)
    {
        Thread panTiltThread = new Thread(){
            public void run() {
                try {
                    responsecode = FactoryClass.getInstance().PutPanTiltCommand(DeviceSeq,tiltcommand);
                    if (responsecode == 200 || responsecode == 201) {
                        mMessage.sendEmptyMessage(0);
                    }
                    else if(responsecode == 401)
                    {
                        mMessage.sendEmptyMessage(4);
                    }
                    else
                    {
                        mMessage.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }
            }
        };
        panTiltThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key marks the screen for exit in onStop; any other key marks it as
        // backgrounded. Each key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            isKeyBackpressed=true;
            SurfacePlayer.fromRecordedVideoPlayer = true;
        }
        else
        {
            isKeyBackpressed=false;
            appInBackgroud=true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a cancellable alert. Only its Close button leaves the screen, using the same exit rule
     * as the done button; dismissing it with back or an outside touch keeps the screen open.
     */
    protected void loadAlertMessage(String Title, String Message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(Title);
        builder.setMessage(Message);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(FactoryClass.isbabyMonitoring  && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                    backToMainController();
                }
                else {
                    finishingActivity();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
}
