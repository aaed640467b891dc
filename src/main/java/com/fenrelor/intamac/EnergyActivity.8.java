package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import com.jaldevia.entities.SmartPlugComparisonEntity;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.UsageDetails;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds one UsageDetails row per property zone from cached smart plug usage and comparison lists.
 * Both builders append to mUsageDetails without clearing it, so a repeat call without clearing
 * first adds every zone again.
 */
@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener
{
	Context mContext;
	ArrayList<UsageDetails> mUsageDetails;
	float totalusage = 0 ;
	float averageusage;
	float percentageusage;

	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsage ;
	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsageHistory ;
	public List<ZonesEntity> mCachedPropertyZones ;

	public List<SmartPlugComparisonEntity> mCachedSmartPlugCompare ;
	public List<SmartPlugComparisonEntity> mCachedSmartPlugHistoryCompare ;

	List<Integer> listsmartplug ;

	/**
	 * Builds rows from the history lists. Comparison entries are matched by position: the n-th
	 * comparison entry must belong to the n-th zone, in mCachedPropertyZones order, whose number
	 * appears in the comparison list.
	 */
	private void setDaylistvalues()
	{
		totalusage = 0 ;
		// Rebuilt on each call so zone numbers from an earlier load do not mark a zone as having a
		// plug.
		listsmartplug.clear();
		for (int i = 0; i < mCachedSmartPlugHistoryCompare.size(); i++) {
			listsmartplug.add(mCachedSmartPlugHistoryCompare.get(i).PropZoneNo);
		}

		for (int i = 0; i < mCachedSmartPlugUsageHistory.size(); i++) {
			if (!mCachedSmartPlugUsageHistory.get(i).IsTotalUsage) // total usage entries are skipped
				totalusage += Float.parseFloat(mCachedSmartPlugUsageHistory
						.get(i).UsageDataPointkWh);
		}

		// With no zones this float division gives Infinity or NaN, not an exception.
		averageusage = totalusage / mCachedPropertyZones.size();
		// index into the comparison list, advanced only for zones that have a smart plug
		int count =0;
		for (int j = 0; j < mCachedPropertyZones.size(); j++) {
			UsageDetails objUsageDetails = new UsageDetails();
			// The try is per zone, so a bad number skips only that zone's row. If the exception
			// comes before count++, later zones read the comparison entry meant for the skipped
			// zone.
			try {
				float zoneusage = 0;
				for (int i = 0; i < mCachedSmartPlugUsageHistory.size(); i++) {
					if (mCachedSmartPlugUsageHistory.get(i).PropZoneNo == mCachedPropertyZones
																			.get(j).PropertyZoneNo)
						zoneusage += Float.parseFloat(mCachedSmartPlugUsageHistory.get(i).UsageDataPointkWh);
				}

				// When totalusage is 0 this is 0/0, which gives NaN. Math.round turns NaN into 0.
				percentageusage = zoneusage / totalusage * 100;
				percentageusage = Math.round(percentageusage);
				objUsageDetails.UsageKWH =String.valueOf(zoneusage);
				if (listsmartplug.contains(mCachedPropertyZones.get(j).PropertyZoneNo)) {
					float currentpluguse =0.0f,pluguseDiff = 0.0f;
					String pluguse="0.0"  ;
					// A missing reading is compared against the text "null", not a Java null. If
					// either side is missing, the kWh difference is shown blank.
					if(!mCachedSmartPlugHistoryCompare.get(count).UsagekWh.equals("null")&&
							!mCachedSmartPlugHistoryCompare.get(count).PreviousUsagekWh.equals("null"))
					{
						currentpluguse =  Float.parseFloat(mCachedSmartPlugHistoryCompare.get(count).UsagekWh);
						pluguseDiff =  Float.parseFloat(mCachedSmartPlugHistoryCompare.get(count).PreviousUsagekWh);
						// Locale.US keeps the decimal point a dot, so the "0.000" check below
						// holds on any device. For example, 2.5 - 1.25 gives "1.250". A tiny
						// negative difference gives "-0.000", which does not match and is shown
						// with its sign.
						pluguse=  String.format(Locale.US, "%.03f", currentpluguse-pluguseDiff);
						if (pluguse.equals("0.000"))
							objUsageDetails.setComparisonUsage("0.0kWh");
						else
							objUsageDetails.setComparisonUsage(pluguse + "kWh");
					}
					else{
						objUsageDetails.setComparisonUsage("");
					}
					// The sign is moved into the flag and the text keeps only the magnitude. For
					// example, "-12.5" gives 0 and "12.5%". Only the exact text "0.0" counts as
					// unchanged (2). Any other unsigned value, including "0", counts as an
					// increase (1).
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
					// Only zones with a comparison entry get setUsage here. Other zones keep
					// UsageDetails' default usage.
					objUsageDetails.setUsage(percentageusage);
					// Advanced once per matched zone, so a zone listed twice in the comparison
					// list still uses one entry and shifts later matches.
					count++;
				}

				// Zones 0 to 12 get distinct colours. Every zone from index 13 on shares light
				// blue. The colour and the round drawable must stay paired in the same order.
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

				objUsageDetails.setVisible(true);
				mUsageDetails.add(objUsageDetails); // adding data to list

			} catch (Exception e) {
				FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
			}
		}

	}

	/**
	 * Builds rows from the current lists. Unlike the day variant, one try wraps the whole loop, so
	 * an exception drops every zone after it. Comparison entries are matched by the zone's index
	 * j, not by zone number.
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

			// With no zones this float division gives Infinity or NaN, not an exception.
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

				// Not rounded here, unlike the day variant. A zero total gives NaN.
				percentageusage = zoneusage / totalusage * 100;
				// Zones past the end of the comparison list get no comparison text, no flag and no
				// UsageKWH.
				if(j < mCachedSmartPlugCompare.size()) {
					String pluguse = "0";
					if (!mCachedSmartPlugCompare.get(j).UsagekWh.equals("null")&&
							!mCachedSmartPlugCompare.get(j).PreviousUsagekWh.equals("null")) {
						float currentpluguse = Float
								.parseFloat(mCachedSmartPlugCompare.get(j).UsagekWh);
						float pluguseDiff = Float
								.parseFloat(mCachedSmartPlugCompare.get(j).PreviousUsagekWh);
						// Locale.US keeps the decimal point a dot so the "0.000" check holds. For
						// example, 2.5 - 1.25 gives "1.250".
						pluguse = String.format(Locale.US, "%.03f", currentpluguse - pluguseDiff);
						if (pluguse.equals("0.000"))
							objUsageDetails.setComparisonUsage("0.0kWh");
						else
							objUsageDetails.setComparisonUsage(pluguse + "kWh");
					} else {
						objUsageDetails.setComparisonUsage("");
					}
					objUsageDetails.UsageKWH = String.valueOf(zoneusage);
					// A leading minus marks a decrease (0) and is stripped from the text. Only the
					// exact text "0.0" means unchanged (2). Anything else is an increase (1).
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

				// Same index-to-colour order as the colour switch above. Indexes from 13 on share
				// light blue.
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
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
	}

}
