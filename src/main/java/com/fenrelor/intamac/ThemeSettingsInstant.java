/*
 * Edits an instant on/off choice plus a time made of a number ("09" to "01") and a localized unit
 * (seconds or minutes), stored in the static FactoryClass fields instsntlyFlag, fadeinTime and
 * fadeinSeconds. initActivity binds the views, fills and preselects both wheels and draws the
 * stored flag; it runs from onCreate and from every onResume. Flag 1 draws visibleItems, which
 * shows the tick, turn-on label and next arrow and hides the wheels; flag 0 draws invisibleItems,
 * the reverse. Tapping the mythemename row flips flag and layout, wheel scrolls write the picked
 * strings, and back is routed through the parent MainController.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;
import com.swann.spinnerwheel.AbstractWheel;
import com.swann.spinnerwheel.OnWheelScrollListener;
import com.swann.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.Arrays;

public class ThemeSettingsInstant extends Activity{

   
	 private String Values[] = {"09","08","07","06","05","04","03","02","01"};
	 /**
	  * Filled from string resources in onCreate, so the labels follow the current language, and a
	  * stored fadeinSeconds is preselected only if it equals one of them.
	  */
	 private String Mins[] ;
    RelativeLayout bckbtn,rlvLayoutfirst,rlvLayoutsecnd,rlvTurnofinststnt,frontbtn;
    AbstractWheel country,mins;
    TextView tvnoofflash,tvIcontick,tvturnofftext,tvIcontickfade,tvborderfirst,tvborderlast,tvturnon;
    LinearLayout wvSpinner;
    ImageView tvnext;
    /**
     * Keeps repeated initActivity runs on resume from adding both scroll listeners again.
     */
    private boolean scrollListenersAdded = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
       requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.theme_settings_instant);
       
       Resources res = getResources();
       // Must be set before initActivity, which builds the unit wheel's adapter from this array;
       // onResume reuses it.
       Mins= new String[]{res.getString(R.string.seconds),res.getString(R.string.minutes)};
       
       initActivity();
      
    }
    private void initActivity() {
    	
    	frontbtn =  (RelativeLayout) findViewById(R.id.rlturnon); 
    	rlvLayoutfirst = (RelativeLayout) findViewById(R.id.rlsettings1);
    	rlvLayoutsecnd = (RelativeLayout) findViewById(R.id.rlsettings3);
    	rlvTurnofinststnt = (RelativeLayout) findViewById(R.id.mythemename);
    	wvSpinner = (LinearLayout) findViewById(R.id.linearscroll);
    	tvIcontick =  (TextView) findViewById(R.id.tvicons);
    	tvnoofflash =  (TextView) findViewById(R.id.tvset_noo_flashes);
    	tvturnofftext =  (TextView) findViewById(R.id.tvmythemename);
    	tvIcontickfade =  (TextView) findViewById(R.id.tv_icontrue);
    	tvturnon = (TextView) findViewById(R.id.tvturnon);
    	tvnext = (ImageView) findViewById(R.id.btnnext);
    	tvborderlast = (TextView) findViewById(R.id.border2);
    	tvborderfirst = (TextView) findViewById(R.id.border3);
    	
    	bckbtn = (RelativeLayout) findViewById(R.id.rlbackToHome);
    	
    	country = (AbstractWheel) findViewById(R.id.flash_no);
    	mins = (AbstractWheel) findViewById(R.id.mins);
    	country.setVisibleItems(4);
    	
    	
    	country.setViewAdapter(new CountryAdapter(this, Values));
    	// "03" gives position 6; a stored value not in Values gives -1.
    	int noflashes1 = Arrays.asList(Values).indexOf(FactoryClass.fadeinTime);
		country.setCurrentItem(noflashes1,false);
    	
		mins.setViewAdapter(new CountryAdapter(this, Mins));
    	// Position 0 is the seconds label and 1 the minutes label; a stored string matching
    	// neither gives -1.
    	int noflashes2 = Arrays.asList(Mins).indexOf(FactoryClass.fadeinSeconds);
		mins.setCurrentItem(noflashes2,false);
    	

		// Only 0 draws the wheel layout; any other value counts as on.
		if(FactoryClass.instsntlyFlag == 0)
		{
			invisibleItems();
		}
		else
		{
			visibleItems();
		}
		
		// Draws the wheel layout without touching instsntlyFlag, so the next resume redraws from
		// the unchanged flag.
		frontbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invisibleItems();
			}
		});
    	
		 if (!scrollListenersAdded) {
		 scrollListenersAdded = true;
		 country.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(AbstractWheel wheel) {
					
				}
				
				@Override
				public void onScrollingFinished(AbstractWheel wheel) {
					
					FactoryClass.fadeinTime =Values[wheel.getCurrentItem()];
				}
			});
		 mins.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(AbstractWheel wheel) {
					
				}
				
				@Override
				public void onScrollingFinished(AbstractWheel wheel) {
					
					// Stores the localized label itself, not its index.
					FactoryClass.fadeinSeconds =Mins[wheel.getCurrentItem()];
				}
			});
		 }
		 bckbtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                MainController.isBackbuttonClick = true;
	            	((MainController)getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(),false); 
	            }
	        });
		 rlvTurnofinststnt.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					
					
					// Reads the state from the tick's visibility instead of the flag, so after the
					// rlturnon row has hidden the tick, this tap sets the flag to 1.
					if(tvIcontick.getVisibility() == View.GONE)
					{
						FactoryClass.instsntlyFlag = 1;
						visibleItems();
					}
					else
					{
						FactoryClass.instsntlyFlag = 0;
						invisibleItems();
					}
				}
			});
           
    }
   
    @Override
    protected void onResume() {
        super.onResume();
        
        initActivity();
    }
    /**
     * Flag-1 layout: shows the turn-on label, next arrow and tick, hides the fade rows and wheels,
     * and relabels the row and fade text with the turn-off-instantly and fade-out strings.
     */
    private void visibleItems() {
   	 
    	 tvturnon.setVisibility(View.VISIBLE);
    	 tvnext.setVisibility(View.VISIBLE);
    	 tvIcontick.setVisibility(View.VISIBLE);
    	 
    	// Below API 23 the colors and border background go through FactoryClass wrappers; from M
    	// on the Context getters are used, with the same resources in both branches.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    	{
    		tvturnofftext.setTextColor(FactoryClass.getColorWrapper(this,R.color.swan_blue_list));
       	 	tvnoofflash.setTextColor (FactoryClass.getColorWrapper(this,R.color.black)) ;
       	 	FactoryClass fc = FactoryClass.getInstance();
       	 	fc.setBackgroundWrapper(this,tvborderfirst, R.drawable.fadeline);
    	}
    	else
    	{
    		tvturnofftext.setTextColor(getColor(R.color.swan_blue_list));
       	 	tvnoofflash.setTextColor (getColor(R.color.black)) ;
       	 	tvborderfirst.setBackground(getDrawable(R.drawable.fadeline));
    	}
    	
    	 //Button changes 
    	 tvturnofftext.setText(getResources().getString(R.string.turnoffinstantly));
    	 tvnoofflash.setText(getResources().getString(R.string.fadeout));
    	 
    	 tvIcontickfade.setVisibility(View.GONE);
    	 
        rlvLayoutfirst.setVisibility(View.GONE);
        rlvLayoutsecnd.setVisibility(View.GONE);
        wvSpinner.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, still keeps this border's space in the layout.
        tvborderlast.setVisibility(View.INVISIBLE);
        
        
    }

    /**
     * Flag-0 layout: reverses visibleItems, showing the fade rows, wheels, fade tick and last
     * border, with the turn-on-instantly and fade-in strings and blue fade text.
     */
    private void invisibleItems() {
   	 
    	 tvturnon.setVisibility(View.GONE);
    	 tvnext.setVisibility(View.GONE);
    	 tvIcontick.setVisibility(View.GONE);
    	 
    	 // Changing of button
    	 
    	 tvturnofftext.setText(getResources().getString(R.string.turnoninstantly));
    	 tvnoofflash.setText(getResources().getString(R.string.fadein));
    	 
    	 tvIcontickfade.setVisibility(View.VISIBLE);
    	 
        rlvLayoutfirst.setVisibility(View.VISIBLE);
        rlvLayoutsecnd.setVisibility(View.VISIBLE);
        wvSpinner.setVisibility(View.VISIBLE);
        tvborderlast.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    	{
        	tvturnofftext.setTextColor(FactoryClass.getColorWrapper(this,R.color.black));
        	FactoryClass fc = FactoryClass.getInstance();
        	fc.setBackgroundWrapper(this,tvborderfirst, R.drawable.dot);
        	tvnoofflash.setTextColor (FactoryClass.getColorWrapper(this,R.color.swan_blue_list)) ;
    	}
        else
        {
        	tvturnofftext.setTextColor(getColor(R.color.black));
        	tvborderfirst.setBackground(getDrawable(R.drawable.dot));
        	tvnoofflash.setTextColor (getColor(R.color.swan_blue_list)) ;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 MainController.isBackbuttonClick = true;
         	((MainController)getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(),false); 

            // Consumes the back key so the default finish does not run.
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
         * Count and texts come from this array, which is Values for the number wheel and Mins for
         * the unit wheel.
         */
        private String[] selectedValues;
        
        /**
         * Constructor
         */
        CountryAdapter(Context context, String[] selectedValues) {
            super(context, R.layout.wheelview_item, 0);
            
            this.selectedValues=selectedValues;
            // Item text goes into the no_of_type view of each wheelview_item row.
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
