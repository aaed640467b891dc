/*
 * Shows one flood sensor's details inside a MainController parent activity: its name, install
 * date, battery state and an optional temperature, with rename and delete actions. Network work in
 * getZones, updatefloodsensorname and deleteFloodSensor runs on background threads that only set
 * fields and post integer codes to the mMessage handler, which makes every view change on the main
 * thread. The codes are 0 for a saved rename, 1 for a rejected session, 2 for a finished delete, 3
 * for fresh zone data, 99 for a failure and 150 for no network. The sensor shown is chosen by
 * MySettingsZigbeeFloodSensor.ListPosition, which indexes GetFloodSensor.Zones. Views are bound in
 * onResume, so handler codes that touch views rely on onResume having run first.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetFloodSensor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySettingsZigbeeFloodSensorName extends Activity {
	TextView txtRename, txtDelete, txtInstallDate, txtInstall, txtBatteryOk, tvHomeviewHeader;
	
	/**
	 * Zone values are copied from the selected GetFloodSensor.Zones entry in loadSensors.
	 * tempreading and lowBattery are filled by the getZones thread, and newSensorName holds the
	 * name taken when editing begins.
	 */
	String PropertyZoneDescription, SensorSID, AccountID, FriendID, date, tempreading, newSensorName, lowBattery;
	int PropertyZoneNo, responsecode;
	/**
	 * Set false when a rename is accepted on screen, and set back to true when handler codes 0, 2,
	 * 3 or 99 finish.
	 */
	boolean flag = true;
	boolean IsOnline;
	ZonesEntity mZonesState;
	TextView txtFloodSensorName, temperature;
	EditText EdtFloodSensorName;
	InputMethodManager imm;
	ImageView imgBattery;
	Handler mMessage;
	FactoryClass mFactory;
	Context mContext;
	RelativeLayout mrvSpinnerLayout, rlBackToHome;
	RelativeLayout rltemp;
	/**
	 * Read from the local database in onResume; while true, the rename and delete labels only show
	 * a toast.
	 */
	private boolean isPanelOfflineCached;
	DatabaseHandler db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevices_floodsensorname);
		mContext = MySettingsZigbeeFloodSensorName.this;
		db = new DatabaseHandler(this);
		// Built on the main thread in onCreate, so the handler runs on the main looper and worker
		// threads can post codes to it safely.
		mMessage = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					mrvSpinnerLayout.setVisibility(View.GONE);
					// Code 0 stores the trimmed edited name in the static FloodSensorName, so the
					// next onResume of this screen shows it again.
					MySettingsZigbeeFloodSensor.FloodSensorName = EdtFloodSensorName.getText().toString().trim();
					txtFloodSensorName.setText(EdtFloodSensorName.getText().toString().trim());
					tvHomeviewHeader.setText(EdtFloodSensorName.getText().toString().trim());
					flag = true;
				}else if (msg.what == 1) {
					UIControls.showToast(getResources().getString(
							R.string.InvalidUsername),MySettingsZigbeeFloodSensorName.this.mContext);
					// Code 1 turns off OAuth auto sign-in and drops the FactoryClass instance
					// before clearing the shared flags.
					getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE)
					.edit().putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent i = new Intent();
					i.setClass(mContext, LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK starts login in a fresh task, so Back
					// cannot return to this screen.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				}else if (msg.what == 2) {
					flag = true;
					// Code 2 follows a successful delete and asks the parent to switch back to the
					// sensor list.
					mrvSpinnerLayout.setVisibility(View.GONE);
					((MainController) getParent()).closeMenuAndStartIntent(MySettingsZigbeeFloodSensor.class.toString(), false);
				}else if (msg.what == 3) {
					flag = true;
					mrvSpinnerLayout.setVisibility(View.GONE);
					// Code 3 follows getZones storing the temperature and battery values, and
					// loadSensors redraws the screen from them.
					loadSensors();
				}else if (msg.what == 99) {
					// clearFlags sets isSignout, so failures that arrive after a sign-out show no
					// toast.
					if(!FactoryClass.isSignout)
					{
						mrvSpinnerLayout.setVisibility(View.GONE);
						flag = true;
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
				}else if (msg.what == 150) {
					if(!FactoryClass.isSignout)
					{
						mrvSpinnerLayout.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
					}
				}
				// Returning false lets Handler.handleMessage run as well, and that does nothing on
				// a plain Handler.
				return false;
			}
		});
		
	}
	
	/**
	 * Runs on every onResume, so it rebinds the views and installs the listeners again. It also
	 * shows default battery and date values until loadSensors replaces them.
	 */
	private void initActivity() {
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		txtRename = (TextView) findViewById(R.id.txtRename);
		txtFloodSensorName = (TextView) findViewById(R.id.txtCameraName);
		txtInstallDate = (TextView) findViewById(R.id.txtInstall);
		tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
		txtInstall = (TextView) findViewById(R.id.txtInstallDate);
		txtDelete = (TextView) findViewById(R.id.txtDelete);
		temperature = (TextView) findViewById(R.id.txtTemplist);
		txtBatteryOk = (TextView) findViewById(R.id.txtBatteryOk);
		EdtFloodSensorName = (EditText) findViewById(R.id.EdttxtCameraName);
		imgBattery = (ImageView) findViewById(R.id.imgBattery);
		rltemp = (RelativeLayout) findViewById(R.id.rlContentTemp);
		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batteryok_icon);
		txtBatteryOk.setText(getResources().getString(R.string.ok));
		txtInstallDate.setText("1 "+getResources().getString(R.string.November)+" 2015");
		txtRename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isPanelOfflineCached)
				{
					Toast.makeText(mContext, getResources().getString(R.string.PanelIsOfflinerename), Toast.LENGTH_SHORT).show();
				}else{
					// The label's own text serves as the mode: "rename" enters edit mode and
					// "done" tries to accept the edit.
					if (txtRename.getText().equals(getResources().getString(R.string.rename))) {
						txtRename.setText(getResources().getText(R.string.done));
						// Entering edit mode copies the shown name into the editor, opens the
						// keyboard and greys out the install and delete labels.
						newSensorName = txtFloodSensorName.getText().toString().trim();
						EdtFloodSensorName.setText(newSensorName);
						txtFloodSensorName.setVisibility(View.GONE);
						EdtFloodSensorName.setVisibility(View.VISIBLE);
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
						txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
					}
					else if(txtRename.getText().equals(getResources().getString(R.string.done))) {
						// A name that is empty after trimming is rejected before the pattern is
						// checked.
						if(EdtFloodSensorName.getText().toString().trim().equals(""))
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterfloodsensorname),Toast.LENGTH_SHORT).show();
						}
						else {
							// The anchors make find() match the whole text: letters, digits,
							// hyphens and spaces only. "Kitchen-2" passes and "Kitchen_2" fails.
							// The untrimmed text is tested, so leading or trailing spaces are
							// allowed.
							Pattern pattern = Pattern.compile("^[0-9a-zA-Z- ]+$");
							Matcher matcher = pattern.matcher(EdtFloodSensorName.getText().toString());
							if(matcher.find()){
								txtRename.setText(getResources().getString(R.string.rename));
								txtFloodSensorName.setText(EdtFloodSensorName.getText().toString());
								tvHomeviewHeader.setText(txtFloodSensorName.getText().toString());
								// Writes the new name into the list screen's shared
								// floodSensorlist at the selected position.
								MySettingsZigbeeFloodSensor.floodSensorlist.set(MySettingsZigbeeFloodSensor.ListPosition, txtFloodSensorName.getText().toString());
								txtFloodSensorName.setVisibility(View.VISIBLE);
								EdtFloodSensorName.setVisibility(View.GONE);
								imm.hideSoftInputFromWindow(EdtFloodSensorName.getWindowToken(), 0);
								txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
								txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.drawable.delete_red_color));
								flag = false;
							}else{
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.namesconsistofalphanum),Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});

		rlBackToHome = (RelativeLayout)findViewById(R.id.rlbackToHome);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local imm shadows the field but looks up the same service.
				InputMethodManager imm = (InputMethodManager)getSystemService(
						MySettingsZigbeeFloodSensorName.this.INPUT_METHOD_SERVICE);
				try {
					// Exceptions from navigation are logged instead of propagating.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// The flag is set before the parent switches screens, which tells
					// MainController the move is a back navigation; the target screen is named by
					// the class's toString() value.
					MainController.isBackbuttonClick = true;
					((MainController) MySettingsZigbeeFloodSensorName.this.getParent()).closeMenuAndStartIntent(MySettingsZigbeeFloodSensor.class.toString(), false);
				} catch (Exception e) {
					FactoryClass.getInstance().logExceptioninCrashlytics(MySettingsZigbeeFloodSensorName.this.mContext, e);
				}
			}
		});
		txtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete is blocked the same way as rename while the cached panel state is
				// offline.
				if(isPanelOfflineCached)
				{
					Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
				}else{
					loadAlert();
				}
			}
		});
	}
	
	/**
	 * Clears the four text views first, then reads each value from the selected zone. Any
	 * exception, such as a position outside Zones, posts code 99 so the spinner is hidden and a
	 * toast is shown.
	 */
	private void loadSensors() {
		try {
		txtFloodSensorName.setText("");
		EdtFloodSensorName.setText("");
		tvHomeviewHeader.setText("");
		txtInstallDate.setText("");
		AccountID = GetFloodSensor.Zones.get(MySettingsZigbeeFloodSensor.ListPosition).AccountID;
		FriendID = GetFloodSensor.Zones.get(MySettingsZigbeeFloodSensor.ListPosition).FriendID;
		PropertyZoneDescription = GetFloodSensor.Zones.get(MySettingsZigbeeFloodSensor.ListPosition).PropertyZoneDescription;
		SensorSID = GetFloodSensor.Zones.get(MySettingsZigbeeFloodSensor.ListPosition).SensorSID;
		PropertyZoneNo = GetFloodSensor.Zones.get(MySettingsZigbeeFloodSensor.ListPosition).PropertyZoneNo;
		date = FactoryClass.getdatemonthFromTSSpace(GetFloodSensor.Zones.get(MySettingsZigbeeFloodSensor.ListPosition).InstallDate).toString();
		IsOnline = GetFloodSensor.Zones.get(MySettingsZigbeeFloodSensor.ListPosition).IsOnline;
		// A missing reading or the string "null" hides the temperature row. For "20", the
		// Fahrenheit value is 20*9/5 = 36, plus 32 = 68.0, so the row shows "20℃ /68.0℉".
		if(tempreading!=null && !tempreading.equals("null"))
		{
            float actualtemperature = Float.parseFloat(tempreading) * 9.0F / 5.0F;
            float fahrenheit = actualtemperature + 32.0F;
			temperature.setText(tempreading+"\u2103"+" /"+fahrenheit+"\u2109");
			rltemp.setVisibility(View.VISIBLE);
		}
		else
		{
			rltemp.setVisibility(View.GONE);
			// With no reading, tempreading becomes "0", and that value is what
			// updatefloodsensorname sends.
			tempreading = "0";
		}
		txtFloodSensorName.setText(PropertyZoneDescription);
		EdtFloodSensorName.setText(PropertyZoneDescription);
		tvHomeviewHeader.setText(PropertyZoneDescription);
		txtInstallDate.setText(date);
		// Only the exact string "false" shows the OK battery icon; any other value shows the low
		// battery icon.
		if (lowBattery.equals("false")) {
			FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batteryok_icon);
			txtBatteryOk.setText(getResources().getString(R.string.ok));
		}else{
			FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batterylowimage);
			txtBatteryOk.setText(getResources().getString(R.string.low));
		}
		}catch(Exception ex){
			mMessage.sendEmptyMessage(99);
		}
	}

	/**
	 * Builds a full-width dialog with a transparent background, anchored to the bottom of the
	 * screen. Both the cancel row and the camera row only dismiss it.
	 */
	protected void loadAlert() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.delete_mydevices_camera);

		LinearLayout picFromAlbumLayout = (LinearLayout) dialog.findViewById(R.id.layoutFromAlbum);
		TextView deleteCamera = (TextView) dialog.findViewById(R.id.TextView02);
		LinearLayout picFromCameraLayout = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
		LinearLayout canceldeleteCameraLayout = (LinearLayout) dialog.findViewById(R.id.layoutCancel);
		LinearLayout photoSelectLayoutCamera = (LinearLayout) dialog.findViewById(R.id.layoutPhotoSelect);

		// The animation style is set on the window attributes before show(), so it applies to this
		// dialog.
		dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams wlp =
				window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		dialog.show();
		dialog.setCancelable(true);
		canceldeleteCameraLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		picFromCameraLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Shows a cancelable alert with a title, a message and one Close button that dismisses it.
	 */
	protected void loadAlertMessage(String Title, String Message) {
		AlertDialog.Builder alertDialog2;
		alertDialog2 = new AlertDialog.Builder(mContext);
		alertDialog2.setCancelable(true);
		alertDialog2.setTitle(Title);
		alertDialog2.setMessage(Message);
		alertDialog2.setInverseBackgroundForced(true);

		alertDialog2.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert11 = alertDialog2.create();
		alert11.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		alert11.setCanceledOnTouchOutside(true);
		alert11.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the on-screen back control: the flag is set, the parent returns to
		// the sensor list, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsZigbeeFloodSensor.class.toString(), false);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initActivity();
		txtRename.setText(getResources().getString(R.string.rename));
		// The name shown comes from the static FloodSensorName, which is set outside this class or
		// by handler code 0.
		tvHomeviewHeader.setText(MySettingsZigbeeFloodSensor.FloodSensorName);
		txtFloodSensorName.setText(MySettingsZigbeeFloodSensor.FloodSensorName);
		txtFloodSensorName.setVisibility(View.VISIBLE);
		EdtFloodSensorName.setVisibility(View.GONE);
		// These colours undo the grey set when editing starts, since resuming always leaves edit
		// mode.
		txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
		txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.drawable.delete_red_color));
		// The offline flag is only refreshed when homeflags has rows for the current property and
		// user; otherwise the previous value stays, which is false on a new instance.
		if(db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags")>0)
		{
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
		}
	}

	/**
	 * Shows the spinner, then posts code 150 if there is no network. Otherwise a thread checks
	 * mZonesState and GetFloodSensor.ErrorCode: 401 posts 1, 0 copies temperature and battery and
	 * posts 3, and anything else, a null state or an exception posts 99.
	 */
	public void getZones() {
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		if(((MainController) getParent()).isNetworkAvailable()){
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						
						mFactory = FactoryClass.getInstance();
						if (mZonesState!=null) {
							if(GetFloodSensor.ErrorCode==401)
							{
								mMessage.sendEmptyMessage(1);
							}
						else if(GetFloodSensor.ErrorCode==0){
							// These fields are written on the worker thread before code 3 is
							// posted, and loadSensors reads them afterwards on the main thread.
							tempreading = mZonesState.TemperatureReading;
							lowBattery = mZonesState.LowBattery;
							mMessage.sendEmptyMessage(3);
						}else{
							mMessage.sendEmptyMessage(99);
						}
					}else{
						mMessage.sendEmptyMessage(99);
					}
				}catch(Exception ex){
					mMessage.sendEmptyMessage(99);
					}
				}
			};
			thread.start();
		}
		else 
		{
			mMessage.sendEmptyMessage(150);
		}
	}
	
	/**
	 * Sends the trimmed edited name together with the zone values loaded by loadSensors. A
	 * response of 200 or 201 posts 0, 401 posts 1, and any other code or an exception posts 99.
	 */
	protected void updatefloodsensorname() {
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		if(((MainController) getParent()).isNetworkAvailable()){
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
					mFactory = FactoryClass.getInstance();
					// Before the request, a null SensorSID is sent as the text "null", while a
					// FriendID of "null" is sent as a real null.
					if (SensorSID==null) {
						SensorSID = "null";
					}
					if (FriendID == null || FriendID.equals("null")) {
						FriendID = null;
					}
					responsecode = mFactory.PutSensor(FactoryClass.PanelDeviceSeqId, AccountID, FriendID, PropertyZoneNo, EdtFloodSensorName.getText().toString().trim(), IsOnline, tempreading, SensorSID);
					if (responsecode == 200 || responsecode == 201) {
						mMessage.sendEmptyMessage(0);
					}else if(responsecode == 401){
						mMessage.sendEmptyMessage(1);
					}else{
						mMessage.sendEmptyMessage(99);
					}
					}catch(Exception ex){
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			thread.start();
		}else{
			mMessage.sendEmptyMessage(150);
		}
	}
	
	/**
	 * Asks FactoryClass to delete the zone by its PropertyZoneNo on the current panel. A response
	 * of 200 or 201 posts 2 to go back to the list, 401 posts 1, and anything else posts 99.
	 */
	protected void deleteFloodSensor() {
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		if(((MainController) getParent()).isNetworkAvailable()){
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						mFactory = FactoryClass.getInstance();
						responsecode = mFactory.DeleteSensors(true, PropertyZoneNo, FactoryClass.PanelDeviceSeqId);
						if (responsecode == 200 || responsecode == 201) {
							mMessage.sendEmptyMessage(2);
						}else if (responsecode == 401) {
							mMessage.sendEmptyMessage(1);
						}
						else{
							mMessage.sendEmptyMessage(99);
					}
					}catch(Exception ex){
						mMessage.sendEmptyMessage(99);}
				}
			};
			thread.start();
		}else {
			mMessage.sendEmptyMessage(150);
		}
	}
	
	/**
	 * Resets the shared static state when the session is rejected: refresh counters get fixed
	 * values, the selected property and device are cleared, and MainController's online and entry
	 * flags are turned off.
	 */
	protected void clearFlags() 
	{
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
		FactoryClass.isHubavailable = false;
		// With isSignout true, the handler's 99 and 150 branches show no toast.
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}
}
