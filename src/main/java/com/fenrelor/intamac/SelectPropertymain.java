/*
 * Shows the signed-in user's properties as a list and records the one the user taps. onResume
 * checks connectivity, rebuilds the Handler and starts selectProperties, which fetches the list on
 * a worker thread. The worker sends a message code to the Handler on the main thread: 0 means the
 * list is ready, 4 means the service answered 401, 19 means there is no network, and 99 means the
 * list was empty or the fetch threw. Tapping a row stores the chosen property's id, name and
 * address lines in FactoryClass statics and in the "swannflags" preferences, resets several screen
 * flags and finishes. The flag field keeps the back key disabled until loading succeeds or fails.
 */
package com.fenrelor.intamac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.model.FactoryClass;

/**
 * The Activity for the Select Property Page.
 */
public class SelectPropertymain extends ListBaseActivity
{
	/**
	 * Holds the activity itself; toasts, row inflation and colour lookups use it.
	 */
	private Context mContext;
	/**
	 * Stays null until a fetch returns. The worker thread writes it, and the adapter and click
	 * handler read it on the main thread once message 0 has arrived.
	 */
	private PropertyEntityList mtempProperties;

	private ListView mChooselist;
	private Handler mMessage;
	private DatabaseHandler db;
	private RelativeLayout mSpinner;
	private RelativeLayout mChooseProp;
	private ListAdapter mlistviewAdapter;
	/**
	 * Address lines of the most recently tapped property, kept as empty strings rather than null.
	 * setPropertyName joins them, and onListItemClick saves them to preferences.
	 */
	private String Address1 = "";
	private String Address2 = "";
	private String Address3 = "";
	private String Address4 = "";
	private String Address5 = "";

