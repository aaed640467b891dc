/*
 * Shows one key fob's details inside a MainController parent and lets the user rename it, delete
 * it, or pick the contact assigned to it. On each resume it rebuilds the views and paints whatever
 * copy of the key fob and its contact is cached in the local database. It then fetches fresh data
 * on a worker thread. Each network call runs on its own thread and reports back through the
 * mMessage handler with a numeric code, and the handler updates the cache, the views and the
 * spinner on the main thread. The flag field blocks back navigation while a rename or delete is in
 * flight, and many values live in public static fields that other screens can read.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheSingleSensorEntity;
import com.jaldevia.entities.FriendElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ManageContacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handler codes used by the worker threads: 0 key fob details fetched, 1 status 401, 2 delete
 * succeeded, 3 contact fetched, 4 rename succeeded, 99 request failed, 150 no network.
 */
public class KeyFobItems extends Activity { 
	ImageView imgBattery;
	TextView txtBatterystatus;
	String lowBattery;
	public static String TempReading;
	TextView temperature;
	RelativeLayout rltemp,rlContent5;
	TextView txtrename,txtassigned,tvHomeviewHeader;
	TextView txtCameraName,txtBattery;
	EditText Edttxtkeyfob;
	public static String keyfobnew="";
	String fname,lname,date;
	public static String contactassigned;
	InputMethodManager imm;
	int responsecode;
	public static int PropertyZoneNo;
	int t=0;
	/**
	 * True when the user may leave the screen. Rename and delete set it false, and the handler
	 * sets it back to true on success or failure, so back presses are ignored while a request
	 * runs.
	 */
	boolean flag=true;
	Handler mMessage;
	public static String SensorSID;public static String AccountID;
	public static String Type;public static String FriendID;
	public static String PropertyZoneDescription;
	/**
	 * Reset to false on each resume and set to true after a successful rename or delete.
	 */
	public static boolean isUpdate=false;
	public static Boolean IsOnline;
	TextView txtInstall;
	TextView txtInstallDate;
	TextView txtDelete;
	DatabaseHandler db;
	Context mContext;
	RelativeLayout mrvSpinnerLayout;
	RelativeLayout rlBackToDevices;
	/**
	 * Read from the cached home flags in onResume. When true, rename and delete only show a toast.
	 */
	private boolean isPanelOfflineCached;
	List<ZonesEntity> mKeyfobList;
	List<FriendElementsEntity> mSharedFriendList;
	List<ZonesEntity> mSharedKeyFobList;
	/**
	 * Index into mSharedKeyFobList of the key fob shown. It is set in onResume and may equal the
	 * list size when the key fob is not cached yet.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Zone number taken from KeyFob.mPropertyZoneNo, used to find the cache entry and to request
	 * fresh details.
	 */
	int mKeyFobPropertyZoneNo;
	ZonesEntity mIndividualMotionSensorDetail=null;
	FriendElementsEntity mFriendElementsEntity=null;
	FactoryClass mFactory;
	int id;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keyfob3);
		db = new DatabaseHandler(this);	
		mContext= this;
		// Handles the results posted by the worker threads
		mMessage = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					// The fetched details are merged into the cache first and the screen is then
					// painted from the reloaded list, so it shows what was stored.
					saveIndividualKeyfobDatatoSharedPreference();
					showkeyfobdetails();
					// A contact is fetched only when the key fob carries a real friend id, and the
					// spinner stays up until code 3 or 99 arrives. Otherwise the spinner is hidden
					// now.
					if(FriendID!=null && !FriendID.equals("null"))
					{
						FactoryClass.FriendID=Integer.parseInt(FriendID);
						getcontact(FactoryClass.FriendID);
					}
					else
					{
						mrvSpinnerLayout.setVisibility(View.GONE);
					}
					flag = true;
				} 
				else if (msg.what == 1) {
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					// On a 401, auto sign-in is turned off, the shared FactoryClass instance is
					// dropped and static state is cleared before a fresh login task opens and this
					// screen closes.
					SharedPreferences appPrefs = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					SharedPreferences.Editor edt = appPrefs.edit();
					edt.putBoolean("autosignOAuth",false); 
					edt.commit();
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					
					// clearFlags also sets FactoryClass.isSignout, which makes codes 99 and 150
					// skip their toasts from then on.
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();

				} 
				else if (msg.what==2) 
				{
					flag = true;
					// After a delete the screen returns straight to the KeyFob list, and isUpdate
					// records that something changed.
					isUpdate=true;
					mrvSpinnerLayout.setVisibility(View.GONE);		
					MainController.isBackbuttonClick = true;
					((MainController) getParent()).closeMenuAndStartIntent(KeyFob.class.toString(), false);
				}
				else if (msg.what == 3) 
				{
					flag = true;
					mrvSpinnerLayout.setVisibility(View.GONE);
					// The fetched contact is stored first, then the assigned name is filled from
					// the reloaded list.
					saveFriendDetailstoSharedPreference();
					showFriendDetails();

				}
				else if( msg.what==4)
				{
					// The new name is already on screen, so only the spinner and the flags change.
					flag = true;
					isUpdate=true;
					mrvSpinnerLayout.setVisibility(View.GONE);		
					
				}
				else if(msg.what==99)
				{
					// Failure toasts are skipped once sign-out has started, so a reply arriving
					// after logout shows nothing.
					if(!FactoryClass.isSignout)
					{
					mrvSpinnerLayout.setVisibility(View.GONE);
					flag = true;
					UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),mContext);
					}
				}
				else if(msg.what == 150)
				{
					if(!FactoryClass.isSignout)
					{
						mrvSpinnerLayout.setVisibility(View.GONE);
						flag = true;
						UIControls.showToast(getResources().getString(R.string.internetconnection),getApplicationContext());
					}
				}
				return false;
			}

			
		});
	}

	/**
	 * Finds the cached contact whose id, compared as text, equals FriendID and shows its full
	 * name. Only the first match is used. With no match the field keeps its text, which onResume
	 * blanks. Errors are reported through FactoryClass rather than thrown.
	 */
	private void showFriendDetails() {
		try
		{
			if (mSharedFriendList != null) {
				if(mSharedFriendList.size()>0)
				{
					for (FriendElementsEntity friend : mSharedFriendList) {
						if (String.valueOf(friend.FriendID).equals(FriendID)) {
							fname = friend.FirstName;
							lname = friend.LastName;
							txtassigned.setText(fname + " " + lname);
							break;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

	/**
	 * Binds every view and sets all click listeners. It runs from onResume, so it repeats on each
	 * resume and replaces the three lists with empty ones before the cache is read again.
	 */
	private void initActivity() {
		 mKeyfobList=new ArrayList<ZonesEntity>();
		 mSharedKeyFobList = new ArrayList<ZonesEntity>();
		 mSharedFriendList = new ArrayList<FriendElementsEntity>();
		 rlBackToDevices  = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		rltemp = (RelativeLayout) findViewById(R.id.rlContenttemp);
		rlContent5 = (RelativeLayout) findViewById(R.id.rlContent5);
		imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		txtrename=(TextView) findViewById(R.id.txtrename);
		txtassigned=(TextView) findViewById(R.id.txtassigned);
		tvHomeviewHeader=(TextView) findViewById(R.id.tvHomeviewHeader);
		txtCameraName=(TextView) findViewById(R.id.txtCameraName);
		txtBatterystatus=(TextView)findViewById(R.id.txtPercent);
		txtBattery=(TextView)findViewById(R.id.txtBattery);
		Edttxtkeyfob=(EditText) findViewById(R.id.Edttxtkeyfob);
		txtInstallDate=(TextView)findViewById(R.id.txtInstallDate);
		txtInstall=(TextView)findViewById(R.id.txtInstall);
		txtDelete=(TextView) findViewById(R.id.txtDelete);
		tvHomeviewHeader.refreshDrawableState();
		// The header starts with the name held in KeyFob.keyfobname and is replaced later by the
		// cached or fetched description.
		tvHomeviewHeader.setText(KeyFob.keyfobname.toString());
		txtCameraName.setText(KeyFob.keyfobname.toString());
		imgBattery=(ImageView) findViewById(R.id.imgBattery);
		temperature=(TextView)findViewById(R.id.txtTemplist);
		txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
		txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
		txtCameraName.setVisibility(View.VISIBLE);
		Edttxtkeyfob.setVisibility(View.GONE);
		txtrename.setText(getResources().getString(R.string.rename));
		rlBackToDevices.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Back is ignored while a rename or delete request is pending.
				if(flag)
				{
					MainController.isBackbuttonClick = true;
					((MainController) getParent()).closeMenuAndStartIntent(KeyFob.class.toString(), false);	
				}
				
			}
		});
		// The rename label doubles as a state switch. Its text is either rename or done, and each
		// tap moves between viewing and editing.
		txtrename.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
			
				if(isPanelOfflineCached)
				{
					Toast.makeText(mContext,getResources().getString(R.string.PanelIsOfflinerename), Toast.LENGTH_SHORT).show();
				}
				else if(txtrename.getText().equals(getResources().getString(R.string.rename)))
				{
					txtrename.setText(getResources().getString(R.string.done));
					txtCameraName.setVisibility(View.GONE);
					Edttxtkeyfob.setVisibility(View.VISIBLE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
					txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey));
					txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					txtBatterystatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));
					txtBattery.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.macgrey));

					rlContent5.setClickable(false);
					rlContent5.setEnabled(false);

				}
				else if(txtrename.getText().equals(getResources().getString(R.string.done)))
				{
					// Blank or space-only names are rejected before the pattern check.
					if(Edttxtkeyfob.getText().toString().trim().equals(""))
					{
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.enterkeyfobname), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Only letters, digits, hyphens and spaces are allowed, with at least one
						// character. For example, "Front Door-2" passes and "Door_2" fails. The
						// untrimmed text is tested and the trimmed text is stored.
						Pattern p = Pattern.compile("^[0-9a-zA-Z- ]+$");
						Matcher m = p.matcher(Edttxtkeyfob.getText().toString());
						boolean b = m.find();
						if(!b)
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.namesconsistofalphanum) ,Toast.LENGTH_SHORT).show();
						}
						else
						{
							// The new name is written to the views and static fields before the
							// server confirms it.
							KeyFob.keyfobname = Edttxtkeyfob.getText().toString().trim();
							txtrename.setText(getResources().getString(R.string.rename));
							tvHomeviewHeader.setText(Edttxtkeyfob.getText().toString().trim());
							txtCameraName.setText(Edttxtkeyfob.getText().toString().trim());
							keyfobnew = txtCameraName.getText().toString().trim();
							txtCameraName.setVisibility(View.VISIBLE);
							Edttxtkeyfob.setVisibility(View.GONE);
							txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.red_albumview));
							txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.delete_red_color));
							txtBatterystatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
							txtBattery.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));

							rlContent5.setClickable(true);
							rlContent5.setEnabled(true);
							if (getCurrentFocus() != null)
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
							// Back navigation stays blocked until the handler answers the rename
							// with code 4, 1, 99 or 150.
							flag=false;
							updateKeyfobName();
						}
					}
				}
				
	             	
		}});
		
		rlContent5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the currently shown contact name to the chooser screen through a static
				// field.
				contactassigned=txtassigned.getText().toString();				
				MainController.isBackbuttonClick = false;
				((MainController) getParent()).closeMenuAndStartIntent(MyDevicesKeyfobChooseContact.class.toString(), false);	
				
			}
		});
		txtDelete.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				tvHomeviewHeader.setTag(Edttxtkeyfob);
				// When the cached state says the panel is offline, tapping delete only shows a
				// toast.
				if(isPanelOfflineCached)
				{
					Toast.makeText(mContext,getResources().getString(R.string.PanelIsOffline), Toast.LENGTH_SHORT).show();	
				}				
				else
				{
				loadAlert();
				}
			}
		});
	}
	
	/**
	 * Copies the entry at mCurrentPosition into the static fields and views, then shows
	 * temperature and battery state. When mCurrentPosition is past the end of the list, the fields
	 * keep their earlier values and only the temperature and battery parts run.
	 */
	protected void showkeyfobdetails() {

		if (mSharedKeyFobList != null) {
		    	if (mSharedKeyFobList.size()>mCurrentPosition)
		    	{
		    		AccountID=mSharedKeyFobList.get(mCurrentPosition).AccountID;
		    		FriendID=mSharedKeyFobList.get(mCurrentPosition).FriendID;
		    		PropertyZoneDescription=mSharedKeyFobList.get(mCurrentPosition).PropertyZoneDescription;
		    		SensorSID=mSharedKeyFobList.get(mCurrentPosition).SensorSID;
		    		PropertyZoneNo=mSharedKeyFobList.get(mCurrentPosition).PropertyZoneNo;
		    		// A null creation date leaves date as it was.
		    		if (mSharedKeyFobList.get(mCurrentPosition).CreatedDate != null)
		    		{
		       		     date = FactoryClass.getdatemonthFromTSSpace(mSharedKeyFobList.get(mCurrentPosition).CreatedDate).toString();
		    		}
		    		lowBattery=mSharedKeyFobList.get(mCurrentPosition).LowBattery;
		    		TempReading=mSharedKeyFobList.get(mCurrentPosition).TemperatureReading;
		    		IsOnline=mSharedKeyFobList.get(mCurrentPosition).IsOnline;
		    		txtCameraName.setText(PropertyZoneDescription);
		    		Edttxtkeyfob.setText(PropertyZoneDescription);
					tvHomeviewHeader.setText(PropertyZoneDescription);
					keyfobnew = txtCameraName.getText().toString().trim();
					txtInstall.setText(date);
		    }
		
		 // The reading is Celsius text and is shown with its Fahrenheit value. For example, "21.5"
		 // gives 9 × 21.5 / 5 + 32 = 70.7, shown as "21.5℃ /70.7℉". Missing or "null" readings
		 // become "0", which updateKeyfobName then sends.
		 if (TempReading!=null && !TempReading.equals("null")) {

		    		float newVal = Float.parseFloat(TempReading);
		    		newVal = ((9 * newVal) / 5) +32;
		    		temperature.setText(TempReading + "\u2103 /" +newVal + "\u2109");		    		
		    		rltemp.setVisibility(View.GONE);
		    }
		    else
		    {
		    	rltemp.setVisibility(View.GONE);
		    	TempReading="0";
		    }
		
	
		 // Only the exact text "false" counts as a good battery. Any other value shows the low
		 // battery icon.
		 if(lowBattery.equals("false"))
			{
			 FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batteryok_icon);
				txtBatterystatus.setText(getResources().getString(R.string.ok));
			}
			else
			{
				txtBatterystatus.setText(getResources().getString(R.string.low));
				FactoryClass.setBackgroundWrapper(mContext, imgBattery, R.drawable.batterylowimage);
			}
	}
	}
	
	/**
	 * Fetches one contact on a worker thread. The status comes from the static
	 * ManageContacts.respnseCode rather than from the returned entity. A null result or any
	 * exception posts 99, and with no network it posts 150 without starting a thread.
	 */
	private void getcontact(int friendid){
		if(((MainController) getParent()).isNetworkAvailable())
		{
			Thread thread = new Thread() {
				public void run() {
				     try{
				    	 mFactory = FactoryClass.getInstance();
				  	   mFriendElementsEntity =mFactory.getFriendsDetails(friendid);
					   if(mFriendElementsEntity!=null)
					   {
				  	   if(ManageContacts.respnseCode==401)
				  	   {
				  			mMessage.sendEmptyMessage(1);
				  	   }
				  	   else 
				  	   {
				  		   if ((ManageContacts.respnseCode == 200) || (ManageContacts.respnseCode == 201)) {
				  			 mMessage.sendEmptyMessage(3);
				  			  
				  	      }
				  	      else
				  	      {
				  	    	mMessage.sendEmptyMessage(99);
				  	      }
				  	   	}
					   }
					   else{
					    	mMessage.sendEmptyMessage(99);
					       }
		    	 }
		    	 catch (Exception e) {
		    		 mMessage.sendEmptyMessage(99);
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
	 * Fetches fresh details for mKeyFobPropertyZoneNo on panel FactoryClass.PanelDeviceSeqId and
	 * maps the entity's statusCode: 401 to code 1, 200 or 201 to code 0. Any other status, a null
	 * result or an exception posts 99.
	 */
	public void getKeyfobDetails(){
		if(((MainController) getParent()).isNetworkAvailable())
		{
			Thread thread = new Thread() {
			 public void run() {
			     try{
				    	 mFactory = FactoryClass.getInstance();
					     mIndividualMotionSensorDetail =mFactory.getMotionsensorDetails(mKeyFobPropertyZoneNo,FactoryClass.PanelDeviceSeqId);
					     if(mIndividualMotionSensorDetail!=null)
					     {
						  	   if(mIndividualMotionSensorDetail.statusCode==401)
						  	   {
						  			mMessage.sendEmptyMessage(1);
						  	   }
						  	   else 
						  	   {
						  		   if ((mIndividualMotionSensorDetail.statusCode == 200) || (mIndividualMotionSensorDetail.statusCode == 201)) {
						  			 mMessage.sendEmptyMessage(0);
						  			  
						  	      }
						  	      else
						  	      {
						  	    	mMessage.sendEmptyMessage(99);
						  	      }
						  	   	}
					     }
					     else{
						    	mMessage.sendEmptyMessage(99);
						       }
			     }
			     catch (Exception e) {
			    	 mMessage.sendEmptyMessage(99);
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
	 * Sends the edited name together with the other current sensor fields in one PutSensor call.
	 * The spinner is shown before the network check, and the 150 path hides it again.
	 */
	private void updateKeyfobName()
	{
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		if(((MainController) getParent()).isNetworkAvailable())
		{
			Thread thread = new Thread() {
			 public void run() {
			     try{
			    	 mFactory = FactoryClass.getInstance();
			    	 // The text "null" from the cache is turned back into a real null before it is
			    	 // sent.
			    	 if(FriendID==null || FriendID.equals("null"))
			    	 {
			    		 FriendID=null;
			    	 }
			    	responsecode=mFactory.PutSensor(FactoryClass.PanelDeviceSeqId,AccountID,FriendID,PropertyZoneNo,Edttxtkeyfob.getText().toString().trim(),IsOnline,TempReading,SensorSID);    	 
				    // Status 200 or 201 posts 4, 401 posts 1, and any other status or an exception
				    // posts 99.
				    if((responsecode==200)||(responsecode==201))
			        {
			        		mMessage.sendEmptyMessage(4);
			        }
			        else
			        {
			        	if(responsecode==401)
					  	   {
					  			mMessage.sendEmptyMessage(1);
					  	   }
					  	   else 
					  	   {
					  		mMessage.sendEmptyMessage(99);
					  	   }
				    }
			     }
			     catch (Exception e) {
			    	 mMessage.sendEmptyMessage(99);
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
	 * Deletes the sensor at PropertyZoneNo on the current panel. Status 200 or 201 posts 2, which
	 * leaves the screen, 401 posts 1, and any other result posts 99. Unlike rename, the spinner is
	 * shown only when the network is available.
	 */
	private void deleteKeyfob(){
		if(((MainController) getParent()).isNetworkAvailable())
		{
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		   Thread thread = new Thread() {
		     public void run() {
			     try{
			    	 mFactory = FactoryClass.getInstance();
				     responsecode=mFactory.DeleteSensors(true,PropertyZoneNo,FactoryClass.PanelDeviceSeqId);
				     if((responsecode==200)||(responsecode==201))
				     {
				    	 mMessage.sendEmptyMessage(2);
				     }
				     else
				     {
				    	if(responsecode==401)
						   {
								mMessage.sendEmptyMessage(1);
						   }
						  	else 
						  	{
						  		mMessage.sendEmptyMessage(99);
						  	}
				     }
			     }
			     catch (Exception e) {
			    	 mMessage.sendEmptyMessage(99);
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
	 * Builds a full-width, bottom-anchored dialog with a transparent background asking to confirm
	 * the delete. Cancel just closes it. Confirm blocks back navigation and starts deleteKeyfob
	 * before closing.
	 */
	protected void loadAlert() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.keyfobdelete);
		TextView msg = (TextView) dialog.findViewById(R.id.TextView02);
		LinearLayout btnyes= (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
		LinearLayout btnno = (LinearLayout) dialog.findViewById(R.id.layoutCancel);
		LinearLayout btn = (LinearLayout) dialog.findViewById(R.id.layoutPhotoSelect);
		dialog.getWindow().getAttributes().windowAnimations= R.style.enterexitanimation;
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setAttributes(wlp);
		dialog.show();
		dialog.setCancelable(true);
		btn.setVisibility(View.VISIBLE);
		btnyes.setVisibility(View.VISIBLE); 
	         
		msg.setText(getResources().getString(R.string.deleteconfirmationdetails));
		btnno.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnyes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag=false;
				deleteKeyfob();		
				dialog.dismiss();
			}
		});
		
	}
	
	
	
	
	/**
	 * Shows a cancelable alert with the given title and message and a single close button.
	 */
	protected void loadAlertMessage(String title, String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);		
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(getResources().getString(R.string.Close),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		alert.show();
	}
	
    /**
     * Back is always consumed, so the default handling never runs. It returns to the KeyFob list
     * through the parent only when flag allows it.
     */
    public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if(flag)
			{
	         MainController.isBackbuttonClick = true;
	         ((MainController) getParent()).closeMenuAndStartIntent(KeyFob.class.toString(), false);	
		    }
			return true;
	       			     	      
        }
		else
	    	  return super.onKeyDown(keycode, event);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			isUpdate=false;
			initActivity();
			txtassigned.setText("");
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			
			// The offline flag is read only when a homeflags row exists for this property and
			// user; otherwise the earlier value stays.
			if(db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"homeflags")>0)
				isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName()).isPanelOffline);
			
			mKeyFobPropertyZoneNo = KeyFob.mPropertyZoneNo;
			mSharedKeyFobList = loadIndividualKeyFobDetailsFromPreference();
			mSharedFriendList=loadFriendDetailsFromPreference();
			boolean idPresent = false;
			if (mSharedKeyFobList != null)
			{
				for (int loopindex = 0; loopindex < mSharedKeyFobList.size(); loopindex++) 
				{
					if (mKeyFobPropertyZoneNo == mSharedKeyFobList.get(loopindex).PropertyZoneNo) 
					{  
						idPresent = true;
						mCurrentPosition = loopindex;
						break;
					}
				}
			// A cached hit is shown at once and the spinner hidden, and the fetch started below
			// then refreshes it.
			if(idPresent)
			{
				showkeyfobdetails();
				// String.valueOf turns a missing id into the text "null", which the check below
				// treats as no contact.
				FriendID=String.valueOf(mSharedKeyFobList.get(mCurrentPosition).FriendID);
				if(FriendID!=null && !FriendID.equals("null"))
				{
					FactoryClass.FriendID=Integer.parseInt(FriendID);
					
				}
				
				showFriendDetails();
				
				mrvSpinnerLayout.setVisibility(View.GONE);
			}
			else
			{
				// With no cached entry, the position points one past the end, so the first display
				// skips the field copy. The fetched entry is appended at that index, so the later
				// display lands on it. For example, with 3 cached key fobs the position is 3 and
				// the fetched one becomes index 3.
				mCurrentPosition = mSharedKeyFobList.size();
			}
			}
			else
			{
				// With no cache at all, the save step creates a one-item list, so index 0 matches
				// it.
				mCurrentPosition = 0;
			}
			getKeyfobDetails();
		}
		 catch (Exception e) {
			 // The fresh fetch still runs even when reading the cache fails.
			 getKeyfobDetails();
		 }
	}
	
	/**
	 * Resets static state in other screens and in FactoryClass before the login screen opens. The
	 * refresh counters get the fixed values shown.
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
	 * Reads the cached key fob array JSON for the selected property and user and parses it into a
	 * mutable list. It returns null when nothing is stored, when the stored text is "null", or
	 * when parsing fails; a parsing failure also posts code 99.
	 */
	public List<ZonesEntity> loadIndividualKeyFobDetailsFromPreference() {
		List<ZonesEntity> individualKeyFobList = null;
		try{
			getSharedPreferences("swanndetails", MODE_PRIVATE);
			String json = db.getColumnValues(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "singleEntry", "individualkeyfobdetails");
			if (json != null && !json.equalsIgnoreCase("null")) {
				GsonBuilder gsonb = new GsonBuilder();
				// Dates in the stored JSON are parsed with this pattern.
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				individualKeyFobList = new ArrayList<ZonesEntity>(Arrays.asList(gson.fromJson(json, ZonesEntity[].class)));
			} 
		}
		catch(Exception e)
		{
			mMessage.sendEmptyMessage(99);
		}
		return individualKeyFobList;
	}
	
	/**
	 * Merges the fetched entry into the cached list by zone number, replacing every matching entry
	 * or appending it when none match, and writes the whole list back as JSON. The cache row for
	 * this property and user is updated if present and inserted otherwise, then the list is
	 * reloaded from the database. Errors are reported through FactoryClass.
	 */
	private void saveIndividualKeyfobDatatoSharedPreference() {
		try{
		if(mIndividualMotionSensorDetail!=null)
		{
			if (mSharedKeyFobList != null && mSharedKeyFobList.size() > 0) {
				Boolean isSensorPresent = false;
				for (int loopIndex = 0; loopIndex < mSharedKeyFobList.size(); loopIndex++) {
					if (mSharedKeyFobList.get(loopIndex).PropertyZoneNo == mIndividualMotionSensorDetail.PropertyZoneNo) {
						mSharedKeyFobList.set(loopIndex, mIndividualMotionSensorDetail);
						isSensorPresent = true;
					}
				}
				if (!isSensorPresent)
					mSharedKeyFobList.add(mIndividualMotionSensorDetail);
			} 
			else {
				// An empty or missing list starts fresh with just the fetched entry.
				mSharedKeyFobList = new ArrayList<ZonesEntity>();
				mSharedKeyFobList.add(mIndividualMotionSensorDetail);
			}
			String json = new Gson().toJson(mSharedKeyFobList);
			int rowCount = db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "singleEntry");
			if(rowCount >0)
			{
				db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "singleEntry", "individualkeyfobdetails", json);
			}else{
				CacheSingleSensorEntity mcacheSingleSensorEntity = new CacheSingleSensorEntity();
				mcacheSingleSensorEntity.propertyId = FactoryClass.getWhichPropertySelected();
				mcacheSingleSensorEntity.user=FactoryClass.getUserName();
				mcacheSingleSensorEntity.Keyfobdetail = json;
				db.insertSingleSensorDetails(mcacheSingleSensorEntity);
			}
			// Reloading makes the in-memory list match what the database holds, including the
			// index of the new entry that showkeyfobdetails reads next.
			mSharedKeyFobList.clear();
			mSharedKeyFobList =loadIndividualKeyFobDetailsFromPreference();
		}
	}catch (Exception e) {
		FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
	}
}
	
/**
 * Works like the key fob loader but reads the cached contact list from the frienddetails column.
 */
public List<FriendElementsEntity> loadFriendDetailsFromPreference() {
	List<FriendElementsEntity> friendList=null;
	try{
		String json = db.getColumnValues(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "singleEntry", "frienddetails");
		if (json != null && !json.equalsIgnoreCase("null")) {
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.setDateFormat("M/d/yy hh:mm a");
			Gson gson = gsonb.create();
			friendList = new ArrayList<FriendElementsEntity>(Arrays.asList(gson.fromJson(json, FriendElementsEntity[].class)));
		}			
	}
	catch (Exception e) {
		mMessage.sendEmptyMessage(99);
	}
	return friendList;
}


/**
 * Mirrors the key fob save: it merges the fetched contact by FriendID, stores the list as JSON in
 * the frienddetails column, then reloads it. Here a failure posts 99 instead of being reported
 * through FactoryClass.
 */
private void saveFriendDetailstoSharedPreference() {
	try{
	if (mFriendElementsEntity != null) {
		if (mSharedFriendList != null && mSharedFriendList.size() > 0) {
			Boolean isFriendPresent = false;
			for (int loopIndex = 0; loopIndex < mSharedFriendList.size(); loopIndex++) {
				if (mSharedFriendList.get(loopIndex).FriendID == mFriendElementsEntity.FriendID) {
					mSharedFriendList.set(loopIndex, mFriendElementsEntity);
					isFriendPresent = true;
				}
			}
			if (!isFriendPresent)
				mSharedFriendList.add(mFriendElementsEntity);
		} 
		else {
			mSharedFriendList = new ArrayList<FriendElementsEntity>();
			mSharedFriendList.add(mFriendElementsEntity);
		}
		String json = new Gson().toJson(mSharedFriendList);
		int rowCount=db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "singleEntry");
		if(rowCount >0)
		{
			db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "singleEntry", "frienddetails", json);
		}else
		{
			CacheSingleSensorEntity mcacheSingleSensorEntity = new CacheSingleSensorEntity();
			mcacheSingleSensorEntity.propertyId = FactoryClass.getWhichPropertySelected();
			mcacheSingleSensorEntity.user=FactoryClass.getUserName();
			mcacheSingleSensorEntity.friendDetail = json;
			db.insertSingleSensorDetails(mcacheSingleSensorEntity);
		}
		mSharedFriendList.clear();
		mSharedFriendList =loadFriendDetailsFromPreference();
		}
	}
	catch (Exception e) {
		mMessage.sendEmptyMessage(99);
	}
}
}
