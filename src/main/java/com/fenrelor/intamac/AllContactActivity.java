/*
 * Shows the signed-in user's contacts for the selected property in a list, first from a local
 * database cache and then refreshed from the server. Network calls run on plain background threads
 * that only post integer codes to mMessage, whose callback does all UI work. Code 0 caches the
 * fetched list, redraws it and fetches available services. Code 3 derives the contact limit and
 * shows or hides the add control, codes 1 and 150 report failures, and code 2 signs the user out.
 * Picking a phone contact or tapping a row writes results into public static fields, then asks the
 * parent MainController to open the next screen.
 */
package com.fenrelor.intamac;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AvailableServiceEntityList;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.FriendElementsEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ManageContacts;
import com.jaldevia.model.ManageUserDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllContactActivity extends ListBaseActivity {

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
	 * identify the contacts permission request.
	 */
	private static final int PERMISSION_REQUEST_CONTACT = 99;

	public static int friendid;
	private DatabaseHandler db;
	/**
	 * Row index of the last tapped contact, set in onListItemClick together with selectedname and
	 * FactoryClass.FriendID.
	 */
	public static int ListPosition;
	
	
	private Context mContext;
	private DragNDropAdapter mAdapter;
	/**
	 * Latest list returned by the server, assigned on the background thread in getFriendList;
	 * cacheFriendDetails copies it into mSharedFriendList only when it is non-empty.
	 */
	private List<FriendElementsEntity> mFriendList;
	
	/**
	 * List the adapter actually draws; it comes from the cache in onResume or from mFriendList
	 * after a successful fetch, and is null when nothing is cached.
	 */
	private List<FriendElementsEntity> mSharedFriendList;
	/**
	 * dragging option is enable or not
	 */
	public static boolean isDragEnabled;

	/**
	 * Created in onCreate, so its callback runs on the UI thread; background threads use it to
	 * hand their outcome back for UI work.
	 */
	private Handler mMessage;
	private RelativeLayout rladd, rlgrey, mrvSpinnerLayout;

	public static String selectedname;
	private AvailableServiceEntityList availableServices;
	/**
	 * Highest ContactMaxNo seen during the current available-services pass; reset to 0 at the
	 * start of each fetch.
	 */
	private int maxContact = 0;

	private GoogleApiClient client;
	
	private String email;

	private String name, number;
	
	/**
	 * Set true in onActivityResult once a phone contact is picked, alongside the name, number and
	 * email fields below, which hold empty strings for missing values.
	 */
	public static boolean phonecontactflag=false;
	public static String phonecontactfname="",phonecontactlname="";
	public static String phonecontactnumber="";
	public static String phonecontactemail="";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_contact);
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();
		mContext=this;
		db=new DatabaseHandler(this);
		// Must run before the click listener below is attached, because it looks up rladd.
		initActivity();
		mMessage = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					// Server answered 401: turn off OAuth auto sign-in, drop the shared instance
					// and static state, and start LoginActivity in a cleared task so back cannot
					// return here.
					case 2:
						UIControls.showToast(
								getResources().getString(R.string.InvalidUsername),
								mContext);
						SharedPreferences OAuthsettings = getSharedPreferences(
								"intaPrefswOAuth", 0);
						OAuthsettings.edit().putBoolean("autosignOAuth", false)
								.apply();
						if (FactoryClass.getInstance() != null)
							FactoryClass.getInstance().setInstance(null);
						clearFlags();
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					// Request failed, threw, or returned 505: re-enable the add control and hide
					// the spinner.
					case 1:
						enableControls();
						mrvSpinnerLayout.setVisibility(View.INVISIBLE);
						UIControls.showToast(
								getResources().getString(
										R.string.ConnectivityFailed), mContext);
						break;
					// No network: the toast is suppressed while signing out, since clearFlags sets
					// isSignout.
					case 150:
						if (!FactoryClass.isSignout) {
							enableControls();
							mrvSpinnerLayout.setVisibility(View.INVISIBLE);
							UIControls.showToast(
									getResources().getString(
											R.string.internetconnection), mContext);
						}

						break;
					// Friend list fetched: cache it, redraw, then chain the available-services
					// request, whose result arrives as code 3.
					case 0:
						enableControls();
						cacheFriendDetails();
						LoadListView();
						getAvailableServices();

						break;
					case 3:
						// Keeps the largest ContactMaxNo across all services, skipping empty and
						// "null" strings; e.g. "3", "null", "5" move maxContact from 0 to 3 to 5,
						// writing to the database at each increase. If no value exceeds 0, nothing
						// is written and the previously cached limit stays in effect.
						if(availableServices.mAvailableServiceList.size() > 0) {
							for (int i = 0; i < availableServices.mAvailableServiceList.size(); i++) {
								if (availableServices.mAvailableServiceList.get(i).ContactMaxNo != null
										&& !availableServices.mAvailableServiceList.get(i).ContactMaxNo.equals("")
										&& availableServices.mAvailableServiceList.get(i).ContactMaxNo != null
										&& !availableServices.mAvailableServiceList.get(i).ContactMaxNo.equals("null")) {

									int mIterateContact = Integer.parseInt(availableServices.mAvailableServiceList.get(i).ContactMaxNo);
									if (maxContact < mIterateContact) {
										maxContact = mIterateContact;
										storeMaxContact(maxContact);
									}
								}
							}
						}
						// Recomputes add-control visibility against the limit just stored.
						setValues();
						mrvSpinnerLayout.setVisibility(View.INVISIBLE);
						break;
				}
				return false;
			}
		});

		// The add control opens the contact chooser only while dragging is off.
		rladd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDragEnabled) {
					layout();
				}

			}
		});
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Resets static selection and navigation state held by FactoryClass, MainController and other
	 * screens so the next login starts with no property selected. It also sets isSignout true,
	 * which the code 150 branch checks.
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
	 * Hides the add controls once the displayed list reaches the cached limit; e.g. 5 contacts
	 * with a limit of 5 hides them, while a limit of 6 shows them. When no limit is cached,
	 * loadMaxContact returns 0, so the controls stay hidden for any list size. A null list throws,
	 * and the exception is logged.
	 */
	private void setValues() {
		try {
			if (mSharedFriendList.size() >= loadMaxContact()) {
				rladd.setVisibility(View.GONE);
				rlgrey.setVisibility(View.GONE);
			} else {
				rladd.setVisibility(View.VISIBLE);
				rlgrey.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

	public void disablecontrols() {
		rladd.setClickable(false);
		rladd.setEnabled(false);
	}

	/**
	 * Called from codes 0, 1 and 150, so the add control becomes usable again once a request ends.
	 */
	public void enableControls() {
		rladd.setClickable(true);
		rladd.setEnabled(true);
	}

	/**
	 * Creates empty lists so the adapter and setValues have data before any load. Also wires the
	 * on-screen back control to the same navigation as the hardware back key in onKeyDown.
	 */
	private void initActivity() {
		mSharedFriendList = new ArrayList<FriendElementsEntity>();

		mFriendList = new ArrayList<FriendElementsEntity>();
		mrvSpinnerLayout = (RelativeLayout) this
				.findViewById(R.id.LayoutSpinner);
		RelativeLayout rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rladd = (RelativeLayout) findViewById(R.id.rladd);
		rlgrey = (RelativeLayout) findViewById(R.id.rladdcontact);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FactoryClass.videoPlay=false;
            	MainController.isBackbuttonClick=true;
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(
						HomeActivity.class.toString(), false);
			}
		});
	}
	
	/**
	 * Fetches the friend list off the UI thread, then reads ManageContacts.respnseCode, a static
	 * set by that call, to pick the message: 401 signs out, 505 or any exception reports failure,
	 * and anything else is success. Without network it posts 150 directly.
	 */
	private void getFriendList(){
		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread thread = new Thread() {
				public void run() {
					try {
						mFriendList = FactoryClass.getInstance()
								.getFriendsList();
						if (ManageContacts.respnseCode == 401)
							mMessage.sendEmptyMessage(2);
						else if (ManageContacts.respnseCode == 505)
							mMessage.sendEmptyMessage(1);
						else
							mMessage.sendEmptyMessage(0);
					} catch (Exception e) {
						mMessage.sendEmptyMessage(1);
					}
				}
			};
			thread.start();
		}else{
			mMessage.sendEmptyMessage(150);
		}
	}
	
	/**
	 * Fetches the selected property's services off the UI thread and maps
	 * ManageUserDetails.ErrorCode the same way as getFriendList, with success posting 3. A null
	 * result posts nothing, so the add controls keep their current visibility.
	 */
	public void getAvailableServices() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread thread = new Thread() {
				public void run() {
					try {
						// Reset here so the limit is recomputed from this response rather than
						// carried over from an earlier fetch.
						maxContact = 0;
						availableServices = FactoryClass
								.getInstance()
								.getAvailableServicesGSON(
										FactoryClass
												.getWhichPropertySelected());

						if (availableServices != null) {

							if (ManageUserDetails.ErrorCode == 401)
								mMessage.sendEmptyMessage(2);

							else if (ManageUserDetails.ErrorCode == 505)
								mMessage.sendEmptyMessage(1);

							else
								mMessage.sendEmptyMessage(3);
						}

					} catch (Exception e) {

						mMessage.sendEmptyMessage(1);
					}
				}
			};
			thread.start();
		}
		else
		{
			mMessage.sendEmptyMessage(150);
		}

	}

	/**
	 * Each time this screen is left, resets the shared detail fields of ExistingContactActivity
	 * and MyContactActivity, mostly to the none string.
	 */
	public void onPause() {
		super.onPause();
		ExistingContactActivity.userDetail = getResources().getString(
				R.string.none);
		ExistingContactActivity.Pname = getResources()
				.getString(R.string.none);
		ExistingContactActivity.keyfob = "Keyfob name";

		MyContactActivity.userDetail = getResources().getString(R.string.none);
		MyContactActivity.Pname = getResources().getString(R.string.none);
		MyContactActivity.keyfob = getResources().getString(R.string.none);

	}

	/**
	 * Builds the chooser as a full-size dialog anchored to the bottom, with a transparent window
	 * background and the shared animation; tapping outside or Cancel dismisses it.
	 */
	private void layout() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.contactchooser);

		LinearLayout layoutPhoneContact = (LinearLayout) dialog
				.findViewById(R.id.layoutPhoneContact);
		LinearLayout layoutNewContact = (LinearLayout) dialog
				.findViewById(R.id.layoutNewContact);
		LinearLayout layoutCancel = (LinearLayout) dialog
				.findViewById(R.id.layoutCancel);

		Window window = dialog.getWindow();
		if(window!=null) {
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.windowAnimations = R.style.enterexitanimation;
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams wmlp = window.getAttributes();
			wmlp.gravity = Gravity.BOTTOM;
			window.setAttributes(wmlp);
		}

		addTransparency(dialog);
		dialog.show();

		layoutCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.setCancelable(true);
				dialog.dismiss();

			}
		});

		// Goes through the permission check, which opens the picker either at once or after the
		// user grants access.
		layoutPhoneContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FactoryClass.videoPlay=true;
				askForContactPermission();
				dialog.dismiss();
			}
		});

		layoutNewContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FactoryClass.videoPlay=true;
				MyContactsProperty.newcontactflag = false;
				((MainController) getParent())
						.closeMenuAndStartIntent(
								MyContactActivity.class.toString(), false);
				dialog.dismiss();
			}
		});

	}

	/**
	 * On API 23 and later, READ_CONTACTS is granted at run time. If it is missing, this shows an
	 * explanation dialog whose dismissal fires the request, or requests directly; the answer
	 * arrives in onRequestPermissionsResult. Older versions grant it at install, so the picker
	 * opens straight away.
	 */
	public void askForContactPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
					!= PackageManager.PERMISSION_GRANTED) {

				if (shouldShowRequestPermissionRationale(
						Manifest.permission.READ_CONTACTS)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Contacts permission needed");
					builder.setPositiveButton(android.R.string.ok, null);
					builder.setMessage("Please confirm Contacts access");
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@TargetApi(Build.VERSION_CODES.M)
						@Override
						public void onDismiss(DialogInterface dialog) {
							requestPermissions(new String[]
									{Manifest.permission.READ_CONTACTS}
									, PERMISSION_REQUEST_CONTACT);
						}
					});
					builder.show();

					Toast.makeText(this,
							"App needs permission to access contacts",
							Toast.LENGTH_LONG).show();
				} else {
					requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
							PERMISSION_REQUEST_CONTACT);
				}

			} else {
				getPhoneContact();
			}
		}else{
			getPhoneContact();
		}
	}


	/**
	 * Opens the system contact picker; the chosen contact comes back in onActivityResult under
	 * request code 1.
	 */
	private void getPhoneContact() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 1);

	}


	/**
	 * Shows a cancelable alert with the given title and message, a Close button and the shared
	 * enter/exit animation.
	 */
	protected void loadAlertMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(getResources().getString(R.string.Close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		if(alert.getWindow()!=null)
		alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	void addTransparency(Dialog dialog) {
		if(dialog.getWindow()!=null)
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	/**
	 * Creates the adapter only once; later calls just notify it. This works because the adapter
	 * reads mSharedFriendList directly, so a replaced list is picked up on redraw.
	 */
	private void LoadListView() {
		if(getListView().getAdapter()==null)
		{
		mAdapter = new DragNDropAdapter(AllContactActivity.this);
		getListView().setAdapter(mAdapter);
			
		}
		else
		{
			mAdapter.notifyDataSetChanged();
		}

	}

	
	 /**
	  * Describes this page as a completed view action for the App Indexing API; onStart and onStop
	  * report this same action.
	  */
	 public Action getIndexApiAction() {
	        Thing object = new Thing.Builder()
	                .setName("AllContact Page") // TODO: Define a title for the content shown.
	                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
	                .build();
	        return new Action.Builder(Action.TYPE_VIEW)
	                .setObject(object)
	                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
	                .build();
	    }

	    /**
	     * Connects the indexing client and starts the view each time the screen becomes visible;
	     * onStop ends it and disconnects.
	     */
	    @Override
	    public void onStart() {
	        super.onStart();
	        client.connect();
	        AppIndex.AppIndexApi.start(client, getIndexApiAction());
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        AppIndex.AppIndexApi.end(client, getIndexApiAction());
	        client.disconnect();
	    }

	/**
	 * Back is consumed and routed to HomeActivity through the parent, matching the on-screen back
	 * control.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FactoryClass.videoPlay=false;
        	MainController.isBackbuttonClick=true;
			((MainController) getParent()).disableSelection(1);
			((MainController) getParent()).closeMenuAndStartIntent(
					HomeActivity.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Records the tapped contact's position, full name and FriendID in static fields, then asks
	 * the parent to open ExistingContactActivity. The position indexes mSharedFriendList, the same
	 * list the adapter draws.
	 */
	@Override
	protected void onListItemClick(ListView l, View view, int position, long id) {
		super.onListItemClick(l, view, position, id);
		view.setClickable(true);
		MainController.isBackbuttonClick=false;
			ListPosition = position;

			selectedname = mSharedFriendList.get(position).FirstName
					+ " "
					+ mSharedFriendList.get(position).LastName;
			FactoryClass.FriendID=mSharedFriendList.get(position).FriendID;
			Log.e("1. Friend Id: "+FactoryClass.FriendID,"Friend Allcontact Screen " +FactoryClass.FriendID);
			((MainController) getParent()).closeMenuAndStartIntent(
					ExistingContactActivity.class.toString(), false);
		

	}

	/**
	 * Shows cached contacts at once when any are stored and hides the spinner, then always starts
	 * a network refresh. The add controls stay hidden until setValues runs.
	 */
	@Override
	public void onResume() {
		super.onResume();
			try{
			rladd.setVisibility(View.GONE);
			rlgrey.setVisibility(View.GONE);
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
				mSharedFriendList=loadCachedFriendDetails();
				if(mSharedFriendList!=null) {
					mrvSpinnerLayout.setVisibility(View.GONE);
					LoadListView();
					setValues();
				}
				getFriendList();
			FactoryClass.videoPlay=false;
			}catch (Exception e)
			{
				FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			}
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}
	
	/**
	 * Adapter with no data of its own over the outer mSharedFriendList; getItem returns null, so
	 * callers index the list directly by position.
	 */
	private final class DragNDropAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		Context mcontext;

		DragNDropAdapter(Context context) {

			init(context);
		}

		private void init(Context context) {

			mInflater = LayoutInflater.from(context);
			this.mcontext = context;

		}

		/**
		 * A null list and an empty list both give 0 rows.
		 */
		public int getCount() {
			if (mSharedFriendList != null && mSharedFriendList.size() > 0)
				return mSharedFriendList.size();
			else
				return 0;

		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup pParent) {

				// Inflates a fresh row on every call rather than reusing convertView, hence the
				// ViewHolder lint suppression.
				View cv = mInflater.inflate(R.layout.rowcontact, null);
				
					
				ImageView iddot = (ImageView) cv.findViewById(R.id.iddot);

				// The row icon follows the drag mode.
				if (isDragEnabled) {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
						iddot.setBackgroundDrawable(mcontext.getResources()
								.getDrawable(R.drawable.rightdot));
					} else {
						iddot.setBackgroundDrawable(mcontext.getResources()
								.getDrawable(R.drawable.rightdot));
					}
				} else {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
						iddot.setBackgroundDrawable(mcontext.getResources()
								.getDrawable(R.drawable.light_arrow));
					} else {
						iddot.setBackgroundDrawable(mcontext.getResources()
								.getDrawable(R.drawable.light_arrow));
					}
				}

				TextView idtest = (TextView) cv.findViewById(R.id.idtest);
				// Row text is the first and last name joined by one space.
				idtest.setText(mSharedFriendList.get(position).FirstName
						+ " "
						+ mSharedFriendList.get(position).LastName);

			return cv;
		}
	}


	/**
	 * Handles the picker result: reads the contact's _ID, takes the first email row and the first
	 * phone row, and derives the name from the phone row's display name. A contact without a phone
	 * number therefore yields empty names. Results other than RESULT_OK are ignored.
	 */
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		String[] fname;

		switch (reqCode) {
			case (1):
				if (resultCode == Activity.RESULT_OK) {

					Uri contactData = data.getData();
					// managedQuery ties this cursor to the activity's lifecycle, so it is not
					// closed here, unlike cur and pCur below.
					Cursor c = managedQuery(contactData, null, null, null, null);
					c.moveToFirst();
					ContentResolver cr = getContentResolver();
					email = null;
					name = null;
					number = null;
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					Cursor cur = cr.query(Email.CONTENT_URI, null, Email.CONTACT_ID
							+ " = ?", new String[]{id}, null);

					if (cur != null)

					{
						if (cur.moveToNext()) {
							email = cur
									.getString(cur
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));

						}
						cur.close();
					}


					Cursor pCur = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[]{id}, null);

					if (pCur != null) {
						if (pCur.moveToFirst()) {
							name = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
							number = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						}

						pCur.close();

					}
					
					
					phonecontactflag=true;


						if (name == null) {
							phonecontactfname = "";
							phonecontactlname = "";
						} else {
							// Splits on single spaces: the first token is the first name, the last
							// token is the last name, and middle tokens are dropped. E.g. "Ann
							// Marie Lee" gives "Ann" and "Lee"; "Cher" gives "Cher" and an empty
							// last name.
							fname = name.split(" ");
							phonecontactfname = fname[0];
							if (fname.length == 1) {
								phonecontactlname = "";
							} else {
								phonecontactlname = fname[fname.length - 1];
							}
						}
						// A null number or email becomes an empty string, so these static fields
						// never hold null.
						if (number == null) {
							phonecontactnumber = "";
						} else {
							phonecontactnumber = number;
						}
						if (email == null) {
							phonecontactemail = "";
						} else {
							phonecontactemail = email;
						}
						((MainController) getParent())
								.closeMenuAndStartIntent(MyContactActivity.class.toString(),
										false);


				}
				break;

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CONTACT: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// A grant opens the picker right away; any other outcome only shows a toast,
					// so the user must choose the phone contact option again.
					getPhoneContact();
				} else {
					Toast.makeText(this, "Please grant permission to access the contacts", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * Parses the cached friend JSON stored for the selected property and user, using an M/d/yy
	 * hh:mm a date format. Returns null when nothing or the string "null" is stored; a read or
	 * parse error also returns null and posts code 1. A non-null result is a fixed-size list from
	 * Arrays.asList.
	 */
	public List<FriendElementsEntity> loadCachedFriendDetails() {

		String friendDetails;
		List<FriendElementsEntity> stored = null;
		try {
			friendDetails = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "contacts", "friendlist");
			if (friendDetails != null&&!friendDetails.equalsIgnoreCase("null")) {
				GsonBuilder builder = new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				stored = Arrays.asList(builder.create().fromJson(friendDetails, FriendElementsEntity[].class));
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(1);
		}
		return stored;
	}

	/**
	 * Serialises the fetched list into the contacts row for the current property and user,
	 * updating that row if it exists or inserting one. It then makes the fetched list the
	 * displayed one. An empty fetch changes neither the cache nor the screen, and failures post
	 * code 1.
	 */
	private void cacheFriendDetails(){
		try {
			if(mFriendList.size()>0&&mFriendList!=null){
				Gson gson=new Gson();
				String cachedFriend=gson.toJson(mFriendList);


				if(db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts") > 0)
					db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts","friendlist",cachedFriend);
				else{
					CacheTableEntity cache =new CacheTableEntity();
					cache.user=FactoryClass.getUserName();
					cache.propertyId=FactoryClass.getWhichPropertySelected();
					cache.friendsDetails=cachedFriend;
					db.insertContacts(cache);

				}

				mSharedFriendList=mFriendList;
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(1);
		}
	}

	/**
	 * Returns the cached contact limit, or 0 when nothing, "null" or an unparsable value is
	 * stored; errors also post code 1.
	 */
	private int loadMaxContact() {
		int maxValue = 0;

		String max_value;
		try {
			max_value = db.getColumnValues(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts", "maxContact");
			if (max_value != null&&!max_value.equalsIgnoreCase("null")) {
				maxValue = Integer.valueOf(max_value);
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(1);
		}

		return maxValue;
	}

	/**
	 * Writes the limit into the same contacts row that holds the friend list. If no row exists
	 * yet, it inserts one with only maxContacts set.
	 */
	private void storeMaxContact(int mMaxCount){
		try {
			if(db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts") > 0)
				db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"contacts","maxContact",String.valueOf(mMaxCount));
			else{
				CacheTableEntity cache =new CacheTableEntity();
				cache.user=FactoryClass.getUserName();
				cache.propertyId=FactoryClass.getWhichPropertySelected();
				cache.maxContacts=String.valueOf(mMaxCount);
				db.insertContacts(cache);
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(1);
		}
	}
}
