/*
 * Shows smart-plug energy usage for one period at a time (day, week, month, quarter or year) as a
 * doughnut of zone shares, a line chart and a per-zone list, and lets the user step back one
 * period, or up to six days in the day view, with arrows or swipes and then return. On resume it
 * draws whatever JSON the local database holds for the day view, then chains background requests
 * for zones, plug power states, usage and comparison figures, each link posting a code to the
 * mMessage handler, which saves and redraws. A counter driven by handler message 10 repeats the
 * zones and plug-state requests about every ten seconds until a fetch, a plug toggle or onPause
 * stops it. Stepped-back periods are read from and saved to their own cache rows, keyed by period
 * and start date. The nested ListAdapter lets each zone be hidden from the doughnut, expanded to
 * its own line chart, or switched on and off.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import com.crashlytics.android.Crashlytics;
import com.example.latestgraphswann.charts.LineChart;
import com.example.latestgraphswann.components.XAxis;
import com.example.latestgraphswann.components.YAxis;
import com.example.latestgraphswann.data.Entry;
import com.example.latestgraphswann.data.LineData;
import com.example.latestgraphswann.data.LineDataSet;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.example.latestgraphswann.renderer.XAxisRenderer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheEnergyEntity;
import com.jaldevia.entities.CacheEnergyPrevNextEntity;
import com.jaldevia.entities.SmartPlugComparisonEntity;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSmartPlugComparison;
import com.jaldevia.model.GetSmartPlugDay;
import com.jaldevia.model.GetSmartPlugHistoryCompare;
import com.jaldevia.model.GetSmartPlugUsage;
import com.jaldevia.model.PropertyZones;
import com.jaldevia.model.UsageDetails;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/* Displays energy details in pie chart, line chart and list view according to Day, Week, Month, Quarter, Year button selection */
/**
 * Screen showing energy usage for one period at a time (Day, Week, Month, Quarter or Year). Pages
 * sit in a ViewFlipper, and the labels and arrows of the page that has just come into view are
 * refreshed when its flip animation ends.
 * <p>
 * Network calls run on worker threads and report back only by posting message codes to mMessage,
 * so UI changes for those results happen in that handler. Parsed results sit in the mtemp fields
 * and move to the mCached fields once written to the local database.
 * NewApi lint is suppressed for calls such as setX and setY on the popup.
 */
