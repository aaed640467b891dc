package com.fenrelor.intamac;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Choice dialog of MySettingsAdvancedCamera. The caller raises one of IsSensitivity,
 * IsAdaptiveBitrate or IsVideoStandard before starting it, and a pick is written back to that
 * screen's statics, where the next redraw shows it and Save sends it.
 */
public class DialogBox extends Activity {
	TextView tvTitle;
	ListView lvChoices;
	Button btnCancel;
	/**
	 * Motion sensitivity levels, stored as the digits Save parses.
	 */
	private String Sensitivities[] = {"1", "2", "3", "4", "5"};
	private String Choices[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogbox);
		tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
		lvChoices = (ListView) findViewById(R.id.lvDialogChoices);
		btnCancel = (Button) findViewById(R.id.btnDialogCancel);
		// The flags are tested in this order. The image quality rows also raise IsVideoStandard,
		// and DialogSeekbarAlert lowers it again.
		int checked = -1;
		if (MySettingsAdvancedCamera.IsSensitivity) {
			tvTitle.setText(getResources().getString(R.string.label_sensitivity));
			Choices = Sensitivities;
			checked = Arrays.asList(Sensitivities).indexOf(MySettingsAdvancedCamera.Sensitivity);
		} else if (MySettingsAdvancedCamera.IsAdaptiveBitrate) {
			tvTitle.setText(getResources().getString(R.string.label_adaptive_bitrate));
			Choices = new String[]{getResources().getString(R.string.enabled), getResources().getString(R.string.disabled)};
			checked = MySettingsAdvancedCamera.IsAdaptiveBitrateStatusPut ? 0 : 1;
		} else if (MySettingsAdvancedCamera.IsVideoStandard) {
			tvTitle.setText(getResources().getString(R.string.label_video_standard));
			// Index i stands for VideoStandardPut i + 1: 1 high, 2 medium, 3 low.
			Choices = new String[]{getResources().getString(R.string.high), getResources().getString(R.string.medium), getResources().getString(R.string.lowsmall)};
			checked = MySettingsAdvancedCamera.VideoStandardPut - 1;
		} else {
			Choices = new String[0];
		}
		lvChoices.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, Choices));
		lvChoices.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (checked >= 0 && checked < Choices.length) {
			lvChoices.setItemChecked(checked, true);
		}
		lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (MySettingsAdvancedCamera.IsSensitivity) {
					MySettingsAdvancedCamera.Sensitivity = Choices[position];
				} else if (MySettingsAdvancedCamera.IsAdaptiveBitrate) {
					MySettingsAdvancedCamera.IsAdaptiveBitrateStatusPut = (position == 0);
					MySettingsAdvancedCamera.AdaptivBitrate = Choices[position];
				} else if (MySettingsAdvancedCamera.IsVideoStandard) {
					MySettingsAdvancedCamera.VideoStandardPut = position + 1;
					MySettingsAdvancedCamera.VideoStandard = Choices[position];
				}
				// Both keep the picked value through the refetch that follows, and Save is
				// enabled.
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

	private void closeDialog() {
		MySettingsAdvancedCamera.IsSensitivity = false;
		MySettingsAdvancedCamera.IsAdaptiveBitrate = false;
		MySettingsAdvancedCamera.IsVideoStandard = false;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
