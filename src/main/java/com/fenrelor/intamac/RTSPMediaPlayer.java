/*
 * Plays a camera's live RTSP stream full screen after asking the backend for a stream, retrying on
 * timers until a server address and stream name come back. Background threads call FactoryClass
 * and post integer codes to the main-thread Handler mMessage, whose switch picks the next step:
 * property and camera lookup (1, 2), the start-stream reply (9), stream-details polling (10),
 * building the URL and player (3), keep-alive (11), and exits to an error or the sign-in screen
 * (4, 5, 6, 8). Two Handlers time the start-stream and details calls, and stopBackgroundWorks
 * cancels both. Stream name and server address are written into the cached camera list in the
 * local database, so a later resume can try them before requesting a new stream.
 */
package com.fenrelor.intamac;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AuthTokenEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.PropertyEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.model.FactoryClass;
import com.fenrelor.intamac.fcm.SwannFCMReceiver;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * In this activity the user can play the live RTSP stream of a camera.
 *
 * </p>
 */
public class RTSPMediaPlayer extends AppBaseActivity {


    /**
     * Created in initActivity and released in onStop, by the done button, or before initActivity
     * replaces it; null whenever no playback is set up.
     */
    MediaPlayer mPlayer;
    /**
     * Filled from the "VideoUrl" extra, then overwritten in case 3 with the built RTSP URL; the
     * player itself reads HomeViewActivity.streamUrl.
     */
    private String path;
    Context mContext;
    RelativeLayout mDonebtnLayout, mrvThaumbnail;
    TextView mDonebtntext;
    /**
     * mHandler runs mRunnable 3 seconds after a double tap to hide the done button again.
     */
    Handler mHandler;
    Runnable mRunnable;
    String username = "";
    private Bundle mExtras;
    SurfaceView mVideoSurface;
    SurfaceHolder videoHolder;
    String DeviceSeq;
    String DeviceID;
    public String CameraName = "";
    Bitmap bmp;
    /**
     * Thumbnail bytes from the "imageByte" extra; decoded into the background of mrvThaumbnail,
     * which covers the video until the first video size callback hides it.
     */
    byte[] byteArray;
    int Subscription;
    String SelectedProperty = "";
    /**
     * Keys in the PREFS_FILE_NAME preferences; cacheCameraName writes them in onPause and
     * getCameraNameFromCache reads them back.
     */
    final String PREF_DEVSEQ = "devseq";
    public static final String PREF_CAMERANAME = "camera";
    private final String PREF_SUBSCRPTN = "subscrtption";
    public static final String PREFS_NAME2 = "MyPrefsFile2";
    /**
     * Passed to FactoryClass.getInstance together with the username.
     */
    final String PARTNER_KEY = "YOUR_PARTNER_KEY";
    /**
     * Read in loadUserCredentials with a default of true; case 4 sets it false after a 401 so the
     * stored username is not reused.
     */
    public static final String PREF_AUTOMATIC_SIGN_IN = "autosignOAuth";
    final String PREFS_FILE_NAME = "intaPrefswOAuth";
    /**
     * The stored value is encrypted; loadUserCredentials decrypts it with SimpleCrypto.decrypt.
     */
    final String PREF_USERNAME = "intauserOAuth";
    private PropertyEntityList mPropertyList;

    /**
     * Property list used by getPropertyCount and getCameraList; filled from the database cache by
     * loadPropertyDetails or from the service by getPropertyDetails.
     */
    private PropertyEntityList msharedProperties;
    private CameraEntityList mCameraElmtList;
    /**
     * getCameraList fills this with at most one camera, the first whose DevicePosition matches
     * CameraName; startStreamForAvailableCamera only looks at index 0.
     */
    public List<CameraElementEntity> mAvailableCameras;
    private FactoryClass mFactory;
    /**
     * Written by the pan/tilt thread and read there to choose the reply message.
     */
    int responsecode = 0;
    private List<PropertyEntity> mPrefProperties;
    CameraElementEntity mCameraForBabymonitor;
    public List<CameraElementEntity> mCameraElmtListSelectCached;
    int orientationFlag;
    /**
     * True after the back key or the done button; onStop then leaves the screen instead of only
     * marking the app as in the background.
     */
    boolean isKeyBackpressed;
    private GoogleApiClient client;

    /**
     * startStreamHandler times start-stream requests and streamDetailsHandler times details polls,
     * so stopBackgroundWorks can cancel each chain on its own.
     */
    Handler startStreamHandler;
    Handler streamDetailsHandler;


    /**
     * mStreamingQueueEntity holds the reply of initiateCameraStream; mStreamingDetailsEntity holds
     * the reply of startStreamRequestForCurrentStreaming or the cached entry from
     * getCachedStreamURL.
     */
    StreamEntity mStreamingQueueEntity;
    StreamEntity mStreamingDetailsEntity;

    AuthTokenEntity mTimeAndToken;
    Intent intent;
    String mStreamName, mTimeStamp, mAuthTocken, mDeviceID;
    int mSecondsSinceLastStartStreamCmd = 0;

