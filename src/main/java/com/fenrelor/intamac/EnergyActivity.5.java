package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.animation.Animation;
import com.example.latestgraphswann.data.Entry;
import com.example.latestgraphswann.data.LineData;
import com.example.latestgraphswann.data.LineDataSet;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.example.latestgraphswann.renderer.XAxisRenderer;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {

    ArrayList<Entry> e2;
    ArrayList<Entry> e1 ;
    public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsage;
    public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsageHistory;

    int daysInMonth;
    boolean tabletSize;

    int selector=0;
    private boolean prevnextClickFlag;


    /**
     * Builds the single usage line for the chart. prevnextClickFlag picks the source list
     * (mCachedSmartPlugUsageHistory when true, mCachedSmartPlugUsage otherwise), and selector
     * picks the slots: 0 gives 25 hour slots, 1 gives 7 weekday slots, 2 gives daysInMonth+1 day
     * slots, 3 gives 3 slots and 4 gives 12 month slots. selector must be 0 to 4, or cd is still
     * null when setDrawValues is called at the end.
     */
    private LineData generateDataLine()
    {
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        Float columns =0f;
        e1 = new ArrayList<Entry>();

        if(prevnextClickFlag)
        {
            if(selector==0) {
                for (int i = 0; i < 25; i++) {

                    // Each slot is created at zero before the records are scanned, so e1.get(i)
                    // below always exists and a slot with no record plots as zero. Only
                    // IsTotalUsage records count. A later matching record replaces an earlier
                    // value instead of adding to it. The scan is slots times records.
                    e1.add(new Entry(0f, i));
                    columns =0f ;
                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage) {
                            // A null Hour or the text "null" maps to 0. Any other value must be an
                            // integer string, or parseInt throws NumberFormatException.
                            int HH = (mCachedSmartPlugUsageHistory.get(j).Hour != null && !mCachedSmartPlugUsageHistory.get(j).Hour.equals("null") ? Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Hour) : 0);
                            // The i != 0 check keeps slot 0 at zero even when a record has Hour 0.
                            // Hour "13" fills slot 13.
                            if (HH == i && i != 0) {
                                // UsageDataPointkWh must be a numeric string whenever a record
                                // matches, or parseFloat throws.
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }
                }
            }

            else if(selector==1) {

                for (int i = 0; i < 7; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage) {



                            int day_of_week = 0;

                            if (mCachedSmartPlugUsageHistory.get(j).Day != null && !mCachedSmartPlugUsageHistory.get(j).Day.equals("null")) {

                                // Only Day is checked. Month and Year must also be integer strings
                                // whenever Day is present.
                                int date = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Day);
                                int month = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);
                                int year = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Year);


                                day_of_week = CalculateDayofweek(year, month, date);
                            }

                            // Slot i holds the day whose CalculateDayofweek result is i+1. A
                            // record without a Day keeps 0, which never matches a slot.
                            if (day_of_week == (i + 1)) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f);

                            }


                        }
                    }

                }
            }

            else if(selector==2)
            {
                int days = daysInMonth ;

                // There are daysInMonth+1 slots so a day number can index its slot directly. With
                // daysInMonth 30 there are 31 entries, and Day "30" fills slot 30. Slot 0 is never
                // filled.
                for (int i = 0; i < days+1; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage) {
                            int DD = (mCachedSmartPlugUsageHistory.get(j).Day != null && !mCachedSmartPlugUsageHistory.get(j).Day.equals("null") ? Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Day) : 0);
                            if (DD == i && i != 0) {



                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }

                }
            }

            else if(selector==3)
            {
                for (int i = 0; i < 3; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage) {
                            int Month = 0;
                            if (mCachedSmartPlugUsageHistory.get(j).Month != null && !mCachedSmartPlugUsageHistory.get(j).Month.equals("null")) {
                                Month = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);
                                // The month is folded to its position within its quarter. Month 5
                                // becomes 2 and fills slot 1. Values outside 1 to 12 are left as
                                // they are and never match a slot.
                                if (Month == 1 || Month == 4 || Month == 7 || Month == 10)
                                    Month = 1;
                                else if (Month == 2 || Month == 5 || Month == 8 || Month == 11)
                                    Month = 2;
                                else if (Month == 3 || Month == 6 || Month == 9 || Month == 12)
                                    Month = 3;
                            }


                            if (Month == (i+1)) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }

                }
            }

            else if(selector==4)
            {
                for (int i = 0; i < 12; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage ) {

                            // Quarter only decides whether the record is used. The value compared
                            // is Month, so month 3 fills slot 2. Month must be an integer string
                            // whenever Quarter is present.
                            int Qt = (mCachedSmartPlugUsageHistory.get(j).Quarter != null && !mCachedSmartPlugUsageHistory.get(j).Quarter.equals("null") ? Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month) : 0);



                            if (Qt == (i + 1)) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }

                }
            }
        }

        else
        {
            if(selector==0) {
                for (int i = 0; i < 25; i++) {

                    e1.add(new Entry(0f, i));
                    columns =0f ;
                    for (int j = 0; j < mCachedSmartPlugUsage.size(); j++) {
                        if (mCachedSmartPlugUsage.get(j).IsTotalUsage) {
                            // Same hourly rule as the history branch: missing Hour maps to 0 and
                            // slot 0 stays at zero.
                            int HH = (mCachedSmartPlugUsage.get(j).Hour != null && !mCachedSmartPlugUsage.get(j).Hour.equals("null") ? Integer.parseInt(mCachedSmartPlugUsage.get(j).Hour) : 0);
                            if (HH == i && i != 0) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }
                }
            }

            else if(selector==1) {

                for (int i = 0; i < 7; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsage.size(); j++) {
                        if (mCachedSmartPlugUsage.get(j).IsTotalUsage ) {



                            int day_of_week = 0;

                            // Month and Year are parsed only when Day is present and must then be
                            // integer strings.
                            if (mCachedSmartPlugUsage.get(j).Day != null && !mCachedSmartPlugUsage.get(j).Day.equals("null")) {

                                int date = Integer.parseInt(mCachedSmartPlugUsage.get(j).Day);
                                int month = Integer.parseInt(mCachedSmartPlugUsage.get(j).Month);
                                int year = Integer.parseInt(mCachedSmartPlugUsage.get(j).Year);


                                day_of_week = CalculateDayofweek(year, month, date);
                            }

                            if (day_of_week == (i + 1)) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f);

                            }


                        }
                    }

                }
            }

            else if(selector==2)
            {
                int days = daysInMonth ;

                // Day numbers index the slots directly, and slot 0 stays at zero.
                for (int i = 0; i < days+1; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsage.size(); j++) {
                        if (mCachedSmartPlugUsage.get(j).IsTotalUsage) {
                            int DD = (mCachedSmartPlugUsage.get(j).Day != null && !mCachedSmartPlugUsage.get(j).Day.equals("null") ? Integer.parseInt(mCachedSmartPlugUsage.get(j).Day) : 0);
                            if (DD == i && i != 0) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }

                }
            }

            else if(selector==3)
            {
                for (int i = 0; i < 3; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsage.size(); j++) {
                        if (mCachedSmartPlugUsage.get(j).IsTotalUsage ) {
                            int Month = 0;
                            if (mCachedSmartPlugUsage.get(j).Month != null && !mCachedSmartPlugUsage.get(j).Month.equals("null")) {
                                Month = Integer.parseInt(mCachedSmartPlugUsage.get(j).Month);
                                // Months 1, 4, 7 and 10 fill slot 0, months 2, 5, 8 and 11 fill
                                // slot 1, and months 3, 6, 9 and 12 fill slot 2.
                                if (Month == 1 || Month == 4 || Month == 7 || Month == 10)
                                    Month = 1;
                                else if (Month == 2 || Month == 5 || Month == 8 || Month == 11)
                                    Month = 2;
                                else if (Month == 3 || Month == 6 || Month == 9 || Month == 12)
                                    Month = 3;
                            }


                            if (Month == (i+1)) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }

                }
            }

            else if(selector==4)
            {
                for (int i = 0; i < 12; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsage.size(); j++) {
                        if (mCachedSmartPlugUsage.get(j).IsTotalUsage ) {

                            // The slot comes from Month, and Quarter only gates the record.
                            int Qt = (mCachedSmartPlugUsage.get(j).Quarter != null && !mCachedSmartPlugUsage.get(j).Quarter.equals("null") ? Integer.parseInt(mCachedSmartPlugUsage.get(j).Month) : 0);



                            if (Qt == (i + 1)) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }

                }
            }

        }


        e2 = new ArrayList<Entry>();

        int[] graph_values = new int[] {50, 35, 25, 45, 62, 30, 20, 18, 15, 18, 18, 30,40, 12, 10, 15, 34, 12,14, 20,18,15,18,18,30,40,12,10,15,34,12};

        LineData cd = null;

        // With any selector from 0 to 4, e1 holds at least one slot, so the data set is added. For
        // other selector values sets stays empty.
        if(e1.size()>0) {
            LineDataSet d = new LineDataSet(e1, null);

            d.setLineWidth(2.5f);
            d.setCircleSize(10f);
            // A transparent highlight colour means selecting a point draws no visible highlight
            // line.
            d.setHighLightColor(Color.TRANSPARENT);

            d.setCircleColor(Color.rgb(0, 204, 102));
            d.setDrawValues(false);

            // A white hole inside the green circle, together with setDrawCircleHole, draws each
            // point as a ring.
            d.setCircleColorHole(Color.rgb(255, 255, 255));
            d.setColor(Color.rgb(0, 204, 102));
            d.setCubicIntensity(10f);
            d.setDrawCircleHole(true);
            d.disableDashedLine();

            sets.add(d);
        }

        if(selector==1) {
            cd = new LineData(getWeek(), sets);
            // The axis renderer and the line renderer are given the same selector as the label set
            // chosen here. These calls go through the class, not an instance, so the setting is
            // not tied to this chart.
            XAxisRenderer.selectionValue(1);
            LineChartRenderer.selectionValue(1);
            // The tablet flag is set in every branch, so a value from an earlier call does not
            // carry over.
            if(tabletSize)
            {
                XAxisRenderer.isTablet(true);
            }
            else
                XAxisRenderer.isTablet(false);

        }
        else if(selector==2)
        {
            cd = new LineData(getMonth(), sets);
            XAxisRenderer.selectionValue(2);
            LineChartRenderer.selectionValue(2);
            if(tabletSize)
            {
                XAxisRenderer.isTablet(true);
            }
            else
                XAxisRenderer.isTablet(false);

        }
        else if(selector==0) {
            cd = new LineData(getDay(), sets);
            XAxisRenderer.selectionValue(0);
            LineChartRenderer.selectionValue(0);
            if(tabletSize)
            {
                XAxisRenderer.isTablet(true);
            }
            else
                XAxisRenderer.isTablet(false);

        }

        else if(selector==3) {
            cd = new LineData(getQuarter(), sets);
            XAxisRenderer.selectionValue(3);
            LineChartRenderer.selectionValue(3);
            if(tabletSize)
            {
                XAxisRenderer.isTablet(true);
            }
            else
                XAxisRenderer.isTablet(false);

        }
        else if(selector==4) {
            cd = new LineData(getYear(), sets);
            XAxisRenderer.selectionValue(4);
            LineChartRenderer.selectionValue(4);
            if(tabletSize)
            {
                XAxisRenderer.isTablet(true);
            }
            else
                XAxisRenderer.isTablet(false);

        }

        cd.setDrawValues(true);
        return cd;
    }


}
