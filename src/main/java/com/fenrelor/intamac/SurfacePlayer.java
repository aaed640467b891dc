package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.VideoApi;
import com.jaldevia.model.ViewHistoryElementList;

/**
 * Plays one recorded clip. Mode 0 comes from HomeViewActivity with the clip as "HistoryObject";
 * mode 1 comes from MainController's history with "DeviceSeq" and "FileName".
 */
public class SurfacePlayer extends Activity {
	/**
	 * The live players raise this when they pause and lower it when they are destroyed.
	 */
	public static boolean fromRecordedVideoPlayer;
	private static final int VIDEO_MODE = 0, HISTORY_MODE = 1;
	MediaPlayer mPlayer;
	SurfaceView mVideoSurface;
	SurfaceHolder videoHolder;
	ImageView imgThumbnail;
	RelativeLayout mspinner;
	TextView mDonebtntext;
	Context mContext;
	Handler mMessage;
	int Mode;
	ViewHistoryElementList mHistoryObject;
	String DeviceSeq, FileName, mVideoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.surfaceplayer);
		mContext = this;
		mVideoSurface = (SurfaceView) findViewById(R.id.surface);
		imgThumbnail = (ImageView) findViewById(R.id.imgThumbnail);
		mspinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		mDonebtntext = (TextView) findViewById(R.id.donebuttontext);
		mDonebtntext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		Mode = intent.getIntExtra("Mode", VIDEO_MODE);
		if (Mode == HISTORY_MODE) {
			// MainController puts the device as an Integer, so it is read as an object.
			DeviceSeq = String.valueOf(intent.getExtras().get("DeviceSeq"));
			FileName = intent.getStringExtra("FileName");
			FactoryClass.setBackgroundWrapper(mContext, imgThumbnail, R.drawable.darkgrayImage);
		} else {
			mHistoryObject = (ViewHistoryElementList) intent.getSerializableExtra("HistoryObject");
			DeviceSeq = mHistoryObject.DeviceSeq;
			FileName = mHistoryObject.FileName;
			showThumbnail();
		}

		// 1 = mVideoUrl is ready to play; 2 = no URL or playback failed.
		mMessage = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (isFinishing()) {
					return false;
				}
				if (msg.what == 1) {
					startPlayer();
				} else if (msg.what == 2) {
					mspinner.setVisibility(View.GONE);
					UIControls.showToast(getResources().getString(R.string.CannotPlayVideo), mContext);
					finish();
				}
				return false;
			}
		});

		videoHolder = mVideoSurface.getHolder();
		videoHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (mPlayer != null) {
					mPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		loadVideo();
	}

	/**
	 * HomeViewActivity stores the clip's image just before starting this screen. It shows until
	 * the clip starts.
	 */
	private void showThumbnail() {
		Bitmap bmp = null;
		try {
			String image = getSharedPreferences(HomeViewActivity.PREFS_FILE_NAME, MODE_PRIVATE).getString(HomeViewActivity.PREFS_IMG_ARRAY, null);
			if (image != null) {
				byte[] byteArray = Base64.decode(image, Base64.DEFAULT);
				bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			}
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
		if (bmp != null) {
			imgThumbnail.setImageBitmap(bmp);
		} else {
			FactoryClass.setBackgroundWrapper(mContext, imgThumbnail, R.drawable.darkgrayImage);
		}
	}

	/**
	 * A clip without FollowNewLogic plays its own link. The others, and every history clip, ask
	 * the service for the URL of the file name on a worker thread.
	 */
	private void loadVideo() {
		mspinner.setVisibility(View.VISIBLE);
		if (Mode == VIDEO_MODE && !mHistoryObject.FollowNewLogic) {
			mVideoUrl = mHistoryObject.HttpVideoLink;
			mMessage.sendEmptyMessage(1);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					VideoApi mVideoApi = FactoryClass.getInstance().getVideoApi(true, FileName, DeviceSeq);
					if (mVideoApi.ErrorCode == 0 && mVideoApi.mURL != null) {
						mVideoUrl = mVideoApi.mURL;
						mMessage.sendEmptyMessage(1);
					} else {
						mMessage.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private void startPlayer() {
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource(mContext, Uri.parse(mVideoUrl));
			// A surface made before the URL arrived is handed over here, a later one in
			// surfaceCreated.
			if (videoHolder.getSurface() != null && videoHolder.getSurface().isValid()) {
				mPlayer.setDisplay(videoHolder);
			}
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mspinner.setVisibility(View.GONE);
					imgThumbnail.setVisibility(View.GONE);
					mp.start();
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mMessage.sendEmptyMessage(2);
					return true;
				}
			});
			mPlayer.prepareAsync();
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			mMessage.sendEmptyMessage(2);
		}
	}

	/**
	 * The clip is not kept in the background: the player is released and the screen closes.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		FactoryClass.videoPlay = false;
		finish();
	}
}