    /**
     * Absolute deadlines in wall-clock milliseconds, set by the setExpiryTime methods and compared
     * with System.currentTimeMillis by the isExpired checks.
     */
    Long streamDetailsExpiresAt;
    Long streamQueueExpiresAt;
    /**
     * Set while a pan/tilt command is in flight so swipes are ignored; messages 0 and 99 clear it.
     */
    boolean isLoading = false;
    boolean mPlayFromResume = false;
    /**
     * True while the done button is shown; stops a second double tap from posting another hide
     * timer.
     */
    boolean isVisible = false;
    boolean isExecuteFirstTym = true;
    /**
     * Server address from the details reply; together with mStreamName it builds the URL in case
     * 3.
     */
    public static String mSSAddrress;
    boolean SignInStatus = false;
    static String latestStreamingURL;
    /**
     * Shared flag set when this screen goes to the background or exits, and cleared in onResume
     * and loadPlayerDetails.
     */
    static boolean appInBackgroud;
    /**
     * Main-thread handler; every worker thread posts its result here so views and the player are
     * only touched on the UI thread.
     */
    Handler mMessage;
    DatabaseHandler db;
    /**
     * Static content fields cleared by backToMainController.
     */
    public static Uri sContentUri;
    static String sContentId;
    static String sDeviceSeq;
    static String sDeviceID;
    /**
     * State of the playback.
     * <p>
     * "1" - the stream is playing.
     * "2" - the stream is not playing yet or playback failed.
     * "0" - the stream is being requested.
     * </p>
     */
    int idealState = 1;

