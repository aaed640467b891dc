package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheEnergyEntity;
import com.jaldevia.entities.CacheEnergyPrevNextEntity;
import com.jaldevia.entities.SmartPlugComparisonEntity;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSmartPlugComparison;
import com.jaldevia.model.GetSmartPlugHistoryCompare;
import com.jaldevia.model.UsageDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen showing smart plug energy usage per period. Network calls run on plain threads that
 * report back only through mMessage codes. Parsed results sit in the mtemp fields and move to the
 * mCached fields once written to the local database.
 */
@SuppressLint("NewApi")
public class EnergyActivity extends Activity implements Animation.AnimationListener {

	public static int mrefreshCount = 0;
	Button Day, Week, Month, Quarter, Year;
	Context mContext;
	Handler mMessage;

	boolean tabletSize;

	ViewFlipper mViewFlipper;
	ListAdapter mlistviewAdapter;
	ArrayList<UsageDetails> mUsageDetails;
	DatabaseHandler db;
	NestedListView mListview;
	int resposecode = 0;
	public boolean isRefresh, isListexpanded;
	RelativeLayout rllistview;

	String setViewPeriod;

	public List<SmartPlugUsageElementsEntity> mCachedSmartPlugUsage, mCachedSmartPlugUsageHistory;
	public List<SmartPlugUsageElementsEntity> mtempSmartPlugUsage, mSmartPlugUsageHistory;

	public List<SmartPlugComparisonEntity> mtempSmartPlugCompare, mCachedSmartPlugCompare;
	public List<SmartPlugComparisonEntity> mtempSmartPlugHistoryCompare, mCachedSmartPlugHistoryCompare;

	public List<ZonesEntity> mCachedPropertyZones, mtempPropertyZones;

	String zonenumlist;

	/**
	 * Fetches the comparison for viewperiod off the UI thread. It posts 4 on success and 1 when
	 * the service error code is 401. A null result, any other error code or an exception posts 99.
	 */
	private void getSmartPlugCompare(final String viewperiod) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mtempSmartPlugCompare = FactoryClass.getInstance().getSmartPlugUsageCompareCache(zonenumlist, viewperiod);

