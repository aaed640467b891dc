package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetMotionSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*------------------------------------------------------------------------------------------------
 * NAME: MyDevicesMotionSensors
 * DESCRIPTION: this listview contains the motion sensors of the selected property
 *-----------------------------------------------------------------------------------------------*/

public class MyDevicesMotionSensors extends ListActivity{

	RelativeLayout rlBackToHome,mrvSpinnerLayout;
	
	//Context declaration
	Context mContext;
	boolean isClickable;
	
	//Strings holds Senor name and sensor id
	public static String SensorName = "";
	public static int ListPosition;
	public static int PropertyZoneNo;
	
	//create an list
	List<ZonesEntity> mMotionSensorList;
	List<ZonesEntity> mSharedMotionSensorList;
	
	//Create an object to ListAdapter
	ListAdapter mlistviewAdapter;
	
	//Create an object to DatabaseHandler
 	DatabaseHandler db;
		
	//panel offline flag cached in DB
	private boolean isPanelOfflineCached;
	
	//create an object
	FactoryClass mFactory;
	
	//Handler for results of the background thread
	Handler mMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydevices_motionsensor_scrn);
		mContext = this;
		db = new DatabaseHandler(this);
		
		
		//Handler object
		mMessage=new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				
				// Result codes: 0 means fetched, 98 means session rejected, 99 means fetch or
				// cache failure, 150 means no network. Every message runs on the main thread, so
				// views can be changed here.
				if(msg.what == 0){
					mrvSpinnerLayout.setVisibility(View.GONE);
					// Reset to an empty list before saving. If the fetch returned no sensors, the
					// list is rebuilt below and shows the placeholder row.
					mSharedMotionSensorList = new ArrayList<ZonesEntity>();
					// An empty result is never saved, so the cache keeps the last non-empty set
					// of sensors. The list is still rebuilt so it shows the placeholder row.
					if(mMotionSensorList.size() > 0){
						saveSensors();
						loadListView();
					} else {
						loadListView();
					}
				}
				else if(msg.what == 98){
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					SharedPreferences mPrefswOAuth = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					Editor mEditorswOAuth = mPrefswOAuth.edit();
					mEditorswOAuth.putBoolean("autosignOAuth", false);
					// Disables automatic sign-in so the login screen does not sign straight back
					// in with the rejected session.
					mEditorswOAuth.commit();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					// Sets FactoryClass.isSignout, which silences the 99 and 150 toasts for any
					// fetch still running.
					clearFlags();
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, LoginActivity.class);
					// NEW_TASK with CLEAR_TASK sends the user to login and drops this screen and
					// the rest of the task.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mIntent);
					finish();
				}
				else if(msg.what == 99){
					// No failure toast once sign-out has started.
					if(FactoryClass.isSignout == false){
						mrvSpinnerLayout.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
				}
				else if(msg.what == 150){
					if(FactoryClass.isSignout == false){
						mrvSpinnerLayout.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
					}
				}
				// Returning false lets the Handler's own handleMessage run too.
				return false;
			}
		});
		
		//initialization of View objects
		initActivity();
	}
	
	/*------------------------------------------------------------------------------------------------
	* Method Name: initActivity
	* Descrition: initializes the views and the back button listener.
	* Param:  None
	* Returns:  void
	* -----------------------------------------------------------------------------------------------*/
	private void initActivity(){
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		
		//assign Back to Home ClickListener for rlBackToHome to gets 
		rlBackToHome.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				((MainController)getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class
								.toString(),false);
			}	
		});
	}
	
	/*
	 * Method Name : getMotionSensors
	 * Description : This method represents to call Thread that returns the Motion Sensors JSON object
	 * Parameters  : None
	 * Returns     : Void
	 * */
	private void getMotionSensors()
	{
		// The cast assumes this activity is always hosted inside MainController.
		if(((MainController) getParent()).isNetworkAvailable()){
			
			Thread thr = new Thread(){
			
				@Override
				public void run() {
					try {
						// Written on the worker thread and read only after message 0 reaches the
						// main thread.
						mMotionSensorList = new ArrayList<ZonesEntity>();
						mFactory =FactoryClass.getInstance();
						mMotionSensorList = mFactory.getmMotionsensorList(FactoryClass.PanelDeviceSeqId);

						if(mMotionSensorList!=null){//If there was a server error no List will be returned	
							//if session error
							if(GetMotionSensor.responsecode == 401){
								mMessage.sendEmptyMessage(98);
							}
							else{
								//To make sure that devices are added
								if(GetMotionSensor.responsecode == 200 || GetMotionSensor.responsecode == 201){
									mMessage.sendEmptyMessage(0);
									
								}else{
									mMessage.sendEmptyMessage(99);
								}
							}
						}
						else {
							mMessage.sendEmptyMessage(99);
						}
					} 
					catch (Exception e)
					{
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			thr.start();
		} else {
			// Posted to the queue, so the toast shows after onResume returns.
			mMessage.sendEmptyMessage(150);
		}
	}// End of getMotionSensors();
	
	
	/**
	 * Method Name : loadListView
	 * Description : This method allows to set the List View for display the Zones available
	 * Parameters  : None
	 * Returns     : void
	 * */
	private void loadListView(){
		
		mrvSpinnerLayout.setVisibility(View.GONE);
		
		
		mlistviewAdapter = new ListAdapter(MyDevicesMotionSensors.this);
		setListAdapter(mlistviewAdapter);
		

		}
	
	/**
	 * ListAdapter is a Adapter class, through which we are setting the value to the ListView
	 * */
	
	public class ListAdapter extends BaseAdapter {
		
		Context mContext;
		
		ListAdapter(MyDevicesMotionSensors c){
			mContext = c;
		}
		

		
		/**
		 * Counts one row when the list is empty, so the "no motion sensor" row is shown. The list
		 * must be non-null whenever this adapter is set.
		 */
		public int getCount() {
			//To display "Nomotionsensoravailable"
			if(mSharedMotionSensorList.size() == 0)
			{
				return 1;
			}
			else
			{
				return mSharedMotionSensorList.size();
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call and convertView is ignored.
			final View v = View.inflate(mContext, R.layout.mydevices_motionsensors_list_items, null);
			
			//create an object to RelativeLayout
			RelativeLayout rlFirst;
			
			//Set the values for displaying the Zone name
			final TextView sensor_Name = (TextView)v.findViewById(R.id.lblListItem);
			TextView tvStatusList = (TextView) v.findViewById(R.id.tvStatuslist);
			ImageView ivLineIcon = (ImageView) v.findViewById(R.id.line_icon);
			ImageView imgArrowRight = (ImageView) v.findViewById(R.id.imgArrowRight);
			rlFirst = (RelativeLayout) v.findViewById(R.id.rlOne);	
			
			if(mSharedMotionSensorList.size()>0){
				rlFirst.setVisibility(View.VISIBLE);
			  	sensor_Name.setText(mSharedMotionSensorList.get(position).PropertyZoneDescription);
			  	// isClickable is one flag for the whole activity, so the last row drawn decides
			  	// whether clicks work.
			  	isClickable = true;
			  	
			  	// A cached panel-offline flag shows every sensor as offline, whatever its own
			  	// IsOnline value.
			  	if(!isPanelOfflineCached)
				{
					if(mSharedMotionSensorList.get(position).IsOnline){
						tvStatusList.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.togglegreen));
						tvStatusList.setText(getResources().getString(R.string.smallonline));
					}
					else
					{
						tvStatusList.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
						tvStatusList.setText(getResources().getString(R.string.smalloffline));
					}
					
				} else {
					tvStatusList.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
					tvStatusList.setText(getResources().getString(R.string.smalloffline));
				}
			}
			else{
			  	rlFirst.setVisibility(View.VISIBLE);
			  	sensor_Name.setText(getResources().getString(R.string.Nomotionsensoravailable));
			  	ivLineIcon.setVisibility(View.GONE);
			  	imgArrowRight.setVisibility(View.GONE);
			  	isClickable = false;
			  	
			}
			return v;
		}
	}
	
	protected void onListItemClick(final ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// False after the placeholder row is drawn, so tapping "no sensor" does nothing.
		if(isClickable)
		{
			// The position and zone number are kept in static fields before the screen is
			// switched.
			ListPosition = position;
			MainController.isBackbuttonClick = false;
			PropertyZoneNo = mSharedMotionSensorList.get(position).PropertyZoneNo;
			((MainController)getParent()).closeMenuAndStartIntent(MyDeviceMotionSensorName.class.toString(),false);
		}
	}// End of function
	
	protected void onResume() {
		super.onResume();
		try {
			
			// The offline flag is read only when a homeflags row exists. Otherwise it keeps its
			// earlier value, false on first use.
			int mCountPanelofflineDevices = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags");
			if(mCountPanelofflineDevices > 0)
			{
				//Get Panel offline from DB
				isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
			}
			// The spinner stays up until the handler gets a fetch result.
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			//Load motionsensors from the local cache
			mSharedMotionSensorList = loadMotionSensorFromPreference();
			// Cached sensors are shown at once and the network fetch below then refreshes them.
			if(mSharedMotionSensorList != null){
				loadListView();
			}
			getMotionSensors();
		} catch (Exception e) {
			// A cache or DB error still leads to a fresh fetch.
			getMotionSensors();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			MainController.isBackbuttonClick = true;
			((MainController)getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(),false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void clearFlags(){
		// Resets static state shared with other screens so nothing from this session carries into
		// the next sign-in.
		MainController.mrefreshCount=155;
		HomeActivity.mrefreshCount=105;
		MyDevicesSmartPlugs.mrefreshCount=105;
		MyDevicesLocksActivity.mrefreshCount=105;
		MyDevicesSiren.mrefreshCount=105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName="";
		FactoryClass.cameraName="";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq=null;
		FactoryClass.isPanelOffline=false;
		FactoryClass.isHubavailable=false;
		FactoryClass.isSignout=true;
		MySettingsMainActivity.mrefreshCount=206;
	}
	
	public List<ZonesEntity> loadMotionSensorFromPreference() {
		List<ZonesEntity> sensorsList;
		sensorsList = null;
		try {
			String jsonBypassZones = db.getColumnValues(FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "settings", "motionsensor");
			// Gson writes a null list as the text "null", so that text counts as no cache.
			if (jsonBypassZones != null
					&& (!jsonBypassZones.equalsIgnoreCase("null"))) {

				Gson gson;
				GsonBuilder builder;
				/**
				 * Reading json into List collection from the local database and assigning to List
				 * */
				builder = new GsonBuilder();
				// The pattern uses a 12-hour clock with an AM/PM marker.
				builder.setDateFormat("M/d/yy hh:mm a");
				gson = builder.create();

				// Arrays.asList gives a fixed-size list, so add and remove throw.
				sensorsList = Arrays.asList(gson.fromJson(jsonBypassZones,
						ZonesEntity[].class));
			}
		} catch (Exception e) {
			// On a parse or DB error this returns null and posts the connectivity toast.
			mMessage.sendEmptyMessage(99);

		}
		return sensorsList;
	}
	
	private void saveSensors() {
		try {
			if (mMotionSensorList.size() > 0 && mMotionSensorList != null) {
				Gson gson = new Gson();
				String json = gson.toJson(mMotionSensorList);
				// If a settings row exists only the motionsensor column is updated. Otherwise a
				// new row holding just this JSON is inserted.
				int count = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings");
				if (count > 0) {
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "motionsensor", json);
				} else {
					CacheMydeviceEntity entity = new CacheMydeviceEntity();
					entity.user = FactoryClass.getUserName();
					entity.propertyId = FactoryClass.getWhichPropertySelected();
					entity.motionSensors = json;
					db.insertMydevice(entity);
				}
				// Both fields now point to the same list object.
				mSharedMotionSensorList = mMotionSensorList;
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
	}
}
