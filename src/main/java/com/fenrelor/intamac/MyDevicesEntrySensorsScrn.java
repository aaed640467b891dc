/*
 * Shows the entry sensors of the selected property as a list, drawing first from the local
 * database cache and then refreshing from the server. Each onResume reads the cached panel-offline
 * flag and the cached sensor JSON, fills the list if the cache holds sensors, and then starts a
 * background fetch. The fetch thread only posts a code (0, 98 or 99) to mMessage, so all UI and
 * database work runs on the main thread. The adapter reads mEntrySensorsSharedprefList and sets
 * isClickable, which onListItemClick checks before storing the zone in static fields and opening
 * MyDevicesEntrySensorName.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetEntrySensor;

import java.util.Arrays;
import java.util.List;

public class MyDevicesEntrySensorsScrn extends ListActivity{

	DatabaseHandler db;
	public static String SensorName="";
	/**
	 * Written by getView and read by onListItemClick; false while the placeholder "no sensor" row
	 * is shown, so that row ignores taps.
	 */
	boolean isClickable;
	public static int propzonenum,ListPosition;
	FactoryClass mFactory;
	/**
	 * Loaded in onResume from the "homeflags" row; stays false when no such row exists, and when
	 * true every row shows offline whatever its own IsOnline says.
	 */
	private boolean isPanelOfflineCached;
	RelativeLayout rlBackToHome;
	RelativeLayout mrvSpinnerLayout;
	ProgressBar SideSpinner;
	Context mContext;
	Handler mMessage;
	
	/**
	 * The list the adapter draws, either parsed from the cache or replaced by the server list
	 * after a successful fetch.
	 */
	List<ZonesEntity>mEntrySensorsSharedprefList;
	/**
	 * Written by the background thread and copied into the shown list only when message 0 is
	 * handled.
	 */
	List<ZonesEntity>mEntrySensorsList;
	//the adapter for entry sensor list
	ListAdapter mlistviewAdapter;
	
	//list panel adapter
	public class ListAdapter extends BaseAdapter {
		//Context - to hold the context passed from activity
		Context mContext;
		ListAdapter(MyDevicesEntrySensorsScrn activity) {
			mContext=activity;
		}

		@Override
		public int getCount() {
			// An empty or null list still yields one row, so the adapter can draw the "no entry
			// sensor" message instead of a blank list.
			if(mEntrySensorsSharedprefList==null || mEntrySensorsSharedprefList.size()==0){
				
		    return 1;
			}
			else{
				
				return  mEntrySensorsSharedprefList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("ViewHolder") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflate the layout for each list item and look up its views
			View view = View.inflate(mContext, R.layout.mydevices_entrysensors_list_items, null);
			
			TextView listItem_txt = (TextView) view.findViewById(R.id.lblListItem);
			TextView onlineOffline = (TextView) view.findViewById(R.id.tvStatuslist);
			ImageView line = (ImageView) view.findViewById(R.id.line_icon);

			//Populate the entry sensor description/details to the list	    
			//Normal text actions performed to assign for list textview object, if list is not empty
			
			if(mEntrySensorsSharedprefList!=null){
				
				if(mEntrySensorsSharedprefList.size()>0){
				listItem_txt.setText(mEntrySensorsSharedprefList.get(position).PropertyZoneDescription);
				// isClickable is one field for the whole activity, so the value set by the last
				// row drawn decides whether taps are handled.
				isClickable=true;
				//if panel is offline, sensors are offline
				if(!isPanelOfflineCached){
					if(mEntrySensorsSharedprefList.get(position).IsOnline){
						onlineOffline.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.togglegreen));
						onlineOffline.setText(getResources().getString(R.string.smallonline));
						
					}else{
						onlineOffline.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
						onlineOffline.setText(getResources().getString(R.string.smalloffline));
						
					}
			    }
				else{
						onlineOffline.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
						onlineOffline.setText(getResources().getString(R.string.smalloffline));
					
				    }
				}else{
					listItem_txt.setText(getResources().getString(R.string.Noentrysensoravailable));
					//if no sensors available, then line icon is invisible and the no sensor available text shud be not clickable
					line.setVisibility(8);
					isClickable=false;
				}
				
			
			}
			
			
		
			return view;
		}
		
		
	}
	
	
	//on create method
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydevices_entrysensors_scrn);
		mContext=this;
		db=new DatabaseHandler(this);
		
		//message handler
		mMessage = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// Code 0 means the fetch returned a list with status 200 or 201.
				if(msg.what==0){
					
					Gson gson = new Gson();
					
					String sensorlist = gson.toJson(mEntrySensorsList);
					//update the settings json with utility
					if(db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings")>0){
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"settings", "entrysensor", sensorlist);
					}else{
						//insert if record not there
						CacheMydeviceEntity mCacheEntity = new CacheMydeviceEntity();
						mCacheEntity.user = FactoryClass.getUserName();
						mCacheEntity.propertyId = FactoryClass.getWhichPropertySelected();
						
						mCacheEntity.entrySensors = sensorlist;
						
						db.insertMydevice(mCacheEntity);
					}
					// The shown list is swapped only after the cache write, so the next onResume
					// reads the same data from the database.
					mEntrySensorsSharedprefList=mEntrySensorsList;
					//To load list view
					loadListView();
					mrvSpinnerLayout.setVisibility(8);
					SideSpinner.setVisibility(8);

					}else if(msg.what==98){
						UIControls.showToast(getResources().getString(R.string.InvalidUsername),mContext);
						//clear intaPrefs after OAuth refresh Fails.
						SharedPreferences pref = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);
						  // Turning off auto sign-in stops the login screen from reusing the
						  // failed OAuth data.
						  pref.edit().putBoolean("autosignOAuth", false).commit();
						  FactoryClass mFactoryClass = null;
						  mFactoryClass = FactoryClass.getInstance();
							if(mFactoryClass!=null){
								FactoryClass.getInstance().setInstance(null);
							}
						 clearFlags();
						Intent signagain = new Intent();
						signagain.setClass(mContext, LoginActivity.class);
							// NEW_TASK together with CLEAR_TASK empties the back stack, so back
							// from the login screen cannot return here.
							signagain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							signagain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
							startActivity(signagain);
						   finish();
					}else if(msg.what==99){
						
						// After clearFlags sets isSignout, later failure messages show no toast.
						if(!FactoryClass.isSignout){
						mrvSpinnerLayout.setVisibility(8);
						SideSpinner.setVisibility(8);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),mContext);
						}
					}
				return false;
				}
		});
		
		//Initialize the components used in this activity	
		initActivity();
	}
	
	/**
	 * Looks up the spinner views used by the handler and onResume; must run before onResume
	 * touches them.
	 */
	private void initActivity(){
		rlBackToHome=(RelativeLayout)findViewById(R.id.rlbackToHome);
		mrvSpinnerLayout=(RelativeLayout)findViewById(R.id.LayoutSpinner);
		SideSpinner=(ProgressBar)findViewById(R.id.progressbar1);

		//Navigate back to the settings screen
		rlBackToHome.setOnClickListener(new View.OnClickListener() {

			//on click of back button, flag the back navigation & open the settings screen
			@Override
			public void onClick(View v) {
				// Marks the move as a back navigation before the parent MainController swaps
				// screens.
				MainController.isBackbuttonClick=true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(),false);
			}
		});
	}

	/**
	 * Fetches sensors off the main thread and maps the outcome to a message: a non-null list with
	 * status 401 sends 98, with 200 or 201 sends 0, any other status, a null list or any exception
	 * sends 99. GetEntrySensor.StatusCode is a static read after the call returns.
	 */
	private void loadFromServer(){
		Thread mthread=new Thread(){
			public void run()
			{
				try{
					mFactory = FactoryClass.getInstance();
					mEntrySensorsList=mFactory.getEntrySensorDetails(FactoryClass.PanelDeviceSeqId);

							if(mEntrySensorsList!=null){
							//check the status code
							if(GetEntrySensor.StatusCode==401){
								mMessage.sendEmptyMessage(98);
								}
								else if(GetEntrySensor.StatusCode==200 || GetEntrySensor.StatusCode==201){
									mMessage.sendEmptyMessage(0);		
								   }
								else{
									mMessage.sendEmptyMessage(99);	
									}
							}else{
								mMessage.sendEmptyMessage(99);	
								
							}		
					
				}catch(Exception e){
					mMessage.sendEmptyMessage(99);
				}
			}
		};

		mthread.start();
	}

	//call back method to load list items
	private void loadListView(){
		// A fresh adapter is set each time, so getView redraws from the current
		// mEntrySensorsSharedprefList.
		mlistviewAdapter = new ListAdapter(MyDevicesEntrySensorsScrn.this);
		setListAdapter(mlistviewAdapter);
	}

	
	//Call back method to handle the list items onclick event
	protected void onListItemClick(ListView l, View v, int position, final long id) {
		super.onListItemClick(l, v, position, id);

		if(isClickable){
		
		// ListPosition and propzonenum are public statics set just before the next screen is
		// opened.
		ListPosition=position;
		MainController.isBackbuttonClick=false;
		propzonenum=mEntrySensorsSharedprefList.get(position).PropertyZoneNo;		
				((MainController) getParent()).closeMenuAndStartIntent(MyDevicesEntrySensorName.class.toString(),false);		
		}
		
	}
	//on resume
	@Override
	protected void onResume() {
		
		super.onResume();
		
		//getting offline status from local db
		
		int rowcount=db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"homeflags");
		// Without a "homeflags" row the previous value of isPanelOfflineCached is kept.
		if(rowcount>0){
		isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);

		}
		mEntrySensorsSharedprefList=loadEntrySensorsList();
		if(mEntrySensorsSharedprefList!=null){
		
			// A cached but empty list leaves the spinner as it was and sets no adapter until the
			// server answers.
			if(mEntrySensorsSharedprefList.size()>0)
			{	
				mrvSpinnerLayout.setVisibility(8);
			 loadListView();
			}
		}
		else{
			// 0 is View.VISIBLE: with no cache the spinner layout is shown while the side spinner
			// stays hidden.
			mrvSpinnerLayout.setVisibility(0);
			SideSpinner.setVisibility(8);
		}
		// The server is queried on every resume, even when cached data is already shown.
		loadFromServer();
		
	
	}

	//On key down
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same path as the on-screen back button and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			MainController.isBackbuttonClick=true;
			((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(),false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Resets the selected property, camera, subscription and device, marks the session signed out,
	 * and sets the refresh counters of several screens to fixed values; called only on the
	 * sign-out path.
	 */
	protected void clearFlags(){
		MainController.mrefreshCount=155;
		HomeActivity.mrefreshCount=105; 
		MyDevicesSmartPlugs.mrefreshCount=105;
		MyDevicesLocksActivity.mrefreshCount=105;
		MyDevicesSiren.mrefreshCount=105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		FactoryClass.isSignout=true;
		MySettingsMainActivity.mrefreshCount=206;
		
	}
	
	//get the entrysensors list from cache
	private List<ZonesEntity> loadEntrySensorsList() {
		List<ZonesEntity> EntrySensors = null;
		String key = "entrysensor";
		try{
				
			String settings=db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"settings",key);
			//checking null condition
			if(settings!=null && !settings.equalsIgnoreCase("null")){
				//formatting the json to datetime
				GsonBuilder gsonBuilder = new GsonBuilder();
				// The pattern applies to any Date fields Gson meets in the cached JSON.
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				 // Arrays.asList returns a fixed-size list backed by the parsed array.
				 EntrySensors = Arrays.asList(gson.fromJson(settings, ZonesEntity[].class));
			}
			
		}catch(Exception e){
			// Any read or parse error posts 99, hiding the spinner and showing a connectivity
			// toast, and the method then returns null.
			mMessage.sendEmptyMessage(99);
		}

		return EntrySensors;
	}

	
}
