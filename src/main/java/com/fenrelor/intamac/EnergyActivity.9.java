package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.example.latestgraphswann.charts.LineChart;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.example.latestgraphswann.renderer.XAxisRenderer;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSmartPlugDay;
import com.jaldevia.model.GetSmartPlugUsage;
import com.jaldevia.model.PropertyZones;
import java.util.List;
import java.util.Locale;

/**
 * Screen of smart-plug energy graphs held in a ViewFlipper. Network calls run on worker threads
 * and report back only by posting message codes to mMessage, so UI changes for those results
 * happen in that handler. NewApi lint is suppressed for calls such as setX and setY on the popup.
 */
@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {

    Context mContext;
    public List<ZonesEntity> mSmartPlugStatusList;
    public List<SmartPlugUsageElementsEntity> mtempSmartPlugUsage;
    FactoryClass mFactory;
    ViewFlipper mViewFlipper;
    LineChart lineChart;
    RelativeLayout rlLine, rlPopup;
    TextView popUpTextkw, popupTextlabel, usageheader, linechartheader;
    RelativeLayout graphHeadder;
    float averageusage;
    RelativeLayout rlMainview, rllistview, rl;
    NestedListView mListview;
    public List<ZonesEntity> mtempPropertyZones;
    LinearLayout linearFlipper;
    ScrollView scrollView;
    TextView txtaverageusage, txtaverageusagevalue;
    RelativeLayout btnPrev, btnNext;
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static int mrefreshCount = 0;
    Handler mMessage;
    ImageButton imgnext, imgprev;
    private final GestureDetector detector;
    int selector = 0;
    private boolean prevnextClickFlag;
    String prenextViewPeriod, plugGranularity, fromDateValue, zonenumlist;
    public List<SmartPlugUsageElementsEntity> mSmartPlugUsageHistory;


    private void populateGraphdetails() {
        try {
            mViewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
            // Inflates two copies of the graph page into the flipper. After the loop the view
            // fields point at the second copy, while the header, label and average texts below are
            // written to the flipper's current page.
            for (int i = 0; i < 2; i++) {
                LayoutInflater vi1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = vi1.inflate(R.layout.energygraphs, null);
                mViewFlipper.addView(v);

                rllistview = (RelativeLayout) this.findViewById(R.id.rlContents);
                lineChart = (LineChart) v.findViewById(R.id.chart);
                rl = (RelativeLayout) v.findViewById(R.id.rlDougnutChart);
                linechartheader = (TextView) v.findViewById(R.id.text1);
                rlLine = (RelativeLayout) v.findViewById(R.id.rlLine);
                graphHeadder = (RelativeLayout) v.findViewById(R.id.rlHeader);
                rlMainview = (RelativeLayout) v.findViewById(R.id.rlMainview);
                linearFlipper = (LinearLayout) v.findViewById(R.id.view_flipper1);
                popUpTextkw = (TextView) v.findViewById(R.id.txtId);
                rlPopup = (RelativeLayout) v.findViewById(R.id.rlPopup);
                popupTextlabel = (TextView) v.findViewById(R.id.txtId1);
                mListview = (NestedListView) v.findViewById(R.id.list);
                scrollView = (ScrollView) v.findViewById(R.id.scrollview);
                btnPrev = (RelativeLayout) v.findViewById(R.id.rlPrev);
                btnNext = (RelativeLayout) v.findViewById(R.id.rlNext);
                imgnext = (ImageButton) this.findViewById(R.id.imageButton2);
                imgprev = (ImageButton) this.findViewById(R.id.imageButton1);
                usageheader = (TextView) v.findViewById(R.id.usageheader);
                txtaverageusage = (TextView) this.findViewById(R.id.averageusage);
                txtaverageusagevalue = (TextView) this.findViewById(R.id.averageusagevalue);

                // Locale.US keeps a '.' decimal point whatever the device locale. Three decimals:
                // 0.4567 becomes "0.457".
                String avgUsageVal = String.format(Locale.US, "%.03f", averageusage);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusagevalue)).setText(avgUsageVal);

                // Shows a popup with the value of the chart point under the finger
                rlLine.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        boolean flag = false;
                        // A null event is consumed without showing anything.
                        if (event == null) {
                            return true;
                        }
                        float X = event.getX();
                        float Y = event.getY();
                        int action = event.getAction();

                        if (action == MotionEvent.ACTION_DOWN) {
                            // Reads the static point and label lists at touch time, so a hit
                            // reflects whatever chart those renderers last held, not a copy taken
                            // here.
                            for (int i = 0; i < XAxisRenderer.xAxisVal.size(); i++) {

                                float graphRangeStart = XAxisRenderer.xAxisVal.get(i).xAxisValue;
                                // Segment i runs from label i to label i+1. The last label has no
                                // successor and reuses its own position as the end.
                                float graphRangeEnd = (i + 1 < XAxisRenderer.xAxisVal.size()) ? XAxisRenderer.xAxisVal.get(i + 1).xAxisValue : XAxisRenderer.xAxisVal.get(i).xAxisValue;

                                for (int j = 0; j < LineChartRenderer.circleListMainitems.size(); j++) {
                                    float cirlceX = LineChartRenderer.circleListMainitems.get(j).circlexValue;
                                    float cirlceY = LineChartRenderer.circleListMainitems.get(j).yValue;
                                    String label = XAxisRenderer.xAxisVal.get(i).xAxisText;

                                    float xDiff = Math.abs(X - cirlceX);
                                    float yDiff = Math.abs(Y - cirlceY);

                                    // A point counts as hit when the touch is within 20 px of it
                                    // on both axes (a square, not a circle), and the point's x
                                    // lies in the label segment [start, end). For the last label
                                    // start equals end, so no point can fall in that segment.
                                    if (xDiff < 20 && yDiff < 20 && cirlceX >= graphRangeStart && cirlceX < graphRangeEnd) {
                                        mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setVisibility(View.VISIBLE);
                                        // The popup sits 5 px left of and 30 px above the finger;
                                        // a touch at (100, 200) puts it at (95, 170).
                                        mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setX(X - 5);
                                        mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setY(Y - 30);
                                        float yAxisLabelValue = LineChartRenderer.circleListMainitems.get(j).yAxisLabelValue;

                                        // Same fixed three-decimal format as the average, with "kw
                                        // " appended: 1.5 shows as "1.500kw ".
                                        String lineData_text = String.format(Locale.US, "%.03f", yAxisLabelValue);
                                        ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.txtId)).setText(lineData_text + "kw ");
                                        ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.txtId1)).setText(label);
                                        flag = true;
                                        break;
                                    }
                                }
                                // The inner break only leaves the point loop; this stops the label
                                // scan once a popup has been shown, so at most one point is
                                // reported per touch.
                                if (flag) {
                                    break;
                                }
                            }
                            // Returning true on ACTION_DOWN keeps this view receiving the rest of
                            // the gesture, which it needs so that ACTION_UP arrives to hide the
                            // popup.
                            return true;
                        }
                        if (action == MotionEvent.ACTION_UP) {
                            mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setVisibility(View.GONE);
                        }
                        return true;

                    }//end of onTouch
                });


                // selector picks the period: 0 day, 1 week, 2 month, 3 quarter, 4 year. Any other
                // value leaves the page texts unchanged.
                switch (selector) {
                    case 0:

                        // After a previous/next step only the average label is set. Otherwise the
                        // page is reset to the current period: headers shown, next controls
                        // hidden, previous controls shown.
                        if (prevnextClickFlag) {
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.dailyusageaverage));

                        } else {
                            mViewFlipper.getCurrentView().findViewById(R.id.rlHeader).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.view_flipper1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources()
                                    .getString(R.string.todaysusage));
                            mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.dailyusageaverage));
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources()
                                    .getString(R.string.todays));
                        }

                        break;

                    case 1:


                        if (prevnextClickFlag) {

                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.weeklyusageavg));

                        } else {
                            mViewFlipper.getCurrentView().findViewById(R.id.rlHeader).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.view_flipper1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources()
                                    .getString(R.string.thisweekssusage));
                            mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.weeklyusageavg));
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources()
                                    .getString(R.string.thisweeks));


                        }


                        break;
                    case 2:

                        if (prevnextClickFlag) {
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.monthlyusageavg));

                        } else {
                            mViewFlipper.getCurrentView().findViewById(R.id.rlHeader).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.view_flipper1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources()
                                    .getString(R.string.thismonthsusage));
                            mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.monthlyusageavg));
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources()
                                    .getString(R.string.thismonths));
                        }


                        break;
                    case 3:

                        if (prevnextClickFlag) {
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.quarterlyaverageusage));

                        } else {
                            mViewFlipper.getCurrentView().findViewById(R.id.rlHeader).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.view_flipper1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources()
                                    .getString(R.string.thisquarterusage));
                            mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.quarterlyaverageusage));
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources()
                                    .getString(R.string.thisquarters));
                        }

                        break;

                    case 4:

                        if (prevnextClickFlag) {
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.yearlyusageavg));

                        } else {
                            mViewFlipper.getCurrentView().findViewById(R.id.rlHeader).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.view_flipper1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources()
                                    .getString(R.string.thisyearsusage));
                            mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                            mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusage)).setText(getResources()
                                    .getString(R.string.yearlyusageavg));
                            ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources()
                                    .getString(R.string.thisyears));
                        }


                        break;
                }

                // The nested list is kept from taking focus, and the scroll view is then returned
                // to the top.
                mListview.setFocusable(false);
                rlPopup.setVisibility(View.GONE);
                scrollView.smoothScrollTo(0, 0);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        detector.onTouchEvent(event);

                        return true;
                    }

                });
                // A view keeps one touch listener, so this replaces the one set just above. The
                // detector's result is returned, so events it does not consume fall through to
                // normal scrolling.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent event) {
                        if (detector != null) return detector.onTouchEvent(event);
                        else return false;
                    }

                });
                nextPreviousSlidelistners();
            }
        } catch (Exception e) {
            // Any failure while building the pages is logged instead of thrown, which can leave
            // the flipper only partly filled.
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    /**
     * Fetches zones on a worker thread. Posts 7 only when the status is 200 or 201 and the list is
     * non-empty, 1 on 401, and 99 on other statuses, a null list or an exception. A successful but
     * empty list posts nothing.
     */
    private void callZonesAPI() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Assigned on the worker thread before any message is posted, so the handler
                    // reads it after this write.
                    mtempPropertyZones = FactoryClass.getInstance().getZonesEnergyListsGSON(FactoryClass.PanelDeviceSeqId);
                    if (mtempPropertyZones != null) {
                        // The status is read from a static field after the call, not from the
                        // returned list.
                        if (PropertyZones.StatusCode == 200 || PropertyZones.StatusCode == 201) {
                            if (mtempPropertyZones.size() > 0) {
                                mMessage.sendEmptyMessage(7);

                            }

                        } else if (PropertyZones.StatusCode == 401) {

                            mMessage.sendEmptyMessage(1);

                        } else {
                            mMessage.sendEmptyMessage(99);
                        }

                    } else {

                        mMessage.sendEmptyMessage(99);
                    }

                } catch (Exception e1) {
                    mMessage.sendEmptyMessage(99);
                }

            }
        }).start();

    }


    /**
     * Needs the activity to be hosted by MainController. The cast and the network check run
     * outside any try, on the calling thread.
     */
    private void loadsmartplugstatus(final String pzoneList) {
        if (((MainController) this.getParent()).isNetworkAvailable()) {
            Thread mEnergySmartPlugStatusThread = new Thread() {
                @Override
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        mSmartPlugStatusList = mFactory.getSmartPlugStatus(
                                FactoryClass.PanelDeviceSeqId, pzoneList);
                        if (mSmartPlugStatusList != null) {
                            // Here a 401 posts 98, not the 1 used by the other calls. Success
                            // posts 8.
                            if (PropertyZones.StatusCode == 401) {
                                mMessage.sendEmptyMessage(98);
                            } else if (PropertyZones.StatusCode == 200 || PropertyZones.StatusCode == 201) {
                                mMessage.sendEmptyMessage(8);
                            } else {
                                mMessage.sendEmptyMessage(99);
                            }
                        } else {
                            mMessage.sendEmptyMessage(99);
                        }

                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                }
            };
            mEnergySmartPlugStatusThread.start();
        } else {

            // With no network nothing is started and 150 is posted at once.
            mMessage.sendEmptyMessage(150);

        }

    }

    /**
     * Controls are disabled and mrefreshCount set to 106 before the thread starts. Unlike the
     * usage call, only 200 counts as success here, not 201.
     */
    private void getSmartPlugDayUsage(final String viewperiod, final String granularity, final String fromdateValue) {
        disableControls();
        mrefreshCount = 106;
        Thread getSmartPlugUsageThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mSmartPlugUsageHistory = FactoryClass.getInstance().getSmartPlugDayGson(zonenumlist, viewperiod, granularity, fromdateValue);
                    if (mSmartPlugUsageHistory != null) {
                        if (GetSmartPlugDay.ErrorCode == 200) {
                            // The period, granularity and start date are stored only after a
                            // successful call, so a failed request keeps the previous values.
                            prenextViewPeriod = viewperiod;
                            plugGranularity = granularity;
                            // The date is extended to midnight by appending "T00:00:00" to the
                            // given value.
                            fromDateValue = fromdateValue + "T00:00:00";
                            savedDayPrevNextDetail(viewperiod, granularity, fromdateValue + "T00:00:00");
                            // The comparison request starts from this same worker thread, using
                            // the date without the time suffix.
                            getSmartPlugHistoryCompare(viewperiod, fromdateValue);
                        } else if (GetSmartPlugDay.ErrorCode == 401) {
                            mMessage.sendEmptyMessage(1);
                        } else {
                            mMessage.sendEmptyMessage(99);
                        }
                    } else {
                        mMessage.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }
            }
        });
        getSmartPlugUsageThread.start();
    }

    /**
     * Same flow as the day request, but both 200 and 201 count as success. The usage details are
     * saved before the comparison request starts.
     */
    private void getSmartPlugUsage(final String viewperiod, final String granularity) {
        disableControls();
        mrefreshCount = 106;
        Thread getSmartPlugUsageThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mtempSmartPlugUsage = FactoryClass.getInstance().getSmartPlugUsageGson(zonenumlist, viewperiod, granularity);
                    if (mtempSmartPlugUsage != null) {
                        if (GetSmartPlugUsage.ErrorCode == 200 || GetSmartPlugUsage.ErrorCode == 201) {
                            savedUsageDetail(viewperiod);
                            getSmartPlugCompare(viewperiod);
                        } else if (GetSmartPlugUsage.ErrorCode == 401) {
                            mMessage.sendEmptyMessage(1);
                        } else {
                            mMessage.sendEmptyMessage(99);
                        }
                    } else {
                        mMessage.sendEmptyMessage(99);
                    }
                } catch (Exception e) {
                    mMessage.sendEmptyMessage(99);
                }
            }
        });
        getSmartPlugUsageThread.start();
    }

}
