/*
 * Shows one smoke detector picked from a shared zone list, lets the user rename it in place, and
 * offers a delete confirmation sheet, inside a MainController parent that handles screen
 * switching. The static index MySettingsZigbeeSmokeDetector.ListPosition selects the zone in
 * GetSmokeDetector.Zones; the static SmokeDetectorName and smokeDetectorlist carry the name back
 * to the list screen. Network work runs on plain threads that call FactoryClass methods and post
 * integer codes to mMessage, whose callback runs on the main thread and updates views, reloads the
 * sensor, returns to the list, or signs out. Views are bound in onResume rather than onCreate, so
 * handler branches and background methods rely on onResume having run first.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSmokeDetector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expects to be hosted inside a MainController, since several paths cast getParent() to it for
 * navigation and network checks.
 */
public class MySettingsZigbeeSmokeDetectorName extends Activity 
{
	//Global Declaration 
	DatabaseHandler db;
	/**
	 * Spinner overlay shown while a request runs; each handler branch hides it again.
	 */
	RelativeLayout mrvSpinnerLayout;
	RelativeLayout rlBackToHome, rltemp; 
	Context mContext;
	TextView txtRename,temperature, txtDetectorName, txtInstallDate, tvHomeviewHeader,txtInstall, txtDelete,txtBatteryOk;
	EditText EdtSmokeDetectorName;
	/**
	 * Loaded from the homeflags table in onResume; while true, rename and delete only show a
	 * toast. It stays false when no homeflags row exists.
	 */
	private boolean isPanelOfflineCached;
	ImageView imgBattery;
	FactoryClass mFactory;
	 /**
	  * Created on the main thread in onCreate, so its callback runs there even though worker
	  * threads send the codes.
	  */
	 Handler mMessage;
	 /**
	  * Copied from the selected zone in loadSensors and later passed as-is to PutSensor and
	  * DeleteSensors.
	  */
	 String AccountID,FriendID,PropertyZoneDescription,SensorSID,date;
	 /**
	  * Written by worker threads from the API result before they pick a message code.
	  */
	 int PropertyZoneNo,responsecode;
	 boolean IsOnline;
	 /**
	  * String fields filled from the sensor state in getZones; the literal text "null" counts as
	  * no reading.
	  */
	 String tempreading,lowBattery;
	 InputMethodManager imm;	//Input Method manager	 
	 /**
	  * Name captured when editing starts.
	  */
	 String newSensorName;
	 ZonesEntity mZonesState;
	 //Declaration Ends

		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			// Must come before setContentView, because a window feature cannot be requested once
			// content has been added.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mydevices_smokedetectorname);

			mContext =this;