@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements AnimationListener {
	private static final int SWIPE_THRESHOLD = 500;
	private static final int SWIPE_VELOCITY_THRESHOLD = 500;
	private final int Day1 = 0;
	private final int Week1 = 1;
	private final int Month1 = 2;
	private final int Quarter1 = 3;
	private final int Year1 = 4;
	/**
	 * Busy flag, true while a fetch or a cached redraw is under way. The period buttons, both
	 * arrows, swipes and the row's more and hide buttons all do nothing while it is set.
	 * disableControls and enableControls set and clear it together with the buttons' enabled
	 * state, so the flag and the buttons stay in step.
	 */
	public  boolean isRefresh = false;
	/**
	 * isListexpanded adds the extra chart height to the list container in loadListView and
	 * onSwipeClick. isexpanded, together with expandedPosition, decides in getView whether a row's
	 * charts are shown: they appear when the row is expandedPosition and isexpanded is false.
	 */
	public boolean isListexpanded = false;
	public boolean isexpanded = false;
	/**
	 * True once the user has stepped away from the current period with an arrow or swipe.
	 * generateDataLine and generateDataLineforlist then read the History lists instead of the
	 * current-period lists, and populateGraphdetails only sets the average label instead of
	 * resetting the header and arrows. Each period button sets it back to false.
	 */
	private boolean prevnextClickFlag = false;
	/**
	 * One detector shared by both flipper pages. The scroll view's touch listener feeds it every
	 * event, and its SwipeGestureDetector turns horizontal flings into the same previous and next
	 * steps the arrows perform.
	 */
	private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());
	/**
	 * Request parameters written by worker threads before they post a message, so the handler can
	 * save the matching results under the right key: setViewPeriod is read by message 4, and
	 * prenextViewPeriod, plugGranularity and fromDateValue by message 3.
	 */
	String setViewPeriod = "";
	String prenextViewPeriod = "";
	String plugGranularity = "";
	String fromDateValue = "";
	/**
	 * Comma-separated zone numbers sent with every usage and comparison request. Message 7
	 * rebuilds it from the zones just fetched, and loadZonesFromCache restores it from the
	 * database so requests can start before the zones request returns.
	 */
	String zonenumlist = "";

	ScrollView scrollView;
	RelativeLayout rl, rlPopup, rlMainview,rlLine,rlFlipper,rlBackToHome,rllistview;
	RelativeLayout  rootLayout,myProgressBar,graphHeadder;
	/**
	 * btnPrev and btnNext are reassigned for each page in populateGraphdetails, and
	 * nextPreviousSlidelistners runs once per page inside that loop, which is how the arrows on
	 * both pages get click listeners.
	 */
	RelativeLayout btnPrev,btnNext;
	Button Day, Week, Month, Quarter, Year;
	/**
	 * lineChart is the page chart. linechartforlist is overwritten by every getView call with the
	 * row being bound, and drawLineChartforlist draws into whichever row set it last, which is the
	 * row getView is binding at that moment.
	 */
	LineChart lineChart,linechartforlist;
	ImageButton imgnext,imgprev;
	GraphicalView gv;
	TextView txtaverageusage,usageheader,linechartheader,txtaverageusagevalue;
	TextView popUpTextkw,popupTextlabel;
	NestedListView mListview;
	/**
	 * A new adapter is made on each loadListView call; messages 18 and 69 call
	 * notifyDataSetChanged on it after a plug's state changes so the row toggles redraw.
	 */
	ListAdapter mlistviewAdapter;
	ViewFlipper mViewFlipper;
	LinearLayout linearFlipper;
	/**
	 * selector is the active period: 0 day, 1 week, 2 month, 3 quarter, 4 year. The five buttons
	 * set it, and every label, chart and navigation branch switches on it. resposecode holds the
	 * code returned by the plug switch request.
	 */
	int selector = 0, resposecode = 0;
	/**
	 * CURRENT_PANEL_MODE records the direction of the last plug toggle, 6 for off and 7 for on, so
	 * message 18 knows which PowerStatus to store; any other value makes message 18 report a
	 * failure through message 99.
	 */
	int CURRENT_PANEL_MODE = 8, red = 25;
	/**
	 * Passed to LineChartRenderer.circleListFlag: set to 0 before the page chart is drawn and to 1
	 * in getView before a row chart is drawn.
	 */
	public static int mainLineChartFlag;
	/**
	 * Static counter of the auto-refresh loop driven by message 10. Values 0 to 100 count ticks of
	 * WaitForRefresh, and at 100 a new round of requests starts. 105 is a stop request that the
	 * next tick turns into 106; a tick at 106 matches no branch and schedules nothing. Each fetch
	 * and each plug switch also sets 106, and the result handlers restart the loop when they find
	 * 0 or 106.
	 */
	public static int mrefreshCount = 0;
	/**
	 * weekDiffCount, monthCount, yearCount and quarterCount are step counts: how many periods back
	 * from the current one the user has stepped. Previous raises them and next lowers them,
	 * and data loads only at 1 going back and at 0 going forward. The label code
	 * handles only 0 (current) and 1 (previous). Any other value leaves the labels and arrows as
	 * they were.
	 */
	int globalPosition = 0, mScreenHeight = 0,hideCount=0,weekDiffCount=0,monthCount=0,yearCount=0,quarterCount=0;
	/**
	 * Row index and PlugState saved when a plug toggle starts, so message 18 can update that
	 * zone's PowerStatus and message 69 can put its PlugState back after a failure.
	 */
	int listPosition;
	int previousPlugState;
	Context mContext;
	/**
	 * Assigned on the plug-status worker thread just before getSmartPlugStatus is called.
	 */
	FactoryClass mFactory;
	/**
	 * Read from the isTablet boolean resource; chooses the larger row heights, chart text sizes
	 * and axis widths used for tablets.
	 */
	boolean tabletSize;
	/**
	 * curDay and tempDay are static and shared across instances like endDate and temdate. The
	 * daily arrows compare temdate with endDate in whole days.
	 */
	static int endMonth, tempMonth, tempYear, tempDay, curDay, tempWeek;
	/**
	 * Today's day of month and year, captured in setflagDetails. The period buttons use them with
	 * endMonth to put calendar back on today, and the yearly forward step also requires tempYear
	 * to be below endYear.
	 */
	int endDay, endYear;
	/**
	 * Navigation cursor. Arrow and swipe handlers move it to the period being shown, and the week,
	 * month, quarter and year steps replace it with Calendar.getInstance() once their fetch has
	 * started, so the next step is worked out from the current time again. Daily steps leave it
	 * moved, one day per press.
	 */
	Calendar calendar;
	/**
	 * Static, so these dates are shared by every instance and readable from other classes. They
	 * keep their values for as long as the process lives, not just this activity. endDate is the
	 * upper bound for next, the latest date a forward swipe may reach, and temdate is the
	 * date of the period shown.
	 */
	public static Date endDate, currentDate, temdate;
	/**
	 * Today formatted as dd-MMM-yyyy. endDate is parsed back from it, which drops the time of day
	 * so date comparisons work on whole days.
	 */
	public static String sdate;
	/**
	 * Field formatter with pattern dd-MMM-yyyy. Several navigation blocks declare a local df with
	 * pattern yyyy-MM-dd that hides this field until the end of the block.
	 */
	SimpleDateFormat df;
	/**
	 * Days in the month shown. getMonth builds daysInMonth + 2 axis labels and the month branches
	 * of both chart builders build daysInMonth + 1 points, so a 30-day month gives 32 labels and
	 * 31 points.
	 */
	int daysInMonth;
	/**
	 * denominator is the sum of visible shares used by drawPieChart; averageusage is total usage
	 * divided by the number of zones and is shown as the average value; percentageusage is one
	 * zone's share of the total, reused for each zone.
	 */
	float denominator, averageusage, percentageusage;
	/**
	 * formattedDate is the calendar date last shown, in dd-MMM-yyyy, which onAnimationEnd parses
	 * for the weekday header. thisMonth and thisDay are short month and weekday names that
	 * getMonth and getDay use for their first and last axis labels.
	 */
	String formattedDate, thisMonth, thisDay;
	/**
	 * currentQuarter, 1 to 4, chooses the three month names getQuarter returns; the quarter steps
	 * set it to the quarter being shown.
	 */
	int thisYear, currentQuarter;
	ArrayList<Entry> e1, e2;
	/**
	 * Axis label lists, each rebuilt from string resources on every call to getMonth, getWeek,
	 * getDay, getYear and getQuarter.
	 */
	ArrayList<String> month, week, day, year, quarter;
	ArrayList<String> zonenumberlist;
	/**
	 * Zone numbers that have a history comparison entry, in the comparison list's order;
	 * setDaylistvalues uses it to decide which zones read the next comparison entry.
	 */
	List<Integer> listsmartplug;
	List<double[]> values1;
	public static int addDif;
	/**
	 * Created in onCreate on the main thread, so its callback runs there. Worker threads only post
	 * codes to it, and every view change for their results happens inside that callback.
	 */
	Handler mMessage;
	/**
	 * The History pair holds a stepped-back period's comparison, the other pair the current
	 * period's. setlistvalues reads mCachedSmartPlugCompare by zone index, while setDaylistvalues
	 * reads mCachedSmartPlugHistoryCompare in step with the zones that appear in it.
	 */
	public List<SmartPlugComparisonEntity> mCachedSmartPlugHistoryCompare, mCachedSmartPlugCompare, mtempSmartPlugCompare, mtempSmartPlugHistoryCompare;
	private DecimalFormat decimalFormat;
	/**
	 * Usage records, each with IsTotalUsage, a zone number and Hour, Day, Month, Year and Quarter
	 * read as strings, where the text "null" marks a missing value. mSmartPlugUsageHistory is the
	 * worker's result for a stepped-back period and is copied to mCachedSmartPlugUsageHistory by
	 * savedDayPrevNextDetail.
	 */
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsageHistory, mCachedSmartPlugUsage, mSmartPlugUsageHistory, mtempSmartPlugUsage;
	/**
	 * mCachedPropertyZones is the zone list that list rows, colors and toggles index by position.
	 * mtempPropertyZones is the fresh list from callZonesAPI, and mSmartPlugStatusList carries
	 * each plug's PowerStatus for message 8 to merge into it.
	 */
	public List<ZonesEntity> mCachedPropertyZones, mSmartPlugStatusList, mtempPropertyZones;
	/**
	 * One UsageDetails per zone, in zone order, rebuilt by setlistvalues or setDaylistvalues. The
	 * list adapter and drawPieChart read it, and its isVisible flags decide which zones the
	 * doughnut includes.
	 */
	ArrayList<UsageDetails> mUsageDetails;
	ArrayList<Integer> pos;
	/**
	 * Adapter position of the row whose charts may be shown; -1 means no row.
	 */
	int  expandedPosition = -1;
	/**
	 * False after each resume. Message 8 uses it to choose between 6, which sets it and fetches
	 * the day usage on the first pass, and 5, which only rebinds the list on later passes of the
	 * refresh loop.
	 */
	public boolean mInitalAccess = false;
	/**
	 * Sum of non-total usage records for the period shown, drawn as the doughnut's center text;
	 * hiding or showing a row subtracts or adds that row's kWh.
	 */
	float totalusage=0;

	/**
	 * Local database handle through which the zones, usage, comparison and stepped-back JSON
	 * strings are read and written.
	 */
	DatabaseHandler db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.energyscrn);
		mContext = this;
		db = new DatabaseHandler(this);
		// Message codes: 1 and 98 end the session, 2 to 5 show fetched data, 6 to 8 continue the
		// startup chain, 10 is a refresh tick, 18 and 69 are plug switch results, and 99 and 150
		// are failures.
		mMessage = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				// A 401 from any request ends up here: saved auto sign-in is switched off, the
				// shared FactoryClass instance and other screens' flags are cleared, and the login
				// screen starts as a new task with the old task cleared before this activity
				// finishes.
				if (msg.what == 1 || msg.what == 98) {
					isRefresh = false;
					UIControls.showToast(
							getResources().getString(R.string.InvalidUsername),
							mContext);
					SharedPreferences PreviousUser = getSharedPreferences(
							"intaPrefswOAuth", Activity.MODE_PRIVATE);
					PreviousUser.edit()
							.putBoolean("autosignOAuth", false).commit();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent login = new Intent();
					login.setClass(mContext, LoginActivity.class);
					login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(login);
					finish();

				} else if (msg.what == 2) {
					// Redraws the pages and hides the spinner without rebuilding the usage
					// details.
					enableControls();
					populateGraphdetails();
					myProgressBar.setVisibility(View.INVISIBLE);
					isRefresh = false;
					// The loop is restarted only when it is stopped (106) or at 0; calling
					// WaitForRefresh while a count is running would start a second chain of ticks
					// next to the first.
					if (mrefreshCount == 0 || mrefreshCount==106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}

				} else if (msg.what == 3) {
					enableControls();
					// Result of a stepped-back fetch. The comparison is written to the database
					// first, which also fills mCachedSmartPlugHistoryCompare, because
					// setDaylistvalues reads it; the usage part was already saved by the worker
					// thread.
					savedDayPrevNextCompareDetail(prenextViewPeriod,
							plugGranularity, fromDateValue);
					mUsageDetails.clear();
					setDaylistvalues();
					populateGraphdetails();
					resumeActivity();
					if (mrefreshCount == 0 || mrefreshCount==106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}
				} else if (msg.what == 4) {
					// Current-period result. The comparison is saved and copied into
					// mCachedSmartPlugCompare before setlistvalues reads it; enableControls also
					// clears isRefresh so the buttons work again.
					savedCompareDetail(setViewPeriod);
					enableControls();
					mUsageDetails.clear();
					setlistvalues();
					populateGraphdetails();
					resumeActivity();
					isRefresh = false;
					if (mrefreshCount == 0 || mrefreshCount==106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}

				} else if (msg.what == 5) {
					// Pass of the refresh loop without a usage fetch: only the list is rebound so
					// newly merged PowerStatus values show, then the next tick is posted directly.
					loadListView(true);
					myProgressBar.setVisibility(View.INVISIBLE);
					isRefresh = false;
					mMessage.sendEmptyMessage(10);

				} else if (msg.what == 6) {
					// First pass of the startup chain: marks the first access done and fetches
					// today's hourly usage, which ends in message 4.
					mInitalAccess = true;
					getSmartPlugUsage("day", "hour");

				} else if (msg.what == 7) {
					// Builds the comma-separated zone list; zone numbers 3, 5 and 9 give "3,5,9,"
					// and the trailing comma is cut to give "3,5,9". An empty zone list leaves an
					// empty string.
					zonenumlist = "";
					for (int k = 0; k < mtempPropertyZones.size(); k++) {
						zonenumlist = zonenumlist
								+ mtempPropertyZones.get(k).PropertyZoneNo + ",";
					}
					if (zonenumlist.length() > 0) {
						zonenumlist = zonenumlist.substring(0,
								zonenumlist.length() - 1);
					}

					// Zones are saved before the status request so mCachedPropertyZones already
					// holds the new list; message 8 saves again after the power states are merged.
					savedZoneDetail();

					loadsmartplugstatus(zonenumlist);

				} else if (msg.what == 8) {
					// Matches each zone's SensorSID against each plug's SmartPlugID and copies
					// PowerStatus across; a zone with no matching plug keeps its previous status.
					// With 4 zones and 4 plugs this makes 16 comparisons.
					int zonesSize = mtempPropertyZones.size();
					int smartPlugsSize = mSmartPlugStatusList.size();

					if (zonesSize > 0 && smartPlugsSize > 0) {
						for (int i = 0; i < zonesSize; i++) {
							for (int j = 0; j < smartPlugsSize; j++) {
								if (mtempPropertyZones.get(i).SensorSID
										.equals(mSmartPlugStatusList.get(j).SmartPlugID)) {
									mtempPropertyZones.get(i).PowerStatus = mSmartPlugStatusList
											.get(j).PowerStatus;

								}
							}
						}
					}
					savedZoneDetail();

					// Startup goes on to fetch usage through 6; later passes of the refresh loop
					// only rebind the list through 5.
					if (!mInitalAccess) {
						mMessage.sendEmptyMessage(6);
					} else {
						mMessage.sendEmptyMessage(5);
					}

				} else if (msg.what == 10) {
					// Refresh tick: counts 0 to 100, each step behind a 100 ms wait in
					// WaitForRefresh, so a new round starts about every ten seconds. At 100, while
					// a fetch is still under way (isRefresh set), message 4 redraws from the
					// stored comparison instead of repeating the zones request.
					if (mrefreshCount < 100) {
						mrefreshCount = mrefreshCount + 1;
						WaitForRefresh();
					} else if (mrefreshCount == 100) {
						mrefreshCount = 0;
						if (!isRefresh) {
							callZonesAPI();
						} else {
							mMessage.sendEmptyMessage(4);
						}

					}else if(mrefreshCount==105){
						mrefreshCount = 106;
					}
					

				} else if (msg.what == 18) {
					// Plug switch succeeded: mode 6 means the toggle switched the plug off, mode 7
					// on.
					if (CURRENT_PANEL_MODE == 6) {
						// the rows show PowerStatus, so the switched plug's status follows its new state
						mCachedPropertyZones.get(listPosition).PowerStatus = false;
						mlistviewAdapter.notifyDataSetChanged();
						myProgressBar.setVisibility(View.GONE);
						if (mrefreshCount == 0 || mrefreshCount==106) {
							mrefreshCount = 0;
							WaitForRefresh();
						}

					} else if (CURRENT_PANEL_MODE == 7) {
						mCachedPropertyZones.get(listPosition).PowerStatus = true;
						mlistviewAdapter.notifyDataSetChanged();
						myProgressBar.setVisibility(View.GONE);
						if (mrefreshCount == 0 || mrefreshCount==106) {
							mrefreshCount = 0;
							WaitForRefresh();
						}

					} else {
						// No direction was recorded, so the result is shown as a failure.
						mMessage.sendEmptyMessage(99);
					}

				} else if (msg.what == 69) {
					// Plug switch failed: the PlugState flipped in the click listener is put back,
					// guarded in case the zone list changed size meanwhile, and an alert is shown.
					myProgressBar.setVisibility(View.GONE);
					if (mCachedPropertyZones != null && listPosition < mCachedPropertyZones.size()) {
						mCachedPropertyZones.get(listPosition).PlugState = previousPlugState;
						mlistviewAdapter.notifyDataSetChanged();
					}
					loadAlertMessage(
							getResources().getString(R.string.InformationAlert),
							getResources().getString(R.string.CantcontactSmartPlug));
					if (mrefreshCount == 0 || mrefreshCount==106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}
				} else if (msg.what == 99 || msg.what == 150) {
					// isSignout is set by clearFlags, so failures reported by worker threads that
					// finish after a sign-out show no toast.
					if(!FactoryClass.isSignout){
					isRefresh = false;
					myProgressBar.setVisibility(View.GONE);
					enableControls();
					UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),getApplicationContext());
					}
				}
				// Returning false lets the Handler's own handleMessage run too; it is not
				// overridden, so nothing more happens.
				return false;
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume rebuilds the views and resets navigation to today's Day view, so returning
		// to the screen starts at the current day.
		try {
			initActivity();
			setflagDetails();
			buttonClicklisteners();
			// Set before anything is drawn so the period buttons ignore taps until the cached data
			// or the fetch is done; enableControls clears it on the cached path.
			isRefresh = true;
			loadstate(selector);
			// The separator is fixed to '.' whatever the device locale, because drawPieChart
			// parses this output back with Float.parseFloat; pattern ##.# keeps at most one
			// decimal, so 62.54 becomes 62.5.
			Locale locale = new Locale("en", "US");
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(
					locale);

			decimalFormatSymbols.setDecimalSeparator('.');
			decimalFormat = new DecimalFormat("##.#", decimalFormatSymbols);
			// Day data cached in an earlier session lets the screen draw at once; all three lists
			// must be present, otherwise the spinner shows instead.
			mCachedPropertyZones = loadZonesFromCache();
			mCachedSmartPlugUsage = loadPlugUsageFromCache("day");
			mCachedSmartPlugCompare = loadPlugCompareFromCache("day");
			
			if(mCachedPropertyZones != null && mCachedSmartPlugUsage != null &&  mCachedSmartPlugCompare != null){
				// setflagDetails has just set mInitalAccess to false, so on a normal resume this
				// branch rebuilds the list from the cache; the other branch only rebinds the list
				// and restarts the refresh loop.
				if(!mInitalAccess){
				enableControls();
				mUsageDetails.clear();
				setlistvalues();
				populateGraphdetails();
				resumeActivity();
				}else{
					populateGraphdetails();
					 loadListView(true);
					isRefresh = false;
					mMessage.sendEmptyMessage(10);
				}
				myProgressBar.setVisibility(View.GONE);
			}else{
				// No cache: the empty pages are still inflated so later messages have views to
				// draw into, and the buttons stay disabled until data arrives.
				populateGraphdetails();
				disableControls();
				myProgressBar.setVisibility(View.VISIBLE);
				
			}
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}

		// Outside the try, so the request chain starts even when the cached redraw failed: zones
		// (7), plug states (8), then usage and comparison (6, then 4).
		callZonesAPI();

	}
	
	private void setflagDetails() {
		try {
			// Fresh lists on every resume; mUsageDetails is also replaced by each period button.
			mUsageDetails = new ArrayList<UsageDetails>();
			values1 = new ArrayList<double[]>();
			zonenumberlist =  new ArrayList<String>();
			listsmartplug =  new ArrayList<Integer>();
			df = new SimpleDateFormat("dd-MMM-yyyy");
			mrefreshCount = 0;
			mInitalAccess = false;
			selector = 0;		
			weekDiffCount=0;
			monthCount = 0;
			yearCount = 0;
			quarterCount = 0;	
			prevnextClickFlag = false;
			// fetching details for the current year, month, date, week, quarter
			// for navigation purpose. Current system config info is used

			calendar = Calendar.getInstance();
			// endDate comes from formatting today and parsing it back, which gives today at
			// midnight; temdate starts equal to it, meaning the current period is shown and the
			// daily forward step is closed.
			sdate = df.format(calendar.getTime());
			endMonth = calendar.get(Calendar.MONTH);
			endDay = calendar.get(Calendar.DAY_OF_MONTH);
			endYear = calendar.get(Calendar.YEAR);
			tempMonth = endMonth;
			tempYear = endYear;
			tempDay = endDay;
			tempWeek = calendar.get(Calendar.DAY_OF_WEEK);
			endDate = df.parse(sdate);
			curDay = endDay;
			temdate = endDate;
			thisYear = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			// Short month and weekday names in the device locale; getMonth and getDay strip
			// punctuation from them and match them against the month and day string resources.
			thisMonth = (new DateFormatSymbols().getShortMonths())[month];
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			thisDay = (new DateFormatSymbols().getShortWeekdays())[day];

			// Quarter from the zero-based month: months 0 to 2 give 1, and month 7 gives 7 / 3 + 1
			// = 3.
			currentQuarter = (month / 3) + 1;

			tabletSize = getResources().getBoolean(R.bool.isTablet);
			df.format(calendar.getTime());
		} catch (Exception e) {
			// Any failure while setting up the dates is reported as a connectivity failure through
			// message 99.
			mMessage.sendEmptyMessage(99);
		}
	}
	
	/**
	 * Slides the next page in from the right. The listener goes on the outgoing animation so
	 * onAnimationEnd runs once the old page has left, while ViewFlipper switches getCurrentView to
	 * the new page at once, before the animation plays.
	 */
	private void showNext() {
		Animation in = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_from_right);
		Animation out = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_out_to_left);
		out.setAnimationListener(this);
		mViewFlipper.setInAnimation(in);
		mViewFlipper.setOutAnimation(out);
		mViewFlipper.showNext();
	}

	/**
	 * Mirror of showNext for stepping back: the new page enters from the left and the old one
	 * leaves to the right.
	 */
	private void showPrevious() {
		Animation in = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_from_left);
		Animation out = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_out_to_right);
		out.setAnimationListener(this);
		mViewFlipper.setInAnimation(in);
		mViewFlipper.setOutAnimation(out);
		mViewFlipper.showPrevious();
	}
	
	/**
	 * Draws the list, doughnut and line chart into the flipper's current page and reveals its main
	 * view; callers run it after the usage details have been rebuilt.
	 */
	private void resumeActivity(){
		try
		{
		loadListView(true);
		drawPieChart(true);
		drawLineChart();
		mViewFlipper.getCurrentView().findViewById(R.id.rlMainview).setVisibility(View.VISIBLE);
		myProgressBar.setVisibility(View.GONE);
		}catch(Exception exp)
		{					
				// Drawing failures are shown as a connectivity failure.
				mMessage.sendEmptyMessage(99);
		}

	}
	private void initActivity() {
		Day = (Button) findViewById(R.id.Day);
		Week = (Button) findViewById(R.id.Week);
		Month = (Button) findViewById(R.id.Month);
		Quarter = (Button) findViewById(R.id.Quarter);
		Year = (Button) findViewById(R.id.Year);
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		rlFlipper = (RelativeLayout) findViewById(R.id.rlFlipper);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		myProgressBar = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		mScreenHeight = displaymetrics.heightPixels;
		
		/**
		 * Avoiding CAP letter showing in button names
		 **/
		Day.setTransformationMethod(null);
		Week.setTransformationMethod(null);
		Month.setTransformationMethod(null);
		Year.setTransformationMethod(null);
		Quarter.setTransformationMethod(null);

	}

	public void buttonClicklisteners()
	{
		Day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ignore clicks while a refresh is in progress
				if(!isRefresh)
				{

					// Choosing a period drops any stepped-back position: all step counts return to
					// 0 and the charts go back to the current-period lists.
					mrefreshCount=0;
					selector = 0;
					weekDiffCount = 0;
					monthCount = 0;
					yearCount = 0;
					quarterCount = 0;
					prevnextClickFlag = false;

					// 0 goes to LineChartRenderer before the page chart is drawn; getView passes 1
					// before drawing a row chart.
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);

					mUsageDetails = new ArrayList<>();


					loadstate(selector);

					// Formatting and parsing with dd-MMM-yyyy drops the time of day, so temdate is
					// a midnight date comparable with endDate; calendar is then put back on today
					// from endYear, endMonth and endDay.
					SimpleDateFormat target0 = new SimpleDateFormat("dd-MMM-yyyy");

					String s0 = df.format(calendar.getTime());

					Date first;
					try {
						first = target0.parse(s0);

						calendar.set(endYear , endMonth, endDay);
						String d = df.format(calendar.getTime());

						formattedDate = d;

						temdate = first;

					} catch (ParseException e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
					}

					// isRefresh stays set through the cached redraw and is cleared only when
					// message 4 or a failure arrives, so taps during the fetch are ignored.
					isRefresh = true;
					setViewPeriod = "day";
					mCachedSmartPlugUsage = loadPlugUsageFromCache(setViewPeriod);
					mCachedSmartPlugCompare = loadPlugCompareFromCache(setViewPeriod);

					// Cached data for the chosen period is drawn immediately; the fetch below
					// replaces it with fresh figures when message 4 arrives.
					if(mCachedPropertyZones != null && mCachedSmartPlugUsage != null && mCachedSmartPlugCompare != null)
					{

						myProgressBar.setVisibility(View.GONE);
						mUsageDetails.clear();
						setlistvalues();
						populateGraphdetails();
						resumeActivity();
					}
					else
					{
						myProgressBar.setVisibility(View.VISIBLE);
					}

					// Day data is requested at hourly granularity; week and month use day, quarter
					// and year use month.
					getSmartPlugUsage("day","hour");


				}

			}
		});


		Week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					if (!isRefresh) {
						mrefreshCount = 0;
						// Same steps as the Day button, with selector 1 and week data by day.
						selector = 1;
						weekDiffCount = 0;
						monthCount = 0;
						yearCount = 0;
						quarterCount = 0;
						prevnextClickFlag = false;

						mainLineChartFlag = 0;
						LineChartRenderer.circleListFlag(mainLineChartFlag);

						/*
						* Reset the arraylist for main bar chart values
						*/
						mUsageDetails = new ArrayList<>();

						loadstate(selector);

						SimpleDateFormat target0 = new SimpleDateFormat("dd-MMM-yyyy");

						String s0 = df.format(calendar.getTime());
						Date first;
						String d;
						try {
							first = target0.parse(s0);

							calendar.set(endYear, endMonth, endDay);
							d = df.format(calendar.getTime());

							formattedDate = d;

							temdate = first;

						} catch (ParseException e) {
							FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
						}

						isRefresh = true;
						setViewPeriod = "week";
						mCachedSmartPlugUsage = loadPlugUsageFromCache(setViewPeriod);
						mCachedSmartPlugCompare = loadPlugCompareFromCache(setViewPeriod);

						if (mCachedPropertyZones != null &&
								mCachedSmartPlugUsage != null &&
								mCachedSmartPlugCompare != null) {
							myProgressBar.setVisibility(View.GONE);
							mUsageDetails.clear();
							setlistvalues();
							populateGraphdetails();
							resumeActivity();
						} else {
							myProgressBar.setVisibility(View.VISIBLE);
						}


						getSmartPlugUsage("week", "day");
					}
				}catch (Exception ex){
					FactoryClass.getInstance().logExceptioninCrashlytics(mContext,ex);
				}

			}
		});


		Month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!isRefresh)
				{
					mrefreshCount=0;
					selector = 2;
					weekDiffCount = 0;
					monthCount = 0;
					yearCount = 0;
					quarterCount = 0;
					prevnextClickFlag = false;
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);

					/*
					* Reset the arraylist for main bar chart values
					*/
					mUsageDetails = new ArrayList<>();

					loadstate(selector);

					SimpleDateFormat target0 = new SimpleDateFormat("dd-MMM-yyyy");
					String s0 = df.format(calendar.getTime());
					Date first;
					String d;
					try {
						first = target0.parse(s0);
						calendar.set(endYear, endMonth, endDay);
						d = df.format(calendar.getTime());
						formattedDate = d;
						temdate = first;

					} catch (ParseException e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
					}

					// Days in today's month, for example 30, sizing the month axis to 32 labels
					// and the chart to 31 points.
					GregorianCalendar cal = new GregorianCalendar(endYear, endMonth, 1);
					daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					isRefresh = true;
					setViewPeriod = "month";
					mCachedSmartPlugUsage = loadPlugUsageFromCache(setViewPeriod);
					mCachedSmartPlugCompare = loadPlugCompareFromCache(setViewPeriod);

					if(mCachedPropertyZones != null && mCachedSmartPlugUsage != null && mCachedSmartPlugCompare != null)
					{

						myProgressBar.setVisibility(View.GONE);
						mUsageDetails.clear();
						setlistvalues();
						populateGraphdetails();
						resumeActivity();
					}
					else
					{
						myProgressBar.setVisibility(View.VISIBLE);
					}

					getSmartPlugUsage("month", "day");
				}
			}
		});

		Quarter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!isRefresh)
				{
					mrefreshCount=0;
					// Same steps as the Day button, with selector 3 and quarter data by month.
					selector = 3;
					weekDiffCount = 0;
					monthCount = 0;
					yearCount = 0;
					quarterCount = 0;
					prevnextClickFlag = false;
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);

					/*
					* Reset the arraylist for main bar chart values
					*/
					mUsageDetails = new ArrayList<>();

					loadstate(selector);

					SimpleDateFormat target0 = new SimpleDateFormat("dd-MMM-yyyy");
					String s0 = df.format(calendar.getTime());
					Date first;
					String d;
					try {
						first = target0.parse(s0);
						calendar.set(endYear, endMonth, endDay);
						d = df.format(calendar.getTime());
						formattedDate = d;
						temdate = first;

					} catch (ParseException e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
					}
					isRefresh = true;
					setViewPeriod = "quarter";
					mCachedSmartPlugUsage = loadPlugUsageFromCache(setViewPeriod);
					mCachedSmartPlugCompare = loadPlugCompareFromCache(setViewPeriod);

					if(mCachedPropertyZones != null && mCachedSmartPlugUsage != null && mCachedSmartPlugCompare != null)
					{

						myProgressBar.setVisibility(View.GONE);
						mUsageDetails.clear();
						setlistvalues();
						populateGraphdetails();
						resumeActivity();
					}
					else
					{
						myProgressBar.setVisibility(View.VISIBLE);
					}

					getSmartPlugUsage("quarter", "month");
				}

			}
		});



		Year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				if(!isRefresh)
				{


					mrefreshCount=0;
					// Same steps as the Day button, with selector 4 and year data by month.
					selector = 4;
					weekDiffCount = 0;
					monthCount = 0;
					yearCount = 0;
					quarterCount = 0;
					prevnextClickFlag = false;

					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);

					/*
					* Reset the arraylist for main bar chart values
					*/
					mUsageDetails = new ArrayList<>();

					loadstate(selector);

					SimpleDateFormat target0 = new SimpleDateFormat("dd-MMM-yyyy");
					String s0 = df.format(calendar.getTime());
					Date first;
					String d;
					try {
						first = target0.parse(s0);
						calendar.set(endYear, endMonth, endDay);
						d = df.format(calendar.getTime());
						formattedDate = d;

						temdate = first;

					} catch (ParseException e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
					}


					isRefresh = true;
					setViewPeriod = "year";
					mCachedSmartPlugUsage = loadPlugUsageFromCache(setViewPeriod);
					mCachedSmartPlugCompare = loadPlugCompareFromCache(setViewPeriod);

					if(mCachedPropertyZones != null && mCachedSmartPlugUsage != null && mCachedSmartPlugCompare != null)
					{

						myProgressBar.setVisibility(View.GONE);
						mUsageDetails.clear();
						setlistvalues();
						populateGraphdetails();
						resumeActivity();
					}
					else
					{
						myProgressBar.setVisibility(View.VISIBLE);
					}

					getSmartPlugUsage("year", "month");
				}

			}
		});



		// Hands navigation back to the parent MainController with HomeActivity's class string, the
		// same calls the back key makes; getParent() is cast to MainController, so this activity
		// runs inside it.
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(),false);
			}
		});

	}

	@SuppressLint("NewApi")
	public void nextPreviousSlidelistners() {
		// Each arrow branch mirrors a swipe branch in SwipeGestureDetector: move calendar, update
		// temdate and the temp fields, build the period's start date as a cache key, flip the
		// page, draw cached data if both lists are stored, and always fetch fresh data.
		btnPrev.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View view) {
				// Going back always makes the next arrow visible on the current page before the
				// flip; onAnimationEnd then sets both arrows on the page that slides in.
				if (!isRefresh) {
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);
					mViewFlipper.getCurrentView()
							.findViewById(R.id.rlNext)
							.setVisibility(View.VISIBLE);
					mViewFlipper.getCurrentView()
							.findViewById(R.id.imageButton2)
							.setVisibility(View.VISIBLE);
					if (selector == 0) {
						// One day back per press; calendar is not reset afterwards, so repeated
						// presses keep moving back from where it stands.
						calendar.add(Calendar.DAY_OF_MONTH, -1);
						formattedDate = df.format(calendar.getTime());
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"dd-MMM-yyyy");
						Date convertedDate = null;
						try {
							convertedDate = dateFormat.parse(formattedDate);
							temdate = convertedDate;
							tempMonth = calendar.get(Calendar.MONTH);
							tempYear = calendar.get(Calendar.YEAR);
							tempDay = calendar.get(Calendar.DAY_OF_MONTH);
						} catch (ParseException e) {
							FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
						}
						// thisDay, the short name, feeds the first and last labels of the hourly
						// axis through getDay; dayName, the full name, goes into the header.
						DateFormat fmt = new SimpleDateFormat("EEE");
						thisDay = fmt.format(convertedDate);
						SimpleDateFormat convert = new SimpleDateFormat(
								"EEEE");
						String dayName = convert.format(convertedDate);
						// only the last seven days can be browsed back
						if (daysBeforeEndDate() < 7) {
							// Key date without zero padding: tempMonth 2 and tempDay 7 give month
							// part 3 and day part 7, so daily keys have single-digit parts where
							// the other periods use zero-padded yyyy-MM-dd keys.
							String fromDate = tempYear + "-"
									+ (tempMonth + 1) + "-" + tempDay;
							String fromDate1 = tempYear + "-"
									+ (tempMonth + 1) + "-" + tempDay;
							prevnextClickFlag = true;
							((TextView) mViewFlipper.getCurrentView()
									.findViewById(R.id.usageheader))
									.setText(dayName + "'s Usage");
							((TextView) mViewFlipper.getCurrentView()
									.findViewById(R.id.text1))
									.setText(dayName);
							// The flip comes before drawing: after showPrevious, getCurrentView
							// already returns the incoming page, so the cached data below is drawn
							// on it.
							showPrevious();
							mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
									"day", fromDate + "T00:00:00");
							mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
									"day", fromDate + "T00:00:00");
							// Both stored lists must exist to draw at once; otherwise the spinner
							// shows until message 3 delivers the fetched data.
							if (mCachedSmartPlugUsageHistory != null
									&& mCachedSmartPlugHistoryCompare != null) {
								myProgressBar
										.setVisibility(myProgressBar.GONE);
								enableControls();
								mUsageDetails.clear();
								setDaylistvalues();
								populateGraphdetails();
								resumeActivity();
							} else {
								myProgressBar
										.setVisibility(myProgressBar.VISIBLE);
							}
							// Fetched even when cached, so the page is redrawn with current
							// figures when message 3 arrives.
							getSmartPlugDayUsage("day", "hour", fromDate);

						} else {
							// Seven or more days back: only the previous arrow is hidden, and
							// nothing is loaded.
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.rlPrev)
									.setVisibility(view.INVISIBLE);
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.imageButton1)
									.setVisibility(View.INVISIBLE);
						}
					} else if (selector == 1) {
						weekDiffCount++;
						if (weekDiffCount == 1) {
							// Moves to the same weekday one week earlier; in the first week of the
							// year the lenient calendar turns week 0 into the last week of the
							// year before.
							int week = calendar.get(Calendar.WEEK_OF_YEAR);
							int lastWeek = week - 1;
							calendar.set(Calendar.WEEK_OF_YEAR, lastWeek);
							try {
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"dd-MMM-yyyy");
								formattedDate = df.format(calendar
										.getTime());
								Date convertedDate = dateFormat
										.parse(formattedDate);
								temdate = convertedDate;
								tempMonth = calendar.get(Calendar.MONTH);
								tempYear = calendar.get(Calendar.YEAR);
								tempDay = calendar
										.get(Calendar.DAY_OF_MONTH);

								// go back to the first day of that week
								int curDayOfWeek = calendar
										.get(Calendar.DAY_OF_WEEK);
								curDayOfWeek = curDayOfWeek - 1;
								// DAY_OF_WEEK runs from 1 for Sunday to 7, so a Wednesday the 17th
								// gives 17 - 3 = 14, the Sunday before; a Tuesday the 2nd gives 0,
								// which the lenient calendar turns into the last day of the
								// previous month.
								int startDay = tempDay - curDayOfWeek;
								calendar.set(Calendar.DAY_OF_MONTH, startDay);

								Date d = calendar.getTime();
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd");
								String weekstart = df.format(d.getTime());
								prevnextClickFlag = true;
								Date currDate = calendar.getTime();
								SimpleDateFormat dfmonth = new SimpleDateFormat(
										"MMM");
								String thismonth = dfmonth.format(currDate);
								((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastweekusage));
								((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastweek));
								showPrevious();
								mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
										"week", weekstart + "T00:00:00");
								mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
										"week", weekstart + "T00:00:00");
								if (mCachedSmartPlugUsageHistory != null
										&& mCachedSmartPlugHistoryCompare != null) {
									myProgressBar.setVisibility(myProgressBar.GONE);
									enableControls();
									mUsageDetails.clear();
									setDaylistvalues();
									populateGraphdetails();
									resumeActivity();

								} else {
									myProgressBar
											.setVisibility(myProgressBar.VISIBLE);
								}
								getSmartPlugDayUsage("week", "day",
										weekstart);
								// calendar returns to the current time, so the forward week step
								// works from today's week.
								calendar = Calendar.getInstance();
							} catch (ParseException e) {
								FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
							}
						}
					} else if (selector == 2) {
						monthCount++;
						// Calendar.add keeps the day inside a shorter month, so the 31st stepped
						// back into a 30-day month becomes the 30th.
						calendar.add(Calendar.MONTH, -1);
						formattedDate = df.format(calendar.getTime());
						if (monthCount == 1) {
							tempMonth = calendar.get(Calendar.MONTH);
							tempYear = calendar.get(Calendar.YEAR);
							tempDay = calendar.get(Calendar.DAY_OF_MONTH);

							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"dd-MMM-yyyy");
							Date convertedDate = null;
							try {
								convertedDate = dateFormat
										.parse(formattedDate);
								temdate = convertedDate;
							} catch (ParseException e) {
								FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
							}
							DateFormat fmt = new SimpleDateFormat("MMM");
							thisMonth = fmt.format(convertedDate);
							// Days of the month being shown, so the month axis and chart size to
							// that month instead of the current one.
							GregorianCalendar gCal = new GregorianCalendar(
									tempYear, tempMonth, 1);
							daysInMonth = gCal
									.getActualMaximum(Calendar.DAY_OF_MONTH);
							// monthstart is the first day of the month; calendar then moves to its
							// last day but is replaced with the current time once the fetch
							// starts.
							calendar.set(Calendar.DAY_OF_MONTH, 1);
							Date monthstart = calendar.getTime();
							calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd");
							// monthStart in yyyy-MM-dd, with T00:00:00 appended, is the cache key;
							// without it, it is the from date sent with the request.
							String monthStart = df.format(monthstart.getTime());
							prevnextClickFlag = true;
							((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(thisMonth+" "+tempYear);
							((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastmonths));
							showPrevious();
							mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
									"month", monthStart + "T00:00:00");
							mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
									"month", monthStart + "T00:00:00");
							if (mCachedSmartPlugUsageHistory != null
									&& mCachedSmartPlugHistoryCompare != null) {
								myProgressBar.setVisibility(myProgressBar.GONE);
								enableControls();
								mUsageDetails.clear();
								setDaylistvalues();
								populateGraphdetails();
								resumeActivity();
							} else {
								myProgressBar
										.setVisibility(myProgressBar.VISIBLE);
							}
							getSmartPlugDayUsage("month", "day",
									monthStart);
							calendar = Calendar.getInstance();
						}
					} else if (selector == 3) {
						quarterCount++;
						formattedDate = df.format(calendar.getTime());
						int months = 0;
						int monthe = 0;

						if (quarterCount == 1) {
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"dd-MMM-yyyy");
							try {
								temdate = dateFormat
										.parse(formattedDate);
								tempMonth = calendar.get(Calendar.MONTH);
								tempYear = calendar.get(Calendar.YEAR);
								tempDay = calendar
										.get(Calendar.DAY_OF_MONTH);
							} catch (ParseException e) {
								FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
							}

							// previous quarter; the first quarter wraps to the last quarter of the year before
							int curQuarter = (tempMonth / 3) + 1;
							// tempMonth 4 gives curQuarter 2, so the previous quarter is 1, months
							// 0 to 2 of the same year; tempMonth 1 gives curQuarter 1, which wraps
							// to quarter 4, months 9 to 11 of the year before.
							if (curQuarter == 1) {
								currentQuarter = 4;
								months = 9;
								monthe = 11;
							}
							if (curQuarter == 2) {
								currentQuarter = 1;
								months = 0;
								monthe = 2;
							}
							if (curQuarter == 3) {
								currentQuarter = 2;
								months = 3;
								monthe = 5;
							}
							if (curQuarter == 4) {
								currentQuarter = 3;
								months = 6;
								monthe = 8;
							}
							calendar.set(Calendar.MONTH, months);
							if (curQuarter == 1) {
								calendar.set(Calendar.YEAR, tempYear - 1);
							} else {
								calendar.set(Calendar.YEAR, tempYear);
							}
							// getActualMinimum(DATE) is 1, so d is the first day of the quarter's
							// first month, used as the key and the request's start date.
							int maxEndDate = calendar
									.getActualMinimum(Calendar.DATE);
							calendar.set(Calendar.DATE, maxEndDate);

							Date d = calendar.getTime();

							// calendar then moves to the quarter's last day; it is reset to the
							// current time once the fetch starts.
							calendar.set(Calendar.MONTH, monthe);
							if (curQuarter == 1) {
								calendar.set(Calendar.YEAR, tempYear - 1);
							} else {
								calendar.set(Calendar.YEAR, tempYear);
							}
							int lastDayOfPreviousMonth = calendar
									.getActualMaximum(Calendar.DATE);
							calendar.set(Calendar.DAY_OF_MONTH,
									lastDayOfPreviousMonth);
							SimpleDateFormat dfmonth = new SimpleDateFormat(
									"yyyy-MM-dd");
							String quartersdate = dfmonth.format(d
									.getTime());
							prevnextClickFlag = true;
							((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastquarterusage));
							((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastquarters));
							showPrevious();
							mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
									"quarter", quartersdate + "T00:00:00");
							mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
									"quarter", quartersdate + "T00:00:00");
							if (mCachedSmartPlugUsageHistory != null
									&& mCachedSmartPlugHistoryCompare != null) {
								myProgressBar.setVisibility(myProgressBar.GONE);
								enableControls();
								mUsageDetails.clear();
								setDaylistvalues();
								populateGraphdetails();
								resumeActivity();
							} else {
								myProgressBar
										.setVisibility(myProgressBar.VISIBLE);
							}
							getSmartPlugDayUsage("quarter", "month",
									quartersdate);
							calendar = Calendar.getInstance();

						}

					} else if (selector == 4) {
						// One year back; Calendar.add clamps the day when that month is shorter in
						// the target year.
						yearCount++;
						calendar.add(Calendar.YEAR, -1);
						formattedDate = df.format(calendar.getTime());
						if (yearCount == 1) {
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"dd-MMM-yyyy");
							try {
								currentDate = dateFormat.parse(formattedDate);
								temdate = currentDate;
								tempYear = calendar.get(Calendar.YEAR);
							} catch (Exception e) {
								FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
							}

							// Start of that year, day 1 of month 0, formatted as yyyy-MM-dd for
							// the key and the request; the header text is left to onAnimationEnd.
							calendar.set(Calendar.DAY_OF_MONTH, 1);
							calendar.set(Calendar.MONTH, 0);
							Date yearStart = calendar.getTime();
							calendar.set(Calendar.MONTH, 11);
							calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd");
							String yearstart = df.format(yearStart.getTime());
							prevnextClickFlag = true;
							showPrevious();
							mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
									"year", yearstart + "T00:00:00");
							mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
									"year", yearstart + "T00:00:00");
							if (mCachedSmartPlugUsageHistory != null
									&& mCachedSmartPlugHistoryCompare != null) {
								myProgressBar.setVisibility(myProgressBar.GONE);
								enableControls();
								mUsageDetails.clear();
								setDaylistvalues();
								populateGraphdetails();
								resumeActivity();
							} else {
								myProgressBar
										.setVisibility(myProgressBar.VISIBLE);
							}
							getSmartPlugDayUsage("year", "month",
									yearstart);
							calendar = Calendar.getInstance();
						}
					}
				}
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View nextView) {
				// Stepping forward is bounded by endDate: in the day, week, month and year
				// branches the next arrow is hidden once temdate is no longer before endDate.
				if (!isRefresh) {
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);
					myProgressBar
							.setVisibility(myProgressBar.INVISIBLE);
					String fromDate1;
					if (selector == 0) {
						// temdate is a midnight date, so this holds while the shown day is before
						// today; on today the else branch hides the next arrow.
						if ((temdate.before(endDate))
								&& ((temdate.after(endDate)) != true)) {
							calendar.add(Calendar.DAY_OF_MONTH, 1);
							formattedDate = df.format(calendar.getTime());
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"dd-MMM-yyyy");
							try {
								Date convertedDate = dateFormat
										.parse(formattedDate);
								temdate = convertedDate;
								tempMonth = calendar.get(Calendar.MONTH);
								tempYear = calendar.get(Calendar.YEAR);
								tempDay = calendar
										.get(Calendar.DAY_OF_MONTH);
								DateFormat fmt = new SimpleDateFormat("EEE");
								thisDay = fmt.format(convertedDate);
								// Reaching today switches the header to today's usage; any earlier
								// day keeps the next arrow visible.
								if(temdate.equals(endDate)) {
									((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.todaysusage));
									}
								if (convertedDate.equals(endDate) != true) {
									mViewFlipper
											.getCurrentView()
											.findViewById(R.id.rlNext)
											.setVisibility(View.VISIBLE);
									mViewFlipper
											.getCurrentView()
											.findViewById(R.id.imageButton2)
											.setVisibility(View.VISIBLE);
								}
								// Loads only when the shown date is not past today.
								if (!temdate.after(endDate)) {
									// Same unpadded key format as the backward daily step, so a
									// stored day is found again in either direction.
									String fromDate = tempYear + "-"
											+ (tempMonth + 1) + "-"
											+ tempDay;
									fromDate1 = tempYear + "-"
											+ (tempMonth + 1) + "-"
											+ tempDay;
									prevnextClickFlag = true;
									((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(formattedDate);
									// showNext before drawing, as with showPrevious, so the cached
									// data lands on the page coming in.
									showNext();
									mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
											"day", fromDate + "T00:00:00");
									mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
											"day", fromDate + "T00:00:00");
									if (mCachedSmartPlugUsageHistory != null
											&& mCachedSmartPlugHistoryCompare != null) {
										myProgressBar
												.setVisibility(myProgressBar.GONE);
										enableControls();
										mUsageDetails.clear();
										setDaylistvalues();
										populateGraphdetails();
										resumeActivity();
									} else {
										myProgressBar
												.setVisibility(myProgressBar.VISIBLE);
									}
									getSmartPlugDayUsage("day", "hour",
											fromDate);
								}
							} catch (ParseException e) {
								FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
							}
						} else {
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.rlNext)
									.setVisibility(View.INVISIBLE);
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.imageButton2)
									.setVisibility(View.INVISIBLE);
						}
					} else if (selector == 1) {
						if ((temdate.before(endDate))
								&& ((temdate.after(endDate)) != true)) {
							// At 0 the current week is shown again; calendar was reset to the
							// current time after the backward step, so setting WEEK_OF_YEAR to its
							// own value keeps today's week.
							weekDiffCount--;
							if (weekDiffCount == 0) {
								int week = calendar.get(Calendar.WEEK_OF_YEAR);
								int nextWeek = week;
								calendar.set(Calendar.WEEK_OF_YEAR, nextWeek);
								try {
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
									formattedDate = df.format(calendar.getTime());
									// Week start as in the backward step: today's day of month
									// minus DAY_OF_WEEK - 1.
									int curDayOfWeek = calendar
											.get(Calendar.DAY_OF_WEEK);
									curDayOfWeek = curDayOfWeek - 1;
									Date convertedDate = dateFormat
											.parse(formattedDate);
									temdate = convertedDate;
									tempMonth = calendar.get(Calendar.MONTH);
									tempYear = calendar.get(Calendar.YEAR);
									tempDay = calendar
											.get(Calendar.DAY_OF_MONTH);

									// go back to the first day of the current week
									int startDay = tempDay - curDayOfWeek;
									calendar.set(Calendar.DAY_OF_MONTH, startDay);
									Date d = calendar.getTime();
									SimpleDateFormat df = new SimpleDateFormat(
											"yyyy-MM-dd");
									String weekstart = df.format(d.getTime());
									prevnextClickFlag = true;
									showNext();
									mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
											"week", weekstart + "T00:00:00");
									mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
											"week", weekstart + "T00:00:00");
									if (mCachedSmartPlugUsageHistory != null
											&& mCachedSmartPlugHistoryCompare != null) {
										myProgressBar.setVisibility(myProgressBar.GONE);
										enableControls();
										mUsageDetails.clear();
										setDaylistvalues();
										populateGraphdetails();
										resumeActivity();
									} else {
										myProgressBar
												.setVisibility(myProgressBar.VISIBLE);
									}
									getSmartPlugDayUsage("week", "day",
											weekstart);
								} catch (ParseException e) {
									FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
								}
							}
						} else {
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.rlNext)
									.setVisibility(View.INVISIBLE);
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.imageButton2)
									.setVisibility(View.INVISIBLE);
						}
					} else if (selector == 2) {
						if ((temdate.before(endDate))
								&& ((temdate.after(endDate)) != true)) {
							monthCount--;
							// Back on the current month: calendar holds the current time, so
							// monthStart is the first of this month and the day is put back to
							// tempDay afterwards.
							if (monthCount == 0) {
								tempMonth = calendar.get(Calendar.MONTH);
								tempYear = calendar.get(Calendar.YEAR);
								tempDay = calendar.get(Calendar.DAY_OF_MONTH);
								formattedDate = df.format(calendar.getTime());
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"dd-MMM-yyyy");
								try {
									Date convertedDate = dateFormat
											.parse(formattedDate);
									DateFormat fmt = new SimpleDateFormat("MMM");
									thisMonth = fmt.format(convertedDate);
									calendar.set(Calendar.DAY_OF_MONTH, 1);
									Date monthstart = calendar.getTime();
									calendar.set(Calendar.DAY_OF_MONTH, tempDay);
									SimpleDateFormat df = new SimpleDateFormat(
											"yyyy-MM-dd");
									String monthStart = df.format(monthstart.getTime());
									prevnextClickFlag = true;
									showNext();
									mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
											"month", monthStart + "T00:00:00");
									mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
											"month", monthStart + "T00:00:00");
									if (mCachedSmartPlugUsageHistory != null
											&& mCachedSmartPlugHistoryCompare != null) {
										myProgressBar.setVisibility(myProgressBar.GONE);
										enableControls();
										mUsageDetails.clear();
										setDaylistvalues();
										populateGraphdetails();
										resumeActivity();
									} else {
										myProgressBar
												.setVisibility(myProgressBar.VISIBLE);
									}
									getSmartPlugDayUsage("month", "day",
											monthStart);
									calendar = Calendar.getInstance();
								} catch (ParseException e) {
									FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
								}
							}
						} else {
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.rlNext)
									.setVisibility(View.INVISIBLE);
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.imageButton2)
									.setVisibility(View.INVISIBLE);
						}
					} else if (selector == 3) {
						// The quarter step has no temdate check; forward movement is held back by
						// the next arrow being hidden at quarterCount 0 in populateGraphdetails
						// and onAnimationEnd.
						quarterCount--;
						formattedDate = df.format(calendar.getTime());
						int quarterMonth = 0;
						if (quarterCount == 0) {
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"dd-MMM-yyyy");
							try {
								temdate = dateFormat
										.parse(formattedDate);
								tempMonth = calendar.get(Calendar.MONTH);
								tempYear = calendar.get(Calendar.YEAR);
								tempDay = calendar
										.get(Calendar.DAY_OF_MONTH);
							} catch (ParseException e) {
								FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
							}

							// first month of the current quarter
							int curQuarter = (tempMonth / 3) + 1;
							// First month of the current quarter: tempMonth 7 gives quarter 3 and
							// month 6; quarter 1 keeps quarterMonth at its initial 0.
							if (curQuarter == 1) {
								currentQuarter = 1;
							}
							if (curQuarter == 2) {
								currentQuarter = 2;
								quarterMonth = 3;
							}
							if (curQuarter == 3) {
								currentQuarter = 3;
								quarterMonth = 6;
							}
							if (curQuarter == 4) {
								currentQuarter = 4;
								quarterMonth = 9;
							}
							calendar.set(Calendar.MONTH, quarterMonth);
							calendar.set(Calendar.YEAR, tempYear);
							int maxEndDate = calendar
									.getActualMinimum(Calendar.DATE);
							calendar.set(Calendar.DATE, maxEndDate);

							Date d = calendar.getTime();

							calendar.set(Calendar.DAY_OF_MONTH, tempDay);
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd");
							String quartersdate = df.format(d.getTime());
							prevnextClickFlag = true;
							showNext();
							mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
									"quarter", quartersdate + "T00:00:00");
							mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
									"quarter", quartersdate + "T00:00:00");
							if (mCachedSmartPlugUsageHistory != null
									&& mCachedSmartPlugHistoryCompare != null) {
								myProgressBar.setVisibility(myProgressBar.GONE);
								enableControls();
								mUsageDetails.clear();
								setDaylistvalues();
								populateGraphdetails();
								resumeActivity();
							} else {
								myProgressBar
										.setVisibility(myProgressBar.VISIBLE);
							}
							getSmartPlugDayUsage("quarter", "month",
									quartersdate);
							calendar = Calendar.getInstance();
						}
					} else if (selector == 4) {
						// Year forward also needs tempYear below endYear, so it is refused once
						// the shown year is the current one; the else branch puts temdate back on
						// endDate.
						if ((temdate.before(endDate))
								&& ((temdate.after(endDate)) != true) && tempYear<endYear) {
							yearCount--;
							formattedDate = df.format(calendar.getTime());
							if (yearCount == 0) {
								try {
									tempMonth = calendar.get(Calendar.MONTH);
									tempYear = calendar.get(Calendar.YEAR);
									tempDay = calendar
											.get(Calendar.DAY_OF_MONTH);
									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"dd-MMM-yyyy");
									currentDate = dateFormat
											.parse(formattedDate);
									temdate = currentDate;
								} catch (Exception e) {
									FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
								}
								// Start of the current year is the key; calendar's month and day
								// are then put back to tempMonth and tempDay.
								calendar.set(Calendar.DAY_OF_MONTH, 1);
								calendar.set(Calendar.MONTH, 0);
								Date yearStart = calendar.getTime();
								calendar.set(Calendar.MONTH, tempMonth);
								calendar.set(Calendar.DAY_OF_MONTH, tempDay);
								Date yearEnd = calendar.getTime();
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd");
								String yearstart = df.format(yearStart
										.getTime());

								prevnextClickFlag = true;
								showNext();
								mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
										"year", yearstart + "T00:00:00");
								mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
										"year", yearstart + "T00:00:00");
								if (mCachedSmartPlugUsageHistory != null
										&& mCachedSmartPlugHistoryCompare != null) {
									myProgressBar
											.setVisibility(myProgressBar.GONE);
									enableControls();
									mUsageDetails.clear();
									setDaylistvalues();
									populateGraphdetails();
									resumeActivity();
								} else {
									myProgressBar
											.setVisibility(myProgressBar.VISIBLE);
								}
								getSmartPlugDayUsage("year", "month",
										yearstart);
							}
						} else {
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.rlNext)
									.setVisibility(View.INVISIBLE);
							mViewFlipper
									.getCurrentView()
									.findViewById(R.id.imageButton2)
									.setVisibility(View.INVISIBLE);
							temdate = endDate;
						}
					}
				}
			}
		});
	}

    /**
     * Builds the doughnut from the visible zones in mUsageDetails and puts it in the current page
     * when inViewFlipper is true, or in the rl container otherwise.
     */
    private void drawPieChart(boolean inViewFlipper) {
         	try {
        	denominator=0;
        	// sum the usage of the visible, non-zero entries
        	int visibleUsages=0;
            // Entries with zero or NaN usage are left out; NaN comes from a share computed as 0 /
            // 0 when the total is 0.
            if (mUsageDetails !=null && mUsageDetails.size() >0 ){

            	for(int i=0; i<mUsageDetails.size(); i++){

                    if(mUsageDetails.get(i).isVisible&&mUsageDetails.get(i).getUsage()!=0&&!Double.isNaN(mUsageDetails.get(i).getUsage()) ){
                      denominator=(float) (denominator+ mUsageDetails.get(i).getUsage());
                      visibleUsages++;
                    }
           	    }
            }
                 
             double [] myvalues = null;


             List<double[]> values = new ArrayList<double[]>();
             List<String[]> items = new ArrayList<String[]>();
             int [] colors = null;
             String[] percentagelabel = null;

             if (mUsageDetails !=null && mUsageDetails.size() >0 ){
             	 // Arrays are sized to the visible count, so the value, label and color at each
             	 // step index belong to the same zone.
             	 myvalues = new double[visibleUsages];
             	items = new ArrayList<String[]>();
             	 colors = new int[visibleUsages];percentagelabel=new String[visibleUsages];
            	 int step=0;

      	    	for(int i=0; i<mUsageDetails.size(); i++){

                    if(mUsageDetails.get(i).isVisible&&mUsageDetails.get(i).getUsage()!=0&&!Double.isNaN(mUsageDetails.get(i).getUsage()) ){
                      
                      // Shares are re-normalised over the visible zones: visible shares 50 and 30
                      // with a hidden 20 give denominator 80 and slices 62.5 and 37.5.
                      myvalues[step]=((mUsageDetails.get(i).getUsage()/denominator)*100);

                      // ##.# gives 62.5 for 62.5 and 40 for 40.0; parsing to float and
                      // concatenating then prints 62.5% and 40.0%.
                      percentagelabel[step]=Float.parseFloat(decimalFormat.format( ((mUsageDetails.get(i).getUsage()/denominator)*100) ))+"%";
                      colors[step]=   mUsageDetails.get(i).getColor();
                      step++;
                    }
           	    }

             }

              // One label array and one value array make a single ring in
              // buildMultipleCategoryDataset.
              items.add(percentagelabel);
              values.add(myvalues);
        	  gv= createIntent(values,colors, items);
        	if(inViewFlipper){
				 RelativeLayout rlForDoughnutChart=(RelativeLayout)mViewFlipper.getCurrentView().findViewById(R.id.rlDougnutChart);
				 // Old doughnut views are removed first, since the chart is rebuilt on every data
				 // load and every hide or show toggle.
				 removeDoughnutCharts(rlForDoughnutChart);
				 rlForDoughnutChart.addView(gv);
        	}else{
        	  removeDoughnutCharts(rl);
        	  rl.addView(gv);
        	}
        	addDif = 0;
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
		}


      
    }

    private void removeDoughnutCharts(ViewGroup container) {
        // Walks children from the end so a removal does not shift the indices still to be visited;
        // only GraphicalView children are removed, other children stay.
        for (int c = container.getChildCount() - 1; c >= 0; c--) {
            if (container.getChildAt(c) instanceof GraphicalView) {
                container.removeViewAt(c);
            }
        }
    }

    /**
     * Whole days from temdate back from endDate; rounding absorbs a daylight-saving hour.
     */
    private static int daysBeforeEndDate() {
        // Three days apart gives 259200000 ms, so 3; across a daylight-saving change the gap is 71
        // or 73 hours, 2.96 or 3.04 days, which still rounds to 3.
        return (int) Math.round((endDate.getTime() - temdate.getTime()) / 86400000.0);
    }

    /**
     * Styles the current page's chart and sets its data from generateDataLine; styling is repeated
     * on each call because the current page may be either flipper child.
     */
    private void drawLineChart() {
    	try {
		
    	((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).setDescription("");
        ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).setDrawGridBackground(false);
        
        XAxis xAxis = ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Grey axis line; tablets get a thicker line and larger labels.
        xAxis.setAxisLineColor(Color.parseColor("#BFC0C2"));
        if(tabletSize){
        	xAxis.setAxisLineWidth(10f);
        	  xAxis.setTextSize(14f);

        }else{
        	xAxis.setAxisLineWidth(6f);
        }
      
        xAxis.disableGridDashedLine();
        xAxis.setTextColor(Color.GRAY);
        
        
        YAxis leftAxis = ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.disableGridDashedLine();
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setTextColor(Color.GRAY);
        if(tabletSize){
        	leftAxis.setTextSize(12f);

        }
        leftAxis.setGridColor(Color.TRANSPARENT);
        // The right axis has transparent line, text and grid, so it draws nothing visible.
        YAxis rightAxis = ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).getAxisRight();
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(true);
        rightAxis.disableGridDashedLine();
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setGridColor(Color.TRANSPARENT);
        rightAxis.setGridLineWidth(50f);
        rightAxis.setAxisLineWidth(5f);
        

        mViewFlipper.getCurrentView().findViewById(R.id.chart).setBackgroundColor(Color.parseColor("#DFE0E1"));
        ((LineChart) mViewFlipper.getCurrentView().findViewById(R.id.chart)).setData(generateDataLine());
        // invalidate makes the chart redraw with the new data.
        mViewFlipper.getCurrentView().findViewById(R.id.chart).invalidate();
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
		}
       
    }
    
    /**
     * Same styling as drawLineChart, applied to the row chart getView stored in linechartforlist,
     * with data for zone index intposition; exceptions go up to getView's try block.
     */
    private void drawLineChartforlist(int intposition) {
    
    	
    	
        linechartforlist.setDescription("");
        linechartforlist.setDrawGridBackground(false);
        
        XAxis xAxis = linechartforlist.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#BFC0C2"));
        if(tabletSize){
        	xAxis.setAxisLineWidth(10f);
        	  xAxis.setTextSize(14f);

        }else{
        	xAxis.setAxisLineWidth(6f);
        }
      
        xAxis.disableGridDashedLine();
        xAxis.setTextColor(Color.GRAY);
        
        
        YAxis leftAxis = linechartforlist.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.disableGridDashedLine();
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setTextColor(Color.GRAY);
        if(tabletSize){
        	leftAxis.setTextSize(12f);

        }
        leftAxis.setGridColor(Color.TRANSPARENT);
        YAxis rightAxis = linechartforlist.getAxisRight();
        rightAxis.setLabelCount(5);
        rightAxis.setDrawGridLines(true);
        rightAxis.disableGridDashedLine();
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setGridColor(Color.TRANSPARENT);
        rightAxis.setGridLineWidth(50f);
        rightAxis.setAxisLineWidth(5f);
        

        linechartforlist.setBackgroundColor(Color.parseColor("#DFE0E1"));
		linechartforlist.setData(generateDataLineforlist(intposition));
		linechartforlist.invalidate();

       
    }

    /**
     * Builds a category renderer to use the provided colors.
     * 
     * @param colors
     *            the colors
     * @return the category renderer
     */
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {
	DefaultRenderer renderer = new DefaultRenderer();
	DisplayMetrics metrics = getResources().getDisplayMetrics();

	float labelsTextSize=0;float totaltextsize=0;
	// Sizes given in sp are converted to pixels with the display's scaled density, so 10 sp at a
	// scaled density of 2 is 20 px; phones use 10 sp labels and 14 sp center text, tablets 18 sp
	// for both.
	if(tabletSize){
		 labelsTextSize= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,metrics);
		 totaltextsize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,metrics);
	}else{
    labelsTextSize= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,metrics);
	totaltextsize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,metrics);
	}
		renderer.setLabelsTextSize(labelsTextSize);
		renderer.setLegendTextSize(15);
		renderer.setMargins(new int[]{0,0,0,0});
		renderer.setPanEnabled(false);
		renderer.setScale(1.2f);
		renderer.setCenterHeaderTextSize(totaltextsize);
		renderer.setDrawCenterHeaderText(true);
		renderer.setDrawCenterHeaderText(true);
		renderer.setCenterHeaderText(getResources().getString(R.string.total));
		renderer.setCenterTextSize(totaltextsize);
		renderer.setDrawCenterText(true);
		renderer.setDrawCenterText(true);
		// Center text is the total kWh with three decimals in US format, so 7.5 shows as 7.500.
		renderer.setCenterText(String.format(Locale.US, "%.03f", totalusage));
		renderer.setZoomEnabled(false);
	// One series renderer per color, in the same order as the slice values, so slice k is drawn
	// with colors[k].
	for (int color : colors) {
	    SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	    r.setColor(color);
	    renderer.addSeriesRenderer(r);
	} 
		return renderer;
    }

    /**
     * Builds a multiple category dataset using the provided values.
     * 
     * @param title
     *            the dataset title
     * @param titles
     *            the series titles
     * @param values
     *            the values
     * @return the category dataset
     */
    protected MultipleCategorySeries buildMultipleCategoryDataset(String title,
	    List<String[]> titles, List<double[]> values) {
    	
	// Adds one category per value array with the matching label array; categories are named from
	// 2007 upward by index, so the single ring built here is named 2007.
	MultipleCategorySeries series = new MultipleCategorySeries(title);
	int k = 0;
	for (double[] value : values) {
	    series.add(2007 + k + "", titles.get(k), value);
	    k++;
	}

	return series;
    }
    
    public GraphicalView createIntent(
      	    List<double[]> values, int[] colors, List<String[]> items) {

    	
    	DefaultRenderer renderer = buildCategoryRenderer(colors);
    	// Legend off and labels on, so each slice shows its percentage label; rgb(223, 224, 225)
    	// is the same color as #DFE0E1, the line chart's background.
    	renderer.setApplyBackgroundColor(true);
    	renderer.setShowLegend(false);
    	renderer.setShowLabels(true);
    	renderer.setStartAngle(270);
		renderer.setBackgroundColor(Color.rgb(223, 224, 225));
		renderer.setLabelsColor(Color.BLACK);
        return ChartFactory.getDoughnutChartView(this,
    		    buildMultipleCategoryDataset("Project budget", items, values),
    		    renderer);
     }

    /**
     * Builds the page chart's single line from records with IsTotalUsage set: the History list
     * after a step, the current-period list otherwise. Each selector fixes the number of points
     * and how a record's date fields choose its index.
     */
    private LineData generateDataLine()
    {
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        Float columns =0f;
        e1 = new ArrayList<Entry>();

        if(prevnextClickFlag)
        {
            if(selector==0) {
                // 25 hourly points: a record with Hour 13 sets point 13. Point 0, under the
                // weekday label, is never set, so hour 0 and a missing Hour leave it at 0. A later
                // record for the same hour replaces an earlier one.
                for (int i = 0; i < 25; i++) {

                    e1.add(new Entry(0f, i));
                    columns =0f ;
                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage) {
                            int HH = (mCachedSmartPlugUsageHistory.get(j).Hour != null && !mCachedSmartPlugUsageHistory.get(j).Hour.equals("null") ? Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Hour) : 0);
                            if (HH == i && i != 0) {
                                Float act_value_f = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
                                e1.get(i).setVal(act_value_f );
                            }
                        }
                    }
                }
            }

            else if(selector==1) {

                // 7 points, Sunday first: CalculateDayofweek returns 1 for Sunday, so a Sunday
                // record sets point 0 and a Saturday record point 6.
                for (int i = 0; i < 7; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage) {



                            int day_of_week = 0;

                            if (mCachedSmartPlugUsageHistory.get(j).Day != null && !mCachedSmartPlugUsageHistory.get(j).Day.equals("null")) {

                                int date = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Day);
                                int month = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);
                                int year = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Year);


                                day_of_week = CalculateDayofweek(year, month, date);
                            }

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
                // daysInMonth + 1 points: day d sets point d, so a 30-day month uses points 1 to
                // 30 and point 0 sits under the first label.
                int days = daysInMonth ;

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
                // 3 points: a month becomes its place in the quarter, months 1, 4, 7 and 10 giving
                // 1, so month 8 gives 2 and sets point 1.
                for (int i = 0; i < 3; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage) {
                            int Month = 0;
                            if (mCachedSmartPlugUsageHistory.get(j).Month != null && !mCachedSmartPlugUsageHistory.get(j).Month.equals("null")) {
                                Month = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);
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
                // 12 points: the record's Month sets point Month - 1, and it is read only when the
                // record's Quarter field is present.
                for (int i = 0; i < 12; i++) {
                    e1.add(new Entry(0f, i));
                    columns =0f ;


                    for (int j = 0; j < mCachedSmartPlugUsageHistory.size(); j++) {
                        if (mCachedSmartPlugUsageHistory.get(j).IsTotalUsage ) {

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
            // Same point mappings as above, read from mCachedSmartPlugUsage for the current
            // period.
            if(selector==0) {
                for (int i = 0; i < 25; i++) {

                    e1.add(new Entry(0f, i));
                    columns =0f ;
                    for (int j = 0; j < mCachedSmartPlugUsage.size(); j++) {
                        if (mCachedSmartPlugUsage.get(j).IsTotalUsage) {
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

        if(e1.size()>0) {
            LineDataSet d = new LineDataSet(e1, null);

            d.setLineWidth(2.5f);
            d.setCircleSize(10f);
            d.setHighLightColor(Color.TRANSPARENT);

            d.setCircleColor(Color.rgb(0, 204, 102));
            d.setDrawValues(false);

            d.setCircleColorHole(Color.rgb(255, 255, 255));
            d.setColor(Color.rgb(0, 204, 102));
            d.setCubicIntensity(10f);
            d.setDrawCircleHole(true);
            d.disableDashedLine();

            sets.add(d);
        }

        // Label list per selector; the same selector value and tablet flag go to the renderers'
        // static setters before the chart draws.
        if(selector==1) {
            cd = new LineData(getWeek(), sets);
            XAxisRenderer.selectionValue(1);
            LineChartRenderer.selectionValue(1);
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
            // getDay returns 26 labels (weekday, 24 hours, next weekday) for 25 points, so the
            // last label has no point.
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

	/**
	 * Builds a row chart for zone index dataset from records without IsTotalUsage whose zone
	 * number equals that zone's PropertyZoneNo. Values in the same slot are added, so two hour-9
	 * records of 0.2 and 0.3 give 0.5. Slot mapping per selector matches generateDataLine.
	 */
	private LineData generateDataLineforlist(int dataset) {
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		Float kwhUsage= 0f;
		Float totalKWUsage= 0f;
		e1 = new ArrayList<Entry>();
		if(prevnextClickFlag)
		{
			if(selector==0)
			{
				for(int i=0 ;i<25;i++)
				{	
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					// A failure while reading one hour's records is logged and the following hours
					// are still built.
					try {
						for(int j=0;j<mCachedSmartPlugUsageHistory.size();j++)
						{
							if(!mCachedSmartPlugUsageHistory.get(j).IsTotalUsage && (mCachedSmartPlugUsageHistory.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
							{
								int hour=0;
								if(mCachedSmartPlugUsageHistory.get(j).Hour != null && !mCachedSmartPlugUsageHistory.get(j).Hour.equals("null"))
									hour = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Hour);
								if(hour==i)
								{
									if(hour!=0)
									{
									kwhUsage = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
									totalKWUsage+=kwhUsage;
									e1.get(i).setVal(totalKWUsage);
									}
								}
							}
						}
					} catch (Exception e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
					}
				}
			}
			else if(selector==1)
			{
				for(int i=0 ;i<7;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsageHistory.size();j++)
					{
						if(!mCachedSmartPlugUsageHistory.get(j).IsTotalUsage && (mCachedSmartPlugUsageHistory.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int day=0;
							if(mCachedSmartPlugUsageHistory.get(j).Day != null && !mCachedSmartPlugUsageHistory.get(j).Day.equals("null"))
							{
								int d =Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Day);
								int m =Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);
								int y =Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Year);						
								day = CalculateDayofweek(y,m,d);
							}							
							if(day==i+1)
							{	
								kwhUsage = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
								totalKWUsage+=kwhUsage;
								e1.get(i).setVal(totalKWUsage);
							}
						}
					}
				}
			}
			else if(selector==2)
			{
				for(int i=0 ;i<daysInMonth+1;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsageHistory.size();j++)
					{
						if(!mCachedSmartPlugUsageHistory.get(j).IsTotalUsage && (mCachedSmartPlugUsageHistory.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int day=0;
							if(mCachedSmartPlugUsageHistory.get(j).Day != null && !mCachedSmartPlugUsageHistory.get(j).Day.equals("null"))
								day = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Day);
							if(day==i)
							{
								if(day!=0)
								{
									kwhUsage = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);							
									totalKWUsage+=kwhUsage;
									e1.get(i).setVal(totalKWUsage);
								}	
							}
						}
					}
				}
			}
			else if(selector==3)
			{
				for(int i=0 ;i<3;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsageHistory.size();j++)
					{
						if(!mCachedSmartPlugUsageHistory.get(j).IsTotalUsage && (mCachedSmartPlugUsageHistory.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int month=0;
							if(mCachedSmartPlugUsageHistory.get(j).Month != null && !mCachedSmartPlugUsageHistory.get(j).Month.equals("null"))
							{
								month =Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);
								if(month==1||month==4||month==7||month==10)
									month=1;
								else if(month==2||month==5||month==8||month==11)
									month=2;
								else if(month==3||month==6||month==9||month==12)
									month=3;
							}								
							if(month==i+1)
							{	
								kwhUsage = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);								
								totalKWUsage+=kwhUsage;
								e1.get(i).setVal(totalKWUsage);
							}
						}
					}
				}
			}
			else if(selector==4)
			{
				for(int i=0 ;i<12;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsageHistory.size();j++)
					{
						if(!mCachedSmartPlugUsageHistory.get(j).IsTotalUsage && (mCachedSmartPlugUsageHistory.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int month=0;
							if(mCachedSmartPlugUsageHistory.get(j).Quarter != null && !mCachedSmartPlugUsageHistory.get(j).Quarter.equals("null"))
								month =Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);								
							if(month==i+1)
							{
								kwhUsage = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);								
								totalKWUsage+=kwhUsage;
								e1.get(i).setVal(totalKWUsage);
							}
						}
					}
				}
			}
		}	
		else
		{
			if(selector==0)
			{
				for(int i=0 ;i<25;i++)
				{				
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsage.size();j++)
					{
						if(!mCachedSmartPlugUsage.get(j).IsTotalUsage && (mCachedSmartPlugUsage.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int hour=0;
							if(mCachedSmartPlugUsage.get(j).Hour != null && !mCachedSmartPlugUsage.get(j).Hour.equals("null"))
							{
								hour = Integer.parseInt(mCachedSmartPlugUsage.get(j).Hour);
							}
							if(hour==i)
							{
								if(hour!=0)
								{
									kwhUsage = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);
									totalKWUsage+=kwhUsage;
									e1.get(i).setVal(totalKWUsage);
								}
							}
						}
					}
				}
			}
			else if(selector==1)
			{
				for(int i=0 ;i<7;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsage.size();j++)
					{
						if(!mCachedSmartPlugUsage.get(j).IsTotalUsage && (mCachedSmartPlugUsage.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int day=0;
							if(mCachedSmartPlugUsage.get(j).Day != null && !mCachedSmartPlugUsage.get(j).Day.equals("null"))
							{
								int d =Integer.parseInt(mCachedSmartPlugUsage.get(j).Day);
								int m =Integer.parseInt(mCachedSmartPlugUsage.get(j).Month);
								int y =Integer.parseInt(mCachedSmartPlugUsage.get(j).Year);
								day = CalculateDayofweek(y,m,d);
							}						
							if(day==i+1)
							{	
								kwhUsage = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);
								totalKWUsage+=kwhUsage;
								e1.get(i).setVal(totalKWUsage);
							}
						}
					}
				}
			}
			else if(selector==2)
			{
				for(int i=0 ;i<daysInMonth+1;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsage.size();j++)
					{
						if(!mCachedSmartPlugUsage.get(j).IsTotalUsage && (mCachedSmartPlugUsage.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int day=0;
							if(mCachedSmartPlugUsage.get(j).Day != null && !mCachedSmartPlugUsage.get(j).Day.equals("null"))
								day = Integer.parseInt(mCachedSmartPlugUsage.get(j).Day);
							if(day==i)
							{
								if(day!=0)
								{
									kwhUsage = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);							
									totalKWUsage+=kwhUsage;
									e1.get(i).setVal(totalKWUsage);
								}	
							}
						}
					}
				}
			}
			else if(selector==3)
			{
				for(int i=0 ;i<3;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsage.size();j++)
					{
						if(!mCachedSmartPlugUsage.get(j).IsTotalUsage && (mCachedSmartPlugUsage.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int month=0;
							if(mCachedSmartPlugUsage.get(j).Month != null && !mCachedSmartPlugUsage.get(j).Month.equals("null"))
							{
								month =Integer.parseInt(mCachedSmartPlugUsage.get(j).Month);
								if(month==1||month==4||month==7||month==10)
									month=1;
								else if(month==2||month==5||month==8||month==11)
									month=2;
								else if(month==3||month==6||month==9||month==12)
									month=3;
							}								
							if(month==i+1)
							{	
								kwhUsage = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);								
								totalKWUsage+=kwhUsage;
								e1.get(i).setVal(totalKWUsage);
							}
						}
					}
				}
			}
			else if(selector==4)
			{
				for(int i=0 ;i<12;i++)
				{		
					e1.add(new Entry(0f, i));
					totalKWUsage = 0.0f;
					for(int j=0;j<mCachedSmartPlugUsage.size();j++)
					{
						if(!mCachedSmartPlugUsage.get(j).IsTotalUsage && (mCachedSmartPlugUsage.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
						{
							int month=0;
							if(mCachedSmartPlugUsage.get(j).Quarter != null && !mCachedSmartPlugUsage.get(j).Quarter.equals("null"))
								month =Integer.parseInt(mCachedSmartPlugUsage.get(j).Month);								
							if(month==i+1)
							{	
								kwhUsage = Float.parseFloat(mCachedSmartPlugUsage.get(j).UsageDataPointkWh);								
								totalKWUsage+=kwhUsage;
								e1.get(i).setVal(totalKWUsage);
							}
						}
					}
				}
			}	
		}
		
		if(e1.size() > 0)
		{
			e2 = new ArrayList<Entry>();
			int year[] = new int[]{50,35,25,45,62,30,20,18,15,18,18,30,40,12,10,15,34,12,14,20,18,15,18,18,30,40,12,10,15,34,12};
			if(e1.size() > 0)
			{
				// create a dataset and give it a type
				LineDataSet set1 = new LineDataSet(e1, null);
				set1.setLineWidth(2.5f);
				set1.setCircleSize(10f);
				set1.setHighLightColor(0);	
				set1.setDrawValues(false);	
				set1.setCircleColorHole(Color.rgb(255, 255, 255));	
				// Line color follows the zone index: 13 fixed colors for indices 0 to 12, one
				// shared blue for 13 and above.
				if(dataset==0){
					set1.setCircleColor(Color.rgb(255, 208, 0));
					set1.setColor(Color.rgb(255, 208, 0));
				}
				else if(dataset==1){
					set1.setCircleColor(Color.rgb(236, 101, 126));
					set1.setColor(Color.rgb(236, 101, 126));
				}
				
				else if(dataset==2){
					set1.setCircleColor(Color.rgb(0, 186, 199));
					set1.setColor(Color.rgb(0, 186, 199));
				}
				
				else if(dataset==3){
					set1.setCircleColor(Color.rgb(145, 77, 226));
					set1.setColor(Color.rgb(145, 77, 226));
				}
				
				else if(dataset==4){
					set1.setCircleColor(Color.rgb(255, 112, 6));
					set1.setColor(Color.rgb(255, 112, 6));
				}
				
				else if(dataset==5){
					set1.setCircleColor(Color.rgb(0, 255, 133));
					set1.setColor(Color.rgb(0, 255, 133));
				}
				
				else if(dataset==6){
					set1.setCircleColor(Color.rgb(255, 90, 165));
					set1.setColor(Color.rgb(255, 90, 165));	
				}
				
				else if(dataset==7){
					set1.setCircleColor(Color.rgb(5, 206, 105));
					set1.setColor(Color.rgb(5, 206, 105));
				}
				
				else if(dataset==8){
					set1.setCircleColor(Color.rgb(136, 6, 191));
					set1.setColor(Color.rgb(136, 6, 191));
				}
				
				else if(dataset==9){
					set1.setCircleColor(Color.rgb(255, 0, 0));
					set1.setColor(Color.rgb(255, 0, 0));
				}
				
				else if(dataset==10){
					set1.setCircleColor(Color.rgb(0, 55, 232));
					set1.setColor(Color.rgb(0, 55, 232));
				}
				
				else if(dataset==11){
					set1.setCircleColor(Color.rgb(252, 94, 63));
					set1.setColor(Color.rgb(252, 94, 63));
				}
				
				else if(dataset==12){
					set1.setCircleColor(Color.rgb(18, 216, 221));
					set1.setColor(Color.rgb(18, 216, 221));
				}
				
				else{
					set1.setCircleColor(Color.rgb(80, 143, 255));
					set1.setColor(Color.rgb(80, 143, 255));
				}
				
				set1.setCubicIntensity(10);
				set1.setDrawCircleHole(true);
				set1.disableDashedLine();				
				sets.add(set1);
			}		
		}			
		// Label list and renderer setters per selector, as in generateDataLine.
		LineData data=null;
		if(selector==1)
		{
			data = new LineData(getWeek(), sets);
			XAxisRenderer.selectionValue(1);
			LineChartRenderer.selectionValue(1);
			if(tabletSize)
				XAxisRenderer.isTablet(true);
			else
				XAxisRenderer.isTablet(false);
		}
		else if(selector==2)
		{
			data = new LineData(getMonth(), sets);
			XAxisRenderer.selectionValue(2);
			LineChartRenderer.selectionValue(2);
			if(tabletSize)
				XAxisRenderer.isTablet(true);
			else
				XAxisRenderer.isTablet(false);
		}	
		else if(selector==0)
		{
			data = new LineData(getDay(), sets);
			XAxisRenderer.selectionValue(0);
			LineChartRenderer.selectionValue(0);
			if(tabletSize)
				XAxisRenderer.isTablet(true);
			else
				XAxisRenderer.isTablet(false);
		}
		else if(selector==3)
		{
			data = new LineData(getQuarter(), sets);
			XAxisRenderer.selectionValue(3);
			LineChartRenderer.selectionValue(3);
			if(tabletSize)
				XAxisRenderer.isTablet(true);
			else
				XAxisRenderer.isTablet(false);
		}
		else if(selector==4)
		{
			data = new LineData(getYear(), sets);
			XAxisRenderer.selectionValue(4);
			LineChartRenderer.selectionValue(4);
			if(tabletSize)
				XAxisRenderer.isTablet(true);
			else
				XAxisRenderer.isTablet(false);
		}

		data.setDrawValues(true);
		return data;
	}
	private ArrayList<String> getYear() {

		// Twelve month names from string resources, one per yearly point.
		year = new ArrayList<String>();
		year.add(getResources().getString(R.string.jan));year.add(getResources().getString(R.string.feb));year.add(getResources().getString(R.string.mar));year.add(getResources().getString(R.string.apr));
		
		year.add(getResources().getString(R.string.maylarge));year.add(getResources().getString(R.string.jun));year.add(getResources().getString(R.string.jul));year.add(getResources().getString(R.string.aug));
		
		year.add(getResources().getString(R.string.sep));year.add(getResources().getString(R.string.oct));year.add(getResources().getString(R.string.nov));year.add(getResources().getString(R.string.dec));
		
		return year;
	}
	private ArrayList<String> getWeek() {

		// Sunday first, matching the point order CalculateDayofweek produces.
		week = new ArrayList<String>();
		week.add(getResources().getString(R.string.Sunday));week.add(getResources().getString(R.string.Monday));week.add(getResources().getString(R.string.Tuesday));
		week.add(getResources().getString(R.string.Wednesday));week.add(getResources().getString(R.string.Thursday));week.add(getResources().getString(R.string.Friday));week.add(getResources().getString(R.string.Saturday));
		return week;
	}
	private ArrayList<String> getDay() {

		day = new ArrayList<String>();
		String currentday="";
		String nextDay="";
		// Punctuation is removed before matching, so an abbreviation with a trailing period or
		// comma can still match; if no day resource matches, both end labels stay empty.
		String replacedStr=thisDay.replaceAll("[\\-\\+\\.\\^:,]","");
		if(replacedStr.equalsIgnoreCase(getResources().getString(R.string.Sunday))){
			currentday=getResources().getString(R.string.Sunday);
			nextDay=getResources().getString(R.string.Monday);
		}else if(replacedStr.equalsIgnoreCase(getResources().getString(R.string.Monday))){
			currentday=getResources().getString(R.string.Monday);
			nextDay=getResources().getString(R.string.Tuesday);
		}else if(replacedStr.equalsIgnoreCase(getResources().getString(R.string.Tuesday))){
			currentday=getResources().getString(R.string.Tuesday);
			nextDay=getResources().getString(R.string.Wednesday);
		}else if(replacedStr.equalsIgnoreCase(getResources().getString(R.string.Wednesday))){
			currentday=getResources().getString(R.string.Wednesday);
			nextDay=getResources().getString(R.string.Thursday);
		}else if(replacedStr.equalsIgnoreCase(getResources().getString(R.string.Thursday))){
			currentday=getResources().getString(R.string.Thursday);
			nextDay=getResources().getString(R.string.Friday);
		}else if(replacedStr.equalsIgnoreCase(getResources().getString(R.string.Friday))){
			currentday=getResources().getString(R.string.Friday);
			nextDay=getResources().getString(R.string.Saturday);
		}else if(replacedStr.equalsIgnoreCase(getResources().getString(R.string.Saturday))){
			currentday=getResources().getString(R.string.Saturday);
			nextDay=getResources().getString(R.string.Sunday);
		}
		day.add(currentday);
		// Hour labels 01 to 24, wrapped in spaces, with a leading zero for 1 to 9.
		for(int i=1;i<=24;i++)
		{
			if(i>=1 && i<10){
				day.add(" 0"+i+" ");
			}
			else
				day.add(" "+i+" ");
		}
		day.add(nextDay);
		return day;
	}

    @SuppressLint("NewApi")
    private ArrayList<String> getMonth() {

        month = new ArrayList<String>();
        String oneDayBackMonth = "", oneDayForwardMonth = "";

        String temp = "";
        // strip punctuation from the month name before comparing
        temp = thisMonth.replaceAll("[\\-\\+\\.\\^:,]", "");
        // The shown month's name opens the axis and the following month's closes it, December
        // wrapping to January; with no match both stay empty.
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
        // The three month names of currentQuarter; any value outside 1 to 4 leaves three empty
        // labels.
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

    private void loadstate(int i) {
        // Highlights the chosen period button in blue with white text and gives the others white
        // backgrounds with blue text; Day and Year take the rounded end drawables of the bar. Any
        // other value leaves all five unselected.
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
        // Back goes home through the parent MainController, and returning true consumes the key so
        // default handling does not finish this activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            ((MainController) getParent()).disableSelection(1);
            ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Scrolls the new page to the top before its labels and arrows are set from the step
        // counts.
        scrollView.smoothScrollTo(0, 0);
        if (selector == 0) // daily
        {
            // Number of whole days stepped back from today. 0..6 is the allowed range.
            int privDay = daysBeforeEndDate();
            // Checks run in order and later ones win: on today, privDay 0 first shows both arrows
            // and the weekday name, then the last check replaces them with today's labels and
            // hides the next arrow.
            if (privDay < 7) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                Date conv_Date = null;
                try {
                    // formattedDate holds the day just shown in dd-MMM-yyyy, so its full weekday
                    // name becomes the header.
                    conv_Date = sdf1.parse(formattedDate);
                } catch (ParseException e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }
                SimpleDateFormat format = new SimpleDateFormat("EEEE");

                String day = format.format(conv_Date);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(day.toUpperCase());
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(day + "'s Usage");
            }
            // Six days back is the oldest day allowed, so the previous arrow is hidden there.
            if (privDay == 6) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
            }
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
            // Previous week: only the next arrow shows. Current week: only the previous arrow
            // shows. Month, quarter and year below follow the same rule.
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
            if (monthCount == 1) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastmonthusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastmonths));
            } else if (monthCount == 0) { //current month

                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.thismonthsusage));
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.thismonths));
            }
        } // quarter
        else if (selector == 3) {

            if (quarterCount == 1) {
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.INVISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.lastquarterusage));
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.lastquarters));

            } else if (quarterCount == 0) { //current

                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(getResources().getString(R.string.thisquarterusage));

                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1)).setText(getResources().getString(R.string.thisquarters));
            }
        }
        // year
        else if (selector == 4) {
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
                mViewFlipper.getCurrentView().findViewById(R.id.rlNext).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton2).setVisibility(View.INVISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.rlPrev).setVisibility(View.VISIBLE);
                mViewFlipper.getCurrentView().findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);

            }
        }

    }

	/**
	 * Fills mUsageDetails for a stepped-back period from mCachedSmartPlugUsageHistory and
	 * mCachedSmartPlugHistoryCompare: one entry per zone with its kWh, share of the total,
	 * comparison text, trend flag, color and icon.
	 */
	private void setDaylistvalues()
	{
		totalusage = 0 ;
		listsmartplug.clear();
		// Zone numbers that have a comparison entry, in the comparison list's order.
		for (int i = 0; i < mCachedSmartPlugHistoryCompare.size(); i++) {
			listsmartplug.add(mCachedSmartPlugHistoryCompare.get(i).PropZoneNo);
		}

		for (int i = 0; i < mCachedSmartPlugUsageHistory.size(); i++) {
			if (!mCachedSmartPlugUsageHistory.get(i).IsTotalUsage) // total usage entries are skipped
				totalusage += Float.parseFloat(mCachedSmartPlugUsageHistory
						.get(i).UsageDataPointkWh);
		}

		// Average over all zones, with or without a plug: 12.0 kWh over 4 zones gives 3.0.
		averageusage = totalusage / mCachedPropertyZones.size();
		// index into the comparison list, advanced only for zones that have a smart plug
		int count =0;
		for (int j = 0; j < mCachedPropertyZones.size(); j++) {
			UsageDetails objUsageDetails = new UsageDetails();
			try {
				float zoneusage = 0;
				for (int i = 0; i < mCachedSmartPlugUsageHistory.size(); i++) {
					if (mCachedSmartPlugUsageHistory.get(i).PropZoneNo == mCachedPropertyZones
																			.get(j).PropertyZoneNo)
						zoneusage += Float.parseFloat(mCachedSmartPlugUsageHistory.get(i).UsageDataPointkWh);
				}

				// Share rounded to a whole percent: 3.4 of 12.0 kWh is 28.33, stored as 28. When
				// both are 0, 0 / 0 gives NaN, which Math.round turns into 0.
				percentageusage = zoneusage / totalusage * 100;
				percentageusage = Math.round(percentageusage);
				objUsageDetails.UsageKWH =String.valueOf(zoneusage);
				// Zones in listsmartplug read the next comparison entry: zone numbers 3, 5, 9 with
				// entries for 3 and 9 read entry 0 for zone 3 and entry 1 for zone 9, and zone 5
				// gets no comparison text, trend or share.
				if (listsmartplug.contains(mCachedPropertyZones.get(j).PropertyZoneNo)) {
					float currentpluguse =0.0f,pluguseDiff = 0.0f;
					String pluguse="0.0"  ;
					// The text "null" marks a missing value; then the comparison text is left
					// empty.
					if(!mCachedSmartPlugHistoryCompare.get(count).UsagekWh.equals("null")&&
							!mCachedSmartPlugHistoryCompare.get(count).PreviousUsagekWh.equals("null"))
					{
						currentpluguse =  Float.parseFloat(mCachedSmartPlugHistoryCompare.get(count).UsagekWh);
						pluguseDiff =  Float.parseFloat(mCachedSmartPlugHistoryCompare.get(count).PreviousUsagekWh);
						// Current minus previous kWh with three decimals in US format: 1.25 and
						// 0.75 give 0.500kWh, a drop keeps its minus sign, and no change shows as
						// 0.0kWh.
						pluguse=  String.format(Locale.US, "%.03f", currentpluguse-pluguseDiff);
						if (pluguse.equals("0.000"))
							objUsageDetails.setComparisonUsage("0.0kWh");
						else
							objUsageDetails.setComparisonUsage(pluguse + "kWh");
					}
					else{
						objUsageDetails.setComparisonUsage("");
					}
					// Trend flag from the percentage text: a minus sign means 0 and is stripped,
					// so -12.5 shows as 12.5%; exactly 0.0 means 2; anything else means 1.
					pluguse    = mCachedSmartPlugHistoryCompare.get(count).UsagePercentDiff;
					if(pluguse.contains("-")) {
						pluguse = pluguse.replace("-", "");
						objUsageDetails.setIncreaseOrDecrease(0);
					}
					else {
						if(pluguse.equals("0.0"))
							objUsageDetails.setIncreaseOrDecrease(2);
						else
							objUsageDetails.setIncreaseOrDecrease(1);
					}
					objUsageDetails.setEnergyUsage(pluguse + "%");
					objUsageDetails.setUsage(percentageusage);
					count++;
				}

				// Color and icon by position in the zone list: 13 named colors for positions 0 to
				// 12, light blue for the rest.
				switch (j) {
					case 0:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.yellow_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_yellow));
						break;

					case 1:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.red_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_red));
						break;

					case 2:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.cyan_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_cyan));
						break;

					case 3:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.violet_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_violet));
						break;

					case 4:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.lightorange_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_lightorange));
						break;

					case 5:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.flurecentgreen_pie));
						objUsageDetails.setImgTypeEnergy (getResources()
								.getDrawable(R.drawable.round_flurecentgreen));
						break;

					case 6:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.rose_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_rose));
						break;

					case 7:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkgreen_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkgreen));
						break;

					case 8:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkviolet_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkviolet));
						break;

					case 9:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkred_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkred));
						break;

					case 10:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkblue_pie));
						objUsageDetails.setImgTypeEnergy (getResources()
								.getDrawable( R.drawable.round_darkblue));
						break;

					case 11:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkorange_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable( R.drawable.round_darkorange));
						break;

					case 12:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.skyblue_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable( R.drawable.round_skyblue));
						break;

					default:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.lightblue_pie));
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable( R.drawable.round_lightblue));
						break;
				}

				objUsageDetails
						.setPlugname(mCachedPropertyZones.get(j).PropertyZoneDescription);

				// Every zone starts visible, so the doughnut includes all zones until a row is
				// hidden.
				objUsageDetails.setVisible(true);
				mUsageDetails.add(objUsageDetails); // adding data to list

			} catch (Exception e) {
				// A failure on one zone drops only that zone's entry; the loop goes on with the
				// next.
				FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			}
		}

	}

	/**
	 * Current-period version of setDaylistvalues: reads mCachedSmartPlugUsage and matches
	 * comparison entries to zones by index instead of by zone number.
	 */
	private void setlistvalues()
	{
		try {
			totalusage = 0 ;

			for (int i = 0 ; i < mCachedSmartPlugUsage.size() ; i++)
			{
				if(!mCachedSmartPlugUsage.get(i).IsTotalUsage) // total usage entries are skipped
					totalusage += Float.parseFloat(mCachedSmartPlugUsage.get(i).UsageDataPointkWh);
			}

			averageusage = totalusage/mCachedPropertyZones.size();
			for (int j = 0 ; j < mCachedPropertyZones.size(); j++)
			{
				UsageDetails objUsageDetails = new UsageDetails();
				switch (j) {
					case 0:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.yellow_pie));
						break;

					case 1:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.red_pie));
						break;

					case 2:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.cyan_pie));
						break;

					case 3:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.violet_pie));
						break;

					case 4:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.lightorange_pie));
						break;

					case 5:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.flurecentgreen_pie));
						break;

					case 6:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.rose_pie));
						break;

					case 7:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkgreen_pie));
						break;

					case 8:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkviolet_pie));
						break;

					case 9:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkred_pie));
						break;

					case 10:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkblue_pie));
						break;

					case 11:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.darkorange_pie));
						break;

					case 12:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.skyblue_pie));
						break;

					default:
						objUsageDetails.setColor(FactoryClass.getColorWrapper(mContext,R.color.lightblue_pie));
						break;
				}
				objUsageDetails.setPlugname(mCachedPropertyZones.get(j).PropertyZoneDescription);

				float zoneusage = 0;
				for (int i = 0 ; i < mCachedSmartPlugUsage.size() ; i++) {
					if(mCachedSmartPlugUsage.get(i).PropZoneNo == mCachedPropertyZones.get(j).PropertyZoneNo)
						zoneusage += Float.parseFloat(mCachedSmartPlugUsage.get(i).UsageDataPointkWh);
				}

				// Share is not rounded here, so 3.4 of 12.0 kWh stays 28.333; with a total of 0 it
				// can be NaN, which drawPieChart leaves out.
				percentageusage = zoneusage / totalusage * 100;
				// Comparison entry j belongs to zone j; zones past the end of the comparison list
				// get no comparison text or trend but still get their share.
				if(j < mCachedSmartPlugCompare.size()) {
					String pluguse = "0";
					if (!mCachedSmartPlugCompare.get(j).UsagekWh.equals("null")&&
							!mCachedSmartPlugCompare.get(j).PreviousUsagekWh.equals("null")) {
						float currentpluguse = Float
								.parseFloat(mCachedSmartPlugCompare.get(j).UsagekWh);
						float pluguseDiff = Float
								.parseFloat(mCachedSmartPlugCompare.get(j).PreviousUsagekWh);
						pluguse = String.format(Locale.US, "%.03f", currentpluguse - pluguseDiff);
						if (pluguse.equals("0.000"))
							objUsageDetails.setComparisonUsage("0.0kWh");
						else
							objUsageDetails.setComparisonUsage(pluguse + "kWh");
					} else {
						objUsageDetails.setComparisonUsage("");
					}
					// UsageKWH is set only for zones with a comparison entry; the hide button
					// counts an empty value as 0 when adjusting the center total.
					objUsageDetails.UsageKWH = String.valueOf(zoneusage);
					pluguse = mCachedSmartPlugCompare.get(j).UsagePercentDiff;
					if(pluguse.contains("-")) {
						pluguse = pluguse.replace("-", "");
						objUsageDetails.setIncreaseOrDecrease(0);
					}
					else
					{
						if(pluguse.equals("0.0"))
							objUsageDetails.setIncreaseOrDecrease(2);
						else
							objUsageDetails.setIncreaseOrDecrease(1);
					}
					objUsageDetails.setEnergyUsage(pluguse + "%");
				}
				objUsageDetails.setUsage(percentageusage);

				switch (j) {
					case 0:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_yellow));
						break;

					case 1:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_red));
						break;

					case 2:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_cyan));
						break;

					case 3:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_violet));
						break;

					case 4:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_lightorange));
						break;

					case 5:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_flurecentgreen));
						break;

					case 6:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_rose));
						break;

					case 7:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkgreen));
						break;

					case 8:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkviolet));
						break;

					case 9:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkred));
						break;

					case 10:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkblue));
						break;

					case 11:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_darkorange));
						break;

					case 12:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_skyblue));
						break;

					default:
						objUsageDetails.setImgTypeEnergy(getResources()
								.getDrawable(R.drawable.round_lightblue));
						break;
				}

				objUsageDetails.setVisible(true);

				mUsageDetails.add(objUsageDetails); //adding data to list
			}
		}
		catch (Exception e)
		{
			// A failure stops the remaining zones, and the entries already added stay.
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

    /**
     * Makes sure the flipper holds its two graph pages, wires the chart touch and arrow listeners
     * on both, and sets header, average label and arrows on the current page from selector and
     * prevnextClickFlag.
     */
    private void populateGraphdetails() {
        try {
            mViewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
            // Inflates two copies of the graph page into the flipper on the first call and reuses
            // them on later ones. After the loop the view fields point at the second copy, while
            // the header, label and average texts below are written to the flipper's current page.
            for (int i = 0; i < 2; i++) {
                // Existing children are reused, so repeated calls do not add more pages.
                View v = mViewFlipper.getChildAt(i);
                if (v == null) {
                    LayoutInflater vi1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi1.inflate(R.layout.energygraphs, null);
                    mViewFlipper.addView(v);
                }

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

                // Average kWh with three decimals in US format, so 3.0 shows as 3.000.
                String avgUsageVal = String.format(Locale.US, "%.03f", averageusage);
                ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.averageusagevalue)).setText(avgUsageVal);

                // Shows a popup with the value of the chart point under the finger
                rlLine.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        boolean flag = false;
                        if (event == null) {
                            return true;
                        }
                        float X = event.getX();
                        float Y = event.getY();
                        int action = event.getAction();

                        // For each x-axis slot, looks for a drawn point whose x lies between this
                        // slot's start and the next slot's start, and stops at the first match.
                        if (action == MotionEvent.ACTION_DOWN) {
                            for (int i = 0; i < XAxisRenderer.xAxisVal.size(); i++) {

                                float graphRangeStart = XAxisRenderer.xAxisVal.get(i).xAxisValue;
                                float graphRangeEnd = (i + 1 < XAxisRenderer.xAxisVal.size()) ? XAxisRenderer.xAxisVal.get(i + 1).xAxisValue : XAxisRenderer.xAxisVal.get(i).xAxisValue;

                                for (int j = 0; j < LineChartRenderer.circleListMainitems.size(); j++) {
                                    float cirlceX = LineChartRenderer.circleListMainitems.get(j).circlexValue;
                                    float cirlceY = LineChartRenderer.circleListMainitems.get(j).yValue;
                                    String label = XAxisRenderer.xAxisVal.get(i).xAxisText;

                                    float xDiff = Math.abs(X - cirlceX);
                                    float yDiff = Math.abs(Y - cirlceY);

                                    // A point counts when it is within 20 px of the touch on both
                                    // axes; the popup is then placed 5 px left of and 30 px above
                                    // the touch and shows the value with three decimals and the
                                    // slot's label.
                                    if (xDiff < 20 && yDiff < 20 && cirlceX >= graphRangeStart && cirlceX < graphRangeEnd) {
                                        mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setVisibility(View.VISIBLE);
                                        mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setX(X - 5);
                                        mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setY(Y - 30);
                                        float yAxisLabelValue = LineChartRenderer.circleListMainitems.get(j).yAxisLabelValue;

                                        String lineData_text = String.format(Locale.US, "%.03f", yAxisLabelValue);
                                        ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.txtId)).setText(lineData_text + "kw ");
                                        ((TextView) mViewFlipper.getCurrentView().findViewById(R.id.txtId1)).setText(label);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (flag) {
                                    break;
                                }
                            }
                            // Returning true for ACTION_DOWN keeps the gesture's later events
                            // coming to this listener, so ACTION_UP arrives and hides the popup.
                            return true;
                        }
                        if (action == MotionEvent.ACTION_UP) {
                            mViewFlipper.getCurrentView().findViewById(R.id.rlPopup).setVisibility(View.GONE);
                        }
                        return true;

                    }//end of onTouch
                });


                // After a step only the average label is set, since the step handlers and
                // onAnimationEnd set the header and arrows; otherwise the page is reset to the
                // current period with the next arrow hidden.
                switch (selector) {
                    case 0:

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

                mListview.setFocusable(false);
                rlPopup.setVisibility(View.GONE);
                scrollView.smoothScrollTo(0, 0);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        detector.onTouchEvent(event);

                        return true;
                    }

                });
                // setOnTouchListener replaces the previous listener, so only this one is active;
                // when the detector does not handle an event it returns false and the ScrollView
                // scrolls normally.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent event) {
                        if (detector != null) return detector.onTouchEvent(event);
                        else return false;
                    }

                });
                // Called once per page inside the loop, so both pages' arrows get listeners.
                nextPreviousSlidelistners();
            }
        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    private void callZonesAPI() {

        // Runs the zones request off the main thread: 200 or 201 with at least one zone posts 7,
        // 401 posts 1, any other code, a null result or an exception posts 99, and a successful
        // empty list posts nothing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mtempPropertyZones = FactoryClass.getInstance().getZonesEnergyListsGSON(FactoryClass.PanelDeviceSeqId);
                    if (mtempPropertyZones != null) {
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


    private void loadsmartplugstatus(final String pzoneList) {
        // Without network, 150 is posted straight away and shows the same failure toast as 99.
        if (((MainController) this.getParent()).isNetworkAvailable()) {
            Thread mEnergySmartPlugStatusThread = new Thread() {
                @Override
                public void run() {
                    try {
                        mFactory = FactoryClass.getInstance();
                        mSmartPlugStatusList = mFactory.getSmartPlugStatus(
                                FactoryClass.PanelDeviceSeqId, pzoneList);
                        if (mSmartPlugStatusList != null) {
                            // The code is read from PropertyZones.StatusCode: 401 posts 98, which
                            // ends the session like 1, and 200 or 201 posts 8.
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

            mMessage.sendEmptyMessage(150);

        }

    }

    private void getSmartPlugDayUsage(final String viewperiod, final String granularity, final String fromdateValue) {
        // Disables the period buttons and sets the counter to 106 so automatic refresh pauses
        // during the stepped-back fetch; message 3 restarts the loop.
        disableControls();
        mrefreshCount = 106;
        Thread getSmartPlugUsageThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mSmartPlugUsageHistory = FactoryClass.getInstance().getSmartPlugDayGson(zonenumlist, viewperiod, granularity, fromdateValue);
                    if (mSmartPlugUsageHistory != null) {
                        // Success is ErrorCode 200 here. The request fields are stored first
                        // because message 3 reads them to save the comparison under the same
                        // period and date key.
                        if (GetSmartPlugDay.ErrorCode == 200) {
                            prenextViewPeriod = viewperiod;
                            plugGranularity = granularity;
                            fromDateValue = fromdateValue + "T00:00:00";
                            // The usage part is saved and copied to mCachedSmartPlugUsageHistory
                            // on this worker thread, before the comparison request starts.
                            savedDayPrevNextDetail(viewperiod, granularity, fromdateValue + "T00:00:00");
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

    private void getSmartPlugUsage(final String viewperiod, final String granularity) {
        // Same guard as getSmartPlugDayUsage; message 4 or a failure ends it.
        disableControls();
        mrefreshCount = 106;
        Thread getSmartPlugUsageThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mtempSmartPlugUsage = FactoryClass.getInstance().getSmartPlugUsageGson(zonenumlist, viewperiod, granularity);
                    if (mtempSmartPlugUsage != null) {
                        // 200 or 201: the usage is saved on this worker thread, which also sets
                        // mCachedSmartPlugUsage, then the comparison request is chained.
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

	private void getSmartPlugCompare(final String viewperiod) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mtempSmartPlugCompare = FactoryClass.getInstance().getSmartPlugUsageCompareCache(zonenumlist, viewperiod);

					if (mtempSmartPlugCompare != null) {
						// This request reports success as ErrorCode 0, unlike the usage requests;
						// setViewPeriod is stored for message 4 to save the comparison under.
						if (GetSmartPlugComparison.ErrorCode == 0) {
							setViewPeriod = viewperiod;
							mMessage.sendEmptyMessage(4);
						}
						else if (GetSmartPlugComparison.ErrorCode == 401)
							mMessage.sendEmptyMessage(1);
						else
							mMessage.sendEmptyMessage(99);
					} else {
						mMessage.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
		});
		thread.start();
	}

	private void getSmartPlugHistoryCompare(final String viewperiod, final String datefrom) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mtempSmartPlugHistoryCompare = FactoryClass.getInstance().getSmartPlugHistoryCompareGSON(zonenumlist, viewperiod, datefrom);

					if (mtempSmartPlugHistoryCompare != null) {
						// Success (ErrorCode 0) posts 3, 401 posts 1, anything else 99.
						if (GetSmartPlugHistoryCompare.ErrorCode == 0)
							mMessage.sendEmptyMessage(3);
						else if (GetSmartPlugHistoryCompare.ErrorCode == 401)
							mMessage.sendEmptyMessage(1);
						else
							mMessage.sendEmptyMessage(99);
					} else {
						mMessage.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}
		});
		thread.start();
	}

	private void setSmartPlugStatus(final int localPosition, final String ChanelValue) {
		// Stops the refresh loop for the length of the switch request.
		mrefreshCount = 106;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Sends the new state for the zone at localPosition, ChanelValue being "1" for
					// on and "0" for off as the toggle set it.
					resposecode = FactoryClass.getInstance().SetSmartPlugState(true, "1", mCachedPropertyZones.get(localPosition).PropertyZoneNo, ChanelValue);

					// wait needs the lock of the object it is called on, hence synchronized(this);
					// nothing notifies it, so the result is reported after 2 s, or as 69 if the
					// thread is interrupted.
					synchronized (this) {
						wait(2000);
					}

					// 200 or 201 posts 18, 401 posts 98, anything else 69.
					if (resposecode == 200 || resposecode == 201) {
						mMessage.sendEmptyMessage(18);
					} else if (resposecode == 401) {
						mMessage.sendEmptyMessage(98);
					} else {
						mMessage.sendEmptyMessage(69);
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(69);
				}
			}
		});
		thread.start();
	}

	protected void WaitForRefresh() {
		// One short-lived thread per tick: waits 100 ms, then posts message 10; an interruption
		// posts 99 instead.
		Thread timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Holding the runnable's own lock is required for wait; no notify is sent, so
					// the full 100 ms passes.
					synchronized (this) {
						wait(100);
					}
					mMessage.sendEmptyMessage(10);
				} catch (Exception ex) {
					mMessage.sendEmptyMessage(99);
				}
			}
		});
		timerThread.start();
	}

	protected void clearFlags() {

		// Sets static refresh counters of other screens to fixed values, then clears the selected
		// property, names and device flags in FactoryClass; isSignout set here makes message 99
		// silent afterwards.
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;

		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;
	}

	private int CalculateDayofweek(int yyear, int mmonth, int ddate)
	{
		// Returns Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, for a record's year,
		// 1-based month and day.
		Calendar c = null;
		// YYYY-MM-DD
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// yyyy-MM-dd also parses unpadded parts, so month 3 and day 7 are read as 03 and 07;
			// the month stays 1-based, as MM expects.
			Date convertedDate = df.parse("" + yyear + "-" + mmonth + "-" + ddate);
			c = Calendar.getInstance();
			c.setTime(convertedDate);
		} catch (ParseException e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
		return c.get(Calendar.DAY_OF_WEEK);
	}

	private void setLayoutheight(int height) {
		// Gives the list container an exact pixel height and keeps it below line_iconlist1.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		layoutParam.addRule(RelativeLayout.BELOW, R.id.line_iconlist1);
		rllistview.setLayoutParams(layoutParam);
	}

	private void loadListView(boolean isScroll) {
		try {
			// A new adapter on every call, set on the current page's list when isScroll is true
			// and on the mListview field otherwise.
			mlistviewAdapter = new ListAdapter(this);
			if (isScroll) {
				((NestedListView) mViewFlipper.getCurrentView().findViewById(R.id.list)).setAdapter(mlistviewAdapter);

				if (!tabletSize) {
					// Height in dp: 60 per row on phones, 75 on tablets, plus 350 or 550 while a
					// row chart is open, then converted to px with rounding; 5 phone rows at
					// density 2 give 300 * 2 + 0.5, so 600 px.
					int height = mUsageDetails.size() * 60;
					if (isListexpanded)
						height += 350;
					setLayoutheight((int) (height * mContext.getResources().getDisplayMetrics().density + 0.5f));
				} else {
					int height = mUsageDetails.size() * 75;
					if (isListexpanded)
						height += 550;
					setLayoutheight((int) (height * mContext.getResources().getDisplayMetrics().density + 0.5f));
				}
			} else {
				mListview.setAdapter(mlistviewAdapter);

				if (!tabletSize) {
					int height = mUsageDetails.size() * 60;
					if (isListexpanded)
						height += 350;
					setLayoutheight((int) (height * mContext.getResources().getDisplayMetrics().density + 0.5f));
				} else {
					int height = mUsageDetails.size() * 75;
					if (isListexpanded)
						height += 550;
					setLayoutheight((int) (height * mContext.getResources().getDisplayMetrics().density + 0.5f));
				}
			}
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 105 asks the refresh loop to stop; the next tick sets 106 and schedules nothing.
		// onResume starts again from 0.
		mrefreshCount = 105;
	}

	protected void loadAlertMessage(String msgtitle, String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		// Not cancelable, so only the Close button dismisses it.
		alert.setCancelable(false);
		alert.setTitle(msgtitle);
		alert.setMessage(message);
		alert.setInverseBackgroundForced(true);
		alert.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alrtsucess = alert.create();
		alrtsucess.show();
	}

	private void disableControls() {
		// Sets isRefresh together with disabling the buttons, so listeners that check the flag
		// stop as well.
		isRefresh = true;
		Day.setClickable(false);
		Week.setClickable(false);
		Month.setClickable(false);
		Year.setClickable(false);
		Quarter.setClickable(false);
		Day.setEnabled(false);
		Week.setEnabled(false);
		Month.setEnabled(false);
		Year.setEnabled(false);
		Quarter.setEnabled(false);
	}

	private void enableControls() {
		// Clears isRefresh together with enabling the five period buttons.
		isRefresh = false;
		Day.setClickable(true);
		Week.setClickable(true);
		Month.setClickable(true);
		Year.setClickable(true);
		Quarter.setClickable(true);
		Day.setEnabled(true);
		Week.setEnabled(true);
		Month.setEnabled(true);
		Year.setEnabled(true);
		Quarter.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	public List<ZonesEntity> loadZonesFromCache() {
		List<ZonesEntity> tempList = null;
		try {
			// Zones and the zone number list are stored per selected property and user name; a
			// missing value or the text "null" returns null, which callers treat as no cache.
			String jsonString = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable", "energyzones");
			String jsonZoneNumbertring = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable",
					"energyzonenumberlist");
			if (jsonString != null && !jsonString.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				ZonesEntity[] Details = gson.fromJson(jsonString, ZonesEntity[].class);
				// Arrays.asList gives a fixed-size list backed by the array, so callers can change
				// entries' fields but not add or remove entries.
				tempList = Arrays.asList(Details);
				// The stored zone list is restored so requests made before the zones request
				// returns use the cached zones.
				zonenumlist = jsonZoneNumbertring;
			}
		} catch (Exception ex) {
			// Read or parse failures post 99 and return null.
			mMessage.sendEmptyMessage(99);
		}
		return tempList;
	}

	public List<SmartPlugUsageElementsEntity> loadPlugUsageFromCache(String viewperiod) {
		List<SmartPlugUsageElementsEntity> tempList = null;
		try {
			// Keyed also by view period, so each of the five periods has its own cached usage.
			String jsonString = db.getPlugColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyusagetable", "energyusage", viewperiod);
			if (jsonString != null && !jsonString.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				SmartPlugUsageElementsEntity[] Details = gson.fromJson(jsonString, SmartPlugUsageElementsEntity[].class);
				tempList = Arrays.asList(Details);
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
		return tempList;
	}

	public List<SmartPlugComparisonEntity> loadPlugCompareFromCache(String viewperiod) {
		List<SmartPlugComparisonEntity> tempList = null;
		try {
			String jsonString = db.getPlugColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyusagetable", "energycompare", viewperiod);
			// Also requires the table's viewperiod column to be present before the comparison is
			// parsed.
			String period = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyusagetable", "viewperiod");
			if (jsonString != null && period != null && !jsonString.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				SmartPlugComparisonEntity[] Details = gson.fromJson(jsonString, SmartPlugComparisonEntity[].class);
				tempList = Arrays.asList(Details);
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
		return tempList;
	}

	public List<SmartPlugUsageElementsEntity> loadPlugPrevNextFromCache(String viewperiod, String datefrom) {
		List<SmartPlugUsageElementsEntity> tempList = null;
		try {
			// Stepped-back data is keyed by property, period and the start-date key, for example a
			// month start plus T00:00:00; the user name is not part of this key.
			String jsonString = db.getPlugPrevNextColumnValues(FactoryClass.getWhichPropertySelected(), datefrom, "energyprevnexttable", "energyusage", viewperiod);
			if (jsonString != null && !jsonString.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				SmartPlugUsageElementsEntity[] Details = gson.fromJson(jsonString, SmartPlugUsageElementsEntity[].class);
				tempList = Arrays.asList(Details);
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
		return tempList;
	}

	public List<SmartPlugComparisonEntity> loadPlugPrevNextCompareFromCache(String viewperiod, String datefrom) {
		List<SmartPlugComparisonEntity> tempList = null;
		try {
			// Comparison for a stepped-back period, from the same row as its usage, found by
			// property, date key and period.
			String jsonString = db.getPlugPrevNextColumnValues(FactoryClass.getWhichPropertySelected(), datefrom, "energyprevnexttable", "energycompare", viewperiod);
			if (jsonString != null && !jsonString.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				SmartPlugComparisonEntity[] Details = gson.fromJson(jsonString, SmartPlugComparisonEntity[].class);
				tempList = Arrays.asList(Details);
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
		return tempList;
	}

	private void savedZoneDetail() {
		try {
			// Missing or empty results are not saved, so the cache keeps the last non-empty zone
			// list.
			if (mtempPropertyZones != null && mtempPropertyZones.size() > 0) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(mtempPropertyZones);

				// Updates the row for this property and user if one exists, otherwise inserts one;
				// mCachedPropertyZones then points to the new list.
				int Count = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable");

				if (Count > 0) {
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable", "energyzones", jsonString);
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable", "energyzonenumberlist", zonenumlist);
				} else {
					CacheEnergyEntity entity = new CacheEnergyEntity();
					entity.user = FactoryClass.getUserName();
					entity.propertyId = FactoryClass.getWhichPropertySelected();
					entity.zones = jsonString;
					entity.zonenumberlist = zonenumlist;
					db.insertEnergyZones(entity);
				}

				mCachedPropertyZones = mtempPropertyZones;
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
	}

	private void savedUsageDetail(String viewperiod) {
		try {
			// Runs on the getSmartPlugUsage worker thread; the row for this property, user and
			// period is updated or inserted, with the zone list stored alongside.
			if (mtempSmartPlugUsage != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(mtempSmartPlugUsage);

				int Count = db.getEnergyRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), viewperiod, "energyusagetable");

				if (Count > 0) {
					db.updatePlugJSON(FactoryClass.getWhichPropertySelected(), "energyusagetable", "energyusage", viewperiod, jsonString);
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyusagetable", "energyzonenumberlist", zonenumlist);
				} else {
					CacheEnergyEntity entity = new CacheEnergyEntity();
					entity.user = FactoryClass.getUserName();
					entity.propertyId = FactoryClass.getWhichPropertySelected();
					entity.viewperiod = viewperiod;
					entity.plugusage = jsonString;
					entity.zonenumberlist = zonenumlist;
					db.insertEnergyPlugDetail(entity);
				}

				mCachedSmartPlugUsage = mtempSmartPlugUsage;
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
	}

	private void savedCompareDetail(String viewperiod) {
		try {
			// Runs on the main thread from message 4, with the period stored by
			// getSmartPlugCompare.
			if (mtempSmartPlugCompare != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(mtempSmartPlugCompare);

				int Count = db.getEnergyRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), viewperiod, "energyusagetable");

				if (Count > 0) {
					db.updatePlugJSON(FactoryClass.getWhichPropertySelected(), "energyusagetable", "energycompare", viewperiod, jsonString);
					db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyusagetable", "energyzonenumberlist", zonenumlist);
				} else {
					CacheEnergyEntity entity = new CacheEnergyEntity();
					entity.user = FactoryClass.getUserName();
					entity.propertyId = FactoryClass.getWhichPropertySelected();
					entity.compare = jsonString;
					entity.zonenumberlist = zonenumlist;
					db.insertEnergyPlugDetail(entity);
				}

				mCachedSmartPlugCompare = mtempSmartPlugCompare;
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
	}

	private void savedDayPrevNextDetail(String viewPeriod, String viewMode, String dateFrom) {
		try {
			// Runs on the getSmartPlugDayUsage worker thread; the row is found by property, period
			// and dateFrom, so each stepped-back period gets its own row.
			if (mSmartPlugUsageHistory != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(mSmartPlugUsageHistory);

				int Count = db.getPlugPrevNextRowCount(FactoryClass.getWhichPropertySelected(), viewPeriod, dateFrom, "energyprevnexttable");

				if (Count > 0) {
					db.updatePlugPrevNextJSON(FactoryClass.getWhichPropertySelected(), "energyprevnexttable", "energyusage", viewPeriod, dateFrom, jsonString);
				} else {
					CacheEnergyPrevNextEntity entity = new CacheEnergyPrevNextEntity();
					entity.user = FactoryClass.getUserName();
					entity.propertyId = FactoryClass.getWhichPropertySelected();
					entity.viewPeriod = viewPeriod;
					entity.granularity = viewMode;
					entity.dateFrom = dateFrom;
					entity.plugDetails = jsonString;
					db.insertEnergyPlugPrevNextDetail(entity);
				}

				mCachedSmartPlugUsageHistory = mSmartPlugUsageHistory;
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
	}

	private void savedDayPrevNextCompareDetail(String viewPeriod, String viewMode, String dateFrom) {
		try {
			// Runs on the main thread from message 3 and writes the comparison into the row
			// holding the usage saved just before, found by period and date.
			if (mtempSmartPlugHistoryCompare != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(mtempSmartPlugHistoryCompare);

				int Count = db.getPlugPrevNextRowCount(FactoryClass.getWhichPropertySelected(), viewPeriod, dateFrom, "energyprevnexttable");

				if (Count > 0) {
					db.updatePlugPrevNextJSON(FactoryClass.getWhichPropertySelected(), "energyprevnexttable", "energycompare", viewPeriod, dateFrom, jsonString);
				} else {
					CacheEnergyPrevNextEntity entity = new CacheEnergyPrevNextEntity();
					entity.user = FactoryClass.getUserName();
					entity.propertyId = FactoryClass.getWhichPropertySelected();
					entity.viewPeriod = viewPeriod;
					entity.granularity = viewMode;
					entity.dateFrom = dateFrom;
					entity.plugCompareDetails = jsonString;
					db.insertEnergyPlugPrevNextDetail(entity);
				}

				mCachedSmartPlugHistoryCompare = mtempSmartPlugHistoryCompare;
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
	}

	/**
	 * Orientation locks: API level 9 and above gets sensor-driven portrait or landscape, older
	 * levels the fixed one.
	 */
	public static final class OrientationHelper {
		@TargetApi(9)
		public static void setRequestedOrientationSensorPortrait(Activity paramActivity) {
			if (Build.VERSION.SDK_INT > 8) {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		@TargetApi(9)
		public void setRequestedOrientationSensorLandscape(Activity paramActivity) {
			if (Build.VERSION.SDK_INT > 8) {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	/**
	 * Binds one row per mUsageDetails entry, taking toggle state and online status from the zone
	 * at the same position in mCachedPropertyZones, and wires the row's toggle, hide, expand and
	 * chart-touch handlers.
	 */
	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		Context mContext;
		@Override
		public Object getItem(int pos) {
			// Rows are built from the activity's lists by position, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public int getCount() {
			// Row count follows mUsageDetails, so the list empties whenever the details are
			// cleared before a rebuild.
			if (mUsageDetails != null && mUsageDetails.size() > 0) {
				return mUsageDetails.size();
			} else {
				return 0;
			}
		}

		ListAdapter(EnergyActivity context) {
			mContext = context;
			inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint({"ViewHolder", "NewApi"})
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused, and every field and listener is set again for this
			// position.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.energylistitems, parent, false);

			convertView.setTag(Integer.valueOf(position));
			final TextView TxtListItem = (TextView) convertView.findViewById(R.id.txtListItem);
			final TextView ToggleStatus = (TextView) convertView.findViewById(R.id.tvStatuslist);
			TextView listText1 = (TextView) convertView.findViewById(R.id.listtext1);
			final ImageView imgMoreButton = (ImageView) convertView.findViewById(R.id.imgMoreButton);
			final ImageView imgTypeEnergy = (ImageView) convertView.findViewById(R.id.imgTypeEnergy);
			final ImageView lineIcon = (ImageView) convertView.findViewById(R.id.line_icon);
			final Button txtHide = (Button) convertView.findViewById(R.id.txtHide);
			final RelativeLayout rlFull = (RelativeLayout) convertView.findViewById(R.id.rlFull);
			final RelativeLayout chartLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlchart);
			final RelativeLayout chartLayout2 = (RelativeLayout) convertView.findViewById(R.id.rlchart1);
			final ToggleButton mbtnSmartPlug = (ToggleButton) convertView.findViewById(R.id.tgStatus);
			// The shared field now points at this row's chart, which drawLineChartforlist below
			// draws into.
			linechartforlist = (LineChart) convertView.findViewById(R.id.chart);

			final TextView headText = (TextView) mViewFlipper.getCurrentView().findViewById(R.id.text1);
			// The row repeats the page's period label, for example the current or last week text.
			listText1.setText(headText.getText().toString());

			// Divider layout with no margin, applied to the row above when the more button is
			// pressed.
			final RelativeLayout.LayoutParams lpimgHeader = new RelativeLayout.LayoutParams(lineIcon.getLayoutParams());

			lpimgHeader.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpimgHeader.setMargins(0, 0, 0, 0);

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineIcon.getLayoutParams());

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(85, 0, 0, 0);
			ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey_color));
			FactoryClass.setBackgroundWrapper(mContext, mbtnSmartPlug,R.drawable.togglebuttonstate);
			mbtnSmartPlug.setClickable(true);
			txtHide.setTransformationMethod(null);
			try {
				if (mCachedPropertyZones != null) {
					if (mCachedPropertyZones.size() > 0) {

						// PowerStatus is a Boolean that may be null; null or false shows the
						// toggle off.
						if (mCachedPropertyZones.get(position) != null && mCachedPropertyZones.get(position).PowerStatus != null && mCachedPropertyZones.get(position).PowerStatus) {
							mbtnSmartPlug.setChecked(true);
							ToggleStatus.setText(getResources().getString(R.string.status_on));
						} else {

							mbtnSmartPlug.setChecked(false);
							ToggleStatus.setText(getResources().getString(R.string.status_off));
						}

						// A panel marked offline disables every toggle and marks offline zones in
						// red; otherwise only offline zones are disabled.
						if (FactoryClass.isPanelOffline) {

							mbtnSmartPlug.setEnabled(false);
							mbtnSmartPlug.setClickable(false);

							if (mCachedPropertyZones.get(position) != null && !mCachedPropertyZones.get(position).IsOnline) {
								ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.alertred));
								ToggleStatus.setText(getResources().getString(R.string.smalloffline));

							}

						} else {

							if (mCachedPropertyZones.get(position) != null && !mCachedPropertyZones.get(position).IsOnline) {

								mbtnSmartPlug.setEnabled(false);
								mbtnSmartPlug.setClickable(false);
								ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.alertred));
								ToggleStatus.setText(getResources().getString(R.string.smalloffline));
							} else {
								mbtnSmartPlug.setEnabled(true);
								mbtnSmartPlug.setClickable(true);

							}

						}

					} else {
						// With no zones known the toggle and its status are hidden.
						mbtnSmartPlug.setVisibility(View.GONE);
						ToggleStatus.setVisibility(View.GONE);
					}
				}

				if (mUsageDetails.size() > 0) {

					// The last row has no divider under it.
					if (position == mUsageDetails.size() - 1) {
						lineIcon.setVisibility(View.GONE);
					} else {

						lineIcon.setVisibility(View.VISIBLE);
					}
				}

				TxtListItem.setText(mUsageDetails.get(position).getPlugname());
				imgTypeEnergy.setBackgroundDrawable(mUsageDetails.get(position).getImgTypeEnergy());



				// Charts show only for expandedPosition while isexpanded is false, and the row
				// chart is drawn again each time the row is bound.
				if (position == expandedPosition) {

					if (isexpanded) {
						chartLayout1.setVisibility(View.GONE);
						chartLayout2.setVisibility(View.GONE);
					} else {
						mainLineChartFlag = 1;
						LineChartRenderer.circleListFlag(mainLineChartFlag);
						drawLineChartforlist(position);
						chartLayout1.setVisibility(View.VISIBLE);
						chartLayout2.setVisibility(View.VISIBLE);

					}

				} else {

					chartLayout1.setVisibility(View.GONE);
					chartLayout2.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				// A binding failure is sent to Crashlytics and the row is returned with whatever
				// was set before it.
				Crashlytics.logException(new Throwable(e.getMessage()));
			}

			mbtnSmartPlug.setOnClickListener(new View.OnClickListener() {

				String value = "";

				@Override
				public void onClick(View v) {

					myProgressBar.setVisibility(View.VISIBLE);
					// A running count becomes the stop request 105; setSmartPlugStatus sets 106
					// right after.
					if (mrefreshCount > 0 && mrefreshCount < 106) {
						mrefreshCount = 105;
					}
					// listPosition and previousPlugState let messages 18 and 69 find this zone and
					// undo the change.
					listPosition = position;
					previousPlugState = mCachedPropertyZones.get(position).PlugState;
					if (mCachedPropertyZones != null && mCachedPropertyZones.size() > 0) {
						for (int i = 0; i < mCachedPropertyZones.size(); i++) {
							mbtnSmartPlug.setEnabled(false);
						}
					}

					// The state is flipped and the status text updated before the request returns;
					// 6 or 7 tells message 18 which PowerStatus to store, and "0" or "1" is sent.
					if (mCachedPropertyZones.get(position).PlugState == 1) {

						mCachedPropertyZones.get(position).PlugState = 0;
						CURRENT_PANEL_MODE = 6;
						ToggleStatus.setText(getResources().getString(R.string.status_off));
						value = "0";

					} else {
						mCachedPropertyZones.get(position).PlugState = 1;
						CURRENT_PANEL_MODE = 7;
						ToggleStatus.setText(getResources().getString(R.string.status_on));
						value = "1";

					}
					setSmartPlugStatus(position, value);

				}
			});

			imgMoreButton.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {

					// Ignored during a refresh. The row is highlighted and its hide/show button
					// revealed, labelled by the entry's current visibility; pressing again while
					// it shows puts the icon and more button back.
					if (!isRefresh) {

						rlFull.setBackgroundColor(FactoryClass.getColorWrapper(mContext,R.color.grey_list_select));

						// For rows after the first, the divider of list child position - 1 is
						// reset to no margin.
						if (position != 0) {
							NestedListView list = (NestedListView) mViewFlipper.getCurrentView().findViewById(R.id.list);
							final View currenView = list.getChildAt(position - 1);
							final ImageView linBreak = (ImageView) currenView.findViewById(R.id.line_icon);
							linBreak.setLayoutParams(lpimgHeader);
						}
						if (txtHide.getVisibility() == View.VISIBLE) {
							txtHide.setVisibility(View.GONE);
							imgTypeEnergy.setVisibility(View.VISIBLE);
							imgMoreButton.setVisibility(View.VISIBLE);
						} else {
							imgMoreButton.setVisibility(View.GONE);
							if (mUsageDetails.get(position).isVisible()) {
								txtHide.setText(getResources().getString(R.string.hide));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
								txtHide.setVisibility(View.VISIBLE);
								imgTypeEnergy.setVisibility(View.GONE);

							} else {
								txtHide.setText(getResources().getString(R.string.show));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.green));
								txtHide.setVisibility(View.VISIBLE);
								imgTypeEnergy.setVisibility(View.GONE);

							}

						}


					}
				}
			});

			txtHide.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try {
						float usagevalue = 0;
						if (!isRefresh) {

							// Hiding subtracts the row's kWh from the center total, setting it to
							// 0 if it was already 0 or less; showing adds it back. A total of 10.0
							// with a 2.5 kWh row hidden shows 7.500.
							if (mUsageDetails.get(position).isVisible()) {

								hideCount += 1;
								mUsageDetails.get(position).isVisible = false;
								txtHide.setText(getResources().getString(R.string.show));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.green));
								imgTypeEnergy.setVisibility(View.GONE);
								FactoryClass.setBackgroundWrapper(mContext,imgTypeEnergy, R.drawable.round_grey);
								TxtListItem.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.grey));

								// An empty or missing UsageKWH counts as 0.
								if (mUsageDetails.get(position).UsageKWH != null && !mUsageDetails.get(position).UsageKWH.equals("")) {
									usagevalue = Float.parseFloat(mUsageDetails.get(position).UsageKWH);
								}
								if (totalusage > 0) {
									totalusage = totalusage - usagevalue;

								} else {
									totalusage = 0;
								}

							} else {

								hideCount -= 1;
								mUsageDetails.get(position).isVisible = true;
								txtHide.setText(getResources().getString(R.string.hide));
								txtHide.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
								imgTypeEnergy.setVisibility(View.GONE);
								imgTypeEnergy.setBackgroundDrawable(mUsageDetails.get(position).getImgTypeEnergy());
								TxtListItem.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.black));

								if (mUsageDetails.get(position).UsageKWH != null && !mUsageDetails.get(position).UsageKWH.equals("")) {
									usagevalue = Float.parseFloat(mUsageDetails.get(position).UsageKWH);
								}
								totalusage = totalusage + usagevalue;
							}

							globalPosition = position;
							// The doughnut is rebuilt from the visible rows, with shares
							// re-normalised over them.
							drawPieChart(true);
						}
					} catch (Exception e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
					}

				}
			});

			// Shows a popup with the usage value when a chart point near the touch is pressed
			chartLayout1.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("NewApi")
				@Override
				public boolean onTouch(View view, MotionEvent event) {

					// Same point search as the page chart, but over
					// LineChartRenderer.circleListSubitems; after the loops j still holds the
					// matched point's index.
					if (event == null)
						return true;

					float xMain;
					float yMain;
					float yAxisValueStart;
					float yAxisValueEnd;
					float circlexSubitem = 0;
					int i, j = 0;
					String dateString = "";
					float circleyValue = 0;
					View currentView = null;

					xMain = event.getX();
					yMain = event.getY();
					View currenView = mViewFlipper.getCurrentView().findViewById(R.id.list);
					// The popup lives in the list child at expandedPosition.
					currentView = ((NestedListView) currenView).getChildAt(expandedPosition);
					boolean circleFlag = false;

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						for (i = 0; i < XAxisRenderer.xAxisVal.size(); i++) {
							for (j = 0; j < LineChartRenderer.circleListSubitems.size(); j++) {

								yAxisValueStart = XAxisRenderer.xAxisVal.get(i).xAxisValue;

								if (i + 1 < XAxisRenderer.xAxisVal.size())
									yAxisValueEnd = XAxisRenderer.xAxisVal.get(i + 1).xAxisValue;
								else
									yAxisValueEnd = XAxisRenderer.xAxisVal.get(i).xAxisValue;

								circlexSubitem = LineChartRenderer.circleListSubitems.get(j).circlexValue;
								circleyValue = LineChartRenderer.circleListSubitems.get(j).yValue;

								dateString = XAxisRenderer.xAxisVal.get(i).xAxisText;

								float diffxAxis = Math.abs(xMain - circlexSubitem);
								float diffyAxis = Math.abs(yMain - circleyValue);
								// A point counts when it is within 20 px of the touch on both axes
								// and inside the slot's x range.
								if (diffxAxis < 20 && diffyAxis < 20 && circlexSubitem >= yAxisValueStart && circlexSubitem < yAxisValueEnd) {
									circleFlag = true;
									break;
								}
							}

							if (circleFlag) {
								break;
							}
						}

						if (circleFlag) {
							float floatUsage = LineChartRenderer.circleListSubitems.get(j).yAxisLabelValue;

							String usage = String.format(Locale.US, "%.03f", floatUsage);

							float xPoint = 0;
							float yPoint = 0;

							if (currentView != null) {

								currentView.findViewById(R.id.rlpopuplayout).setVisibility(View.VISIBLE);
								xPoint = xMain;
								yPoint = yMain;

								xPoint = xPoint - 5;
								yPoint = yPoint - 30;

								currentView.findViewById(R.id.rlpopuplayout).setX(xPoint);
								currentView.findViewById(R.id.rlpopuplayout).setY(yPoint);
								TextView tvHead = (TextView) currentView.findViewById(R.id.txtHead);
								tvHead.setText(usage + "kw ");
								TextView tvSubHead = (TextView) currentView.findViewById(R.id.txtSubHead);
								tvSubHead.setText(dateString);

							}
						}

						break;

					case MotionEvent.ACTION_UP:
						if (currentView != null)
							currentView.findViewById(R.id.rlpopuplayout).setVisibility(View.GONE);
						break;

					}
					// Consumes every event so ACTION_UP reaches this listener and hides the popup.
					return true;
				}

			});

			// Swipe left shows the hide/show button, swipe right puts the icon and more button
			// back, and a tap toggles this row's chart.
			rlFull.setOnTouchListener(new SwipeListenerforList(mContext) {

				@SuppressWarnings("deprecation")
				public void onSwipeLeft() {

					if (txtHide.getVisibility() == View.GONE) {
						txtHide.setVisibility(View.VISIBLE);
						imgTypeEnergy.setVisibility(View.GONE);
						imgMoreButton.setVisibility(View.GONE);
					}

				}

				public void onSwipeRight() {

					if (txtHide.getVisibility() == View.VISIBLE) {
						txtHide.setVisibility(View.GONE);
						imgTypeEnergy.setVisibility(View.VISIBLE);
						imgMoreButton.setVisibility(View.VISIBLE);
					}

				}

				// List height in dp is rows × 60 (75 on tablets), plus 350 (550) while a chart is
				// open; notifyDataSetChanged rebinds the rows so getView shows or hides charts for
				// the new expandedPosition.
				public void onSwipeClick() {
					int listSize = 0;

					if (!tabletSize) {
						listSize = mUsageDetails.size() * 60;
					} else {
						listSize = mUsageDetails.size() * 75;
					}

					// A tap flips isexpanded; getView shows the chart when it ends up false, and
					// isListexpanded, set to the opposite, adds the chart's height.
					if (isexpanded) {
						isexpanded = false;
						isListexpanded = true;
						if (!tabletSize) {
							listSize = listSize + 350;
						} else {
							listSize = listSize + 550;
						}

					} else {
						isexpanded = true;
						isListexpanded = false;
					}

					final float scale = mContext.getResources().getDisplayMetrics().density;
					int pixels = (int) (listSize * scale + 0.5f);
					setLayoutheight(pixels);

					expandedPosition = position;
					notifyDataSetChanged();
				}

			});

			return convertView;

		}

	}

	/*
	 * Handles horizontal swipes that move the usage view to the previous or
	 * next day, week, month, quarter or year, and reloads the chart data for
	 * the new period.
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// onFling can be given a null first event when the down event was not seen, hence
				// the checks; any failure in a step is logged and the fling ignored.
				if (!isRefresh && e1 != null && e2 != null) {
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);
					float deltaX = e2.getX() - e1.getX();
					float deltaY = e2.getY() - e1.getY();
					// Horizontal flings only: the x distance must exceed the y distance, and both
					// the x distance and x velocity must exceed 500 (pixels and pixels per
					// second).
					if (Math.abs(deltaX) > Math.abs(deltaY)) {
						if (Math.abs(deltaX) > 500.0F
								&& Math.abs(velocityX) > 500.0F) {

							if (deltaX > 0) {

								// Swipe right: move to the previous period.
								mViewFlipper.getCurrentView()
										.findViewById(R.id.rlNext)
										.setVisibility(View.VISIBLE);
								mViewFlipper.getCurrentView()
										.findViewById(R.id.imageButton2)
										.setVisibility(View.VISIBLE);
								// Each branch repeats the matching previous-arrow branch in
								// nextPreviousSlidelistners.
								if (selector == 0) {
									calendar.add(Calendar.DATE, -1);
									formattedDate = df.format(
											calendar.getTime()).toString();

									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"dd-MMM-yyyy");
									Date convertedDate = null;
									try {
										convertedDate = dateFormat
												.parse(formattedDate);
										temdate = convertedDate;
										tempMonth = calendar.get(Calendar.MONTH);
										tempYear = calendar
												.get(Calendar.YEAR);
										tempDay = calendar
												.get(Calendar.DAY_OF_MONTH);
									} catch (ParseException e) {
										FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
									}
									SimpleDateFormat sdf = new SimpleDateFormat(
											"EEE");
									thisDay = sdf.format(convertedDate);
									SimpleDateFormat sdf1 = new SimpleDateFormat(
											"EEEE");
									String dateString = sdf1
											.format(convertedDate);
									// The day is loaded only while temdate is fewer than 7 whole
									// days before endDate.
									int dateDiff = daysBeforeEndDate();
									if (dateDiff < 7) {
										// Unpadded year-month-day key, matching the arrows' daily
										// keys.
										String datefromvalue = tempYear
												+ "-"
												+ (tempMonth + 1)
												+ "-"
												+ tempDay;

										String datetovalue = tempYear + "-"
												+ (tempMonth + 1) + "-"
												+ tempDay;

										prevnextClickFlag = true;

										TextView tv = (TextView) mViewFlipper
												.getCurrentView().findViewById(
														R.id.usageheader);
										tv.setText(dateString + "'s Usage");
										TextView tvText1 = (TextView) mViewFlipper
												.getCurrentView().findViewById(
														R.id.text1);
										tvText1.setText(dateString);
										showPrevious();
										
										mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("day",datefromvalue+"T00:00:00");
										mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("day",datefromvalue+"T00:00:00");
										if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
											myProgressBar.setVisibility(View.GONE);
											enableControls();
											mUsageDetails.clear();
											setDaylistvalues();
											populateGraphdetails();
											resumeActivity();
										}else{
											myProgressBar.setVisibility(View.VISIBLE);
										}
										getSmartPlugDayUsage("day","hour",datefromvalue);
									}

								} else if (selector == 1) {

									weekDiffCount++;
									if (weekDiffCount == 1) {
										// Same week step as the previous arrow; this formatter
										// uses the default locale explicitly.
										int count = calendar.get(Calendar.WEEK_OF_YEAR);
										calendar.set(Calendar.WEEK_OF_YEAR,
												count - 1);
										try {
											SimpleDateFormat format = new SimpleDateFormat(
													"dd-MMM-yyyy", Locale.getDefault());
											formattedDate = df.format(
													calendar.getTime()).toString();
											int dayOfWeek = calendar
													.get(Calendar.DAY_OF_WEEK) - 1;
											temdate = format
													.parse(formattedDate);
											tempMonth = calendar.get(Calendar.MONTH);
											tempYear = calendar
													.get(Calendar.YEAR);
											tempDay = calendar
													.get(Calendar.DAY_OF_MONTH);
											// Sunday of that week, so a Wednesday the 17th gives
											// 14; a value under 1 rolls into the previous month.
											int weekFristDate = tempDay
													- dayOfWeek;

											calendar.set(
													Calendar.DAY_OF_MONTH,
													weekFristDate);
											Date fromDate = calendar.getTime();

											String Todate = new SimpleDateFormat(
													"yyyy-MM-dd").format(Long
													.valueOf(fromDate.getTime()));
											
											prevnextClickFlag = true;
											new SimpleDateFormat("MMM")
													.format(calendar.getTime());
											TextView tv = (TextView) mViewFlipper
													.getCurrentView().findViewById(
															R.id.usageheader);
											tv.setText(getResources().getString(
													R.string.lastweekusage));
											TextView tvText = (TextView) mViewFlipper
													.getCurrentView().findViewById(
															R.id.text1);
											tvText.setText(getResources()
													.getString(R.string.lastweek));
											showPrevious();
											
											mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("week",Todate+ "T00:00:00");
											mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("week",Todate+ "T00:00:00");
											if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
												myProgressBar.setVisibility(View.GONE);
												enableControls();
												mUsageDetails.clear();
												setDaylistvalues();
												populateGraphdetails();
												resumeActivity();
											}else{
												myProgressBar.setVisibility(View.VISIBLE);
											}
											getSmartPlugDayUsage("week","day",Todate);
											calendar = Calendar.getInstance();
										} catch (ParseException e) {
											FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
										}

									}
								} else if (selector == 2) {

									monthCount++;
									// One month back, with the day clamped to the shorter month
									// where needed.
									calendar.add(Calendar.MONTH, -1);
									formattedDate = df
											.format(calendar.getTime())
											.toString();
									if (monthCount == 1) {
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"dd-MMM-yyyy");
										Date convertedDate = null;
										try {
											convertedDate = dateFormat
													.parse(formattedDate);
											temdate = convertedDate;
											tempMonth = calendar
													.get(Calendar.MONTH);
											tempYear = calendar
													.get(Calendar.YEAR);
											tempDay = calendar
													.get(Calendar.DAY_OF_MONTH);
										} catch (ParseException e) {
											FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
										}
										SimpleDateFormat sdf = new SimpleDateFormat(
												"MMM");
										thisMonth = sdf.format(convertedDate);
										calendar.set(Calendar.DAY_OF_MONTH, 1);
										Date fromDate = calendar.getTime();
										int lastDay = calendar
												.getActualMaximum(Calendar.DAY_OF_MONTH);
										calendar.set(Calendar.DAY_OF_MONTH, lastDay);
										String Todate = new SimpleDateFormat(
												"yyyy-MM-dd").format(Long
												.valueOf(fromDate.getTime()));
										
										prevnextClickFlag = true;

										TextView tv = (TextView) mViewFlipper
												.getCurrentView().findViewById(
														R.id.usageheader);
										tv.setText(thisMonth + " " + tempYear);

										TextView tvText1 = (TextView) mViewFlipper
												.getCurrentView().findViewById(
														R.id.text1);
										 tvText1.setText(getResources().getString(R.string.lastmonths));
										showPrevious();
										
										mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("month",Todate+ "T00:00:00");
										mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("month",Todate+ "T00:00:00");
										if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
											myProgressBar.setVisibility(View.GONE);
											enableControls();
											mUsageDetails.clear();
											setDaylistvalues();
											populateGraphdetails();
											resumeActivity();
										}else{
											myProgressBar.setVisibility(View.VISIBLE);
										}
										getSmartPlugDayUsage("month","day",Todate);
										calendar = Calendar.getInstance();
									}
								} else if (selector == 3) {

									quarterCount++;

									formattedDate = df
											.format(calendar.getTime())
											.toString();
									if (quarterCount == 1) {
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"dd-MMM-yyyy");
										try {
											temdate = dateFormat
													.parse(formattedDate);
											tempMonth = calendar
													.get(Calendar.MONTH);
											tempYear = calendar
													.get(Calendar.YEAR);
											tempDay = calendar
													.get(Calendar.DAY_OF_MONTH);
										} catch (ParseException e) {
											FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
										}
										int toMonth = 0;
										int fromMonth = 0;
										// Previous quarter and year wrap exactly as in the
										// previous arrow.
										int temp = (tempMonth) / 3 + 1;
										if (temp == 1) {
											currentQuarter = 4;
											fromMonth = 9;
											toMonth = 11;

										}
										if (temp == 2) {
											currentQuarter = 1;
											fromMonth = 0;
											toMonth = 2;

										}
										if (temp == 3) {
											currentQuarter = 2;
											fromMonth = 3;
											toMonth = 5;

										}
										if (temp == 4) {
											currentQuarter = 3;
											fromMonth = 6;
											toMonth = 8;

										}
										calendar.set(Calendar.MONTH, fromMonth);

										if (temp == 1) {
											calendar.set(Calendar.YEAR,
													tempYear - 1);
										} else {
											calendar.set(Calendar.YEAR,
													tempYear);
										}

										int firstDay = calendar
												.getActualMinimum(Calendar.DAY_OF_MONTH);
										calendar.set(Calendar.DAY_OF_MONTH,
												firstDay);

										Date fromDate = calendar.getTime();

										calendar.set(Calendar.MONTH, toMonth);
										if (temp == 1) {
											calendar.set(Calendar.YEAR,
													tempYear - 1);
										} else {
											calendar.set(Calendar.YEAR,
													tempYear);
										}

										int lastDay = calendar
												.getActualMaximum(Calendar.DAY_OF_MONTH);
										calendar.set(Calendar.DAY_OF_MONTH,
												lastDay);

										String Todate = new SimpleDateFormat(
												"yyyy-MM-dd").format(Long
												.valueOf(fromDate.getTime()));
										
										prevnextClickFlag = true;

										TextView tv = (TextView) mViewFlipper
												.getCurrentView().findViewById(
														R.id.usageheader);
										tv.setText(getResources().getString(
												R.string.lastquarterusage));
										showPrevious();
										
										mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("quarter",Todate+ "T00:00:00");
										mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("quarter",Todate+ "T00:00:00");
										if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
											myProgressBar.setVisibility(View.GONE);
											enableControls();
											mUsageDetails.clear();
											setDaylistvalues();
											populateGraphdetails();
											resumeActivity();
										}else{
											myProgressBar.setVisibility(View.VISIBLE);
										}
										getSmartPlugDayUsage("quarter","month",Todate);
										calendar = Calendar.getInstance();

									}
								} else if (selector == 4) {
									yearCount++;
									// One year back; only yearCount 1 loads data.
									calendar.add(Calendar.YEAR, -1);
									formattedDate = df
											.format(calendar.getTime())
											.toString();
									if (yearCount == 1) {
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"dd-MMM-yyyy");

										try {
											currentDate = dateFormat
													.parse(formattedDate);
											temdate = currentDate;
											tempYear = calendar
													.get(Calendar.YEAR);
										} catch (Exception e) {
											FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
										}
										calendar.set(Calendar.DAY_OF_MONTH, 1);

										calendar.set(Calendar.MONTH, 0);

										Date fromDate = calendar.getTime();
										calendar.set(Calendar.MONTH, 11);
										int lastDay = calendar
												.getActualMaximum(Calendar.DAY_OF_MONTH);
										calendar.set(Calendar.DAY_OF_MONTH,
												lastDay);

										String Todate = new SimpleDateFormat(
												"yyyy-MM-dd").format(Long
												.valueOf(fromDate.getTime()));
										
										prevnextClickFlag = true;
										showPrevious();
										
										mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("year",Todate+ "T00:00:00");
										mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("year",Todate+ "T00:00:00");
										if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
											myProgressBar.setVisibility(View.GONE);
											enableControls();
											mUsageDetails.clear();
											setDaylistvalues();
											populateGraphdetails();
											resumeActivity();
										}else{
											myProgressBar.setVisibility(View.VISIBLE);
										}
										getSmartPlugDayUsage("year","month",Todate);
										calendar = Calendar.getInstance();

									}
								}

							} else {
								// Swipe left: move to the next period, no further than endDate.
								try {
									if (selector == 0) {
										// As with the next arrow, the shown day must be before
										// today to step forward.
										if (temdate.before(endDate)
												&& !temdate.after(endDate)) {
											calendar.add(Calendar.DATE, 1);
											formattedDate = df
													.format(calendar.getTime())
													.toString();
											SimpleDateFormat dateFormat = new SimpleDateFormat(
													"dd-MMM-yyyy");
											Date convertedDate;
											try {
												convertedDate = dateFormat
														.parse(formattedDate);
												temdate = convertedDate;
												tempMonth = calendar
														.get(Calendar.MONTH);
												tempYear = calendar
														.get(Calendar.YEAR);
												tempDay = calendar
														.get(Calendar.DAY_OF_MONTH);

												SimpleDateFormat sdf = new SimpleDateFormat(
														"EEE");
												thisDay = sdf
														.format(convertedDate);

												if (!convertedDate
														.equals(endDate)) {
													mViewFlipper
															.getCurrentView()
															.findViewById(
																	R.id.rlNext)
															.setVisibility(
																	View.VISIBLE);
													mViewFlipper
															.getCurrentView()
															.findViewById(
																	R.id.imageButton2)
															.setVisibility(
																	View.VISIBLE);
												} else {
													mViewFlipper
															.getCurrentView()
															.findViewById(
																	R.id.rlNext)
															.setVisibility(
																	View.INVISIBLE);
													mViewFlipper
															.getCurrentView()
															.findViewById(
																	R.id.imageButton2)
															.setVisibility(
																	View.INVISIBLE);
												}

												// Moving forward, a day loads only if it is not
												// past today.
												if (!temdate.after(endDate)) {

													String datefromvalue = tempYear
															+ "-"
															+ (tempMonth + 1)
															+ "-"
															+ tempDay;

													prevnextClickFlag = true;
													showNext();
													
													mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("day",datefromvalue+"T00:00:00");
													mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("day",datefromvalue+"T00:00:00");
													if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
														myProgressBar.setVisibility(View.GONE);
														enableControls();
														mUsageDetails.clear();
														setDaylistvalues();
														populateGraphdetails();
														resumeActivity();
													}else{
														myProgressBar.setVisibility(View.VISIBLE);
													}
													getSmartPlugDayUsage("day","hour",datefromvalue);
												}

											} catch (ParseException e) {
												FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
											}
										} else {
											mViewFlipper
													.getCurrentView()
													.findViewById(R.id.rlNext)
													.setVisibility(
															View.INVISIBLE);
											mViewFlipper
													.getCurrentView()
													.findViewById(
															R.id.imageButton2)
													.setVisibility(
															View.INVISIBLE);
										}
									} else if (selector == 1) {

										if (temdate.before(endDate)
												& !temdate.after(endDate)) {
											// At 0 the current week is shown, calendar holding the
											// current time since the backward step.
											weekDiffCount--;
											if (weekDiffCount == 0) {
												int count = calendar
														.get(Calendar.WEEK_OF_YEAR);
												calendar.set(
														Calendar.WEEK_OF_YEAR,
														count);
												try {
													SimpleDateFormat format = new SimpleDateFormat(
															"dd-MMM-yyyy");
													formattedDate = df.format(
															calendar.getTime())
															.toString();
													int dayOfWeek = calendar
															.get(Calendar.DAY_OF_WEEK) - 1;
													temdate = format
															.parse(formattedDate);
													tempMonth = calendar
															.get(Calendar.MONTH);
													tempYear = calendar
															.get(Calendar.YEAR);
													tempDay = calendar
															.get(Calendar.DAY_OF_MONTH);
													int weekFristDate = tempDay
															- dayOfWeek;

													calendar.set(
															Calendar.DAY_OF_MONTH,
															weekFristDate);
													Date fromDate = calendar
															.getTime();

													String Todate = new SimpleDateFormat(
															"yyyy-MM-dd")
															.format(Long
																	.valueOf(fromDate
																			.getTime()));

													prevnextClickFlag = true;
													showNext();
												
													mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("week",Todate+ "T00:00:00");
													mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("week",Todate+ "T00:00:00");
													if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
														myProgressBar.setVisibility(View.GONE);
														enableControls();
														mUsageDetails.clear();
														setDaylistvalues();
														populateGraphdetails();
														resumeActivity();
													}else{
														myProgressBar.setVisibility(View.VISIBLE);
													}
													getSmartPlugDayUsage("week","day",Todate);
												} catch (ParseException e) {
													FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
												}

											}
										} else {
											mViewFlipper
													.getCurrentView()
													.findViewById(R.id.rlNext)
													.setVisibility(
															View.INVISIBLE);
											mViewFlipper
													.getCurrentView()
													.findViewById(
															R.id.imageButton2)
													.setVisibility(
															View.INVISIBLE);
										}
									} else if (selector == 2) {
										if (temdate.before(endDate)
												&& !temdate.after(endDate)) {
											monthCount--;
											// Back to the current month, keyed by its first day.
											if (monthCount == 0) {
												tempMonth = calendar
														.get(Calendar.MONTH);
												tempYear = calendar
														.get(Calendar.YEAR);
												tempDay = calendar
														.get(Calendar.DAY_OF_MONTH);
												formattedDate = df
														.format(calendar.getTime())
														.toString();
												SimpleDateFormat dateFormat = new SimpleDateFormat(
														"dd-MMM-yyyy");
												Date convertedDate;
												try {
													convertedDate = dateFormat
															.parse(formattedDate);
													temdate = convertedDate;

													SimpleDateFormat sdf = new SimpleDateFormat(
															"MMM");
													thisMonth = sdf
															.format(convertedDate);

													calendar.set(
															Calendar.DAY_OF_MONTH,
															1);
													Date fromDate = calendar
															.getTime();
													calendar.set(
															Calendar.DAY_OF_MONTH,
															tempDay);
													String Todate = new SimpleDateFormat(
															"yyyy-MM-dd")
															.format(Long
																	.valueOf(fromDate
																			.getTime()));
													prevnextClickFlag = true;
													showNext();
													
													mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("month",Todate+ "T00:00:00");
													mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("month",Todate+ "T00:00:00");
													if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
														myProgressBar.setVisibility(View.GONE);
														enableControls();
														mUsageDetails.clear();
														setDaylistvalues();
														populateGraphdetails();
														resumeActivity();
													}else{
														myProgressBar.setVisibility(View.VISIBLE);
													}
													getSmartPlugDayUsage("month","day",Todate);

													calendar = Calendar
															.getInstance();

												} catch (ParseException e) {
													FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
												}

											}
										} else {
											mViewFlipper
													.getCurrentView()
													.findViewById(R.id.rlNext)
													.setVisibility(
															View.INVISIBLE);
											mViewFlipper
													.getCurrentView()
													.findViewById(
															R.id.imageButton2)
													.setVisibility(
															View.INVISIBLE);
										}
									} else if (selector == 3) {
										// Forward quarter step guarded only by quarterCount, as
										// with the next arrow.
										quarterCount--;
										formattedDate = df.format(
												calendar.getTime()).toString();

										if (quarterCount == 0) {
											SimpleDateFormat dateFormat = new SimpleDateFormat(
													"dd-MMM-yyyy");

											try {
												temdate = dateFormat
														.parse(formattedDate);
												tempMonth = calendar
														.get(Calendar.MONTH);
												tempYear = calendar
														.get(Calendar.YEAR);
												tempDay = calendar
														.get(Calendar.DAY_OF_MONTH);
											} catch (ParseException e) {
												FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
											}
											int fromMonth = 0;
											int temp = (tempMonth) / 3 + 1;
											if (temp == 1) {
												currentQuarter = 1;

											}
											if (temp == 2) {
												currentQuarter = 2;
												fromMonth = 3;

											}
											if (temp == 3) {
												currentQuarter = 3;
												fromMonth = 6;

											}
											if (temp == 4) {
												currentQuarter = 4;
												fromMonth = 9;

											}
											calendar.set(Calendar.MONTH,
													fromMonth);

											calendar.set(Calendar.YEAR,
													tempYear);

											int firstDay = calendar
													.getActualMinimum(Calendar.DAY_OF_MONTH);
											calendar.set(
													Calendar.DAY_OF_MONTH,
													firstDay);

											Date fromDate = calendar.getTime();

											calendar.set(Calendar.DAY_OF_MONTH,
													tempDay);

											String Todate = new SimpleDateFormat(
													"yyyy-MM-dd").format(Long
													.valueOf(fromDate.getTime()));

											prevnextClickFlag = true;
											showNext();
										    
											mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("quarter",Todate+ "T00:00:00");
											mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("quarter",Todate+ "T00:00:00");
											if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
												myProgressBar.setVisibility(View.GONE);
												enableControls();
												mUsageDetails.clear();
												setDaylistvalues();
												populateGraphdetails();
												resumeActivity();
											}else{
												myProgressBar.setVisibility(View.VISIBLE);
											}
											getSmartPlugDayUsage("quarter","month",Todate);
											calendar = Calendar.getInstance();

										}
									} else if (selector == 4) {
										// Year forward also needs tempYear below endYear;
										// otherwise temdate goes back to endDate.
										if (temdate.before(endDate)
												&& !temdate.after(endDate)
												&& tempYear < endYear) {
											yearCount--;

											if (yearCount == 0) {
												formattedDate = df
														.format(calendar
																.getTime())
														.toString();

												try {
													tempMonth = calendar
															.get(Calendar.MONTH);
													tempYear = calendar
															.get(Calendar.YEAR);
													tempDay = calendar
															.get(Calendar.DAY_OF_MONTH);

													SimpleDateFormat dateFormat = new SimpleDateFormat(
															"dd-MMM-yyyy");
													currentDate = dateFormat
															.parse(formattedDate);
													temdate = currentDate;

												} catch (Exception e) {
													FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
												}

												calendar.set(
														Calendar.DAY_OF_MONTH,
														1);
												calendar.set(Calendar.MONTH, 0);
												Date fromDate = calendar
														.getTime();

												calendar.set(Calendar.MONTH,
														tempMonth);
												calendar.set(
														Calendar.DAY_OF_MONTH,
														tempDay);

												String Todate = new SimpleDateFormat(
														"yyyy-MM-dd")
														.format(Long
																.valueOf(fromDate
																		.getTime()));

												prevnextClickFlag = true;
												showNext();

												mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache("year",Todate+ "T00:00:00");
												mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache("year",Todate+ "T00:00:00");
												if(mCachedSmartPlugUsageHistory != null && mCachedSmartPlugHistoryCompare != null){
													myProgressBar.setVisibility(View.GONE);
													enableControls();
													mUsageDetails.clear();
													setDaylistvalues();
													populateGraphdetails();
													resumeActivity();
												}else{
													myProgressBar.setVisibility(View.VISIBLE);
												}
												getSmartPlugDayUsage("year","month",Todate);
											}
										} else {
											mViewFlipper
													.getCurrentView()
													.findViewById(R.id.rlNext)
													.setVisibility(
															View.INVISIBLE);
											mViewFlipper
													.getCurrentView()
													.findViewById(
															R.id.imageButton2)
													.setVisibility(
															View.INVISIBLE);
											temdate = endDate;
										}
									}
								} catch (Exception e) {
									FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);

								}
							}
						}
					}
				}
			} catch (Exception e) {
				FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			}
			// Returns false even after a step, so the scroll view's listener returns false and the
			// ScrollView still handles the event.
			return false;
		}
	}
}
