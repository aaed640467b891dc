/*
 * Shows four seek bars seeded from MySettingsAdvancedCamera's image quality statics. OK copies all
 * four progress values back and raises the save flags, while Cancel and Back leave the statics
 * untouched. Every exit goes through closeDialog.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * Image quality dialog of MySettingsAdvancedCamera. The bars start from that screen's
 * ImgQuality statics, and OK writes them back for Save to send.
 */
public class DialogSeekbarAlert extends Activity {
	SeekBar sbBrightness, sbContrast, sbSaturation, sbSharpness;
	Button btnOk, btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in place before the window is built.
		setTheme(R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogseekbaralert);
		sbBrightness = (SeekBar) findViewById(R.id.sbBrightness);
		sbContrast = (SeekBar) findViewById(R.id.sbContrast);
		sbSaturation = (SeekBar) findViewById(R.id.sbSaturation);
		sbSharpness = (SeekBar) findViewById(R.id.sbSharpness);
		btnOk = (Button) findViewById(R.id.btnSeekbarOk);
		btnCancel = (Button) findViewById(R.id.btnSeekbarCancel);
		// setProgress clamps to each bar's range, so a stored value outside it is shown, and on OK
		// written back, as the nearest end.
		sbBrightness.setProgress(MySettingsAdvancedCamera.ImgQualityBrightness);
		sbContrast.setProgress(MySettingsAdvancedCamera.ImgQualityContrast);
		sbSaturation.setProgress(MySettingsAdvancedCamera.ImgQualitySaturation);
		sbSharpness.setProgress(MySettingsAdvancedCamera.ImgQualitySharpness);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySettingsAdvancedCamera.ImgQualityBrightness = sbBrightness.getProgress();
				MySettingsAdvancedCamera.ImgQualityContrast = sbContrast.getProgress();
				MySettingsAdvancedCamera.ImgQualitySaturation = sbSaturation.getProgress();
				MySettingsAdvancedCamera.ImgQualitySharpness = sbSharpness.getProgress();
				// These are the same flags a DialogBox pick raises: they keep the edited values
				// through the screen's refetch and enable Save.
				MySettingsAdvancedCamera.isFromAlertBox = true;
				MySettingsAdvancedCamera.isSaveActivate = true;
				closeDialog();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
	}

	/**
	 * The image quality rows raise IsVideoStandard before starting this dialog, so it is lowered
	 * here whichever way the dialog closes.
	 */
	private void closeDialog() {
		MySettingsAdvancedCamera.IsVideoStandard = false;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeDialog();
			// Returning true consumes Back, so the default finish never runs without
			// IsVideoStandard being lowered.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
