/*
 * Shows one cached motion sensor (its name, install date, temperature in Celsius and Fahrenheit,
 * and battery state) and lets the user rename or delete it. onResume binds the views, reads the
 * sensor list cached as JSON in the local database, and picks the entry whose PropertyZoneNo
 * matches MyDevicesMotionSensors.PropertyZoneNo. It shows that entry and then calls getZones to
 * fetch fresh state. Every network call runs on its own thread and reports back through mMessage
 * with a code. Code 0 means renamed, 1 means unauthorised, 2 means deleted, 3 means fresh state
 * arrived, and 99 means failure; the Handler then updates the UI and the cache.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyDeviceMotionSensorName extends Activity {
	Context mContext;
	InputMethodManager imm;

	ImageView imgBattery;
	TextView txtRename, txtCameraName, txtInstallDate, temperature, tvHomeviewHeader, txtInstall, txtDelete, txtBatteryOk;
	EditText EdtCameraName;

	RelativeLayout rlBackToHome, mrvSpinnerLayout, rltemp;

	String AccountID = "";
	String FriendID = "";
	String PropertyZoneDescription = "";
	String SensorSID = "";
	String date = "";
	String tempreading = "";
	String lowBattery = "";
	String newSensorName = "";
	/**
	 * Zone number of the shown sensor, copied from the cache by loadSensors and sent with both
	 * rename and delete requests.
	 */
	int PropertyZoneNo;

	/**
	 * Written by the rename and delete worker threads and read only on those threads.
	 */
	int responsecode;

	boolean IsOnline;
	FactoryClass mFactory;
	ZonesEntity zoneEntity;

	Handler mMessage;

	boolean keyflag = false;
	/**
	 * Set to false just before a rename or delete request starts and back to true by the Handler.
	 * While it is false, the back key and the back row do nothing.
	 */
	boolean flag = true;

	/**
	 * Index of the shown sensor in mSharedSensorStateList. onResume sets it to the list size when
	 * the zone is not cached, which is the index where saveDatatoSharedPreference appends the
	 * fetched entity.
	 */
	private int mCurrentPosition = 0;
	DatabaseHandler db;
	List<ZonesEntity> mSharedSensorStateList;
	/**
	 * Read from the database homeflags row in onResume; while true, rename and delete show a toast
	 * instead of acting.
	 */
	private boolean isPanelOfflineCached;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevices_motionsensor_name);
		mContext = this;
		db = new DatabaseHandler(this);
		// The Handler is built on the UI thread, so messages posted by the worker threads are
		// handled on the UI thread and may touch views.
		mMessage = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					mrvSpinnerLayout.setVisibility(View.GONE);
					// Rename succeeded: the trimmed edited name is copied into the static
					// MyDevicesMotionSensors.SensorName as well as both labels.
					MyDevicesMotionSensors.SensorName = EdtCameraName.getText().toString().trim();
					txtCameraName.setText(EdtCameraName.getText().toString().trim());
					tvHomeviewHeader.setText(EdtCameraName.getText().toString().trim());
					flag = true;
				} else if (msg.what == 1) {
					// A 401 response signs the user out. It clears auto sign-in and drops the
					// FactoryClass instance, resets the shared state in clearFlags, and opens
					// LoginActivity in a new, cleared task.
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE).edit().putBoolean("autosignOAuth", false).commit();
					if(FactoryClass.getInstance() != null) FactoryClass.getInstance().setInstance(null);
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else if (msg.what == 2) {
					flag = true;
					mrvSpinnerLayout.setVisibility(View.GONE);
					((MainController) getParent()).closeMenuAndStartIntent(MyDevicesMotionSensors.class.toString(), false);
				} else if (msg.what == 3) {
					// The order matters. First merge zoneEntity into the cache and persist it,
					// then reload the list from the database, then show temperature and battery,
					// and finally load the name and date.
					saveDatatoSharedPreference();
					mSharedSensorStateList = loadSensorStatePreference();
					setValuesFromAPI();
					flag = true;
					mrvSpinnerLayout.setVisibility(View.GONE);
					loadSensors();
				} else if (msg.what == 99 && !FactoryClass.isSignout) {
					mrvSpinnerLayout.setVisibility(View.GONE);
					flag = true;
					UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
				}
				return false;
			}
		});

	}

	private void setValuesFromAPI() {
		try {
			mrvSpinnerLayout.setVisibility(View.GONE);
			// This guard skips the update when mCurrentPosition equals the list size, which is the
			// case when the zone was not found in the cache.
			if (mSharedSensorStateList.size() > mCurrentPosition) {
				tempreading = mSharedSensorStateList.get(mCurrentPosition).TemperatureReading;
				lowBattery = mSharedSensorStateList.get(mCurrentPosition).LowBattery;
				if(tempreading != null && !tempreading.equals("null")){
					// Celsius to Fahrenheit: for a reading of "20", 20*9/5+32 gives 68.0, so the
					// text reads "20℃ /68.0℉".
					float F = Float.parseFloat(tempreading) * 9 / 5 + 32;
					temperature.setText(tempreading + "℃ /" + F + "℉");
					rltemp.setVisibility(View.VISIBLE);
				}else{
					rltemp.setVisibility(View.GONE);
					// When there is no reading, the row is hidden and "0" is stored, and that is
					// the value PutSensor later sends.
					tempreading = "0";
				}
				// Only the exact string "false" shows the OK battery; any other value shows low. A
				// null value throws, and the catch turns that into code 99.
				if (lowBattery.equals("false"))	{
					FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batteryok_icon);
					txtBatteryOk.setText(getResources().getString(R.string.ok));
				}else{
					FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batterylowimage);
					txtBatteryOk.setText(getResources().getString(R.string.low));
				}
			}
		} catch (Exception e) {
			// A malformed temperature string also ends here as a connectivity failure toast.
			mMessage.sendEmptyMessage(99);
		}
	}

	private void loadSensors() {
		try {
			// The labels are cleared first, so if the list lookup below throws, the screen stays
			// blank rather than showing a previous sensor.
			txtCameraName.setText("");
			EdtCameraName.setText("");
			tvHomeviewHeader.setText("");
			txtInstallDate.setText("");
			// These fields hold the values that updateMotionSensorName and deleteMotionSensor send
			// to the server.
			AccountID = mSharedSensorStateList.get(mCurrentPosition).AccountID;
			FriendID = mSharedSensorStateList.get(mCurrentPosition).FriendID;
			PropertyZoneDescription = mSharedSensorStateList.get(mCurrentPosition).PropertyZoneDescription;
			SensorSID = mSharedSensorStateList.get(mCurrentPosition).SensorSID;
			PropertyZoneNo = mSharedSensorStateList.get(mCurrentPosition).PropertyZoneNo;
			date = FactoryClass.getdatemonthFromTSSpace( mSharedSensorStateList.get(mCurrentPosition).CreatedDate).toString();
			IsOnline = mSharedSensorStateList.get(mCurrentPosition).IsOnline;
			txtCameraName.setText(PropertyZoneDescription);
			EdtCameraName.setText(PropertyZoneDescription);
			tvHomeviewHeader.setText(PropertyZoneDescription);
			txtInstallDate.setText(date);
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
	}

	private void initActivity() {
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		txtRename = (TextView) findViewById(R.id.txtRename);
		txtCameraName = (TextView) findViewById(R.id.txtCameraName);
		// The install date from loadSensors goes to the view with id txtInstall. The field
		// txtInstall holds the view with id txtInstallDate, which is the one greyed during
		// editing.
		txtInstallDate = (TextView) findViewById(R.id.txtInstall);
		tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
		txtInstall = (TextView) findViewById(R.id.txtInstallDate);
		txtDelete = (TextView) findViewById(R.id.txtDelete);
		temperature = (TextView) findViewById(R.id.txtTemplist);
		txtBatteryOk =  (TextView) findViewById(R.id.txtBatteryOk);

		EdtCameraName = (EditText) findViewById(R.id.EdttxtCameraName);

		imgBattery = (ImageView) findViewById(R.id.imgBattery);
		
		rltemp = (RelativeLayout) findViewById(R.id.rlContentTemp);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		txtCameraName.setText(getResources().getString(R.string.motionsensors));
		// An empty list is set here; onResume replaces it with the cached list right after this
		// method returns.
		mSharedSensorStateList = new ArrayList<ZonesEntity>();
		txtRename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One button toggles between two modes, and its current label decides which branch
				// runs.
				if(isPanelOfflineCached){
					UIControls.showToast(getResources().getString(R.string.PanelIsOfflinerename), mContext);
				}else if (txtRename.getText().equals(getResources().getString(R.string.rename))) {
					txtRename.setText(getResources().getText(R.string.done));
					// Starts editing from the name currently shown in the label.
					newSensorName = txtCameraName.getText().toString().trim();
					EdtCameraName.setText(newSensorName);
					txtCameraName.setVisibility(View.GONE);
					EdtCameraName.setVisibility(View.VISIBLE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					// Grey colours mark the other actions as inactive while the name is being
					// edited.
					txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
				} else if (txtRename.getText().equals(getResources().getString(R.string.done))) {
					if (EdtCameraName.getText().toString().trim().equals("")) {
						Toast.makeText(MyDeviceMotionSensorName.this.getApplicationContext(), getResources().getString(R.string.entermotionsensorname), Toast.LENGTH_SHORT).show();
					} else {
						// The whole name must be letters, digits, hyphens or spaces, since the
						// pattern is anchored at both ends. For example "Hall-1" passes and
						// "Hall_1" fails.
						Pattern pattern = Pattern.compile("^[0-9a-zA-Z- ]+$");
						Matcher matcher = pattern.matcher(EdtCameraName.getText().toString());
						boolean validPassword = matcher.find();
						if (!validPassword)	{
							UIControls.showToast(getResources().getString(R.string.namesconsistofalphanum), MyDeviceMotionSensorName.this.getApplicationContext());
						} else {
							txtRename.setText(getResources().getString(R.string.rename));
							txtCameraName.setVisibility(View.VISIBLE);
							EdtCameraName.setVisibility(View.GONE);
							keyflag = true;
							imm.hideSoftInputFromWindow(EdtCameraName.getWindowToken(), 0);
							txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
							txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
							// flag is cleared before the request starts, so back navigation is
							// ignored until the Handler answers.
							flag = false;
							updateMotionSensorName();
						}
					}
				}
			}
		});

		rlBackToHome =(RelativeLayout) findViewById(R.id.rlbackToHome);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				// Navigates back to the sensor list only when no rename or delete request is
				// pending.
				if (flag){
					MainController.isBackbuttonClick = true;
					((MainController) getParent()).closeMenuAndStartIntent(MyDevicesMotionSensors.class.toString(), false);

				}
			}
		});
		
		txtDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(isPanelOfflineCached){
					Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
				}else{
					loadAlert();
				}
			}
		});
	}
	public void getZones(){
		// Fetches the zone for the static MyDevicesMotionSensors.PropertyZoneNo and stores it in
		// zoneEntity; code 3 then merges it into the cache. A 200 or 201 status posts 3, 401 posts
		// 1, and any other status or a null result posts 99.
		new Thread() {
			public void run() {
				try {
					mFactory = FactoryClass.getInstance();
					zoneEntity = mFactory.getSensorStateDetails(MyDevicesMotionSensors.PropertyZoneNo,FactoryClass.PanelDeviceSeqId);
					if (zoneEntity != null) {
						if (zoneEntity.statusCode == 401) {
							mMessage.sendEmptyMessage(1);
						}else if (zoneEntity.statusCode == 200 || zoneEntity.statusCode == 201) {
							mMessage.sendEmptyMessage(3);
						}else{

							mMessage.sendEmptyMessage(99);
						}
					} else {
						mMessage.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
		}.start();
	}
	protected void updateMotionSensorName() {
		// The spinner is shown on the UI thread before the worker starts; the Handler hides it
		// again.
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					mFactory = FactoryClass.getInstance();
					// A missing sensor SID is sent as the string "null".
					if(SensorSID == null){
						SensorSID = "null";
					}
					// A FriendID of "null" is sent as a real null
					if(FriendID == null || FriendID.equals("null")){
						FriendID = null;
					}
					// The editor text is read from the worker thread and is the name that the
					// success branch of the Handler later shows.
					responsecode = mFactory.PutSensor(FactoryClass.PanelDeviceSeqId, AccountID, FriendID, PropertyZoneNo, EdtCameraName.getText().toString().trim(), IsOnline, tempreading, SensorSID);
					// A 200 or 201 response posts 0, a 401 posts 1, and anything else, including
					// an exception, posts 99.
					if (responsecode == 200 || responsecode == 201) {						
						mMessage.sendEmptyMessage(0);
					} else {
						if(responsecode==401){
							mMessage.sendEmptyMessage(1);
						}else{
							mMessage.sendEmptyMessage(99);	
						}						
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);					
				}
			}
		}.start();
	}

	protected void deleteMotionSensor() {
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					mFactory = FactoryClass.getInstance();
					// A 200 or 201 response posts 2, which returns to the sensor list; a 401 posts
					// 1 and anything else posts 99.
					responsecode = mFactory.DeleteSensors(true, PropertyZoneNo, FactoryClass.PanelDeviceSeqId);
					if (responsecode == 200	|| responsecode == 201) {
						mMessage.sendEmptyMessage(2);
					} else {
						if(responsecode==401){
							mMessage.sendEmptyMessage(1);
						}else{
							mMessage.sendEmptyMessage(99);	
						}
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
		}.start();
	}
	
	protected void loadAlert() {
		// The delete confirmation is a full-width sheet anchored to the bottom, with a transparent
		// background.
		final Dialog dialog = new Dialog(MyDeviceMotionSensorName.this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.delete_mydevices_camera);
		LinearLayout Delete = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
		LinearLayout layoutCancel = (LinearLayout) dialog.findViewById(R.id.layoutCancel);
		dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		dialog.show();
		dialog.setCancelable(true);
		layoutCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		Delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Blocks back navigation before the delete request starts, the same way the rename
				// path does.
				flag = false; 
				deleteMotionSensor();
				dialog.dismiss();
			}
		});
	}
	protected void loadAlertMessage(String title, String message)	{
		AlertDialog.Builder mLoadAlert = new AlertDialog.Builder(mContext);
		mLoadAlert.setCancelable(true);
		mLoadAlert.setTitle(title);
		mLoadAlert.setMessage(message);
		mLoadAlert.setInverseBackgroundForced(true);
		mLoadAlert.setPositiveButton(getResources().getString(R.string.Close),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog mAlert = mLoadAlert.create();
		mAlert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		mAlert.setCanceledOnTouchOutside(true);
		mAlert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag){
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MyDevicesMotionSensors.class.toString(), false);

			}
		
			// The back key is always consumed, so the system never finishes this activity
			// directly, even while a request is pending.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onResume() {
		super.onResume();		
		try {
			// Views and listeners are bound again on every resume, not once in onCreate.
			initActivity();
			// The spinner stays visible until one of the Handler branches hides it.
			mrvSpinnerLayout.setVisibility(View.VISIBLE);

			// The offline flag is read only when a homeflags row exists; otherwise it keeps its
			// previous value, which starts as false.
			if(db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags") > 0){
				isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
			}
			// A null result means there is no cache or it failed to parse, so the search and
			// display are skipped.
			mSharedSensorStateList = loadSensorStatePreference();			
			if (mSharedSensorStateList != null){
				boolean isFound = false;
				for (int j = 0; j < mSharedSensorStateList.size(); j++)	{
					if (mSharedSensorStateList.get(j).PropertyZoneNo == MyDevicesMotionSensors.PropertyZoneNo){
						mCurrentPosition = j;
						isFound = true;
						break;
					}
				}
				if(isFound){
					loadSensors();
					setValuesFromAPI();
				}
				else{ 
					mCurrentPosition = mSharedSensorStateList.size();
				}
			}
			txtRename.setText(getResources().getString(R.string.rename));
			// Drops any unfinished edit by returning to view mode, using the name that loadSensors
			// placed in the editor.
			txtCameraName.setText(EdtCameraName.getText().toString().trim());
			txtCameraName.setVisibility(View.VISIBLE);
			EdtCameraName.setVisibility(View.GONE);
			
			txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
			txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
			
			// Fresh state is always requested, after the cached values are shown.
			getZones();
		} catch (Exception e) {
			// Even when setting up from the cache fails, the fresh fetch still runs.
			getZones();
		}
	}

	protected void clearFlags(){
		// Resets refresh counters on other screens and clears the static property and device
		// selection as part of signing out.
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount  = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;

		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = ""; 
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		// Setting isSignout stops this screen's Handler from showing failure toasts afterwards.
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;
	}
	public List<ZonesEntity> loadSensorStatePreference() {
		List<ZonesEntity> MSharedSensorStateList = null;
		try {
			// The cache is the "motionsensor" column of the "settings" table, keyed by the
			// selected property and the user name.
			String jsonValue = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "motionsensor");
			// A stored string "null" is treated the same as no cache.
			if (jsonValue != null && !jsonValue.equalsIgnoreCase("null")) {
				Gson gson = null;
		 		GsonBuilder gsonBuilder = new GsonBuilder();
		 		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		 		gson = gsonBuilder.create();
		 		// Arrays.asList returns a fixed-size list: set works on it but add does not, which
		 		// is why saveDatatoSharedPreference copies it before appending.
		 		MSharedSensorStateList = Arrays.asList(gson.fromJson(jsonValue, ZonesEntity[].class));
			}
		} catch (Exception e) {
			// On a parse failure the method returns null and posts a failure toast.
			mMessage.sendEmptyMessage(99);
		}
		return MSharedSensorStateList;
	}
	
	private void saveDatatoSharedPreference() {
		try {
			// Nothing is written when the fetch returned no entity.
			if (zoneEntity != null) {
				Boolean isSensorExist = false;
				if (mSharedSensorStateList != null && mSharedSensorStateList.size() > 0) {
					// The loop does not stop at the first match, so every cached entry with the
					// same zone number is replaced.
					for (int index = 0; index < mSharedSensorStateList.size(); index++) {
						if (mSharedSensorStateList.get(index).PropertyZoneNo == zoneEntity.PropertyZoneNo) {
							mSharedSensorStateList.set(index, zoneEntity);
							isSensorExist = true;
						}
					}
					if (!isSensorExist) {
						// the cached list may be fixed-size, so copy it before adding
						mSharedSensorStateList = new ArrayList<ZonesEntity>(mSharedSensorStateList);
						mSharedSensorStateList.add(zoneEntity);
					}
				} else {
					// With no cached list, or an empty one, the cache becomes just the fetched
					// entity.
					mSharedSensorStateList = new ArrayList<ZonesEntity>();
					mSharedSensorStateList.add(zoneEntity);
				}				
				Gson gson = new Gson();
				String jsonZoneData = gson.toJson(mSharedSensorStateList);
				// An existing settings row gets only its motionsensor column updated. Otherwise a
				// new cache row is inserted, holding the user, the property and the sensor JSON.
				int numRows = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings");
				if (numRows > 0) {
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "motionsensor", jsonZoneData);
				} else {
					CacheMydeviceEntity CacheMydevice = new CacheMydeviceEntity();
					CacheMydevice.user = FactoryClass.getUserName();
					CacheMydevice.propertyId = FactoryClass.getWhichPropertySelected();
					CacheMydevice.motionSensors = jsonZoneData;
					db.insertMydevice(CacheMydevice);
				}
			}
		} catch (Exception e) {
			// Storage errors are logged only; no failure message reaches the user from this
			// method.
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}
}
