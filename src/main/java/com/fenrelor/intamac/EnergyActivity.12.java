package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.jaldevia.entities.SmartPlugComparisonEntity;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.UsageDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {
	private boolean prevnextClickFlag;
	public static Date currentDate = null;
	public static Date temdate = null;
	/**
	 * endDate is the latest date a forward swipe may reach.
	 */
	public static Date endDate = null;
	static int curDay;
	static int tempDay;
	static int tempMonth;
	static int tempYear;
	int endYear;
	int currentQuarter;
	/**
	 * The code reads selector as 0 day, 1 week, 2 month, 3 quarter, 4 year.
	 */
	int selector = 0;
	/**
	 * These counters are the number of periods stepped back from the current one. Only the values
	 * 0 and 1 change what is shown.
	 */
	int weekDiffCount = 0;
	int monthCount = 0;
	int yearCount = 0;
	int quarterCount = 0;
	public boolean isRefresh;
	SimpleDateFormat df;
	String formattedDate, thisDay;
	String thisMonth;
	Calendar calendar;
	Context mContext;
	ArrayList<UsageDetails> mUsageDetails;
	ViewFlipper mViewFlipper;
	TextView usageheader;
	RelativeLayout myProgressBar;
	public static int mainLineChartFlag = 0;
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsageHistory;
	public List<SmartPlugComparisonEntity> mCachedSmartPlugHistoryCompare;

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
				// Swipes are ignored while isRefresh is set, so a fling cannot start a second load
				// during a refresh. Either MotionEvent can be null, and a null one is dropped here
				// rather than read.
				if (!isRefresh && e1 != null && e2 != null) {
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);
					float deltaX = e2.getX() - e1.getX();
					float deltaY = e2.getY() - e1.getY();
					if (Math.abs(deltaX) > Math.abs(deltaY)) {
						// Both the travel and the speed must pass 500 (pixels and pixels per
						// second). A short or slow drag does nothing, and so does a mostly
						// vertical one (checked above).
						if (Math.abs(deltaX) > 500.0F
								&& Math.abs(velocityX) > 500.0F) {

							// A positive deltaX means the finger moved right, which steps back in
							// time. A negative one steps forward.
							if (deltaX > 0) {

								// Swipe right: move to the previous period.
								mViewFlipper.getCurrentView()
										.findViewById(R.id.rlNext)
										.setVisibility(View.VISIBLE);
								mViewFlipper.getCurrentView()
										.findViewById(R.id.imageButton2)
										.setVisibility(View.VISIBLE);
								// selector picks the period: 0 day, 1 week, 2 month, 3 quarter, 4
								// year. This matches the period names passed to
								// getSmartPlugDayUsage below.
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
									// The day is loaded only when curDay - tempDay is under 7. For
									// example, curDay 10 loads back to the 4th (diff 6) and stops
									// at the 3rd (diff 7). Across a month boundary the diff goes
									// negative, for example curDay 2 and tempDay 28 give -26, and
									// the day still loads.
									int dateDiff = curDay - tempDay;
									if (dateDiff < 7) {
										// Calendar.MONTH is zero-based, hence +1. Parts are not
										// zero-padded, so month 2 and day 7 give "...-3-7".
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
										
										// Cached data is tried first. The chart is drawn at once
										// only when both the usage and the comparison lists are
										// cached. Otherwise the progress bar stays up. In both
										// cases fresh data is still requested below.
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

									// weekDiffCount counts weeks stepped back. Only the step that
									// makes it 1 loads data, so the view goes back one week at
									// most. Further right swipes only raise the counter, and the
									// same number of left swipes is needed before the current week
									// loads again.
									weekDiffCount++;
									if (weekDiffCount == 1) {
										// Moving WEEK_OF_YEAR back by one keeps the weekday and
										// lands seven days earlier.
										int count = calendar.get(Calendar.WEEK_OF_YEAR);
										calendar.set(Calendar.WEEK_OF_YEAR,
												count - 1);
										try {
											SimpleDateFormat format = new SimpleDateFormat(
													"dd-MMM-yyyy", Locale.getDefault());
											formattedDate = df.format(
													calendar.getTime()).toString();
											// DAY_OF_WEEK is 1 for Sunday, so dayOfWeek is how
											// many days the date lies after Sunday. For example,
											// Wednesday the 10th gives 4 - 1 = 3, so the week
											// starts on the 7th.
											int dayOfWeek = calendar
													.get(Calendar.DAY_OF_WEEK) - 1;
											temdate = (Date) format
													.parse(formattedDate);
											tempMonth = calendar.get(Calendar.MONTH);
											tempYear = calendar
													.get(Calendar.YEAR);
											tempDay = calendar
													.get(Calendar.DAY_OF_MONTH);
											int weekFristDate = tempDay
													- dayOfWeek;

											// The calendar is lenient by default, so a start day
											// of 0 or less rolls into the previous month. For
											// example, Tuesday the 2nd gives 2 - 1 = 1... no: it
											// gives 2 - 2 = 0, which becomes the last day of the
											// month before.
											calendar.set(
													Calendar.DAY_OF_MONTH,
													weekFristDate);
											Date fromDate = calendar.getTime();

											// Despite its name, Todate holds the period's first
											// day as yyyy-MM-dd. This value is the cache key and
											// request date for every non-day period.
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
											// The calendar is reset to now after a week load.
											// Later steps therefore start from today, not from the
											// week shown.
											calendar = Calendar.getInstance();
										} catch (ParseException e) {
											FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
										}

									}
								} else if (selector == 2) {

									// monthCount works like weekDiffCount. Only the first step
									// back (count 1) loads the previous month.
									monthCount++;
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
										// The first of the month is taken before the last day is
										// set, and only that first day goes into Todate.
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
										// The header reads as the short month name plus year, for
										// example "Mar" and the year.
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

									// quarterCount follows the same rule. Only the first step back
									// loads anything. The calendar is not moved here; the previous
									// quarter is worked out from the current month.
									quarterCount++;

									formattedDate = df
											.format(calendar.getTime())
											.toString();
									if (quarterCount == 1) {
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"dd-MMM-yyyy");
										try {
											temdate = (Date) dateFormat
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
										// temp is the quarter (1..4) of the zero-based month. For
										// example, month 4 gives 4 / 3 + 1 = 2. The branches then
										// select the quarter before it, and currentQuarter holds
										// that earlier quarter's number.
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

										// Quarter 1 steps back to months 9..11 of the previous
										// year. Every other quarter stays in tempYear.
										if (temp == 1) {
											calendar.set(Calendar.YEAR,
													tempYear - 1);
										} else {
											calendar.set(Calendar.YEAR,
													tempYear);
										}

										// The actual minimum day of month is 1, so fromDate is the
										// first day of fromMonth.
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
									// yearCount follows the same rule. The calendar moves back a
									// year on each right swipe, but only the first step loads.
									yearCount++;
									calendar.add(Calendar.YEAR, -1);
									formattedDate = df
											.format(calendar.getTime())
											.toString();
									if (yearCount == 1) {
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"dd-MMM-yyyy");

										try {
											currentDate = (Date) dateFormat
													.parse(formattedDate);
											temdate = currentDate;
											tempYear = calendar
													.get(Calendar.YEAR);
										} catch (Exception e) {
											FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
										}
										// The day is set to 1 before the month, so fromDate
										// becomes 1 January of the year stepped to.
										calendar.set(Calendar.DAY_OF_MONTH, 1);

										calendar.set(Calendar.MONTH, 0);

										Date fromDate = calendar.getTime();
										// The calendar is then moved to the last day of December
										// in the same year.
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
									// Forward steps are allowed only while temdate is before
									// endDate, which acts as the forward limit. At or past the
									// limit, the next controls are hidden instead.
									if (selector == 0) {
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

												// When the new day reaches endDate, the next arrow
												// and its button are hidden, so no further forward
												// swipe is offered visually.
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

												int dateDiff1 = curDay
														- tempDay;

												// Moving forward, a day loads only if its day of
												// month is not past curDay.
												if (dateDiff1 >= 0) {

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
											// Only the step that brings weekDiffCount back to 0
											// loads data. The week loaded then is the current one,
											// because the calendar was reset to now after the
											// backward load.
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
													temdate = (Date) format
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
											// When monthCount returns to 0, the current month
											// loads from its first day. The calendar is put back
											// on tempDay after fromDate is read.
											monthCount--;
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
										// The quarter forward path has no endDate check. It only
										// counts down, and it loads the current quarter when
										// quarterCount reaches 0.
										quarterCount--;
										formattedDate = df.format(
												calendar.getTime()).toString();

										if (quarterCount == 0) {
											SimpleDateFormat dateFormat = new SimpleDateFormat(
													"dd-MMM-yyyy");

											try {
												temdate = (Date) dateFormat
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
											// Here currentQuarter equals temp, and fromMonth is
											// its first month. Quarter 1 relies on fromMonth's
											// initial 0.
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
										// A year step forward also requires tempYear < endYear.
										// Failing either test hides the next controls and pins
										// temdate to endDate.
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
													currentDate = (Date) dateFormat
															.parse(formattedDate);
													temdate = currentDate;

												} catch (Exception e) {
													FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
												}

												// The day is set to 1 before the month is set to 0,
												// giving 1 January for fromDate. The month and day
												// are then restored to tempMonth and tempDay.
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
									// A failure in any forward step, such as a null temdate or
									// endDate, is logged here and ends the swipe.
									FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);

								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any other failure during the fling is logged here, so the gesture never throws
				// out of the listener.
				FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			}
			// The method always returns false, even after handling a swipe, so the fling is
			// reported as not consumed.
			return false;
		}
	}
}
