/*
 * Shows the device categories of the selected property as a list and keeps that list fresh.
 * onResume draws rows at once from the sensor types cached in DatabaseHandler, then
 * getDeviceDetails fetches devices on a worker thread. The handler's message 0 records hub and DVR
 * flags and starts getZoneDetails, message 2 caches the zone sensor types, and message 5 rebuilds
 * devicesList through setListData and redraws. A 100 ms timer (WaitForRefresh and message 3)
 * counts mrefreshCount up to 200 and then repeats the fetch, and the values 205 and 206 pause or
 * stop it. Tapping a row asks the hosting MainController to open that category's screen, and a 401
 * result signs out and returns to login.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.entities.CacheEntity;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.DevicesEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetDevices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Runs inside a MainController parent: getParent() is cast to it for the network check and for all
 * navigation, so starting this activity on its own would fail at the first such cast.
 */
public class MySettingsMainActivity extends ListActivity{
	
	/**
	 * Views are looked up again in initActivity on every onResume, so they are null until the
	 * first onResume.
	 */
	RelativeLayout rlBackToHome,rlNodevices,rlListdevices,mspinner;
	ProgressBar SideSpinner;
	Context mContext;
	ListAdapter mlistviewAdapter;
	/**
	 * Worker threads never touch views; they post a code here instead. 0 is devices loaded, 1 is a
	 * 401, 2 is zones loaded, 3 is a timer tick, 5 is redraw, 99 is a failure and 150 is no
	 * network.
	 */
	Handler mMessage;
	/**
	 * Row taps are ignored while this is false; it becomes true once a list or the no-devices view
	 * is shown, or a failure is reported.
	 */
	public boolean mListclickenable= false;
	/**
	 * Static, so one counter is shared by every instance. 0 to 200 counts timer ticks, 205 means
	 * paused (a pending tick turns it into 206) and 206 means stopped; no handler branch re-arms
	 * the timer from 206.
	 */
	public static int mrefreshCount=0;
	/**
	 * sensortype holds the zone sensor types from the last fetch, sensortypeCached the list
	 * setListData reads, and devicesList the row keys the adapter draws, one per row in display
	 * order.
	 */
	List<String> sensortype,newSensorList,sensortypeCached,devicesList;
	List<DevicesEntity> mDevicesElmt;
	List<ZonesEntity> mZoneList;
	/**
	 * Row positions recorded by getView for each category, compared with the tapped position in
	 * the click listener; a category with no row keeps an old or zero position.
	 */
	int motionsensor=0,entrysensor=0,smartplug=0,locks=0,keyfob=0,ishub,isdvr,siren,iscamera;
	int unknowndevice,rangeextender,lightsettings;
	/**
	 * Hub and DVR availability as read back from the homeflags row, not the live FactoryClass
	 * flags; setListData and the click listener decide rows and navigation from these.
	 */
	boolean isHubAvailablecCached,isDVRAvailableCached;
	public static boolean isChamberlainAvailableCached;
	DatabaseHandler db;
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // A window feature has to be requested before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.mydevicescrn);
	    
	    mContext = this;
	    // Local cache of the flags and sensor list per property and user, so the list can be drawn
	    // before the network answers.
	    db= new DatabaseHandler(this);
	    sensortype = new ArrayList<String>();
	    devicesList= new ArrayList<String>();
	    
