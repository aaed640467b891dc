package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.Animation;
import com.example.latestgraphswann.data.Entry;
import com.example.latestgraphswann.data.LineData;
import com.example.latestgraphswann.data.LineDataSet;
import com.example.latestgraphswann.renderer.LineChartRenderer;
import com.example.latestgraphswann.renderer.XAxisRenderer;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {
	
    Context mContext;
	/**
	 * When true, the chart is built from mCachedSmartPlugUsageHistory; when false, from
	 * mCachedSmartPlugUsage.
	 */
	private boolean prevnextClickFlag;
	public List<ZonesEntity> mCachedPropertyZones; 
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsage; 
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsageHistory;
	boolean tabletSize;
	
	int selector=0;
	ArrayList<String> year ;
	ArrayList<Entry> e1;
	ArrayList<Entry> e2;
	ArrayList<String> week;
	ArrayList<String> day;
	String thisDay;
	int daysInMonth;

	/**
	 * Builds one usage line for the zone at index dataset. prevnextClickFlag picks the history
	 * list over the current one, and selector picks the buckets: 0 hours, 1 weekdays, 2 days of
	 * the month, 3 quarter positions, 4 months.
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
					// The catch sits inside the hour loop, so a bad Hour or kWh string stops only
					// the current hour's scan; later hours are still filled. The other selectors
					// have no catch, and a parse failure leaves the method.
					try {
						for(int j=0;j<mCachedSmartPlugUsageHistory.size();j++)
						{
							// Records flagged IsTotalUsage are left out, and only records whose
							// PropZoneNo equals the zone at index dataset are counted. Once such a
							// record is reached, dataset must be a valid index into
							// mCachedPropertyZones.
							if(!mCachedSmartPlugUsageHistory.get(j).IsTotalUsage && (mCachedSmartPlugUsageHistory.get(j).PropZoneNo == mCachedPropertyZones.get(dataset).PropertyZoneNo))
							{
								int hour=0;
								if(mCachedSmartPlugUsageHistory.get(j).Hour != null && !mCachedSmartPlugUsageHistory.get(j).Hour.equals("null"))
									hour = Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Hour);
								if(hour==i)
								{
									// Hour 0 is never summed, and a missing Hour also defaults to
									// 0, so point 0 always stays at 0.
									if(hour!=0)
									{
									kwhUsage = Float.parseFloat(mCachedSmartPlugUsageHistory.get(j).UsageDataPointkWh);
									// The total restarts for each point and grows with every
									// matching record, so the point ends at their sum, e.g. 0.4
									// and 0.6 kWh give 1.0.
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
								// Month and Year are parsed only when Day is present. A null or
								// "null" Month or Year there throws, since the check covers Day
								// alone.
								int m =Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Month);
								int y =Integer.parseInt(mCachedSmartPlugUsageHistory.get(j).Year);						
								day = CalculateDayofweek(y,m,d);
							}							
							// Day of week is matched as i+1, so a result of 1 lands on index 0,
							// under the Sunday label from getWeek. A missing Day gives 0 and
							// matches nothing.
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
				// One point per day plus index 0, e.g. daysInMonth 30 gives 31 points (0 to 30).
				// Day 0 is skipped, so index 0 stays 0.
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
								// Months are folded by their position inside a quarter, not by
								// quarter number: January, April, July and October all become 1,
								// so index 0 sums all four. Example: month 5 becomes 2 and lands
								// on index 1. A month outside 1 to 12 keeps its value and only
								// matches if it is 1 to 3.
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
							// Month is read only when Quarter is present, so a record without
							// Quarter counts as month 0 and lands on no point. Month m goes to
							// index m-1, e.g. 12 goes to index 11.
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
				// Zone indexes 0 to 12 each get a fixed colour. Every index from 13 up shares the
				// same blue.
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
		// selector must be 0 to 4. Any other value leaves e1 and sets empty and data null, which
		// fails on setDrawValues below.
		LineData data=null;
		if(selector==1)
		{
			data = new LineData(getWeek(), sets);
			// These static calls set state for the renderer classes as a whole, so they must run
			// for each chart built. Their value must match the labels passed to LineData.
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
	/**
	 * Twelve labels in calendar order, so index i is month i+1, matching the month buckets.
	 */
	private ArrayList<String> getYear() {

		year = new ArrayList<String>();
		year.add(getResources().getString(R.string.jan));year.add(getResources().getString(R.string.feb));year.add(getResources().getString(R.string.mar));year.add(getResources().getString(R.string.apr));
		
		year.add(getResources().getString(R.string.maylarge));year.add(getResources().getString(R.string.jun));year.add(getResources().getString(R.string.jul));year.add(getResources().getString(R.string.aug));
		
		year.add(getResources().getString(R.string.sep));year.add(getResources().getString(R.string.oct));year.add(getResources().getString(R.string.nov));year.add(getResources().getString(R.string.dec));
		
		return year;
	}
	/**
	 * Sunday comes first, so index 0 is the bucket for a day-of-week value of 1.
	 */
	private ArrayList<String> getWeek() {

		week = new ArrayList<String>();
		week.add(getResources().getString(R.string.Sunday));week.add(getResources().getString(R.string.Monday));week.add(getResources().getString(R.string.Tuesday));
		week.add(getResources().getString(R.string.Wednesday));week.add(getResources().getString(R.string.Thursday));week.add(getResources().getString(R.string.Friday));week.add(getResources().getString(R.string.Saturday));
		return week;
	}
	/**
	 * Labels are the current day, then the hours " 01 " to " 24 ", then the next day, e.g. hour 5
	 * gives " 05 ".
	 */
	private ArrayList<String> getDay() {

		day = new ArrayList<String>();
		String currentday="";
		String nextDay="";
		// Dashes, plus signs, dots, carets, colons and commas are stripped from thisDay before it
		// is compared, ignoring case, with the weekday strings. If nothing matches, both edge
		// labels stay empty.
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
			// Saturday wraps to Sunday as the next day.
			currentday=getResources().getString(R.string.Saturday);
			nextDay=getResources().getString(R.string.Sunday);
		}
		day.add(currentday);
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
}
