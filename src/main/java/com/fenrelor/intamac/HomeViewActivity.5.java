package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.entities.SubscriptionEntity;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSubscription;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Every network call runs on a plain background thread and reports back only by sending an integer
 * code through mMessage; the shared lists and fields are written from those threads.
 */
public class HomeViewActivity extends Activity implements Serializable {
	private Context mContext;
	private FactoryClass mFactory;
	private Handler mMessage;
	
	private StreamEntity mStreamEntity;
	private SubscriptionEntity mGetSubscription;
	
	private CameraEntityList mCameraElmtListSelect, mCameraElmtListSelectCached;
	
	private List<String> mLiveCamreaDetails = new ArrayList<String>(); 
	private List<String> mLiveForNoMedias = new ArrayList<String>(); 
	private List<ThumbnailEntity> mliveThumbnails = new ArrayList<ThumbnailEntity>();//list for live images storage
	private List<ViewHistoryElementList> mListViewHistory,
			  mListViewHistory_datewise;
	private List<ViewHistoryElementList> mListViewHistory_datewise_1,
	  mListViewHistory_datewise_2,
	  mListViewHistory_datewise_7,
	  mListViewHistory_datewise_15,
	  mListViewHistory_datewise_30;
	
	private int MAX_RECORDS = 8;
	
	private String ZuoraCVRDays; //for subscriptions
	private int SubscriptionType = 0; //for icon support on each thumbnails
	private int maxSubscription = 0;
		
	private double Cost;	
	private List<String> mTempLiveCamreaDetails = new ArrayList<String>(); 
	