    /**
     * Sets up the full-screen window, keeps the screen on, and builds the message handler;
     * streaming starts from onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mediaplayer_2);
        mrvThaumbnail = (RelativeLayout) findViewById(R.id.rvthumbnail);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        mContext = this;
        mAvailableCameras = new ArrayList<>();
        mCameraElmtListSelectCached = new ArrayList<>();
        db = new DatabaseHandler(this);
        startStreamHandler = new Handler();
        streamDetailsHandler = new Handler();
        // Built on the thread running onCreate, so posts from worker threads are handled on the UI
        // thread; handleMessage returns false for every code.
        mMessage = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Pan/tilt command succeeded; allows the next swipe.
                    case 0:
                        isLoading = false;
                        break;


                    // Properties are known; a non-empty cached camera list is adopted, then the
                    // cameras are looked up per property.
                    case 1:

                        mCameraElmtListSelectCached = loadCameraListFromCache();
                        if (mCameraElmtListSelectCached != null) {
                            if (mCameraElmtListSelectCached.size() > 0) {
                                mAvailableCameras = mCameraElmtListSelectCached;
                            }

                        }
                        getPropertyCount();
                        break;
                    // Camera lookup finished: an empty list ends with the connectivity error, and
                    // a null list does nothing.
                    case 2:
                        if (mAvailableCameras != null) {
                            if (mAvailableCameras.size() > 0) {
                                startStreamForAvailableCamera();
                            } else {
                                mMessage.sendEmptyMessage(5);
                            }
                        }
                        break;

                    case 3:
                        if (mSSAddrress != null && mStreamName != null && !mSSAddrress.isEmpty() && !mStreamName.isEmpty()) {
                            path = "rtsp://" + mSSAddrress + ":" + 1935 + "/live/" + mStreamName + ".sdp?" + mStreamName + ".sdp";
                            HomeViewActivity.streamUrl = path;
                            initActivity();
                        } else {
                            mMessage.sendEmptyMessage(8);
                        }
                        break;
                    // A 401 reply: turns off automatic sign-in, clears the FactoryClass instance
                    // and shared flags, then opens LoginActivity in a new task that replaces the
                    // back stack.
                    case 4:
                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        SharedPreferences prfs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
                        prfs.edit().putBoolean(PREF_AUTOMATIC_SIGN_IN, false).apply();
                        if (FactoryClass.getInstance() != null) {
                            FactoryClass.getInstance().setInstance(null);
                        }

                        clearFlags();
                        Intent signinIntent = new Intent();
                        signinIntent.setClass(mContext, LoginActivity.class);
                        signinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        signinIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(signinIntent);
                        finish();

                        break;

                    // Connectivity failure; a notification-driven baby-monitor launch not opened
                    // from the home view goes back to MainController, any other launch just
                    // finishes.
                    case 5:
                        UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        if (FactoryClass.isbabyMonitoring && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                            backToMainController();
                        } else {
                            finishingActivity();
                        }
                        break;
                    // Failure reading local credentials or cache; goes to login without the toast
                    // or the sign-in reset of case 4.
                    case 6:
                        clearFlags();
                        Intent signintent = new Intent();
                        signintent.setClass(mContext, LoginActivity.class);
                        signintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        signintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(signintent);
                        finish();

                        break;
                    case 7:
                        initActivity();
                        break;
                    // No usable stream; the dialog's Close button decides where the user goes.
                    case 8:
                        loadAlertMessage(getResources().getString(R.string.InformationAlert), getResources().getString(R.string.noactivestream));
                        break;
                    // Start-stream reply while negotiating. With 200 or 201 the reply is cached
                    // and details polling starts at once with a 40 second deadline. Otherwise
                    // start-stream is retried after 5 seconds until the queue deadline passes,
                    // then every 30 seconds; with the usual 2 minute deadline that is about 24
                    // quick retries before slowing down.
                    case 9:
                        if (mStreamingQueueEntity != null && (mStreamingQueueEntity.errorCode == 200 || mStreamingQueueEntity.errorCode == 201)) {
                            cacheStreamingDetails(mStreamingQueueEntity);
                            setExpiryTimeForStreamDetails(40);
                            invokeStreamingDetails(0);
                        } else {
                            if (isStreamQueueExpired()) {
                                invokeStartStream(30 * 1000);
                            } else {
                                invokeStartStream(5 * 1000);
                            }
                        }
                        break;
                    // Details reply: success needs a 200 or 201 code plus a non-empty name and
                    // address, and then case 3 builds the URL. On failure the fields are cleared
                    // and details are polled again after 3 seconds, until the 40 second deadline
                    // set in case 9 passes; then both timers are cancelled and the whole process
                    // restarts with a fresh 2 minute queue deadline.
                    case 10:
                        if (mStreamingDetailsEntity != null &&
                                (mStreamingDetailsEntity.errorCode == 200 || mStreamingDetailsEntity.errorCode == 201) &&
                                !mStreamingDetailsEntity.StreamName.isEmpty() && !mStreamingDetailsEntity.StreamingServerAddress.isEmpty()) {
                            mSSAddrress = mStreamingDetailsEntity.StreamingServerAddress;
                            mStreamName = mStreamingDetailsEntity.StreamName;
                            mSecondsSinceLastStartStreamCmd = mStreamingDetailsEntity.SecondsSinceLastStartStreamCmd;
                            mMessage.sendEmptyMessage(3);
                        } else {
                            mSSAddrress = "";
                            mStreamName = "";
                            mSecondsSinceLastStartStreamCmd = 0;
                            if (isStreamDetailsExpired()) {
                                stopBackgroundWorks();
                                startLiveStreamingProcess(2 * 60, 0);
                            } else {
                                invokeStreamingDetails(3 * 1000);
                            }
                        }
                        break;
                    // Reached from the first video size callback and from start-stream replies
                    // while playing (idealState 1), or from a player setup failure (idealState 2).
                    // State 2 cancels the timers and restarts negotiation; otherwise start-stream
                    // is requested again in 4 minutes, and since its reply returns here while
                    // playing this repeats every 4 minutes.
                    case 11:
                        if (idealState == 2) {
                            if (streamDetailsHandler != null) {
                                stopBackgroundWorks();
                            }
                            cacheStreamingDetails(mStreamingQueueEntity);
                            startLiveStreamingProcess(2 * 60, 0);
                        }else{
                            // Keep the stream alive while it is playing
                            cacheStreamingDetails(mStreamingQueueEntity);
                            invokeStartStream(4* 60 * 1000);
                        }
                        break;
                    // Generic failure from pan/tilt or from reading the camera cache; only clears
                    // the pan/tilt gate.
                    case 99:
                        isLoading = false;
                        break;

                    default:
                        break;
                }
                return false;
            }


        });

        // App indexing client; connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Called from case 3 and case 7 once a URL is known: rebinds the views, shows the thumbnail,
     * creates a player on HomeViewActivity.streamUrl and wires the gestures.
     */
    private void initActivity() {

        // Inflating the layout again gives a fresh SurfaceView, whose surfaceCreated callback
        // later prepares the new player.
        setContentView(R.layout.mediaplayer_2);
        orientationFlag = 0;
        mrvThaumbnail = (RelativeLayout) findViewById(R.id.rvthumbnail);
        mDonebtnLayout = (RelativeLayout) findViewById(R.id.donebuttonlayout);
        mDonebtntext = (TextView) findViewById(R.id.donebuttontext);
        mVideoSurface = (SurfaceView) findViewById(R.id.surface);
        mDonebtnLayout.setVisibility(View.GONE);
        if (byteArray != null) {
            bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(
                    mContext.getResources(), bmp);
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                mrvThaumbnail.setBackgroundDrawable(bitmapDrawable);
            } else {
                mrvThaumbnail.setBackground(bitmapDrawable);
            }
        } else {
            FactoryClass.setBackgroundWrapper(mContext, mrvThaumbnail, R.drawable.darkgrayImage);
        }


