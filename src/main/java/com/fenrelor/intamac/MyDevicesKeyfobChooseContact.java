/*
 * Shows the user's friends as a list of names so one can be picked as the contact for the keyfob
 * described by KeyFobItems' static fields. Each resume first shows a friend list cached as JSON in
 * the database, then fetches the live list on a worker thread. The worker threads report only a
 * code to the mMessage handler: 0 for a fetched list, 1 for an unauthorised response, 2 for a
 * saved contact and 99 for a failure. Tapping a row sends that friend's ID with the keyfob fields
 * through PutSensor, then returns to the keyfob screen. The key names and mSharedFrndsList are
 * built in the same order, so a row position picks the friend whose ID is sent.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheSingleSensorEntity;
import com.jaldevia.entities.FriendElementsEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ManageContacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs inside a MainController parent; the back key, both back layouts and a successful save all
 * cast getParent() to it.
 */
public class MyDevicesKeyfobChooseContact extends ListActivity {
	
	// //// Bean Class to hold Objects and Values
	List<FriendElementsEntity> mFriendsList;

	// //// Global Variable Declaration
	private boolean clickflag;
	DatabaseHandler db;
	
	// //// Android UI Component Declaration
	ImageView imground,imgtick;
	// //// Context and Factory Declaration
	FactoryClass mFactory;
	Context mContext;
	// //// List and Array Declaration
	Keyfobadapter adapter;
	/**
	 * Holds one "FirstName LastName" string per entry of mSharedFrndsList, in the same order; the
	 * adapter takes its row count and text from it.
	 */
	List<String> key = new ArrayList<String>();
	List<FriendElementsEntity> mSharedFrndsList;
	
	RelativeLayout eight, rlBackToDevices, mrvSpinnerLayout,rllistitem;

	// //// Static and Primitive Integer Declaration
	int responsecode;

	// //// String Declaration
	String FriendID;

	/**
	 * Created in onCreate on the main thread, so its callback runs there and may touch views while
	 * the worker threads only send codes.
	 */
	Handler mMessage;


