/*
 * Shows a flash on/off toggle and a wheel of counts from "09" down to "01", keeping both choices
 * in the static FactoryClass fields themeFlashflag and noofFlashes. initActivity binds the views,
 * fills and preselects the wheel, then draws the stored flag through visibleItems or
 * invisibleItems. It runs from onCreate and again from every onResume, so each return to the
 * screen redraws it from FactoryClass. The toggle listener writes the flag and swaps the drawn
 * state, and the wheel's scroll-finished callback writes the picked string.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldevia.model.FactoryClass;
import com.swann.spinnerwheel.AbstractWheel;
import com.swann.spinnerwheel.OnWheelScrollListener;
import com.swann.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.Arrays;

public class ThemeSettingsFlash extends Activity{

   
	 /**
	  * Wheel entries in display order; a wheel position is an index into this array, so position 0
	  * means "09" and position 8 means "01".
	  */
	 private String Values[] = {"09","08","07","06","05","04","03","02","01"};
    RelativeLayout bckbtn,rlvLayoutfirst,rlvLayoutsecnd;
    AbstractWheel country;
    ToggleButton toggle;
    TextView tvTogglestatus,tvnoofflash,tvIcontick;
    LinearLayout wvSpinner;
    SeekBar progressBar = null;
    /**
     * initActivity runs on every resume, and this flag stops it from attaching another scroll
     * listener each time; the click and checked-change setters replace their listener, so they
     * need no guard.
     */
    private boolean scrollListenerAdded = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
       requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.theme_settings_flash);
       
       initActivity();
      
    }
    private void initActivity() {
    	
    	progressBar = (SeekBar) findViewById(R.id.seekbar);
    	toggle = (ToggleButton) findViewById(R.id.imgToggle);
    	rlvLayoutfirst = (RelativeLayout) findViewById(R.id.rlsettings1);
    	rlvLayoutsecnd = (RelativeLayout) findViewById(R.id.rlsettings3);
    	wvSpinner = (LinearLayout) findViewById(R.id.linearscroll);
    	tvIcontick =  (TextView) findViewById(R.id.tv_icontrue);
    	tvnoofflash =  (TextView) findViewById(R.id.tvset_noo_flashes);
    	tvTogglestatus = (TextView) findViewById(R.id.tvtoggleStatus);
    	 
    	bckbtn = (RelativeLayout) findViewById(R.id.rlbackToHome);
    	
    	country = (AbstractWheel) findViewById(R.id.flash_no);
    	country.setVisibleItems(4);
    	 progressBar.setMax(100);
    	country.setViewAdapter(new CountryAdapter(this, Values));
    	
    	// Maps the stored string to a wheel position, e.g. "05" gives 4; a value not in Values,
    	// null included, gives -1, which is passed to setCurrentItem unchanged.
    	int noflashes = Arrays.asList(Values).indexOf(FactoryClass.noofFlashes);
		country.setCurrentItem(noflashes,false);

		if(FactoryClass.themeFlashflag == 1)
		{
			visibleItems();
		}
		else
		{
			invisibleItems();
		}
		
		 if (!scrollListenerAdded) {
		 scrollListenerAdded = true;
		 country.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(AbstractWheel wheel) {
					
				}
				
				@Override
				public void onScrollingFinished(AbstractWheel wheel) {
					
					// The wheel position indexes Values, so stopping on position 2 stores "07".
					FactoryClass.noofFlashes =Values[wheel.getCurrentItem()];
				}
			});
		 }
		 bckbtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Requires the activity to be hosted inside a MainController, since getParent
	                // is cast to it.
	                MainController.isBackbuttonClick = true;
	            	((MainController)getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(),false); 
	            }
	        });
		 toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			   {

			    // setChecked inside visibleItems and invisibleItems passes the value already set
			    // here, so it does not call this listener again.
			    if(isChecked){
			     FactoryClass.themeFlashflag = 1;
			     visibleItems();
			    }

			    else {
			     FactoryClass.themeFlashflag = 0;
			     invisibleItems();
			    }

			   }
			});
         
    }
   
    /**
     * On state: shows both setting rows, the wheel and the tick, and resets the seek bar to 0,
     * enabled, with the blue drawable.
     */
    private void visibleItems() {
   	 tvTogglestatus.setText(getResources().getString(R.string.on));
   	 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
   		tvnoofflash.setTextColor (getResources().getColor(R.color.swan_blue_list)) ;
		else
			tvnoofflash.setTextColor (getColor(R.color.swan_blue_list)) ;
   		
        rlvLayoutfirst.setVisibility(View.VISIBLE);
        rlvLayoutsecnd.setVisibility(View.VISIBLE);
        wvSpinner.setVisibility(View.VISIBLE);
        tvIcontick.setVisibility(View.VISIBLE);
       progressBar.setProgress(0);
       progressBar.setEnabled(true);
       
       if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
   		 progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.blueprogress));
    	else  
    		 progressBar.setProgressDrawable(getDrawable(R.drawable.blueprogress));
       
       // Brings the toggle in line with the drawn state; if this changes it once the listener is
       // attached, the listener sets the same flag and calls this method again, where setChecked
       // then changes nothing.
       toggle.setChecked(true);
    }

    private void invisibleItems() {
   	 tvTogglestatus.setText(getResources().getString(R.string.off));
   	 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
   		 tvnoofflash.setTextColor (getResources().getColor(R.color.black)) ;
		else
			 tvnoofflash.setTextColor (getColor(R.color.black)) ;
   	
        rlvLayoutfirst.setVisibility(View.GONE);
        rlvLayoutsecnd.setVisibility(View.GONE);
        wvSpinner.setVisibility(View.GONE);
        tvIcontick.setVisibility(View.GONE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
	   		 progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.greyprogress));
        }
        else
        {
        	 progressBar.setProgressDrawable(getDrawable(R.drawable.greyprogress));
        }
        // With setMax(100) from initActivity, 50 leaves the disabled grey bar half filled.
        progressBar.setProgress(50);
        progressBar.setEnabled(false);
        toggle.setChecked(false);
    }

    /**
     * Together with onCreate this runs initActivity twice on first launch; each later resume
     * reloads the wheel position and on/off state from FactoryClass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        initActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 MainController.isBackbuttonClick = true;
         	((MainController)getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(),false); 

            // Returning true consumes the back key so the default finish does not run; navigation
            // goes through the parent, as for the back row.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Custom item adapter
     *
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
       
        /**
         * Holds the array passed in; the item count and texts are read from it on each call, so
         * its length bounds the wheel.
         */
        private String[] selectedValues;
        
        /**
         * Constructor
         */
        CountryAdapter(Context context, String[] selectedValues) {
            super(context, R.layout.wheelview_item, 0);
            
           
            this.selectedValues=selectedValues;
            setItemTextResource(R.id.no_of_type);
        }
        
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
                
                return   selectedValues.length;	
            
        }
        
        @Override
        protected CharSequence getItemText(int index) {
           
           return selectedValues[index];
        }
    }
       
}
