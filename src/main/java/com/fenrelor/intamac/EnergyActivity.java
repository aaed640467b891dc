package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.example.latestgraphswann.charts.LineChart;
import com.example.latestgraphswann.data.Entry;
import com.jaldevia.entities.SmartPlugComparisonEntity;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.UsageDetails;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.achartengine.GraphicalView;

/* Displays energy details in pie chart, line chart and list view according to Day, Week, Month, Quarter, Year button selection */
@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements AnimationListener {
	private static final int SWIPE_THRESHOLD = 500;
	private static final int SWIPE_VELOCITY_THRESHOLD = 500;
	private final int Day1 = 0;
	private final int Week1 = 1;
	private final int Month1 = 2;
	private final int Quarter1 = 3;
	private final int Year1 = 4;
	public  boolean isRefresh = false;
	public boolean isListexpanded = false;
	public boolean isexpanded = false;
	private boolean prevnextClickFlag = false;
	private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());
	String setViewPeriod = "";
	String prenextViewPeriod = "";
	String plugGranularity = "";
	String fromDateValue = "";
	String zonenumlist = "";

	ScrollView scrollView;
	RelativeLayout rl, rlPopup, rlMainview,rlLine,rlFlipper,rlBackToHome,rllistview;
	RelativeLayout  rootLayout,myProgressBar,graphHeadder;
	RelativeLayout btnPrev,btnNext;
	Button Day, Week, Month, Quarter, Year;
	LineChart lineChart,linechartforlist;
	ImageButton imgnext,imgprev;
	GraphicalView gv;
	TextView txtaverageusage,usageheader,linechartheader,txtaverageusagevalue;
	TextView popUpTextkw,popupTextlabel;
	NestedListView mListview;
	ListAdapter mlistviewAdapter;
	ViewFlipper mViewFlipper;
	LinearLayout linearFlipper;
	int selector = 0, resposecode = 0;
	int CURRENT_PANEL_MODE = 8, red = 25;
	public static int mainLineChartFlag;
	public static int mrefreshCount = 0;
	int globalPosition = 0, mScreenHeight = 0,hideCount=0,weekDiffCount=0,monthCount=0,yearCount=0,quarterCount=0;
	int listPosition;
	Context mContext;
	FactoryClass mFactory;
	boolean tabletSize;
	static int endMonth, tempMonth, tempYear, tempDay, curDay, tempWeek;
	int endDay, endYear;
	Calendar calendar;
	public static Date endDate, currentDate, temdate;
	public static String sdate;
	SimpleDateFormat df;
	int daysInMonth;
	float denominator, averageusage, percentageusage;
	String formattedDate, thisMonth, thisDay;
	int thisYear, currentQuarter;
	ArrayList<Entry> e1, e2;
	ArrayList<String> month, week, day, year, quarter;
	ArrayList<String> zonenumberlist;
	List<Integer> listsmartplug;
	List<double[]> values1;
	public static int addDif;
	Handler mMessage;
	public List<SmartPlugComparisonEntity> mCachedSmartPlugHistoryCompare, mCachedSmartPlugCompare, mtempSmartPlugCompare, mtempSmartPlugHistoryCompare;
	private DecimalFormat decimalFormat;
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsageHistory, mCachedSmartPlugUsage, mSmartPlugUsageHistory, mtempSmartPlugUsage;
	public List<ZonesEntity> mCachedPropertyZones, mSmartPlugStatusList, mtempPropertyZones;
	ArrayList<UsageDetails> mUsageDetails;
	ArrayList<Integer> pos;
	int  expandedPosition = -1;
	public boolean mInitalAccess = false;
	float totalusage=0;

	DatabaseHandler db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.energyscrn);
		mContext = this;
		db = new DatabaseHandler(this);
		mMessage = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				// Rejected credentials: auto sign-in is turned off and the shared factory instance
				// cleared before the login screen opens, so the old session is not reused.
				if (msg.what == 1) {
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
					login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
					finish();

				} else if (msg.what == 2) {
					enableControls();
					populateGraphdetails();
					myProgressBar.setVisibility(View.INVISIBLE);
					isRefresh = false;
					// Counting restarts only when the counter is idle (0) or at 106, so one result
					// cannot start a second cycle while one is running.
					if (mrefreshCount == 0 || mrefreshCount==106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}

				} else if (msg.what == 3) {
					enableControls();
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
					loadListView(true);
					myProgressBar.setVisibility(View.INVISIBLE);
					isRefresh = false;
					mMessage.sendEmptyMessage(10);

				} else if (msg.what == 6) {
					mInitalAccess = true;
					getSmartPlugUsage("day", "hour");

				} else if (msg.what == 7) {
					zonenumlist = "";
					// Builds a comma-separated list of zone numbers, then drops the trailing
					// comma. With no zones the list stays empty.
					for (int k = 0; k < mtempPropertyZones.size(); k++) {
						zonenumlist = zonenumlist
								+ mtempPropertyZones.get(k).PropertyZoneNo + ",";
					}
					if (zonenumlist.length() > 0) {
						zonenumlist = zonenumlist.substring(0,
								zonenumlist.length() - 1);
					}

					savedZoneDetail();

					loadsmartplugstatus(zonenumlist);

				} else if (msg.what == 8) {
					int zonesSize = mtempPropertyZones.size();
					int smartPlugsSize = mSmartPlugStatusList.size();

					if (zonesSize > 0 && smartPlugsSize > 0) {
						for (int i = 0; i < zonesSize; i++) {
							for (int j = 0; j < smartPlugsSize; j++) {
								// A zone takes the power status of the last plug whose SmartPlugID
								// equals its SensorSID; zones with no matching plug keep their old
								// status. The double loop costs zones times plugs comparisons.
								if (mtempPropertyZones.get(i).SensorSID
										.equals(mSmartPlugStatusList.get(j).SmartPlugID)) {
									mtempPropertyZones.get(i).PowerStatus = mSmartPlugStatusList
											.get(j).PowerStatus;

								}
							}
						}
					}
					savedZoneDetail();

					// The first status pass after a resume goes to message 6, which sets
					// mInitalAccess and fetches the day usage by hour; every later pass only
					// reloads the list through message 5.
					if (!mInitalAccess) {
						mMessage.sendEmptyMessage(6);
					} else {
						mMessage.sendEmptyMessage(5);
					}

				} else if (msg.what == 10) {
					// Each message 10 adds one to mrefreshCount and waits again. At exactly 100
					// the count resets and a reload starts: zones if no refresh is underway,
					// otherwise message 4.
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
					// Only panel modes 6 and 7 refresh the adapter here; any other mode is handled
					// as a failure through message 99.
					if (CURRENT_PANEL_MODE == 6) {
						mlistviewAdapter.notifyDataSetChanged();
						myProgressBar.setVisibility(View.GONE);
						if (mrefreshCount == 0 || mrefreshCount==106) {
							mrefreshCount = 0;
							WaitForRefresh();
						}

					} else if (CURRENT_PANEL_MODE == 7) {
						mlistviewAdapter.notifyDataSetChanged();
						myProgressBar.setVisibility(View.GONE);
						if (mrefreshCount == 0 || mrefreshCount==106) {
							mrefreshCount = 0;
							WaitForRefresh();
						}

					} else {
						mMessage.sendEmptyMessage(99);
					}

				} else if (msg.what == 69) {
					myProgressBar.setVisibility(View.GONE);
					loadAlertMessage(
							getResources().getString(R.string.InformationAlert),
							getResources().getString(R.string.CantcontactSmartPlug));
					if (mrefreshCount == 0 || mrefreshCount==106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}
				} else if (msg.what == 99) {
					// The failure toast is suppressed while signing out.
					if(!FactoryClass.isSignout){
					isRefresh = false;
					myProgressBar.setVisibility(View.GONE);
					enableControls();
					UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),getApplicationContext());
					}
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			initActivity();
			setflagDetails();
			buttonClicklisteners();
			// Set before loadstate so the first reload counts as a refresh.
			isRefresh = true;
			loadstate(selector);
			Locale locale = new Locale("en", "US");
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(
					locale);

			decimalFormatSymbols.setDecimalSeparator('.');
			// Forces '.' as the decimal separator whatever the device locale, with at most one
			// decimal; 12.34 prints as "12.3".
			decimalFormat = new DecimalFormat("##.#", decimalFormatSymbols);
			mCachedPropertyZones = loadZonesFromCache();
			mCachedSmartPlugUsage = loadPlugUsageFromCache("day");
			mCachedSmartPlugCompare = loadPlugCompareFromCache("day");
			
			// Cached data is shown only when zones, usage and comparison are all present.
			// Otherwise controls stay disabled under the spinner until the server answers.
			if(mCachedPropertyZones != null && mCachedSmartPlugUsage != null &&  mCachedSmartPlugCompare != null){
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
				populateGraphdetails();
				disableControls();
				myProgressBar.setVisibility(View.VISIBLE);
				
			}
		} catch (Exception e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}

		// Runs on every resume, even after the block above throws.
		callZonesAPI();

	}
	
	private void setflagDetails() {
		// Resets all navigation and paging state, so each resume starts again at the current
		// period.
		try {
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
			sdate = df.format(calendar.getTime());
			endMonth = calendar.get(Calendar.MONTH);
			endDay = calendar.get(Calendar.DAY_OF_MONTH);
			endYear = calendar.get(Calendar.YEAR);
			tempMonth = endMonth;
			tempYear = endYear;
			tempDay = endDay;
			tempWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// Formatting to dd-MMM-yyyy and parsing back drops the time of day, leaving endDate at
			// midnight of today.
			endDate = df.parse(sdate);
			curDay = endDay;
			temdate = endDate;
			thisYear = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			// getShortMonths is indexed by the 0-based MONTH value.
			thisMonth = (new DateFormatSymbols().getShortMonths())[month];
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			// getShortWeekdays is indexed by DAY_OF_WEEK, 1 to 7; index 0 is unused.
			thisDay = (new DateFormatSymbols().getShortWeekdays())[day];

			// MONTH is 0-based, so May (4) gives 4 / 3 + 1 = quarter 2.
			currentQuarter = (month / 3) + 1;

			tabletSize = getResources().getBoolean(R.bool.isTablet);
			df.format(calendar.getTime());
		} catch (Exception e) {
			// Any date setup failure is reported as a connectivity failure.
			mMessage.sendEmptyMessage(99);
		}
	}
	
	private void showNext() {
		Animation in = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_from_right);
		Animation out = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_out_to_left);
		// The activity listens on the outgoing animation so its animation callbacks fire as the
		// old panel slides away.
		out.setAnimationListener(this);
		mViewFlipper.setInAnimation(in);
		mViewFlipper.setOutAnimation(out);
		mViewFlipper.showNext();
	}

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
	
	private void resumeActivity(){
		// Any error while drawing the list or charts is reported through message 99 and leaves the
		// spinner state as it was.
		try
		{
		loadListView(true);
		drawPieChart(true);
		drawLineChart();
		mViewFlipper.getCurrentView().findViewById(R.id.rlMainview).setVisibility(View.VISIBLE);
		myProgressBar.setVisibility(View.GONE);
		}catch(Exception exp)
		{					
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
		// Full screen height in pixels, kept for later layout sizing.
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
}
