package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaldevia.model.FactoryClass;

/**
 * Screen hosted inside MainController. It shows QRCodeWifi.qrInputText as a QR code for the hub
 * to read.
 */
public class QRCodeGenerator extends Activity {
	ImageView imgQRCode;
	RelativeLayout rlbackToHome;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcodegenerator);
		mContext = this;
	}

	/**
	 * Called from every onResume, because QRCodeWifi sets a new text before each visit.
	 */
	private void initActivity() {
		imgQRCode = (ImageView) findViewById(R.id.imgQRCode);
		rlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlbackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the back key in onKeyDown.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(QRCodeWifi.class.toString(), false);
			}
		});
		try {
			// The code is three quarters of the screen's shorter side.
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
			BitMatrix matrix = new QRCodeWriter().encode(QRCodeWifi.qrInputText, BarcodeFormat.QR_CODE, size, size);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			imgQRCode.setImageBitmap(bitmap);
		} catch (Exception e) {
			// An empty or missing text cannot be encoded, and the image stays blank.
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(QRCodeWifi.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initActivity();
	}
}
