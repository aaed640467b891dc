/*
 * Shows one siren zone of the selected property, lets the user rename or delete it, and keeps a
 * JSON cache of zone details in a local database. onResume reads the panel-offline flag and the
 * cached list, draws the cached zone through initActivity, then starts getZones to fetch fresh
 * state. The worker threads started by getZones, updateSmartPlug and deleteSmartPlugs report back
 * only by posting a code to the Handler mMessage: 0 renamed, 1 unauthorised, 2 deleted, 3 fresh
 * state fetched, 99 failure. The field flag is cleared while a rename or delete is pending and
 * blocks back navigation until the handler sets it again.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

public class MyDevicesSirenName extends Activity
{
	ProgressBar SideSpinner;
	RelativeLayout mrvSpinnerLayout,rlBackToHome,rltemp;
	/**
	 * Taken from the cached "homeflags" row in onResume; while true, rename and delete only show a
	 * toast and send no request.
	 */
	private boolean isPanelOfflineCached=false;
	Context mContext;
	EditText EdtCameraName;
	TextView tvHomeviewHeader,txtRename,txtCameraName,txtInstall,txtInstallDate,txtDelete,temperature,txtBattery;
	Handler mMessage;
	String newSensorName,AccountID,FriendID,SensorSID,date,PropertyZoneDescription,tempreading,lowBattery; 
	ImageView imgBattery;
	Boolean IsOnline;
	int PropertyZoneNo,responsecode;
	ZonesEntity mZonesState;
	FactoryClass mFactory;
	/**
	 * flag is true when no rename or delete request is pending; both back paths leave the screen
	 * only while it is true.
	 */
	boolean flag=true,keyflag=false;
	DatabaseHandler db;
	/**
	 * Cached zones for the selected property and user, stored as one JSON array in the
	 * "singleEntry" row; onResume sets it to null when nothing is cached.
	 */
	List<ZonesEntity> mSingleSensorCached;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevices_sirenname);
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);
		tvHomeviewHeader=(TextView) findViewById(R.id.tvHomeviewHeader);
		txtRename=(TextView) findViewById(R.id.txtRename);
		txtCameraName=(TextView) findViewById(R.id.txtCameraName);
		EdtCameraName=(EditText) findViewById(R.id.EdttxtCameraName);
		txtInstallDate=(TextView) findViewById(R.id.txtInstall);
		txtInstall=(TextView) findViewById(R.id.txtInstallDate);
		txtDelete=(TextView) findViewById(R.id.txtDelete);
		temperature=(TextView) findViewById(R.id.txtTemplist);
		rltemp=(RelativeLayout) findViewById(R.id.rlContenttemp);
		txtBattery=(TextView) findViewById(R.id.txtPercent);
		imgBattery=(ImageView) findViewById(R.id.imgBattery);
		mContext = this;
		db = new DatabaseHandler(this);
		mSingleSensorCached=new ArrayList<ZonesEntity>();
		// Created on the UI thread, so the handler runs there; worker threads post only codes and
		// all view updates happen here.
		mMessage = new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message msg) 
			{	
				if(msg.what == 0)
				{
					mrvSpinnerLayout.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
					// The accepted name is copied to the static MyDevicesSiren.SensorName as well
					// as to the title and header views.
					MyDevicesSiren.SensorName=EdtCameraName.getText().toString();
					txtCameraName.setText(EdtCameraName.getText().toString().trim());
					tvHomeviewHeader.setText(EdtCameraName.getText().toString());
					flag=true;
				}
				else if(msg.what == 1)
				{
					UIControls.showToast(getResources().getString(R.string.InvalidUsername),mContext);
					// On a 401 the auto sign-in preference is turned off, the shared FactoryClass
					// instance is dropped, global state is reset, and login starts in a cleared
					// task so no earlier screen stays on the back stack.
					SharedPreferences settings = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					settings.edit().putBoolean("autosignOAuth", false).apply();
					if(FactoryClass.getInstance()!=null)
						FactoryClass.getInstance().setInstance(null);
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
				else if(msg.what==2)
				{
					// After a successful delete, the host returns to the siren list, since this
					// zone no longer exists.
					flag=true;
					mrvSpinnerLayout.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
					((MainController)getParent()).closeMenuAndStartIntent(MyDevicesSiren.class.toString(),false);
				}
				else if(msg.what==3)
				{
					 // Merges the fetched zone into the cache by PropertyZoneNo: every entry with
					 // that number is replaced, and the zone is appended only when none matched.
					 boolean found = false;
					 if(mSingleSensorCached!=null)
					 {
						 int len = mSingleSensorCached.size();
					        for(int index=0;index<len;index++)
					        {
					            if(mSingleSensorCached.get(index).PropertyZoneNo==mZonesState.PropertyZoneNo){
					            	mSingleSensorCached.set(index,mZonesState);
					                found = true;
					            }
					        }
					 }
					 else
					 {
						 mSingleSensorCached=new ArrayList<ZonesEntity>();
					 }
				        
				     if(!found)
				    	 mSingleSensorCached.add(mZonesState);
				     
				     String zoneDetails= new Gson().toJson(mSingleSensorCached);
				     // An existing "singleEntry" row is updated with the new JSON; otherwise a new
				     // row is inserted with the JSON in its sirenName field.
				     int cnt = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "singleEntry");
				     if (cnt > 0) {
								
								db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "singleEntry", "singleSirendetails", zoneDetails);
							} 
							else
							{
								CacheSingleSensorEntity singlesensor = new CacheSingleSensorEntity();
								singlesensor.propertyId = FactoryClass.getWhichPropertySelected();
								singlesensor.user = FactoryClass.getUserName();
								singlesensor.sirenName = zoneDetails;
								db.insertSingleSensorDetails(singlesensor);
							}
					flag=true;
					mrvSpinnerLayout.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
					// Redraws from the merged cache; this also attaches the click listeners again.
					initActivity();
				}
				else if(msg.what == 99)
				{
					// Once sign-out has started, failures are silent and the spinner and flag are
					// left unchanged.
					if (!FactoryClass.isSignout) {
						mrvSpinnerLayout.setVisibility(View.GONE);
						SideSpinner.setVisibility(View.GONE);
						flag=true;
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),mContext);
					}
				}
				return false;
			}
		});
	}
	
	private void initActivity() 
	{
		// Views are blanked first, so if no cached zone matches MyDevicesSiren.propzonenum the
		// screen stays empty and the fields below keep their old values.
		txtCameraName.setText("");
		EdtCameraName.setText("");
		tvHomeviewHeader.setText("");
		txtInstallDate.setText("");
		temperature.setText("");
		txtBattery.setText("");
		imgBattery.setVisibility(View.GONE);
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// The list must not be null here; onResume calls this only with a non-null list, and code
		// 3 creates it when missing.
		int len = mSingleSensorCached.size();
		for(int i=0;i<len;i++){
			// Picks the zone chosen on the siren list; if several entries share the number, the
			// last one wins.
			if(mSingleSensorCached.get(i).PropertyZoneNo==MyDevicesSiren.propzonenum)
			{
			AccountID=mSingleSensorCached.get(i).AccountID;
			FriendID=mSingleSensorCached.get(i).FriendID;
			PropertyZoneDescription=mSingleSensorCached.get(i).PropertyZoneDescription;
			SensorSID=mSingleSensorCached.get(i).SensorSID;
			PropertyZoneNo=mSingleSensorCached.get(i).PropertyZoneNo;
			date = FactoryClass.getdatemonthFromTSSpace(mSingleSensorCached.get(i).CreatedDate).toString();
			IsOnline= mSingleSensorCached.get(i).IsOnline;
			tempreading = mSingleSensorCached.get(i).TemperatureReading;
			lowBattery=mSingleSensorCached.get(i).LowBattery;
			txtCameraName.setText(PropertyZoneDescription);
			EdtCameraName.setText(PropertyZoneDescription);
			tvHomeviewHeader.setText(PropertyZoneDescription);
			txtInstallDate.setText(date);
			// A missing reading or the literal text "null" hides the temperature row. For example,
			// "20" gives 20 * 9 / 5 + 32 = 68.0 and shows as "20℃ /68.0℉".
			if(tempreading!=null && !tempreading.equals("null")){
			// Celsius to Fahrenheit
			float tewFram=Float.parseFloat(tempreading) * 9.0F / 5.0F + 32.0F;
			temperature.setText(tempreading+"\u2103 "+ "/" +tewFram+"\u2109");
			rltemp.setVisibility(View.VISIBLE);
			}else
			{
				rltemp.setVisibility(View.GONE);
			}
			// lowBattery must not be null here; any value other than "false" shows the low-battery
			// icon and text.
			if(lowBattery.equals("false"))
			{
				FactoryClass.setBackgroundWrapper(mContext, imgBattery,R.drawable.batteryok_icon);
				txtBattery.setText(getResources().getString(R.string.ok));
			}
			else
			{
				FactoryClass.setBackgroundWrapper(mContext, imgBattery,R.drawable.batterylowimage);
				txtBattery.setText(getResources().getString(R.string.low));
			}
			imgBattery.setVisibility(View.VISIBLE);

			}
		}

		txtRename.setOnClickListener(new OnClickListener() 
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{
				if (isPanelOfflineCached) {
					Toast.makeText(mContext,getResources().getString(R.string.PanelIsOfflinerename), Toast.LENGTH_SHORT).show();
				}
				else {
					// The button's own text holds the mode: "rename" opens the edit field, and
					// "done" validates the name and submits it.
					if(txtRename.getText().equals(getResources().getString(R.string.rename)))
					{
						txtRename.setText(getResources().getString(R.string.done));
						newSensorName=txtCameraName.getText().toString().trim();
						EdtCameraName.setText(newSensorName);
						txtCameraName.setVisibility(View.GONE);
						EdtCameraName.setVisibility(View.VISIBLE);
						
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
						txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					}
					else if(txtRename.getText().equals(getResources().getString(R.string.done)))
					{
						if(EdtCameraName.getText().toString().trim().equals(""))
						{
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.entersirenname),Toast.LENGTH_SHORT).show();
						}
						else if(!Pattern.compile("^[0-9a-zA-Z- ]+$").matcher(EdtCameraName.getText().toString()).find())
						{
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.namesconsistofalphanum),Toast.LENGTH_SHORT).show();
						}
						else
						{
							txtRename.setText(getResources().getString(R.string.rename));
							txtCameraName.setVisibility(View.VISIBLE);
							EdtCameraName.setVisibility(View.GONE);
							txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
							keyflag=true;
							if (getCurrentFocus() != null) {
							    
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
								
							}
							// Clearing flag blocks back navigation until the handler reports
							// success or failure.
							flag=false;
							updateSmartPlug();
						}
					}
				}
			}
		});
		rlBackToHome=(RelativeLayout) findViewById(R.id.rlbackToHome);
		rlBackToHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				try
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					if (getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
					// While a request is pending, tapping back only hides the keyboard.
					if(flag)
					{
						MainController.isBackbuttonClick=true;
						((MainController)getParent()).closeMenuAndStartIntent(MyDevicesSiren.class.toString(),false);
					}
				}
				catch(Exception e)
				{
					FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
				}
			}
		});
		txtDelete.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if (isPanelOfflineCached) {
					Toast.makeText(mContext,getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
				}
				else {
					loadAlert();
				}
			}
		});
	}
	public void getZones()
  	{
  		// Fetches the zone on a new thread. A 401 posts 1, any status other than 200 or 201 posts
  		// 99, and a null result or an exception also posts 99; otherwise it posts 3, and the
  		// handler reads mZonesState, which this thread wrote.
  		new Thread()
		{
			public void run()
			{
				try {
					mFactory=  FactoryClass.getInstance();
					mZonesState = mFactory.getSensorStateDetails(MyDevicesSiren.propzonenum,FactoryClass.PanelDeviceSeqId);
					if(mZonesState!=null)
					{
						if(mZonesState.statusCode == 401){
					mMessage.sendEmptyMessage(1);
					}
						else if(mZonesState.statusCode != 200 && mZonesState.statusCode != 201){
							mMessage.sendEmptyMessage(99);
						}
						else {
							mMessage.sendEmptyMessage(3);
						}
					}
					else
					{
						mMessage.sendEmptyMessage(99);
					}
					
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
			
		}.start();
  	}
	
	protected void updateSmartPlug() 
	{
		new Thread()
		{
			public void run()
			{	
				try {
					mFactory=  FactoryClass.getInstance();
					// Both a real null and the literal text "null" are sent as null.
					if(FriendID==null || FriendID.equals("null"))
					{
						FriendID= null;
					}
					
					// Sends the trimmed edited name together with the other fields initActivity
					// loaded; 200 or 201 posts 0, 401 posts 1, and any other status or an
					// exception posts 99.
					responsecode =  mFactory.PutSensor(FactoryClass.PanelDeviceSeqId,AccountID,FriendID, PropertyZoneNo,EdtCameraName.getText().toString().trim(),IsOnline,tempreading,SensorSID);
					if(responsecode == 200 || responsecode == 201){
						mMessage.sendEmptyMessage(0);
					}
					else {
						if(responsecode == 401){
							mMessage.sendEmptyMessage(1);
							}
						else{
							mMessage.sendEmptyMessage(99);
						}
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
		}.start();
	
		
	}
	protected void deleteSmartPlugs() 
	{
		
		new Thread()
		{
			public void run()
			{
				try {
					mFactory=  FactoryClass.getInstance();
					// Deletes the zone loaded by initActivity; 200 or 201 posts 2, 401 posts 1,
					// and any other status or an exception posts 99.
					responsecode = mFactory.DeleteSensors(true,PropertyZoneNo,FactoryClass.PanelDeviceSeqId);
					if(responsecode == 200 || responsecode == 201){
						mMessage.sendEmptyMessage(2);
					}
					else
					{
						if(responsecode == 401){
							mMessage.sendEmptyMessage(1);
							}
						else{
							mMessage.sendEmptyMessage(99);
						}
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
			
		}.start();
	}
	protected void loadAlert()
	{		
		// Full-size confirmation dialog with a transparent background, anchored at the bottom;
		// confirming clears flag and starts the delete, and cancelling only closes it.
		final Dialog dialog = new Dialog(this,R.style.Theme_Dialog);
		dialog.setContentView(R.layout.delete_mydevices_camera);
		LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.layoutFromCamera);
		LinearLayout layoutCancel=(LinearLayout) dialog.findViewById(R.id.layoutCancel);
		dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		dialog.show();
		dialog.setCancelable(true);
		layoutCancel.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{	
				dialog.dismiss();
			}
		});
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag=false;
				deleteSmartPlugs();
				dialog.dismiss();
			}
		});

	}	
	protected void loadAlertMessage(String title,String message) 
	{
		// Builds a cancelable dialog with the given title and message and a single Close button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed, so the default finish never runs; it goes to the siren
		// list only when no request is pending.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(flag)
			{
				MainController.isBackbuttonClick=true;
				((MainController)getParent()).closeMenuAndStartIntent(MyDevicesSiren.class.toString(),false);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
    	super.onResume();
		// The offline flag is read only when a "homeflags" row exists; otherwise it keeps its
		// previous value, which starts as false.
		if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags") > 0) {
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
		}
		// Cached data is drawn at once, and getZones later replaces it through code 3. With no
		// cache the spinner layout stays visible until that fetch ends.
		mSingleSensorCached = loadSirenEntity();
		if(mSingleSensorCached!=null)
		{
			mrvSpinnerLayout.setVisibility(View.GONE);
			initActivity();
		}
		else
		{
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			SideSpinner.setVisibility(View.GONE);
		}
		
		getZones();
	
		 // Each resume returns the rename control to view mode and drops any unfinished edit; the
		 // name is taken from the edit field that initActivity just filled.
		 txtRename.setText(getResources().getString(R.string.rename));
		 txtCameraName.setText(EdtCameraName.getText().toString().trim());
		 txtCameraName.setVisibility(View.VISIBLE);
         EdtCameraName.setVisibility(View.GONE);
     	 txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
     	 txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
	}
	protected void clearFlags() 
	{
		// Resets refresh counters on other screens to fixed values and clears the selected
		// property and panel globals. isSignout = true makes code 99 skip its toast from then on.
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID=0;
		FactoryClass.WhichDeviceSeq=null;
		FactoryClass.isPanelOffline=false;
		FactoryClass.isHubavailable=false;
		FactoryClass.isSignout=true;
		MySettingsMainActivity.mrefreshCount=206;
	}
	private List<ZonesEntity> loadSirenEntity() {
		List<ZonesEntity> zoneState = null;
		try {
			// The JSON is read by property and user and parsed as an array, using the same date
			// pattern the cache was built with.
			String json = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "singleEntry", "singleSirendetails");
			if(json != null && !json.equalsIgnoreCase("null") && json!=null)
			{
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				zoneState = new ArrayList<ZonesEntity>(Arrays.asList(gson.fromJson(json, ZonesEntity[].class)));
			}
		} catch (Exception e) {
			// When parsing fails, the failure code is posted and null is returned, so onResume
			// shows the spinner layout and waits for the fetch.
			mMessage.sendEmptyMessage(99);
		}
		return zoneState;
	}
}
