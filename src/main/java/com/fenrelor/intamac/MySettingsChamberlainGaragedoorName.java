/*
 * Shows one garage door's details on a screen hosted inside a MainController parent, lets the user
 * toggle a rename field and deletes the door remotely. Each onResume runs initActivity, which
 * picks the device from the static list of whichever tab is current, fills the views and wires the
 * click listeners. A delete goes from the loadAlert dialog to deleteGarageDoor, whose background
 * thread sends a result code to the mMessage handler; the handler then updates the local database,
 * returns to the tab, or signs the user out. The shared flag field blocks back navigation while a
 * delete is running.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.FactoryClass;

import java.util.regex.Pattern;

public class MySettingsChamberlainGaragedoorName extends Activity{
	TextView txtCameraName,  tvHomeviewHeader, txtInstallDate,txtInstall,txtDelete,txtRename,tvHomeSide;
	EditText EdtCameraName;
	RelativeLayout rlRename,rlBackToHome,mrvSpinnerLayout;
	Context mContext;
	/**
	 * False only from the delete confirmation until mMessage handles a result; while false, both
	 * back paths do nothing.
	 */
	boolean flag = true;
	Handler mMessage;
	FactoryClass mFactory;
	DatabaseHandler db;
	ProgressBar sideProgressbar;
	
	/**
	 * Filled by initActivity from the selected list entry; DeviceId is what deleteGarageDoor sends
	 * to the server.
	 */
	String DeviceName,DeviceId,date,Location;
	boolean IsOnline;
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydeviceschamberlaingaragedoorname);
        
        mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
        tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
        txtRename = (TextView) findViewById(R.id.txtRename);
        txtCameraName = (TextView) findViewById(R.id.txtCameraName);
        EdtCameraName = (EditText) findViewById(R.id.EdttxtCameraName);
        txtInstallDate = (TextView) findViewById(R.id.txtInstall);
        txtInstall = (TextView) findViewById(R.id.txtInstallDate);
        txtDelete = (TextView) findViewById(R.id.txtDelete);
        rlRename = (RelativeLayout) findViewById(R.id.rlContent1);
        tvHomeSide = (TextView) findViewById(R.id.tvHomeSide);
		sideProgressbar = (ProgressBar) findViewById(R.id.progressbar1);
        mContext = this;
        db = new DatabaseHandler(MySettingsChamberlainGaragedoorName.this);
        rlRename.setVisibility(View.GONE);
        // 2: deleted, 1: unauthorized, 99: request failed, 150: no network
        mMessage = new Handler(new Handler.Callback() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message arg0) {

				if((arg0.what == 2 )){

					flag = true;
					mrvSpinnerLayout.setVisibility(View.GONE);
					
					// The cached settings JSON is only patched when a row exists for this property
					// and user; its garagedoor entry becomes the string "null".
					if(db.getRowCount(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(),"settings") > 0){
						db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "settings", "garagedoor", "null");
					}
						((MainController)getParent()).closeMenuAndStartIntent(MainController.currentTabClass,false);
				}
				else if (arg0.what == 1) 
				{
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					// Turning off auto sign-in before going to LoginActivity stops the login
					// screen from reusing the rejected credentials straight away.
					getSharedPreferences("intaPrefswOAuth",MODE_PRIVATE).edit().putBoolean("autosignOAuth", false).apply();

						if(FactoryClass.getInstance()!= null){
							FactoryClass.getInstance().setInstance(null);
						}
						
						clearFlags();
						Intent i = new Intent();
						i.setClass(mContext, LoginActivity.class);
						// NEW_TASK with CLEAR_TASK starts the login screen in a cleared task.
						// This activity then finishes itself.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						MySettingsChamberlainGaragedoorName.this.finish();
					}
				else if(arg0.what == 99)
				{
					// Failures that arrive after a sign-out has started are ignored, so no toast
					// appears over the login flow.
					if(!FactoryClass.isSignout){
						mrvSpinnerLayout.setVisibility(View.GONE);
						flag=true;
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
				}
				else if (arg0.what == 150) {
					// flag is reset here, so back works again after this code.
					flag = true;
					if(!FactoryClass.isSignout){
						// INVISIBLE rather than GONE keeps the spinner's layout space reserved.
						mrvSpinnerLayout.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
					}
				}
				return false;
			}
		});
    }
    /**
     * Runs on every resume, so the fields and listeners are rebuilt each time the screen returns;
     * setOnClickListener replaces the earlier listeners instead of adding more.
     */
    private void initActivity(){

    	txtCameraName.setText("");
    	EdtCameraName.setText("");
    	tvHomeviewHeader.setText("");
    	txtInstallDate.setText("");
    	 // currentTabClass holds a Class.toString() form, so it is compared with the "class "
    	 // prefix plus the full name.
    	 if(MainController.currentTabClass.equals("class com.fenrelor.intamac.MyDevicesLocksActivity")){
     		tvHomeSide.setText(getResources().getString(R.string.locks));
     	}else{
     		tvHomeSide.setText(getResources().getString(R.string.chamberlaingaragedoor));
     	}
    	
    	final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // If neither tab matches, the device fields keep their previous values, which are null on
        // the first run.
        if(MainController.currentTabClass.equals("class com.fenrelor.intamac.MySettingsChamberlainGarage")){
			// ListPosition must be a valid index into mGarageElmntValue, or get throws before any
			// view is filled.
			DeviceName = MySettingsChamberlainGarage.mGarageElmntValue.get(MySettingsChamberlainGarage.ListPosition).DeviceName;
			 DeviceId = MySettingsChamberlainGarage.mGarageElmntValue.get(MySettingsChamberlainGarage.ListPosition).ChamberlainDeviceId;
			 Location = MySettingsChamberlainGarage.mGarageElmntValue.get(MySettingsChamberlainGarage.ListPosition).Location;
			 date =	FactoryClass.getdatemonthFromTSSpace(MySettingsChamberlainGarage.mGarageElmntValue.get(MySettingsChamberlainGarage.ListPosition).LastChecked).toString();
			 IsOnline = MySettingsChamberlainGarage.mGarageElmntValue.get(MySettingsChamberlainGarage.ListPosition).IsOnline;
		}else if(MainController.currentTabClass.equals("class com.fenrelor.intamac.MyDevicesLocksActivity")){
			DeviceName = MyDevicesLocksActivity.mSharedGarageDetails.get(MyDevicesLocksActivity.ListPosition).DeviceName;
			 DeviceId = MyDevicesLocksActivity.mSharedGarageDetails.get(MyDevicesLocksActivity.ListPosition).ChamberlainDeviceId;
			 Location = MyDevicesLocksActivity.mSharedGarageDetails.get(MyDevicesLocksActivity.ListPosition).Location;
			 date =	FactoryClass.getdatemonthFromTSSpace(MyDevicesLocksActivity.mSharedGarageDetails.get(MyDevicesLocksActivity.ListPosition).LastChecked).toString();
			 IsOnline = MyDevicesLocksActivity.mSharedGarageDetails.get(MyDevicesLocksActivity.ListPosition).IsOnline;
		}
        txtCameraName.setText(DeviceName);
        EdtCameraName.setText(DeviceName);
        tvHomeviewHeader.setText(DeviceName);
        
        txtInstallDate.setText(date);
 
        txtRename.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					
					// The button's own label holds the mode: "rename" switches to editing, and
					// "done" validates and switches back.
					if(((TextView) v).getText().equals(getResources().getString(R.string.rename))){
						txtRename.setText(getResources().getString(R.string.done));
						EdtCameraName.setText(txtCameraName.getText().toString().trim());
						txtCameraName.setVisibility(View.GONE);
						EdtCameraName.setVisibility(View.VISIBLE);
						// SHOW_FORCED opens the keyboard even though the field has not been tapped
						// yet.
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
						txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.macgrey));
					}
					else if(((TextView) v).getText().equals(getResources().getString(R.string.done))){
						// The trimmed text is checked first, so "   " gets the empty-name message
						// rather than the character message.
						if (EdtCameraName.getText().toString().trim().equals("")) 
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.entergaragename), Toast.LENGTH_SHORT).show();
						}
						else if(!Pattern.compile("^[0-9a-zA-Z- ]+$").matcher(EdtCameraName.getText().toString()).find())
						{				
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.namesconsistofalphanum), Toast.LENGTH_SHORT).show();
						}
						else                 
						{
							// A valid name only restores display mode; txtCameraName keeps its
							// earlier text.
							txtRename.setText(getResources().getString(R.string.rename));
							txtCameraName.setVisibility(View.VISIBLE);
							EdtCameraName.setVisibility(View.GONE);
							txtInstall.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red_albumview));
							txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,R.drawable.delete_red_color));
							if(null != getCurrentFocus()) {
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							}
						}
					}
					

				}
			});
        rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
        rlBackToHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The keyboard is hidden before leaving the screen, even when flag is false and no
				// navigation follows.
				final InputMethodManager imm = (InputMethodManager) MySettingsChamberlainGaragedoorName.this.getSystemService(INPUT_METHOD_SERVICE);
				if(null != MySettingsChamberlainGaragedoorName.this.getCurrentFocus()) {
					imm.hideSoftInputFromWindow(MySettingsChamberlainGaragedoorName.this.getCurrentFocus().getWindowToken(), 0);
				}
				
				if(flag){
					// Setting isBackbuttonClick before closeMenuAndStartIntent lets MainController
					// tell a back navigation from other tab switches.
					MainController.isBackbuttonClick = true;
					((MainController)getParent()).closeMenuAndStartIntent(MainController.currentTabClass,false);
	        	}
			}
		});
        
        txtDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadAlert();
				
			}
		});
    }
    @Override
    protected void onResume()
    {
    	super.onResume();
    	initActivity();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// Back is always consumed: with a delete running nothing happens, and otherwise the
    	// current tab is restarted instead of this activity being finished.
    	if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	        
        	if(flag){
        		MainController.isBackbuttonClick = true;
        		((MainController)getParent()).closeMenuAndStartIntent(MainController.currentTabClass,false);
        	}
	        return true;
	    }
    	return super.onKeyDown(keyCode, event);
    }
    protected void loadAlert() {

		// Builds a full-size, transparent bottom sheet; Cancel, a tap outside it, or back all
		// dismiss it without deleting.
		final Dialog dialog = new Dialog(MySettingsChamberlainGaragedoorName.this,R.style.Theme_Dialog);
		dialog.setContentView(R.layout.delete_mydevices_camera);
		final LinearLayout FromAlbum = (LinearLayout) dialog.findViewById(R.id.layoutFromAlbum);
		final TextView DeltHead = (TextView) dialog.findViewById(R.id.TextView02);
		final LinearLayout FromCamera = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
		final LinearLayout Cancel = (LinearLayout) dialog.findViewById(R.id.layoutCancel);
		final LinearLayout PhotoSelect = (LinearLayout) dialog.findViewById(R.id.layoutPhotoSelect);
		dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow(); 
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);

		dialog.show();
		dialog.setCancelable(true);

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		FromCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// flag is cleared before the request starts, so back is blocked from this moment
				// until mMessage resets it.
				flag = false;
				deleteGarageDoor();
				dialog.dismiss();			
			}
		});

	} 
    /**
     * Resets the shared static state used by other screens; isSignout becomes true here, so
     * failure messages handled later are suppressed.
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
    private void deleteGarageDoor(){
    	// The spinner is shown before the network check; with no network, code 150 hides it again.
    	mrvSpinnerLayout.setVisibility(View.VISIBLE);
    	if(((MainController)getParent()).isNetworkAvailable())
    	{
    		// The request runs on a plain worker thread because deleteGarageDoor on the
    		// FactoryClass instance returns a response code synchronously.
    		new Thread(){
    			public void run(){

    				try{
    						// getInstance may return null after sign-out; the resulting exception
    						// is caught below and reported as 99.
    						int iResponseCode= (FactoryClass.getInstance()).deleteGaragedoor(true,DeviceId);

    						switch(iResponseCode)

    						{
    						// 401 becomes code 1, 200 or 201 become code 2, and any other status
    						// becomes 99.
    						case 401: 
    						{
    							mMessage.sendEmptyMessage(1);
    							break;
    						}
    						case 201:
    						case 200:
    						{
    							mMessage.sendEmptyMessage(2);
    							break;
    						}
    						default:							
    						{
    							mMessage.sendEmptyMessage(99);
    						}

    						}						
    				}
    				catch(Exception e){
    					// Any exception in the request, including a null instance, is treated like
    					// a failed response.
    					mMessage.sendEmptyMessage(99);
    					
    				}
    			}
    		}.start();
    	}
    	else{

    		mMessage.sendEmptyMessage(150);
    	}
    }
}
