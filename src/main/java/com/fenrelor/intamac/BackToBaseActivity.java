/*
 * Shows the property's back-to-base monitoring state: it loads cached subscription and on-demand
 * booking lists from the local database and refreshes them from the backend. onResume draws from
 * the cache first, then starts getAllSubscription on a worker thread. Worker threads post numeric
 * codes to the mMessage handler, which writes results back to the cache and redraws through
 * initActivity. When a third-party subscription exists, code 2 chains into getListfromApi, and its
 * code 0 brings bookings. showDetails turns those bookings into "start-end" strings in
 * mArrayListData; showListView, setEvents and the GridCellAdapter month grid read them, and
 * SyncEvent can copy bookings into the phone calendar.
 */
package com.fenrelor.intamac;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.BackToBaseEntityList;
import com.jaldevia.entities.BacktoBaseDemadEntity;
import com.jaldevia.entities.BacktoBaseElementsEntity;
import com.jaldevia.entities.BacktoBaseEntity;
import com.jaldevia.entities.CacheBacktobaseEntity;
import com.jaldevia.model.FactoryClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Back-to-base monitoring screen with the booked days shown on a calendar.
 */
public class BackToBaseActivity extends Activity implements View.OnClickListener {

    /**
     * Pattern for the month header above the grid: full month name followed by the four-digit
     * year.
     */
    private static final String dateTemplate = "MMMM yyyy";
    /**
     * Set in onCreate to the latest instance, so other code can reach the screen through this
     * static field.
     */
    public static BackToBaseActivity s_childActivity = null;
    /**
     * Written by the worker thread in getAllSubscription and read on the main thread by handler
     * code 2, after the message is posted.
     */
    private BackToBaseEntityList mBacktobaseSubscription;
    /**
     * Written by the worker thread in getListfromApi and read by handler code 0.
     */
    private BacktoBaseDemadEntity mDetails;
    private DatabaseHandler db;
    /**
     * Subscriptions deserialized from the cache. Null means nothing is cached, and initActivity
     * then shows only the freemium message.
     */
    private List<BacktoBaseEntity> mCachedBacktobaseSubscription;
    /**
     * Bookings deserialized from the cache. Null when none are cached, so each reader checks it
     * first.
     */
    private List<BacktoBaseElementsEntity> mCachedDetails;
    private ImageView prevMonth;
    private TextView currentMonth;
    private ImageView nextMonth;
    /**
     * month is 1-based (1 to 12), unlike Calendar.MONTH. It and year name the month the grid
     * currently shows.
     */
    private int month, year;
    /**
     * Holds the shown month. Each new GridCellAdapter reads its day-of-month and weekday from it.
     */
    private Calendar _calendar;
    /**
     * startDate and endDate hold the latest booking's dates as "dd/MM/yyyy" strings. showDetails
     * and SyncEvent both parse them with that pattern.
     */
    private String startDate;
    private String endDate;
    private GridCellAdapter adapter;
    /**
     * Set by GridCellAdapter.getView for each cell and then used at once as the lookup key into
     * the booked-days map.
     */
    private String dateAtPosition;
    private final DateFormat dateFormatter = new DateFormat();
    /**
     * Scratch list shared by showDetails and setEvents. getDaysBetweenDates appends to this field
     * and returns it, so it keeps growing unless cleared first.
     */
    private List<Date> dates = new ArrayList<Date>();
    private ListView mLinearListView;
    /**
     * Reset before each booking in savetoPhoneCalendar. SyncEvent sets it when a calendar event
     * already has the same title, and then nothing is inserted.
     */
    private boolean eventPresentFlag = false;
    /**
     * Created in onCreate on the main thread, so its callback runs there even when the message
     * comes from a worker thread.
     */
    private Handler mMessage;
    /**
     * mArrayListData holds one "start-end" string per booking with both dates.
     * mArrayListDataDetails holds the matching HTML label for the list. initActivity clears both
     * before they are refilled.
     */
    private List<String> mArrayListData, mArrayListDataDetails;
    private ExpandableGridView calendarView;
    private RelativeLayout mrvSpinnerLayout, rlBackToHome, rlListView;
    private Context mContext;
    /**
     * btobFlag is true when any subscription is named "Home Monitoring". thirdpartyFlag is true
     * when any subscription is marked ThirdParty. Both are recomputed in onResume and in handler
     * code 2.
     */
    private boolean btobFlag = false, thirdpartyFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backtobasescrn);
        mContext = BackToBaseActivity.this;
        s_childActivity = BackToBaseActivity.this;
        db = new DatabaseHandler(BackToBaseActivity.this);
        mArrayListData = new ArrayList<String>();
        mArrayListDataDetails = new ArrayList<String>();

        // Dispatches the codes posted by the loader threads. 1 is an unauthorised session, 2 means
        // subscriptions arrived, 0 means bookings arrived, 99 is a failed request and 150 is no
        // network. The callback returns false, so the Handler's own handleMessage also runs.
        mMessage = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // invalid user
                    case 1:
                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        // Turns off automatic sign-in, so the next start stops at the login
                        // screen.
                        SharedPreferences preferences = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
                        preferences.edit().putBoolean("autosignOAuth", false).apply();
                        if (FactoryClass.getInstance() != null) {
                            FactoryClass.getInstance().setInstance(null);
                        }
                        clearFlags();
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        // CLEAR_TASK clears the task before LoginActivity starts, so
                        // back cannot return to this session.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    // subscriptions loaded
                    case 2:
                        // Serializes the fresh list into the JSON text stored in the cache column.
                        String backtoBase = new Gson().toJson(mBacktobaseSubscription.mBacktoBaseList);
                        if (mBacktobaseSubscription != null) {
                            btobFlag = false;
                            thirdpartyFlag = false;
                            // Each refresh recomputes both flags from scratch. One matching
                            // subscription is enough to set either of them.
                            for (BacktoBaseEntity btobentity : mBacktobaseSubscription.mBacktoBaseList) {
                                if (btobentity.SubscriptionName.equals("Home Monitoring")) {
                                    btobFlag = true;
                                }
                                if (btobentity.ThirdParty) {
                                    thirdpartyFlag = true;
                                }

                            }
                        }

                        // One cache row is kept per property, user and "homemonitoring" key. An
                        // existing row gets only this column updated; otherwise a new row is
                        // inserted with only the subscription list filled.
                        if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homemonitoring") > 0) {
                            db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homemonitoring", "homemonitoringlist", backtoBase);
                        } else {
                            CacheBacktobaseEntity mCacheBacktobaseEntity = new CacheBacktobaseEntity();
                            mCacheBacktobaseEntity.user = FactoryClass.getUserName();
                            mCacheBacktobaseEntity.propertyId = FactoryClass.getWhichPropertySelected();
                            mCacheBacktobaseEntity.subscriptionlist = backtoBase;
                            db.insertBacktobase(mCacheBacktobaseEntity);
                        }
                        // Reloads from the cache, so the online path draws from the same
                        // deserialized list that the offline start uses.
                        mCachedBacktobaseSubscription = loadBacktobaseList();
                        // Third-party subscriptions need the booking list before drawing, so the
                        // spinner stays up until code 0 arrives. Otherwise the screen is drawn
                        // now.
                        if (thirdpartyFlag) {
                            getListfromApi();
                        } else {
                            initActivity();
                            mrvSpinnerLayout.setVisibility(View.INVISIBLE);
                        }
                        break;

                    // on-demand bookings loaded
                    case 0:
                        // Stores bookings in the same cache row, in the on-demand column, using
                        // the same update-or-insert choice as code 2.
                        String backtoBase2 = new Gson().toJson(mDetails.mBacktoBaseMonitoringList);
                        if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homemonitoring") > 0) {
                            db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homemonitoring", "homemonitoringondemandlist", backtoBase2);
                        } else {
                            CacheBacktobaseEntity mCacheBacktobaseEntity = new CacheBacktobaseEntity();
                            mCacheBacktobaseEntity.user = FactoryClass.getUserName();
                            mCacheBacktobaseEntity.propertyId = FactoryClass.getWhichPropertySelected();
                            mCacheBacktobaseEntity.ondemandlist = backtoBase2;
                            db.insertBacktobase(mCacheBacktobaseEntity);
                        }
                        mCachedDetails = loadBacktobaseOnDemandList();
                        initActivity();
                        mrvSpinnerLayout.setVisibility(View.INVISIBLE);
                        break;

                    // request failed
                    case 99:
                        // clearFlags sets isSignout during sign-out, which silences this toast and
                        // the no-network toast.
                        if (!FactoryClass.isSignout) {
                            mrvSpinnerLayout.setVisibility(View.INVISIBLE);
                            UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
                        }
                        break;

                    // no network
                    case 150:
                        if (!FactoryClass.isSignout) {
                            mrvSpinnerLayout.setVisibility(View.INVISIBLE);
                            UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
                        }
                        break;

                    // Hides the spinner and redraws from whatever state is currently held.
                    case 5:
                        mrvSpinnerLayout.setVisibility(View.INVISIBLE);
                        initActivity();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

    }

    /**
     * Precondition: onResume must already have found rlBackToHome, which is used here without a
     * null check. The views are looked up again on every call, so repeated refreshes act on the
     * same layout.
     */
    private void initActivity() {
        rlListView = (RelativeLayout) findViewById(R.id.rl3);
        RelativeLayout calendarviewrl = (RelativeLayout) findViewById(R.id.calenderview1);
        RelativeLayout lvHdr = (RelativeLayout) findViewById(R.id.lvHdr);
        RelativeLayout lvHdry = (RelativeLayout) findViewById(R.id.lvHdry);
        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
        RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl4);
        RelativeLayout rl5 = (RelativeLayout) findViewById(R.id.rl5);
        TextView tvLine = (TextView) findViewById(R.id.tvLine);
        TextView freemium = (TextView) findViewById(R.id.freemiummsg);
        mLinearListView = (ListView) findViewById(R.id.linear_listview);
        // Does the same as the hardware back key in onKeyDown: it marks a back navigation and asks
        // the parent MainController to open the home screen.
        rlBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).disableSelection(1);
                ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
            }
        });

        // Copies the cached bookings into the phone calendar. From API 23 on, READ_CALENDAR must
        // be granted at runtime first.
        rl4.setOnClickListener(new View.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(View arg0) {
                // mCachedDetails is null when no bookings are cached; then the tap does nothing.
                if (mCachedDetails != null && mCachedDetails.size() > 0) {

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (mContext.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                            savetoPhoneCalendar();
                        } else {
                            // Without the permission, the parent is asked to request it with code
                            // 123. The request is made once for each booking that has both dates,
                            // and nothing is saved during this tap.
                            for (int i = 0; i < mCachedDetails.size(); i++) {
                                if (mCachedDetails.get(i).MonitoringStartDate != null && !mCachedDetails.get(i).MonitoringStartDate.equals("null") && mCachedDetails.get(i).MonitoringEndDate != null && !mCachedDetails.get(i).MonitoringEndDate.equals("null")) {
                                    ((MainController) getParent()).setPermissions(123);
                                }
                            }
                        }
                    } else {
                        savetoPhoneCalendar();
                    }
                }
            }
        });

        // Clearing first keeps repeated initActivity calls from showing each booking twice.
        mArrayListData.clear();
        mArrayListDataDetails.clear();
        _calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives the 1-based month used by the grid and onClick.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        prevMonth = (ImageView) this.findViewById(R.id.prevMonth);
        prevMonth.setOnClickListener(this);
        currentMonth = (TextView) this.findViewById(R.id.currentMonth);
        currentMonth.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
        nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
        nextMonth.setOnClickListener(this);
        calendarView = (ExpandableGridView) this.findViewById(R.id.calendar);
        calendarView.setExpanded(true);

        // Chooses the screen. With no cached subscriptions, or with subscriptions that are neither
        // Home Monitoring nor third-party, the freemium message shows. Home Monitoring shows the
        // active message and takes precedence over a third-party subscription. Only third-party
        // subscriptions get the booking list and calendar.
        if (mCachedBacktobaseSubscription != null) {
            if (btobFlag) {
                lvHdr.setVisibility(View.GONE);
                lvHdry.setVisibility(View.GONE);
                rl1.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                rl5.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);
                calendarviewrl.setVisibility(View.GONE);
                freemium.setVisibility(View.VISIBLE);
                freemium.setText(getResources().getString(R.string.homemonitoringactive));

            } else {
                if (thirdpartyFlag) {
                    showDetails();
                    showListView();
                } else {
                    lvHdr.setVisibility(View.GONE);
                    lvHdry.setVisibility(View.GONE);
                    rl1.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    rl5.setVisibility(View.GONE);
                    tvLine.setVisibility(View.GONE);
                    calendarviewrl.setVisibility(View.GONE);
                    freemium.setVisibility(View.VISIBLE);
                    freemium.setText(getResources().getString(R.string.freemiumbacktobase));

                }
            }
        } else {
            lvHdr.setVisibility(View.GONE);
            lvHdry.setVisibility(View.GONE);
            rl1.setVisibility(View.GONE);
            rl4.setVisibility(View.GONE);
            rl5.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
            calendarviewrl.setVisibility(View.GONE);
            freemium.setVisibility(View.VISIBLE);
            freemium.setText(getResources().getString(R.string.freemiumbacktobase));

        }
    }

    /**
     * Precondition: mCachedDetails is non-null, which the rl4 handler checks. Each booking's title
     * is the booking string plus its ID, and SyncEvent uses that title to avoid adding the same
     * booking twice.
     */
    public void savetoPhoneCalendar() {
        for (int i = 0; i < mCachedDetails.size(); i++) {
            eventPresentFlag = false;

            if (mCachedDetails.get(i).MonitoringStartDate != null && !mCachedDetails.get(i).MonitoringStartDate.equals("null") && mCachedDetails.get(i).MonitoringEndDate != null && !mCachedDetails.get(i).MonitoringEndDate.equals("null")) {

                startDate = FactoryClass.getdateFromTS(mCachedDetails.get(i).MonitoringStartDate);
                endDate = FactoryClass.getdateFromTS(mCachedDetails.get(i).MonitoringEndDate);

                // CalendarContract, which SyncEvent uses, exists only from API 14.
                if (Build.VERSION.SDK_INT >= 14) {
                    SyncEvent(mCachedDetails.get(i).ID, getResources().getString(R.string.booking) + mCachedDetails.get(i).ID, startDate, endDate, "", i);
                }
            }
        }
    }

    /**
     * For each booking with both dates, this records "start-end", counts the days including both
     * ends, and builds a coloured HTML label. For example, bookings from the 3rd to the 5th of one
     * month give "03-05" plus the month in green, then the year and "3 days" in black. It then
     * rebuilds the grid so the booked days are highlighted.
     */
    public void showDetails() {
        if (mCachedDetails != null && mCachedDetails.size() > 0) {

            for (int i = 0; i < mCachedDetails.size(); i++) {

                if (mCachedDetails.get(i).MonitoringStartDate != null && !mCachedDetails.get(i).MonitoringStartDate.equals("null") && mCachedDetails.get(i).MonitoringEndDate != null && !mCachedDetails.get(i).MonitoringEndDate.equals("null")) {

                    startDate = FactoryClass.getdateFromTS(mCachedDetails.get(i).MonitoringStartDate);
                    endDate = FactoryClass.getdateFromTS(mCachedDetails.get(i).MonitoringEndDate);
                    // The "-" separator is what setEvents splits on. This works because the dates
                    // themselves use slashes.
                    mArrayListData.add((startDate) + "-" + (endDate));

                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    Date d1 = null, d2 = null;
                    try {
                        d1 = formatter.parse(startDate);
                        d2 = formatter.parse(endDate);

                        // dates must be emptied first because getDaysBetweenDates appends to it;
                        // otherwise earlier bookings' days would add to this day count.
                        dates.clear();
                        dates = getDaysBetweenDates(d1, d2);

                        int days = dates.size();

                        final CharSequence month = DateFormat.format("MMM", d1);
                        final CharSequence year = DateFormat.format("yyyy", d1);
                        final CharSequence day = DateFormat.format("dd", d1);
                        final CharSequence month2 = DateFormat.format("MMM", d2);
                        final CharSequence year2 = DateFormat.format("yyyy", d2);
                        final CharSequence day2 = DateFormat.format("dd", d2);
                        // Ranges within one year show the year once; a range across years shows
                        // both years.
                        String converted = "hello";
                        // Within one month, only the days differ. Across months in one year, both
                        // month names show. Across years, the start year is written inside the
                        // green range and the end year after it.
                        if (year.equals(year2)) {
                            if (month.equals(month2)) {

                                converted = "<font COLOR=\"#65B32E\">" + day + "-" + day2 + " " + month + "</font>"
                                        + " <font COLOR=\"Black\">" + year + " " + getResources().getString(R.string.fordate) + " " + days + " " + getResources().getString(R.string.days) + "</font>";
                            } else {

                                converted = "<font COLOR=\"#65B32E\">" + day + " " + month + "-" + day2 + " " + month2 + "</font>"
                                        + " <font COLOR=\"Black\">" + year + " " + getResources().getString(R.string.fordate) + " " + days + " " + getResources().getString(R.string.days) + "</font>";
                            }
                        } else {
                            converted = "<font COLOR=\"#65B32E\">" + day + " " + month + " " + year + "-" + day2 + " " + month2 + "</font>"
                                    + " <font COLOR=\"Black\">" + year2 + " " + getResources().getString(R.string.fordate) + " " + days + " " + getResources().getString(R.string.days) + "</font>";
                        }

                        mArrayListDataDetails.add(converted);

                    } catch (ParseException e) {
                        FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                    }
                }
            }
        }
        // Built after mArrayListData is filled, because the adapter constructor calls setEvents,
        // which reads that list. Here month and year are the fields, since the same-named locals
        // exist only inside the try block.
        adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);

        adapter.notifyDataSetChanged();
        calendarView.setAdapter(adapter);
    }

    public void showListView() {
        // Row height is 80 dp on tablets and 60 dp otherwise, converted to pixels and rounded. For
        // example, at density 2 a phone row is 120 px, so three bookings give a 360 px container.
        // Sizing the container this way shows every row without scrolling.
        float px = getResources().getBoolean(R.bool.isTablet) ? 80 : 60;
        Resources r = getApplicationContext().getResources();
        float px2 = px * r.getDisplayMetrics().density;
        int height = (int) (px2 + 0.5f);
        ViewGroup.LayoutParams params = rlListView.getLayoutParams();
        params.height = height * mArrayListData.size();
        rlListView.setLayoutParams(params);
        mLinearListView.setAdapter(new DataListAdapter());
    }

    /**
     * Backs the booking list with the HTML labels from mArrayListDataDetails.
     */
    class DataListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArrayListDataDetails.size();
        }

        /**
         * Inflates a new row for every position instead of reusing convertView. Html.fromHtml
         * renders the font colour tags built in showDetails.
         */
        @Override
        @SuppressLint({"NewApi", "ViewHolder"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.backtobaselistitem, parent, false);
            TextView text = (TextView) convertView.findViewById(R.id.lblListItem);
            text.setText(Html.fromHtml(mArrayListDataDetails.get(position)));

            return convertView;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
    }

    /**
     * Handling android key back button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned) and routed to the home screen through the
        // parent MainController, the same way as the on-screen back control.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).disableSelection(1);
                ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new adapter is built for every month change. Its constructor reads _calendar before the
     * reset that follows, so its current-day fields come from the previous state of _calendar.
     */
    private void setGridCellAdapterToDate(int month, int year) {
        adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
        // Converts back to Calendar's 0-based month and moves to the 1st, so the header shows the
        // newly chosen month.
        _calendar.set(year, month - 1, 1);
        currentMonth.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
        adapter.notifyDataSetChanged();
        calendarView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Wraps across the year. Going back from month 1 gives month 12 of the previous year, and
        // going forward from month 12 gives month 1 of the next year.
        if (v == prevMonth) {
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
            setGridCellAdapterToDate(month, year);
        }
        if (v == nextMonth) {
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }
            setGridCellAdapterToDate(month, year);
        }
    }

    /**
     * Appends every day from dateStart to dateEnd, both ends included, to the shared dates field
     * and returns that field. For the 3rd to the 5th, the loop adds the 3rd and 4th, and the final
     * add after the loop gives the 5th, so 3 dates in all. If dateStart is after dateEnd, only
     * dateStart is added.
     */
    private List<Date> getDaysBetweenDates(Date dateStart, Date dateEnd) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(dateStart);
        while (calendar.getTime().before(dateEnd)) {
            Date result = calendar.getTime();
            dates.add(result);
            calendar.add(Calendar.DATE, 1);
        }
        Date result = calendar.getTime();
        dates.add(result);
        return dates;
    }

    /**
     * Maps every booked day, as "dd/MM/yyyy" in Locale.US, to "GREEN". getView tests each cell's
     * dateAtPosition against these keys. dates is not cleared here, so it also carries earlier
     * booked days; repeated keys collapse in the map.
     */
    private HashMap setEvents() {
        HashMap<String, String> map = new HashMap<String, String>();

        for (int y = 0; y < mArrayListData.size(); y++) {
            // from[0] is the start date and from[1] the end date, in the "start-end" form written
            // by showDetails.
            String[] from = mArrayListData.get(y).split("-");
            String s = from[0];
            String e = from[1];
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                Date d1 = formatter.parse(s);
                Date d2 = formatter.parse(e);

                dates = getDaysBetweenDates(d1, d2);

            } catch (Exception ep) {
                FactoryClass.getInstance().logExceptioninCrashlytics(mContext, ep);
            }

            for (int i = 0; i < dates.size(); i++) {
                String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dates.get(i));
                map.put(date, "GREEN");
            }
        }

        return map;
    }

    /**
     * Grid of day cells, with one list entry per cell in the form "day-COLOUR-MonthName-year". The
     * colour is GREY for a neighbouring month, WHITE for the shown month and BLUE for today.
     * getView splits each entry on "-" to style its cell.
     */
    public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {


        /**
         * Used when counting back from the end of the previous month. For a 31-day previous month
         * and 3 leading cells, the leading days are 31-3+1, so 29, 30 and 31.
         */
        private static final int DAY_OFFSET = 1;
        /**
         * Indexed 0 for Sunday to 6 for Saturday. The month names are read from resources.
         */
        private final String[] weekdays = {getResources().getString(R.string.sun), getResources().getString(R.string.mon), getResources().getString(R.string.tue), getResources().getString(R.string.wed), getResources().getString(R.string.thu), getResources().getString(R.string.fri), getResources().getString(R.string.sat)};
        private final String[] months = {getResources().getString(R.string.January), getResources().getString(R.string.February), getResources().getString(R.string.March), getResources().getString(R.string.April), getResources().getString(R.string.May), getResources().getString(R.string.June), getResources().getString(R.string.July), getResources().getString(R.string.August), getResources().getString(R.string.September), getResources().getString(R.string.October), getResources().getString(R.string.November), getResources().getString(R.string.December)};
        /**
         * February is listed with 28 days. printMonth adds the leap day.
         */
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        private final List<String> list;
        private final Context _context;
        private final HashMap eventsPerMonthMap;
        private Button gridcell;
        private int daysInMonth;
        private int currentDayOfMonth;
        private int currentWeekDay;

        /**
         * printMonth must run before setEvents. Both fill final fields only here, and getView
         * relies on list and eventsPerMonthMap.
         */
        public GridCellAdapter(Context context, int textViewResourceId, int month, int year) {
            _context = context;
            list = new ArrayList<String>();
            setCurrentDayOfMonth(_calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentWeekDay(_calendar.get(Calendar.DAY_OF_WEEK));
            // Print Month
            printMonth(month, year);
            // Mark the booked days
            eventsPerMonthMap = setEvents();
        }

        private String getMonthAsString(int i) {
            return months[i];
        }

        private String getWeekDayAsString(int i) {
            return weekdays[i];
        }

        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Fills the grid with the days of the given month (1-based) and the
         * neighbouring days needed to complete its weeks.
         */
        private void printMonth(int mm, int yy) {
            // mm is 1-based, while the name and day-count arrays are 0-based.
            String month = getMonthAsString(mm - 1);
            daysInMonth = getNumberOfDaysOfMonth(mm - 1);
            int trailingSpaces = 0;
            int daysInPrevMonth = 0;
            int prevMonth = 0;
            int prevYear = 0;
            int nextMonth = 0;
            int nextYear = 0;

            int currentMonth = mm - 1;
            GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

            // December's next month is January of the next year, and January's previous month is
            // December of the previous year. In the middle case, a previous month of February
            // gains a day in leap years.
            if (currentMonth == 11) {
                prevMonth = currentMonth - 1;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 0;
                prevYear = yy;
                nextYear = yy + 1;
            } else if (currentMonth == 0) {
                prevMonth = 11;
                prevYear = yy - 1;
                nextYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 1;

            } else {
                prevMonth = currentMonth - 1;
                nextMonth = currentMonth + 1;
                nextYear = yy;
                prevYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                if (prevMonth == 1 && cal.isLeapYear(prevYear)) {
                    ++daysInPrevMonth;
                }
            }

            // DAY_OF_WEEK is 1 for Sunday, so this gives the number of leading cells. A month
            // whose 1st is a Wednesday (4) gets 3 leading days from the previous month.
            int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            trailingSpaces = currentWeekDay;


            Calendar currentDate = Calendar.getInstance();
            int currentMonthcal = currentDate.get(Calendar.MONTH);
            int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
            int currentYear = currentDate.get(Calendar.YEAR);
            // The current month gets its leap day here, when it is February of a leap year.
            if (cal.isLeapYear(cal.get(Calendar.YEAR))) {
                if (mm == 2) {
                    ++daysInMonth;
                }
            }

            // Previous month days
            for (int i = 0; i < trailingSpaces; i++) {
                list.add(String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i) + "-GREY-" + getMonthAsString(prevMonth) + "-" + prevYear);
            }

            // Current Month Days
            for (int i = 1; i <= daysInMonth; i++) {
                Log.d(month, String.valueOf(i) + " " + getMonthAsString(currentMonth) + " " + yy);
                // A cell is marked BLUE only when day, month and year all equal the device's
                // current date.
                if (i == currentDay && mm - 1 == currentMonthcal && yy == currentYear) {
                    list.add(String.valueOf(i) + "-BLUE-" + getMonthAsString(mm - 1) + "-" + yy);
                } else {
                    list.add(String.valueOf(i) + "-WHITE-" + getMonthAsString(mm - 1) + "-" + yy);
                }
            }

            // Next month days
            for (int i = 0; i < list.size() % 7; i++) {
                list.add(String.valueOf(i + 1) + "-GREY-" + getMonthAsString(nextMonth) + "-" + nextYear);
            }
        }

        private HashMap findNumberOfEventsPerMonth(int year, int month) {
            HashMap map = new HashMap<String, Integer>();

            return map;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, so every style below is set again for each
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.calendar_day_gridcell, parent, false);
            }

            gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
            gridcell.setOnClickListener(this);
            String[] day_color = list.get(position).split("-");
            String theday = day_color[0];
            String themonth = day_color[2];
            String theyear = day_color[3];


            try {
                // Rebuilds the cell's date from its entry with "dd-MMM-yyyy" in Locale.US, then
                // reformats it as "dd/MM/yyyy" to match the keys from setEvents. On a parse
                // failure the exception is logged and dateAtPosition keeps its previous value.
                Date date2 = dateFormatter.parse(theday + "-" + themonth + "-" + theyear);
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                String returnDate = formatter.format(date2);
                dateAtPosition = returnDate;
            } catch (ParseException e) {
                FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
            }
            String aDate = list.get(position);
            gridcell.setText(theday);
            gridcell.setTag(aDate);
            String colr = day_color[1];

            // GREY cells get white text and WHITE cells black text, both on the white background.
            // The BLUE cell for today gets red text on the grey background.
            if (colr.equals("GREY")) {
                gridcell.setTextColor(Color.WHITE);
                gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_bg_white));
            }
            if (colr.equals("WHITE")) {
                gridcell.setTextColor(Color.BLACK);
                gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_bg_white));
            }
            if (colr.equals("BLUE")) {
                gridcell.setTextColor(Color.RED);
                gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_bg_grey));
            }

            if (colr.equals("GREEN") || colr.equals("GREENN")) {
                gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_bg_green));
            }

            // A booked day turns green unless it is a GREY neighbouring-month cell, so a booking
            // is highlighted only in its own month's view.
            if (eventsPerMonthMap != null && !eventsPerMonthMap.isEmpty()) {
                if (eventsPerMonthMap.containsKey(dateAtPosition)) {
                    if (!colr.equals("GREY")) {
                        gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_bg_green));
                    }
                }
            }
            return row;
        }

        @Override
        public void onClick(View view) {


        }

        public int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        public void setCurrentWeekDay(int currentWeekDay) {
            this.currentWeekDay = currentWeekDay;
        }

        public int getCurrentWeekDay() {
            return currentWeekDay;
        }
    }

    /**
     * Resets the session state before returning to the login screen.
     */
    protected void clearFlags() {
        // Resets the shared static state of several screens so the next login starts fresh.
        // isSignout set to true also silences the failure toasts in the handler of this screen.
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
        MainController.isAppOnline = false;
        MainController.isThroughLogin = false;
        MainController.isThrghpushntfnplayer = false;
        MainController.isThrghpushntfnservice = false;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // These views are looked up here, before initActivity uses them.
        mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
        rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
        // Cache first: if either list is cached, the screen is drawn at once with no spinner. The
        // spinner shows only when both are missing. A network refresh then starts in every online
        // case. Offline, the cache is not read and only the no-network message is posted.
        if (((MainController) getParent()).isNetworkAvailable()) {
            mCachedBacktobaseSubscription = loadBacktobaseList();
            mCachedDetails = loadBacktobaseOnDemandList();
            if ((mCachedBacktobaseSubscription == null && mCachedDetails == null)) {
                mrvSpinnerLayout.setVisibility(View.VISIBLE);

            } else {
                mrvSpinnerLayout.setVisibility(View.GONE);
                if (mCachedBacktobaseSubscription != null) {
                    btobFlag = false;
                    thirdpartyFlag = false;
                    for (BacktoBaseEntity btobentity : mCachedBacktobaseSubscription) {
                        if (btobentity.SubscriptionName.equals("Home Monitoring")) {
                            btobFlag = true;
                        }
                        if (btobentity.ThirdParty) {
                            thirdpartyFlag = true;
                        }
                    }
                }
                initActivity();
            }
            getAllSubscription();

        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Finds the device calendars and scans all non-deleted events for one whose title equals
     * title. If none exists, it inserts an event running from 00:00:00 on the start day to
     * 23:59:59 on the end day, in the default time zone, plus a reminder. Any exception is logged
     * rather than thrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void SyncEvent(Integer id, String title,
                          String startdate, String end_date, String description,
                          int year) {

        // This string is the platform's events content URI.
        String eventUriString = "content://com.android.calendar/events";
        ContentResolver cr = getContentResolver();
        try {
            int i = 0;
            int[] eventId = new int[]{};
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            String[] projection = new String[]{
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.ACCOUNT_NAME,};

            Cursor calendarCursor = getContentResolver().query(uri, projection, null, null, null);

            if (calendarCursor != null) {
                try {
                    String[] accountName = new String[calendarCursor.getCount()];

                    if (calendarCursor.moveToFirst()) {
                        // Collects the ID of each calendar row. i stays 0, so the event goes into
                        // the first calendar returned. With no calendars the array stays empty,
                        // the index throws, and the catch logs it.
                        eventId = new int[calendarCursor.getCount()];
                        int i2 = 0;
                        do {
                            eventId[i2] = calendarCursor.getInt(0);
                            accountName[i2] = calendarCursor.getString(1);
                            i2++;
                        }

                        while (calendarCursor.moveToNext());
                    }
                } finally {
                    calendarCursor.close();
                }
            }

            Uri eventUri = Uri.parse(eventUriString);

            String[] projection2 = new String[]{"_id", "title",
                    "description"};
            Cursor eventCursor = getContentResolver().query(eventUri,
                    projection2, "( deleted != 1 )", null, null);
            if (eventCursor != null) {
                try {
                    int eventTitleIndex = eventCursor.getColumnIndex(projection2[1]);

                    if (eventCursor.moveToFirst()) {
                        String eventTitle = null;
                        do {

                            eventTitle = eventCursor.getString(eventTitleIndex);
                            if (eventTitle != null) {
                                if (eventTitle.equals(title)) {
                                    eventPresentFlag = true;
                                }
                            }
                        } while (eventCursor.moveToNext());
                    }
                } finally {
                    eventCursor.close();
                }
            }

            if (!eventPresentFlag) {
                Calendar cal = Calendar.getInstance();
                Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(startdate);
                Date date2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(end_date);

                Calendar beginTime = Calendar.getInstance();
                cal.setTime(date);
                beginTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

                Calendar endTime = Calendar.getInstance();
                cal.setTime(date2);
                endTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

                ContentValues values = new ContentValues();
                TimeZone timeZone = TimeZone.getDefault();
                values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
                values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
                values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.DESCRIPTION, getResources().getString(R.string.bookingevent));
                values.put(CalendarContract.Events.CALENDAR_ID, eventId[i]);
                // Without WRITE_CALENDAR the method returns silently, and nothing is inserted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                final Uri uri2 = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                // The new event's ID is the last path segment of the returned row URI. The
                // reminder rows are linked to the event through it.
                int eventID = Integer.parseInt(uri2.getLastPathSegment());
                ContentValues values2 = new ContentValues();
                values2.put("event_id", eventID);
                values2.put("method", 1);
                // Method 1 is the platform's alert reminder, set 24 × 60 = 1440 minutes, one day,
                // before the start.
                values2.put("minutes", 24 * 60);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, values2);
            }

        } catch (Exception e) {
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
    }

    /**
     * Fetches subscriptions off the main thread. The result travels through
     * mBacktobaseSubscription, and the outcome travels as a message code. 200 or 201 posts 2, and
     * any other code or an exception posts 99.
     */
    public void getAllSubscription() {
        if (((MainController) getParent()).isNetworkAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        mBacktobaseSubscription = FactoryClass.getInstance().getBacktobaseSubscription("false");
                        if (mBacktobaseSubscription.responseCode != 200 && mBacktobaseSubscription.responseCode != 201) {
                            mMessage.sendEmptyMessage(99);
                        } else {
                            mMessage.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                }
            }.start();

        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /**
     * Branches on the response code of mDetails. 200 or 201 posts 0, 401 posts 1
     * and sends the user to login, and anything else posts 99.
     */
    public void getListfromApi() {
        if (((MainController) getParent()).isNetworkAvailable()) {
            // mDetails is assigned before the code is posted, so the handler reads the finished
            // response.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mDetails = FactoryClass.getInstance().getBacktobaseOnDemand();
                        switch (mDetails.responseCode) {
                            case 200:
                            case 201:
                                mMessage.sendEmptyMessage(0);
                                break;
                            case 401:
                                mMessage.sendEmptyMessage(1);
                                break;
                            default:
                                mMessage.sendEmptyMessage(99);
                                break;
                        }
                    } catch (Exception e) {
                        mMessage.sendEmptyMessage(99);
                    }
                }
            });
            thread.start();
        } else {
            mMessage.sendEmptyMessage(150);
        }
    }

    /***
     * Loads the cached subscription list from the database
     *
     * @return List of subscriptions from the database
     */
    private List<BacktoBaseEntity> loadBacktobaseList() {
        // Returns the cached subscription list, or null when nothing is stored. The string "null"
        // also counts as empty, because Gson writes that text for a null list. A read or parse
        // failure posts 99 and also returns null. The result comes from Arrays.asList, so it is a
        // fixed-size list.
        String str = null;
        List<BacktoBaseEntity> backtobaseList = null;
        try {
            str = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homemonitoring", "homemonitoringlist");
            if (str != null && !str.equalsIgnoreCase("null")) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                BacktoBaseEntity[] categoryEntityArray = gson.fromJson(str, BacktoBaseEntity[].class);
                backtobaseList = Arrays.asList(categoryEntityArray);
            }
        } catch (Exception ce) {
            mMessage.sendEmptyMessage(99);
        }

        return backtobaseList;
    }

    /***
     * Loads the cached on-demand booking list from the database
     *
     * @return List of on-demand bookings from the database
     */
    private List<BacktoBaseElementsEntity> loadBacktobaseOnDemandList() {
        // Same as loadBacktobaseList, but for the on-demand booking column and
        // BacktoBaseElementsEntity. A failure likewise posts 99 and returns null.
        String str = null;
        List<BacktoBaseElementsEntity> backtobaseonDemandList = null;
        try {
            str = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homemonitoring", "homemonitoringondemandlist");
            if (str != null && !str.equalsIgnoreCase("null")) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                BacktoBaseElementsEntity[] categoryEntityArray = gson.fromJson(str, BacktoBaseElementsEntity[].class);
                backtobaseonDemandList = Arrays.asList(categoryEntityArray);
            }
        } catch (Exception ce) {
            mMessage.sendEmptyMessage(99);
        }

        return backtobaseonDemandList;
    }
}