	/**
	 * Rebuilds mListViewHistory_datewise as five day buckets (today, yesterday, 2–6, 7–13 and 14+
	 * days ago), each padded to a multiple of four. mListViewHistory and mListViewHistory_datewise
	 * must be non-null beforehand.
	 */
	@SuppressLint("SimpleDateFormat")
	//LOAD HISTORICAL THUMBNAILS DATEWISE 1,2,7,15,30
	protected void loadHistoryByDate()
	{
		try{
			
			mListViewHistory_datewise_1 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_2 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_7 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_15 = new ArrayList<ViewHistoryElementList>();
			mListViewHistory_datewise_30 = new ArrayList<ViewHistoryElementList>();
			
			mListViewHistory_datewise_1.clear();
			mListViewHistory_datewise_2.clear();
			mListViewHistory_datewise_7.clear();
			mListViewHistory_datewise_15.clear();
			mListViewHistory_datewise_30.clear();
			
								
			ViewHistoryElementList _obj = new ViewHistoryElementList();			
			
			if(mListViewHistory_datewise.size()>0)
				mListViewHistory_datewise.clear();
			
			int i =0;
				
				// Keeps only non-"custom" records from cameras listed in mLiveCamreaDetails; a
				// null HttpVideoLink throws and ends the whole rebuild in the catch.
				for(i=0;i<mListViewHistory.size();i++)
				{
					
					if(!mListViewHistory.get(i).HttpVideoLink.equals("custom") &&
							mLiveCamreaDetails.contains(mListViewHistory.get(i).DeviceSeq))
					{
						mListViewHistory_datewise.add(mListViewHistory.get(i));	
					}
				}
				
				Collections.sort(mListViewHistory_datewise,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
							return(int)(FactoryClass.extractTimeStamp(emp2.ImageDate)-FactoryClass.extractTimeStamp(emp1.ImageDate));
						
						}});
				
				
				for(i=0;i<mListViewHistory_datewise.size();i++)
				{	
					
					
					if(mListViewHistory_datewise!=null)
					{
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
						// Formatting and reparsing with a date-only pattern truncates now to local
						// midnight, so both sides of the day difference are midnights.
						Date d1 = sdf1.parse(sdf1.format(new Date()));
					
						// Records with DevicePosition "x" land in no bucket and are dropped.
						if(!mListViewHistory_datewise.get(i).DevicePosition.equals("x"))
						{
							
							Calendar c = Calendar.getInstance(); 
							c.setTime(getDate(mListViewHistory_datewise.get(i).ImageDate)); 
							String temp = c.get(Calendar.DATE)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR);//Calendar months are zero-based
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
							Date d2 = sdf.parse(temp);
							
							// imgDate holds today's day number and today holds the image's, so
							// difference is days since the image; an image taken three days ago
							// gives 3.
							long imgDate = d1.getTime()/(24 * 60 * 60 * 1000);
							long today = d2.getTime()/(24 * 60 * 60 * 1000);					
							
							long difference  = imgDate - today ;
						
							// 0 goes to _1, 1 to _2, 2–6 to _7, 7–13 to _15 and 14 or more to _30.
							// A negative difference (a future date) matches no branch and is
							// dropped.
							if(difference ==0)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 0;
								mListViewHistory_datewise_1.add(mListViewHistory_datewise.get(i));									
							}
							else if(difference==1)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 1;
								mListViewHistory_datewise_2.add(mListViewHistory_datewise.get(i));								
							}
							else if(difference < 7 && difference>1)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 7;
								mListViewHistory_datewise_7.add(mListViewHistory_datewise.get(i));
									
							}
							
							else if(difference > 6 && difference < 14)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 15;
								mListViewHistory_datewise_15.add(mListViewHistory_datewise.get(i));
									
							}
							
							else if(difference > 13)
							{	
								
								mListViewHistory_datewise.get(i).DayDifference = 30;
								mListViewHistory_datewise_30.add(mListViewHistory_datewise.get(i));
								
							}
						}
					}
				}
				
				//Arrange By Device
				Collections.sort(mListViewHistory_datewise_1, NameComparator);
				Collections.sort(mListViewHistory_datewise_2, NameComparator);
				Collections.sort(mListViewHistory_datewise_7, NameComparator);
				Collections.sort(mListViewHistory_datewise_15, NameComparator);
				Collections.sort(mListViewHistory_datewise_30, NameComparator);
				
				//Arrange Recent First By ImageDate
				
				Collections.sort(mListViewHistory_datewise_7,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
						return(int)(FactoryClass.extractTimeStamp(emp2.ImageDate)-	FactoryClass.extractTimeStamp(emp1.ImageDate));
						}});
				
				Collections.sort(mListViewHistory_datewise_15,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
						return(int)(FactoryClass.extractTimeStamp(emp2.ImageDate)-	FactoryClass.extractTimeStamp(emp1.ImageDate));
						}});
				
				Collections.sort(mListViewHistory_datewise_30,new Comparator<ViewHistoryElementList>(){
					public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2){
						
						return(int)(FactoryClass.extractTimeStamp(emp2.ImageDate)-	FactoryClass.extractTimeStamp(emp1.ImageDate));
						}});
		
				
				
				// An empty bucket gets one "no media" entry whose RecordedImageNo (0, 1, 7, 15,
				// 30) marks which bucket it stands for, so every bucket shows at least one item.
				if(mListViewHistory_datewise_1.size()==0)
				{
					_obj.HttpVideoLink="no media";	
					_obj.RecordedImageNo = 0;
					mListViewHistory_datewise_1.add(_obj);
				}
				if(mListViewHistory_datewise_2.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";	
					_obj.RecordedImageNo = 1;
					mListViewHistory_datewise_2.add(_obj);
				}
				
				if(mListViewHistory_datewise_7.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";
					_obj.RecordedImageNo = 7;
					mListViewHistory_datewise_7.add(_obj);
				}
				
				if(mListViewHistory_datewise_15.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";	
					_obj.RecordedImageNo = 15;
					mListViewHistory_datewise_15.add(_obj);
				}
				
				if(mListViewHistory_datewise_30.size()==0)
				{
					_obj = new ViewHistoryElementList();
					_obj.HttpVideoLink="no media";
					_obj.RecordedImageNo = 30;
					mListViewHistory_datewise_30.add(_obj);
				}
				
				// pad each list to a multiple of four with empty entries
				ViewHistoryElementList _obj1 = new ViewHistoryElementList();
				// All padding slots are the same _obj1 instance, so a change to one shows in all.
				// A bucket of 5 gets 3 more to reach 8, and with the placeholders above every
				// bucket ends with at least 4.
				if(mListViewHistory_datewise_1.size()%4==1)
				{
					mListViewHistory_datewise_1.add(_obj1);
					mListViewHistory_datewise_1.add(_obj1);
					mListViewHistory_datewise_1.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_1.size()%4==2)
				{
					mListViewHistory_datewise_1.add(_obj1);
					mListViewHistory_datewise_1.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_1.size()%4==3)
				{
					mListViewHistory_datewise_1.add(_obj1);					
				}
	
				
				if(mListViewHistory_datewise_2.size()%4==1)
				{
					mListViewHistory_datewise_2.add(_obj1);
					mListViewHistory_datewise_2.add(_obj1);
					mListViewHistory_datewise_2.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_2.size()%4==2)
				{
					mListViewHistory_datewise_2.add(_obj1);
					mListViewHistory_datewise_2.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_2.size()%4==3)
				{
					mListViewHistory_datewise_2.add(_obj1);					
				}

			
			
				if(mListViewHistory_datewise_7.size()%4==1)
				{
					mListViewHistory_datewise_7.add(_obj1);
					mListViewHistory_datewise_7.add(_obj1);
					mListViewHistory_datewise_7.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_7.size()%4==2)
				{
					mListViewHistory_datewise_7.add(_obj1);
					mListViewHistory_datewise_7.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_7.size()%4==3)
				{
					mListViewHistory_datewise_7.add(_obj1);					
				}
				

			
			
				if(mListViewHistory_datewise_15.size()%4==1)
				{
					mListViewHistory_datewise_15.add(_obj1);
					mListViewHistory_datewise_15.add(_obj1);
					mListViewHistory_datewise_15.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_15.size()%4==2)
				{	
					mListViewHistory_datewise_15.add(_obj1);
					mListViewHistory_datewise_15.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_15.size()%4==3)
				{
					mListViewHistory_datewise_15.add(_obj1);					
				}
				

			
			
				if(mListViewHistory_datewise_30.size()%4==1)
				{
					mListViewHistory_datewise_30.add(_obj1);
					mListViewHistory_datewise_30.add(_obj1);
					mListViewHistory_datewise_30.add(_obj1);
				}
				
				else if(mListViewHistory_datewise_30.size()%4==2)
				{
					mListViewHistory_datewise_30.add(_obj1);
					mListViewHistory_datewise_30.add(_obj1);					
				}
				
				else if(mListViewHistory_datewise_30.size()%4==3)
				{
					mListViewHistory_datewise_30.add(_obj1);					
				}
				
				// The final order is today, yesterday, 7, 15, 30; consumers rely on this bucket
				// order.
				if(mListViewHistory_datewise.size()>0)
					mListViewHistory_datewise.clear();
				
				for(i=0;i<mListViewHistory_datewise_1.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_1.get(i));
				
				for(i=0;i<mListViewHistory_datewise_2.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_2.get(i));
				
				for(i=0;i<mListViewHistory_datewise_7.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_7.get(i));
				
				for(i=0;i<mListViewHistory_datewise_15.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_15.get(i));
				
				for(i=0;i<mListViewHistory_datewise_30.size();i++)
					mListViewHistory_datewise.add(mListViewHistory_datewise_30.get(i));
				
			
		}catch(Exception ex)
		{
			// On failure the lists keep whatever was built so far.
			FactoryClass.getInstance()
					.logExceptioninCrashlytics(mContext, ex);
		}
	}
	
	
	//SELECT MAXIMUM RECORDS
	public List<ViewHistoryElementList> selectMaximumRecordsDatewise(List<ViewHistoryElementList> mHistoryTemp)
	{
		// Caps each run of consecutive records from the same device at MAX_RECORDS (8), so the
		// input must already be grouped by device. With 10 records in a row from one camera, the
		// first 8 are kept. Records from cameras not in mLiveCamreaDetails are skipped.
		List<ViewHistoryElementList> modifiedList = new LinkedList <ViewHistoryElementList>();
		
		int temp = 1;
		try{
			for(int i=0;i<mHistoryTemp.size();i++)
			{
				if(mLiveCamreaDetails.contains(mHistoryTemp.get(i).DeviceSeq))
				{
					if(temp<=MAX_RECORDS)  // limit of consecutive records per device not yet reached
					{
						if(i<=0)      //first is always added
						{
							modifiedList.add(mHistoryTemp.get(i));
							// Each kept record's device is removed from mLiveForNoMedias, leaving
							// there only live cameras with nothing kept.
							mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
							temp++;
						}
						else{
								
							if(mHistoryTemp.get(i-1).DeviceSeq.equals(mHistoryTemp.get(i).DeviceSeq)){
								modifiedList.add(mHistoryTemp.get(i));
								mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
								temp++;
							}
							else{
								modifiedList.add(mHistoryTemp.get(i));
								mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
								// A new device's first record has just been taken, so the count
								// restarts at 2, not 1.
								temp=2;
							}
						}
					}
					else
					{
						// This branch is reached only after MAX_RECORDS additions, so i is at
						// least 8 and i-1 is valid.
						if(mHistoryTemp.get(i-1).DeviceSeq.equals(mHistoryTemp.get(i).DeviceSeq)){
							// further records from the same device are skipped
						}
						else
						{
							modifiedList.add(mHistoryTemp.get(i));
							mLiveForNoMedias.remove(mHistoryTemp.get(i).DeviceSeq);
							temp=2;
						}
						
					}
				}
			}
		}catch(Exception ex)
		{
			FactoryClass.getInstance()
					.logExceptioninCrashlytics(mContext, ex);
		}
		return modifiedList; 
	}
	
	//comparator ordering records by device
	public Comparator<ViewHistoryElementList> NameComparator = new Comparator<ViewHistoryElementList>() {
	// A null DeviceSeq on the first argument throws a NullPointerException.
	public int compare(ViewHistoryElementList emp1, ViewHistoryElementList emp2) {
		 
		  //ascending order
		 return emp1.DeviceSeq.compareTo(emp2.DeviceSeq);		 
		 }
		};
		
		//THREAD For LiveThumbnails
		private void loadLiveThumbnails() {
			// Requires the parent activity to be a MainController. Sends 150 without network, 100
			// on a 401 and 2 when finished or on any exception.
			if(((MainController)getParent()).isNetworkAvailable()){
			 Thread thbThread = new Thread(){
				public void run(){
				 try{
					 List<ThumbnailEntity> mTemlivethumbnails = new ArrayList<ThumbnailEntity>();
					
				  FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;
				  
				  if(mliveThumbnails==null)
					  mliveThumbnails = new ArrayList<ThumbnailEntity>();
				  	mliveThumbnails.clear();
				
					if((mLiveCamreaDetails!=null)
					 &&(mLiveCamreaDetails.size()>0)){
					   	int camerasCount = mLiveCamreaDetails.size();
					  	for(int i=0;i<camerasCount;i++){
					  		 ThumbnailEntity mTempThumbnail = mFactory.getCameraThumbnailsGSON(mLiveCamreaDetails.get(i));
					  		// Null results are added too, so index i here always matches
					  		// mLiveCamreaDetails and get(i) below is this same thumbnail.
					  		mTemlivethumbnails.add(mTempThumbnail);
					  		  if(mTempThumbnail!=null){
					  		   if(mTempThumbnail.ErrorCode==401){
					  			   mMessage.sendEmptyMessage(100);
					  		    // After breaking on 401 the loop exits normally, so 2 is still
					  		    // sent after 100.
					  		    break;
					  		   }
					  		   else{
					  		    mliveThumbnails.add(mTemlivethumbnails.get(i));
					   }
					  		  }
					  		}//for
					 }//if
					 
					 mMessage.sendEmptyMessage(2);
				 }
				  catch(Exception ex)
				  {
					  mMessage.sendEmptyMessage(2);
				  }
				 
				}//run
			 };
			 thbThread.start();
			}else{ mMessage.sendEmptyMessage(150); }
			  }

		
			
		private void startLiveStreamingForCameras(){
			new Thread(new Runnable() {
			public void run() {
			try{
			 
			 // Only cameras missing a stream name or server address get a new stream;
			 // mStreamEntity ends up holding the last response.
			 for (CameraElementEntity cam : mCameraElmtListSelect.cameraList) {
			   if(TextUtils.isEmpty(cam.StreamName)
			     || TextUtils.isEmpty(cam.StreamingServerAddress))
			   {
			    mStreamEntity = FactoryClass.getInstance()
			      .initiateCameraStream(cam.DeviceSeq);
			    
			    if(mStreamEntity!=null
			      &&!TextUtils.isEmpty(mStreamEntity.StreamName)
			      &&!TextUtils.isEmpty(mStreamEntity.StreamingServerAddress))
			     {
			     // Both values are copied only when both are present; otherwise the camera keeps
			     // its old ones.
			     cam.StreamName = mStreamEntity.StreamName;
			     cam.StreamingServerAddress = mStreamEntity.StreamingServerAddress;
			   }
			   }

			  }
			 
			 // 6 is sent only if every camera was handled; an exception is logged and sends
			 // nothing.
			 mMessage.sendEmptyMessage(6);
			}
			 catch (Exception e) {
			 FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			 }
			}
			}).start();
			}
		//THREAD TO GET CAMERA DETAILS
		private void getCameraDetails() 	{
			// Sends 150 without network, 98 when viewing is not permitted, 100 on 401, 99 on an
			// exception, otherwise 0.
			if(((MainController)getParent()).isNetworkAvailable()){
				if(FactoryClass.mIsPermittedToViewCameras) {
					new Thread() {
						@Override
						public void run()	{
							try{
								FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;
								mCameraElmtListSelect = mFactory.getCameraListGSON(FactoryClass.getWhichPropertySelected());
								if(mCameraElmtListSelect !=null)	{
										if(mCameraElmtListSelect.responseCode==401){
											mMessage.sendEmptyMessage(100);
										}
										else
										{
											// mTempLiveCamreaDetails is rebuilt with the DeviceSeq
											// values in camera list order.
											if((mTempLiveCamreaDetails!=null)
													&&(mTempLiveCamreaDetails.size()>0)){
												mTempLiveCamreaDetails.clear();
											}
											
											int camerasCount = mCameraElmtListSelect.cameraList.size();
											for(int i=0;i<camerasCount;i++){
												mTempLiveCamreaDetails.add(mCameraElmtListSelect.cameraList.get(i).DeviceSeq);
											}
											mMessage.sendEmptyMessage(0);
										}
									
									}else{
										// A null camera list still sends 0 but leaves
										// mTempLiveCamreaDetails as it was.
										mMessage.sendEmptyMessage(0);
										}
												
							}catch (Exception e) {
								mMessage.sendEmptyMessage(99);
								}
							}
					}.start();
				}
				else {
					mMessage.sendEmptyMessage(98);		
				}
			}
			else {
				mMessage.sendEmptyMessage(150); 
			}
		}
		//END THREAD TO GET CAMERA DETAILS
		
		//THREAD TO LOAD SUBSCRIPTIONS
		private void loadSubscription(){
		 if(((MainController)getParent()).isNetworkAvailable()){
		  new Thread(){
		   public void run(){
		    try{
		    int camerasCount = 0;
		    // With no cached list the loop runs zero times and 4 is sent anyway.
		    if(mCameraElmtListSelectCached!=null)
		     camerasCount = mCameraElmtListSelectCached.cameraList.size();
		    
		    for(int i=0;i<camerasCount;i++){
		     
		     if(mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq!=null){
		      mGetSubscription = mFactory.getSubscriptionGSON(mCameraElmtListSelectCached.cameraList.get(i).DeviceSeq);// subscription for that particular camera
		      
		      if(mGetSubscription!=null){
		      
		       // This reads the static GetSubscription.SubscriptionErrorCode, not a field of the
		       // returned entity. After breaking, 4 is still sent.
		       if(GetSubscription.SubscriptionErrorCode==401){
		        mMessage.sendEmptyMessage(100);
		        break;
		         }
		         else{
		           
		          ZuoraCVRDays = mGetSubscription.ZuoraCVRDays;
		          
		          Cost = mGetSubscription.Cost;
		         
		         // Cost 0 with no CVR days gives 1; paid plans with 2, 7 or 30 days give 2, 3 or
		         // 4; paid with no days gives 5.
		         if (Cost==0 && (ZuoraCVRDays==null || ZuoraCVRDays.equals("null")|| ZuoraCVRDays.equals("0")))
		         {
		        //basic all
		          SubscriptionType=1;
		          
		         }
		         
		         else if(Cost > 0 && "2".equals(ZuoraCVRDays))
		     	{
		        //2 days
		     	 SubscriptionType = 2;
		         
		     	}
		     	

		     	else if(Cost>0 && "7".equals(ZuoraCVRDays))
		         {
		          SubscriptionType =3;
		        
		         }
		     	else if(Cost>0 && "30".equals(ZuoraCVRDays))
		         {
		          SubscriptionType =4;
		        
		         }
		         
		         
		         else if(Cost > 0 && (ZuoraCVRDays==null || ZuoraCVRDays.equals("null")|| ZuoraCVRDays.equals("0")))
		         {
		        //Premium
		           SubscriptionType = 5;
		          
		         }
		         
		         // A combination matching no branch keeps the value left in SubscriptionType by an
		         // earlier camera or call, starting at 0.
		         mCameraElmtListSelectCached.cameraList.get(i).TypeofSubscription = SubscriptionType;
		         
		         // maxSubscription only ever grows here and is never reset between calls.
		         if(maxSubscription<SubscriptionType)
		             {
		          maxSubscription = SubscriptionType;
		          
		             }
		        }
		      }
		     }
		    }
		    mMessage.sendEmptyMessage(4);
		    }catch(Exception ex){ mMessage.sendEmptyMessage(99); }
		   }
		  }.start();
		 }else{ mMessage.sendEmptyMessage(150); }
		}
		//END THREAD TO LOAD SUBSCRIPTIONS
	
	}
