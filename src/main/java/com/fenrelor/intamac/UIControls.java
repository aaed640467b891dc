/*
 * Holds two static helpers with no shared state. showToast shows a message in a custom short
 * toast. getDeviceInfo gathers the OS and app versions, model, screen size, CPU text, Android ID,
 * operator name and a network label into one DeviceInfo. It returns null when its own package info
 * cannot be found or reading /proc/cpuinfo fails.
 */
package com.fenrelor.intamac;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Description:Class used to display android toast messages
 * 
 * **/
public class UIControls {

  
    /**
	 * Description:custom toast message function
	 * @param message-message to be displayed in toast
	 * @param cont initializing context
	 * **/
	public static void showToast(String message,Context cont){
		
		// Inflated with no parent, so this layout becomes the toast's whole view.
		View Layout =LayoutInflater.from(cont).inflate(R.layout.toast_layout, null);
		 TextView textopfToast = (TextView) Layout.findViewById(R.id.tvToastHeader);
		  textopfToast.setText(message);
		  
		 Toast alarmFoundTost = new Toast (cont);
		 // Centred at the bottom, raised 40 pixels from the edge.
		 alarmFoundTost.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 40);
		 alarmFoundTost.setDuration(Toast.LENGTH_SHORT);
		 alarmFoundTost.setView(Layout);
		 alarmFoundTost.show();
	}

	public static DeviceInfo getDeviceInfo(Context cntx) {

		DeviceInfo deviceDetails = null;
        try {
		   	 // The Java os.version property, which on Android is the kernel version rather than
		   	 // the release name.
		   	 String Osversion = System.getProperty("os.version");
		     String Devicemodel = android.os.Build.MODEL;
		     DisplayMetrics displayMetrics = new DisplayMetrics();
	            WindowManager wm = (WindowManager) cntx
	                    .getSystemService(Context.WINDOW_SERVICE);
	            Display display = wm.getDefaultDisplay();
	            display.getMetrics(displayMetrics);
		     
		     String Appversion = (cntx.getPackageManager()
		             .getPackageInfo(cntx.getPackageName(), 0)).versionName;
		     // Current width first, e.g. "1080 * 1920" for a portrait screen of that size.
		     String Screenresolution = displayMetrics.widthPixels + " * "
		             + displayMetrics.heightPixels;
		     String Cpuversion = Build.CPU_ABI;
		     String Androidid = android.provider.Settings.Secure.getString(cntx.getContentResolver(),
		    		 Settings.Secure.ANDROID_ID);
		     
		     String isp = ((TelephonyManager)cntx.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		     
		     
		     
		     ConnectivityManager connectivityManager = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE); 
		      String networkMedium = "";
		      
				// Below API 23, Wi-Fi, mobile and WiMAX are checked in that order, and each later
				// check writes only while the label is still empty, so Wi-Fi wins; e.g. with Wi-Fi
				// off, a connected mobile network of subtype 1 gives "2G", any other subtype "3G",
				// and WiMAX alone "4G".
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
				{
					NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if(activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnectedOrConnecting()){
						networkMedium = "WIFI";
					}
					// check for 3g or 2g
					activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if ( activeNetInfo != null && activeNetInfo.isConnectedOrConnecting() && (activeNetInfo.getSubtype() == 1 || activeNetInfo.getSubtype() == 2)){
						networkMedium =networkMedium.equals("") ?   "2G" : networkMedium;
						
					} else if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
						networkMedium = networkMedium.equals("") ?  "3G" : networkMedium;
					}
					// check for WiMAX
					activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
					if (activeNetInfo != null  && activeNetInfo.isAvailable() && activeNetInfo.isConnectedOrConnecting()){
							if (networkMedium.equals("") )
								networkMedium = "4G";
					}
				}
				else
				{
					 // From API 23 only the active network is classified, partly by raw subtype
					 // numbers. No active network, or an unmatched type, leaves "".
					 NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
					 if(activeNetInfo!= null)
					 {
					 if(activeNetInfo.getType() == connectivityManager.TYPE_WIFI)
					 {
						 networkMedium = "WIFI";
					 }
					 else if (activeNetInfo.getType() == connectivityManager.TYPE_WIMAX || (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetInfo.getSubtype() == 13))
					 {
						 networkMedium = "4G";
					 }
					 else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE && (activeNetInfo.getSubtype() == 1 || activeNetInfo.getSubtype() == 2 || activeNetInfo.getSubtype() == 11))
					 {
						 networkMedium = "2G";
					 }
					 else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					 {
						 networkMedium = "3G";
					 } 
					 else
					 {
						 networkMedium = "";
					 }
					 }
				}	

		    // Build.CPU_ABI stays the result when /proc/cpuinfo is absent or empty; only its first
		    // line is read.
		    String cpuInfo = Cpuversion;
		    
		    if(new File("/proc/cpuinfo").exists()) {
		        	File cpufile = new File("/proc/cpuinfo");
		        	BufferedReader br = new BufferedReader
				               (new FileReader(cpufile));
				        String output = br.readLine();
				        if (output != null) {
				            cpuInfo = output;
				            // A line without a colon is kept whole, while "a : b" yields " b" with
				            // its leading space.
				            String[] data = output.split(":");
				            // keep only the value after the first colon
				            if (data.length > 1) 
				            {
				                cpuInfo = data[1];
				            }
				        }
		        	br.close();
		    }
			// Argument order must match the DeviceInfo constructor; networkMedium is "" when no
			// network matched.
			deviceDetails=new DeviceInfo(Osversion, Devicemodel,
					Appversion, Screenresolution, cpuInfo, Androidid, isp, networkMedium);
		    
		}
         catch (PackageManager.NameNotFoundException e) { 
			// Either failure drops every value already gathered, so callers must handle a null
			// result.
			deviceDetails = null;
			e.printStackTrace();
		} catch (IOException e) {
			deviceDetails = null;
			e.printStackTrace();
		}
		return deviceDetails;
	}
}
