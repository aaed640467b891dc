/*
 * Walks the user through putting a Wi-Fi smart plug on the home network and then registering it.
 * The user first joins the plug's own access point in system settings. On return, step2 takes the
 * Wi-Fi gateway address as the plug's TCP address. The connect button sends the SSID, the password
 * and a final command over one socket on a worker thread, and the result comes back through
 * mHandler on the UI thread. After success, NetTask polls DNS until the phone is online again,
 * step4 shows the current network, and Register sends the last seen access point and SSID to the
 * service. The boolean flags outlive the trip to system settings, so onResume can rebuild the
 * right steps.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.FactoryClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class WifiSmartPlugActivity extends Activity {
	Button rlconnect;
	
	EditText txtwifiname;
	RelativeLayout rlensurewifi, rlbackToHome, rlLayoutSpinner, relativeThree,rlstep3,rlstep4;
	Button btnRegister;
	Button btnhelp;
	TextView txtcurrentwifi;
	TextView tvPassword, tvHeader, txtensurewifi, txtconnectedto,
			txtselectedplug;
	EditText mtxtPassword;
	Button mShowPassword;
	ImageView imgSettings1, imgSettings2;
	/**
	 * Both streams are wrapped again for each command, but always over the same mSocket.
	 */
	DataOutputStream dOut;
	BufferedReader bufferedReader;
	String inMsg;
	private static final int TCP_SERVER_PORT = 2501;
	/**
	 * MACaddress holds the BSSID seen by the latest getWifiInfo call made while Wi-Fi was
	 * associated; registerSmartPlug sends it.
	 */
	String Password = "", Wifiname = "", MACaddress;
	Context mContext;
	Handler mHandler;
	/**
	 * response is written by the worker thread through getResponse. Command is overwritten step by
	 * step during one exchange.
	 */
	String response = "", connectedplugSSID, Command = "", HomeNetworkSSID;
	/**
	 * Shared buffer that byteArraytoSend rebuilds on every call and returns as is.
	 */
	byte[] SSIDcommandbyte;
	/**
	 * Default address until step2 replaces it with the DHCP gateway of the joined network.
	 */
	String TCP_SERVER_NAME = "192.168.1.1";
	Socket mSocket;
	/**
	 * These flags persist while the user is away in system settings; initActivity reads them to
	 * decide which steps to show.
	 */
	boolean isSettings1Clicked = false, isSettings2Clicked = false, isPlugConnected;
	boolean isShowClick = false;
	String WifiSSID,PASSWORD;
	/**
	 * Number of chars returned by the last read in getResponse.
	 */
	int status=0;
	/**
	 * count is the number of NetTask attempts; responsecode is the last registration status.
	 */
	int responsecode, count;
	/**
	 * Static, so other classes can read it; it is set true in onResume and cleared by both back
	 * paths.
	 */
	public static boolean isWifiPlugScrnactive;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the window feature can no
		// longer be changed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifismartplug);
		mContext = WifiSmartPlugActivity.this;
		// initActivity must run first because setInfo writes into txtwifiname, which is looked up
		// there.
		initActivity();
		HomeNetworkSSID = getWifiInfo();
		setInfo();
		mtxtPassword.setText("");

		// Created in onCreate on the UI thread, so handleMessage runs there even when worker
		// threads post to it. Codes: 0 for plug setup failure, 1 when all three plug replies were
		// acknowledged, 2 for a 401 from registration, 3 when registered, 99 for any other
		// registration failure.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					rlLayoutSpinner.setVisibility(View.GONE);
					enablecontrols();
					Toast.makeText(mContext,
							getResources().getString(R.string.errormsg),
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1) {
					enablecontrols();
					rlLayoutSpinner.setVisibility(View.GONE);
					isPlugConnected = true;
					loadAlertMessage(getResources().getString(R.string.message), getResources().getString(R.string.plugconnected), getResources().getString(R.string.continu));
				
					// Step 3 is shown now; step 4 waits until NetTask resolves a host name, which
					// means the phone is back online.
					step3();
					checkInternetConnectivity();
					
				} else if (msg.what == 2) {
					UIControls.showToast(
							getResources().getString(
									R.string.InvalidUsername), mContext);
					// On a 401 the auto sign-in preference is turned off and the factory instance
					// dropped. LoginActivity then starts in a new, cleared task, so this screen
					// cannot be reached with Back.
					SharedPreferences pref = getSharedPreferences(
							"intaPrefswOAuth", MODE_PRIVATE);
					Editor edit = pref.edit();
					edit.putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}else if(msg.what==3)
				{
					rlLayoutSpinner.setVisibility(View.GONE);
					enablecontrols();
					loadAlertMessage(getResources().getString(R.string.message), getResources().getString(R.string.registered), getResources().getString(R.string.Close));
				}
				else if (msg.what == 99) {
					enablecontrols();
					// Controls are re-enabled in every case, but the spinner is hidden and the
					// toast shown only when isSignout is false.
					if (!FactoryClass.isSignout) {
						rlLayoutSpinner.setVisibility(View.GONE);
						UIControls.showToast(
								getResources().getString(
										R.string.ConnectivityFailed),
								getApplicationContext());
					}
				}
				// Returning false passes the message on to the Handler's own handleMessage, which
				// a plain Handler leaves empty.
				return false;
			}
		});
	}

	private void initActivity() {
		mtxtPassword = (EditText) findViewById(R.id.password);
		mShowPassword = (Button)findViewById(R.id.showpassword);
		rlconnect = (Button) findViewById(R.id.btncontinue);
		
		txtwifiname = (EditText) findViewById(R.id.txtwifiname);
		rlensurewifi = (RelativeLayout) findViewById(R.id.rlensurewifi);
		rlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		tvPassword = (TextView) findViewById(R.id.textView3);
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		txtensurewifi = (TextView) findViewById(R.id.txtensurewifi);
		rlLayoutSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		relativeThree = (RelativeLayout) findViewById(R.id.relativeThree);
		txtconnectedto = (TextView) findViewById(R.id.txtconnectedto);
		txtselectedplug = (TextView) findViewById(R.id.txtselectedplug);
		imgSettings1 = (ImageView) findViewById(R.id.settings1);
		imgSettings2 = (ImageView) findViewById(R.id.settings2);
		rlstep3 = (RelativeLayout) findViewById(R.id.rlstep3);
		rlstep4 = (RelativeLayout) findViewById(R.id.rlstep4);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		txtcurrentwifi = (TextView) findViewById(R.id.txtcurrentwifi);
		btnhelp = (Button) findViewById(R.id.btnhelp);
		
		// Later sections start hidden. Because onResume calls initActivity again, the flag checks
		// below re-show whichever steps were reached.
		txtconnectedto.setVisibility(View.GONE);
		txtselectedplug.setVisibility(View.GONE);
		relativeThree.setVisibility(View.GONE);
		rlstep3.setVisibility(View.GONE);
		rlstep4.setVisibility(View.GONE);
		
		tvHeader.setText(getResources().getString(R.string.wifismartplug));
		txtensurewifi.setText(getResources().getString(R.string.connectplug));
		mShowPassword.setText(getResources().getString(R.string.show));
		
		// A null transformation removes the buttons' default one, such as all caps, so the labels
		// show as written in the resources.
		mShowPassword.setTransformationMethod(null);
		rlconnect.setTransformationMethod(null);
		btnRegister.setTransformationMethod(null);
		
		// Set when the user went to Wi-Fi settings to join the plug, so the network joined there
		// is read as the plug's.
		if(isSettings1Clicked)
		{
			step2();
		}
		
		if(isPlugConnected)
		{
			relativeThree.setVisibility(View.VISIBLE);
			step3();
			step4();
		}
		
		// Listeners are attached again on each initActivity call, and each call replaces the
		// earlier listener.
		imgSettings1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back to Wi-Fi settings restarts the flow, so a later resume will not
				// rebuild steps 3 and 4.
				isPlugConnected = false;
				FactoryClass.videoPlay = true;
				clearflags();
				// Nothing handles the result here; onResume sees isSettings1Clicked instead and
				// initActivity runs step2.
				startActivityForResult(new Intent(
						Settings.ACTION_WIFI_SETTINGS), 0);
				isSettings1Clicked = true;
			}
		});

		imgSettings2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FactoryClass.videoPlay = true;
				clearflags();
				startActivityForResult(new Intent(
						Settings.ACTION_SETTINGS), 0);
				// Clearing settings1 keeps step2 from re-reading the network, while settings2
				// still stops onResume from showing the help dialog.
				isSettings1Clicked = false;
				isSettings2Clicked  = true;
			}
		});

		rlbackToHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				isSettings1Clicked = false;
				isSettings2Clicked = false;
				isPlugConnected = false;
				isWifiPlugScrnactive = false;
				// getParent() is cast to MainController, so this activity must run as a child of
				// one.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent())
						.closeMenuAndStartIntent(
								HomeActivity.class.toString(), false);
			}
		});

		rlconnect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				try{
					
				// The keyboard is hidden before the spinner covers the form.
				if (getCurrentFocus() != null) {                                
					  InputMethodManager      inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					  inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
							  0);
				}
				
				Wifiname = txtwifiname.getText().toString()
						.trim();
				// Both the name and the trimmed password must be non-empty; otherwise only a toast
				// is shown and nothing is sent.
				if (!Wifiname.equals("")) {
					Password = mtxtPassword.getText().toString()
							.trim();
					if (Password.equals("")) {

						Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterwificredentials),
								Toast.LENGTH_SHORT).show();
					} else {
						
						// Command is reset on each attempt because runTCPclient leaves it at the
						// last command of the previous exchange.
						Command = "#/SAMSS#";
						WifiSSID = txtwifiname.getText().toString().trim();
						// The password is checked trimmed but sent untrimmed, so one made only of
						// spaces is rejected while surrounding spaces are kept.
						PASSWORD = mtxtPassword.getText().toString();
						runTCPclient();
						
					}
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterwificredentials),
							Toast.LENGTH_SHORT).show();
				}

			}catch(Exception e)
			{
				e.fillInStackTrace();
			}
			
			}

			
		});

		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					// The portal dialog appears at once, before the registration thread replies;
					// the outcome arrives later as code 3, 2 or 99.
					rlLayoutSpinner.setVisibility(View.VISIBLE);
					disablecontrols();
					registerSmartPlug();
					loadAlertMessage(getResources().getString(R.string.message), getResources().getString(R.string.plsgobacktowebportal), getResources().getString(R.string.Close));

				} catch (Exception e) {
					mHandler.sendEmptyMessage(0);
				}
			}
		});

		btnhelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAlertMessage(getResources().getString(R.string.help), getResources().getString(R.string.helptext), getResources().getString(R.string.Close));
			}
		});
		
		mShowPassword.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// isShowClick true means the text is currently visible. Each branch moves the
				// cursor back to the end after the transformation changes.
				if (isShowClick)
				{
					mtxtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mtxtPassword.setSelection(mtxtPassword.length());
					mShowPassword.setText(getResources().getString(R.string.show));
				}
				else
				{
					mtxtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mtxtPassword.setSelection(mtxtPassword.length());
					mShowPassword.setText(getResources().getString(R.string.hide));
				}
				isShowClick = !isShowClick;
			}
		});
		
		}

	private String getWifiInfo() {
		boolean isWifi = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		String SSid = "";
		
		// Below API 23 the Wi-Fi and mobile network states are checked by type; from 23 on, only
		// the type of the active network decides.
		if (Build.VERSION.SDK_INT < 23) {
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			NetworkInfo mmobile = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mWifi.isConnected()) {
				isWifi = true;
			} else {
				if (mmobile != null && mmobile.isConnected())
					isWifi = false;
			}
		} else {
			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
			if (activeNetwork != null) {
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
					isWifi = true;
				else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
					isWifi = false;
				else
					isWifi = false;
			} else {
				isWifi = false;
			}
		}

		if (isWifi) {
			WifiManager wifiManager =  (WifiManager) getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();

			if (info != null) {

				NetworkInfo.DetailedState state = WifiInfo
						.getDetailedStateOf(info.getSupplicantState());
				// An SSID is taken only while the supplicant state is connected or obtaining an
				// address; otherwise "" is returned even on Wi-Fi. Android may wrap the SSID in
				// quotes, which callers strip.
				if (state == NetworkInfo.DetailedState.CONNECTED
						|| state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
					SSid = info.getSSID();
					MACaddress = info.getBSSID();
				}

				List<WifiConfiguration> configs = wifiManager
						.getConfiguredNetworks();

				for (WifiConfiguration config : configs) {

					String networkIdname = config.SSID;
					if (networkIdname.contains(SSid)) {
						break;
					}
				}
			}
		} else {
			// Off Wi-Fi, the result is a display string from the resources, and setInfo puts it
			// into the network name field.
			SSid = getResources().getString(R.string.mobiledata);
		}

		return SSid;
	}

	private void step2()
	{
		// Runs after the user joined the plug's access point, so the current SSID is the plug's.
		connectedplugSSID = getWifiInfo();
		connectedplugSSID = connectedplugSSID.replace("\"", "");
		
		// the plug acts as the gateway of its own access point
		WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		int gateway = dhcpInfo.gateway;
		TCP_SERVER_NAME = Formatter.formatIpAddress(gateway);
		
		txtselectedplug.setText(connectedplugSSID);
		
		relativeThree.setVisibility(View.VISIBLE);
		txtconnectedto.setVisibility(View.VISIBLE);
		txtselectedplug.setVisibility(View.VISIBLE);
	
	}
	
	private void step3()
	{
		
		txtconnectedto.setVisibility(View.VISIBLE);
		txtselectedplug.setVisibility(View.VISIBLE);
		rlstep3.setVisibility(View.VISIBLE);
		
	}
	
	
	private void step4()
	{
		rlstep4.setVisibility(View.VISIBLE);
		// Called once the phone is back online, so this shows the home network and also refreshes
		// MACaddress.
		String homewifissid = getWifiInfo().replace("\"", "");
		txtcurrentwifi.setText(homewifissid);
	}

	private void setInfo() {
		// HomeNetworkSSID is read once in onCreate, so the form starts with the network that was
		// current then.
		if (!HomeNetworkSSID.equals("")) {
			HomeNetworkSSID = HomeNetworkSSID.replace("\"", "");
			txtwifiname.setText(HomeNetworkSSID);
		} else {
			txtwifiname.setText("");
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			isSettings1Clicked = false;
			isSettings2Clicked = false;
			isPlugConnected = false;
			isWifiPlugScrnactive = false;
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).disableSelection(1);
			((MainController) getParent())
					.closeMenuAndStartIntent(
							HomeActivity.class.toString(), false);
			// Performs the same reset as rlbackToHome; returning true consumes the key so the
			// default finish does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isWifiPlugScrnactive = true;
		enablecontrols();
		// The password is cleared on every resume, so it must be typed again after each trip to
		// settings.
		mtxtPassword.setText("");
		
		// Help appears on a fresh arrival or after a back-reset, but not when returning from
		// either settings screen.
		if(!isSettings1Clicked && !isSettings2Clicked)
		{
			loadAlertMessage(getResources().getString(R.string.help), getResources().getString(R.string.helptext), getResources().getString(R.string.Close));
		}
		initActivity();
	}
	
	protected void loadAlertMessage(String Header, String Message,
			String Close) {
		// Builds a cancelable dialog on mContext with a single button that only dismisses it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(true);
		builder.setTitle(Header);
		builder.setMessage(Message);
		builder.setPositiveButton(Close,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
						
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	// sends SSID, then password, then reset command to the plug, each acknowledged with #/SAMOK#
	private void runTCPclient() {
		// runTCPclient is called from a click, so the UI is changed here, before the socket work
		// moves to a background thread.
		rlLayoutSpinner.setVisibility(View.VISIBLE);
		disablecontrols();

		new Thread() {
			@Override
			public void run() {
				try {
					
					mSocket= new Socket();
					// A connect that takes longer than 10000 ms throws, and the catch below posts
					// code 0.
					mSocket.connect(new InetSocketAddress(TCP_SERVER_NAME, TCP_SERVER_PORT), 10000);
					
					byte[] formattedCommanVersion = byteArraytoSend(Command,WifiSSID);
					dOut = new DataOutputStream(mSocket.getOutputStream());
					dOut.write(formattedCommanVersion);
					bufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
					
					response = getResponse(bufferedReader);
					Log.e("ssid", response);
					
					// Each later command is sent only if the previous reply contains the
					// acknowledgement; any other reply posts 0 and ends the exchange.
					if(response.contains("#/SAMOK#"))
					{
						Command = "#/SAMPW#";
						byte[] formattedCommandpassword = byteArraytoSend(Command,PASSWORD);
						
						dOut = new DataOutputStream(mSocket.getOutputStream());
						dOut.write(formattedCommandpassword);
						bufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
						
						response = getResponse(bufferedReader);
						Log.e("password", response);
						
						if(response.contains("#/SAMOK#"))
						{
							Command = "#/SAMRS#";
							// An empty payload gives a 9-byte frame whose length byte is 0. The 2
							// s pause comes before that frame is sent.
							byte[] formattedCommandreset = byteArraytoSend(Command,"");
							try {
								sleep(2000);
							} catch (Exception e) {
								mHandler.sendEmptyMessage(0);
							}
							
							dOut = new DataOutputStream(mSocket.getOutputStream());
							dOut.write(formattedCommandreset);
							bufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
							response = getResponse(bufferedReader);
							Log.e("reset", response);
							
							if(response.contains("#/SAMOK#"))
							{
								mHandler.sendEmptyMessage(1);
							}
							else
							{
								Log.e("reset", "NOT OK");
								mHandler.sendEmptyMessage(0);
							}
							
						}
						else
						{
							mHandler.sendEmptyMessage(0);
						}
					}
					else
					{
						mHandler.sendEmptyMessage(0);
					}
					
					
				}
				catch (Exception e1) {
					// Any I/O failure lands here. The finally block closes the socket on every
					// path, including success.
					inMsg = "Exception: " + e1.toString();
					mHandler.sendEmptyMessage(0);
				}
				finally
				{
					if(mSocket!=null){
					try{
					mSocket.close();
					}
					catch(Exception e){
					e.printStackTrace();
					}
					}
				}
			}
		}.start();
	}

	// layout: 8-byte command, 1 length byte, then the payload
	private byte[] byteArraytoSend(String command, String ssid) {
		try {
			// Example: "#/SAMSS#" with SSID "Home" gives 13 bytes: the command in 0 to 7, the
			// value 4 at index 8, and "Home" in 9 to 12.
			byte[] payload = ssid.getBytes("UTF-8");
			SSIDcommandbyte = new byte[9 + payload.length];
			System.arraycopy(command.getBytes("UTF-8"), 0, SSIDcommandbyte, 0,
					command.length());
			// The cast keeps only the low 8 bits, so a 300-byte payload is labelled 44.
			SSIDcommandbyte[8] = (byte) payload.length;
			System.arraycopy(payload, 0, SSIDcommandbyte, 9,
					payload.length);
		}

		catch (Exception e) {
			inMsg = "Exception: " + e.toString();
			mHandler.sendEmptyMessage(0);
		}

		return SSIDcommandbyte;

	}
	private String getResponse(BufferedReader buffer) {
		// One read of up to 200 chars, so a reply may arrive only in part. If the read throws,
		// status stays 0 and "" is returned, and "" contains no acknowledgement.
		status = 0;
		response = "";
		char[] data = new char[200];
		try {
			status = buffer.read(data, 0, 200);
		}
		catch (Exception e) {
			inMsg = "Exception: " + e.toString();
			mHandler.sendEmptyMessage(0);
		}
		response = new String(data, 0, status);
		return response;

	}

	// registers the plug at the service with the network that it joined (name and access point)
	private void registerSmartPlug() {
		new Thread() {
			@Override
			public void run() {
				try {
					// MACaddress is whatever the last getWifiInfo call recorded; after step4 that
					// is the home network's access point. A null factory instance throws and ends
					// as 99.
					responsecode = FactoryClass.getInstance().RegisterSmartPLug(MACaddress, WifiSSID);
					if (responsecode == 200 || responsecode == 201) {
						mHandler.sendEmptyMessage(3);
					} else if (responsecode == 401) {
						mHandler.sendEmptyMessage(2);
					} else {
						mHandler.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(99);
				}
			}
		}.start();
	}

	/**
	 * Only connect, back and register are blocked; help, the settings icons and the show-password
	 * button stay usable.
	 */
	private void disablecontrols() {
		rlconnect.setClickable(false);
		rlconnect.setEnabled(false);
		
		rlbackToHome.setClickable(false);
		rlbackToHome.setEnabled(false);
		btnRegister.setClickable(false);
		btnRegister.setEnabled(false);

		
	}

	private void enablecontrols() {
		rlconnect.setClickable(true);
		rlconnect.setEnabled(true);

		rlbackToHome.setClickable(true);
		rlbackToHome.setEnabled(true);
		btnRegister.setClickable(true);
		btnRegister.setEnabled(true);
	}

	private void clearflags() {
		// Stores 105 in a static of HomeActivity before the app leaves for system settings.
		HomeActivity.serviceRefresh = 105;
	}
	private void checkInternetConnectivity() {
		
		// The count is reset so that each success grants a fresh run of three attempts.
		count = 0;
		try {
			new NetTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// retries a DNS lookup up to three times to detect that the phone is back on the internet
	public class NetTask extends AsyncTask<String, Integer, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			
			// Incremented before each attempt, so the first lookup runs with count 1.
			count = count+1;
		}

		@Override
		protected String doInBackground(String... params) {

			String ipAddr = "";
			
			try {
				// The 3 s wait gives the phone time to rejoin the home network before the lookup.
				Thread.sleep(3000);
				// On success toString gives "name/address", which is never empty; any failure
				// leaves "".
				ipAddr = InetAddress.getByName("google.com").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ipAddr;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
			if(result.equals(""))
			{
				// Trace: failures at count 1 and 2 start a new task; a failure at count 3 only
				// hides the spinner, so there are at most three lookups.
				if(count<3){
					
					new NetTask().execute();
				}
				else
				{
					rlLayoutSpinner.setVisibility(View.GONE);
				}
			}
			else
			{
				rlLayoutSpinner.setVisibility(View.GONE);
				step4();
			}

		}

	}
	
	
}
