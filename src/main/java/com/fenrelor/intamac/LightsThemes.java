/*
 * Shows a list of lighting themes in one of two modes. When the static btnmode is 1 the list holds
 * three user themes, with colour swatches taken from hex lists. When it is 0 the list holds eight
 * built-in themes, with fixed colours and drawables. onCreate fills the shared static lists, and
 * each onResume runs initActivity, which rebuilds the adapter, the swipe detector and all
 * listeners. DataListAdapter reads btnmode and the selected-theme fields at render time, and its
 * row buttons change those fields and then re-render. The back key and the back area both route
 * through the parent MainController.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;
import com.fenrelor.intamac.LightingActivity.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs as an embedded activity: each back path casts getParent() to MainController, so it only
 * works when hosted by that parent.
 */
public class LightsThemes extends Activity {

    /**
     * Set to true on every initActivity; within this class it is only ever written.
     */
    public static boolean lightsthemeflag = false;
    /**
     * ListPosition is the row whose edit button was last tapped in my-themes mode. btnmode 1 means
     * user themes and 0 means built-in themes; the adapter reads it on every getCount and getView
     * call.
     */
    public static int ListPosition, btnmode = 1;
    /**
     * d1 holds the user theme names and intouchthemes the built-in names; onCreate rebuilds both
     * on every new instance.
     */
    public static List<String> d1 = null, intouchthemes = null;
    /**
     * Name of the applied user theme, compared with each row's text; an empty string means no user
     * theme is marked applied.
     */
    public static String selectedmytheme = "Mythemename 1";
    /**
     * Hex colour strings for the three user themes, parsed with Color.parseColor; entry i colours
     * swatch slot i+1, up to seven slots.
     */
    public static List<String> mytheme1_colors = null, mytheme2_colors = null, mytheme3_colors = null;
    private ListAdapter dataListAdapter = null;
    private ListView lightv_List = null;
    private Context mContext = null;
    /**
     * Replaced together with the adapter on each tab switch; the item click listener always reads
     * whichever instance is current.
     */
    private SwipeDetector swipeDetector;
    /**
     * Per-instance selection for built-in themes; null means none applied, and it does not survive
     * a new instance of the activity.
     */
    private String selectedIntouchTheme;
    private Typeface mFont = null;
    /**
     * Only its length is used: it gives the user-theme row count (3), which must not exceed d1's
     * size because getView calls Name.get(position).
     */
    private String[] themeIndexes = {"1", "2", "3"};
    /**
     * Becomes true after an edit tap; from then on, rows that are not the applied theme stop
     * showing the tick based on LightingActivity.mythemename.
     */
    private boolean flag = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.manage_themes);
        mContext = this;

        // The index order here must match the switch cases in the built-in branch of getView, for
        // example position 3 (relax) gets the four green swatches.
        intouchthemes = new ArrayList<String>();
        intouchthemes.add(0, getResources().getString(R.string.energise));
        intouchthemes.add(1, getResources().getString(R.string.focus));
        intouchthemes.add(2, getResources().getString(R.string.reading));
        intouchthemes.add(3, getResources().getString(R.string.relax));
        intouchthemes.add(4, getResources().getString(R.string.sunrise));
        intouchthemes.add(5, getResources().getString(R.string.sunset));
        intouchthemes.add(6, getResources().getString(R.string.colorloop));
        intouchthemes.add(7, getResources().getString(R.string.redalert));

        // Row order here pairs with getView's switch: row 0 uses mytheme1_colors, row 1
        // mytheme2_colors, row 2 mytheme3_colors.
        d1 = new ArrayList<String>();
        d1.add("Mythemename 1");
        d1.add("Mythemename 2");
        d1.add("Mythemename 3");

        // The lists must exist before initializecolors runs, since it calls clear() on each one;
        // calling it before onCreate would throw NullPointerException.
        mytheme1_colors = new ArrayList<String>();
        mytheme2_colors = new ArrayList<String>();
        mytheme3_colors = new ArrayList<String>();
        initializecolors();
    }

    /**
     * Resets all three user-theme colour lists to their defaults. Each list is cleared first, so
     * repeated calls replace entries instead of appending duplicates. The defaults give theme 1
     * three swatches, theme 2 four and theme 3 three.
     */
    public static void initializecolors() {
        mytheme1_colors.clear();
        mytheme1_colors.add("#C73C8F");
        mytheme1_colors.add("#4182B6");
        mytheme1_colors.add("#41B691");

        mytheme2_colors.clear();
        mytheme2_colors.add("#FFE923");
        mytheme2_colors.add("#F39000");
        mytheme2_colors.add("#EC657E");
        mytheme2_colors.add("#6BB1E2");

        mytheme3_colors.clear();
        mytheme3_colors.add("#FFFFFF");
        mytheme3_colors.add("#E6F5F9");
        mytheme3_colors.add("#D9F1FB");
    }

    /**
     * Runs on every onResume, so each return to this screen rebuilds the list and listeners and
     * resets to the my-themes tab, whichever tab was showing before.
     */
    private void initActivity() {
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlbackToHome);
        final Button intouchtheme = (Button) findViewById(R.id.btnINtouchtheme);
        final Button mytheme = (Button) findViewById(R.id.btnLive);

        lightv_List = (ListView) findViewById(R.id.lightingList);
        lightsthemeflag = true;
        // Must be set before setAdapter, because the adapter's getCount and getView branch on
        // btnmode.
        btnmode = 1;

        // The two-argument constructor supplies Pos and Name, which getCount and getView need in
        // my-themes mode.
        dataListAdapter = new DataListAdapter(themeIndexes, d1);
        lightv_List.setAdapter(dataListAdapter);
        swipeDetector = new SwipeDetector();

        // Attached so that the item click listener can ask which swipe, if any, happened during
        // the gesture that produced the click.
        lightv_List.setOnTouchListener(swipeDetector);

        // Initial tab styling marks my-themes as the active tab: blue background with white text,
        // while the other tab is white with blue text.
        FactoryClass.setBackgroundWrapper(mContext, intouchtheme, R.drawable.left_rounded_white);
        FactoryClass.setBackgroundWrapper(mContext, mytheme, R.drawable.right_rounded_hubmenu_blue);

        intouchtheme.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
        mytheme.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));

        // Switches to built-in themes: btnmode changes first so that the new adapter reports eight
        // rows. A fresh detector and listener replace the old ones, and the tab colours are
        // swapped.
        intouchtheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnmode = 0;
                // The no-argument adapter leaves Pos and Name null, so it must only be shown while
                // btnmode is 0.
                dataListAdapter = new DataListAdapter();
                lightv_List.setAdapter(dataListAdapter);
                swipeDetector = new SwipeDetector();
                lightv_List.setOnTouchListener(swipeDetector);

                FactoryClass.setBackgroundWrapper(mContext, intouchtheme, R.drawable.left_rounded_hubmenu_blue);
                FactoryClass.setBackgroundWrapper(mContext, mytheme, R.drawable.right_rounded_white);

                intouchtheme.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                mytheme.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));

            }
        });

        // Mirrors the built-in tab handler for user themes, restoring btnmode 1 and the
        // two-argument adapter.
        mytheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnmode = 1;
                dataListAdapter = new DataListAdapter(themeIndexes, d1);
                lightv_List.setAdapter(dataListAdapter);
                swipeDetector = new SwipeDetector();
                lightv_List.setOnTouchListener(swipeDetector);

                FactoryClass.setBackgroundWrapper(mContext, intouchtheme, R.drawable.left_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, mytheme, R.drawable.right_rounded_hubmenu_blue);

                intouchtheme.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                mytheme.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));

            }
        });
        // Acts only on a horizontal swipe recorded since the last ACTION_DOWN. A right-to-left
        // swipe reveals the row's three status views, and a left-to-right swipe hides them. A
        // plain tap, or a vertical swipe (TB or BT), matches neither branch and changes nothing.
        lightv_List.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView statusName = (TextView) view.findViewById(R.id.theme_name);
                TextView statusTick = (TextView) view.findViewById(R.id.theme_icon);

                if (swipeDetector.swipeDetected()) {

                    if (swipeDetector.getAction() == Action.RL) {
                        // Revealing the status views also turns the name white and the tick white,
                        // matching the expanded style used by the row's dot button.
                        view.findViewById(R.id.ligthing_status1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.ligthing_status2).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.ligthing_status3).setVisibility(View.VISIBLE);
                        statusName.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                        FactoryClass.setBackgroundWrapper(mContext, statusTick, R.drawable.tickwhite);
                    }
                    if (swipeDetector.getAction() == Action.LR) {
                        view.findViewById(R.id.ligthing_status1).setVisibility(View.GONE);
                        view.findViewById(R.id.ligthing_status2).setVisibility(View.GONE);
                        view.findViewById(R.id.ligthing_status3).setVisibility(View.GONE);
                        statusName.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                        FactoryClass.setBackgroundWrapper(mContext, statusTick, R.drawable.tickblack);
                    }
                }

            }
        });
        // Does the same as the hardware back key in onKeyDown: it sets the static back flag, calls
        // setInitialValues, then asks the parent to close the menu and start LightingActivity.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MainController.isBackbuttonClick = true;
                LightingEditTheme.setInitialValues();
                (((MainController) getParent())).closeMenuAndStartIntent(LightingActivity.class.toString(), false);

            }
        });
    }

    /**
     * Shows a confirmation dialog for deleting a theme. Both the remove and cancel buttons only
     * dismiss it, so no list or colour data changes here.
     */
    protected void loadAlert() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.delete_mydevices_camera);

        final LinearLayout layoutMain = (LinearLayout) dialog.findViewById(R.id.LinearLayout01);
        final LinearLayout layoutRemoveFromList = (LinearLayout) dialog.findViewById(R.id.layoutFromCamera);
        final LinearLayout layoutCancel = (LinearLayout) dialog.findViewById(R.id.layoutCancel);
        final TextView deleteLightingTheme = (TextView) dialog.findViewById(R.id.TextView03_hdr);
        final TextView anyMessage = (TextView) dialog.findViewById(R.id.TextView02);

        deleteLightingTheme.setText(getResources().getString(R.string.deletelightingtheme));
        anyMessage.setText(getResources().getString(R.string.anylightscurrently));

        // Converts dp to pixels, rounding to nearest: px = dp × density + 0.5, truncated. For
        // example, 190 dp at density 2.0 gives 380.5, which becomes 380, and 265 dp at 1.5 gives
        // 398.0, which becomes 398. The value is written into the existing LayoutParams object.
        LinearLayout.LayoutParams mylayout = (LinearLayout.LayoutParams) layoutMain.getLayoutParams();
        if (getResources().getBoolean(R.bool.isTablet)) {
            mylayout.height = (int) (265 * getApplicationContext().getResources()
                    .getDisplayMetrics().density
                    + 0.5f);
        } else {
            mylayout.height = (int) (190 * getApplicationContext().getResources()
                    .getDisplayMetrics().density
                    + 0.5f);
        }

        dialog.show();
        // The dialog is already showing here, but setCancelable still applies to later back
        // presses and outside taps.
        dialog.setCancelable(true);

        layoutCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        layoutRemoveFromList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initActivity();
    }

    @Override
    public boolean onKeyDown(final int keycode, final KeyEvent event) {

        if (keycode == KeyEvent.KEYCODE_BACK) {

            MainController.isBackbuttonClick = true;
            LightingEditTheme.setInitialValues();
            (((MainController) getParent())).closeMenuAndStartIntent(LightingActivity.class.toString(), false);

            return true;
        } else {
            return super.onKeyDown(keycode, event);
        }
    }

    /**
     * Records the direction of the most recent touch gesture on the list, for the item click
     * listener to read. Its state is reset on each ACTION_DOWN and updated during ACTION_MOVE.
     */
    public class SwipeDetector implements View.OnTouchListener {

        /**
         * Threshold in the pixel coordinates returned by MotionEvent.getX and getY; movement must
         * exceed it, not just equal it.
         */
        static final int MIN_DISTANCE = 100;
        /**
         * Only the down position and the latest move position are kept; earlier move samples are
         * overwritten.
         */
        float downX, upX, downY, upY;
        private Action mSwipeDetected = Action.None;

        public boolean swipeDetected() {
            return mSwipeDetected != Action.None;
        }

        public Action getAction() {
            return mSwipeDetected;
        }

        /**
         * ACTION_DOWN returns false so that the ListView still receives the press and can later
         * fire an item click. Any event other than DOWN or MOVE, such as ACTION_UP, falls through
         * to return false, so the click arrives with the swipe already recorded.
         */
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    mSwipeDetected = Action.None;
                    return false; // allow other events like Click to be processed
                case MotionEvent.ACTION_MOVE:
                    upX = event.getX();
                    upY = event.getY();

                    // Positive deltas mean the finger moved left or up. For example, down at x=300
                    // and move to x=150 gives deltaX 150, which is above 100, so the action is RL.
                    // Down at 100 and move to 250 gives -150, so the action is LR.
                    float deltaX = downX - upX;
                    float deltaY = downY - upY;

                    // horizontal swipe detection
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        // The horizontal test runs first, so a diagonal drag past 100 on both axes
                        // counts as horizontal. Returning true consumes that move event.
                        if (deltaX < 0) {
                            mSwipeDetected = Action.LR;
                            return true;
                        }
                        if (deltaX > 0) {

                            mSwipeDetected = Action.RL;
                            return true;
                        }
                    } else

                        // vertical swipe detection
                        if (Math.abs(deltaY) > MIN_DISTANCE) {
                            // top or down
                            if (deltaY < 0) {
                                // Vertical swipes return false so that the ListView still handles
                                // the move; they set TB or BT, which the item click ignores.
                                mSwipeDetected = Action.TB;
                                return false;
                            }
                            if (deltaY > 0) {
                                mSwipeDetected = Action.BT;
                                return false;
                            }
                        }

                    // Reached when neither axis has passed the threshold; the move event is
                    // consumed and mSwipeDetected keeps its last value from this gesture.
                    return true;
            }
            // ACTION_UP, ACTION_CANCEL and all other actions are not consumed, letting the
            // ListView finish its own click handling.
            return false;
        }
    }

    /**
     * Inner class, so it reads the activity's btnmode, selection fields and context directly.
     * getView inflates a new row on every call, so any state a row's buttons set lasts only until
     * the next redraw. notifyDataSetChanged rebuilds the rows from the shared selection fields.
     */
    class DataListAdapter extends BaseAdapter {

        /**
         * Pos is used only for its length in getCount; Name supplies the row text in my-themes
         * mode.
         */
        String[] Pos = null;
        List<String> Name = null;
        int light_statflag = 1;
        /**
         * These toggles belong to the adapter, not to a row, so a tap on any row flips the same
         * value that the next tap on another row will read.
         */
        int theme_delete = 1, theme_edit = 1;

        DataListAdapter() {
        }

        private DataListAdapter(String[] pos, List<String> name) {
            Pos = pos;
            Name = name;
        }

        /**
         * Reads btnmode at call time: 8 built-in rows when it is 0, otherwise Pos.length, which is
         * 3 with themeIndexes.
         */
        @Override
        public int getCount() {
            if (btnmode == 0) {
                return intouchthemes.size();
            }
            return Pos.length;
        }

        /**
         * No item objects are exposed; getView builds each row from its position and the shared
         * lists alone.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();

            View row = null;

            if (btnmode == 1) {
                // Inflated without a parent, so the row's root layout params come from the
                // ListView's defaults, not from the XML.
                row = View.inflate(mContext, R.layout.lights_theme_row, null);
                final TextView myProgress1 = (TextView) row.findViewById(R.id.tvlightingProgress1);
                final TextView myProgress2 = (TextView) row.findViewById(R.id.tvlightingProgress2);
                final TextView myProgress3 = (TextView) row.findViewById(R.id.tvlightingProgress3);
                final TextView myProgress4 = (TextView) row.findViewById(R.id.tvlightingProgress4);
                final TextView myProgress5 = (TextView) row.findViewById(R.id.tvlightingProgress5);
                final TextView myProgress6 = (TextView) row.findViewById(R.id.tvlightingProgress6);
                final TextView myProgress7 = (TextView) row.findViewById(R.id.tvlightingProgress7);
                final TextView tvLightIcon = (TextView) row.findViewById(R.id.theme_icon);
                final TextView tvLightTheme_name = (TextView) row.findViewById(R.id.theme_name);
                final TextView tvTheme_apply = (TextView) row.findViewById(R.id.ligthing_status1);
                final TextView tvTheme_edit = (TextView) row.findViewById(R.id.ligthing_status2);
                final TextView tvTheme_delete = (TextView) row.findViewById(R.id.ligthing_status3);
                final ImageView lighting_button = (ImageView) row.findViewById(R.id.ligthing_button);
                final View lineone = row.findViewById(R.id.line);
                final View linetwo = row.findViewById(R.id.line1);
                final View linethree = row.findViewById(R.id.line2);
                // A row whose name equals selectedmytheme gets the applied look: black tick, green
                // "applied" label and green dot.
                tvLightTheme_name.setText(Name.get(position));
                if (tvLightTheme_name.getText().toString().equals(selectedmytheme)) {
                    tvLightIcon.setVisibility(View.VISIBLE);
                    tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                    FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickblack);
                    tvTheme_apply.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green));
                    tvTheme_apply.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                    tvTheme_apply.setText(getResources().getString(R.string.applied));
                    FactoryClass.setBackgroundWrapper(mContext, lighting_button, R.drawable.dotgreen_80);
                    tvLightTheme_name.setTypeface(mFont);
                } else {
                    // A row that is not applied still shows its tick if its name equals
                    // LightingActivity.mythemename, but only until an edit tap sets flag.
                    if (LightingActivity.mythemename.equals(d1.get(position)) && flag != true) {
                        tvLightIcon.setVisibility(View.VISIBLE);
                    } else {
                        tvLightIcon.setVisibility(View.GONE);
                    }
                    tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                }

                // Position picks the colour list: slots beyond the list's length are hidden up
                // front, and entry i colours slot i+1. For example, mytheme2_colors with four
                // entries colours slots 1–4, with 5–7 gone. Case 1 does not hide slot 4, so a
                // shorter list leaves it at its layout default. Positions above 2 get no swatches.
                switch (position) {
                    case 0: {
                        myProgress4.setVisibility(View.GONE);
                        myProgress5.setVisibility(View.GONE);
                        myProgress6.setVisibility(View.GONE);
                        myProgress7.setVisibility(View.GONE);
                        // Entries past the seventh match no branch and are ignored.
                        for (int i = 0; i < mytheme1_colors.size(); i++) {
                            if (i == 0) {
                                myProgress1.setBackgroundColor(Color.parseColor(mytheme1_colors.get(0)));
                            }
                            if (i == 1) {
                                myProgress2.setBackgroundColor(Color.parseColor(mytheme1_colors.get(1)));
                            }
                            if (i == 2) {
                                myProgress3.setBackgroundColor(Color.parseColor(mytheme1_colors.get(2)));
                            }
                            if (i == 3) {
                                myProgress4.setVisibility(View.VISIBLE);
                                myProgress4.setBackgroundColor(Color.parseColor(mytheme1_colors.get(3)));
                            }
                            if (i == 4) {
                                myProgress5.setVisibility(View.VISIBLE);
                                myProgress5.setBackgroundColor(Color.parseColor(mytheme1_colors.get(4)));
                            }
                            if (i == 5) {
                                myProgress6.setVisibility(View.VISIBLE);
                                myProgress6.setBackgroundColor(Color.parseColor(mytheme1_colors.get(5)));
                            }
                            if (i == 6) {
                                myProgress7.setVisibility(View.VISIBLE);
                                myProgress7.setBackgroundColor(Color.parseColor(mytheme1_colors.get(6)));
                            }

                        }

                    }
                    break;
                    case 1: {
                        myProgress5.setVisibility(View.GONE);
                        myProgress6.setVisibility(View.GONE);
                        myProgress7.setVisibility(View.GONE);

                        for (int i = 0; i < mytheme2_colors.size(); i++) {
                            if (i == 0) {
                                myProgress1.setBackgroundColor(Color.parseColor(mytheme2_colors.get(0)));
                            }
                            if (i == 1) {
                                myProgress2.setBackgroundColor(Color.parseColor(mytheme2_colors.get(1)));
                            }
                            if (i == 2) {
                                myProgress3.setBackgroundColor(Color.parseColor(mytheme2_colors.get(2)));
                            }
                            if (i == 3) {
                                myProgress4.setVisibility(View.VISIBLE);
                                myProgress4.setBackgroundColor(Color.parseColor(mytheme2_colors.get(3)));
                            }
                            if (i == 4) {
                                myProgress5.setVisibility(View.VISIBLE);
                                myProgress5.setBackgroundColor(Color.parseColor(mytheme2_colors.get(4)));
                            }
                            if (i == 5) {
                                myProgress6.setVisibility(View.VISIBLE);
                                myProgress6.setBackgroundColor(Color.parseColor(mytheme2_colors.get(5)));
                            }
                            if (i == 6) {
                                myProgress7.setVisibility(View.VISIBLE);
                                myProgress7.setBackgroundColor(Color.parseColor(mytheme2_colors.get(6)));
                            }

                        }
                    }
                    break;
                    case 2: {
                        myProgress4.setVisibility(View.GONE);
                        myProgress5.setVisibility(View.GONE);
                        myProgress6.setVisibility(View.GONE);
                        myProgress7.setVisibility(View.GONE);
                        for (int i = 0; i < mytheme3_colors.size(); i++) {
                            if (i == 0) {
                                myProgress1.setBackgroundColor(Color.parseColor(mytheme3_colors.get(0)));
                            }
                            if (i == 1) {
                                myProgress2.setBackgroundColor(Color.parseColor(mytheme3_colors.get(1)));
                            }
                            if (i == 2) {
                                myProgress3.setBackgroundColor(Color.parseColor(mytheme3_colors.get(2)));
                            }
                            if (i == 3) {
                                myProgress4.setVisibility(View.VISIBLE);
                                myProgress4.setBackgroundColor(Color.parseColor(mytheme3_colors.get(3)));
                            }
                            if (i == 4) {
                                myProgress5.setVisibility(View.VISIBLE);
                                myProgress5.setBackgroundColor(Color.parseColor(mytheme3_colors.get(4)));
                            }
                            if (i == 5) {
                                myProgress6.setVisibility(View.VISIBLE);
                                myProgress6.setBackgroundColor(Color.parseColor(mytheme3_colors.get(5)));
                            }
                            if (i == 6) {
                                myProgress7.setVisibility(View.VISIBLE);
                                myProgress7.setBackgroundColor(Color.parseColor(mytheme3_colors.get(6)));
                            }

                        }

                    }
                }
                // Toggles the row between expanded and collapsed, using the apply view's current
                // visibility as the state. Expanded shows the three actions and dividers with a
                // white name and white tick; collapsed hides them and uses black.
                lighting_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Both FactoryClass statics are cleared to empty strings on every tap,
                        // whichever way the row toggles.
                        FactoryClass.themeLightSelected = "";
                        FactoryClass.themeLightName = "";
                        if (tvTheme_apply.getVisibility() == View.VISIBLE) {
                            tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                            tvTheme_apply.setVisibility(View.GONE);
                            tvTheme_edit.setVisibility(View.GONE);
                            tvTheme_delete.setVisibility(View.GONE);
                            lineone.setVisibility(View.GONE);
                            linetwo.setVisibility(View.GONE);
                            linethree.setVisibility(View.GONE);
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickblack);

                        } else {
                            tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            tvTheme_apply.setVisibility(View.VISIBLE);
                            tvTheme_edit.setVisibility(View.VISIBLE);
                            tvTheme_delete.setVisibility(View.VISIBLE);
                            lineone.setVisibility(View.VISIBLE);
                            linetwo.setVisibility(View.VISIBLE);
                            linethree.setVisibility(View.VISIBLE);
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickwhite);

                        }
                    }
                });
                tvTheme_apply.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The branch follows whether this row's theme is the applied one, so a tap
                        // un-applies the applied theme and applies any other.
                        if (tvLightTheme_name.getText().toString().equals(selectedmytheme)) {
                            tvTheme_apply.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            tvTheme_apply.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.togglegreen));
                            tvTheme_apply.setText(getResources().getString(R.string.apply));
                            FactoryClass.setBackgroundWrapper(mContext, lighting_button, R.drawable.dotgray_80);
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickblack);
                            tvLightIcon.setVisibility(View.GONE);
                            tvLightTheme_name.setTextAppearance(getApplicationContext(), R.style.normalText);
                            light_statflag = 0;
                            // Clearing both names means the following re-render shows no user
                            // theme as applied and no tick from mythemename.
                            selectedmytheme = "";
                            LightingActivity.mythemename = "";

                        } else {

                            tvTheme_apply.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green));
                            tvTheme_apply.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            tvTheme_apply.setText(getResources().getString(R.string.applied));
                            tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            FactoryClass.setBackgroundWrapper(mContext, lighting_button, R.drawable.dotgreen_80);
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickwhite);

                            tvLightIcon.setVisibility(View.VISIBLE);
                            light_statflag = 0;
                            // Storing the name in both static fields makes the re-render mark only
                            // this row as applied, un-marking any row applied before.
                            selectedmytheme = tvLightTheme_name.getText().toString();
                            LightingActivity.mythemename = selectedmytheme;

                        }
                        // Rebuilds every row from the static selection, so the colour changes made
                        // just above are replaced by getView's rendering.
                        notifyDataSetChanged();
                    }
                });
                // theme_delete starts at 1, so the first tap turns the label red and opens the
                // alert. The next tap on any row restores the grey style without an alert, and the
                // tap after that alerts again.
                tvTheme_delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (theme_delete == 0) {
                            tvTheme_delete.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lightGrayBackgroundList));
                            tvTheme_delete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
                            theme_delete = 1;
                        } else {
                            tvTheme_delete.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
                            tvTheme_delete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            theme_delete = 0;

                            loadAlert();
                        }

                    }
                });
                // When theme_edit is 1, a tap highlights the label, sets flag, records the row in
                // ListPosition and asks the parent to start LightingEditTheme. ListPosition is set
                // before that request, so the row index is already stored when the screen changes.
                // A tap when theme_edit is 0 only restores the white style.
                tvTheme_edit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (theme_edit == 0) {
                            FactoryClass.setBackgroundWrapper(mContext, tvTheme_edit, R.drawable.white);
                            tvTheme_edit.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                            theme_edit = 1;
                        } else {

                            flag = true;
                            FactoryClass.setBackgroundWrapper(mContext, tvTheme_edit, R.drawable.SwanThemeDrawable);
                            tvTheme_edit.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            theme_edit = 0;
                            ListPosition = position;
                            ((MainController) getParent()).closeMenuAndStartIntent(LightingEditTheme.class.toString(), false);
                        }
                    }
                });
            } else if (btnmode == 0) {
                // Inflated with the ListView as parent but not attached, so the XML layout params
                // apply and the ListView adds the row itself.
                row = inflater.inflate(R.layout.intouchrow, parent, false);

                final TextView myProgress1 = (TextView) row.findViewById(R.id.l1);
                final TextView myProgress2 = (TextView) row.findViewById(R.id.l2);
                final TextView myProgress3 = (TextView) row.findViewById(R.id.l3);
                final TextView myProgress4 = (TextView) row.findViewById(R.id.l4);
                final TextView myProgress5 = (TextView) row.findViewById(R.id.l5);
                final TextView myProgress6 = (TextView) row.findViewById(R.id.l6);
                final TextView myProgress7 = (TextView) row.findViewById(R.id.l7);
                final TextView tvLightIcon = (TextView) row.findViewById(R.id.theme_icon);
                final TextView tvLightTheme_name = (TextView) row.findViewById(R.id.theme_name);
                final TextView tvTheme_apply = (TextView) row.findViewById(R.id.ligthing_status1);
                final TextView tvTheme_edit = (TextView) row.findViewById(R.id.ligthing_status2);
                final TextView tvTheme_delete = (TextView) row.findViewById(R.id.ligthing_status3);
                final ImageView lighting_button = (ImageView) row.findViewById(R.id.ligthing_button);
                final View lineone = row.findViewById(R.id.line);
                final View linetwo = row.findViewById(R.id.line1);
                final View linethree = row.findViewById(R.id.line2);

                // The text comes from intouchthemes, so the position also selects the preview in
                // the switch below.
                tvLightTheme_name.setText(intouchthemes.get(position));
                // Applied styling is decided by selectedIntouchTheme, which is separate from the
                // user-theme selection and held only by this activity instance.
                if (tvLightTheme_name.getText().toString().equals(selectedIntouchTheme)) {
                    tvLightIcon.setVisibility(View.VISIBLE);
                    tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                    FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickblack);
                    tvTheme_apply.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green));
                    tvTheme_apply.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                    tvTheme_apply.setText(getResources().getString(R.string.applied));
                    FactoryClass.setBackgroundWrapper(mContext, lighting_button, R.drawable.dotgreen_80);
                    tvLightTheme_name.setTypeface(mFont);
                } else {
                    tvLightIcon.setVisibility(View.GONE);
                    tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                }
                // Fixed previews by position: cases 0–2 show seven colour slots, 3 shows four, 4
                // and 5 show one layered drawable, 6 shows five drawables and 7 one red slot.
                // Slots a case does not touch keep the layout's default visibility.
                switch (position) {
                    case 0:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress2.setVisibility(View.VISIBLE);
                        myProgress3.setVisibility(View.VISIBLE);
                        myProgress4.setVisibility(View.VISIBLE);
                        myProgress5.setVisibility(View.VISIBLE);
                        myProgress6.setVisibility(View.VISIBLE);
                        myProgress7.setVisibility(View.VISIBLE);

                        myProgress1.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue1));
                        myProgress2.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue2));
                        myProgress3.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue3));
                        myProgress4.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue1));
                        myProgress5.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue2));
                        myProgress6.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue3));
                        myProgress7.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue1));

                        break;
                    case 1:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress2.setVisibility(View.VISIBLE);
                        myProgress3.setVisibility(View.VISIBLE);
                        myProgress4.setVisibility(View.VISIBLE);
                        myProgress5.setVisibility(View.VISIBLE);
                        myProgress6.setVisibility(View.VISIBLE);
                        myProgress7.setVisibility(View.VISIBLE);

                        myProgress1.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                        myProgress2.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue4));
                        myProgress3.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                        myProgress4.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue4));
                        myProgress5.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                        myProgress6.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_blue4));
                        myProgress7.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.white));

                        break;
                    case 2:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress2.setVisibility(View.VISIBLE);
                        myProgress3.setVisibility(View.VISIBLE);
                        myProgress4.setVisibility(View.VISIBLE);
                        myProgress5.setVisibility(View.VISIBLE);
                        myProgress6.setVisibility(View.VISIBLE);
                        myProgress7.setVisibility(View.VISIBLE);

                        myProgress1.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_yellow1));
                        myProgress2.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_yellow2));
                        myProgress3.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_yellow3));
                        myProgress4.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_yellow2));
                        myProgress5.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_yellow3));
                        myProgress6.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_yellow1));
                        myProgress7.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_yellow2));
                        break;
                    case 3:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress2.setVisibility(View.VISIBLE);
                        myProgress3.setVisibility(View.VISIBLE);
                        myProgress4.setVisibility(View.VISIBLE);

                        myProgress1.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green1));
                        myProgress2.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green2));
                        myProgress3.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green3));
                        myProgress4.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green1));

                        break;
                    case 4:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress1.setBackgroundResource(R.drawable.layer5);

                        break;
                    case 5:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress1.setBackgroundResource(R.drawable.layer6);

                        break;
                    case 6:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress2.setVisibility(View.VISIBLE);
                        myProgress3.setVisibility(View.VISIBLE);
                        myProgress4.setVisibility(View.VISIBLE);
                        myProgress5.setVisibility(View.VISIBLE);

                        myProgress1.setBackgroundResource(R.drawable.set1);
                        myProgress2.setBackgroundResource(R.drawable.set2);
                        myProgress3.setBackgroundResource(R.drawable.set3);
                        myProgress4.setBackgroundResource(R.drawable.set4);
                        myProgress5.setBackgroundResource(R.drawable.set5);
                        break;
                    case 7:
                        myProgress1.setVisibility(View.VISIBLE);
                        myProgress1.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_red1));
                        break;
                    default:
                        break;
                }

                // Same expand and collapse toggle as in my-themes mode, except the FactoryClass
                // theme statics are left untouched.
                lighting_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (tvTheme_apply.getVisibility() == View.VISIBLE) {
                            tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                            tvTheme_apply.setVisibility(View.GONE);
                            tvTheme_edit.setVisibility(View.GONE);
                            tvTheme_delete.setVisibility(View.GONE);
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickblack);
                            lineone.setVisibility(View.GONE);
                            linetwo.setVisibility(View.GONE);
                            linethree.setVisibility(View.GONE);
                        } else {
                            tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            tvTheme_apply.setVisibility(View.VISIBLE);
                            tvTheme_edit.setVisibility(View.VISIBLE);
                            tvTheme_delete.setVisibility(View.VISIBLE);
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickwhite);
                            lineone.setVisibility(View.VISIBLE);
                            linetwo.setVisibility(View.VISIBLE);
                            linethree.setVisibility(View.VISIBLE);
                        }

                    }
                });
                // The branch is chosen by the label's literal text: "applied" un-applies and
                // "apply" applies. Text matching neither changes nothing. Only the apply path
                // calls notifyDataSetChanged, so un-applying updates this row alone until the next
                // redraw.
                tvTheme_apply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (tvTheme_apply.getText().toString().equals("applied")) {
                            tvTheme_apply.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            tvTheme_apply.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.togglegreen));
                            tvTheme_apply.setText(getResources().getString(R.string.apply));
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickblack);
                            FactoryClass.setBackgroundWrapper(mContext, lighting_button, R.drawable.dotgray_80);
                            tvLightTheme_name.setTextAppearance(getApplicationContext(), R.style.normalText);
                            tvLightIcon.setVisibility(View.GONE);
                            light_statflag = 1;
                            // With the selection null, later renders show no built-in row as
                            // applied.
                            selectedIntouchTheme = null;
                        } else if (tvTheme_apply.getText().toString().equals("apply")) {
                            tvTheme_apply.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lighting_green));
                            tvTheme_apply.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            tvTheme_apply.setText(getResources().getString(R.string.applied));
                            tvLightTheme_name.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            FactoryClass.setBackgroundWrapper(mContext, tvLightIcon, R.drawable.tickwhite);
                            FactoryClass.setBackgroundWrapper(mContext, lighting_button, R.drawable.dotgreen_80);
                            tvLightIcon.setVisibility(View.VISIBLE);
                            light_statflag = 0;
                            // Storing the name before notifyDataSetChanged lets the re-render mark
                            // this row as applied and drop the applied look from any other row.
                            selectedIntouchTheme = tvLightTheme_name.getText().toString();
                            notifyDataSetChanged();
                        }
                    }
                });
                // Same shared delete toggle as in my-themes mode: when theme_delete is 1 a tap
                // alerts and sets it to 0, and the next tap restores the grey style.
                tvTheme_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (theme_delete == 0) {
                            tvTheme_delete.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.lightGrayBackgroundList));
                            tvTheme_delete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
                            theme_delete = 1;
                        } else {
                            tvTheme_delete.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
                            tvTheme_delete.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            theme_delete = 0;
                            loadAlert();
                        }

                    }
                });
                // In built-in mode the edit label only toggles its own style; it records no
                // position and does not navigate.
                tvTheme_edit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (theme_edit == 0) {
                            FactoryClass.setBackgroundWrapper(mContext, tvTheme_edit, R.drawable.white);
                            tvTheme_edit.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                            theme_edit = 1;
                        } else {
                            FactoryClass.setBackgroundWrapper(mContext, tvTheme_edit, R.drawable.SwanThemeDrawable);
                            tvTheme_edit.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                            theme_edit = 0;
                        }
                    }
                });
            }
            // Never null in practice: btnmode is only ever set to 0 or 1 in this class, and each
            // value inflates a row.
            return row;
        }
    }
}
