/*
 * Shows one smart plug's details from a locally cached list and lets the user rename or delete it
 * through remote calls. onResume loads the cached JSON list from the database, fills the screen
 * through initActivity when the selected plug is in it, and then always asks getZones for fresh
 * state. Worker threads never touch the screen; they post result codes to mMessage, whose callback
 * on the main thread updates views, rewrites the cache, returns to the plug list or sends the user
 * to login. The flag field blocks back navigation while a rename or delete request is pending.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheSingleSensorEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Must be hosted inside a MainController parent, because back, delete-success and rename paths
 * cast getParent() to it.
 */
public class MyDevicesSmartPlugName extends Activity{
	private TextView tvHomeviewHeader, txtCameraName, txtRename,
			txtInstallDate,txtDelete,txtInstall;
	private EditText EdtCameraName;
	private RelativeLayout mrvSpinnerLayout;
	private ProgressBar SideSpinner;
	private FactoryClass mFactory;
	/**
	 * Copied from the matching cached ZonesEntity by initActivity and sent back unchanged, with
	 * only the new name replaced, in the PutSensor call.
	 */
	private String AccountID, FriendID, SensorSID, TempReading,newSensorName;
	private int PropertyZoneNo,responsecode;
	/**
	 * flag is true when no rename or delete request is outstanding; both back handlers navigate
	 * only while it is true, and every result message except a suppressed 99 sets it back.
	 */
	private boolean flag = true,IsOnline;
	private Handler mMessage;
	private Context mContext;
	private ZonesEntity mZonesState;
	/**
	 * Read in onResume from the "homeflags" row; when true, rename and delete only show a toast.
	 */
	private boolean isPanelOfflineCached;
	private DatabaseHandler db;
	/**
	 * Every cached zone for the selected property and user, stored as one JSON array under
	 * "singleEntry"/"singlesmartplugdetails" and matched to this screen by PropertyZoneNo against
	 * MyDevicesSmartPlugs.propzonenum.
	 */
	private List<ZonesEntity> mSingleSensorCached;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevices_smartplug_name);
		mrvSpinnerLayout = (RelativeLayout)findViewById(R.id.LayoutSpinner);
		SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);
		tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
		txtRename = (TextView) findViewById(R.id.txtRename);
		txtCameraName = (TextView) findViewById(R.id.txtCameraName);
		EdtCameraName = (EditText) findViewById(R.id.EdttxtCameraName);
		txtInstallDate = (TextView) findViewById(R.id.txtInstall);
		txtInstall = (TextView) findViewById(R.id.txtInstallDate);
		txtDelete  = (TextView) findViewById(R.id.txtDelete);
		mContext = this;
		SideSpinner.setVisibility(View.GONE);
		db = new DatabaseHandler(this);

		mSingleSensorCached = new ArrayList<>();


		// Built on the main thread in onCreate, so its callback runs there and may change views.
		// Codes: 0 renamed, 1 unauthorized, 2 deleted, 3 fresh state in mZonesState, 99 any
		// failure.
		mMessage = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					// Rename accepted: the edit box is read again so the label, header and the
					// list screen's static SensorName all show the trimmed name that was sent.
					case 0:
						mrvSpinnerLayout.setVisibility(View.GONE);
						SideSpinner.setVisibility(View.GONE);
						MyDevicesSmartPlugs.SensorName=EdtCameraName.getText().toString().trim();
						txtCameraName.setText(EdtCameraName.getText().toString().trim());
						tvHomeviewHeader.setText(EdtCameraName.getText().toString().trim());
						flag=true;

						break;
					// A 401 disables automatic sign-in, drops the shared FactoryClass instance,
					// resets global state, and starts login with NEW_TASK and CLEAR_TASK so no
					// earlier screen stays on the back stack.
					case 1:
						UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
						SharedPreferences pref = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
						pref.edit().putBoolean("autosignOAuth", false).apply();
						if (FactoryClass.getInstance() != null)
							FactoryClass.getInstance().setInstance(null);
						clearFlags();
						Intent intent = new Intent();
						intent.setClass(mContext, com.fenrelor.intamac.LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case 99:
						// clearFlags sets isSignout, so failures arriving after a sign-out show no
						// toast and leave the spinner alone.
						if (!FactoryClass.isSignout) {
							mrvSpinnerLayout.setVisibility(View.GONE);
							SideSpinner.setVisibility(View.GONE);
							flag=true;
							UIControls.showToast(
									getResources().getString(R.string.ConnectivityFailed),
									mContext);
						}
						break;
					case 2:
						flag=true;
						mrvSpinnerLayout.setVisibility(View.GONE);
						SideSpinner.setVisibility(View.GONE);
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesSmartPlugs.class.toString(), false);

						break;
					// Merges the fresh zone into the cache: every entry with the same
					// PropertyZoneNo is replaced, and it is appended only if none matched.
					// Example: cached zones 4 and 7 with fresh zone 7 replaces the second entry;
					// fresh zone 9 gives 4, 7, 9.
					case 3:
						Boolean flags = false;
						if(mSingleSensorCached!=null) {
							for (int a = 0; a < mSingleSensorCached.size(); a++) {
								if (mSingleSensorCached.get(a).PropertyZoneNo == mZonesState.PropertyZoneNo) {
									mSingleSensorCached.set(a, mZonesState);
									flags = true;
								}
							}
						}else{
							mSingleSensorCached = new ArrayList<>();
						}
						if (!flags) {
							mSingleSensorCached.add(mZonesState);
						}
						// Convert java object to JSON format,
						// and returned as JSON formatted string
						Gson gson = new Gson();
						String json = gson.toJson(mSingleSensorCached);
					// An existing row is updated in place; otherwise a new CacheSingleSensorEntity
					// is inserted whose smartPlugName field carries the whole JSON array, not a
					// single name.
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"singleEntry")> 0) {

						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
								"singleEntry",  "singlesmartplugdetails", json);

					} else {

						CacheSingleSensorEntity entity = new CacheSingleSensorEntity();
						entity.propertyId = FactoryClass.getWhichPropertySelected();
						entity.user = FactoryClass.getUserName();
						entity.smartPlugName = json;
						db.insertSingleSensorDetails(entity);

					}
						flag = true;
						mrvSpinnerLayout.setVisibility(View.GONE);
						SideSpinner.setVisibility(View.GONE);
						// Rebinds views and listeners from the merged cache; setOnClickListener
						// replaces the earlier listeners, so repeated calls do not stack them.
						initActivity();




						break;
				}
				return false;
			}
		});



	}

	/**
	 * Blanks the views, then copies fields from each entry whose PropertyZoneNo matches the
	 * selected plug, so with duplicates the last one wins and with none the views stay blank while
	 * the fields keep earlier values.
	 */
	private void initActivity() {
		txtCameraName.setText("");
		EdtCameraName.setText("");
		tvHomeviewHeader.setText("");
		txtInstallDate.setText("");
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		for (int s = 0; s < mSingleSensorCached.size(); s++) {

			if (mSingleSensorCached.get(s).PropertyZoneNo == MyDevicesSmartPlugs.propzonenum) {


				AccountID = mSingleSensorCached.get(s).AccountID;
				FriendID = mSingleSensorCached.get(s).FriendID;

				String SensorName =mSingleSensorCached.get(s).PropertyZoneDescription;
				SensorSID=mSingleSensorCached.get(s).SensorSID;
				PropertyZoneNo=mSingleSensorCached.get(s).PropertyZoneNo;
				String date=FactoryClass.getdatemonthFromTSSpace(mSingleSensorCached.get(s).CreatedDate).toString();
				TempReading=mSingleSensorCached.get(s).TemperatureReading;
				IsOnline=mSingleSensorCached.get(s).IsOnline;

				txtCameraName.setText(SensorName);
				EdtCameraName.setText(SensorName);
				tvHomeviewHeader.setText(SensorName);
				txtInstallDate.setText(date);


			}

		}
		// PutSensor is given "0" instead of a null or the literal text "null" for the temperature.
		if (TempReading==null||TempReading.equals("null")){
			TempReading="0";
		}
		// The button's own label is the edit state: "rename" opens the editor, "done" validates
		// and submits, compared against the string resources.
		txtRename.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if(isPanelOfflineCached){
					Toast.makeText(mContext, getResources().getString(R.string.PanelIsOfflinerename), Toast.LENGTH_SHORT).show();
				}else if(txtRename.getText().equals(getResources().getString(R.string.rename)))
				{
					txtRename.setText(getResources().getString(R.string.done));

					// Seeds the editor with the displayed name so editing starts from the current
					// value.
					newSensorName = txtCameraName.getText().toString().trim();

					EdtCameraName.setText(newSensorName);
					txtCameraName.setVisibility(View.GONE);
					EdtCameraName.setVisibility(View.VISIBLE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

					// Context.getColor(int) exists only from API 23, so older versions go through
					// FactoryClass.getColorWrapper; greying the other two labels marks them as
					// inactive while editing.
					if(Build.VERSION.SDK_INT < 23){
                    txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
                    txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));

					}else {
                    txtInstall.setTextColor(getColor(R.color.macgrey));
                    txtDelete.setTextColor(getColor(R.color.macgrey));

					}

				}

				else if(txtRename.getText().equals(getResources().getString(R.string.done)))
				{

					// Empty or all-space names are refused. The pattern checks the untrimmed text
					// and must match the whole string with letters, digits, hyphens or spaces, so
					// " Lamp-2 " passes and sends "Lamp-2", while "Lamp_2" is refused.
					if (EdtCameraName.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.entersmartplugname),
								Toast.LENGTH_SHORT).show();
					} else if (!Pattern.compile("^[0-9a-zA-Z- ]+$")
							.matcher(EdtCameraName.getText().toString()).find()) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.namesconsistofalphanum), Toast.LENGTH_SHORT).show();

					} else {

						txtRename.setText(getResources().getString(R.string.rename ));
						txtCameraName.setVisibility(View.VISIBLE);
						EdtCameraName.setVisibility(View.GONE);

                   if(Build.VERSION.SDK_INT<23) {
                       txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
                       txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
                   }else {
                       txtInstall.setTextColor(getColor(R.color.red_albumview));
                       txtDelete.setTextColor(getColor(R.color.delete_red_color));
                   }
						if (getCurrentFocus() != null) {
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), 0);
						}
						// Cleared before the request starts so back presses are ignored until the
						// result message sets it again.
						flag = false;

						updatesmartplugname();

					}
				}
			}
		});

		// Same navigation as the hardware back key in onKeyDown, plus hiding the keyboard first.
		RelativeLayout rlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlbackToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hide the keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
				}
				if (flag) {
					MainController.isBackbuttonClick = true;

					((MainController) getParent())
							.closeMenuAndStartIntent(MyDevicesSmartPlugs.class.toString(), false);
				}
			}
		});


		txtDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion always goes through the confirmation sheet in loadAlert rather than
				// starting at once.
				if(isPanelOfflineCached){
					Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();

				}else {
					loadAlert();
				}
			}
		});


	}

	/**
	 * Fetches the current state of the selected plug on a worker thread. mZonesState is written
	 * here and read by the case 3 handler after the message is posted; 401 maps to 1, 200 or 201
	 * to 3, and any other code, a null result or an exception to 99.
	 */
	public void getZones()
	{
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {

					mFactory = FactoryClass.getInstance();
					mZonesState = mFactory.getSensorStateDetails(MyDevicesSmartPlugs.propzonenum, FactoryClass.PanelDeviceSeqId);


					if (mZonesState != null) {
						if(mZonesState.statusCode==401)
						{
							mMessage.sendEmptyMessage(1);
						}
						else if(mZonesState.statusCode==200||mZonesState.statusCode==201)
						{
							mMessage.sendEmptyMessage(3);
						}
						else
							mMessage.sendEmptyMessage(99);



					} else
						mMessage.sendEmptyMessage(99);



				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);


				}
			}
		};
		thread.start();
	}
	/**
	 * Shows the spinner, then sends the rename on a worker thread using the fields stored by
	 * initActivity and the trimmed editor text.
	 */
	protected void updatesmartplugname()
	{
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		Thread thread = new Thread() {
			@Override
			public void run() {

				try {
					mFactory = FactoryClass.getInstance();
					// The literal text "null" from the cache is turned into a real null before it
					// is sent.
					if (FriendID == null||FriendID.equals("null"))
						FriendID = null;

					responsecode = mFactory.PutSensor(FactoryClass.PanelDeviceSeqId, AccountID, FriendID,
							PropertyZoneNo, EdtCameraName.getText().toString().trim(),
							IsOnline, TempReading, SensorSID);


					// 200 or 201 means success (code 0), 401 ends the session (code 1), anything
					// else or an exception reports failure (code 99).
					if (responsecode == 200 ||responsecode==201 ) {

						mMessage.sendEmptyMessage(0);


					} else if(responsecode==401)
					{
						mMessage.sendEmptyMessage(1);
					}
					else
						mMessage.sendEmptyMessage(99);



				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);


				}
			}
		};
		thread.start();

	}


	/**
	 * Deletes the zone on a worker thread; 200 or 201 returns to the plug list (code 2), 401 ends
	 * the session, others report failure.
	 */
	protected void deletesmartplug()
	{
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {


						mFactory = FactoryClass.getInstance();
						responsecode =mFactory.DeleteSensors(true, PropertyZoneNo, FactoryClass.PanelDeviceSeqId);

						if (responsecode == 200||responsecode==201) {

							mMessage.sendEmptyMessage(2);

						} else if(responsecode==401)
						{
							mMessage.sendEmptyMessage(1);
						}
					else
						mMessage.sendEmptyMessage(99);





				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);

				}
			}
		};
		thread.start();



	}
	/**
	 * Builds a full-width confirmation sheet anchored at the bottom with a transparent background;
	 * confirming clears flag, starts the delete and closes the sheet, cancelling only closes it.
	 */
	protected void loadAlert() {

		final Dialog dialog = new Dialog(MyDevicesSmartPlugName.this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.delete_mydevices_camera);

		LinearLayout  layoutFromCamera, layoutCancel  ;

		layoutFromCamera = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
		layoutCancel = (LinearLayout) dialog.findViewById(R.id.layoutCancel);

		if (dialog.getWindow() != null) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}

		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		dialog.show();

		dialog.setCancelable(true);

		layoutCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});


		layoutFromCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flag=false;
				deletesmartplug();
				dialog.dismiss();

			}
		});





	}


	/**
	 * A plain titled message dialog with a single Close button that dismisses it, also dismissable
	 * by touching outside.
	 */
	protected void loadAlertMessage(String title, String Message) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setCancelable(true);

		alt_bld.setTitle(title);
		alt_bld.setMessage(Message);
		alt_bld.setPositiveButton(getResources().getString(R.string.Close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = alt_bld.create();
		if (alert.getWindow() != null) {
			alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;

		}
		alert.setCanceledOnTouchOutside(true);
		alert.show();

	}

	/**
	 * The back key is always consumed; it leads back to the plug list only while flag is true, so
	 * presses during a pending request do nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent())
						.closeMenuAndStartIntent(MyDevicesSmartPlugs.class.toString(), false);


			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}

	}

	/**
	 * Resets the screen to view mode on every resume before reloading, so a rename left half-done
	 * is discarded.
	 */
	@Override
	public void onResume() {
		super.onResume();
		txtRename.setText(getResources().getString(R.string.rename));
		txtCameraName.setText("");
		txtCameraName.setVisibility(View.VISIBLE);
		EdtCameraName.setVisibility(View.GONE);

		if(Build.VERSION.SDK_INT<23) {
			txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
			txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
		}else {
			txtInstall.setTextColor(getColor(R.color.red_albumview));
			txtDelete.setTextColor(getColor(R.color.delete_red_color));
		}

		// The offline flag is read only when a "homeflags" row exists; otherwise the earlier
		// value, false at first, stays.
		if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags") > 0) {
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
		}

		mSingleSensorCached = loadSmartPlugEntity();
		// The spinner stays visible when the cache is missing or lacks this plug, and is hidden by
		// the handler once getZones answers; a cached match shows its details at once.
		mrvSpinnerLayout.setVisibility(View.VISIBLE);

     	if(mSingleSensorCached!=null) {
     		for(int a=0;a<mSingleSensorCached.size();a++) {
				if (mSingleSensorCached.get(a).PropertyZoneNo == MyDevicesSmartPlugs.propzonenum) {

					mrvSpinnerLayout.setVisibility(View.GONE);
					initActivity();
					break;
				}
			}
		}else {
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			SideSpinner.setVisibility(View.GONE);
		}


		// Always refreshes from the server, even when the cache already filled the screen.
		getZones();



	}



	/**
	 * Resets static state shared with other screens for sign-out: refresh counters are set to
	 * fixed values, the selected property, names and device selections are cleared, and isSignout
	 * is set.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount=105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount=206;
	}


	/**
	 * Returns null when no value is stored, the value is the text "null", or reading or parsing
	 * throws (which also posts 99). The result is copied into an ArrayList because the case 3
	 * merge adds to it, which the fixed-size list from Arrays.asList does not allow.
	 */
	private List<ZonesEntity> loadSmartPlugEntity() {

		String output;
		List<ZonesEntity> mSingleCached = null;
		try {
			output = db.getColumnValues(FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "singleEntry",  "singlesmartplugdetails");


			if(output!=null&&!output.equalsIgnoreCase("null")) {
				GsonBuilder builder = new GsonBuilder();
				// Dates in the cached JSON are parsed with this pattern, e.g. "3/7/21 09:05 PM".
				builder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = builder.create();
				mSingleCached = new ArrayList<ZonesEntity>(Arrays.asList(gson.fromJson(output, ZonesEntity[].class)));

			}

		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
		return mSingleCached;
	}

}