					if (mtempSmartPlugCompare != null) {
						if (GetSmartPlugComparison.ErrorCode == 0) {
							// Set before code 4 is posted so the handler reads the period that
							// produced this data.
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

	/**
	 * Reports like getSmartPlugCompare, except that success posts 3 and the period is not
	 * recorded.
	 */
	private void getSmartPlugHistoryCompare(final String viewperiod, final String datefrom) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mtempSmartPlugHistoryCompare = FactoryClass.getInstance().getSmartPlugHistoryCompareGSON(zonenumlist, viewperiod, datefrom);

					if (mtempSmartPlugHistoryCompare != null) {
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

	/**
	 * Sends the new channel value for the zone at localPosition in mCachedPropertyZones, so that
	 * list must be loaded. A missing list or a bad index ends in the catch and posts 69.
	 */
	private void setSmartPlugStatus(final int localPosition, final String ChanelValue) {
		mrefreshCount = 106;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					resposecode = FactoryClass.getInstance().SetSmartPlugState(true, "1", mCachedPropertyZones.get(localPosition).PropertyZoneNo, ChanelValue);

					// Delays the report by two seconds. wait needs the monitor of this runnable,
					// hence the synchronized block.
					synchronized (this) {
						wait(2000);
					}

					// Both 200 and 201 count as success (18). 401 posts 98, anything else 69.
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

	/**
	 * Posts 10 after about 100 ms. An interrupted wait posts 99 instead.
	 */
	protected void WaitForRefresh() {
		Thread timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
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

	/**
	 * Resets the static refresh counters of the other screens and clears the selected property,
	 * camera and device state. It also marks the session as signed out.
	 */
	protected void clearFlags() {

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

	/**
	 * Month is 1-based here because it is parsed as text with the MM pattern, not passed to
	 * Calendar.MONTH. Returns Calendar.DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday.
	 */
	private int CalculateDayofweek(int yyear, int mmonth, int ddate)
	{
		Calendar c = null;
		// YYYY-MM-DD
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parts are not zero-padded; SimpleDateFormat still reads one-digit month and day
			// values with this pattern.
			Date convertedDate = df.parse("" + yyear + "-" + mmonth + "-" + ddate);
			c = Calendar.getInstance();
			c.setTime(convertedDate);
		} catch (ParseException e) {
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
		}
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * height is in pixels. The list container is given full width and placed below line_iconlist1.
	 */
	private void setLayoutheight(int height) {
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		layoutParam.addRule(RelativeLayout.BELOW, R.id.line_iconlist1);
		rllistview.setLayoutParams(layoutParam);
	}

	/**
	 * isScroll targets the list inside the flipper's current page instead of mListview. Either way
	 * the container height follows the row count.
	 */
	private void loadListView(boolean isScroll) {
		try {
			mlistviewAdapter = new ListAdapter(this);
			if (isScroll) {
				((NestedListView) mViewFlipper.getCurrentView().findViewById(R.id.list)).setAdapter(mlistviewAdapter);

				if (!tabletSize) {
					// Height in dp is 60 per row, plus 350 when expanded (75 and 550 on tablets),
					// then converted to pixels with rounding. Example: 4 rows expanded on a phone
					// is 240 + 350 = 590 dp; at density 2.0 that is 1180 px.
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

	/**
	 * isRefresh stays true while the period buttons are off; enableControls clears it. Both
	 * clickable and enabled are switched so the buttons also look disabled.
	 */
	private void disableControls() {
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

	/**
	 * Returns null when no row exists, when the stored text is the literal "null", or when parsing
	 * fails, which also posts 99. zonenumlist is replaced only when zones are found. The list from
	 * Arrays.asList is fixed-size.
	 */
	public List<ZonesEntity> loadZonesFromCache() {
		List<ZonesEntity> tempList = null;
		try {
			String jsonString = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable", "energyzones");
			String jsonZoneNumbertring = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable",
					"energyzonenumberlist");
			if (jsonString != null && !jsonString.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				// Pattern applied to any Date fields in the stored JSON.
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				ZonesEntity[] Details = gson.fromJson(jsonString, ZonesEntity[].class);
				tempList = Arrays.asList(Details);
				zonenumlist = jsonZoneNumbertring;
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
		return tempList;
	}

	/**
	 * Cached usage for one period of the selected property and user. Returns null under the same
	 * conditions as loadZonesFromCache.
	 */
	public List<SmartPlugUsageElementsEntity> loadPlugUsageFromCache(String viewperiod) {
		List<SmartPlugUsageElementsEntity> tempList = null;
		try {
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
			String period = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyusagetable", "viewperiod");
			// Also returns null when the viewperiod column is unset.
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

	/**
	 * Rows in energyprevnexttable are looked up by property, datefrom and viewperiod, not by user.
	 */
	public List<SmartPlugUsageElementsEntity> loadPlugPrevNextFromCache(String viewperiod, String datefrom) {
		List<SmartPlugUsageElementsEntity> tempList = null;
		try {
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
			// An empty zone list is not stored, so the previous cache stays.
			if (mtempPropertyZones != null && mtempPropertyZones.size() > 0) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(mtempPropertyZones);

				int Count = db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "energyzonestable");

				// Updates the row for this property and user when one exists; otherwise a new row
				// is inserted.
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

				// The cached list switches only after the database write. An exception leaves the
				// old cache in place and posts 99.
				mCachedPropertyZones = mtempPropertyZones;
			}
		} catch (Exception ex) {
			mMessage.sendEmptyMessage(99);
		}
	}

	private void savedUsageDetail(String viewperiod) {
		try {
			// Unlike zones, an empty usage list is still stored; only null is skipped.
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
			if (mSmartPlugUsageHistory != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(mSmartPlugUsageHistory);

				// The row lookup uses property, dateFrom and viewPeriod.
				int Count = db.getPlugPrevNextRowCount(FactoryClass.getWhichPropertySelected(), dateFrom, viewPeriod, "energyprevnexttable");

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
}