		// Created on the main thread with no looper argument, so it uses the main looper and every
		// branch below runs on the UI thread.
		mMessage= new Handler (new Handler.Callback(){

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				
				// Devices arrived. Mark hub and DVR presence from the device IDs, then either show
				// the no-devices view or save the flags and go on to fetch zones.
				if (msg.what == 0) {
					
					try {
						if(mDevicesElmt!=null && mDevicesElmt.size()>0){
							for(int i=0;i<mDevicesElmt.size();i++){
								if(mDevicesElmt.get(i).DeviceID!= null){
									// A device whose ID contains "RND" counts as the hub and one
									// containing "DVR" as the DVR. Both set PanelDeviceSeqId, so
									// with both present the later one in the list decides which
									// sequence the zone fetch uses.
									if(mDevicesElmt.get(i).DeviceID.contains("RND")){
										FactoryClass.PanelDeviceSeqId=mDevicesElmt.get(i).DeviceSeq;
										FactoryClass.isHubavailable=true;
										HomeActivity.homeHubService=true;
									}
									if(mDevicesElmt.get(i).DeviceID.contains("DVR")){
										FactoryClass.PanelDeviceSeqId=mDevicesElmt.get(i).DeviceSeq;
										FactoryClass.isDVRavailable=true;
										HomeActivity.homeDvrService=true;
									}
									isChamberlainAvailableCached=false;
							}
						}
					}
					
					// A null device list makes this size() call throw, so that case ends in the
					// catch below with a failure toast.
					if(mDevicesElmt.size()==0){
						isChamberlainAvailableCached=false;
						mListclickenable = true;
						rlNodevices.setVisibility(View.VISIBLE);
						rlListdevices.setVisibility(View.GONE);
						mspinner.setVisibility(View.GONE);
						// The empty case never reaches message 5, so the timer has to be re-armed
						// here or no further reload would happen.
						rearmRefresh();
					}
					else{
						mListclickenable = true;
						rlNodevices.setVisibility(View.GONE);
						rlListdevices.setVisibility(View.VISIBLE);
						
						// The homeflags row is updated when it exists and inserted otherwise, so
						// the updateDvr call below always finds a row.
						int count=db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"homeflags");
						if(count>0){
							db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"homeflags","isGaragedoor",String.valueOf(false));
						}
						
						else{
							CacheEntity cacheEntity = new CacheEntity();
							cacheEntity.user = FactoryClass.getUserName();
							cacheEntity.propertyId=FactoryClass.getWhichPropertySelected();
							cacheEntity.garageDoorAvailable = String.valueOf(false);
							db.addFlags(cacheEntity);
						}
						
						// Stores the DVR flag, then the hub flag (that argument order), for the
						// selected property, once its row exists, so a row inserted just above gets
						// them too. setListData and onResume read them back through getAllFlags.
						db.updateDvr(FactoryClass.getWhichPropertySelected(),String.valueOf(FactoryClass.isDVRavailable),String.valueOf(FactoryClass.isHubavailable));
						
						// Second stage of the load; its result comes back as message 2 and then
						// message 5.
						getZoneDetails();
					}
					
				    } 
					
					catch (Exception e) {
						// Re-arm first so the periodic reload survives a failed pass; it only
						// re-arms while the counter is 0.
						rearmRefresh();
						mMessage.sendEmptyMessage(99);
					}
				}
				
				else if(msg.what==3){
					// Each tick re-arms the timer until 200. At 200 it reloads devices, and the
					// reload ends in message 5, or in a failure or empty result, either of which
					// starts the timer again from 0.
					if(mrefreshCount<200){
						mrefreshCount++;
						WaitForRefresh();
					}
					else if(mrefreshCount==200){
						mrefreshCount=0;
						getDeviceDetails();
					}
					else if(mrefreshCount==205){
						mrefreshCount=206;
					}
				}
				
				else if(msg.what==2){
					// Zones arrived. Collect one sensor type per zone, duplicates included, and
					// cache them as one comma-joined string.
					sensortype.clear();
					if(mZoneList!=null && mZoneList.size()>0){
						for(int i=0;i<mZoneList.size();i++){
							sensortype.add(mZoneList.get(i).SensorType);
						}
					}
					
					// For example zone types 3, 1 and 3 give "3,1,3"; loadSensors splits this back
					// in onResume.
					String Data = TextUtils.join(",", sensortype);
					
					// The settings row for this property and user is updated if present and
					// inserted otherwise, mirroring the homeflags handling above.
					int mCount = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings");
					
					if(mCount > 0){
						db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"settings", "sensors",Data);
					}else{
						CacheMydeviceEntity cacheEntity = new CacheMydeviceEntity();
						
						cacheEntity.user = FactoryClass.getUserName();
						cacheEntity.propertyId = FactoryClass.getWhichPropertySelected();
						cacheEntity.sensorDetails = Data;
							
						db.insertMydevice(cacheEntity);
					}
					
