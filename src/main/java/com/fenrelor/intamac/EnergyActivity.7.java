package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.jaldevia.model.FactoryClass;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen showing energy usage for one period at a time (Day, Week, Month, Quarter or Year). Pages
 * sit in a ViewFlipper, and the labels and arrows of the page that has just come into view are
 * refreshed when its flip animation ends.
 */
@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {

    ViewFlipper mViewFlipper;
    ScrollView scrollView;

    Button Day, Week, Month, Quarter, Year;
    /**
     * Selected period index: 0 day, 1 week, 2 month, 3 quarter, 4 year. loadstate and
     * onAnimationEnd use the same numbering, so any change must be made in both.
     */
    int selector = 0;
    Calendar calendar;

    String thisMonth;
    /**
     * Static, so these dates are shared by every instance and readable from other classes. They
     * keep their values for as long as the process lives, not just this activity.
     */
    public static Date endDate, temdate;
    /**
     * How many periods back from the current one the user has stepped. The label code below
     * handles only 0 (current) and 1 (previous). Any other value leaves the labels and arrows as
     * they were.
     */
    int weekDiffCount = 0, monthCount = 0, yearCount = 0, quarterCount = 0;
    ArrayList<String> month, quarter;
    /**
     * Static and shared across instances like endDate and temdate. The daily arrow logic uses
     * their difference.
     */
    static int curDay, tempDay;
    Context mContext;
    String formattedDate;
    int daysInMonth, currentQuarter;

    @SuppressLint("NewApi")
    private ArrayList<String> getMonth() {

        month = new ArrayList<String>();
        String oneDayBackMonth = "", oneDayForwardMonth = "";

        String temp = "";
        // strip punctuation from the month name before comparing
        temp = thisMonth.replaceAll("[\\-\\+\\.\\^:,]", "");
        // Compares against string resources, so matching follows the month names of the current
        // locale. It ignores case. If no name matches, the first and last entries stay blank but
        // the day numbers are still added.
        if (temp.equalsIgnoreCase(getResources().getString(R.string.jan))) {
            oneDayBackMonth = getResources().getString(R.string.jan);
            oneDayForwardMonth = getResources().getString(R.string.feb);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.feb))) {
            oneDayBackMonth = getResources().getString(R.string.feb);
            oneDayForwardMonth = getResources().getString(R.string.mar);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.mar))) {
            oneDayBackMonth = getResources().getString(R.string.mar);
            oneDayForwardMonth = getResources().getString(R.string.apr);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.apr))) {
            oneDayBackMonth = getResources().getString(R.string.apr);
            oneDayForwardMonth = getResources().getString(R.string.maylarge);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.maylarge))) {
            oneDayBackMonth = getResources().getString(R.string.maylarge);
            oneDayForwardMonth = getResources().getString(R.string.jun);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.jun))) {
            oneDayBackMonth = getResources().getString(R.string.jun);
            oneDayForwardMonth = getResources().getString(R.string.jul);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.jul))) {
            oneDayBackMonth = getResources().getString(R.string.jul);
            oneDayForwardMonth = getResources().getString(R.string.aug);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.aug))) {
            oneDayBackMonth = getResources().getString(R.string.aug);
            oneDayForwardMonth = getResources().getString(R.string.sep);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.sep))) {
            oneDayBackMonth = getResources().getString(R.string.sep);
            oneDayForwardMonth = getResources().getString(R.string.oct);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.oct))) {
            oneDayBackMonth = getResources().getString(R.string.oct);
            oneDayForwardMonth = getResources().getString(R.string.nov);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.nov))) {
            oneDayBackMonth = getResources().getString(R.string.nov);
            oneDayForwardMonth = getResources().getString(R.string.dec);
        } else if (temp.equalsIgnoreCase(getResources().getString(R.string.dec))) {
            oneDayBackMonth = getResources().getString(R.string.dec);
            oneDayForwardMonth = getResources().getString(R.string.jan);
        }
        month.add(oneDayBackMonth);
        // Runs daysInMonth times. If daysInMonth is 0 or less, only the two month names are added.
        for (int i = 1; i < daysInMonth + 1; i++) {
            if (i >= 1 && i < 10) {
                month.add("" + i);
            } else {
                month.add("" + i);
            }
        }
        month.add(oneDayForwardMonth);
        return month;
    }

    @SuppressLint("NewApi")
    private ArrayList<String> getQuarter() {
        quarter = new ArrayList<String>();
        String q1 = "", q2 = "", q3 = "";
        if (currentQuarter == 1) {
            //jan,feb,mar
            q1 = getResources().getString(R.string.jan);
            q2 = getResources().getString(R.string.feb);
            q3 = getResources().getString(R.string.mar);
        } else if (currentQuarter == 2) {
            //apr,may,jun
            q1 = getResources().getString(R.string.apr);
            q2 = getResources().getString(R.string.maylarge);
            q3 = getResources().getString(R.string.jun);
        } else if (currentQuarter == 3) {
            //jul,aug,sep
            q1 = getResources().getString(R.string.jul);
            q2 = getResources().getString(R.string.aug);
            q3 = getResources().getString(R.string.sep);
        } else if (currentQuarter == 4) {
            //oct,nov,dec
            q1 = getResources().getString(R.string.oct);
            q2 = getResources().getString(R.string.nov);
            q3 = getResources().getString(R.string.dec);
        }

        quarter.add(q1);
        quarter.add(q2);
        quarter.add(q3);
        return quarter;
    }

    /**
     * Highlights the period button for index i (same numbering as selector). The chosen button
     * gets a blue background and white text. The rest get white backgrounds and swan_blue_list
     * text. Day and Year keep their rounded end shapes and the middle three keep the middle shape,
     * so the row reads as one segmented control. Any other index clears every highlight.
     */
    private void loadstate(int i) {
        switch (i) {
            case 0:

                FactoryClass.setBackgroundWrapper(mContext, Day, R.drawable.left_rounded_hubmenu_blue);
                FactoryClass.setBackgroundWrapper(mContext, Year, R.drawable.right_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Week, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Month, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Quarter, R.drawable.middle_background_white);
                Quarter.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Week.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Month.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Year.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Day.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));

                break;
            case 1:
                FactoryClass.setBackgroundWrapper(mContext, Day, R.drawable.left_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Year, R.drawable.right_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Week, R.drawable.middle_background_blue);
                FactoryClass.setBackgroundWrapper(mContext, Month, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Quarter, R.drawable.middle_background_white);
                Quarter.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Week.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                Month.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Year.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Day.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));


                break;
            case 2:
                FactoryClass.setBackgroundWrapper(mContext, Day, R.drawable.left_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Year, R.drawable.right_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Week, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Month, R.drawable.middle_background_blue);
                FactoryClass.setBackgroundWrapper(mContext, Quarter, R.drawable.middle_background_white);
                Quarter.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Week.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Month.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                Year.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Day.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                break;
            case 3:
                FactoryClass.setBackgroundWrapper(mContext, Day, R.drawable.left_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Year, R.drawable.right_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Week, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Month, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Quarter, R.drawable.middle_background_blue);
                Quarter.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                Week.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Month.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Year.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Day.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                break;
            case 4:
                FactoryClass.setBackgroundWrapper(mContext, Day, R.drawable.left_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Year, R.drawable.right_rounded_hubmenu_blue);
                FactoryClass.setBackgroundWrapper(mContext, Week, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Month, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Quarter, R.drawable.middle_background_white);
                Quarter.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Week.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Month.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Year.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.white));
                Day.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                break;
            default:
                FactoryClass.setBackgroundWrapper(mContext, Day, R.drawable.left_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Year, R.drawable.right_rounded_white);
                FactoryClass.setBackgroundWrapper(mContext, Week, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Month, R.drawable.middle_background_white);
                FactoryClass.setBackgroundWrapper(mContext, Quarter, R.drawable.middle_background_white);
                Quarter.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Week.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Month.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Year.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                Day.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.swan_blue_list));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (returns true), so the default finish does not run. Instead the
        // hosting MainController clears selection 1 and opens HomeActivity. This requires the
        // activity to run as a child whose parent is a MainController, or the cast fails.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            ((MainController) getParent()).disableSelection(1);
            ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each newly shown page starts scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        // The day branch sets the arrows in three steps, and each later step overrides the earlier
        // ones. First, any page within the last 7 days shows both arrows. Second, the oldest
        // allowed page hides Prev. Third, today hides Next. Reordering these blocks changes which
        // arrows end up visible.
        if (selector == 0) // daily
        {
            // Number of days stepped back from today. 0..6 is the allowed range, for example
            // curDay 15 and tempDay 9 give 6.
            int privDay = curDay - tempDay;
            if (privDay < 7) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                // Expects formattedDate in the pattern dd-MMM-yyyy. The month abbreviation is
                // parsed in the device's default locale.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                Date conv_Date = null;
                try {
                    conv_Date = sdf1.parse(formattedDate);
                } catch (ParseException e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }
                // EEEE gives the full weekday name in the default locale. It is upper-cased for
                // the big label and used as typed for the header.
                SimpleDateFormat format = new SimpleDateFormat("EEEE");

                String day = format.format(conv_Date);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(day.toUpperCase());
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(day + "'s Usage");
            }
            // Six days back is the furthest the daily view goes, so Prev is hidden there while
            // Next stays visible.
            if (privDay == 6) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
            }
            // A temdate on or after endDate counts as today. This replaces the weekday labels set
            // above with the "today" strings and hides Next, since there is no later day.
            if (temdate.equals(endDate) || temdate.after(endDate)) {
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.todaysusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.todays).toUpperCase());
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);

            }
        } // week
        else if (selector == 1) {
            // Only one week back is allowed. On last week Prev is hidden and Next is shown. On the
            // current week (0) it is the reverse. Month, quarter and year below follow the same
            // 0/1 rule.
            if (weekDiffCount == 1) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
                SimpleDateFormat format = new SimpleDateFormat("MMM");
                format.format(calendar.getTime());
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastweekusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastweek).toUpperCase());

            } else if (weekDiffCount == 0) {
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.thisweekssusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.thisweeks));
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
            }
        } // month
        else if (selector == 2) {
            // Previous month: only Next is shown, because the view goes back no further than one
            // month.
            if (monthCount == 1) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastmonthusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastmonths));
            } else if (monthCount == 0) { //current month

                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.thismonthsusage));
                // Current month: Next is hidden because there is no later month to show.
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.thismonths));
            }
        } // quarter
        else if (selector == 3) {

            // Previous quarter is the furthest back, so only Next is shown.
            if (quarterCount == 1) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastquarterusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastquarters));

            } else if (quarterCount == 0) { //current

                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.thisquarterusage));

                // Current quarter: only Prev is shown.
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.thisquarters));
            }
        }
        // year
        else if (selector == 4) {
            // Previous year is the furthest back, so only Next is shown.
            if (yearCount == 1) { //last year
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastyearusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastyears));
            } else if (yearCount == 0) { //current

                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.thisyearsusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.thisyears));
                // Current year: only Prev is shown.
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);

            }
        }

    }

}
