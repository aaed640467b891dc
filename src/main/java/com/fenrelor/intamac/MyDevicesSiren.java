/*
 * Lists the sirens of the selected property, first from a JSON cache kept in the local database
 * and then from a fresh fetch on a worker thread. onResume reads the cached panel-offline flag and
 * the cached list, shows whichever view suits, and always starts getSirenDetails. The worker posts
 * a code to mMessage, and its main-thread callback saves and shows the result, signs out on 401,
 * or reports failure. The adapter draws from mSirenSharedprefList. A row click stores the zone
 * number and position in static fields before the parent MainController opens MyDevicesSirenName.
 */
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSiren;

import java.util.Arrays;
import java.util.List;

/*------------------------------------------------------------------------------------------------
 * NAME: MyDevicesSiren.java
 * DESCRIPTION: This MyDevicesSiren class is for enabling ListView with all sirens
 *-----------------------------------------------------------------------------------------------*/

public class MyDevicesSiren extends ListActivity{

	RelativeLayout rlBackToHome,mrvSpinnerLayout;
	
	//create an ProgressBar side spinner
	ProgressBar SideSpinner;
	
	//Context declaration
	Context mContext;
	/**
	 * Static, so values set on a row click outlive this instance; mrefreshCount is also reset to
	 * 105 from the motion sensor screen's sign-out path.
	 */
	public static int propzonenum, ListPosition, mrefreshCount;
	//Strings holds Senor name and sensor id
	public static String SensorName = "";
	/**
	 * Written by getView: true when real rows are drawn, false for the placeholder row, so
	 * onListItemClick can ignore taps on the placeholder.
	 */
	boolean isClickable;
	