					// A plain reference assignment, so both fields now name the same list, and the
					// next message 2 clears what sensortypeCached sees. setListData copies it into
					// a set before use.
					sensortypeCached=sensortype;
					mMessage.sendEmptyMessage(5);
				}
				else if (msg.what==5){
					setListData();
					loadListView();
					mspinner.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
					mListclickenable = true;
					// The timer restarts only from 0 (first load or reload) or 205 (paused). A
					// redraw while the timer is ticking or stopped leaves it alone, which keeps at
					// most one tick chain running.
					if(mrefreshCount==0 || mrefreshCount==205){
						mrefreshCount=0;
						WaitForRefresh();					
					}
				}
				else if(msg.what==1){
					
					// A 401 from either fetch: turn off automatic sign-in, drop the shared
					// FactoryClass instance, reset global state and go to login.
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					
					SharedPreferences prefs = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("autosignOAuth", false);
					edit.apply();
					
					if(FactoryClass.getInstance()!=null)
						FactoryClass.getInstance().setInstance(null);	
					// Also sets this screen's counter to 206, so no further tick reloads after
					// sign-out.
					clearFlags();
					
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					// CLEAR_TASK with NEW_TASK, followed by finish(), leaves login as the screen
					// shown after the 401.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
				
				else if (msg.what == 99) {
					
					// During sign-out, failures from threads still running are not reported.
					if(!FactoryClass.isSignout){
						
						mspinner.setVisibility(View.GONE);
						SideSpinner.setVisibility(View.GONE);
						mListclickenable = true;
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);	
						
					}
					
				}	
				else if(msg.what==150){
					
					if(!FactoryClass.isSignout){
					
					mspinner.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
					UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
					// After a no-network toast the timer restarts only if the counter is 0, as
					// after any failure.
					rearmRefresh();
					
					}
				}
				return false;
			}
		});
	}
	
	  /**
	   * First stage of a load. The fetch runs on its own thread and the outcome is posted to
	   * mMessage as 1, 0, 99 or 150.
	   */
	  private void getDeviceDetails() {
		
		if (((MainController) getParent()).isNetworkAvailable()) {
			
			new Thread() {
				public void run() {
					
					try {
						
						// Blocking network call; it must stay off the UI thread. The list is
						// written here and read by message 0 on the UI thread.
						mDevicesElmt = FactoryClass.getInstance().getDevices();
								
						// The HTTP status is read from a static field set by the fetch, so it
						// reflects the most recent call made through GetDevices.
						if (GetDevices.ErrorCode == 401) {
							mMessage.sendEmptyMessage(1);
						} 
						else {
							mMessage.sendEmptyMessage(0);	
						}
					}
					
					catch (Exception e) {
						mMessage.sendEmptyMessage(99);
						// Called from the worker thread; rearmRefresh only starts another thread,
						// so no views are touched here.
						rearmRefresh();
					}
				}
			}.start();
					
		} 
		else{
			// No network, so nothing is fetched; message 150 reports it and re-arms the timer.
			mMessage.sendEmptyMessage(150);
		}	
	}
	  
	  /**
	   * Loads the zones of the panel chosen in message 0. Unless a 401 occurs, it always finishes
	   * with message 2 so the list is redrawn.
	   */
	  private void getZoneDetails() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						
						// Without a panel sequence no zone call is made, and message 2 rebuilds
						// from whatever mZoneList already holds.
						if(FactoryClass.PanelDeviceSeqId!=null){
						
							mZoneList=FactoryClass.getInstance().getZoneDetailsGSON(FactoryClass.PanelDeviceSeqId);			
							if (GetDevices.ErrorCode == 401) {
								mMessage.sendEmptyMessage(1);
								return;
							}
						}
						else
							sensortype.clear();
					
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
					// Sent even after an exception, so message 2 also runs after message 99. A 401
					// returns above instead.
					mMessage.sendEmptyMessage(2);
				}
			}.start();
			
		} else 
			mMessage.sendEmptyMessage(150);
	}
	    
		/**
		 * Runs on every onResume, so the views and the back button listener are bound again each
		 * time the screen returns.
		 */
		private void initActivity() {
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rlNodevices= (RelativeLayout) findViewById(R.id.rlmNodevice);
		rlListdevices= (RelativeLayout) findViewById(R.id.mrlDevicelist);
		mspinner  = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		SideSpinner=(ProgressBar) findViewById(R.id.progressbar1);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 206 stops the refresh timer before leaving for the home screen.
				mrefreshCount= 206;
				MainController.isBackbuttonClick=true;
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(),false);
			}
		});
	}
	 	
	  /**
	   * The adapter is created once; later redraws only notify it, since it reads devicesList
	   * directly.
	   */
	  private void loadListView() {
		if(mlistviewAdapter==null){
			mlistviewAdapter = new ListAdapter(this);
			setListAdapter(mlistviewAdapter);
		}	
		else{
			mlistviewAdapter.notifyDataSetChanged();
		}
	 }
	  
	@Override
	public boolean onKeyDown(final int keyCode,KeyEvent event){
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back behaves like the home button: stop the timer and open HomeActivity through the
			// parent rather than finishing this activity.
			mrefreshCount= 206;
			MainController.isBackbuttonClick=true;
			((MainController) getParent()).disableSelection(1);
			((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(),false);
			return true; 
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Resets shared state for sign-out. Other screens' counters are set to values their own timers
	 * treat as stopped, and the property selection and availability flags are cleared so the next
	 * login starts fresh.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount=155;
		HomeActivity.mrefreshCount=105;
		MyDevicesSmartPlugs.mrefreshCount=105;
		MyDevicesLocksActivity.mrefreshCount=105;
		MyDevicesSiren.mrefreshCount=105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName ="";	
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID=0;
		FactoryClass.WhichDeviceSeq=null;
		FactoryClass.isPanelOffline=false;
		FactoryClass.isHubavailable=false;
		FactoryClass.isDVRavailable=false;
		// Checked by messages 99 and 150 to stay quiet once sign-out has begun.
		FactoryClass.isSignout = true;
		mrefreshCount= 206;
		MainController.isAppOnline=false;
		MainController.isThroughLogin=false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}
	
	/**
	 * Draws one row per devicesList entry and sends taps to the screen for that category.
	 */
	public class ListAdapter extends BaseAdapter {
		
		ImageView ImgIcon;
		TextView TxtListItem;
		Context mContext;
		RelativeLayout mrlRow;
		int i;
		
		/**
		 * Position fields start at 0 for each new adapter; getView fills them in as rows are
		 * drawn.
		 */
		ListAdapter(MySettingsMainActivity c) {
			mContext = c;
				motionsensor=0;
				entrysensor=0;
				smartplug=0;
				locks=0;
				keyfob=0;
				ishub=0;
				isdvr=0;
				iscamera=0;
		}
		
		/**
		 * Every branch returns devicesList.size(), or 0 when the list is null or empty, so the row
		 * count is just the list length.
		 */
		@Override
		public int getCount() {
			
			if(FactoryClass.isDVRavailable && !FactoryClass.isCameraAvailable){
				return devicesList.size();
			}
			else if(isHubAvailablecCached || FactoryClass.isCameraAvailable){
				return devicesList.size();
			}
			
			else if(devicesList!=null && devicesList.size()>0)
				return devicesList.size();
				
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are drawn from devicesList inside getView, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the row for one devicesList key, sets its icon and text, and records its position
		 * in the matching field for the click listener.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			float densityDpi = mContext.getResources().getDisplayMetrics().density;
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// starts from the layout's default margins.
			View mdevicesListItems = View.inflate(mContext, R.layout.mydevicelisteitems, null);
			ImgIcon = (ImageView) mdevicesListItems.findViewById(R.id.imgIcon);
			TxtListItem = (TextView) mdevicesListItems.findViewById(R.id.txtListHeading);
			mrlRow=(RelativeLayout) mdevicesListItems.findViewById(R.id.layout_row);
			// Copies of the current margins, changed and applied only for the sensor-category rows
			// below.
			RelativeLayout.MarginLayoutParams layoutParams_camera_ImgIcon = new RelativeLayout.MarginLayoutParams(ImgIcon.getLayoutParams());
			RelativeLayout.MarginLayoutParams layoutParams_camera_Txt = new RelativeLayout.MarginLayoutParams(TxtListItem.getLayoutParams());
			boolean is_tablet = getResources().getBoolean(R.bool.isTablet);
			
			// Alternates two background shades, even positions light and odd ones darker.
			if((position%2==0))
				mdevicesListItems.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lightGrayBackgroundList));
			else
				mdevicesListItems.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lightDarkGrayBackgroundList));
			
			if(devicesList!=null && devicesList.size()>0 && position!=devicesList.size()){
				
				// The camera and sound detection checks are separate ifs outside the hub chain, so
				// those keys fall through it without matching.
				if(devicesList.get(position).equals("cameras")){
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.cameras);
					TxtListItem.setText(R.string.camera);
					TxtListItem.setTag("camera");
					iscamera = position;
				}
				if(devicesList.get(position).equals("sounddetection")){
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.sounddetection);
					TxtListItem.setText(R.string.sounddetection);
				}
				
				if(devicesList.get(position).equals("hub")){
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.hub);
					TxtListItem.setText(R.string.hub);
					TxtListItem.setTag("hub");
					ishub = position;
				}
				else if(devicesList.get(position).equals("DVR")){
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.dvr);
					TxtListItem.setText(R.string.dvrdongle);
					TxtListItem.setTag("dvr");
					isdvr = position;
				}
				
				else if(devicesList.get(position).equals("3")){
					// Margins are dp times screen density, rounded by adding 0.5 before
					// truncating. At density 2.0 the icon gets (int)(50*2.0+0.5) = 100 px left and
					// 40 px top, and the phone text 180 px left.
					motionsensor=position;
					if(!is_tablet){
					layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
					layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
					RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
					ImgIcon.setLayoutParams(layoutParams_ImgIcon);
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.motionsensors);
					layoutParams_camera_Txt.leftMargin = (int) (90 * densityDpi + 0.5f);
					layoutParams_camera_Txt.topMargin = (int) (20 * densityDpi + 0.5f);
					RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
					TxtListItem.setLayoutParams(layoutParams_Txt);
					TxtListItem.setText(R.string.motionsensors);
					TxtListItem.setTag("motionsensor");
					}
					else{
					layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
					layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
					RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
					ImgIcon.setLayoutParams(layoutParams_ImgIcon);
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.motionsensors);
					layoutParams_camera_Txt.leftMargin = (int) (110 * densityDpi + 0.5f);
					layoutParams_camera_Txt.topMargin = (int) (30 * densityDpi + 0.5f);
					RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
					TxtListItem.setLayoutParams(layoutParams_Txt);
					TxtListItem.setText(R.string.motionsensors);
					TxtListItem.setTag("motionsensor");
					}
				}
				
				else if(devicesList.get(position).equals("1")){
					entrysensor=position;
					if(!is_tablet){
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.entrysensors);
						layoutParams_camera_Txt.leftMargin = (int) (90 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.entrysensors);
						TxtListItem.setTag("entrysensor");
						}
					else{
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.entrysensors);
						layoutParams_camera_Txt.leftMargin = (int) (110 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (30 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.entrysensors);
						TxtListItem.setTag("entrysensor");
						}
					}
				else if(devicesList.get(position).equals("46")){
					smartplug=position;
					if(!is_tablet){
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.smartplug);
						layoutParams_camera_Txt.leftMargin = (int) (90 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.smartplug);
						TxtListItem.setTag("smartplug");
						}
					else{
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.smartplug);
						layoutParams_camera_Txt.leftMargin = (int) (110 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (30 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.smartplug);
						TxtListItem.setTag("smartplug");
						}
					}
				else if(devicesList.get(position).equals("141")){
					locks=position;
					if(!is_tablet){
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.lock);
						layoutParams_camera_Txt.leftMargin = (int) (90 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.locks);
						TxtListItem.setTag("myaccess");
						}
					else{
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.lock);
						layoutParams_camera_Txt.leftMargin = (int) (110 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (30 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.locks);
						TxtListItem.setTag("myaccess");
						}
					}		
				
				else if(devicesList.get(position).equals("0")){
					keyfob=position;
					if(!is_tablet){
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.keyfobs);
						layoutParams_camera_Txt.leftMargin = (int) (90 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.keyfobs);
						TxtListItem.setTag("keyfobs");
						}
					else{
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.keyfobs);
						layoutParams_camera_Txt.leftMargin = (int) (110 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (30 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.keyfobs);
						TxtListItem.setTag("keyfobs");
						}
					}
				
				else if(devicesList.get(position).equals("23") || devicesList.get(position).equals("24")){
					// Either siren type gives the same row; setListData keeps only one of them in
					// the list.
					siren=position;
					if(!is_tablet){
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.siren);
						layoutParams_camera_Txt.leftMargin = (int) (90 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.siren);
						TxtListItem.setTag("siren");
						}
					else{
						layoutParams_camera_ImgIcon.leftMargin = (int) (50 * densityDpi + 0.5f);
						layoutParams_camera_ImgIcon.topMargin = (int) (20 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_ImgIcon = new RelativeLayout.LayoutParams(layoutParams_camera_ImgIcon);
						ImgIcon.setLayoutParams(layoutParams_ImgIcon);
						FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.siren);
						layoutParams_camera_Txt.leftMargin = (int) (110 * densityDpi + 0.5f);
						layoutParams_camera_Txt.topMargin = (int) (30 * densityDpi + 0.5f);
						RelativeLayout.LayoutParams layoutParams_Txt = new RelativeLayout.LayoutParams(layoutParams_camera_Txt);
						TxtListItem.setLayoutParams(layoutParams_Txt);
						TxtListItem.setText(R.string.siren);
						TxtListItem.setTag("siren");
						}
					}
				// unknown devices, range extenders and lights open their own lists, which read the
				// zones of these types
				else if(devicesList.get(position).equals("10000")){
					unknowndevice=position;
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.mydevices);
					TxtListItem.setText(R.string.unknowndevice);
					TxtListItem.setTag("unknowndevice");
				}
				else if(devicesList.get(position).equals("142")){
					rangeextender=position;
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.wifi);
					TxtListItem.setText(R.string.zigbeerangeextender);
					TxtListItem.setTag("rangeextender");
				}
				else if(devicesList.get(position).equals("3000")){
					lightsettings=position;
					FactoryClass.setBackgroundWrapper(mContext, ImgIcon, R.drawable.lighting);
					TxtListItem.setText(R.string.lights);
					TxtListItem.setTag("lights");
				}
			}
				
			
			
			// Each row gets its own listener that closes over this call's position.
			mrlRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListclickenable) {
					// Named tag but holds the row's visible text. The checks below compare it with
					// the string resources, so a stale position field left at 0 cannot send row 0
					// to the wrong screen.
					String tag = ((TextView) v.findViewById(R.id.txtListHeading)).getText().toString();
					
					// DVR takes priority. The hub screen opens for the DVR row, and for the hub
					// row only when no DVR is cached, which matches setListData adding at most one
					// of the two rows.
					if(position==isdvr && isDVRAvailableCached){
						// 205 pauses the timer while another screen is shown; onResume sets it
						// back to 0.
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesHub.class.toString(),false); 
					}
					
					else if(position==ishub && isHubAvailablecCached && !isDVRAvailableCached){
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesHub.class.toString(),false);
					}
					
					else if(position==motionsensor && devicesList.size()>0 && tag.equals(getResources().getString(R.string.motionsensors))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesMotionSensors.class.toString(),false);
					}
					
					else if(position==entrysensor && devicesList.size()>0 && tag.equals(getResources().getString(R.string.entrysensors))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesEntrySensorsScrn.class.toString(),false);
					}
					
					else if(position==keyfob && devicesList.size()>0 && tag.equals(getResources().getString(R.string.keyfobs))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(KeyFob.class.toString(),false);
					}
					
					else if(position==siren && devicesList.size()>0 && tag.equals(getResources().getString(R.string.siren))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesSiren.class.toString(),false);
					}
					
					else if(position==smartplug && devicesList.size()>0 && tag.equals(getResources().getString(R.string.smartplug))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						MyDevicesSmartPlugs.isFromMyAppliances = false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesSmartPlugs.class.toString(),false);
					}
					
					else if(position==locks && devicesList.size()>0 && tag.equals(getResources().getString(R.string.locks))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesLocksActivity.class.toString(),false);
					}
					
					else if(position==unknowndevice && devicesList.size()>0 && tag.equals(getResources().getString(R.string.unknowndevice))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesUnknownDevices.class.toString(),false);
					}
					
					else if(position==rangeextender && devicesList.size()>0 && tag.equals(getResources().getString(R.string.zigbeerangeextender))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MySettingsRangeExtenderList.class.toString(),false);
					}
					
					else if(position==lightsettings && devicesList.size()>0 && tag.equals(getResources().getString(R.string.lights))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MySettingsLights.class.toString(),false);
					}
					
					else if(position==iscamera && HomeActivity.homeCamera && tag.equals(getResources().getString(R.string.camera))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MySettingsCameras.class.toString(),false);
					}
					else if(tag.equals(getResources().getString(R.string.sounddetection))) {
						mrefreshCount=205;
						MainController.isBackbuttonClick=false;
						((MainController) getParent()).closeMenuAndStartIntent(MyDevicesSoundDetection.class.toString(),false);
					}
				}
}
			});

			// Returned without being cached, so the next call for this position builds the row
			// again.
			return mdevicesListItems;
		}

	}	
	
	/**
	 * Turns the comma-joined string saved by message 2 back into a list; null input, or the text
	 * "null", gives null, and onResume treats null as no cache.
	 */
	private List<String> loadSensors(String previousSensorDetails) {
		
		List<String> sensorDetails = null;
		
		try{
			// Arrays.asList returns a fixed-size list, so callers must not add to or remove from
			// it; setListData only copies it.
			if(previousSensorDetails!=null && !previousSensorDetails.equalsIgnoreCase("null"))
				sensorDetails = Arrays.asList(TextUtils.split(previousSensorDetails, ","));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return sensorDetails;
	}
   
	/**
	 * One timer tick: a new thread sleeps about 100 ms and posts message 3, and message 3 decides
	 * whether to schedule the next tick.
	 */
	protected void WaitForRefresh() {
		new Thread() {
			public void run() {
				
				try {
					// wait() requires holding the monitor of the object waited on, here the thread
					// itself; nothing notifies it, so it returns after the timeout.
					synchronized (this) {
						wait(100);
					}
				} catch (InterruptedException e) {
					// An interrupted wait reports a failure, but the tick below is still posted so
					// the chain goes on.
					mMessage.sendEmptyMessage(99);
				}
				mMessage.sendEmptyMessage(3);
			}
		}.start();
	}

	/**
	 * Starts the timer again after a reload that ends without message 5.
	 */
	private void rearmRefresh() {
		// Only a counter of 0 re-arms. A paused (205) or stopped (206) screen stays quiet, and a
		// counter between 1 and 200 already has a tick chain running.
		if(mrefreshCount==0){
			WaitForRefresh();
		}
	}

/**
 * Rebuilds devicesList, the row keys in display order, from sensortypeCached and the cached hub
 * and DVR flags. sensortypeCached must be non-null: the copy below runs outside the try.
 */
private void setListData() {
		
		// The HashSet drops duplicates and loses order, which is why the loops below add each kind
		// in a fixed order, at most once.
		newSensorList= new ArrayList<String>(new HashSet<String>(sensortypeCached));
		
		try{	
			
			// sensor types 23 and 24 are shown as a single siren entry
			if(newSensorList.size()>0 && newSensorList.contains("23") && newSensorList.contains("24")){
				// With both present, 24 is the one the siren loop finds, so the row key is "24".
				newSensorList.remove("23");
			}
			// Flags are read from the homeflags row written in message 0, not from FactoryClass,
			// so a redraw from cache and one after a fetch agree.
			CacheEntity cacheEntity = db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName());
			isHubAvailablecCached = Boolean.valueOf(cacheEntity.hubEnabled);
			isDVRAvailableCached = Boolean.valueOf(cacheEntity.dvrAvailable);
			isChamberlainAvailableCached = false;
			
			devicesList.clear();
			
			// The DVR row excludes the hub row; with neither flag the list starts straight with
			// the sensor kinds.
			if(isDVRAvailableCached){
				devicesList.add("DVR");
			}
			else if(isHubAvailablecCached){
				devicesList.add("hub");
			}
			
			// Row order: DVR or hub, "3", "1", "0", "23"/"24", "46", "141", "10000", "142",
			// "3000", then cameras and sound detection. Each loop adds at most one entry.
			if(newSensorList.size()>0){
				for(int i=0;i<newSensorList.size();i++){
					if(newSensorList.get(i).equals("3")){
						devicesList.add(newSensorList.get(i));
						break;
					}
				}
				
				for(int i=0;i<newSensorList.size();i++){
					if(newSensorList.get(i).equals("1")){
						devicesList.add(newSensorList.get(i));
						break;
					}
				}
				
				for(int i=0;i<newSensorList.size();i++){
					if(newSensorList.get(i).equals("0")){
						devicesList.add(newSensorList.get(i));
						break;
					}
				}
				for(int i=0;i<newSensorList.size();i++){
					if(newSensorList.get(i).equals("23") || newSensorList.get(i).equals("24")){
						devicesList.add(newSensorList.get(i));
						break;
					}
				}
				for(int i=0;i<newSensorList.size();i++){
					if(newSensorList.get(i).equals("46")){
						devicesList.add(newSensorList.get(i));
						break;
					}
				}
				for(int i=0;i<newSensorList.size();i++){
					if(newSensorList.get(i).equals("141")){
						devicesList.add(newSensorList.get(i));
						break;
					}
				}
				// Unlike the loops above, these use contains, which gives the same result since
				// the set holds no duplicates.
				for(String kind : new String[]{"10000","142","3000"}){
					if(newSensorList.contains(kind)){
						devicesList.add(kind);
					}
				}
				}
				
				
		// Added whenever the camera service flag is set, even with no sensors, so a property with
		// cameras alone still gets two rows.
		if(HomeActivity.homeCameraService){
			devicesList.add("cameras");
			devicesList.add("sounddetection");
		}
		}catch(Exception e){
			// A failure here, such as a missing flags row, shows the connectivity toast;
			// devicesList keeps whatever was added before the error.
			mMessage.sendEmptyMessage(99);
		}
	}
	
	@Override
	protected void onPause(){		
		super.onPause();
		// Pauses the refresh: the next tick turns 205 into 206 and the chain ends, and message 5
		// or onResume can restart it.
		mrefreshCount = 205;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Resets the counter so the load started below can re-arm the timer through message 5 or
		// rearmRefresh.
		mrefreshCount=0;
		HomeActivity.lockstatus = false;
		initActivity();
		// With no homeflags row this property has never loaded here, so only the spinner is shown
		// until the fetch answers.
		int mPropertyCount = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags");
		
		if(mPropertyCount>0){

			CacheEntity cacheEntity = db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName());
			isHubAvailablecCached = Boolean.valueOf(cacheEntity.hubEnabled);
			isDVRAvailableCached = Boolean.valueOf(cacheEntity.dvrAvailable);
			isChamberlainAvailableCached = false;
			CacheMydeviceEntity cacheMydevice = db.getMydevices(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName());
			
			if(cacheMydevice!=null){
				// cacheMydevice can be null even when flags exist; then sensortypeCached keeps its
				// earlier value, which is null on a fresh instance.
				sensortypeCached=loadSensors(cacheMydevice.sensorDetails);
			}
			// With cached sensors the list is drawn at once and becomes tappable; without them
			// taps stay off and the spinner waits for message 5.
			if(sensortypeCached!=null){
				mspinner.setVisibility(View.GONE);
				SideSpinner.setVisibility(View.GONE);
				setListData();
				loadListView();
				mListclickenable = true;
			}
			else{
				mListclickenable = false;
				mspinner.setVisibility(View.VISIBLE);
				SideSpinner.setVisibility(View.GONE);
			}	
		}
		else{
			mspinner.setVisibility(View.VISIBLE);
			SideSpinner.setVisibility(View.GONE);
		}

		// The fetch runs on every resume, cached or not, so the list is corrected from the server
		// after the cached draw.
		getDeviceDetails();
	}
	
}
