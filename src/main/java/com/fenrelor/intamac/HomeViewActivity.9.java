package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ViewHistoryElementList;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HomeViewActivity extends Activity implements Serializable {

	private FactoryClass mFactory;
	private AQuery aq;
	private RecyclerView recyclerView;
	private RelativeLayout mrvSpinnerLayout;

	/**
	 * With mListLoadingFlag at 0, a value of 1 selects the album layout and 0 selects the live
	 * view layout.
	 */
	public static int HomeviewMode = 0;

	/**
	 * While this is non-zero, rows use the album layout and bind only the message and header
	 * views.
	 */
	private int mListLoadingFlag = 1;
	private int deleteClipResponseCode = 0;
	private boolean deletebuttonClicked = false;
	private boolean thumbnailSelected = false;
	
	private boolean isDeleteClipApiExecuting = false;
	private Handler mMessage;
	private Context mContext;

	private Map<String, Integer> deleteResponseMap;
	private List<ViewHistoryElementList> mListThumbnailToDelete;

	private List<ViewHistoryElementList> mListViewHistory_tempCopy;
	

	private class DeleteThumbnailClip extends AsyncTask<String, String, Integer> {   //Async task to delete a thumbnail clip
		String recordedImageNo;
		String deviceSeq;

		@Override
		protected Integer doInBackground(String... deviceCodes) {
			// Callers pass the recorded image number first and the device sequence second. At
			// least two arguments are required.
			recordedImageNo = deviceCodes[0];
			deviceSeq = deviceCodes[1];
			try {
				deleteClipResponseCode = mFactory.deleteThumbnailClip(deviceSeq, recordedImageNo);
			} catch (Exception e) {
				// On an exception the task still returns the current value of the shared
				// deleteClipResponseCode field, which other tasks also write.
				FactoryClass.getInstance()
						.logExceptioninCrashlytics(mContext, e);
			}
			return deleteClipResponseCode;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPreExecute() {
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			isDeleteClipApiExecuting = true;
			// This runs on the UI thread. The button is looked up in the first attached child of
			// the list, so that row must use a layout with btnDeleteClip.
			recyclerView.getChildAt(0)
					.findViewById(R.id.btnDeleteClip).setEnabled(false);
			recyclerView.getChildAt(0)
					.findViewById(R.id.btnDeleteClip).setClickable(false);
			disableControls();
		}

		@Override
		protected void onPostExecute(Integer responseCode) {
			// Results are keyed by deviceSeq, so a second request for the same device overwrites
			// the earlier entry.
			deleteResponseMap.put(deviceSeq, responseCode);

			// A value of 0 marks a request that has not answered yet, so the map must hold a 0 for
			// each pending deviceSeq before any task finishes. A failed call must not leave 0
			// behind, or this check never passes.
			if (!deleteResponseMap.values().contains(0)) //only once every delete request has answered
			{   //checking the response code of each request
				
				// Every entry is handled, so one message is sent per request. For example, three
				// successful deletes send message 80 three times.
				for (Map.Entry<String, Integer> val : deleteResponseMap.entrySet()) {
					if(val.getValue() == 200 || val.getValue() == 201) 
					{
						
						isDeleteClipApiExecuting = false;
						
						mMessage.sendEmptyMessage(80);
					}
					else if (val.getValue() == 401) 
					{
						// A 401 sends message 100 and leaves the delete flags and disabled
						// controls as they are.
						mMessage.sendEmptyMessage(100);
						
					}
					 
					else
					{  //On any other response code reset the delete state and reload the list
						deletebuttonClicked = false;
						thumbnailSelected = false;
						isDeleteClipApiExecuting = false;
						mListViewHistory_tempCopy.clear();
						mListThumbnailToDelete.clear();
						enableControls();
						recyclerView.getChildAt(0)
								.findViewById(R.id.btnDeleteClip).setEnabled(true);
						recyclerView.getChildAt(0)
								.findViewById(R.id.btnDeleteClip).setClickable(true);
						mMessage.sendEmptyMessage(99);

						
						// The mode is set before reloading because the adapter reads HomeviewMode
						// when it inflates rows. The field is static, so every instance shares it.
						HomeviewMode = 1;
						loadRecyclerView();
					}
				}
			}
		}
	}


	private class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int position) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view;
			// The holder constructor repeats these same conditions, so the mode and flag must not
			// change between inflating and building the holder.
			if (HomeviewMode == 1 && mListLoadingFlag == 0) {
				view = inflater.inflate(R.layout.myalbumlistelements, parent, false);
			} else if (HomeviewMode == 0 && mListLoadingFlag == 0) {
				view = inflater.inflate(R.layout.live_view_items, parent, false);
			} else {
				view = inflater.inflate(R.layout.myalbumlistelements, parent, false);
			}
			// This is replaced for every holder created, so it always wraps the most recently
			// inflated row.
			aq = new AQuery(view);
			RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);

			return recyclerViewHolder;
		}


	}

	class RecyclerViewHolder extends RecyclerView.ViewHolder {

		ImageView imgLeft, imgRight, img3, imgCenter, imgFourth;
		TextView text_left;
		
		RelativeLayout mrlleft, mrlcenter, mrlRight, mrlfourth;
		ImageView AlertTriangle1, AlertTriangle2, AlertTriangle3, AlertTriangle4;
		TextView  AlertNum1, AlertNum2, AlertNum3,
				AlertNum4;
		RelativeLayout rlHeaderList;
		TextView text_center, text_right, txtHeaderList;
		ImageView imgPlay1, imgPlay2, imgPlay3, imgPlay4;

		RelativeLayout mRelativeMessage;
		LinearLayout mLinearRecords;
		TextView mTxtMessage; 
		
		RelativeLayout mrlLeft, mrlCentre;
		LinearLayout mllMain;
		Button btnDeleteClip,  btnOk, btnCancel;
		int position_count;
		ImageView imgCross1, imgCross2, imgCross3, imgCross4;
		ProgressBar progressLeft, progressCenter,
				progressRight, progressFourth;

		/**
		 * Only the views of the chosen branch are bound. Fields for other layouts stay null.
		 */
		RecyclerViewHolder(View view) {
			super(view);
			

			if (HomeviewMode == 1 && mListLoadingFlag == 0) {
				
				mrlleft = (RelativeLayout) view.findViewById(R.id.left_layout);
				mrlcenter = (RelativeLayout) view.findViewById(R.id.center_layout);
				mrlRight = (RelativeLayout) view.findViewById(R.id.right_layout);
				mrlfourth = (RelativeLayout) view.findViewById(R.id.fourth_layout);
				AlertTriangle1 = (ImageView) view.findViewById(R.id.imgAlertTriangle1);

				AlertTriangle2 = (ImageView) view.findViewById(R.id.imgAlertTriangle2);

				AlertTriangle3 = (ImageView) view.findViewById(R.id.imgAlertTriangle3);

				AlertTriangle4 = (ImageView) view.findViewById(R.id.imgAlertTriangle4);
				
				AlertNum1 = (TextView) view.findViewById(R.id.tvAlertNum1);

				AlertNum2 = (TextView)view.findViewById(R.id.tvAlertNum2);

				AlertNum3 = (TextView) view.findViewById(R.id.tvAlertNum3);

				AlertNum4 = (TextView) view.findViewById(R.id.tvAlertNum4);

				rlHeaderList = (RelativeLayout) view.findViewById(R.id.rlHeader);
				txtHeaderList = (TextView) view.findViewById(R.id.txtHeader);

				imgPlay1 = (ImageView) view.findViewById(R.id.imgPlay1);
				imgPlay2 = (ImageView) view.findViewById(R.id.imgPlay2);
				imgPlay3 = (ImageView) view.findViewById(R.id.imgPlay3);
				imgPlay4 = (ImageView) view.findViewById(R.id.imgPlay4);

				mRelativeMessage = (RelativeLayout) view.findViewById(R.id.relativeLayout);
				mLinearRecords = (LinearLayout) view.findViewById(R.id.linearLayout1);
				mTxtMessage = (TextView) view.findViewById(R.id.txtCameraError);
				

				
				btnDeleteClip = (Button) view.findViewById(R.id.btnDeleteClip);
				imgCross1 = (ImageView) view.findViewById(R.id.imgCross1);
				imgCross2 = (ImageView) view.findViewById(R.id.imgCross2);
				imgCross3 = (ImageView) view.findViewById(R.id.imgCross3);
				imgCross4 = (ImageView) view.findViewById(R.id.imgCross4);
				btnOk = (Button) view.findViewById(R.id.btnOk);
				btnCancel = (Button) view.findViewById(R.id.btnCancel);


				imgLeft = (ImageView) view.findViewById(R.id.image_left);
				
				imgRight = (ImageView) view.findViewById(R.id.image_right);
				imgCenter = (ImageView) view.findViewById(R.id.image_center);
				imgFourth = (ImageView) view.findViewById(R.id.image_fourth);

				progressLeft = (ProgressBar) view.findViewById(R.id.progressbar1);
				progressCenter = (ProgressBar) view.findViewById(R.id.progressbar2);
				progressRight = (ProgressBar) view.findViewById(R.id.progressbar3);
				progressFourth = (ProgressBar) view.findViewById(R.id.progressbar4);
			} else if (HomeviewMode == 0 && mListLoadingFlag == 0) {
				
				imgLeft = (ImageView) view.findViewById(R.id.image_left);
				imgRight = (ImageView) view.findViewById(R.id.image_right);
				// The live view row has three slots, and its centre image is held in img3 rather
				// than imgCenter.
				img3 = (ImageView) view.findViewById(R.id.image_center);
				text_left = (TextView) view.findViewById(R.id.text_left);
				text_right = (TextView) view.findViewById(R.id.text_right);
				text_center = (TextView) view.findViewById(R.id.text_center);
				mrlRight = (RelativeLayout) view.findViewById(R.id.right_layout);
				mrlLeft = (RelativeLayout) view.findViewById(R.id.left_layout);
				mrlCentre = (RelativeLayout) view.findViewById(R.id.center_layout);
				mllMain = (LinearLayout) view.findViewById(R.id.linear_main);
				AlertTriangle1 = (ImageView) view.findViewById(R.id.imgAlertTriangle1);
				AlertTriangle2 = (ImageView) view.findViewById(R.id.imgAlertTriangle2);				
				AlertTriangle3 = (ImageView) view.findViewById(R.id.imgAlertTriangle3);
				AlertNum1 = (TextView) view.findViewById(R.id.tvAlertNum1);
				AlertNum2 = (TextView) view.findViewById(R.id.tvAlertNum2);
				AlertNum3 = (TextView) view.findViewById(R.id.tvAlertNum3);
				progressLeft = (ProgressBar) view.findViewById(R.id.progressbar1);
				progressCenter = (ProgressBar) view.findViewById(R.id.progressbar2);
				progressRight = (ProgressBar) view.findViewById(R.id.progressbar3);
				
			} else {
				// This fallback layout binds only the message and header views.
				mRelativeMessage = (RelativeLayout) view.findViewById(R.id.relativeLayout);
				mLinearRecords = (LinearLayout) view.findViewById(R.id.linearLayout1);
				mTxtMessage = (TextView) view.findViewById(R.id.txtCameraError);	
				rlHeaderList = (RelativeLayout) view.findViewById(R.id.rlHeader);
				
			}
		}


	}

}
