/*
 * Shows one range extender's name and install date, and lets the user rename or delete it through
 * server calls. onResume binds the views and reads a cached list of zone entities. It picks the
 * entry whose PropertyZoneNo equals MySettingsRangeExtenderList.PropertyZoneNo and then calls
 * getZones to fetch fresh details. Each network call runs on a plain background thread and reports
 * back only by posting an integer code to mMessage. mMessage's callback then updates the views and
 * the cache. The activity must be hosted inside a MainController, because getParent() is cast to
 * it for network checks and for navigating back to the extender list.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class MySettingsRangeExtenderName extends Activity{

	TextView 		txtRename, txtExtenderName, txtInstall, tvHomeviewHeader, txtDelete,txtInstallDate;
	EditText 		edttxtExtenderName;
	ZonesEntity		zoneEntity;
	/**
	 * Copied from the selected entity by loadExtenderDetails and sent back unchanged, apart from
	 * the name, when the extender is renamed.
	 */
	String 			PropertyZoneDescription = "", InstallDate = "", SensorSID = "", FriendID = "", AccountID = "", newSensorName = "";
	int 			PropertyZoneNo, responsecode;
	DatabaseHandler db;
	InputMethodManager imm;
	Handler			mMessage;
	Context			mContext;
	RelativeLayout	mrvSpinnerLayout,rlBackToHome, rlDelete;
	boolean IsOnline,flag = true;
	String 			tempreading = "";
	/**
	 * Read from the database's home flags on each resume; while true, both rename and delete only
	 * show a toast.
	 */
	private boolean isPanelOfflineCached;
	/**
	 * Null when nothing is cached under the details key, because loadSensorStatePreference returns
	 * null in that case.
	 */
	List<ZonesEntity> mSharedSensorStateList;
	/**
	 * Index of the shown extender in mSharedSensorStateList. onResume sets it to the list size
	 * when no entry matches, so every size() > mCurrentPosition guard fails until a fetched entity
	 * is added.
	 */
	private int mCurrentPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysettingrangeextendername);
		mContext = this;
		db = new DatabaseHandler(this);
		mSharedSensorStateList = new ArrayList<ZonesEntity>();
		// 0: renamed, 1: unauthorised, 2: deleted, 3: zone details loaded, 99: request failed, 150: no network
		mMessage 		= new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The server accepted the trimmed edit text, so that same text becomes the visible
				// label and header.
				if(msg.what == 0)
				{
					mrvSpinnerLayout.setVisibility(View.GONE);
					txtExtenderName.setText(edttxtExtenderName.getText().toString().trim());
					tvHomeviewHeader.setText(edttxtExtenderName.getText().toString().trim());
				}
				else  if(msg.what == 1)
				{
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					// The 401 path turns off OAuth auto sign-in, drops the shared FactoryClass
					// instance and resets session state before it opens the login screen. NEW_TASK
					// and CLEAR_TASK are added to that start.
					SharedPreferences settings = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("autosignOAuth", false); 
					editor.apply(); 
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					clearFlags();
					Intent intent 	= new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
				else  if(msg.what == 2)
				{
					mrvSpinnerLayout.setVisibility(View.GONE);
					((MainController) getParent()).closeMenuAndStartIntent(MySettingsRangeExtenderList.class.toString(), false);
				}
				else if(msg.what == 3)
				{
					// The fetched zoneEntity is merged into the cache before loadExtenderDetails
					// reads from the list. Example: with two cached entries and no match, onResume
					// set the position to 2. The appended entity lands at index 2 and is then
					// shown.
					saveDatatoSharedPreference();
					mrvSpinnerLayout.setVisibility(View.GONE);
					loadExtenderDetails();
				}
				else if(msg.what == 99)
				{
					// clearFlags sets isSignout, so a failure that arrives from a background
					// thread after sign-out shows no toast.
					if(!FactoryClass.isSignout)
					{
						mrvSpinnerLayout.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),mContext);
					}
				}
				else if(msg.what == 150)
				{
					if(!FactoryClass.isSignout)
					{
						mrvSpinnerLayout.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(R.string.internetconnection),mContext);
					}
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
	}

	/**
	 * Runs on every onResume, so the views are looked up and the listeners are registered again
	 * each time. It also resets the list to empty, and onResume replaces it right away.
	 */
	private void initActivity()
	{
		txtRename 					= (TextView)findViewById(R.id.txtRename);
		txtExtenderName 			= (TextView)findViewById(R.id.txtExtenderName);
		txtInstall 					= (TextView)findViewById(R.id.txtInstall);
		tvHomeviewHeader 			= (TextView)findViewById(R.id.tvHomeviewHeader);
		txtDelete 					= (TextView)findViewById(R.id.txtDelete);
		txtInstallDate 				= (TextView)findViewById(R.id.txtInstallDate);
		edttxtExtenderName			= (EditText)findViewById(R.id.EdttxtExtenderName);
		rlDelete 					= (RelativeLayout)findViewById(R.id.rlContent7);
		mrvSpinnerLayout 			= (RelativeLayout)findViewById(R.id.LayoutSpinner);
		rlBackToHome 				= (RelativeLayout)findViewById(R.id.rlbackToHome);
		imm 						= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mSharedSensorStateList		= new ArrayList<ZonesEntity>();
		
		txtExtenderName.setText("");
		txtInstall.setText("");
		rlBackToHome.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsRangeExtenderList.class.toString(), false);
			}
		});
		txtRename.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(isPanelOfflineCached)
					Toast.makeText(mContext,getResources().getString(R.string.PanelIsOfflinerename), Toast.LENGTH_SHORT).show();
				else
				{
					// The button's own text holds the mode. The first tap switches to editing and
					// changes the text to done. The next tap validates the name and saves it.
					if(txtRename.getText().equals(getResources().getString(R.string.rename)))
					{
						txtRename.setText(getResources().getText(R.string.done));
						// The editor starts from the current label, so it shows the name the user
						// last saw.
						newSensorName = txtExtenderName.getText().toString().trim();
						edttxtExtenderName.setText(newSensorName);
						txtExtenderName.setVisibility(View.GONE);
						edttxtExtenderName.setVisibility(View.VISIBLE);
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						// The install-date and delete labels are greyed while editing and
						// recoloured when the edit is confirmed.
						txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
						txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
					}
					else if(txtRename.getText().equals(getResources().getString(R.string.done)))
					{
						// The empty check trims the text, but the pattern below tests the
						// untrimmed text. The pattern allows letters, digits, hyphen and space
						// over the whole string. For example, "Hall-2" passes and "Hall_2" is
						// rejected.
						if(edttxtExtenderName.getText().toString().trim().equals(""))
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.enetrzigbeerangeextendername), Toast.LENGTH_SHORT).show();
						else if (!Pattern.compile("^[0-9a-zA-Z- ]+$").matcher(edttxtExtenderName.getText().toString()).find())
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.namesconsistofalphanum), Toast.LENGTH_SHORT).show();
						else
						{
							txtRename.setText(getResources().getString(R.string.rename));
							txtExtenderName.setVisibility(View.VISIBLE);
							edttxtExtenderName.setVisibility(View.GONE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							if (Build.VERSION.SDK_INT < 23) {
								txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
								txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.delete_red_color));
							}
							else
							{
								txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
								txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.delete_red_color));
							}
							// The editor is closed before the request is sent, and the label is
							// only changed when code 0 comes back.
							flag = false;
							updateMotionSensorName();
						}
					}		
				}
			}
		});

		txtDelete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(isPanelOfflineCached)
					Toast.makeText(mContext,getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();
				else
				{
					loadAlert();	
				}
			}
		});
	}

	/**
	 * Copies the selected entity's fields into this activity's fields and fills the name, editor,
	 * install date and header. Any exception, such as one from the date conversion, is logged and
	 * can leave the fields partly set.
	 */
	private void loadExtenderDetails()
	{
		try
		{
			if(mSharedSensorStateList.size()>mCurrentPosition)
			{
				AccountID = mSharedSensorStateList.get(mCurrentPosition).AccountID;
				FriendID = mSharedSensorStateList.get(mCurrentPosition).FriendID;
				IsOnline = mSharedSensorStateList.get(mCurrentPosition).IsOnline;
				PropertyZoneDescription = mSharedSensorStateList.get(mCurrentPosition).PropertyZoneDescription;
				PropertyZoneNo = mSharedSensorStateList.get(mCurrentPosition).PropertyZoneNo;
				SensorSID = mSharedSensorStateList.get(mCurrentPosition).SensorSID;
				InstallDate = FactoryClass.getdatemonthFromTSSpace(mSharedSensorStateList.get(mCurrentPosition).CreatedDate).toString();
				txtExtenderName.setText(PropertyZoneDescription);
				edttxtExtenderName.setText(PropertyZoneDescription);
				txtInstall.setText(InstallDate);
				tvHomeviewHeader.setText(PropertyZoneDescription);
			}
		}
		catch(Exception e)
		{
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
		}
	}

	/**
	 * Normalises tempreading for PutSensor: null or the literal "null" becomes "0". A value that
	 * does not parse as a float throws, which posts code 99.
	 */
	private void setValuesFromAPI() 
	{
		try 
		{
			mrvSpinnerLayout.setVisibility(View.GONE);
			if(mSharedSensorStateList.size()>mCurrentPosition)
			{
				tempreading = mSharedSensorStateList.get(mCurrentPosition).TemperatureReading;
				if(tempreading!=null && !tempreading.equals("null"))
					Float.parseFloat(tempreading);
				else
					tempreading = "0";
			}
		}
		catch(Exception e)
		{
			mMessage.sendEmptyMessage(99);
		}		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		initActivity();
		boolean isfoundSensor = false;
		// The offline flag is read only when a home-flags row exists for the selected property and
		// user. Otherwise it keeps its previous value, which is false on first use.
		if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"homeflags") > 0) 
		{
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
		}
		mSharedSensorStateList = loadSensorStatePreference();
		if(mSharedSensorStateList!=null)
		{
			for (int i = 0; i < mSharedSensorStateList.size(); i++) {
				// The first entry whose zone number matches the one chosen on the list screen
				// wins.
				if(mSharedSensorStateList.get(i).PropertyZoneNo == MySettingsRangeExtenderList.PropertyZoneNo)
				{
					mCurrentPosition = i;
					isfoundSensor = true;
					break;
				}
			}
			if (isfoundSensor)
				loadExtenderDetails();
			else
				mCurrentPosition =  mSharedSensorStateList.size();
		}
		txtRename.setText(getResources().getString(R.string.rename));
		// After loadExtenderDetails, both the editor and the label hold the cached description.
		// Without a match, the editor text is empty.
		txtExtenderName.setText(edttxtExtenderName.getText().toString().trim());
		txtExtenderName.setVisibility(View.VISIBLE);
		edttxtExtenderName.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT < 23) {
			txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
			txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.delete_red_color));
		}
		else
		{
			txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
			txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.delete_red_color));
		}
		// A fresh fetch runs on every resume, even when the cached entry was already shown.
		getZones();
	}

	/**
	 * Back goes to the extender list through the parent controller. Returning true keeps the
	 * default back handling from also finishing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MainController.isBackbuttonClick = true; 
			((MainController) getParent()).closeMenuAndStartIntent(MySettingsRangeExtenderList.class.toString(), false);
		
			return true;
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Merges zoneEntity into the cached list and writes the list to the cache as JSON. Every entry
	 * with the same zone number is replaced, because the loop does not stop at the first match. If
	 * no entry matches, the entity is appended. An empty or null list is replaced by a new list
	 * holding only the entity.
	 */
	private void saveDatatoSharedPreference() 
	{
		try
		{
			if(zoneEntity != null)
			{
				Boolean isUpdated = false;
				if(mSharedSensorStateList != null && mSharedSensorStateList.size()>0)
				{
					for (int i = 0; i < mSharedSensorStateList.size(); i++) 
					{
						if(mSharedSensorStateList.get(i).PropertyZoneNo == zoneEntity.PropertyZoneNo)
						{
							mSharedSensorStateList.set(i, zoneEntity);
							isUpdated = true;
						}
					}
					if (!isUpdated) 
						mSharedSensorStateList.add(zoneEntity);
				}
				else
				{
					mSharedSensorStateList = new ArrayList<ZonesEntity>();
					mSharedSensorStateList.add(zoneEntity);
				}

				Gson gson 		= new Gson();
				String json = gson.toJson(mSharedSensorStateList);
				FactoryClass.cachedData(mContext, "rangeextendernamescrndetails", json);
				// The in-memory list is cleared and then re-read through
				// loadSensorStatePreference, so the field reflects what the stored JSON
				// deserialises to.
				mSharedSensorStateList.clear();
				mSharedSensorStateList = loadSensorStatePreference();
			}
		}
		catch(Exception e)
		{
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
		}
	}
	
	/**
	 * Returns null when the details key is absent. Date fields in the JSON are parsed with the
	 * pattern "M/d/yy hh:mm a". A parse failure posts code 99 and also returns null.
	 */
	public List<ZonesEntity> loadSensorStatePreference() 
	{
		List<ZonesEntity> listZonesEntity = null;
		try
		{
			SharedPreferences 		mPrefs 			= getSharedPreferences("swanndetails", MODE_PRIVATE);
			String    				json 			= mPrefs.getString("rangeextendernamescrndetails", null);
			if(json!=null)
			{
				GsonBuilder 			builder 		= new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				Gson 					gson 			= builder.create();
				ZonesEntity[] 	listDevices 	= gson.fromJson(json, ZonesEntity[].class);
				listZonesEntity 				= new ArrayList<ZonesEntity>(Arrays.asList(listDevices));
			}
		}
		catch(Exception e)
		{
			mMessage.sendEmptyMessage(99);
		}
		return listZonesEntity;
	}
	
	/**
	 * Resets shared static state across several screens before the login screen opens: refresh
	 * counters, the selected property, camera and device, and the online and entry-path flags.
	 * isSignout is set to true here, and the 99 and 150 handlers check it.
	 */
	protected void clearFlags() 
	{
		MainController.mrefreshCount	=155;
		HomeActivity.mrefreshCount		=105;
		MyDevicesSmartPlugs.mrefreshCount=105;
		MyDevicesLocksActivity.mrefreshCount=105;
		MyDevicesSiren.mrefreshCount=105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName 		="";
		FactoryClass.cameraName			="";
		FactoryClass.WhichSubscriptionID=0;
		FactoryClass.WhichDeviceSeq		=null;
		FactoryClass.isPanelOffline		=false;
		FactoryClass.isHubavailable		=false;
		FactoryClass.isSignout			=true;
		MySettingsMainActivity.mrefreshCount	=206;

		MainController.isAppOnline		=false;
		MainController.isThroughLogin	=false;
		MainController.isThrghpushntfnplayer= false;
		MainController.isThrghpushntfnservice=false;
	}

	/**
	 * Fetches this zone's details for the panel device. A 401 status maps to code 1, and 200 or
	 * 201 maps to code 3. Any other status, a null result or an exception maps to code 99. With no
	 * network, code 150 is posted without starting a thread.
	 */
	public void getZones() 
	{
		if(((MainController) getParent()).isNetworkAvailable()){
			new Thread() {
				@Override
				public void run() {
					try {
						// zoneEntity is written on the worker thread and read on the handler
						// thread when code 3 arrives.
						zoneEntity = FactoryClass.getInstance().getSensorStateDetails(MySettingsRangeExtenderList.PropertyZoneNo,FactoryClass.PanelDeviceSeqId);
						if(zoneEntity!=null)
						{
							if(zoneEntity.statusCode == 401) 
								mMessage.sendEmptyMessage(1);
							else if(zoneEntity.statusCode == 200 || zoneEntity.statusCode == 201)
								mMessage.sendEmptyMessage(3);
							else
								mMessage.sendEmptyMessage(99);						
						}
						else
							mMessage.sendEmptyMessage(99);
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				};
			}.start();

		}
		else
			mMessage.sendEmptyMessage(150);
	}
	
	/**
	 * Sends the trimmed editor text as the new name, together with the other fields copied from
	 * the cached entity. A status of 200 or 201 posts code 0, 401 posts code 1, and anything else
	 * or an exception posts code 99. The spinner is shown before the network check, and the code
	 * 150 handler hides it.
	 */
	protected void updateMotionSensorName() 
	{
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		if(((MainController) getParent()).isNetworkAvailable())
		{
			new Thread(){
				@Override
				public void run() {
					try
					{
						// The two identifiers are normalised in opposite directions before
						// PutSensor. A null SensorSID becomes the string "null", and a FriendID of
						// "null" becomes a real null.
						if(SensorSID==null)
							SensorSID="null";
						
						if(FriendID==null || FriendID.equals("null"))
							FriendID=null;
						responsecode = FactoryClass.getInstance().PutSensor(FactoryClass.PanelDeviceSeqId,AccountID,FriendID,PropertyZoneNo,edttxtExtenderName.getText().toString().trim(), IsOnline,tempreading,SensorSID);
						if(responsecode == 200|| responsecode == 201)
							mMessage.sendEmptyMessage(0);
						else if(responsecode == 401)
							mMessage.sendEmptyMessage(1);
						else
							mMessage.sendEmptyMessage(99);
					}
					catch(Exception e)
					{
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		}
		else
			mMessage.sendEmptyMessage(150);
	}
	
	/**
	 * Deletes the zone by number for the panel device. Code 2 on 200 or 201 returns the user to
	 * the extender list. Code 1 on 401 signs the user out, and any other result posts code 99.
	 */
	protected void deleteMotionSensor() 
	{
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		if(((MainController) getParent()).isNetworkAvailable())
		{
			new Thread(){
				@Override
				public void run() {
					try
					{
						responsecode = FactoryClass.getInstance().DeleteSensors(true,PropertyZoneNo,FactoryClass.PanelDeviceSeqId);
						if(responsecode == 200|| responsecode == 201)
							mMessage.sendEmptyMessage(2);
						else if(responsecode == 401)
							mMessage.sendEmptyMessage(1);
						else
							mMessage.sendEmptyMessage(99);
					}
					catch(Exception e)
					{
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		}
		else
			mMessage.sendEmptyMessage(150);
	}
	
	/**
	 * Full-screen translucent confirmation dialog. Its layoutFromCamera option confirms the
	 * delete, and its cancel option or a back press only dismisses it.
	 */
	protected void loadAlert()
	{
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.delete_mydevices_camera);
		LinearLayout layoutFromCamera 			= (LinearLayout)dialog.findViewById(R.id.layoutFromCamera);
		LinearLayout layoutCancel				= (LinearLayout)dialog.findViewById(R.id.layoutCancel);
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
		layoutFromCamera.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The delete request is started before the dialog is dismissed. The request's
				// result then arrives later through mMessage.
				flag = false;
				deleteMotionSensor();
				dialog.dismiss();
			}
		});
	}
}
