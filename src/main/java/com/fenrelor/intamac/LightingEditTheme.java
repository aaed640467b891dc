/*
 * Shows one lighting theme's name, which can be edited in place, and a list of its lights, each
 * with a colour swatch. Every navigation goes through the hosting parent activity, cast to
 * MainController, by passing a target class's string to closeMenuAndStartIntent. The static lists
 * num and name hold the rows, and setInitialValues resets them. onResume reads flags that other
 * screens set, updates the lists to match, and then runs initActivity again so every view,
 * listener and the adapter is rebuilt from the current state.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The static fields num, name and pos belong to the class, not to one instance, so their values
 * outlive this activity.
 */
@SuppressWarnings("deprecation")
public class LightingEditTheme extends Activity {

	private TextView tvEditBtn,tvThemeName;
	private EditText tvEditTheme;
	/**
	 * oldName is only assigned when btnmode is not 0, and it is compared against
	 * LightsThemes.selectedmytheme when a rename is saved.
	 */
	private String themeName,oldName;
	/**
	 * Holds the LightsThemes.ListPosition that the lists were last built for; onResume compares
	 * against it to decide whether to reset them.
	 */
	private int value;
	public static int pos;
	private Context mContext;
	/**
	 * num and name are parallel lists: index i in each describes list row i. getCount uses
	 * name.size(), so num must hold at least as many entries.
	 */
	public static List<String> num = new ArrayList<String>();
	public static List<String> name = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.lighting_edit_theme);
	    mContext=this;
	    value = LightsThemes.ListPosition;
	    initActivity();
	}
	/**
	 * Refills the rows with three default lights and puts four candidate names into
	 * NewLights.Lightnames. For ListPosition 1, a fourth row is added and remove(0) drops
	 * Lightname4 from the candidates, because it was added to that list first. Example: position 1
	 * gives rows 1 to 4 and candidates Lightname5 to Lightname7.
	 */
	public static void setInitialValues()
	{
		LightsThemes.initializecolors();
		num.clear();
		name.clear();
		num.add("1");
		num.add("2");
		num.add("3");
		name.add("Lightname1");
		name.add("Lightname2");
		name.add("Lightname3");
		NewLights.Lightnames.clear();
		NewLights.Lightnames.add("Lightname4");
		NewLights.Lightnames.add("Lightname5");
		NewLights.Lightnames.add("Lightname6");
		NewLights.Lightnames.add("Lightname7");
		if(LightsThemes.ListPosition ==1)
		{
			num.add("4");
			name.add("Lightname4");
			NewLights.Lightnames.remove(0);
		}
	}
	private void initActivity() {
		TextView tvSettings = (TextView)findViewById(R.id.tvsettings2);
		TextView tvFlash = (TextView)findViewById(R.id.tvflashoff);
		RelativeLayout rlAddLight = (RelativeLayout)findViewById(R.id.rladdlight);
		RelativeLayout rlBackToHome = (RelativeLayout)findViewById(R.id.rlbackToHome);
		RelativeLayout rlInstant = (RelativeLayout)findViewById(R.id.rlsettings1);
		RelativeLayout rlInstantB = (RelativeLayout)findViewById(R.id.rlsettings2);
		RelativeLayout rlFlash = (RelativeLayout)findViewById(R.id.rlsettings3);
		RelativeLayout rlBack = (RelativeLayout)findViewById(R.id.rlbacklayout);
		RelativeLayout rlApplyTheme = (RelativeLayout)findViewById(R.id.rllapplytheme);
		ListView lastSentListView = (ListView)findViewById(R.id.lightingList);
		tvEditBtn=(TextView)findViewById(R.id.tvedit);
		tvThemeName=(TextView)findViewById(R.id.tvmythemename);
		tvEditTheme=(EditText)findViewById(R.id.tvedit_mythemename);
		tvSettings.setText(FactoryClass.fadeinTime+" "+FactoryClass.fadeinSeconds);
		tvFlash.setText(FactoryClass.noofFlashes);
		// A flag of 0 replaces the count set just above with the "off" string.
		if(FactoryClass.themeFlashflag == 0)
		{
			tvFlash.setText(getResources().getString(R.string.off));
		}
		else
		{
			tvFlash.setText(FactoryClass.noofFlashes+" "+getResources().getString(R.string.times));
		}
		
		// Converts 80 or 60 dp to pixels, rounding to nearest. Example: a phone with density 2.0
		// gives (int)(120.5) = 120 px, and three rows make the container 360 px tall, enough to
		// fit every row.
		float density=getApplicationContext().getResources().getDisplayMetrics().density;
		int height = 0;
		if(getResources().getBoolean(R.bool.isTablet))
		{ height = (int)(80.0f * density + 0.5f); }
		else
		{
			height = (int)(60.0f * density + 0.5f);
		}
		ViewGroup.LayoutParams params = rlBack.getLayoutParams();
	    params.height = height*name.size();
	    rlBack.setLayoutParams(params);
	    
		// A new adapter is attached on every call, because initActivity also runs from onResume
		// after the lists change.
		lastSentListView.setAdapter(new DataListAdapter());
		
		// btnmode selects which list the theme name is read from; both lists are indexed by
		// LightsThemes.ListPosition.
		if(LightsThemes.btnmode == 0)
		{
			themeName = LightsThemes.intouchthemes.get(LightsThemes.ListPosition);
		}
		else
		{
			themeName = LightsThemes.d1.get(LightsThemes.ListPosition);
			oldName = themeName;
		}
		
		tvThemeName.setText(themeName);
		
		rlInstant.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				// Both instant rows open the same screen; this flag, 0 here and 1 below, is the
				// only thing that tells them apart.
				FactoryClass.instsntlyFlag = 0;
    			((MainController)getParent()).closeMenuAndStartIntent(ThemeSettingsInstant.class.toString(), false);
			}
		});
		rlInstantB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FactoryClass.instsntlyFlag = 1;
    			((MainController)getParent()).closeMenuAndStartIntent(ThemeSettingsInstant.class.toString(), false);
			}
		});
		rlFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					((MainController)getParent()).closeMenuAndStartIntent(ThemeSettingsFlash.class.toString(), false);
			}
		});
		rlAddLight.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				// Opens the add-light screen only while candidate names remain.
				if(NewLights.Lightnames.size() != 0)
				{
					((MainController)getParent()).closeMenuAndStartIntent(NewLights.class.toString(), false);
				}
			}
		});
		rlApplyTheme.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				((MainController)getParent()).closeMenuAndStartIntent(LightsThemes.class.toString(), false);
			}
		});
        tvEditBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Posted so the focus and keyboard request runs after this click handler has
				// finished, by which time the edit field has been made visible below.
				tvEditTheme.post(new Runnable() {
                    @Override
                    public void run() {
                    	tvEditTheme.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(tvEditTheme, 0);
                    }
                });
				// The button's label is the edit state: the "edit" label means start editing, and
				// any other label means save.
				if(tvEditBtn.getText().equals(getResources().getString(R.string.edit)))
				{	
					if(LightsThemes.btnmode == 0)
					{
						themeName = LightsThemes.intouchthemes.get(LightsThemes.ListPosition);
					}
					else
					{
						themeName = LightsThemes.d1.get(LightsThemes.ListPosition);
					}
					tvThemeName.setVisibility(View.GONE);
					tvEditTheme.setVisibility(View.VISIBLE);
					tvEditTheme.setText(themeName);
					tvEditBtn.setText(getResources().getString(R.string.done));
				}
				else 
				{
					// An empty name shows a toast and leaves the field open for editing.
					if(tvEditTheme.getText().toString().equals(""))
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterlightthemename), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// In mode 0 only the local and displayed name change. In the other mode
						// the new name is written back into d1 at the current position.
						if(LightsThemes.btnmode == 0)
						{
							themeName = tvEditTheme.getText().toString();
						}
						else
						{
							themeName = tvEditTheme.getText().toString();
							LightsThemes.d1.set(LightsThemes.ListPosition, themeName);
							// If the renamed theme was the selected one, matched by its name
							// before editing, the name held by LightingActivity is updated too.
							if(LightsThemes.selectedmytheme.equals(oldName))
							{
								LightingActivity.mythemename= themeName;
							}
						}
						tvThemeName.setVisibility(View.VISIBLE);
						tvEditTheme.setVisibility(View.GONE);
						tvThemeName.setText(themeName);
						tvEditBtn.setText(getResources().getString(R.string.edit));
						// The window token comes from the focused view, so the keyboard is hidden
						// only when some view has focus.
						if (getCurrentFocus() != null) {
				            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				        }
					}
				}
			}
		});
        
        lastSentListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops ancestors from taking over this touch gesture so the list keeps its own
				// scrolling. Returning false lets the list still handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		rlBackToHome.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				// Marks the move as a back navigation and puts the header back into display mode
				// before leaving.
				MainController.isBackbuttonClick = true;
				tvThemeName.setVisibility(View.VISIBLE);
				tvEditTheme.setVisibility(View.GONE);
				tvEditBtn.setText(getResources().getString(R.string.edit));
				if (getCurrentFocus() != null) {
		            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		        }
				((MainController)getParent()).closeMenuAndStartIntent(LightsThemes.class.toString(), false);
			}
		});
	}	
	@Override
	protected void onResume() {
	    super.onResume();
	    // The lists are reset only if another theme position was chosen since they were last
	    // built. The flag is cleared in either case.
	    if(LightsThemes.lightsthemeflag)
		{
			if(LightsThemes.ListPosition != value)
			{
				setInitialValues();
				value = LightsThemes.ListPosition;
			}
			LightsThemes.lightsthemeflag=false;
		}
	    // The lighting screen's flag forces a reset back to the defaults.
	    if(LightingActivity.lightingscrnflag)
	    {
	    	setInitialValues();
	    	LightingActivity.lightingscrnflag=false;
	    }
	    
	    // A light picked on the add screen is appended with the next number: three rows gives
	    // count 4, so "4" is added. A white colour entry is added to the colour list of the
	    // current theme, for positions 0 to 2 only. The flag is cleared even when no light was
	    // picked.
	    if(NewLights.newlightsflag)
	    {
	    	if(FactoryClass.themeLightSelected!=null && FactoryClass.themeLightSelected.length()>0)
	    	{
	    		int count = num.size()+1;
	    		num.add(Integer.toString(count));
	    		name.add(FactoryClass.themeLightSelected);
	    		if(LightsThemes.ListPosition == 0)
				{
					LightsThemes.mytheme1_colors.add("#FFFFFF");
				}
	    		if(LightsThemes.ListPosition == 1)
				{
					LightsThemes.mytheme2_colors.add("#FFFFFF");
				}
	    		if(LightsThemes.ListPosition == 2)
				{
					LightsThemes.mytheme3_colors.add("#FFFFFF");
				}
	    	}
	    	NewLights.newlightsflag=false;
	    }
	    // Rebuilds the views so the new row count, container height and names are shown.
	    initActivity();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back row and returns true, so the default back
		// handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			MainController.isBackbuttonClick = true;
			tvThemeName.setVisibility(View.VISIBLE);
			tvEditTheme.setVisibility(View.GONE);
			tvEditBtn.setText(getResources().getString(R.string.edit));
			if (getCurrentFocus() != null) {
	            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	        }
			((MainController)getParent()).closeMenuAndStartIntent(LightsThemes.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds each row from the static num and name lists and from the colour list that matches
	 * LightsThemes.ListPosition.
	 */
	class DataListAdapter extends BaseAdapter
	{
		String Pos[],Name[];

		DataListAdapter()
		{

		}

		public DataListAdapter(String position[],String name[]) {

			Pos=position;
			Name=name;
		}

		@Override
		public int getCount() {
			return name.size();
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View arg1, ViewGroup parent) {

			// A new row is inflated on every call; the recycled view in arg1 is not reused.
			View newView=getLayoutInflater().inflate(R.layout.theme_edit_row, parent,false);
			TextView imgColor = (TextView) newView.findViewById(R.id.tvlightingProgress1);
			TextView tvNum = (TextView) newView.findViewById(R.id.theme_icon);
			TextView tvName = (TextView) newView.findViewById(R.id.theme_name);
			RelativeLayout rlBackLayout = (RelativeLayout)newView.findViewById(R.id.relative_one);
			
			tvNum.setText(num.get(position));
			tvName.setText(name.get(position));
			
			if(LightsThemes.ListPosition ==0)
			{	
				// The loop sets a colour only when position is within the colour list, so rows
				// past its end keep the layout's default background. Color.parseColor throws
				// IllegalArgumentException on a string it cannot parse.
				for(int i=0;i<LightsThemes.mytheme1_colors.size();i++)
				{
					if(position == i)
					{
						imgColor.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(i)));
					}
				}
				
			}
			else if (LightsThemes.ListPosition ==1)
			{
				for(int i=0;i<LightsThemes.mytheme2_colors.size();i++)
				{
					if(position == i)
					{
						imgColor.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(i)));
					}
				}
			}
			else if (LightsThemes.ListPosition ==2)
			{
				for(int i=0;i<LightsThemes.mytheme3_colors.size();i++)
				{
					if(position == i)
					{
						imgColor.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(i)));
					}
				}
			}

			rlBackLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Stores the tapped row index in the static pos before opening the
					// colour-change screen.
					pos = position;
					((MainController)getParent()).closeMenuAndStartIntent(LightingThemeColorChange.class.toString(), false);
				}
			});
			return newView;
		}

		@Override
		public Object getItem(int arg0) {
			// No item object is exposed; rows are looked up by index in the static lists instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

	}
}