	@SuppressWarnings({ "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choosecontact);
		clickflag = false;
		mContext = this;
		db = new DatabaseHandler(this); 

		// To handle the messages from the Asynchronous thread
		mMessage = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Only code 0 empties and rebuilds the displayed names.
				if (msg.what == 0) {
					// showDetails appends, so the names are cleared first or every row would show
					// twice; saving also reloads mSharedFrndsList from the stored JSON before the
					// rows are rebuilt.
					key.clear();
					saveDatatoSharedPreference();
					showDetails();
					mrvSpinnerLayout.setVisibility(View.GONE);
				} else if (msg.what == 1) {
					UIControls.showToast(
							getResources().getString(R.string.InvalidUsername),
							mContext);
					// A 401 turns off auto sign-in, drops the factory instance and restarts at
					// LoginActivity.
					SharedPreferences preferences = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);

					preferences.edit().putBoolean("autosignOAuth", false).commit();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					Intent in = new Intent();
					in.setClass(mContext, LoginActivity.class);
					// NEW_TASK with CLEAR_TASK clears the activities of the task and starts
					// LoginActivity.
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(in);
					finish();

				} else if (msg.what == 2) {
					// Code 2 follows a 200 or 201 from PutSensor and goes back to the keyfob list.
					mrvSpinnerLayout.setVisibility(View.GONE);
					((MainController) getParent()).closeMenuAndStartIntent(
							KeyFobItems.class.toString(), false);
				} else if (msg.what == 99 && FactoryClass.isSignout == false) {
					// Failure codes show a toast only while FactoryClass.isSignout is false, which
					// clearFlags sets to true.
					mrvSpinnerLayout.setVisibility(View.GONE);
					UIControls.showToast(
							getResources().getString(R.string.ConnectivityFailed),
							mContext);
				}
				return false;
			}
		});

		eight = (RelativeLayout) findViewById(R.id.eight);
		eight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((MainController) getParent()).closeMenuAndStartIntent(
						KeyFobItems.class.toString(), false);
			}
		});

	}

	protected void showDetails() {
		if (mSharedFrndsList != null) {
			for (int i = 0; i < mSharedFrndsList.size(); i++) {
				key.add(mSharedFrndsList.get(i).FirstName + " "
						+ mSharedFrndsList.get(i).LastName);
			}
		}
		loadListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			initActivity();
			clickflag = false;
			// A previous tap disables the list, so it is enabled again here; the cached names
			// appear at once if there are any, and getContacts runs either way, including after an
			// exception.
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			getListView().setEnabled(true);
			getListView().setClickable(true);
			// A null result (no cached value) keeps the spinner visible until code 0 or 99
			// arrives.
			mSharedFrndsList = loadFriendListFromPreference();
			key.clear();
			if (mSharedFrndsList != null) {
				showDetails();
				mrvSpinnerLayout.setVisibility(View.GONE);
			}
			getContacts();
		} catch (Exception e) {
			getContacts();
		}
	}

	@SuppressLint("SetTextI18n")
	private void initActivity() {
		rlBackToDevices = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		TextView mTextView = (TextView) findViewById(R.id.tvHomeSide);
		// The header shows at most the first five characters plus "...", e.g. "Kitchen fob"
		// becomes "Kitch..." and "Fob" becomes "Fob...".
		String name = KeyFobItems.keyfobnew;
		int length = name.length();
		length = Math.min(length, 5);
		name = name.substring(0, length);
		mFriendsList = new ArrayList<FriendElementsEntity>();
		mSharedFrndsList = new ArrayList<FriendElementsEntity>();

		mTextView.setText(name + "...");

		rlBackToDevices.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(
						KeyFobItems.class.toString(), false);
			}
		});

	}


	private void loadListView() {
		adapter = new Keyfobadapter(MyDevicesKeyfobChooseContact.this);
		setListAdapter(adapter);
	}

	@SuppressLint({ "ResourceAsColor", "ViewHolder" })
	public class Keyfobadapter extends BaseAdapter {
		Keyfobadapter(MyDevicesKeyfobChooseContact mContext) {
			// Writes the activity's own mContext field, not a field of the adapter.
			MyDevicesKeyfobChooseContact.this.mContext = mContext;
		}

		public int getCount() {
			return key.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row, so the imgtick, imground and rllistitem fields end up
			// holding the last row built.
			convertView = View.inflate(mContext, R.layout.choosecontactlayout, null);
			TextView tv = (TextView) convertView.findViewById(R.id.edlastnam1);
			imgtick = (ImageView) convertView.findViewById(R.id.tick);
			imground = (ImageView) convertView.findViewById(R.id.contact);
			rllistitem = (RelativeLayout) convertView.findViewById(R.id.four);
			imgtick.setVisibility(View.INVISIBLE);

			tv.setText(key.get(position));

			imground.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_contact));

			// Marks the contact already assigned with a tick and blue text; this needs an exact
			// match between KeyFobItems.contactassigned and "FirstName LastName".
			if (tv.getText().toString().equals(KeyFobItems.contactassigned)) {

				imgtick.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.tick));
				imgtick.setVisibility(View.VISIBLE);
				tv.setTextColor(getResources().getColor(R.color.swan_blue_list));

			}

			return convertView;

		}
		
	}

	private void getContacts() {

		new Thread(new Runnable() {

			public void run() {

				try {

					// Runs off the UI thread; the status is read afterwards from the static
					// ManageContacts.respnseCode, where 401 gives code 1, any other value gives 0,
					// and an exception gives 99.
					mFriendsList = FactoryClass.getInstance().getFriendsList();

					if (ManageContacts.respnseCode == 401) {
						mMessage.sendEmptyMessage(1);
					} else {
						mMessage.sendEmptyMessage(0);
					}

				} catch (Exception e) {

					mMessage.sendEmptyMessage(99);
				}
			}
		}).start();

	}

	private void sendCOntact() {
		mrvSpinnerLayout.setVisibility(View.VISIBLE);

		new Thread() {

			public void run() {

				try {

					mFactory = FactoryClass.getInstance();
					// A missing ID, or the text "null", is passed to PutSensor as null.
					if (FriendID == null || FriendID.equals("null")){
						FriendID = null;
					}
					responsecode = mFactory.PutSensor(FactoryClass.PanelDeviceSeqId,KeyFobItems.AccountID,FriendID,KeyFobItems.PropertyZoneNo
							,KeyFobItems.PropertyZoneDescription,KeyFobItems.IsOnline,KeyFobItems.TempReading,KeyFobItems.SensorSID);

					// A 200 or 201 gives code 2 and a 401 gives code 1; any other status or an
					// exception gives 99.
					if (responsecode == 200 || responsecode == 201)
						mMessage.sendEmptyMessage(2);

					else if (responsecode == 401) {
						mMessage.sendEmptyMessage(1);
					} else {
						mMessage.sendEmptyMessage(99);
					}

				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}

			}

		}.start();

	}

	// ////To enable selection single item in the list

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// clickflag allows one submission per visit; the list stays disabled until onResume resets
		// the flag. The position indexes mSharedFrndsList, which lines up with the key order.
		if (clickflag == false) {
			clickflag = true;
			FriendID = Integer
					.toString(mSharedFrndsList.get(position).FriendID);
			// The tick appears on the tapped row before the server answers.
			imgtick = (ImageView) v.findViewById(R.id.tick);
			imgtick.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.tick));
			imgtick.setVisibility(View.VISIBLE);
			sendCOntact();
			l.setEnabled(false);
			l.setClickable(false);
		}


	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Handled like the header back button; returning true consumes the key so the default
			// back handling does not run.
			MainController.isBackbuttonClick = true;
			((MainController) getParent())
					.closeMenuAndStartIntent(KeyFobItems.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void clearFlags() {

		// Resets the refresh counters and FactoryClass selection state and sets isSignout to true,
		// which suppresses the code 99 toast.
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

	}

	public List<FriendElementsEntity> loadFriendListFromPreference(){
		try {
			List<FriendElementsEntity> mSharedFrndListNew = null;
			// The cache row is keyed by the selected property and user name under "singleEntry",
			// with the value in column "choosefrienddetails"; a null or "null" value returns null.
			String value = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
					"singleEntry", "choosefrienddetails");
			if (value == null || value.equalsIgnoreCase("null"))
				return mSharedFrndListNew;
			else {
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				FriendElementsEntity[] list = gson.fromJson(
						value, FriendElementsEntity[].class);

				// Arrays.asList gives a fixed-size list backed by the parsed array, so the cached
				// list cannot be resized.
				mSharedFrndListNew = Arrays.asList(list);
			}

			return mSharedFrndListNew;
		} catch (Exception e) {

			// A parse or database error sends code 99 and returns null, as it does when nothing is
			// cached.
			mMessage.sendEmptyMessage(99);
		}
		return null;
	}

	private void saveDatatoSharedPreference() {
		try {
			// An empty or null fetch leaves the cache and mSharedFrndsList unchanged, so the rows
			// rebuilt for code 0 come from the earlier list.
			if(mFriendsList == null || mFriendsList.size() <= 0)
				return;
			Gson gson = new Gson();
			String frindJson = gson.toJson(mFriendsList);

			// Updates the row if one already exists for this property and user; otherwise inserts
			// a new entity holding the JSON.
			if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
					"singleEntry") > 0) {
				db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
						"singleEntry",
						"choosefrienddetails", frindJson);
			}
			else {
				CacheSingleSensorEntity entity = new CacheSingleSensorEntity();
				entity.propertyId = FactoryClass.getWhichPropertySelected();
				entity.user = FactoryClass.getUserName();
				entity.chooseFriendDetail = frindJson;
				db.insertSingleSensorDetails(entity);
			}
			mSharedFrndsList = loadFriendListFromPreference();
		} catch (Exception e) {
			// Errors are only logged through the factory; the caller still redraws from whatever
			// mSharedFrndsList holds.
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

}
