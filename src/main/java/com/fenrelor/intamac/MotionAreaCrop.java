/*
 * Lets the user drag a rectangle over a camera snapshot to set the motion-detection area, and
 * saves that area to the server as grid-cell corner values. Each resume redraws the box from the
 * stored axis string, shows any Base64 snapshot cached for the selected device, and then starts a
 * background refresh of the camera list. That refresh chains through numbered handler messages:
 * camera list (0), per-device thumbnails (2), camera-list cache (4), snapshot download, and
 * snapshot cache (5). Worker threads and the download task only post message codes, so every view
 * and database update runs on the thread that created the handler. A 401 from any server call goes
 * to the login reset (3), and other failures show a connectivity toast (99).
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AdvancedCameraEntity;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CacheTableMotionDetectionEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.model.FactoryClass;

import io.fabric.sdk.android.services.network.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.littlecheesecake.croplayout.EditPhotoView;
import me.littlecheesecake.croplayout.EditableImage;
import me.littlecheesecake.croplayout.handler.OnBoxChangedListener;
import me.littlecheesecake.croplayout.model.ScalableBox;

public class MotionAreaCrop extends Activity {
	Context mContext;
	FactoryClass mFactory;
	Handler mMessage;
	RelativeLayout rlBackToHome;
	String motionAreaCordinates;
	String newMotionArea;
	public static String thumnailUrl;
	Button btnSave;
	RelativeLayout rlImageHolder;
	byte imageInByte[];
	RelativeLayout LayoutAlertBox, LayoutSpinner;
	TextView btnCancel, btnOk;
	Drawable imageUrlDrawable;
	/**
	 * Device sequence numbers from the latest server camera list; the thumbnail thread reads them
	 * in the same order, under a lock on this list.
	 */
	List<String> mLiveCamreaDetails = new ArrayList<String>();
	DatabaseHandler db;
	/**
	 * Base64 JPEG of the current snapshot; the literal "null" marks that no image could be
	 * produced, and that value is also what the mask cache checks for.
	 */
	String imageString = "null";
	Boolean isFirstTime = true;
	String  deviceSeq;
	AQuery aq;
	/**
	 * Pixels per grid cell on each axis; xScale is fixed at 45 and yScale is 55 or 66 depending on
	 * the grid height.
	 */
	int xScale, yScale;
	/** Cached advanced camera settings */
	List<AdvancedCameraEntity> mAdvancedCameraListCache;
	/**
	 * Thumbnails from the last fetch, swapped in whole under a lock so that setThumbnails never
	 * sees a half-filled list.
	 */
	List<ThumbnailEntity> mliveThumbnails = new ArrayList<ThumbnailEntity>();
	public CameraEntityList mCameraElmtListSelect;
	public List<CameraElementEntity> mCameraElmtListSelectCached;
	/**
	 * Pending snapshot download, cancelled in onPause so its result is not applied while the
	 * screen is paused.
	 */
	private AsyncTask mTask;
	int resposecode = 0;
	/**
	 * Coordinate values from the axis string after brackets are removed; drawCanvas reads indices
	 * 2, 3, 6 and 7, so eight values are expected.
	 */
	String[] items;
	EditableImage image;
	EditPhotoView imageView;
	/**
	 * x1..y2 hold grid cells and x1value..y2Value hold pixels in the crop view.
	 */
	int x1, x2, y1, y2, x1value, y1Value, x2Value, y2Value;
	TextView boxText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motionareacropactivity);
		
		mContext = this;
		db = new DatabaseHandler(this);
        imageView = (EditPhotoView) findViewById(R.id.editable_image);
        boxText = (TextView) findViewById(R.id.box_text);
        
        rlImageHolder = (RelativeLayout) findViewById(R.id.rlImageHolder);
		image = new EditableImage(this, R.drawable.transprentfullcrop);
		
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		btnSave = (Button) findViewById(R.id.btnSave);
		LayoutAlertBox = (RelativeLayout) findViewById(R.id.LayoutAlertBox);
		btnCancel = (TextView) findViewById(R.id.btnCancel);
		btnOk = (TextView) findViewById(R.id.btnOk);
		LayoutSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		aq = new AQuery(this);
		// Save stays disabled until the box listener sees a change, so an untouched box cannot be
		// submitted.
		btnSave.setEnabled(false);
		btnSave.setClickable(false);
		// Created on the UI thread, so each message below runs there even though it is posted from
		// worker threads; several codes can be chained by a single server round.
		mMessage = new Handler(new Handler.Callback()

		{
			@SuppressLint({ "NewApi", "WrongViewCast" })
			@Override
			public boolean handleMessage(Message msg)

			{

				// Camera list arrived: an empty list gets a toast, otherwise the per-device
				// thumbnail fetch starts.
				if (msg.what == 0) {
					if(mCameraElmtListSelect != null){
						if (mCameraElmtListSelect.cameraList.size() == 0) {
							Toast.makeText(MotionAreaCrop.this.getApplicationContext(),
									getResources().getString(R.string.nocameraavailable), Toast.LENGTH_LONG).show();
				} else {
            		loadLiveThumbnails();
				}
					}
				}
				// The save succeeded without a 401, so the new area becomes the current axis and
				// onResume redraws the box from it.
				if (msg.what == 1) {
					MySettingsAdvancedCamera.motionDetectionAxis = newMotionArea;
		            onResume();
				}

				// Copies the fetched thumbnail URLs onto the camera list, then upserts its JSON
				// (update when a row exists, insert otherwise) before rereading it for message 4.
				if (msg.what == 2) {
					setThumbnails();
					String cameras_json = new Gson().toJson(mCameraElmtListSelect.cameraList);
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson") > 0) {
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras", cameras_json);
					}
					else{
						CacheTableEntity entity = new CacheTableEntity();
						entity.user = FactoryClass.getUserName();
						entity.propertyId = FactoryClass.getWhichPropertySelected();
						entity.cameraDetails = cameras_json;
						db.insertJson(entity);
					}
					mCameraElmtListSelectCached = loadCameraListFromCache();
					mMessage.sendEmptyMessage(4);
				}
				if (msg.what == 3) {
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					 // On a 401, auto sign-in is turned off and the shared factory is reset before
					 // the login screen is opened. CLEAR_TASK drops the whole task from the stack.
					 SharedPreferences sharedPrefs = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);
					  sharedPrefs.edit().putBoolean("autosignOAuth", false).commit();
					if(mFactory != null){
                			mFactory.setInstance(null);
                		}
					Intent intent = new Intent();
	                intent.setClass(MotionAreaCrop.this.mContext, LoginActivity.class);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                startActivity(intent);
	                finish();
				}
				// Finds the cached camera for the device being edited and either downloads its
				// thumbnail or, when there is no URL, uses the gray placeholder so a snapshot is
				// still cached.
				if(msg.what == 4){
					
					if(mCameraElmtListSelectCached != null){
					for(int k=0;k < mCameraElmtListSelectCached.size();k++){
						if(mCameraElmtListSelectCached.get(k).DeviceSeq.equals(deviceSeq)){
							thumnailUrl = mCameraElmtListSelectCached.get(k).ThumbnailUrl;
							// With a null URL the download path is taken only when the back flag
							// is set; otherwise the placeholder is encoded here and cached through
							// message 5.
							if(thumnailUrl == null && (!(MainController.isBackbuttonClick))){
								LayoutSpinner.setVisibility(View.INVISIBLE);
							FactoryClass.setBackgroundWrapper(mContext, imageView, R.drawable.gray_image);
							Drawable d = FactoryClass.getDrawableWrapper(mContext,
									R.drawable.gray_image);
							imageInByte = drawabletoBytearray(d);
							imageString = HttpRequest.Base64.encodeBytes(imageInByte);
							 mMessage.sendEmptyMessage(5);
						}
							else{
                               isFirstTime = false;
								mTask = new LoadBackground(thumnailUrl, "androidfigure").execute();
								 }
						}
					}
                    }
				} 
				// Upserts the snapshot string for this device; nothing is written once back
				// navigation has begun.
				if (msg.what == 5) {
					
					if(!(MainController.isBackbuttonClick)){
					if (db.getRowCountMotionDetectionThumbnail(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "motiondetection",deviceSeq) > 0) {
						db.updateMotionDetectionMaskingJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "motiondetection", "deviceseq","imagethumbnail",deviceSeq,imageString);
					}
					else{
						CacheTableMotionDetectionEntity entity = new CacheTableMotionDetectionEntity();
						entity.user = FactoryClass.getUserName();
						entity.propertyId = FactoryClass.getWhichPropertySelected();
						entity.deviceseq = deviceSeq;
						entity.thumbnail = imageString;
						db.insertMotionDetectionJson(entity);
					}
					}
				}
				else if (msg.what == 99) {
					// The failure toast is suppressed while signing out.
					if (!FactoryClass.isSignout)
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
				}

				return false;
			}

		});

	}
	
	/**
	 * Back is handed to the host activity, which opens the advanced camera settings; the flag also
	 * stops the snapshot caching in messages 4 and 5.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(
					MySettingsAdvancedCamera.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * The header back area behaves the same way as the hardware back key.
	 */
	private void initActivity() {
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(
						MySettingsAdvancedCamera.class.toString(), false);

			}
		});

	}
	
	/**
	 * Returns null when no row exists, when the column holds the literal "null", or when parsing
	 * fails, in which case message 99 is posted.
	 */
	private List<CameraElementEntity> loadCameraListFromCache() {
		List<CameraElementEntity> cameraSettingsList = null;
		try {
			String cameraSettingsJSON = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson","cameras");
			
			if (cameraSettingsJSON != null && !(cameraSettingsJSON.equalsIgnoreCase("null"))) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				CameraElementEntity[] objects = gson.fromJson(cameraSettingsJSON, CameraElementEntity[].class);
				// Arrays.asList gives a fixed-size list, so callers can update elements but not
				// add or remove them.
				cameraSettingsList = Arrays.asList(objects);
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return cameraSettingsList;

	}
	
	/**
	 * Runs only when the user may view cameras; the network call happens on a new thread and
	 * results come back through handler messages.
	 */
	private void loadFromServer() {
		if (FactoryClass.mIsPermittedToViewCameras) {
			final Thread th = new Thread() {
				public void run() {

					try {
						// The subscription id in the shared factory is switched before each
						// request this screen makes.
						FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;	
					    mCameraElmtListSelect = mFactory.getCameraListGSON(FactoryClass.getWhichPropertySelected());
					    if (mCameraElmtListSelect.responseCode == 401) {
                            mMessage.sendEmptyMessage(3);
                        }
					    else{
                        if (mCameraElmtListSelect != null) {
                        	// Rebuilt under the lock so the thumbnail thread never reads a list
                        	// that is being refilled.
                        	synchronized (mLiveCamreaDetails) {
                        	if((mLiveCamreaDetails !=  null) ||  (mLiveCamreaDetails.size() > 0)){
                        		mLiveCamreaDetails.clear();
                        	}
                    		int cameraSize = mCameraElmtListSelect.cameraList.size();
                                for (int i = 0; i < cameraSize; i++) {
                                    mLiveCamreaDetails.add(mCameraElmtListSelect.cameraList.get(i).DeviceSeq);
                                }
                        	}
                                mMessage.sendEmptyMessage(0);
                        }
					    }
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
					
				}
			};
			th.start();
		}
		}
	
	/**
	 * Requests one thumbnail per device sequence, stops at the first 401, and always ends with
	 * message 2 (on success or on an exception) so the camera cache step still runs.
	 */
	private void loadLiveThumbnails() {
    	final Thread th = new Thread() {
    		public void run() 
    		{
    			try { 
    				List<ThumbnailEntity> tempThumbNailsList = new ArrayList<ThumbnailEntity>();
    				ThumbnailEntity thumbnailStatement;
    				FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;		
    				List<ThumbnailEntity> liveList = new ArrayList<ThumbnailEntity>();
    				synchronized (mLiveCamreaDetails) {
					if((mLiveCamreaDetails !=  null) ||  (mLiveCamreaDetails.size() > 0)){
                    	 		int size = mLiveCamreaDetails.size();
                    	 		for (int i = 0; i < size; i++) {
                    	 			 thumbnailStatement = mFactory.getCameraThumbnailsGSON(mLiveCamreaDetails.get(i));
		                    	 			tempThumbNailsList.add(thumbnailStatement);
		                    	 			if(thumbnailStatement != null){
		                    	 				if(thumbnailStatement.ErrorCode == 401){
	    					  						mMessage.sendEmptyMessage(3);
														break;
	    					  					}else{
	    					  						// The temporary list receives every result, nulls
	    					  						// included, so index i still lines up with the
	    					  						// device at i.
	    					  						liveList.add(tempThumbNailsList.get(i));
	    					  					}
		                    	 				}
								  				}
                   	 					}
					
					}
					synchronized (mliveThumbnails) {
						mliveThumbnails.clear();
						mliveThumbnails.addAll(liveList);
					}
					  mMessage.sendEmptyMessage(2);
    			}
    			catch (Exception e){
    				mMessage.sendEmptyMessage(2);
    			}
		  }
		};
	th.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isFirstTime = true;
		if(mTask != null){
			mTask.cancel(true);
		}
	}
	
	
	/**
	 * For each camera the first thumbnail with the same DeviceSeq supplies its URL; cameras with
	 * no match keep whatever URL they already had.
	 */
	private void setThumbnails() {
		if((mCameraElmtListSelect != null) && (mliveThumbnails!= null)){
			synchronized (mliveThumbnails) {
			int size = mCameraElmtListSelect.cameraList.size();
				for (int i = 0; i < size; i++) {
					int size1 = mliveThumbnails.size();
						for (int j = 0; j < size1; j++) {
							if (mCameraElmtListSelect.cameraList.get(i).DeviceSeq.equals(mliveThumbnails.get(j).DeviceSeq)) {
								mCameraElmtListSelect.cameraList.get(i).ThumbnailUrl = mliveThumbnails.get(j).ImageUrl;
								break;
							}
						}
			    }
			}
		}
		
	}
	
	
	/**
	 * Main entry for each display: redraws the box, shows any cached snapshot, then refreshes from
	 * the server.
	 */
	protected void onResume() {
		super.onResume();
		// Re-running onCreate inflates the layout again and replaces the views and the handler, so
		// resumes started by message 1 or by Cancel also begin from fresh views.
		onCreate(null);
		deviceSeq = MySettingsCameras.DEVICESEQ;
		drawCanvas();
		 // The snapshot cached by message 5 on an earlier visit lets the image show at once while
		 // the server refresh runs.
		 String existingMask = db.getColumnMotionMaskValues(FactoryClass.getUserName(), "motiondetection", deviceSeq);
		mAdvancedCameraListCache = loadCameraSettingsList();
		mCameraElmtListSelectCached = loadCameraListFromCache();
         if((mCameraElmtListSelectCached == null)){
      	   LayoutSpinner.setVisibility(View.VISIBLE);
         }else{
        	   LayoutSpinner.setVisibility(View.VISIBLE);
         }
		if ((existingMask == null) || (existingMask.equals("null"))) {
			}
		else{
			// A cached snapshot hides the spinner and is decoded from Base64 into the background
			// of the crop view.
			LayoutSpinner.setVisibility(View.GONE);
			 byte[] decodedByte = Base64.decode(existingMask, Base64.DEFAULT);
	 	     Bitmap bmp = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	 	    BitmapDrawable background = new BitmapDrawable(bmp);
	 	   FactoryClass.setBackgroundWrapper(imageView, background);
			 
		 }
		loadFromServer();
		initActivity();
	}
	
	/**
	 * Parses the axis string into a pixel box for the crop view and wires the box, Save, Cancel
	 * and OK listeners.
	 */
	private void drawCanvas() {
		mFactory = FactoryClass.getInstance();
		motionAreaCordinates = MySettingsAdvancedCamera.motionDetectionAxis;
		if (motionAreaCordinates != null && (!motionAreaCordinates.isEmpty()) && (!motionAreaCordinates.equals(""))) {
			// Strips brackets and splits on commas with any surrounding whitespace, so "(1, 2),
			// (3, 4)" becomes 1, 2, 3 and 4.
			String replacedString = motionAreaCordinates.replaceAll("[()]", "");
			items = replacedString.split("\\s*,\\s*");
		}else{
			// With no stored axis the whole grid is used, given as four corners running from (0,0)
			// to (X,Y), and this default is sent to the server straight away.
			newMotionArea = "0,0,0,"+MySettingsAdvancedCamera.MotionGridY+","
					+MySettingsAdvancedCamera.MotionGridX+","+MySettingsAdvancedCamera.MotionGridY+","
					+MySettingsAdvancedCamera.MotionGridX+","+"0";
					putAdvancedCameraDetails(MySettingsAdvancedCamera.mAdvancedCameraEntity, newMotionArea);
			String replacedString = newMotionArea.replaceAll("[()]", "");
			items = replacedString.split("\\s*,\\s*");
		}
		
		
		xScale = 45;
	    // With the default string and MotionGridY 18, the pixel box is (0, 0) to (MotionGridX*45,
	    // 990), because cell 18 times 55 is 990, which flips to 0.
	    if(items.length > 1){
	    	if(MySettingsAdvancedCamera.MotionGridY == 18){
	    		yScale = 55;
	    		image = new EditableImage(this, R.drawable.transprentfullcropeighteen);
	    	}else{
	    		yScale = 66;
	    		image = new EditableImage(this, R.drawable.transprentfullcrop);
	    	}
		// Grid cells to pixels; the y axis is flipped against a 990 px height
		x1value = (Integer.parseInt(items[2]))*xScale;
		y1Value = (Integer.parseInt(items[3]))*yScale;
		x2Value = Integer.parseInt(items[6])*xScale;
		y2Value = Integer.parseInt(items[7])*yScale;
		
		// For example, with yScale 66 a value of 15 gives 990, which flips to 0, and a value of 0
		// flips to 990.
		y1Value = Math.abs(990-y1Value);
		y2Value = Math.abs(990-y2Value);
		
		// Integer division brings pixels back to whole cells, so 100 px on x gives 100/45 = 2.
		x1 = x1value/xScale;
		x2 = x2Value/xScale;
		y1 = y1Value/yScale;
		y2 = y2Value/yScale;
		
		ScalableBox box = new ScalableBox(x1value, y1Value, x2Value, y2Value);
		image.setBox(box);
        imageView.initView(this, image);
 
        imageView.setOnBoxChangedListener(new OnBoxChangedListener() {
			@Override
			public void onChanged(int x1, int y1, int x2, int y2) {
				
				MotionAreaCrop.this.x1 = x1/xScale;
				MotionAreaCrop.this.x2 = x2/xScale;
				MotionAreaCrop.this.y1 = Math.abs(990-y1)/yScale;
				MotionAreaCrop.this.y2 = Math.abs(990-y2)/yScale;
				// Builds the four corners in the same order that drawCanvas reads, so x1,y1 sits
				// at indices 2 and 3 and x2,y2 at indices 6 and 7.
				newMotionArea = MotionAreaCrop.this.x1+","+MotionAreaCrop.this.y2+","+MotionAreaCrop.this.x1 +","
				+MotionAreaCrop.this.y1+","+MotionAreaCrop.this.x2+","+MotionAreaCrop.this.y1+","
				+MotionAreaCrop.this.x2+","+MotionAreaCrop.this.y2;
				btnSave.setBackgroundColor(getResources().getColor(R.color.SwanThemeColour));
				btnSave.setEnabled(true);
				btnSave.setClickable(true);
			}
		});
        
        // Save only shows the confirmation box; the OK handler does the actual upload.
        btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutAlertBox.setVisibility(View.VISIBLE);
				
			}
		});
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel restores the downloaded snapshot and redraws from the stored axis,
				// discarding the dragged box.
				FactoryClass.setBackgroundWrapper(imageView, imageUrlDrawable);
				LayoutAlertBox.setVisibility(View.GONE);
				onResume();
			}
		});
        
        btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FactoryClass.setBackgroundWrapper(imageView, imageUrlDrawable);
				LayoutAlertBox.setVisibility(View.GONE);
				// The upload runs on its own thread; message 1 later commits the new axis, while
				// the host switches screens now.
				putAdvancedCameraDetails(MySettingsAdvancedCamera.mAdvancedCameraEntity, newMotionArea);
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsAdvancedCamera.class.toString(), false);
			}
		});
	}
	}
	
	/**
	 * Reads advanced camera settings JSON from shared preferences; it returns null when the key is
	 * absent and posts 99 when parsing fails.
	 */
	private List<AdvancedCameraEntity> loadCameraSettingsList() {
		List<AdvancedCameraEntity> cameraSettingsList = null;
		try {
			SharedPreferences swanDetails = getSharedPreferences("swanndetails",Context.MODE_APPEND);
			String cameraSettingsJSON = swanDetails.getString("advancedcamerasettings", null);

			if (cameraSettingsJSON != null) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				AdvancedCameraEntity[] objects = gson.fromJson(cameraSettingsJSON, AdvancedCameraEntity[].class);
				cameraSettingsList = Arrays.asList(objects);
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return cameraSettingsList;

	}
	
	/**
	 * Uploads the area on a background thread; any response code other than 401 is treated as
	 * success and posts message 1.
	 */
	public void putAdvancedCameraDetails(final AdvancedCameraEntity mEntity, final String newMotionArea) {
		final Thread th = new Thread() {
			public void run() {
				try {
					resposecode = FactoryClass.getInstance().putAdvancedCameraDetailsForMotionArea(mEntity,newMotionArea);
				    if(resposecode == 401){
				    	mMessage.sendEmptyMessage(3);
				     }else{
					mMessage.sendEmptyMessage(1);
				     }
				}
				catch (Exception e) {
				
					mMessage.sendEmptyMessage(99);
				}
			}
		};
		th.start();
	}
	
	/**
	 * Downloads the snapshot off the UI thread; a null result means the download failed.
	 */
	private class LoadBackground extends AsyncTask<String, Void, Drawable>
	{private String imageUrl, imageName;
	LoadBackground(String url, String name)
	{
		this.imageUrl = url;
		this.imageName = name;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Drawable doInBackground(String... params)
	{
		try {
			// URL.getContent is cast to an InputStream, and the finally block closes it once the
			// Drawable is built.
			InputStream is = (InputStream) this.fetch(this.imageUrl);
			try {
				Drawable d = Drawable.createFromStream(is, this.imageName);
				return d;
			} finally {
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Object fetch(String address) throws IOException
	{
		URL url = new URL(address);
		Object content = url.getContent();
		return content;
	}

	@Override
	protected void onPostExecute(Drawable result)
	{
		super.onPostExecute(result);
		// The spinner is hidden whether or not the download worked.
		LayoutSpinner.setVisibility(View.INVISIBLE);
		if (result != null) {
			// Kept so that Cancel and OK can put the downloaded image back on the view.
			imageUrlDrawable = result;
			FactoryClass.setBackgroundWrapper(imageView, result);
			imageInByte = drawabletoBytearray(result);
			imageString = HttpRequest.Base64.encodeBytes(imageInByte);
			imageInByte = imageString.getBytes();
			} else {
			imageString = "null";
		}
		 // Sent in both branches, so message 5 caches either the encoded image or the "null"
		 // marker.
		 mMessage.sendEmptyMessage(5);
	}
}
	
	/**
	 * Expects a BitmapDrawable, since the cast fails for any other Drawable, and compresses it to
	 * JPEG at quality 100.
	 */
	public static byte[] drawabletoBytearray(Drawable dr) {
        Bitmap bmp = ((BitmapDrawable) dr).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] ary = baos.toByteArray();
        return ary;
    }
	

	

}