        // With no URL no player is created here and surfaceCreated has nothing new to prepare.
        if (HomeViewActivity.streamUrl != null && !HomeViewActivity.streamUrl.isEmpty()) {

            try {
                // A player from an earlier negotiation is released before it is replaced.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                latestStreamingURL = HomeViewActivity.streamUrl;
                mPlayer.setDataSource(mContext, Uri.parse(HomeViewActivity.streamUrl));
                // prepareAsync in surfaceCreated leads here; playback starts and the size listener
                // is attached only after preparation.
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        mPlayer.start();

                        // The first size report is taken as proof that frames arrive: the
                        // thumbnail is hidden, the state becomes playing and case 11 starts the
                        // keep-alive.
                        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width,
                                                           int height) {

                                mrvThaumbnail.setVisibility(View.GONE);
                                mPlayer.start();
                                idealState = 1;
                                mMessage.sendEmptyMessage(11);
                            }
                        });
                    }
                });

            } catch (Exception e) {
                // Setup failed: pending timers are cancelled and state 2 makes case 11 restart
                // negotiation from the start-stream call.
                stopBackgroundWorks();
                idealState = 2;
                mMessage.sendEmptyMessage(11);
            }
        }

        videoHolder = mVideoSurface.getHolder();
        // The player can only be given a display once the surface exists, so preparation waits for
        // surfaceCreated; the other two callbacks do nothing.
        videoHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                    mPlayer.prepareAsync();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

            }
        });

        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                isVisible = false;
                mDonebtnLayout.setVisibility(View.GONE);
            }
        };


        // Swipes send pan/tilt codes (left 1, right 2, up 3, down 4) only for the two listed
        // device IDs and only when no command is in flight.
        mVideoSurface.setOnTouchListener(new OnSwipeTouchListener(RTSPMediaPlayer.this) {
            @Override
            public void onSwipeTop() {
                if (("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID)) && !isLoading) {
                    Toast.makeText(mContext, getResources().getString(R.string.tiltup), Toast.LENGTH_SHORT).show();
                    isLoading = true;
                    updateCameraPanTilt(3);
                }
            }

            @Override
            public void onSwipeRight() {
                if (("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID)) && !isLoading) {
                    Toast.makeText(mContext, getResources().getString(R.string.panright), Toast.LENGTH_SHORT).show();
                    isLoading = true;
                    updateCameraPanTilt(2);

                }
            }

            @Override
            public void onSwipeLeft() {
                if (("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID)) && !isLoading) {
                    Toast.makeText(mContext, getResources().getString(R.string.panleft), Toast.LENGTH_SHORT).show();
                    isLoading = true;
                    updateCameraPanTilt(1);
                }
            }

            @Override
            public void onSwipeBottom() {
                if (("SWADV1".equals(DeviceID) || "SWADV5".equals(DeviceID)) && !isLoading) {
                    Toast.makeText(mContext, getResources().getString(R.string.tiltdown), Toast.LENGTH_SHORT).show();
                    isLoading = true;
                    updateCameraPanTilt(4);
                }
            }

            // A double tap shows the done button for 3 seconds; tapping it stops and releases the
            // player, marks the exit as a back press and leaves through the same route as the
            // error paths.
            public void onDoubleTap() {


                if (!isVisible) {
                    try {
                        mDonebtnLayout.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(mRunnable, 3000);
                        isVisible = true;


                        // The click listener is set again on every double tap; only one listener
                        // is ever kept by the view.
                        mDonebtntext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPlayer != null) {
                                    if (mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }
                                    mPlayer.release();
                                    mPlayer = null;
                                    isKeyBackpressed = true;

                                    if (FactoryClass.isbabyMonitoring && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                                        backToMainController();
                                    } else {
                                        finishingActivity();
                                    }
                                    appInBackgroud = true;


                                }

                            }
                        });
                    } catch (Exception e) {
                        FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                    }
                }

            }

        });
    }


    /**
     * Ends the indexing view, then releases the player; a back or done press leaves the screen,
     * any other stop only marks the app as in the background. Nothing here runs when the player is
     * already null.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "RTSPMediaPlayer Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.swann.homeprotect/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);

        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
            if (isKeyBackpressed) {
                if (FactoryClass.isbabyMonitoring && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                    backToMainController();
                } else {
                    finishingActivity();
                }
            } else {
                appInBackgroud = true;
            }

            FactoryClass.videoPlay = false;
        }

        client.disconnect();

    }

    /**
     * Copies the reply's stream name and address into the first cached camera with the same
     * DeviceSeq and writes the whole list back under the keys loadCameraListFromCache reads; with
     * no cache or no match nothing is written.
     */
    private void cacheStreamingDetails(StreamEntity mStreamingServer) {
        if (mStreamingServer != null) {
            List<CameraElementEntity> cameraDetailsEntity = loadCameraListFromCache();
            if (cameraDetailsEntity != null) {
                for (CameraElementEntity cameraElementEntity : cameraDetailsEntity) {
                    if (mStreamingServer.DeviceSeq.equals(cameraElementEntity.DeviceSeq)) {
                        cameraElementEntity.StreamName = mStreamingServer.StreamName;
                        cameraElementEntity.StreamingServerAddress = mStreamingServer.StreamingServerAddress;
                        String strJSON = new Gson().toJson(cameraDetailsEntity);
                        db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras", strJSON);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears the notification and home-view launch flags so the next launch does not take those
     * paths, then finishes.
     */
    private void finishingActivity() {
        HomeViewActivity.playVideoThroughHomeView = false;
        FactoryClass.isbabyMonitoring = false;
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM = false;
        FactoryClass.sFirsttimeToplay = false;
        finish();
    }


    /**
     * Back sets the exit flag read by onStop; any other key clears it and marks the app as in the
     * background. Returning super keeps the default key handling, so back still finishes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            isKeyBackpressed = true;

        } else {
            isKeyBackpressed = false;
            appInBackgroud = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity-level touches are not consumed; gestures come from the listener on the video
     * surface.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    /**
     * Undoes the flag set in onPause, cancels pending timers and unregisters the receiver
     * registered in onCreate.
     */
    protected void onDestroy() {

        super.onDestroy();
        SurfacePlayer.fromRecordedVideoPlayer = false;
        stopBackgroundWorks();
        unRegisterBaseActivityReceiver();
    }

    /**
     * Sends the command on a new thread; 200 or 201 posts 0, 401 posts 4 and anything else,
     * including an exception, posts 99. Except for 4, which leaves the screen, each result clears
     * isLoading.
     */
    private void updateCameraPanTilt(final int panTiltAction) {


        new Thread() {
            public void run() {
                try {


                    responsecode = FactoryClass.getInstance().PutPanTiltCommand(DeviceSeq, panTiltAction);
                    if (responsecode == 200 || responsecode == 201) {
                        mMessage.sendEmptyMessage(0);
                    } else if (responsecode == 401) {
                        mMessage.sendEmptyMessage(4);
                    } else {
                        mMessage.sendEmptyMessage(99);
                    }

                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }

            }
        }.start();
    }

    /**
     * Resets static refresh counters and selection state shared with other activities, as used for
     * sign-out.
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
        FactoryClass.WhichDeviceSeq=null;
        FactoryClass.isPanelOffline = false;
        FactoryClass.isHubavailable = false;
        FactoryClass.isSignout = true;
        MySettingsMainActivity.mrefreshCount = 206;
        FactoryClass.isbabyMonitoring = false;
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM = false;
        HomeViewActivity.playVideoThroughHomeView = false;
        latestStreamingURL = "";
        FactoryClass.sFirsttimeToplay = false;

    }


    /**
     * Removes every pending runnable from both timers; a request already running on a thread still
     * posts its result to mMessage. Exceptions are ignored.
     */
    private void stopBackgroundWorks() {
        try {
            if (streamDetailsHandler != null) {
                streamDetailsHandler.removeCallbacksAndMessages(null);
            }
            if (startStreamHandler != null) {
                startStreamHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Function to fetch all properties from the service.
     */

    private void getPropertyDetails() {
        // Fetches properties on a new thread: 401 posts 4, a non-empty list is stored and posts 1,
        // and a null or empty list or any exception posts 5.
        try {
            mFactory = FactoryClass.getInstance(this.username, PARTNER_KEY, this.mContext);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        mPropertyList = mFactory.getPropertiesGSON();
                        if (mPropertyList != null) {
                            if (mPropertyList.responseCode == 401) {
                                mMessage.sendEmptyMessage(4);
                            } else if (mPropertyList.listEntity.size() > 0) {

                                msharedProperties = mPropertyList;
                                mMessage.sendEmptyMessage(1);


                            } else {
                                mMessage.sendEmptyMessage(5);
                            }
                        } else {
                            mMessage.sendEmptyMessage(5);
                        }

                    } catch (Exception e) {

                        mMessage.sendEmptyMessage(5);
                    }
                }


            }).start();
        } catch (Exception e) {

            mMessage.sendEmptyMessage(5);
        }
    }


    /**
     * This function used to fetch the associated cameras from service based on
     * "PropertyEntity msharedProperties" object.
     */
    protected void getPropertyCount() {
        // A null msharedProperties throws here and is caught, giving the same connectivity error
        // as an empty list.
        try {
            if (msharedProperties.listEntity.size() > 0) {
                getCameraList(msharedProperties.listEntity.size());
            } else {
                mMessage.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(5);
        }
    }


    /**
     * This function used to get cameras list from service based on
     * "PropertyEntity msharedProperties" object."CameraEntityList mCameraElmtList" has the list of available cameras.
     */
    protected void getCameraList(final int numberOfProperty) {

        // Without permission to view cameras the screen leaves with the connectivity error.
        if (FactoryClass.mIsPermittedToViewCameras) {
            mAvailableCameras = new ArrayList<>();

            // Queries properties in list order and stops at the first camera whose DevicePosition
            // equals the trimmed CameraName. Example: with properties A and B and a match in B,
            // A's cameras are fetched, then B's, and the list ends with that one camera.
            new Thread() {
                public void run() {
                    try {
                        boolean isAlive = false;
                        for (int i = 0; i < numberOfProperty; i++) {
                            mCameraElmtList = FactoryClass.getInstance().getCameraListGSON(msharedProperties.listEntity.get(i).PropertyID);

                            if (mCameraElmtList != null) {
                                if (mCameraElmtList.cameraList.size() > 0) {
                                    int len = mCameraElmtList.cameraList.size();
                                    for (int j = 0; j < len; j++) {
                                        if (mCameraElmtList.cameraList.get(j).DevicePosition.equals(CameraName.trim())) {
                                            mAvailableCameras.add(mCameraElmtList.cameraList.get(j));
                                            isAlive = true;
                                            break;
                                        }

                                    }
                                }
                            }
                            if (isAlive)
                                break;
                        }
                        // The 401 check reads the reply of the last property queried, that is the
                        // one where the loop stopped.
                        if (mCameraElmtList.responseCode == 401) {
                            mMessage.sendEmptyMessage(4);
                            return;
                        }
                        mMessage.sendEmptyMessage(2);

                    } catch (Exception e) {

                        mMessage.sendEmptyMessage(5);
                    }

                }
            }.start();
        } else {
            mMessage.sendEmptyMessage(5);
        }

    }

    /**
     * Opens MainController with the slide animation, resets the notification flags and static
     * content fields, then finishes.
     */
    void backToMainController() {

        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        intent.setClass(mContext, MainController.class);
        startActivity(intent);
        overridePendingTransition(R.anim.swap_in_bottom, R.anim.swap_out_bottom);
        FactoryClass.isbabyMonitoring = false;
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM = false;
        HomeViewActivity.playVideoThroughHomeView = false;
        FactoryClass.sFirsttimeToplay = false;
        sContentUri = null;
        sContentId = "";
        sDeviceSeq = "";
        sDeviceID = "";
        latestStreamingURL = "";
        finish();
    }

    /**
     * Connects the indexing client and starts the view action that onStop ends.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "RTSPMediaPlayer Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.swann.homeprotect/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }


    /**
     * Each resume restarts loading: it uses the logged-in user if FactoryClass has one, otherwise
     * restores user and property from preferences, otherwise sends the user to login through case
     * 4.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appInBackgroud = false;
        isExecuteFirstTym = true;
        try {

            if (FactoryClass.getUserName() != null && !FactoryClass.getUserName().isEmpty()) {
                loadPlayerDetails();
            } else if (initialiseUserDetails()) {
                loadPlayerDetails();
            } else {
                mMessage.sendEmptyMessage(4);
            }

        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }

    }


    /**
     * This function will help to load the video player details.
     *
     */
    private void loadPlayerDetails(){
        // State starts as not playing. A notification launch finds the camera by name through the
        // property and camera lookup; any other launch reads the camera from the intent extras.
        idealState = 2;
        if (FactoryClass.loginThroughNotification && SwannFCMReceiver.loginfromGCM) {

            CameraName = FactoryClass.babyMonitoringCameraName;
            if (CameraName == null || CameraName.isEmpty()) {
                CameraName = getCameraNameFromCache();
            }
            mPlayFromResume = true;
            loadPropertyDetails();


        } else {

            mExtras = getIntent().getExtras();
            path = mExtras.getString("VideoUrl");
            DeviceSeq = mExtras.getString("DeviceSeq");
            DeviceID = mExtras.getString("DeviceID");
            byteArray = mExtras.getByteArray("imageByte");
            CameraName = mExtras.getString("CameraName");
            // The "Subscription" extra must be a numeric string; otherwise the exception is caught
            // in onResume and nothing is loaded.
            Subscription = Integer.parseInt(mExtras.getString("Subscription"));
            FactoryClass.sFirsttimeToplay = false;
            // With no device selected, getCameraNameFromCache restores both the camera name and
            // the selected DeviceSeq from preferences.
            if (FactoryClass.WhichDeviceSeq == null || FactoryClass.WhichDeviceSeq.isEmpty()) {
                CameraName = getCameraNameFromCache();
            }
            if (byteArray != null) {
                bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                BitmapDrawable bitmapDrawable = new BitmapDrawable(
                        mContext.getResources(), bmp);
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    mrvThaumbnail.setBackgroundDrawable(bitmapDrawable);
                } else {
                    mrvThaumbnail.setBackground(bitmapDrawable);
                }
            } else {
                FactoryClass.setBackgroundWrapper(mContext, mrvThaumbnail, R.drawable.darkgrayImage);
            }

            // A cached stream is tried first by posting 10 directly, as if it were a details
            // reply; with no cached name or address a new start-stream request is sent at once.
            mStreamingDetailsEntity = getCachedStreamURL();
            if (mStreamingDetailsEntity != null && mStreamingDetailsEntity.StreamName != null
                    && mStreamingDetailsEntity.StreamingServerAddress != null && !mStreamingDetailsEntity.StreamName.isEmpty()
                    && !mStreamingDetailsEntity.StreamingServerAddress.isEmpty()) {
                setExpiryTimeForStreamQueue(2 * 60);
                idealState = 0;
                mMessage.sendEmptyMessage(10);
            } else {
                idealState = 0;
                startLiveStreamingProcess(2 * 60, 0);
            }
        }
        appInBackgroud = false;
    }

    /**
     * Always returns an entity; its fields stay unset unless a cached camera matches the selected
     * DeviceSeq, and only then is errorCode 200.
     */
    private StreamEntity getCachedStreamURL() {
        StreamEntity mStreamEntity = new StreamEntity();
        List<CameraElementEntity> cameraDetailsEntity = loadCameraListFromCache();
        if (cameraDetailsEntity != null) {
            for (CameraElementEntity cameraElementEntity : cameraDetailsEntity) {
                if (FactoryClass.WhichDeviceSeq.equals(cameraElementEntity.DeviceSeq)) {
                    mStreamEntity.DeviceSeq = FactoryClass.WhichDeviceSeq;
                    mStreamEntity.StreamName = cameraElementEntity.StreamName;
                    mStreamEntity.StreamingServerAddress = cameraElementEntity.StreamingServerAddress;
                    mStreamEntity.errorCode = 200;
                    break;
                }
            }
        }
        return mStreamEntity;
    }

    /**
     * Callers pass 120 seconds and 0, so the request is sent at once with a 2 minute retry window.
     */
    private void startLiveStreamingProcess(int expiryTime, int initialTime) {
        setExpiryTimeForStreamQueue(expiryTime);
        invokeStartStream(initialTime);
    }

    /**
     * time is a delay in milliseconds before getStreamDetails runs on a new thread.
     */
    private void invokeStreamingDetails(int time) {
        streamDetailsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getStreamDetails();
            }
        }, time);
    }

    private void invokeStartStream(int time) {
        startStreamHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getStartCameraStream();
            }
        }, time);
    }

    /**
     * A deadline equal to the current time already counts as expired.
     */
    private boolean isStreamQueueExpired() {
        return System.currentTimeMillis() >= streamQueueExpiresAt;
    }

    private boolean isStreamDetailsExpired() {
        return System.currentTimeMillis() >= streamDetailsExpiresAt;
    }

    /**
     * Converts seconds to an absolute deadline; 120 gives now plus 120000 ms.
     */
    private void setExpiryTimeForStreamQueue(int time) {
        streamQueueExpiresAt = (time * 1000) + System.currentTimeMillis();
    }

    private void setExpiryTimeForStreamDetails(int time) {
        streamDetailsExpiresAt = (time * 1000) + System.currentTimeMillis();
    }

    /**
     * While negotiating the reply goes to case 9, once playing to case 11; an exception is only
     * logged and no message is posted.
     */
    private void getStartCameraStream() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mStreamingQueueEntity = FactoryClass.getInstance().initiateCameraStream(FactoryClass.WhichDeviceSeq);
                    if (idealState != 1) {
                        mMessage.sendEmptyMessage(9);
                    } else {
                        mMessage.sendEmptyMessage(11);
                    }
                } catch (Exception e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }
            }
        }).start();
    }

    /**
     * Posts 10 whatever the reply is, so case 10 decides between success and retry; an exception
     * is only logged.
     */
    private void getStreamDetails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mStreamingDetailsEntity = FactoryClass.getInstance().startStreamRequestForCurrentStreaming(FactoryClass.WhichDeviceSeq);
                    mMessage.sendEmptyMessage(10);
                } catch (Exception e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }
            }
        }).start();
    }

    /**
     * 200 or 201 stores the token and time stamp and posts 3, 401 posts 4, any other code posts 8;
     * a null reply posts nothing.
     */
    private void getAuthTokenDetails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mTimeAndToken = FactoryClass.getInstance().getTimeAndToken(FactoryClass.WhichDeviceSeq);
                    if (mTimeAndToken != null) {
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
                } catch (Exception e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }
            }
        }).start();
    }

    /**
     * Uses cached properties when there are any, else fetches them from the service; an exception
     * leads to login through case 6.
     */
    void loadPropertyDetails() {
        try {
            mPrefProperties = loadCachedProperty();
            if (mPrefProperties != null) {
                if (mPrefProperties.size() > 0) {
                    if (msharedProperties == null)
                        msharedProperties = new PropertyEntityList();
                    msharedProperties.listEntity = this.mPrefProperties;
                    mMessage.sendEmptyMessage(1);
                } else {
                    getPropertyDetails();
                }
            } else {
                getPropertyDetails();
            }

        } catch (Exception e) {
            mMessage.sendEmptyMessage(6);
        }
    }

    /**
     * The literal string "null" in the column counts as no cache; dates in the JSON use the
     * pattern set below. The returned list has a fixed size.
     */
    private List<PropertyEntity> loadCachedProperty() {

        List<PropertyEntity> mListItem = null;

        try {
            String jsonObj = db.getColumnValues(FactoryClass.getUserName(), "properties", "allProperties");
            if (jsonObj != null && !jsonObj.equalsIgnoreCase("null")) {

                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();
                PropertyEntity[] PropertyEntity = gson.fromJson(jsonObj, PropertyEntity[].class);
                mListItem = Arrays.asList(PropertyEntity);

            }


        } catch (Exception e) {
            mMessage.sendEmptyMessage(6);
        }
        return mListItem;

    }


    /**
     * Only the first camera is used, and only if it is online; it becomes the selected device so
     * later stream calls target it. An offline camera posts nothing.
     */
    private void startStreamForAvailableCamera() {
        try {
            if (mAvailableCameras.size() > 0) {
                if (mAvailableCameras.get(0).IsOnline) {
                    mCameraForBabymonitor = mAvailableCameras.get(0);
                    FactoryClass.WhichDeviceSeq = mCameraForBabymonitor.DeviceSeq;
                    mDeviceID = mCameraForBabymonitor.DeviceID;
                    SelectedProperty = mCameraForBabymonitor.PropertyID;
                    startLiveStreamingProcess(2 * 60, 0);
                }
            } else {
                mMessage.sendEmptyMessage(5);
            }

        } catch (Exception e) {
            mMessage.sendEmptyMessage(5);
        }
    }


    /**
     * Returns null when no name is stored; the stored DeviceSeq is only used when none is
     * selected, and Subscription falls back to 0.
     */
    private String getCameraNameFromCache() {
        String mCameraName = "";
        try {
            SharedPreferences prfs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            mCameraName = prfs.getString(PREF_CAMERANAME, null);
            if (FactoryClass.WhichDeviceSeq == null || FactoryClass.WhichDeviceSeq.isEmpty()) {
                FactoryClass.WhichDeviceSeq = prfs.getString(PREF_DEVSEQ, null);
            }
            Subscription = prfs.getInt(PREF_SUBSCRPTN, 0);
        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
        return mCameraName;
    }

    /**
     * Called from onPause; apply writes the preferences in the background.
     */
    private void cacheCameraName(String mCameraName, String devseq, int mSubscriptID) {
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_FILE_NAME,
                    Context.MODE_PRIVATE).edit();
            editor.putString(PREF_CAMERANAME, mCameraName);
            editor.putString(PREF_DEVSEQ, devseq);
            editor.putInt(PREF_SUBSCRPTN, mSubscriptID);
            editor.apply();
        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    /**
     * True only when a username is found and a stored property ID exists; the account ID is
     * restored when present even if the result is false.
     */
    private boolean initialiseUserDetails() {
        try {
            if (checkCredentials()) {
                SharedPreferences prfs = getSharedPreferences("swannflags", Context.MODE_PRIVATE);
                String mPropertyName = prfs.getString("swannpropname", null);
                String mProperyID = prfs.getString("swannpropid", null);
                String mAccountId = prfs.getString("swannAccntid", null);
                if (mAccountId != null && !mAccountId.isEmpty()) {
                    FactoryClass.AccountID = mAccountId;
                }
                if (mProperyID != null && !mProperyID.isEmpty()) {
                    FactoryClass.setWhichPropertySelected(mProperyID);
                    FactoryClass.propertyName = mPropertyName;
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
        return false;
    }

    /**
     * Takes the username from FactoryClass or from preferences and, when one is found, creates the
     * FactoryClass instance for that user.
     */
    private boolean checkCredentials() throws GeneralSecurityException, IOException {

        if (FactoryClass.getUserName() != null && !FactoryClass.getUserName().isEmpty()) {
            username = FactoryClass.getUserName();
        } else {
            loadUserCredentials();
        }
        if (username != null && !username.isEmpty()) {
            FactoryClass.getInstance(username, PARTNER_KEY, this);
            return true;
        }
        return false;
    }

    /**
     * Automatic sign-in defaults to true, so a username is read unless it was turned off by a 401;
     * any failure leads to login through case 6.
     */
    void loadUserCredentials() {

        try {

            SharedPreferences prfs = getSharedPreferences(PREFS_FILE_NAME,
                    Context.MODE_PRIVATE);
            SignInStatus = prfs.getBoolean(PREF_AUTOMATIC_SIGN_IN, true);

            if (SignInStatus) {
                username = prfs.getString(PREF_USERNAME, null);
                if (username != null) {
                    username = SimpleCrypto.decrypt(username);
                }
            }

        } catch (Exception e) {
            mMessage.sendEmptyMessage(6);
        }


    }

    /**
     * Cancels pending stream timers, saves camera name, device and subscription for the next
     * resume, and clears the notification flags so that resume takes the intent-extras branch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appInBackgroud = true;
        SurfacePlayer.fromRecordedVideoPlayer = true;
        stopBackgroundWorks();
        cacheCameraName(CameraName, FactoryClass.WhichDeviceSeq, Subscription);
        FactoryClass.loginThroughNotification = false;
        SwannFCMReceiver.loginfromGCM = false;
    }

    /**
     * <p>
     * This function helps to load the available camera details from application db.
     * </p>
     *
     * @return List<CameraElementEntity>
     */
    private List<CameraElementEntity> loadCameraListFromCache() {
        // The cache is keyed by the selected property and user; a parse or database failure posts
        // 99 and returns null.
        List<CameraElementEntity> mListItem = null;
        try {
            String jsonObj = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
                    "swannjson", "cameras");
            if (jsonObj != null && !jsonObj.equalsIgnoreCase("null")) {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson mGson = gsonb.create();
                CameraElementEntity[] mListItemArray = mGson
                        .fromJson(jsonObj,
                                CameraElementEntity[].class);
                mListItem = Arrays.asList(mListItemArray);
            }
        } catch (Exception e) {
            mMessage.sendEmptyMessage(99);
        }
        return mListItem;
    }

    /**
     * <p>
     * This function used to show and handle the error messages based on the description and status.
     * </p>
     *
     * @param mTitle   <Status Title>
     * @param mmessage <Status Description>
     */
    protected void loadAlertMessage(String mTitle, String mmessage) {

        // Only the Close button leaves the screen; dismissing with back or a touch outside keeps
        // the activity open.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setCancelable(true);
        mBuilder.setTitle(mTitle);
        mBuilder.setMessage(mmessage);
        mBuilder.setInverseBackgroundForced(true);
        mBuilder.setPositiveButton(getResources().getString(R.string.Close),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        if (FactoryClass.isbabyMonitoring && FactoryClass.loginThroughNotification && !HomeViewActivity.playVideoThroughHomeView) {
                            backToMainController();
                        } else {
                            finishingActivity();
                        }

                    }
                });

        AlertDialog alertDialog = mBuilder.create();
        // Sets the dialog's enter and exit animation before it is shown.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();


    }

}
