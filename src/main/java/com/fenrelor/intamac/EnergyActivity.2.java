package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.jaldevia.entities.SmartPlugComparisonEntity;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.UsageDetails;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {

	ArrayList<UsageDetails> mUsageDetails;

	int daysInMonth;
	String formattedDate;
	int selector = 0;

	int endDay;
	static int endMonth;
	int endYear;

	Button Day, Week, Month, Quarter, Year;

	public static Date temdate;


	Context mContext;


	Calendar calendar;
	SimpleDateFormat df;

	public static int mainLineChartFlag;
	public static int mrefreshCount;
	private boolean prevnextClickFlag;

	int weekDiffCount = 0;
	int monthCount = 0;
	int yearCount = 0;
	int quarterCount = 0;
	String setViewPeriod;

	public boolean isRefresh;
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsage;
	public List<ZonesEntity> mCachedPropertyZones;
	public List<SmartPlugComparisonEntity> mCachedSmartPlugCompare;

	RelativeLayout myProgressBar,rlBackToHome;

	/**
	 * Wires the five period buttons and the back-to-home row. Each period handler follows the same
	 * sequence, so a change to one usually belongs in all five.
	 */
	public void buttonClicklisteners()
	{
		Day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ignore clicks while a refresh is in progress
				if(!isRefresh)
				{

					mrefreshCount=0;
					// Selector values run 0 to 4 for Day, Week, Month, Quarter and Year, and are
					// passed to loadstate.
					selector = 0;
					// Switching period clears every prev/next offset, so the new view always opens
					// on the current period.
					weekDiffCount = 0;
					monthCount = 0;
					yearCount = 0;
					quarterCount = 0;
					prevnextClickFlag = false;

					// The flag is static and is also pushed into LineChartRenderer, so the
					// renderer restarts from the main-chart state.
					mainLineChartFlag = 0;
					LineChartRenderer.circleListFlag(mainLineChartFlag);

					mUsageDetails = new ArrayList<>();


					loadstate(selector);

					SimpleDateFormat target0 = new SimpleDateFormat("dd-MMM-yyyy");

					String s0 = df.format(calendar.getTime());

					Date first;
					try {
						// This parse only succeeds if df writes the same dd-MMM-yyyy shape. On
						// ParseException the calendar is not moved, and formattedDate and temdate
						// keep their earlier values.
						first = target0.parse(s0);

						// Calendar months are zero-based, so endMonth 0 is January. Time-of-day
						// fields are left unchanged.
						calendar.set(endYear , endMonth, endDay);
						String d = df.format(calendar.getTime());

						formattedDate = d;

						// temdate keeps the calendar's date from before the move to the end date.
						temdate = first;

					} catch (ParseException e) {
						FactoryClass.getInstance().logExceptioninCrashlytics(mContext,e);
					}

					// Set before the fetch so clicks stay blocked even when cached data is drawn
					// at once.
					isRefresh = true;
					setViewPeriod = "day";
					mCachedSmartPlugUsage = loadPlugUsageFromCache(setViewPeriod);
					mCachedSmartPlugCompare = loadPlugCompareFromCache(setViewPeriod);

					// Cached data is drawn only when all three caches are present. If any one is
					// null, the spinner shows until the fetch returns.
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

					// The fetch is always issued, even after a cached draw, so the cached view is
					// refreshed rather than final.
					getSmartPlugUsage("day","hour");


				}

			}
		});


		Week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only this handler catches runtime exceptions. In the other handlers they
				// propagate out of onClick.
				try {

					if (!isRefresh) {
						mrefreshCount = 0;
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

					// Example: endYear 2024 and endMonth 1 (February) give daysInMonth 29. The
					// same month in 2023 gives 28.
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



		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(),false);
			}
		});

	}


}
