/*
 * Shows the key fobs of the selected property as a list, first from JSON cached in the local
 * database and then from the server. onResume reads the cache and either draws it or shows the
 * spinner, then loadFromServer fetches on a worker thread and posts a result code to mMessage. The
 * handler, on the main thread, caches and redraws on success, signs out on 401, or toasts on
 * failure. The list, flags and the parent MainController used for navigation are shared between
 * these steps, and tapping a row records the zone in static fields before opening KeyFobItems.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetKeyfob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyFob extends ListActivity {
	
	DatabaseHandler db;

	Context mContext;
	FactoryClass mFactory;

	Handler mMessage;
	/**
	 * Latest server result; it is reassigned on the worker thread and read on the main thread
	 * after message 0.
	 */
	List<ZonesEntity> mKeyFobDetailsList;
	/**
	 * List the adapter draws; null when neither the cache nor the server has supplied one.
	 */
	List<ZonesEntity> mSharedKeyFobList;

	/**
	 * Set by getView: true once a real row is drawn, false when the placeholder row is drawn, and
	 * checked before a tap opens details.
	 */
	boolean isClickable;
	public static String keyfobname ="";
	public static int mPropertyZoneNo = 0;
	public static int ListPosition ;

	RelativeLayout mrvSpinnerLayout;
	RelativeLayout rlBackToDevices;
	ListAdapter mlistviewAdapter;
	
	/**
	 * Cached panel-offline flag; when true every row is shown as offline whatever the fob reports.
	 */
	private boolean isPanelOfflineCached;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keyfob);
		
		db=new DatabaseHandler(this);
		
		mContext=this;

		// 0: data loaded, 98: unauthorized, 99: request failed, 150: no network
		mMessage = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Saving runs before loadListView because it decides which list mSharedKeyFobList
				// holds for the new adapter.
				if(msg.what == 0){

					saveDatatoSharedPreference();
					loadListView();	
					mrvSpinnerLayout.setVisibility(View.GONE);
				}else if(msg.what == 98){

					UIControls.showToast(getResources().getString(R.string.InvalidUsername),mContext);
					// Turning off automatic sign-in and dropping the factory instance means the
					// login screen asks for credentials again.
					SharedPreferences mSharedPrefLogin = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mSharedPrefLogin.edit();
					mEditor.putBoolean("autosignOAuth",false);
					mEditor.commit();
					if(FactoryClass.getInstance()!= null){
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent i = new Intent();
					i.setClass(mContext,LoginActivity.class);
					// Both flags start login in a fresh task, removing this screen and its parents
					// from the back stack.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();	
				}else if(msg.what == 99){

					// clearFlags sets isSignout, so failure toasts are skipped while a sign-out is
					// under way.
					if(!FactoryClass.isSignout) {
						mrvSpinnerLayout.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),mContext);
					}
				}
				else if(msg.what == 150) {

					if(msg.what == 150){
						if(!FactoryClass.isSignout) {
							mrvSpinnerLayout.setVisibility(View.GONE);
							UIControls.showToast(getResources().getString(R.string.internetconnection),mContext);
						}

					}
				}
				return false;
			}
		});
		initActivity();
	}

	private void initActivity() {
		mrvSpinnerLayout = (RelativeLayout)findViewById(R.id.LayoutSpinner);
		rlBackToDevices = (RelativeLayout)findViewById(R.id.rlbackToDevices);

		mKeyFobDetailsList= new ArrayList<ZonesEntity>();
		mSharedKeyFobList = new ArrayList<ZonesEntity>();

		rlBackToDevices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				((MainController)getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(),false);
			}
		});
	}

	/**
	 * A new adapter is built each time; it reads mSharedKeyFobList directly rather than holding a
	 * copy.
	 */
	private void loadListView(){
		mlistviewAdapter = new ListAdapter(this);
		setListAdapter(mlistviewAdapter);
	}

	private void loadFromServer(){

		// Without a network, 150 is posted and no thread is started.
		if(((MainController)getParent()).isNetworkAvailable()){
			new Thread(){

				public void run() {
					try{
						mFactory = FactoryClass.getInstance();
						// The result is judged by the static GetKeyfob.responseCode after this
						// call: 401 gives 98, 200 or 201 gives 0, a null list or any other code
						// gives 99.
						mKeyFobDetailsList = mFactory.getKeyfobDeatils(FactoryClass.PanelDeviceSeqId);

						if(mKeyFobDetailsList != null){

							if(GetKeyfob.responseCode == 401){
								mMessage.sendEmptyMessage(98);
							}else
								if(GetKeyfob.responseCode == 200 || GetKeyfob.responseCode== 201){
									mMessage.sendEmptyMessage(0);

								}else{
									mMessage.sendEmptyMessage(99);
								} 
						}else{
							mMessage.sendEmptyMessage(99);

						}
					}catch(Exception e){
						// Any exception during the fetch is reported like a failed request.
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		}else{

			mMessage.sendEmptyMessage(150);
		}

	}

	protected void onListItemClick(android.widget.ListView l, android.view.View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes mSharedKeyFobList, so a tap on the placeholder row is ignored through
		// isClickable.
		if(isClickable){
			ListPosition = position;
			MainController.isBackbuttonClick = false;
			mPropertyZoneNo = mSharedKeyFobList.get(position).PropertyZoneNo;
			((MainController)getParent()).closeMenuAndStartIntent(KeyFobItems.class.toString(),false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through the parent to the settings screen instead of
		// finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MainController.isBackbuttonClick = true;
			((MainController)getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(),false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		try {
			// Flags are read only if a "homeflags" row exists for this property and user;
			// otherwise the previous value stays.
			int cursor_value = db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"homeflags");
			if(cursor_value>0){
				isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName()).isPanelOffline);
			}
			// With no cache the spinner stays visible until the server answer hides it.
			mSharedKeyFobList = loadKeyFobDetailsFromPreference();
			if(mSharedKeyFobList!=null){
				loadListView();
				mrvSpinnerLayout.setVisibility(View.GONE);
			}else{
				mrvSpinnerLayout.setVisibility(View.VISIBLE);
			}
			// The server is always queried after the cache, so cached rows are refreshed on every
			// resume.
			loadFromServer();
		}
		
		catch (Exception e) {
			// A failure reading the cache still leads to a server fetch.
			loadFromServer();
		}
	}

	public class ListAdapter extends BaseAdapter {

		Context mContext;

		public ListAdapter(KeyFob context){
			mContext = context;
		}

		public int getCount() {
			// Always at least one row so a message can be drawn: a null or empty list gives 1,
			// three fobs give 3.
			return mSharedKeyFobList != null && mSharedKeyFobList.size() > 0 ? mSharedKeyFobList.size() : 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View v = View.inflate(mContext, R.layout.keyfoblayout, null);
			TextView mKeyFobText = (TextView)v.findViewById(R.id.txtKeyfob);
			TextView mStatusGroup = (TextView)v.findViewById(R.id.tvStatusGroup);
			TextView mStatus = (TextView)v.findViewById(R.id.tvStatuslist);
			ImageView ivImg = (ImageView)v.findViewById(R.id.contact_icon);
			ImageView ivLine = (ImageView)v.findViewById(R.id.line_icon);
			ImageView arrow = (ImageView)v.findViewById(R.id.arrow_icon);
			ToggleButton rlToogle = (ToggleButton)v.findViewById(R.id.imgToggle);

			FactoryClass.setBackgroundWrapper(mContext,ivImg,R.drawable.bg_contact);

			// With a null list the inflated row is returned unchanged and isClickable keeps its
			// earlier value.
			if(mSharedKeyFobList!=null){
				if (mSharedKeyFobList.size() > 0) {
						mKeyFobText.setText(mSharedKeyFobList.get(position).PropertyZoneDescription);
						arrow.setVisibility(View.VISIBLE);
						rlToogle.setVisibility(View.GONE);
						mStatusGroup.setVisibility(View.GONE);
						isClickable = true;
						
					// The panel-offline flag overrides each fob's own IsOnline state.
					if(!isPanelOfflineCached){
						if(mSharedKeyFobList.get(position).IsOnline){
							mStatus.setTextColor(getResources().getColor(R.color.togglegreen));
							mStatus.setText(getResources().getString(R.string.smallonline));
						}else{
							mStatus.setTextColor(getResources().getColor(R.color.alertred));
							mStatus.setText(getResources().getString(R.string.smalloffline));
						}
					}else{
						mStatus.setTextColor(getResources().getColor(R.color.alertred));
						mStatus.setText(getResources().getString(R.string.smalloffline));
					}
				}else {
					// Placeholder row for an empty list: only the text is shown.
					mKeyFobText.setText(getResources().getString(R.string.NoKeyfobsavailable));
					ivLine.setVisibility(View.GONE);
					rlToogle.setVisibility(View.GONE);
					mStatusGroup.setVisibility(View.GONE);
					arrow.setVisibility(View.GONE);
					isClickable = false;
				}
			} 
			return v;
		}
	}

	/**
	 * Resets static session state held by other screens and FactoryClass so the next sign-in
	 * starts fresh, and marks sign-out in progress.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName="";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID=0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}

	/**
	 * Reads the "keyfobs" column of the "settings" row for the selected property and user and
	 * parses it as a JSON array of ZonesEntity. A missing value or the literal text "null" gives
	 * null, as does any failure, which also posts 99. The list from Arrays.asList is fixed-size.
	 */
	public List<ZonesEntity> loadKeyFobDetailsFromPreference(){

		List<ZonesEntity> listkeyfob = null;

		try {
			String keyFob = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"settings", "keyfobs");

			if (keyFob != null && !keyFob.equalsIgnoreCase("null")) {
				if (keyFob != null) {
					GsonBuilder gson = new GsonBuilder();
					gson.setDateFormat("M/d/yy hh:mm a");
					
					listkeyfob = Arrays.asList(gson.create().fromJson(keyFob,ZonesEntity[].class));
				}

			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}

		return listkeyfob;
	}

	private void saveDatatoSharedPreference() {
		
		try {
			String mKeyFobDetailsString = null;
			// An empty server result does not overwrite the cache, and replaces the displayed list
			// only when no list is shown yet.
			if(mKeyFobDetailsList.size()>0 ){
				if(mKeyFobDetailsList != null){
					mKeyFobDetailsString = new Gson().toJson(mKeyFobDetailsList);
				}
				
				// The "settings" row is updated if one exists for this property and user,
				// otherwise a new cache row is inserted holding only the key fobs.
				int cursor_value = db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"settings");
				if(cursor_value>0){
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"settings","keyfobs",mKeyFobDetailsString);
				}
				else{
					CacheMydeviceEntity mydeviceEntity = new CacheMydeviceEntity();
					mydeviceEntity.user = FactoryClass.getUserName();
					mydeviceEntity.propertyId = FactoryClass.getWhichPropertySelected();
					mydeviceEntity.keyFobs = mKeyFobDetailsString;
					db.insertMydevice(mydeviceEntity);
				}
				// After a successful save the fresh server list becomes the displayed one.
				mSharedKeyFobList = mKeyFobDetailsList;
			}else if(mSharedKeyFobList == null){
				mSharedKeyFobList = mKeyFobDetailsList;
			}

		} catch (Exception e) {
			// Cache failures are only logged; the screen keeps its current list.
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);

		}

	}
}
