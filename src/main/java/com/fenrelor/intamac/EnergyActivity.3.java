package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {
	Context mContext;
	ViewFlipper mViewFlipper;
	RelativeLayout btnPrev;
	RelativeLayout btnNext;
	Calendar calendar;
	SimpleDateFormat df;
	String formattedDate;
	/**
	 * Static, so shared by every instance. endDate is the upper bound for next, and temdate is the
	 * date of the period shown.
	 */
	public static Date endDate;
	public static Date currentDate;
	public static Date temdate;
	public static int mainLineChartFlag;
	static int tempDay, tempMonth, tempYear;
	String thisDay;
	String thisMonth;
	static int curDay;
	int daysInMonth;
	int currentQuarter;
	TextView usageheader;
	int endYear;
	RelativeLayout myProgressBar;
	ArrayList<UsageDetails> mUsageDetails;
	public boolean isRefresh;
	private boolean prevnextClickFlag;

	/**
	 * Step counts for week, month, quarter and year. Previous raises them and next lowers them,
	 * and data loads only at 1 going back and at 0 going forward.
	 */
	int selector = 0, weekDiffCount = 0, monthCount = 0, yearCount = 0,
			quarterCount = 0;
	public List<SmartPlugComparisonEntity> mCachedSmartPlugHistoryCompare;
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsageHistory;

	/**
	 * Wires the previous and next buttons. Each press moves the calendar, builds a start date and
	 * appends "T00:00:00" for the cache key. It renders cached data if present and then requests
	 * fresh data for the same start.
	 */
	@SuppressLint("NewApi")
	public void nextPreviousSlidelistners() {
		btnPrev.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View view) {
				// Presses are ignored while isRefresh is true.
				if (!isRefresh) {
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);
					// Stepping back always leaves a later period to return to, so both next
					// controls are shown again.
					mViewFlipper.getCurrentView()
							.findViewById(R.id.rlNext)
							.setVisibility(View.VISIBLE);
					mViewFlipper.getCurrentView()
							.findViewById(R.id.imageButton2)
							.setVisibility(View.VISIBLE);
					if (selector == 0) {
						// In day mode the calendar is never reset, so each press moves one more
						// day from wherever the last press left it.
						calendar.add(Calendar.DAY_OF_MONTH, -1);
						// Formatting through df and parsing back with dd-MMM-yyyy drops the time
						// of day. Then temdate is midnight and compares with endDate by whole
						// days, which holds only while df writes that same pattern.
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
						DateFormat fmt = new SimpleDateFormat("EEE");
						thisDay = fmt.format(convertedDate);
						SimpleDateFormat convert = new SimpleDateFormat(
								"EEEE");
						String dayName = convert.format(convertedDate);
						// only the last seven days can be browsed back
						if (curDay - tempDay < 7) {
							// Calendar.MONTH is zero-based, hence the +1, and nothing is
							// zero-padded. Month index 2 with day 5 gives "<year>-3-5", unlike the
							// padded yyyy-MM-dd keys of the other periods.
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
							showPrevious();
							mCachedSmartPlugUsageHistory = loadPlugPrevNextFromCache(
									"day", fromDate + "T00:00:00");
							mCachedSmartPlugHistoryCompare = loadPlugPrevNextCompareFromCache(
									"day", fromDate + "T00:00:00");
							// Cached data renders at once only when both the usage list and the
							// comparison list are present. Otherwise the progress bar stays up
							// until the fetch below returns.
							if (mCachedSmartPlugUsageHistory != null
									&& mCachedSmartPlugHistoryCompare != null) {
								myProgressBar
										.setVisibility(myProgressBar.GONE);
								enableControls();
								// Emptied before setDaylistvalues so the list holds only the
								// period just loaded.
								mUsageDetails.clear();
								setDaylistvalues();
								populateGraphdetails();
								resumeActivity();
							} else {
								myProgressBar
										.setVisibility(myProgressBar.VISIBLE);
							}
							// The fetch runs even after a cache hit, so cached figures are shown
							// first and then refreshed.
							getSmartPlugDayUsage("day", "hour", fromDate);

						} else {
							// Past the seven-day limit nothing is loaded, and both previous
							// controls are hidden instead.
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
						// The counter grows on every press, but only the press that makes it 1
						// loads data, so only one week back is reachable. Extra presses pile up,
						// and next must bring the count back to exactly 0 before it loads again.
						weekDiffCount++;
						if (weekDiffCount == 1) {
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
								// DAY_OF_WEEK counts from 1 for Sunday, so subtracting 1 gives the
								// days since Sunday, and the week always starts on Sunday whatever
								// the locale. A Wednesday the 10th gives 4 - 1 = 3 and a start day
								// of 7. A Wednesday the 2nd gives -1, which a lenient Calendar
								// moves to the second-last day of the month before.
								curDayOfWeek = curDayOfWeek - 1;
								int startDay = tempDay - curDayOfWeek;
								calendar.set(Calendar.DAY_OF_MONTH, startDay);

								Date d = calendar.getTime();
								// This local df shadows the field, which keeps its own pattern for
								// later formatting.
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
								// Resetting to now means every later press, back or next, starts
								// from today rather than from the period just shown.
								calendar = Calendar.getInstance();
							} catch (ParseException e) {
								FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
							}
						}
					} else if (selector == 2) {
						monthCount++;
						// The month is subtracted before the count is tested, so every press moves
						// the calendar, though only the press that makes the count 1 loads data.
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
							// Days in the month shown, taken from a fresh calendar set to its
							// first day. Month index 1 gives 29 in a leap year and 28 otherwise.
							GregorianCalendar gCal = new GregorianCalendar(
									tempYear, tempMonth, 1);
							daysInMonth = gCal
									.getActualMaximum(Calendar.DAY_OF_MONTH);
							calendar.set(Calendar.DAY_OF_MONTH, 1);
							Date monthstart = calendar.getTime();
							// Only monthStart goes into the request and cache keys, and the
							// calendar is reset to now after the load.
							calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd");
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
							// Each branch picks the first and last month index of the previous
							// quarter, and quarter 1 maps to months 9 to 11 of the year before.
							// Month index 4 is quarter 2, so the range is months 0 to 2 of the
							// same year.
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
							// getActualMinimum of DATE is 1, so d is the first day of the previous
							// quarter, e.g. "<year-1>-10-01" when today is in quarter 1.
							int maxEndDate = calendar
									.getActualMinimum(Calendar.DATE);
							calendar.set(Calendar.DATE, maxEndDate);

							Date d = calendar.getTime();

							// The quarter's last day is set on the calendar, but only the start
							// date d is sent.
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
						yearCount++;
						// The year is subtracted on every press. Only the press that makes the
						// count 1 loads data, starting from January 1 of that year.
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
				// Presses are ignored while isRefresh is true.
				if (!isRefresh) {
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);
					// The progress bar starts hidden on each next press and is shown again only on
					// a cache miss.
					myProgressBar
							.setVisibility(myProgressBar.INVISIBLE);
					String fromDate1;
					if (selector == 0) {
						// Next acts only while the shown date is strictly before endDate. At or
						// after it, the next controls are hidden instead.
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
								// Reaching endDate switches the header to today's usage. The next
								// controls are left as they are, so the following press falls into
								// the hiding branch.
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
								// Loads only when the day of month is not past today's.
								if (curDay - tempDay >= 0) {
									String fromDate = tempYear + "-"
											+ (tempMonth + 1) + "-"
											+ tempDay;
									fromDate1 = tempYear + "-"
											+ (tempMonth + 1) + "-"
											+ tempDay;
									prevnextClickFlag = true;
									((TextView) mViewFlipper.getCurrentView().findViewById(R.id.usageheader)).setText(formattedDate);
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
							// Decremented before the test, so data loads only when the count
							// returns to 0, the current week. The calendar was reset to now after
							// the previous-week load, so setting WEEK_OF_YEAR to its own value
							// keeps the current week.
							weekDiffCount--;
							if (weekDiffCount == 0) {
								int week = calendar.get(Calendar.WEEK_OF_YEAR);
								int nextWeek = week;
								calendar.set(Calendar.WEEK_OF_YEAR, nextWeek);
								try {
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
									formattedDate = df.format(calendar.getTime());
									int curDayOfWeek = calendar
											.get(Calendar.DAY_OF_WEEK);
									// Same Sunday rule as the previous-week step. The days since
									// Sunday are subtracted from the day of month, and a start day
									// of zero or less rolls back into the month before.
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
						// Unlike the other periods, next in quarter mode is not gated by temdate
						// and endDate; only the counter decides whether it loads.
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
							// Quarter 1 relies on quarterMonth keeping its initial 0, January.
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
						// Year mode also requires the shown year to be below endYear.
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
							// Pinning temdate to endDate makes the before() test fail for every
							// later next press in any mode, until a previous press sets temdate
							// again.
							temdate = endDate;
						}
					}
				}
			}
		});
	}

}