			// Local database read in onResume for the cached panel-offline flag.
			db = new DatabaseHandler(this);
				// Create Handler class to handle the results of the background calls
			mMessage = new Handler(new Handler.Callback() {
					public boolean handleMessage(Message msg) 
					{

						//Handle the message ID
						if (msg.what == 0) //update SensorName
						{
							// Code 0 follows a 200 or 201 from PutSensor; the trimmed edit text
							// becomes the shared name so the list screen and the next onResume
							// show it.
							mrvSpinnerLayout.setVisibility(View.GONE);
							//Success, go ahead and show the new name
							MySettingsZigbeeSmokeDetector.SmokeDetectorName=EdtSmokeDetectorName.getText().toString().trim();
							txtDetectorName.setText(EdtSmokeDetectorName.getText().toString().trim());
							tvHomeviewHeader.setText(EdtSmokeDetectorName.getText().toString().trim());
							// Result codes 0, 2, 3 and 99 set flag back to true; a local rename or
							// a delete confirmation sets it false.
							flag=true;
							
						}
						else if (msg.what == 1) // Handle expired Access token
						{
							
							// Code 1 means a 401 from one of the calls, so the session is ended
							// and the user is sent to login.
							UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
							
							// Turns off automatic OAuth sign-in so the login screen does not try
							// the rejected credentials again.
							SharedPreferences.Editor edit2=getSharedPreferences("intaPrefswOAuth",Context.MODE_PRIVATE).edit();
							edit2.putBoolean("autosignOAuth", false);
							edit2.apply();

							//Refresh the factory class to prevent saving the same OAuth token.
							if(FactoryClass.getInstance() != null)
							{
								FactoryClass.getInstance().setInstance(null);
							}
							
							//Clear Flags 
							clearFlags();

							//Invalid Login, go back to login page.					
							Intent login = new Intent();
							login.setClass(mContext, LoginActivity.class);
							// CLEAR_TASK clears the task before LoginActivity starts, so
							// Back cannot return to this signed-out screen.
							login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(login);
							finish(); 

						
						}
						else if (msg.what == 2) //update DeleteSensor
						{
							//Success, go back to the smoke detector list
							flag=true;
							// Code 2 follows a successful delete; the parent switches back to the
							// smoke detector list.
							mrvSpinnerLayout.setVisibility(View.GONE);
							((MainController)getParent()).closeMenuAndStartIntent(MySettingsZigbeeSmokeDetector.class.toString(), false);
						
							
						}
						
						else if (msg.what == 3) //update SensorState
						{	flag=true;
							// Code 3 follows getZones, which has already stored tempreading and
							// lowBattery for loadSensors to draw.
							mrvSpinnerLayout.setVisibility(View.GONE);
							loadSensors();
						}
						
						
						else if (msg.what == 99) //Connectivity Failed
						{
							// Code 99 is a failed or errored call; after sign-out (clearFlags sets
							// isSignout) no toast is shown and the spinner is left as is.
							if(!FactoryClass.isSignout){
							
							mrvSpinnerLayout.setVisibility(View.GONE);
							
								flag=true;
								UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
							

						}
							
						
						}
						else if (msg.what == 150) {
							if (!FactoryClass.isSignout) {
								// Code 150 means no network before any thread started; INVISIBLE
								// hides the spinner but keeps its layout space.
								mrvSpinnerLayout.setVisibility(View.INVISIBLE);
								UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
						}

				}
						// Returning false lets the Handler go on to its own handleMessage, which
						// does nothing here.
						return false;
					}
				});
		
	}

		/**
		 * Runs on every onResume, so views are looked up and listeners attached again each time
		 * the screen returns.
		 */
		private void initActivity() {
			mrvSpinnerLayout=(RelativeLayout)findViewById(R.id.LayoutSpinner);
			
			txtRename=(TextView)findViewById(R.id.txtRename);
			txtDetectorName = (TextView)findViewById(R.id.txtCameraName);
			txtInstallDate = (TextView)findViewById(R.id.txtInstall);			
			tvHomeviewHeader = (TextView)findViewById(R.id.tvHomeviewHeader);
			txtInstall=(TextView)findViewById(R.id.txtInstallDate);
			txtDelete=(TextView)findViewById(R.id.txtDelete);
			temperature=(TextView)findViewById(R.id.txtTemplist);
			txtBatteryOk=(TextView)findViewById(R.id.txtBatteryOk);
			imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//Input Method Manager
			EdtSmokeDetectorName=(EditText)findViewById(R.id.EdttxtCameraName);
			imgBattery=(ImageView)findViewById(R.id.imgBattery);
			rltemp=(RelativeLayout)findViewById(R.id.rlContentTemp);
			
			// Battery defaults to OK until loadSensors applies the sensor's LowBattery value.
			FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batteryok_icon);
			txtBatteryOk.setText(getResources().getString(R.string.ok));
			// Fixed install date shown until loadSensors writes the zone's own date into the same
			// view.
			txtInstallDate.setText("1 "+getResources().getString(R.string.November)+" 2015");
			
			// The label text is the edit state: "rename" enters edit mode, "done" validates and
			// commits the new name.
			txtRename.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (isPanelOfflineCached) {
						Toast.makeText(
								mContext,
								getResources().getString(
										R.string.PanelIsOfflinerename),
								Toast.LENGTH_SHORT).show();
					} else {
						if (txtRename.getText().equals(getResources().getString(R.string.rename))) {
							txtRename.setText(getResources().getText(R.string.done));
							newSensorName = txtDetectorName.getText().toString().trim();
							EdtSmokeDetectorName.setText(newSensorName);
							txtDetectorName.setVisibility(View.GONE);
							EdtSmokeDetectorName.setVisibility(View.VISIBLE);
							// Forces the keyboard open and greys out install and delete while
							// editing, so they look disabled during the rename.
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
							txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
							txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
						}
						else if (txtRename.getText().equals(getResources().getString(R.string.done))) {
							// A name that is empty after trimming is rejected and edit mode stays
							// on.
							if (EdtSmokeDetectorName.getText().toString().trim().equals("")) {
								Toast.makeText(	getApplicationContext(),
										getResources().getString(R.string.entersmokedetectorname),
										Toast.LENGTH_SHORT).show();
							}
							else {
								// Allows only letters, digits, hyphen and space, e.g. "Kitchen-1
								// A" passes but "Hall_2" fails on the underscore. It tests the
								// untrimmed text, so surrounding spaces pass and are kept in the
								// name set below.
								Pattern pattern1 = Pattern.compile("^[0-9a-zA-Z- ]+$");
								Matcher matcher1 = pattern1.matcher(EdtSmokeDetectorName.getText().toString());
								boolean found1 = matcher1.find();

								if (!(found1)) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.namesconsistofalphanum),Toast.LENGTH_SHORT).show();
								} else {
									txtRename.setText(getResources().getString(R.string.rename));
									txtDetectorName.setText(EdtSmokeDetectorName.getText().toString());
									tvHomeviewHeader.setText(txtDetectorName.getText().toString());
									// Replaces the entry at ListPosition in the shared list, so
									// the list screen shows the new name.
									MySettingsZigbeeSmokeDetector.smokeDetectorlist.set(MySettingsZigbeeSmokeDetector.ListPosition, txtDetectorName.getText().toString());											
									txtDetectorName.setVisibility(View.VISIBLE);
									EdtSmokeDetectorName.setVisibility(View.GONE);
									imm.hideSoftInputFromWindow(EdtSmokeDetectorName.getWindowToken(), 0);
									// Restores the normal red colours on install and delete once
									// editing ends.
									txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
									txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
									flag = false;
								}
							}
						}
					}

				}
			});
			
			
		
			// Back row hides the keyboard, marks a back navigation for MainController, and asks it
			// to open the list; any exception is logged instead of thrown.
			rlBackToHome = (RelativeLayout)findViewById(R.id.rlbackToHome);
			rlBackToHome.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					InputMethodManager mngr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					
					try {
						mngr.hideSoftInputFromWindow(v.getWindowToken(), 0);
						MainController.isBackbuttonClick = true;
						((MainController)getParent()).closeMenuAndStartIntent(MySettingsZigbeeSmokeDetector.class.toString(), false);
							} 
					catch (Exception e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
							}
				}
			});
			
			// Delete is blocked while the panel is cached as offline; otherwise the confirmation
			// sheet opens.
			txtDelete.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					if (isPanelOfflineCached) {
						Toast.makeText(mContext, getResources().getString(R.string.PanelIsOffline),	Toast.LENGTH_SHORT).show();						
					}
					else {
						loadAlert();	
					}	
				}		
				});


		}

		/*Function to Load the selected detector and its properties*/
		private void loadSensors() 
		{
			// Fields are cleared first, so if any step throws (bad index, unparsable reading, null
			// lowBattery) the views stay blank and code 99 is sent.
			try {
				txtDetectorName.setText("");
				EdtSmokeDetectorName.setText("");
				tvHomeviewHeader.setText("");
				txtInstallDate.setText("");
				AccountID = GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).AccountID;
				FriendID = GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).FriendID;
				PropertyZoneDescription = GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).PropertyZoneDescription;
				SensorSID = GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).SensorSID;
				PropertyZoneNo=GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).PropertyZoneNo;
				date = FactoryClass.getdatemonthFromTSSpace(GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).InstallDate).toString();
				IsOnline = GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).IsOnline;
				if (tempreading != null && !tempreading.equals("null")) { 
				// Celsius to Fahrenheit: a reading of "21.5" gives 21.5*9/5+32, about 70.7, shown
				// as both units.
				float f = (Float.parseFloat(tempreading)*9/5) + 32;
	            temperature.setText(tempreading+"\u2103 /"+f+"\u2109" );
	            rltemp.setVisibility(View.VISIBLE);
				}
				else{
					rltemp.setVisibility(View.GONE);
					// A missing reading hides the temperature row and stores "0", which
					// updatesmokedetectorname would send to PutSensor.
					tempreading = "0";
					}
			
				
				txtDetectorName.setText(PropertyZoneDescription);
				EdtSmokeDetectorName.setText(PropertyZoneDescription);
				tvHomeviewHeader.setText(PropertyZoneDescription);
				txtInstallDate.setText(date);
				// Only the exact string "false" counts as a good battery; any other value shows
				// the low icon and text.
				if(lowBattery.equals("false")){
					FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batteryok_icon);
					txtBatteryOk.setText(getResources().getString(R.string.ok));
					}
				else{
					FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batterylowimage);
					txtBatteryOk.setText(getResources().getString(R.string.low));
					}

			} catch (Exception e) 
			{
				mMessage.sendEmptyMessage(99);
			}
		}

		
		/**
		 * Set true by result codes and false by a local rename commit or delete confirmation.
		 */
		boolean flag=true;
		/*Function to open the Alert*/
		protected void loadAlert()
		{


			// Delete confirmation built as a full-size dialog from its own layout.
			final Dialog dialog = new Dialog(this,R.style.Theme_Dialog);
			dialog.setContentView(R.layout.delete_mydevices_camera);

			final LinearLayout cancel=(LinearLayout)dialog.findViewById(R.id.layoutFromAlbum);
			final TextView text = (TextView) dialog.findViewById(R.id.TextView02);
			final LinearLayout delete=(LinearLayout)dialog.findViewById(R.id.layoutFromCamera);
			final LinearLayout ll =(LinearLayout) dialog.findViewById(R.id.layoutCancel);
			final LinearLayout ll1=(LinearLayout)dialog.findViewById(R.id.layoutPhotoSelect);
			// set animation
			dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
			// MATCH_PARENT size with a transparent background (ColorDrawable(0)) and bottom
			// gravity places the layout at the bottom edge of the screen.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			// Tapping outside, or Back once setCancelable(true) is applied after show, closes the
			// sheet.
			dialog.setCanceledOnTouchOutside(true);		   
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.BOTTOM;
			window.setAttributes(wlp);
			dialog.show();

			dialog.setCancelable(true);

			// The cancel row just closes the sheet.
			ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The delete row sets flag to false and closes the sheet.
			delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
	
					flag=false;
					
					dialog.dismiss();
					
				}
			});

		

		}

		/* Function to Load alert Message */
		protected void loadAlertMessage(String title,String message)
		{
			// Plain alert with a title, message and one Close button that dismisses it.
			AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
			ad.setCancelable(true);
			ad.setTitle(title);
			ad.setMessage(message);
			ad.setInverseBackgroundForced(true);
			ad.setPositiveButton(getResources().getString(R.string.Close),new DialogInterface.OnClickListener()
			{	
				public void onClick(DialogInterface dialog,int which) 
				{			
					dialog.dismiss();
				}
			});
			AlertDialog alert = ad.create();
			alert.getWindow().getAttributes().windowAnimations=R.style.enterexitanimation;
			alert.setCanceledOnTouchOutside(true);
			alert.show();	
		}






		@Override
		public boolean onKeyDown(int keyCode,KeyEvent event) 
		{
			// Back key goes to the list through the parent like the back row, and returning true
			// consumes the event.
			if(keyCode == KeyEvent.KEYCODE_BACK) // Keycode for intent to Main Screen
			{
				MainController.isBackbuttonClick = true;
				((MainController)getParent()).closeMenuAndStartIntent(MySettingsZigbeeSmokeDetector.class.toString(), false);
				
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}

		public void onResume()
		{
			super.onResume();
			// Views are bound here, so every resume also drops any unfinished rename and shows the
			// shared name in read mode.
			initActivity();
			txtRename.setText(getResources().getString(R.string.rename));
			tvHomeviewHeader.setText(MySettingsZigbeeSmokeDetector.SmokeDetectorName);
			txtDetectorName.setText(MySettingsZigbeeSmokeDetector.SmokeDetectorName);
			txtDetectorName.setVisibility(View.VISIBLE);
			EdtSmokeDetectorName.setVisibility(View.GONE);
			txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
			txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
			
			// The cached offline flag is read only when this property and user have a homeflags
			// row; otherwise the previous value is kept.
			if (db.getRowCount(FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "homeflags") > 0)
			{
				//Get the flag from homeflags table
				isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(
						FactoryClass.getWhichPropertySelected(), FactoryClass
								.getUserName()).isPanelOffline);
			}
			
			
		}

		/**
		 * Shows the spinner, then either posts 150 when the parent reports no network or fetches
		 * the selected zone's state on a worker thread.
		 */
		public void getZones()
		{
			//Call the API using a separate thread
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			if(((MainController)getParent()).isNetworkAvailable())			
				{
				Thread thread = new Thread()
				{
					public void run() 
					{
						try
						{
							mFactory = FactoryClass.getInstance(); //Get the instance of Factory
							//get the Sensors status
							mZonesState = mFactory.getSensorStateDetails(GetSmokeDetector.Zones.get(MySettingsZigbeeSmokeDetector.ListPosition).PropertyZoneNo,FactoryClass.PanelDeviceSeqId);	
							if (mZonesState != null) 
							{
								// The 401 and success checks read the static
								// GetSmokeDetector.ErrorCode, not a value returned by
								// getSensorStateDetails.
								if (GetSmokeDetector.ErrorCode == 401) //Expired
								{
									mMessage.sendEmptyMessage(1);//Invalid Login
								}
								else if (GetSmokeDetector.ErrorCode == 0) // Success
								{					
									// Stored before code 3 is sent, so loadSensors on the main
									// thread draws the fresh values.
									tempreading = mZonesState.TemperatureReading;
									lowBattery=mZonesState.LowBattery;
									mMessage.sendEmptyMessage(3); // update in the UI
								} else 
								{
									// Failed code
									mMessage.sendEmptyMessage(99);
								}
							}
							else // Failed
							{
								mMessage.sendEmptyMessage(99);
							}
						}catch (Exception e) 
						{
							mMessage.sendEmptyMessage(99); // Error condition		          
						}
					}
				};
				thread.start();
			}
			else
				mMessage.sendEmptyMessage(150);
		}
		
		/**
		 * Sends the trimmed edit text plus the fields from loadSensors through PutSensor; 200 or
		 * 201 gives code 0, 401 gives code 1, anything else or an exception gives 99, and no
		 * network gives 150.
		 */
		protected void updatesmokedetectorname()
		{
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			if(((MainController)getParent()).isNetworkAvailable())			
				{
				//Call the API using a separate thread
				Thread thread = new Thread()
				{
					public void run() 
					{
						try
						{
							mFactory = FactoryClass.getInstance(); //Get the instance of factory class.
							// The two IDs are normalised in opposite directions: a null SensorSID
							// becomes the string "null", while a FriendID of "null" becomes a real
							// null.
							if(SensorSID==null)
								SensorSID="null";
							if(FriendID==null || FriendID.equals("null"))
								FriendID=null;
								responsecode = mFactory.PutSensor(FactoryClass.PanelDeviceSeqId,AccountID,FriendID,PropertyZoneNo,EdtSmokeDetectorName.getText().toString().trim(),IsOnline,tempreading,SensorSID);
	
								//Check thread
								if (responsecode == 200||responsecode == 201) 
								{					
									mMessage.sendEmptyMessage(0); // Handles Success case
								} 
								
								else if (responsecode == 401) //401 - Unauthorized
								{
									//Failed code
									mMessage.sendEmptyMessage(1);//Response Code 401
								}
								else 
								{
									mMessage.sendEmptyMessage(99);
								}						
						}catch (Exception e) 
						{
							mMessage.sendEmptyMessage(99); // Error condition		          
						}
					}
				};
				thread.start();
				}
			else
				mMessage.sendEmptyMessage(150);
		}
		
		/**
		 * Deletes the zone by PropertyZoneNo on a worker thread; 200 or 201 gives code 2, 401
		 * gives code 1, anything else gives 99, and no network gives 150.
		 */
		protected void deleteSmokeDetector()
		{
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			if(((MainController)getParent()).isNetworkAvailable())						
			{		
				//Call the API using a separate thread
				Thread thread = new Thread()
				{
					public void run() 
					{
						try
						{
							mFactory = FactoryClass.getInstance(); //Get the instance of factory class.

							responsecode = mFactory.DeleteSensors(true, PropertyZoneNo, FactoryClass.PanelDeviceSeqId);
							//Check thread
							if (responsecode == 200||responsecode == 201) 
							{					
								mMessage.sendEmptyMessage(2); // Handles Success case
							} 
						
							
							else if (responsecode == 401) //401 - Unauthorized
							{
								//Failed code
								mMessage.sendEmptyMessage(1);//Response Code 401
							}
							else 
							{
								mMessage.sendEmptyMessage(99);
							}						
					}catch (Exception e) 
					{
						mMessage.sendEmptyMessage(99); // Error condition		          
					}
				}
			};
			thread.start();
			}
		else{
			mMessage.sendEmptyMessage(150);
			}
		}

		/* Clearing the Added Flags */
		protected void clearFlags() 
		{
			// Resets static session state shared with other screens on a 401, setting their
			// refresh counters to these fixed values.
			MainController.mrefreshCount=155;
			HomeActivity.mrefreshCount=105;
			MyDevicesSmartPlugs.mrefreshCount=105;
			MyDevicesLocksActivity.mrefreshCount=105;
			MyDevicesSiren.mrefreshCount=105;
			// Clearing all Flag settings//
			FactoryClass.setWhichPropertySelected("");
			FactoryClass.propertyName= "";
			FactoryClass.cameraName= "";
			FactoryClass.WhichSubscriptionID=0;
			FactoryClass.WhichDeviceSeq=null;
			FactoryClass.isPanelOffline=false;
			FactoryClass.isHubavailable=false;
			// isSignout makes the handler skip its failure toasts for codes 99 and 150 from here
			// on.
			FactoryClass.isSignout=true;
			MySettingsMainActivity.mrefreshCount=206;
			MainController.isAppOnline = false;			
			MainController.isThroughLogin=false;		
			MainController.isThrghpushntfnplayer=false;		
			MainController.isThrghpushntfnservice=false;		
			
			

		}
}