	//create an list
	List<ZonesEntity> mSirenList;
	/**
	 * The list the adapter shows: loaded from the cache in onResume, replaced by mSirenList after
	 * a successful fetch, and null when nothing is cached.
	 */
	List<ZonesEntity> mSirenSharedprefList;
	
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
		setContentView(R.layout.mydevices_siren);
		mContext = this;
		db = new DatabaseHandler(this);
		//Handler object
		mMessage=new Handler(new Handler.Callback() {

			// Codes posted by the worker: 0 success, 98 session rejected (401), 99 any other
			// failure.
			public boolean handleMessage(Message msg) {
				
				if(msg.what == 0){
					
					// The fetched list is stored as JSON under the "siren" column of the settings
					// row for this property and user; an existing row is updated, otherwise a new
					// CacheMydeviceEntity row is inserted.
					String json = new Gson().toJson(mSirenList);
					
					int count = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings");
					
					
					if (count > 0) {
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "siren", json);
					} else {
						CacheMydeviceEntity entity = new CacheMydeviceEntity();
						entity.user = FactoryClass.getUserName();
						entity.propertyId = FactoryClass.getWhichPropertySelected();
						entity.siren = json;
						db.insertMydevice(entity);
					}
					
					// Must be assigned before loadListView, because the new adapter reads this
					// field for its count and rows.
					mSirenSharedprefList = mSirenList;
					loadListView();
					mrvSpinnerLayout.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
				}
				else if(msg.what == 98){
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					SharedPreferences mPrefswOAuth = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					Editor mEditorswOAuth = mPrefswOAuth.edit();
					mEditorswOAuth.putBoolean("autosignOAuth", false);
					// apply writes the cleared auto sign-in flag in the background instead of
					// blocking like commit.
					mEditorswOAuth.apply();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					// clearFlags sets FactoryClass.isSignout, which stops any later 99 message
					// from showing a toast.
					clearFlags();
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, LoginActivity.class);
					// NEW_TASK with CLEAR_TASK makes the login screen the only activity left in
					// the task.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mIntent);
					finish();
				}
				else if(msg.what == 99){
					// After sign-out, failures still arriving from a running fetch are dropped
					// silently.
					if(FactoryClass.isSignout == false){
						mrvSpinnerLayout.setVisibility(View.GONE);
						SideSpinner.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
					
				}
				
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
		
		SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);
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
	 * Method Name : getSirenDetails
	 * Description : This method represents to call Thread that returns the Sirens JSON object
	 * Parameters  : None
	 * Returns     : Void
	 * */
	private void getSirenDetails() {

			// The worker writes mSirenList off the main thread; the handler reads it only after
			// receiving code 0.
			Thread thr = new Thread(){
			
				@Override
				public void run() {
					try {
						mFactory =FactoryClass.getInstance();
						mSirenList = mFactory.getSirenDetails(FactoryClass.PanelDeviceSeqId);

						// A non-null list is mapped by GetSiren.StatusCode: 401 gives 98, 200 or
						// 201 gives 0, anything else gives 99; for example a list with status 500
						// gives 99, and a null list always gives 99.
						if(mSirenList!=null){//If there was a server error no List will be returned	
							//if session error
							if(GetSiren.StatusCode == 401){
								mMessage.sendEmptyMessage(98);
							}
							else{
								//To make sure that devices are added
								if(GetSiren.StatusCode == 200 || GetSiren.StatusCode == 201){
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
						// Covers any exception, including a call on a null mFactory if getInstance
						// returns null.
						mMessage.sendEmptyMessage(99);
					}
				}
			};
			thr.start();
	}// End of getSirenDetails();
		
	
	/**
	 * Method Name : loadListView
	 * Description : This method allows to set the List View for display the siren available
	 * Parameters  : None
	 * Returns     : void
	 * */
	private void loadListView(){
		
		// A new adapter is set on each load, so the ListView recounts and redraws every row from
		// the current list.
		mlistviewAdapter = new ListAdapter(MyDevicesSiren.this);
		setListAdapter(mlistviewAdapter);
		

		}
	
	/**
	 * ListAdapter is a Adapter class, through which we are setting the value to the ListView
	 * */
	
	public class ListAdapter extends BaseAdapter {
		
		Context mContext;
		
		ListAdapter(MyDevicesSiren c){
			mContext = c;
		}

	
		/**
		 * Returns 1 for a null or empty list so one placeholder row is drawn; three sirens give 3.
		 */
		public int getCount() {
			//To display "No siren available"
			if(mSirenSharedprefList == null || mSirenSharedprefList.size() == 0)
			{
				return 1;
			}
			else
			{
				return mSirenSharedprefList.size();	
			}
		}

		/**
		 * Clicks read mSirenSharedprefList directly, so no item object is needed.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated on every call and convertView is never reused, which is why
			// the ViewHolder lint warning is suppressed.
			final View v = View.inflate(mContext, R.layout.mydevices_sirenlistitem, null);
			
			//Set the values for displaying the zone name
			final TextView sensor_Name = (TextView)v.findViewById(R.id.lblListItem);
			
			TextView tvStatusList = (TextView) v.findViewById(R.id.tvStatuslist);
			ImageView ivLineIcon = (ImageView) v.findViewById(R.id.line_icon);
			ImageView imgArrowRight = (ImageView) v.findViewById(R.id.imgArrowRight);
			if(mSirenSharedprefList !=null)
			{
				
				if (mSirenSharedprefList.size() > 0) {
					sensor_Name.setText(mSirenSharedprefList.get(position).PropertyZoneDescription);
				  	isClickable = true;
				  	
				  	// When the panel is cached as offline, every siren is shown as offline in red
				  	// whatever its own IsOnline says.
				  	if(!isPanelOfflineCached)
					{
						if(mSirenSharedprefList.get(position).IsOnline){
							tvStatusList.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.togglegreen));
							tvStatusList.setText(getResources().getString(R.string.smallonline));
						}
						else
						{
							tvStatusList.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
							tvStatusList.setText(getResources().getString(R.string.smalloffline));
						}
						
					} 
				  	else
					{
						tvStatusList.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
						tvStatusList.setText(getResources().getString(R.string.smalloffline));
					}
					tvStatusList.setVisibility(View.VISIBLE);
					
				} 
				else {
					// Placeholder row: divider, arrow and status text are hidden and the row is
					// made unclickable.
					sensor_Name.setText(getResources().getString(R.string.Nosirenavailable));
					ivLineIcon.setVisibility(View.GONE);
					imgArrowRight.setVisibility(View.GONE);
					tvStatusList.setVisibility(View.GONE);
					isClickable = false;
				  	
				}
			}
			
			return v;
		}
	}
	
	protected void onListItemClick(final ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Position maps straight to the list index because the adapter has no header or
		// placeholder when rows are clickable.
		if(isClickable)
		{
			ListPosition = position;
			MainController.isBackbuttonClick = false;
			propzonenum = mSirenSharedprefList.get(position).PropertyZoneNo;
			((MainController)getParent()).closeMenuAndStartIntent(MyDevicesSirenName.class.toString(),false);
		}
	}// End of function
	
	protected void onResume() {
		super.onResume();
		// The offline flag is read only when a homeflags row exists for this property and user;
		// otherwise isPanelOfflineCached keeps its previous value, false on a new instance.
		int mCountPanelofflineDevices = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags");
		if(mCountPanelofflineDevices > 0)
		{
			//Get Panel offline from DB
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
		}
		// A non-empty cache is shown at once with the spinner hidden; with no cache the full
		// spinner shows while the side spinner is hidden; a non-empty check failing leaves both
		// views as they were.
		mSirenSharedprefList = loadSirenList();
		if(mSirenSharedprefList != null){
			if(mSirenSharedprefList.size()>0){
				mrvSpinnerLayout.setVisibility(View.GONE);
				loadListView();
			}
			
		}else{
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			SideSpinner.setVisibility(View.GONE);
		}
		
		// The fetch runs on every resume, so cached rows are replaced once the server answers.
		getSirenDetails();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Handled like the on-screen back button; returning true stops the default finish.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			MainController.isBackbuttonClick = true;
			((MainController)getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(),false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Resets other screens' refresh counters and the global property selection so the next login
	 * starts from empty state.
	 */
	protected void clearFlags(){
		MainController.mrefreshCount=155;
		HomeActivity.mrefreshCount=105;
		MyDevicesSmartPlugs.mrefreshCount=105;
		MyDevicesLocksActivity.mrefreshCount=105;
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
	
	
	/**
	 * Returns null when no cached JSON exists or the column holds the text "null"; otherwise a
	 * fixed-size list from Arrays.asList. A parse error posts 99 and also returns null.
	 */
	private List<ZonesEntity> loadSirenList() {
		List<ZonesEntity> siren;
		siren = null;
		try {
			String jsonBypassZones = db.getColumnValues(FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "settings", "siren");
			if (jsonBypassZones != null
					&& (!jsonBypassZones.equalsIgnoreCase("null"))) {

				Gson gson;
				GsonBuilder builder;
				/**
				 * Reading json into List collection from the local database and assigning to List
				 * */
				builder = new GsonBuilder();
				// Date fields in the cached JSON are parsed with this month/day/year, twelve-hour
				// pattern.
				builder.setDateFormat("M/d/yy hh:mm a");
				gson = builder.create();

				siren = Arrays.asList(gson.fromJson(jsonBypassZones,
						ZonesEntity[].class));
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return siren;
	}
}
