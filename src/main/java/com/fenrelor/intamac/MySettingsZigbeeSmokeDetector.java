/*
 * Lists two fixed smoke detector entries inside a MainController parent and colours each row's
 * status from a panel-offline flag cached in the local database. onResume reads that flag and
 * rebuilds the adapter. Tapping a row saves its position and label in static fields and asks the
 * parent to open the detector-name screen; the back key and the back layout both return to the
 * settings main screen. A Handler turns the result codes 0, 98, 99 and 150 from the background
 * loader into UI work, and code 98 signs the user out through clearFlags and the login screen.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSmokeDetector;

import java.util.ArrayList;
import java.util.List;

public class MySettingsZigbeeSmokeDetector extends ListActivity {

	ListAdapter mlistviewAdapter;
	FactoryClass mFactory;

	RelativeLayout mrvSpinnerLayout;
	Handler mMessage;
	public static int ListPosition;

	GetSmokeDetector mPropertyZones;
	/**
	 * Static, so it outlives this instance; the adapter's row count and labels come from it.
	 */
	public static List<String> smokeDetectorlist;

	Context mContext;
	RelativeLayout rlBackToHome;

	/**
	 * Holds the label text of the row last tapped, read from the row view rather than from the
	 * list.
	 */
	public static String SmokeDetectorName = "";
	DatabaseHandler db;
	boolean isClickable;
	/**
	 * Stays false unless onResume finds a homeflags row, so with no cached flags the first row
	 * shows online.
	 */
	private boolean isPanelOfflineCached;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydevices_smokedetector_scrn);
		mContext = this;
		db = new DatabaseHandler(this);
		// Recreated on every onCreate, so a recreated activity still has exactly two entries
		// instead of appending duplicates to the static list.
		smokeDetectorlist = new ArrayList<>();
		smokeDetectorlist.add("Smoke Detector 1");
		smokeDetectorlist.add("Smoke Detector 2");
		initActivity();
		// Built on the UI thread in onCreate, so messages sent from the loader's worker thread run
		// their callbacks on the UI thread where views may be touched.
		mMessage = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					loadListView();
					mrvSpinnerLayout.setVisibility(View.GONE);
				} else if (msg.what == 98) {
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					SharedPreferences preferences = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE);
					preferences.edit().putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else if (msg.what == 99) {
					// Code 99 is a general failure; the toast is skipped once sign-out has set
					// isSignout, so no error shows after logging out.
					if (FactoryClass.isSignout == false) {
						mrvSpinnerLayout.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
				} else if (msg.what == 150) {
                   if (!FactoryClass.isSignout) {
					// Code 150 means no network was available; INVISIBLE hides the spinner but
					// keeps its layout space, unlike the GONE used for the other codes.
					mrvSpinnerLayout.setVisibility(View.INVISIBLE);
					UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
				}}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}

	private void initActivity() {
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the move as backward before asking the parent to switch screens; the cast
				// assumes this activity is hosted by a MainController.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			}
		});

	}

	private void loadListView() {
		mlistviewAdapter = new ListAdapter(MySettingsZigbeeSmokeDetector.this);
		setListAdapter(mlistviewAdapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ListPosition = position;
		SmokeDetectorName = ((TextView) v.findViewById(R.id.lblListItem)).getText().toString();
		// Marks the move as forward, the opposite of the back paths.
		MainController.isBackbuttonClick = false;
		((MainController) getParent()).closeMenuAndStartIntent(MySettingsZigbeeSmokeDetectorName.class.toString(),  false);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reads the cached flag only when a homeflags row exists for the selected property and
		// user; otherwise the previous value is kept.
		if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags") > 0) {
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName()).isPanelOffline);
		}
		// Rebuilding on each resume makes the status text follow the latest cached flag.
		loadListView();

	}

	// handles the back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows one row per entry of the static list; getItem returns null and the id is the position.
	 */
	public class ListAdapter extends BaseAdapter {
		Context mContext;

		ListAdapter(MySettingsZigbeeSmokeDetector activity) {
			mContext = activity;

		}

		public int getCount() {
			return smokeDetectorlist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, which is what the
			// ViewHolder lint suppression covers.
			View vi = View.inflate(mContext, R.layout.mydevices_smokedetector_list_items, null);
			TextView text = (TextView) vi.findViewById(R.id.lblListItem);
			TextView tvStatuslist = (TextView) vi.findViewById(R.id.tvStatuslist);
			ImageView line_icon = (ImageView) vi.findViewById(R.id.line_icon);
			ImageView imgArrowRight = (ImageView) vi.findViewById(R.id.imgArrowRight);
			text.setText(smokeDetectorlist.get(position));

			// With the panel online, row 0 shows green online and row 1 red offline; with the
			// panel offline, both rows show red offline. Rows past index 1 keep the layout's
			// default status text.
			if (!isPanelOfflineCached) {
				if (position == 0) {
					tvStatuslist.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.togglegreen));
					tvStatuslist.setText(getResources().getString(R.string.online));
				}
				if (position == 1) {
					tvStatuslist.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
					tvStatuslist.setText(getResources().getString(R.string.offline));
				}
			} else {
				if (position == 0) {
					tvStatuslist.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
					tvStatuslist.setText(getResources().getString(R.string.offline));
				}
				if (position == 1) {
					tvStatuslist.setTextColor(FactoryClass.getColorWrapper(mContext,R.color.red));
					tvStatuslist.setText(getResources().getString(R.string.offline));
				}

			}

			return vi;
		}
	}

	/**
	 * Shows the spinner, then on a worker thread maps the static ErrorCode to a Handler code: 401
	 * gives 98, 0 gives 0, anything else gives 99. A null mPropertyZones or any exception also
	 * gives 99, and no network gives 150 without starting the thread.
	 */
	private void loadFromServer() {
		mrvSpinnerLayout.setVisibility(View.VISIBLE);
		if (((MainController)getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						mFactory = FactoryClass.getInstance();
						if (mPropertyZones != null) {
							if (GetSmokeDetector.ErrorCode == 401) {
								mMessage.sendEmptyMessage(98);
							} else if (GetSmokeDetector.ErrorCode == 0) {
								mMessage.sendEmptyMessage(0);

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

			}.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	// for setting the flags while signing out the user
	protected void clearFlags() {
		// Resets static state shared across screens for sign-out, writing fixed refresh counter
		// values and clearing the property selection, and sets isSignout, which silences the 99
		// and 150 toasts.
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
}
