/*
 * Shows one image full-screen for the file name, device sequence and description passed in the
 * launching Intent. A background thread asks VideoApi for a URL, then downloads and decodes it
 * over HTTPS. It reports through mMessage: 1 shows the bitmap and 2 shows a dark grey placeholder.
 * The close button and Back both just finish.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.VideoApi;

import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Imageview extends Activity {
	ImageView imageView, closebtn;
	RelativeLayout mspinner;
	VideoApi mImageApi;
	String ImageName;
	String DeviceSeq, Description;
	Context mContext;
	Handler mMessage;
	TextView txtview;
	Intent intent;
	/**
	 * Written by the loader thread and read by the handler only on message 1, after the thread has
	 * checked it is non-null.
	 */
	Bitmap myBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageviewlayout);
		mContext = this;
		imageView = (ImageView) findViewById(R.id.imageview);
		mspinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		txtview = (TextView) findViewById(R.id.textview);
		closebtn = (ImageView) findViewById(R.id.closebtn);
		closebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		intent = getIntent();
		ImageName = intent.getStringExtra("ImageFileName");
		DeviceSeq = intent.getStringExtra("DeviceSeq");
		Description = intent.getStringExtra("Description");
		txtview.setText(Description);

		mMessage = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					BitmapDrawable Mydrawable = new BitmapDrawable(
							getResources(), myBitmap);
					mspinner.setVisibility(View.GONE);
					FactoryClass.setBackgroundWrapper(imageView, Mydrawable);
				} else if (msg.what == 2) {

					mspinner.setVisibility(View.GONE);
					FactoryClass.setBackgroundWrapper(mContext, imageView,
							R.drawable.darkgrayImage);
				}
				return false;
			}
		});
		// The handler must exist before the loader thread can report back
		viewImage();
	}

	public void viewImage() {
		mspinner.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				try {
					mImageApi = FactoryClass.getInstance().getVideoApi(true,
							ImageName, DeviceSeq);
					if (mImageApi == null) {
						mMessage.sendEmptyMessage(2);
						return;
					} else {
						// Here a 401 only shows the placeholder; it does not sign the user out.
						if (mImageApi.ErrorCode == 401) {
							mMessage.sendEmptyMessage(2);
							return;
						}

						String mURL = mImageApi.mURL;
						if (mURL == null) {
							mMessage.sendEmptyMessage(2);
							return;
						}
						URL url;

						url = new URL(mURL);
						// Only an https URL yields this connection type; any other scheme fails
						// the cast and lands in the catch, which sends 2.
						HttpsURLConnection connection = (HttpsURLConnection) url
								.openConnection();
						// The nested finally blocks close the stream and disconnect even when
						// decoding throws.
						try {
							connection.setDoInput(true);
							connection.connect();
							InputStream input = connection.getInputStream();
							try {
								myBitmap = BitmapFactory.decodeStream(input);
							} finally {
								input.close();
							}
						} finally {
							connection.disconnect();
						}
						// decodeStream returns null when the bytes are not a decodable image.
						if (myBitmap == null) {
							mMessage.sendEmptyMessage(2);
							return;
						}

						mMessage.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
