/*
 * Lets the user pick a rights level (none or basic user) for a contact and hands the choice back
 * to whichever contact screen opened it. onCreate only sets the layout and context; onResume calls
 * initActivity, which marks the current level from the static userDetail of
 * ExistingContactActivity or MyContactActivity and wires the row listeners. Tapping a row stores
 * its number in the pos field and calls loadMessage, which shows a bottom dialog describing that
 * level. Either confirm option in the dialog writes the level into both screens' static fields and
 * navigates back through the MainController parent, choosing the target screen from the
 * commonproperties flags.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;

public class ContactRights extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The no-title feature has to be requested before setContentView adds content, or the
		 // framework rejects it, so this call comes first.
		 super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_right_layout);
		// Kept for the color lookups in hideColor and the dialog handlers; it is set here, before
		// onResume calls initActivity, so those lookups never see it unset.
		mContext = this;
	}
	
	/**
	* txtNone - text view for none
	* txtbasic - text view for basic user
	* mivImage1 - image which displays user rights as none
	* mivImage2 - image which displays user rights as basic user
	*/	
	
	private ImageView mivImage1,mivImage2;
	private TextView txtNone,txtbasic;
	private Context mContext;
	/**
	 * Row last tapped: 1 for the none row, 2 for the basic user row. The dialog's option handlers
	 * read this field, not loadMessage's parameter, so it must be set before loadMessage runs.
	 */
	private int pos;
	
	/**
	 * Method to assign layout for the activity
	 */
	public void initActivity(){
		
		// Runs on every onResume, so the marks and listeners are rebuilt each time the screen
		// comes back; setOnClickListener replaces any earlier listener rather than adding another.
		RelativeLayout rlFour   = (RelativeLayout) findViewById(R.id.four);
		RelativeLayout rlFive   = (RelativeLayout) findViewById(R.id.five);
		RelativeLayout rlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mivImage1 = (ImageView) findViewById(R.id.image_1);
		mivImage2 = (ImageView) findViewById(R.id.image_2);
		txtNone = (TextView) findViewById(R.id.edlastnam1); 
		txtbasic = (TextView) findViewById(R.id.edlastnam); 
		
		// Both marks are cleared first so at most one row ends up highlighted; if userDetail
		// matches neither string, both rows stay unmarked and black.
		hideImages();
		hideColor();
		
		// ExistingContactActivity is tested before MyContactActivity, so when both flags are
		// "true" the existing-contact value wins; if neither is "true", nothing is marked.
		if(ExistingContactActivity.commonproperties.equals("true")){
			if(ExistingContactActivity.userDetail.equals(getResources().getString(R.string.none))){
				mivImage1.setVisibility(View.VISIBLE);
				txtNone.setTextColor(ContextCompat.getColor(mContext, R.color.SwanThemeDrawable));
			}else if (ExistingContactActivity.userDetail.equals (getResources().getString(R.string.BasicUser))){
				mivImage2.setVisibility(View.VISIBLE);
				txtbasic.setTextColor(ContextCompat.getColor(mContext, R.color.SwanThemeDrawable));
				}
		}else if(MyContactActivity.commonproperties.equals("true")){
			if(MyContactActivity.userDetail.equals(getResources().getString(R.string.none))){
				mivImage1.setVisibility(View.VISIBLE);
				txtNone.setTextColor(ContextCompat.getColor(mContext, R.color.SwanThemeDrawable));
			}else if (MyContactActivity.userDetail.equals (getResources().getString(R.string.BasicUser))){
				mivImage2.setVisibility(View.VISIBLE);
				txtbasic.setTextColor(ContextCompat.getColor(mContext, R.color.SwanThemeDrawable));
				}
		}

		
		// Acts like the hardware back key in onKeyDown: it flags the back action on MainController
		// and asks the parent to reopen the calling contact screen, leaving userDetail unchanged.
		rlbackToHome.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v){
					MainController.isBackbuttonClick = true;
					if(ExistingContactActivity.commonproperties.equals("true")){
						((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
					}else if(MyContactActivity.commonproperties.equals("true")){
						((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
					}
				}
		});		

		// Example: tapping this row sets pos to 1, so loadMessage shows the none description, and
		// a confirm sets userDetail to the none string and plevel to 0.
		rlFour.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v){
					pos = 1;
					loadMessage(pos);
					}
		});	
		
		// Basic user row: pos 2 leads to the basic user text and, on confirm, to plevel 1.
		rlFive.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v){
					pos = 2;
					loadMessage(pos);
					}
		});			
	
	}
	
	/**
	* Method to Hide Images from view in which selected textview is related
	*/
	protected void hideImages(){
		mivImage1.setVisibility(View.INVISIBLE);
		mivImage2.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	* Method to hide color of textview in which selected textview is related
	*/	
	protected void hideColor(){
		txtNone.setTextColor(ContextCompat.getColor(mContext, R.color.black));
		txtbasic.setTextColor(ContextCompat.getColor(mContext, R.color.black));
	}
	/**
	* Method to display rights the user can have
	*/	
	protected void loadMessage(int pos) {
	
		// A new dialog is built on every tap. It reuses the loginchooser layout, whose SMS and
		// email labels are overwritten below and whose album and camera rows act as the two
		// confirm options.
		final Dialog dialog = new Dialog(ContactRights.this,R.style.Theme_Dialog); 
		dialog.setContentView(R.layout.loginchooser);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = null;
		if (window != null) {
			window.getAttributes().windowAnimations = R.style.enterexitanimation;		
			// The window fills the screen and gets bottom gravity just below, so the content sits
			// at the lower edge; a touch outside cancels it.
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
			dialog.setCanceledOnTouchOutside(true);
		}
		wl = window.getAttributes(); 
		wl.gravity = Gravity.BOTTOM;
		if (window != null) {
			window.setAttributes(wl);
		} 

		TextView mtvHeader = (TextView) dialog.findViewById(R.id.TextView03_hdr);
		TextView mtvContent = (TextView) dialog.findViewById(R.id.TextView03_cntnt); 
		TextView mtvSms = (TextView) dialog.findViewById(R.id.TextView02); 
		TextView mtvEmail = (TextView) dialog.findViewById(R.id.TextView04); 
		LinearLayout llMainLayout = (LinearLayout) dialog.findViewById(R.id.LinearLayout01);
		LinearLayout llFromAlbum = (LinearLayout) dialog.findViewById(R.id.layoutFromAlbum);
		LinearLayout Llcamera = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
		LinearLayout llCancel = (LinearLayout) dialog.findViewById(R.id.layoutCancel);
		
		// Resize the dialog for tablet.
		if(getResources().getBoolean(R.bool.isTablet)){				
			// Tablet branch: the fixed sizes here are raw pixel values passed to LayoutParams, and
			// each block resizes one part of the dialog in turn.
			LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,393);
			mLayoutParam.setMargins(20, 0, 20, 0);
			llMainLayout.setLayoutParams(mLayoutParam);
			
			mLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,70);
			mLayoutParam.setMargins(10, 0, 10, 0);
			mtvHeader.setLayoutParams(mLayoutParam);
			mtvHeader.setText(R.string.send_intouch_invitation);
			mtvHeader.setTextSize(30);
			
			mLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,120);
			mLayoutParam.setMargins(70, 0, 70, 0);
			// Only 1 and 2 come from the row listeners; a value with no matching case leaves the
			// layout's own content text in place.
			switch(pos){
				case 1 :
				mtvContent.setText(Html.fromHtml(getResources().getString(R.string.send_intouch_invitation_text_none)));
				break;
				case 2 :
				mtvContent.setText(Html.fromHtml(getResources().getString(R.string.send_intouch_invitation_text_basicuser)));
				break;
				case 3 :
				mtvContent.setText(Html.fromHtml(getResources().getString(R.string.send_intouch_invitation_text_admin)));
			}
			mtvContent.setTextSize(25);
			mtvContent.setLayoutParams(mLayoutParam);
			mtvSms.setText(getResources().getString(R.string.sendsmsinvitation));
			mtvEmail.setText(getResources().getString(R.string.sendemailinvitation));
			dialog.show(); 
			dialog.setCancelable(true);
		}else{
			// Phone branch keeps the layout's own sizes and only sets the texts, with a smaller
			// content text size.
			mtvHeader.setText(R.string.send_intouch_invitation);
			switch(pos){
				case 1 :
				mtvContent.setText(Html.fromHtml(getResources().getString(R.string.send_intouch_invitation_text_none)));
				break;
				case 2 :
				mtvContent.setText(Html.fromHtml(getResources().getString(R.string.send_intouch_invitation_text_basicuser)));
				break;
				case 3 :
				mtvContent.setText(Html.fromHtml(getResources().getString(R.string.send_intouch_invitation_text_admin)));
			}
			mtvContent.setTextSize(14);
			mtvSms.setText(getResources().getString(R.string.sendsmsinvitation));
			mtvEmail.setText(getResources().getString(R.string.sendemailinvitation));
			dialog.show(); 
			dialog.setCancelable(true);
		}
	
		// Cancel only closes the dialog; pos keeps the tapped value and no shared field changes.
		llCancel.setOnClickListener(new android.view.View.OnClickListener() { 
				public void onClick(View v) {
					dialog.dismiss();
				}
		}); 
		
		// The camera and album options run the same confirm sequence: close the dialog, move the
		// mark to the chosen row, write the level into both screens' static userDetail and
		// ExistingContactActivity.plevel, then navigate back.
		Llcamera.setOnClickListener(new android.view.View.OnClickListener() { 
			public void onClick(View v) {
						dialog.dismiss();
							hideImages();
								// Reads the field rather than loadMessage's parameter; the two
								// match because the row listeners set the field just before
								// calling loadMessage.
								switch(ContactRights.this.pos){
								 case 1 :
									txtbasic.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
									txtNone.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.SwanThemeDrawable));
									mivImage1.setVisibility(View.VISIBLE);
									// Both screens' userDetail are written so the same value is
									// seen whichever screen reads it, and initActivity marks this
									// row the next time the screen resumes.
									MyContactActivity.userDetail = getResources().getString(R.string.none);
									ExistingContactActivity.userDetail = getResources().getString(R.string.none);
									// plevel is the numeric form of the choice: 0 here for none, 1
									// in the basic user case.
									ExistingContactActivity.plevel = 0;
									// Navigation casts getParent to MainController, so this
									// activity must be hosted inside a MainController parent.
									if(ExistingContactActivity.commonproperties.equals("true")){
										((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
									}else if(MyContactActivity.commonproperties.equals("true")){
										((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
									}
									break;
								 case 2 :										 	
									txtbasic.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.SwanThemeDrawable));
									txtNone.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
									hideImages();
									mivImage2.setVisibility(View.VISIBLE);
									MyContactActivity.userDetail = getResources().getString(R.string.BasicUser);
									ExistingContactActivity.userDetail = getResources().getString(R.string.BasicUser);
									ExistingContactActivity.plevel = 1;
									if(ExistingContactActivity.commonproperties.equals("true")){
										((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
									}else if(MyContactActivity.commonproperties.equals("true")){
										((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
									}
									break;
								 case 3 :
									txtbasic.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
									txtNone.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
									hideImages();	
									MyContactActivity.userDetail = getResources().getString(R.string.administrator);
									ExistingContactActivity.userDetail = getResources().getString(R.string.administrator);
									if(ExistingContactActivity.commonproperties.equals("true")){
										((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
									}else if(MyContactActivity.commonproperties.equals("true")){
										((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
									}
									break;									
								}
							}
			});  

	// Same confirm sequence as the camera option, so a change to one handler has to be mirrored in
	// the other.
	llFromAlbum.setOnClickListener(new android.view.View.OnClickListener() { 
			public void onClick(View v) {
				dialog.dismiss();
					hideImages();			
						switch(ContactRights.this.pos){
						 case 1 :
							txtbasic.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
							txtNone.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.SwanThemeDrawable));
							mivImage1.setVisibility(View.VISIBLE);
							MyContactActivity.userDetail = getResources().getString(R.string.none);
							ExistingContactActivity.userDetail = getResources().getString(R.string.none);
							ExistingContactActivity.plevel = 0;
							if(ExistingContactActivity.commonproperties.equals("true")){
								((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
							}else if(MyContactActivity.commonproperties.equals("true")){
								((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
							}
							break;
						 case 2 :										 	
							txtbasic.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.SwanThemeDrawable));
							txtNone.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
							hideImages();
							mivImage2.setVisibility(View.VISIBLE);
							MyContactActivity.userDetail = getResources().getString(R.string.BasicUser);
							ExistingContactActivity.userDetail = getResources().getString(R.string.BasicUser);
							ExistingContactActivity.plevel = 1;
							if(ExistingContactActivity.commonproperties.equals("true")){
								((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
							}else if(MyContactActivity.commonproperties.equals("true")){
								((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
							}
							break;
						 case 3 :
							txtbasic.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
							txtNone.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));
							hideImages();	
							MyContactActivity.userDetail = getResources().getString(R.string.BasicUser);
							ExistingContactActivity.userDetail = getResources().getString(R.string.administrator);
							if(ExistingContactActivity.commonproperties.equals("true")){
								((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
							}else if(MyContactActivity.commonproperties.equals("true")){
								((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
							}
							break;									
						}
			} 
	}); 	
	}
		
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Done here rather than in onCreate so the marks come from the current static userDetail
		// each time the screen comes to the front.
		initActivity();
		TextView tvHomeSide = (TextView) findViewById(R.id.tvHomeSide);
		// The side label shows the existing contact's first name; when opened from
		// MyContactActivity it is cleared.
		if(ExistingContactActivity.commonproperties.equals("true")){
			tvHomeSide.setText(ExistingContactActivity.FirstName);
		}else if(MyContactActivity.commonproperties.equals("true")){
			tvHomeSide.setText("");
		}
	}
	/* 
	 * Method invoked on the back button event.
	 */ 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 // Back is consumed by returning true even when neither flag is "true", in which case no
		 // navigation happens; other keys go to the default handler.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 MainController.isBackbuttonClick = true;
				if(ExistingContactActivity.commonproperties.equals("true")){
					((MainController)getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(),false);
				}else if(MyContactActivity.commonproperties.equals("true")){
					((MainController)getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(),false);
				}
	        return true; 

	    } 
	    return super.onKeyDown(keyCode, event); 
	}

		
}
