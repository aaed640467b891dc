/*
 * Shows a list of range extenders as tappable rows, first from a JSON copy cached in shared
 * preferences and then refreshed from the server. Each resume rebuilds the views, binds the cached
 * list if one exists (otherwise it shows the spinner), and starts a background fetch. The fetch
 * reports back through the UI-thread Handler by message code. A successful, non-empty fetch is
 * cached and the cache is read back, so the displayed list comes from the stored copy. Tapping a
 * row puts its zone number in a static field, then asks the parent MainController to switch to the
 * name screen.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.RangeExtender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySettingsRangeExtenderList extends Activity{
	Handler mMessage;
	RecyclerView mRecyclerView;
	Context mContext;
	RelativeLayout mrvSpinnerLayout;
	FactoryClass mFactory;
	List<ZonesEntity> mRangeList;
	List<ZonesEntity> mSharedRangeList;
	RelativeLayout rlbackToHome;
	/**
	 * Static so the screen opened by a row tap can read which zone was chosen; it is written only
	 * in the row click listener.
	 */
	public static int PropertyZoneNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysettingsrangeextender);
		mContext=this;
		
		// The Handler is created on the UI thread, so messages posted by the fetch thread run here
		// and may touch views. Codes are 0 for a fetched list, 98 for a 401 answer, 99 for any
		// other failure and 150 for no network.
		mMessage=new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
			
				if (msg.what==0) {
					mRangeList = (List<ZonesEntity>) msg.obj;
					mrvSpinnerLayout.setVisibility(View.GONE);
					// An empty fetch only hides the spinner; the cached list stays on screen and
					// in storage unchanged.
					if (mRangeList.size() > 0) {

							saveDatatoSharedPreference();
							loadRecyclerView();
						
					}
				} else if (msg.what == 98) {

					// On a 401 the session is torn down in order: auto sign-in flag stored as
					// false, shared FactoryClass instance cleared, static state reset by
					// clearFlags, then the login screen opened and this activity finished.
					UIControls.showToast(
							getResources().getString(
									R.string.InvalidUsername),
							mContext);

					getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE)
							.edit()
							.putBoolean("autosignOAuth", false)
							.apply();
					if(FactoryClass.getInstance()!=null){
					FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent LoginIntent = new Intent();
					LoginIntent.setClass(mContext, LoginActivity.class);
					LoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// NEW_TASK together with CLEAR_TASK removes every activity already in the
					// task, so back from login cannot return here.
					LoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(LoginIntent);
					finish();

				} else if (msg.what == 99) {
					// Once clearFlags has set isSignout, failure toasts are skipped.
					if(FactoryClass.isSignout==false){
					mrvSpinnerLayout.setVisibility(View.GONE);
					UIControls.showToast(
							getResources().getString(
									R.string.ConnectivityFailed),
							mContext);
					}
				}
				else if (msg.what == 150) {
					if(FactoryClass.isSignout==false){
					// INVISIBLE, unlike GONE, keeps the spinner's space in the layout.
					mrvSpinnerLayout.setVisibility(View.INVISIBLE);
					UIControls.showToast(
							getResources().getString(
									R.string.internetconnection),
							mContext);
					}
				}
				// Returning false lets Handler.handleMessage run too, which does nothing for a
				// plain Handler.
				return false;
			}
		});
	}
	/**
	 * Must run before loadRecyclerView and before the spinner is shown or hidden, since both need
	 * the views found here. It is called from onResume, so the lookups and layout manager are
	 * redone on every resume.
	 */
	private void initActivity() {
		mRecyclerView =  (RecyclerView) findViewById(R.id.recycler_view);
		rlbackToHome=  (RelativeLayout) findViewById(R.id.rlbackToHome);
	
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
	
		// Binds whatever mSharedRangeList holds now; onResume sets it to an empty list first so
		// this first adapter shows zero rows instead of failing on null.
		loadRecyclerView();
		rlbackToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same navigation as the hardware back key in onKeyDown; getParent must be a
				// MainController.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(
						MySettingsMainActivity.class.toString(), false);

			}
		});
	}

		/**
		 * Each call builds a new adapter over the current mSharedRangeList, so it must be called
		 * after that field is reassigned. A null list fails once the adapter's item count is asked
		 * for.
		 */
		public void loadRecyclerView()
		{
			RecyclerAdapter recyclerAdapter = new RecyclerAdapter(this, mSharedRangeList);
			mRecyclerView.setAdapter(recyclerAdapter);

		}
		public  class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
		{
			List<ZonesEntity> rangeElements = new ArrayList<ZonesEntity>();
			Context mContext;
			
			
			public RecyclerAdapter(Context context, List<ZonesEntity> deviceElements)
			{
				mContext = context;

			  // Keeps the caller's list object itself, not a copy.
			  rangeElements = deviceElements;
				
			}
			@Override
			public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
			{
				View itemView = LayoutInflater.
						from(viewGroup.getContext()).
						inflate(R.layout.mysettingsrangeextenderitems, viewGroup, false);
				
				RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(itemView);
				return recyclerViewHolder;
			}
	
			@Override
			public void onBindViewHolder(RecyclerViewHolder viewHolder, int i)
			{
				// Any exception while binding a row is logged instead of crashing the list.
				try
				{
					viewHolder.tvlExtenderName.setText(rangeElements.get(i).PropertyZoneDescription);

					// Copied to a final local so the click listener can read it.
					final int position=i;
					
					viewHolder.mRlrow.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							// Reads mSharedRangeList rather than rangeElements; they are the same
							// object because loadRecyclerView passes that field in.
							MySettingsRangeExtenderList.PropertyZoneNo =mSharedRangeList.get(position).PropertyZoneNo;
							MainController.isBackbuttonClick = false;
							((MainController) getParent()).closeMenuAndStartIntent(
									MySettingsRangeExtenderName.class.toString(), false);
						
						}
					});
				}
				catch(Exception e)
				{
					FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
				}
			}
		
			@Override
			public int getItemCount()
			{
			
				// Zero when the list is empty, which gives an empty screen.
				return rangeElements.size();
			}
		}		
		public class RecyclerViewHolder extends RecyclerView.ViewHolder
		{
			public TextView  tvlExtenderName ;
			RelativeLayout mRlrow;
		
			public RecyclerViewHolder(View itemView)
			{
				
				super(itemView);
				tvlExtenderName = (TextView)itemView.findViewById(R.id.lblListItem);
			
				mRlrow = (RelativeLayout)itemView.findViewById(R.id.rlOne);
			}

		}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(
					MySettingsMainActivity.class.toString(), false);
			// Returning true consumes the key, so the default back action of finishing this
			// activity does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		mSharedRangeList=new ArrayList<ZonesEntity>();
		initActivity();
		// Null when nothing is cached or parsing failed; then the spinner stays visible until a
		// server answer arrives.
		mSharedRangeList= loadRangeExtenderFromPreference();
		if(mSharedRangeList!=null)
		{
			mrvSpinnerLayout.setVisibility(View.GONE);
			loadRecyclerView();
		}
		else
			mrvSpinnerLayout.setVisibility(View.VISIBLE);

		// The fetch runs even when the cache was shown, so the list is refreshed on each resume
		// when the network is available.
		loadFromServer();
	}

	public List<ZonesEntity> loadRangeExtenderFromPreference() {
		List<ZonesEntity> rangeExtenderList = null;
		try {
			SharedPreferences rangelistobj = getSharedPreferences("swanndetails", MODE_PRIVATE);
			String json = rangelistobj.getString("rangeextenderdetails", null);
			if (json != null) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();

				// Arrays.asList gives a fixed-size list backed by the parsed array; elements can
				// be replaced but not added or removed.
				rangeExtenderList = Arrays.asList(gson.fromJson(json, ZonesEntity[].class));

			} else
				rangeExtenderList = null;

		} catch (Exception e) {
			// A parse failure posts code 99, showing the connectivity toast, and the method
			// returns null.
			mMessage.sendEmptyMessage(99);
		}
		return rangeExtenderList;
	}


	private void saveDatatoSharedPreference() {
		try {
			if(mRangeList.size()>0 && mRangeList!=null) {

					Gson gson = new Gson();
					String json = gson.toJson(mRangeList);

					// Reading back right after storing makes mSharedRangeList a new list parsed
					// from the cache, separate from mRangeList.
					FactoryClass.cachedData(mContext, "rangeextenderdetails", json);
					mSharedRangeList = loadRangeExtenderFromPreference();

				}

		}
		catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
	}

	private void loadFromServer() {
		// Without a network, code 150 is posted and no thread is started.
		if(((MainController)getParent()).isNetworkAvailable())
		{
		// This thread's list travels with message 0, and the handler stores it in mRangeList.
		Thread t = new Thread()
		{
			@Override
			public void run() {
				try {
					List<ZonesEntity> rangeList=FactoryClass.getInstance().getRangeExtenderList(FactoryClass.PanelDeviceSeqId);
					if (rangeList != null)
					{

						// The status comes from the static RangeExtender.ErrorCode, not from the
						// returned list; a null list counts as failure whatever the status.
						if (RangeExtender.ErrorCode == 401)
							mMessage.sendEmptyMessage(98);
						else if (RangeExtender.ErrorCode == 200 || RangeExtender.ErrorCode == 201)
							mMessage.obtainMessage(0, rangeList).sendToTarget();
						else
							mMessage.sendEmptyMessage(99);

					} else
						mMessage.sendEmptyMessage(99);
				}
				catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
		};
			t.start();
		}
		else
		{
			mMessage.sendEmptyMessage(150);
		}
	}

	/**
	 * Resets static state shared across screens and sets FactoryClass.isSignout, which afterwards
	 * silences this screen's 99 and 150 toasts.
	 */
	protected void clearFlags() {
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
		FactoryClass.isPanelOffline=false;
		FactoryClass.isHubavailable=false;
		FactoryClass.isSignout=true;
		MySettingsMainActivity.mrefreshCount = 206;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer=false;
		MainController.isThrghpushntfnservice=false;

	}

}