	/**
	 * Set to false while a fetch runs and to true on message 0 or 99; onKeyDown only finishes when
	 * it is true.
	 */
	public boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectpropertylistmain);
		registerBaseActivityReceiver();

		mContext = this;
		mSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		mChooseProp = (RelativeLayout) findViewById(R.id.main);
		mChooselist = (ListView) findViewById(android.R.id.list);

		/**Creating the database object*/
		db = new DatabaseHandler(this);

		// The list container stays hidden until message 0 reveals it.
		mChooseProp.setVisibility(View.GONE);
		initActivity();
	}

	private void initActivity()
	{
		// Created on the main thread, so the callback runs on the UI thread and may touch views.
		// onResume creates it again before each fetch.
		mMessage = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case 0:
					mSpinner.setVisibility(View.GONE);
					flag = true;
					mChooseProp.setVisibility(View.VISIBLE);
					loadListView();
					break;

					// The service rejected the credentials, so automatic sign-in is turned off and
					// the shared instance and global selection are cleared. Login is then opened
					// as a new task with the back stack cleared.
					case 4:
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE).edit().putBoolean("autosignOAuth",false).apply();

					if(FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);

					clearFlags();
					Intent receiver = new Intent();
					receiver.setClass(mContext, LoginActivity.class);
					receiver.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					receiver.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // clear activities on top of the login screen
					startActivity(receiver);
					finish();

                    break;

					case 19:
					// While a sign-out is in progress, clearFlags has set isSignout, so network
					// errors are ignored and the screen is not closed.
					if(FactoryClass.isSignout == false)
					{
						mSpinner.setVisibility(View.INVISIBLE);
						finish();
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
					}
					break;

					// Reached on failure or on an empty list: the spinner goes away and back is
					// re-enabled, but the list stays hidden.
					case 99:
					if(FactoryClass.isSignout == false)
					{
						mSpinner.setVisibility(View.GONE);
						flag = true;
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), getApplicationContext());
					}
					break;
				}
				// Returning false also lets the Handler's own handleMessage run, which does
				// nothing for a plain Handler.
				return false;
			}
		});
	}

	private void loadListView()
	{
		mlistviewAdapter = new ListAdapter();
		setListAdapter(mlistviewAdapter);

		/*If list having more than five items listview height fixed*/
		if(mtempProperties != null)
		{
			// With six or more rows, the list is fixed at 350 pixels so it scrolls instead of
			// growing.
			if(mtempProperties.listEntity.size() > 5)
			{
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mChooselist.getLayoutParams();
				param.height = 350;
				mChooselist.setLayoutParams(param);
			}
		}
	}

	/**
	 * Joins propertyName and the five address lines with commas and skips empty parts; Address1 is
	 * dropped when it equals the name. For example, name "Home", Address1 "Home" and Address2 "1
	 * High St" give "Home,1 High St". An empty name with Address1 "Flat 2" and Address3 "Leeds"
	 * gives "Flat 2,Leeds".
	 */
	private String setPropertyName()
	{
		String mCombinedName = "";
		try
		{
			if(!TextUtils.isEmpty(FactoryClass.propertyName))
			{
				mCombinedName = FactoryClass.propertyName ;
			}
			if(!TextUtils.isEmpty(Address1))
			{
				if(!TextUtils.isEmpty(mCombinedName))
				{
					if(!Address1.equals(FactoryClass.propertyName))
						mCombinedName = mCombinedName + "," + Address1;
				}
				else
				{
					mCombinedName = Address1 ;
				}
			}

			if(!TextUtils.isEmpty(Address2))
			{
				if(!TextUtils.isEmpty(mCombinedName))
				{
					mCombinedName = mCombinedName + "," + Address2;
				}
				else
				{
					mCombinedName = Address2 ;
				}
			}

			if(!TextUtils.isEmpty(Address3))
			{
				if(!TextUtils.isEmpty(mCombinedName))
				{
					mCombinedName = mCombinedName + "," + Address3;
				}
				else
				{
					mCombinedName = Address3 ;
				}
			}

			if(!TextUtils.isEmpty(Address4))
			{
				if(!TextUtils.isEmpty(mCombinedName))
				{
					mCombinedName = mCombinedName + "," + Address4;
				}
				else
				{
					mCombinedName = Address4 ;
				}
			}

			if(!TextUtils.isEmpty(Address5))
			{
				if(!TextUtils.isEmpty(mCombinedName))
				{
					mCombinedName = mCombinedName + "," + Address5;
				}
				else
				{
					mCombinedName = Address5 ;
				}
			}
		}
		catch (Exception e)
		{
			// If an exception occurs, it is logged and whatever has been joined so far is
			// returned.
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}

		return mCombinedName ;
	}

	@Override
	protected void onListItemClick(ListView listView, View view,int position, long id)
	{
		super.onListItemClick(listView, view, position, id);
        MainController.isFirstClick = true;
		// Tapping the property that is already selected skips saving anything; the screen only
		// resets the view flags and closes.
		if(!FactoryClass.getWhichPropertySelected().equals(mtempProperties.listEntity.get(position).PropertyID))
		{
			FactoryClass.setWhichPropertySelected(mtempProperties.listEntity.get(position).PropertyID);
			// Cleared first so that address lines from the earlier choice do not carry over when
			// the new property lacks them.
			Address1 = Address2 = Address3 = Address4 = Address5 = "";

			/**To set the address/ Property name which ever we are getting from service AT PROPERTY LEVEL*/
			if(TextUtils.isEmpty(mtempProperties.listEntity.get(position).PropertyName))
			{
				// With no PropertyName, Address1 serves as the name, which matches the text
				// getView shows for the row.
				FactoryClass.propertyName = mtempProperties.listEntity.get(position).Address1;

				/************STORE THE ADRRESSES INTO VARIABLE***********************/
				if(mtempProperties.listEntity.get(position).Address1 != null){
					Address1 = mtempProperties.listEntity.get(position).Address1;
				}
				if(mtempProperties.listEntity.get(position).Address2 != null){
					Address2 = mtempProperties.listEntity.get(position).Address2;
				}
				if(mtempProperties.listEntity.get(position).Address3 != null){
					Address3 = mtempProperties.listEntity.get(position).Address3;
				}
				if(mtempProperties.listEntity.get(position).Address4 != null){
					Address4 = mtempProperties.listEntity.get(position).Address4;
				}
				if(mtempProperties.listEntity.get(position).Address5 != null){
					Address5 = mtempProperties.listEntity.get(position).Address5;
				}

				// Must run after the address fields are filled, because setPropertyName reads
				// them.
				FactoryClass.sCombinedPropertyName = setPropertyName();
			}
			else
			{
				FactoryClass.propertyName = mtempProperties.listEntity.get(position).PropertyName;

				/************STORE THE ADRRESSES INTO VARIABLE***********************/
				if(mtempProperties.listEntity.get(position).Address1 != null){
					Address1 = mtempProperties.listEntity.get(position).Address1;
				}
				if(mtempProperties.listEntity.get(position).Address2 != null){
					Address2 = mtempProperties.listEntity.get(position).Address2;
				}
				if(mtempProperties.listEntity.get(position).Address3 != null){
					Address3 = mtempProperties.listEntity.get(position).Address3;
				}
				if(mtempProperties.listEntity.get(position).Address4 != null){
					Address4 = mtempProperties.listEntity.get(position).Address4;
				}
				if(mtempProperties.listEntity.get(position).Address5 != null){
					Address5 = mtempProperties.listEntity.get(position).Address5;
				}

				FactoryClass.sCombinedPropertyName = setPropertyName();
			}

			/*Shared preference to store the address fields*/
			getSharedPreferences("swannflags", Context.MODE_PRIVATE).edit().putString("swannpropname", FactoryClass.propertyName).apply();
			// Every putString uses its own editor, and each apply() writes asynchronously to the
			// same "swannflags" file.
			SharedPreferences appPrefsflags = getSharedPreferences("swannflags", Context.MODE_PRIVATE);
			/*Fill the values inside the Shared preference*/
			appPrefsflags.edit().putString("swannpropid", FactoryClass.getWhichPropertySelected()).apply();
			appPrefsflags.edit().putString("adrs1", Address1).apply();
			appPrefsflags.edit().putString("adrs2", Address2).apply();
			appPrefsflags.edit().putString("adrs3", Address3).apply();
			appPrefsflags.edit().putString("adrs4", Address4).apply();
			appPrefsflags.edit().putString("adrs5", Address5).apply();
			// A count of zero for this name and user means the property is not in the local
			// database. Every device-availability flag is then cleared and isThroughProperty is
			// set before closing.
			if(db.getPropertyCount(FactoryClass.propertyName, FactoryClass.getUserName()) == 0)
			{
				FactoryClass.isCameraAvailable = false;
				FactoryClass.videoPlay = false;
				FactoryClass.isHubavailable = false;
				FactoryClass.isPanelOffline = false;
				FactoryClass.cameraserviceAvailable = false;
				FactoryClass.Paidsubscription = false;
				FactoryClass.hubserviceAvailable = false;
				FactoryClass.thermostatAvailable = false;
				FactoryClass.lockAvailable = false;
				FactoryClass.smartPlugAvailable = false;
				FactoryClass.lightAvailable = false;
				HomeActivity.isShow = false;
				HomeActivity.alreadyExecuted = false;
				FactoryClass.isHomeFlag = false;
				FactoryClass.videoPlay = false;
				FactoryClass.isThroughProperty = true;
				MainController.isExecutedAtFirstTym = false;
				// Closing returns to the previous screen, which reads the new selection from
				// FactoryClass.
				finish();
			}
			else
			{
				FactoryClass.videoPlay = false;
				FactoryClass.isHomeFlag = false;
				HomeActivity.alreadyExecuted = false;
				MainController.isExecutedAtFirstTym = false;
				finish();
			}
		}
		else
		{
			// Same property chosen again: only the flags that force the home screen to refresh are
			// reset.
			FactoryClass.videoPlay = false;
			FactoryClass.isHomeFlag = false;
			HomeActivity.alreadyExecuted = false;
			MainController.isExecutedAtFirstTym = false;
			finish();
		}
	}

	private void selectProperties()
	{
		if(isNetworkAvailable())
		{
			mSpinner.setVisibility(View.VISIBLE);//For Loading spinner
			/**Load the properties off the UI thread*/
			new Thread()
			{
				public void run()
				{
					try
					{
						// Back presses are ignored until the Handler receives 0 or 99.
						flag = false;
						/**To get the property using service call*/
						mtempProperties = FactoryClass.getInstance().getPropertiesGSON();
						if(mtempProperties != null)
						{
							// The 401 check comes before the size check, so an unauthorized reply
							// is never treated as an empty list.
							if((mtempProperties.responseCode == 401))
							{
								mMessage.sendEmptyMessage(4);
							}
							else if(mtempProperties.listEntity.size() > 0)
							{
								mMessage.sendEmptyMessage(0);
							}
							else
							{
								mMessage.sendEmptyMessage(99);
							}
						}
					}
					catch(Exception e)
					{
						// Any exception, such as a missing listEntity, is reported the same way as
						// an empty list.
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		}
		else
		{
			mMessage.sendEmptyMessage(19);
		}
	}

	/**
	 * Used on the 401 path. It resets refresh counters, the selection and the online flags, and
	 * sets isSignout so that later error messages are suppressed.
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
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
        MainController.isThrghpushntfnplayer = false;
        MainController.isThrghpushntfnservice = false;
	}

	/**
	 * Builds one row per property straight from mtempProperties and shows 0 rows while it is null.
	 */
	public class ListAdapter  extends BaseAdapter
	{

		ListAdapter()
		{

		}

		private Context contexss = mContext;

		@Override
		public int getCount()
		{
			if(mtempProperties != null)
			{
				return mtempProperties.listEntity.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position)
		{
			// Always null; onListItemClick indexes mtempProperties by position instead.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent)
		{
			View v;
			// A new row is inflated on every call and convertView is never reused.
			v = View.inflate(contexss, R.layout.selectpropertylistitems, null);
			TextView tvproperty = (TextView) v.findViewById(R.id.propertyname);
			ImageView imgSelected = (ImageView) v.findViewById(R.id.image_1);
			imgSelected.setVisibility(View.INVISIBLE);
			if(TextUtils.isEmpty(mtempProperties.listEntity.get(position).PropertyName))
			{
				tvproperty.setText(mtempProperties.listEntity.get(position).Address1);
			}
			else
			{
				tvproperty.setText(mtempProperties.listEntity.get(position).PropertyName);
			}

			String str = tvproperty.getText().toString();

			// A row is highlighted only when its shown text equals the stored propertyName and its
			// PropertyID equals the selected id, so two properties with the same name are not both
			// marked.
			if(!TextUtils.isEmpty(str) && FactoryClass.propertyName != null && str.equals(FactoryClass.propertyName) && !TextUtils.isEmpty(mtempProperties.listEntity.get(position).PropertyID) && FactoryClass.getWhichPropertySelected() != null && mtempProperties.listEntity.get(position).PropertyID.equals(FactoryClass.getWhichPropertySelected()))
			{
				imgSelected.setVisibility(View.VISIBLE);
				tvproperty.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
			}
			else
			{
				imgSelected.setVisibility(View.INVISIBLE);
				tvproperty.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
			}


			return v;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// The back key is consumed in every case but only closes the screen once loading
				// has finished or failed.
				if(flag)
				{
					FactoryClass.videoPlay = false;
                    MainController.isFirstClick = true;
					finish();
				}
				return true;
			}
			default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
            if(isNetworkAvailable())
			{
				// The Handler is rebuilt before the fetch so that the worker's messages reach the
				// current one.
				initActivity();
				selectProperties();
			}
			else
			{
				// No fetch is made; mMessage already exists because onCreate called initActivity.
				mMessage.sendEmptyMessage(19);
			}
		}
		catch(Exception e)
		{
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// When videoPlay is set, leaving this screen clears the cached data and sets isFirstClick.
		if(FactoryClass.videoPlay)
		{
            MainController.isFirstClick = true;
			FactoryClass.clearCachedData(mContext);
		}
	}

	/**
	 * check the network availability.
	 * @return true if the network is available, false otherwise.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager cmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts as available, whether or not it is actually connected.
		NetworkInfo anInfo = cmgr.getActiveNetworkInfo();
		if(anInfo != null)
		{
			return true;
		}
		return false;
	}
}
