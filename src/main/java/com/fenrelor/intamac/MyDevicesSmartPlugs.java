/*
 * Shows the user's smart plugs as a list of on/off toggles inside a parent MainController
 * activity. onResume first draws the plug JSON cached by DatabaseHandler, then a worker thread
 * fetches plug details. The main-thread handler caches them, a second fetch gets each plug's
 * state, and the merged list is saved and redrawn. Worker threads store results in fields and post
 * message codes to mMessage, which does all UI and cache work. After each load, a 100 ms tick loop
 * counted by the static mrefreshCount reloads about every ten seconds; the values 105 and 106
 * pause and stop it.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.ZonesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.PropertyZones;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyDevicesSmartPlugs extends ListActivity {
	/**
	 * When true, the screen is titled for energy, back goes to HomeActivity, and row taps do not
	 * open the name screen.
	 */
	public static boolean isFromMyAppliances;
	RelativeLayout rlBackToHome,mrvSpinnerLayout;
	/**
	 * Panel-offline flag read in onResume from the cached "homeflags" row; when true every row's
	 * toggle is disabled.
	 */
	private boolean isPanelOfflineCached;
	/**
	 * Result of the last SetSmartPlugState call, written and then read on the same toggle worker
	 * thread.
	 */
	int resposecode = 0;
	/**
	 * Zone number of the tapped row, stored in a static field before MyDevicesSmartPlugName is
	 * opened.
	 */
	public static int propzonenum =0;
	FactoryClass mFactory;
	Handler mMessage;
	/**
	 * mSmartPlugsList holds server plug details, mSmartPlugStatusList the per-plug states, and
	 * mSmartPlugsSharedprefList the list the adapter draws, reread from the database cache.
	 */
	List<ZonesEntity> mSmartPlugsList,mSmartPlugStatusList, mSmartPlugsSharedprefList;
	ListAdapter mlistviewAdapter;
	/**
	 * Position of the row last built by getView; each toggle listener copies it when created, so
	 * it must be set before the listener is made.
	 */
	int GlobalPostion;
	Context mContext;
	/**
	 * Refresh loop counter: 0 to 100 counts 100 ms ticks, 100 starts a server load, 105 stops the
	 * loop at its next tick and 106 means stopped. It is static so that clearFlags can set it.
	 */
	public static int mrefreshCount = 0;
	// 6 = switching off, 7 = switching on, 8 = idle
	int Position = 0,CURRENT_PANEL_MODE = 8;
	public static int ListPosition ;
	/**
	 * Counter for the panel reload loop, with the same 100/105/106 meanings as mrefreshCount but
	 * 30 ms ticks.
	 */
	int mPanelRefreshCount = 0;
	public static String SensorName = "";
	/**
	 * toggleStatus is true while a toggle request is in flight; isClickable, set by getView,
	 * decides whether a row tap opens the name screen.
	 */
	boolean toggleStatus = false,isClickable;
	ProgressBar SideSpinner;
	ArrayList pzoneList;
	DatabaseHandler db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydevices_smartplug_scrn);
		mContext = this;
		db=new DatabaseHandler(MyDevicesSmartPlugs.this);
		// Created on the main thread with no Looper, so it is bound to the main looper and every
		// case runs on the UI thread, even when posted from worker threads.
		mMessage = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
                    // Plug details arrived: cache them as JSON in the "settings" row for this
                    // property and user, updating an existing row or inserting a new one.
                    String json = new Gson().toJson(mSmartPlugsList);
                    if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings") > 0) {
                        db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "smartplug", json);
                    } else {
                        CacheMydeviceEntity entity = new CacheMydeviceEntity();
                        entity.user = FactoryClass.getUserName();
                        entity.propertyId = FactoryClass.getWhichPropertySelected();
                        entity.smartplugs = json;
                        db.insertMydevice(entity);
                    }
                    mSmartPlugsSharedprefList = mSmartPlugsList;
						
						pzoneList = new ArrayList();
						int size = mSmartPlugsSharedprefList.size();
						for (int i = 0; i < size; i++) {
							pzoneList.add(mSmartPlugsSharedprefList.get(i).PropertyZoneNo);
						}
						// Builds a comma list of zone numbers for the status call; for zones 3 and
						// 12, toString gives "[3, 12]" and the replaces yield "3,12".
						String zoneList = pzoneList.toString().replace("[", "").replace("]", "").replace(" ", "");
						loadsmartplugstatus(zoneList);
					break;
					
				case 1:
					// Starts the panel loop only when it is idle (0) or stopped (106), so a
					// running loop is not doubled.
					if (mPanelRefreshCount == 0 || mPanelRefreshCount == 106) {
						mPanelRefreshCount = 0;
						WaitForPanelRefresh();
					}
					break;
				case 2:

					int mSmartPlugsSharedprefListsize = mSmartPlugsList.size();
					int smartplugstatussize = mSmartPlugStatusList.size();
					
					// Copies each plug's state from the status list by matching SensorSID to
					// SmartPlugID; a plug with no match keeps the state from the details call.
					if ((mSmartPlugsSharedprefListsize > 0) && (smartplugstatussize > 0)) {
						for (int i = 0; i < mSmartPlugsSharedprefListsize; i++) {
							for (int j = 0; j < smartplugstatussize; j++) {
								if (mSmartPlugsList.get(i).SensorSID.equals(mSmartPlugStatusList.get(j).SmartPlugID)) {
									mSmartPlugsList.get(i).PlugState = mSmartPlugStatusList.get(j).PlugState;
								}
							}
						}
					}
					String widgetJson = new Gson().toJson(mSmartPlugsList);
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings") > 0) {
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings", "smartplug", widgetJson);
					} else {
						CacheMydeviceEntity entity = new CacheMydeviceEntity();
						entity.user = FactoryClass.getUserName();
						entity.propertyId = FactoryClass.getWhichPropertySelected();
						entity.smartplugs = widgetJson;
						db.insertMydevice(entity);
					}
					
					// The adapter list is reread from the cache just written, so the drawn objects
					// are parsed copies and not mSmartPlugsList itself.
					mSmartPlugsSharedprefList = loadSmartPlugsList();
					loadListView();
					mrvSpinnerLayout.setVisibility(View.GONE);
					SideSpinner.setVisibility(View.GONE);
					// Restarts polling only if the loop is idle or stopped; 1 to 99 means a loop
					// is already ticking, and 105 leaves it paused.
					if (mrefreshCount == 0 || mrefreshCount == 106) {
						mrefreshCount = 0;
						WaitForRefresh();
					}
					break;
				case 10:
					// Trace from 0: each tick waits 100 ms and raises the count 1, 2, up to 100.
					// The tick at 100 resets it and reloads, so a load follows about 101 waits,
					// roughly ten seconds. At 105 the loop moves to 106 without scheduling another
					// tick; any other value ends it quietly.
					if (mrefreshCount < 100) {
						mrefreshCount++;
						WaitForRefresh();
					} else if (mrefreshCount == 100) {
						mrefreshCount = 0;
						loadFromServer();
					} else if (mrefreshCount == 105) {
						mrefreshCount = 106;
					}
					break;

				case 18:
                    toggleStatus = false;
                    // ListView children exist only for visible rows, so the row is found relative
                    // to the first visible position; it is null when the row has scrolled away.
                    View row = getListView().getChildAt(Position - getListView().getFirstVisiblePosition());
                    // Mode 7 means the request turned the plug on and 6 means off; any other mode
                    // is reported as a connectivity failure.
                    if (CURRENT_PANEL_MODE == 7) {
                        if (row != null) {
                            ToggleButton mbutton = (ToggleButton) row.findViewById(R.id.tgStatus);
                            mbutton.setChecked(true);
                            final TextView ToggleStatus = (TextView) row.findViewById(R.id.tvStatuslist);
                            ToggleStatus.setText(getResources().getString(R.string.status_on));
                        }

                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        if (mSmartPlugsSharedprefList != null && mSmartPlugsSharedprefList.size() > 0) {
                            // Re-enables the toggle on each visible child; indices past the
                            // visible children return null and are skipped.
                            for (int i = 0; i < mSmartPlugsSharedprefList.size(); i++) {
                                if (getListView().getChildAt(i) != null) {
                                    getListView().getChildAt(i).findViewById(R.id.tgStatus).setEnabled(true);
                                }
                            }
                        }
                        if (mrefreshCount == 0 || mrefreshCount == 106) {
                            mrefreshCount = 0;
                            WaitForRefresh();
                        }

                    } else if (CURRENT_PANEL_MODE == 6) {
                        if (row != null) {
                            ToggleButton mbutton = (ToggleButton) row.findViewById(R.id.tgStatus);
                            mbutton.setChecked(false);
                            final TextView ToggleStatus = (TextView) row.findViewById(R.id.tvStatuslist);
                            ToggleStatus.setText(getResources().getString(R.string.status_off));
                        }
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        if (mSmartPlugsSharedprefList != null && mSmartPlugsSharedprefList.size() > 0) {
                            for (int i = 0; i < mSmartPlugsSharedprefList.size(); i++) {
                                if (getListView().getChildAt(i) != null) {
                                    getListView().getChildAt(i).findViewById(R.id.tgStatus).setEnabled(true);
                                }
                            }
                        }
                        if (mrefreshCount == 0 || mrefreshCount == 106) {
                            mrefreshCount = 0;
                            WaitForRefresh();
                        }
                    } else {
                        mMessage.sendEmptyMessage(99);
                    }

					break;
				case 11:
					// Same counting as case 10 but with 30 ms waits, so about 101 ticks, roughly
					// three seconds, pass before loadPanelAfter10sec runs.
					if (mPanelRefreshCount < 100) {
						mPanelRefreshCount++;
						WaitForPanelRefresh();
					} else if (mPanelRefreshCount == 100) {
						mPanelRefreshCount = 0;
						loadPanelAfter10sec();
					} else if (mPanelRefreshCount == 105) {
						mPanelRefreshCount = 106;
					}
					break;
				case 69:
                    toggleStatus = false;
                    // Request failed: the state flipped by the click is reverted (mode 7 had set
                    // 1, so it goes back to 0) and the list is redrawn; the bound check covers a
                    // shorter list set meanwhile.
                    if (mSmartPlugsSharedprefList != null && Position < mSmartPlugsSharedprefList.size()) {
                        mSmartPlugsSharedprefList.get(Position).PlugState = (CURRENT_PANEL_MODE == 7) ? 0 : 1;
                        mlistviewAdapter.notifyDataSetChanged();
                    }
                    mrvSpinnerLayout.setVisibility(View.GONE);
                    SideSpinner.setVisibility(View.GONE);
                    loadAlertMessage(getResources().getString(R.string.InformationAlert),
                            getResources().getString(R.string.CantcontactSmartPlug));
                    if (mrefreshCount == 0 || mrefreshCount == 106) {
                        mrefreshCount = 0;
                        WaitForRefresh();
                    }
					break;
				case 98:
                    toggleStatus = false;
                    UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                    // On 401, turns off auto sign-in, drops the shared FactoryClass instance and
                    // resets global state before opening the login screen. CLEAR_TASK removes
                    // the other activities of the task.
                    getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE).edit().putBoolean("autosignOAuth", false).apply();
                    if (FactoryClass.getInstance() != null) {
                        FactoryClass.getInstance().setInstance(null);
                    }
                    clearFlags();
                    Intent in = new Intent();
                    in.setClass(mContext, LoginActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    finish();
					break;
				case 99:
                    toggleStatus = false;
                    // Suppressed after sign-out, once clearFlags has set isSignout.
                    if (!FactoryClass.isSignout) {
                        mrvSpinnerLayout.setVisibility(View.GONE);
                        SideSpinner.setVisibility(View.GONE);
                        UIControls.showToast(
                                getResources().getString(R.string.ConnectivityFailed),
                                mContext);
                    }
					break;
					
				case 150:
					if (!FactoryClass.isSignout) {
						mrvSpinnerLayout.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
						
					}
					break;
				}
				return false;
			}
		});
		
		initActivity();
	}

	/**
	 * Binds the spinner views and the back control, which hides the soft keyboard and then
	 * navigates like onKeyDown. The casts need getParent to be a MainController.
	 */
	private void initActivity() {
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mrvSpinnerLayout = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		SideSpinner = (ProgressBar) findViewById(R.id.progressbar1);
		SideSpinner.setVisibility(View.GONE);
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
                try {
                    MainController.isBackbuttonClick = true;
                    imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                    if (isFromMyAppliances) {
                        ((MainController) getParent()).disableSelection(1);
                        ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
                    } else {
                        ((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
                    }
                } catch (Exception e) {
                    FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
                }
            }
		});
	}

	/**
	 * Fetches plug details off the main thread, reading the static PropertyZones.StatusCode after
	 * the call. It posts 0 on 200 or 201 and 98 on 401. It posts 99 on a null list, any other code
	 * or an exception. When PanelDeviceSeqId is null nothing is posted.
	 */
	private void loadFromServer() {
		if (((MainController) getParent()).isNetworkAvailable() == true) {
			new Thread() {
				public void run() {
					try {
						if (FactoryClass.PanelDeviceSeqId != null) {					
							mFactory = FactoryClass.getInstance();
							mSmartPlugsList = mFactory.getSmartPlugDetails(FactoryClass.PanelDeviceSeqId);
							if (mSmartPlugsList != null) {
								if (PropertyZones.StatusCode == 401) {
									mMessage.sendEmptyMessage(98);
								} else if ((PropertyZones.StatusCode == 200) || (PropertyZones.StatusCode == 201)) {
									mMessage.sendEmptyMessage(0);
								} else {
									mMessage.sendEmptyMessage(99);
								}
							} else {
								mMessage.sendEmptyMessage(99);
							}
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
	 * Same pattern as loadFromServer for the status call with the comma-separated zone list,
	 * posting 2 on success.
	 */
	private void loadsmartplugstatus(final String zonelist) {
		if (((MainController) getParent()).isNetworkAvailable() == true) {
			new Thread() {
				public void run() {
					try {
						if (FactoryClass.PanelDeviceSeqId != null) {						
							mFactory = FactoryClass.getInstance();
							mSmartPlugStatusList = mFactory.getSmartPlugStatus(FactoryClass.PanelDeviceSeqId,zonelist);
							if (mSmartPlugStatusList != null) {
								if (PropertyZones.StatusCode == 401) {
									mMessage.sendEmptyMessage(98);
								} else if ((PropertyZones.StatusCode == 200) || (PropertyZones.StatusCode == 201)) {
									mMessage.sendEmptyMessage(2);
								}

								else {
									mMessage.sendEmptyMessage(99);
								}
							} else {
								mMessage.sendEmptyMessage(99);
							}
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
	 * A new adapter is built on every load instead of notifying the old one.
	 */
	private void loadListView() {
		mlistviewAdapter = new ListAdapter(MyDevicesSmartPlugs.this);
		MyDevicesSmartPlugs.this.setListAdapter(mlistviewAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Taps are ignored when isClickable is false, which getView sets for the empty-list row
		// and when opened from appliances.
		if (isClickable) {
			ListPosition = position;
			MainController.isBackbuttonClick = false;
			propzonenum =  mSmartPlugsSharedprefList.get(position).PropertyZoneNo;
			((MainController) getParent()).closeMenuAndStartIntent(MyDevicesSmartPlugName.class.toString(), false);
		}
	}

	/**
	 * Shows a dialog with the given title and message whose single Close button dismisses it.
	 */
	protected void loadAlertMessage(String header, String msg) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle(header);
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Waits 100 ms on a new thread and then posts 10; an interrupt posts 99 but still posts 10, so
	 * the loop continues.
	 */
	protected void WaitForRefresh() {
		Thread td = new Thread() {
			public void run() {
				try {
					synchronized (this) {
						wait(100);
					}
				} catch (InterruptedException ex) {
					mMessage.sendEmptyMessage(99);
				}
				mMessage.sendEmptyMessage(10);
			}
		};
		td.start();

	}

	/**
	 * Same as WaitForRefresh with a 30 ms wait, posting 11 for the panel loop.
	 */
	protected void WaitForPanelRefresh() {
		Thread td = new Thread() {
			public void run() {
				try {
					synchronized (this) {
						wait(30);
					}
				} catch (InterruptedException ex) {
					mMessage.sendEmptyMessage(99);
				}
				mMessage.sendEmptyMessage(11);
			}
		};
		td.start();

	}

	/**
	 * Refetches plug details and, unless the code is 401, puts them straight into the drawn list
	 * and posts 18 to redraw the pending toggle row. Here any non-401 code counts as success, and
	 * a null list posts nothing.
	 */
	protected void loadPanelAfter10sec() {
		if (((MainController) getParent()).isNetworkAvailable() == true) {
			new Thread() {
				public void run() {
					try {
						if (FactoryClass.PanelDeviceSeqId != null) {						
							mFactory = FactoryClass.getInstance();
							List<ZonesEntity> mSmartPlugsList = mFactory.getSmartPlugDetails(FactoryClass.PanelDeviceSeqId);
							if (mSmartPlugsList != null) {
								if (PropertyZones.StatusCode == 401) {
									mMessage.sendEmptyMessage(98);
								} else {
									mSmartPlugsSharedprefList = mSmartPlugsList;
									mMessage.sendEmptyMessage(18);
								}
							}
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

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any stuck toggle lock and lets a stopped panel loop restart. Setting
		// mrefreshCount to 0 lets the first load's case 2 start a new refresh loop after onPause
		// left it at 105.
		toggleStatus = false;
		if (mPanelRefreshCount == 106 || mPanelRefreshCount == 105) {
			mPanelRefreshCount = 0;
		}
		mrefreshCount = 0;
		if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "homeflags") > 0) {
			isPanelOfflineCached = Boolean.valueOf(db.getAllFlags(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName()).isPanelOffline);
		}
		// The cached list is drawn first so rows appear before the server replies; with no cache
		// the centre spinner layout shows until case 2 hides it.
		mSmartPlugsSharedprefList = loadSmartPlugsList();
		if (mSmartPlugsSharedprefList != null) {
			if (mSmartPlugsSharedprefList.size() > 0) {
				mrvSpinnerLayout.setVisibility(View.GONE);
				loadListView();
			}
		} else {
			mrvSpinnerLayout.setVisibility(View.VISIBLE);
			SideSpinner.setVisibility(View.GONE);
		}
		if (isFromMyAppliances) {
			((TextView) findViewById(R.id.tvHomeviewHeader)).setText(getResources().getString(R.string.energy));
			((TextView) findViewById(R.id.tvHomeSide)).setText(getResources().getString(R.string.home));
		} else {
			((TextView) findViewById(R.id.tvHomeviewHeader)).setText(getResources().getString(R.string.smartplug));
			((TextView) findViewById(R.id.tvHomeSide)).setText(getResources().getString(R.string.settings));
		}
		loadFromServer();
	}
	
	public class ListAdapter extends BaseAdapter {

		public ListAdapter(MyDevicesSmartPlugs mydevicessmartplugs) {
			mContext = mydevicessmartplugs;
		}

		/**
		 * Returns 1 for a null or empty list, so one row can carry the "no smart plugs" text.
		 */
		public int getCount() {
			if (mSmartPlugsSharedprefList == null || mSmartPlugsSharedprefList.size() == 0) {
				return 1;
			} else {
				return mSmartPlugsSharedprefList.size();
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			GlobalPostion = position;
			View v3 = View.inflate(mContext, R.layout.mydevices_smartplug_list_items, null);
			final TextView listItemLabel = (TextView) v3.findViewById(R.id.lblListItem);
			final ToggleButton mbtnSmartPlug = (ToggleButton) v3.findViewById(R.id.tgStatus);
			final TextView ToggleStatus = (TextView) v3.findViewById(R.id.tvStatuslist);
			ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.grey_color));
			final ImageView lineIcon = (ImageView) v3.findViewById(R.id.line_icon);
			FactoryClass.setBackgroundWrapper(mContext, mbtnSmartPlug, R.drawable.togglebuttonstate);
			mbtnSmartPlug.setClickable(true);
			if (mSmartPlugsSharedprefList != null) {
				if (mSmartPlugsSharedprefList.size() > 0) {
					listItemLabel.setText(mSmartPlugsSharedprefList.get(position).PropertyZoneDescription);
					if (mSmartPlugsSharedprefList.get(position).PlugState == 1) {
						mbtnSmartPlug.setChecked(true);
						ToggleStatus.setText(getResources().getString(R.string.status_on));
					} else {
						mbtnSmartPlug.setChecked(false);
						ToggleStatus.setText(getResources().getString(R.string.status_off));
					}

					// A cached panel-offline flag disables every toggle; otherwise a plug whose
					// IsOnline is false is disabled alone. Both cases show the offline label in
					// red.
					if (isPanelOfflineCached) {
						mbtnSmartPlug.setEnabled(false);
						mbtnSmartPlug.setClickable(false);
						ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
						ToggleStatus.setText(getResources().getString(R.string.smalloffline));
					} else if (!mSmartPlugsSharedprefList.get(position).IsOnline) {
						mbtnSmartPlug.setEnabled(false);
						mbtnSmartPlug.setClickable(false);
						ToggleStatus.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.alertred));
						ToggleStatus.setText(getResources().getString(R.string.smalloffline));
					} else {
						mbtnSmartPlug.setEnabled(true);
						mbtnSmartPlug.setClickable(true);
					}
					// Set by whichever row was built last, but it applies to taps on every row.
					isClickable = !isFromMyAppliances;
				} else {
					listItemLabel.setText(getResources().getString(R.string.Nosmartplugsavailable));
					mbtnSmartPlug.setVisibility(View.GONE);
					ToggleStatus.setVisibility(View.GONE);
					lineIcon.setVisibility(View.GONE);
					isClickable = false;
				}
			}

			mbtnSmartPlug.setOnClickListener(new View.OnClickListener() {
				int localPosition = GlobalPostion;

				public void onClick(View v) {

					// Only one toggle request runs at a time. Clicks during it only re-sync the
					// label with the button's checked state. Messages 18, 69, 98 and 99, and the
					// no-network path, clear the flag.
					if (!toggleStatus) {
						toggleStatus = true;
						// Pauses polling while the request runs: a loop counting from 1 to 105 is
						// set to 105 and stops at its next tick. Case 18 or 69 restarts it later.
						if (mrefreshCount > 0 && mrefreshCount < 106) {
							mrefreshCount = 105;
						}
						Position = localPosition;
						String ChanelValue;
						// Flips the stored state and label before sending; mode 6 or 7 records the
						// direction so case 18 or 69 can confirm or revert it.
						if (mSmartPlugsSharedprefList.get(localPosition).PlugState == 1) {
							mSmartPlugsSharedprefList.get(localPosition).PlugState = 0;
							ChanelValue = "0";
							CURRENT_PANEL_MODE = 6;
							ToggleStatus.setText(getResources().getString(R.string.status_off));
						} else {
							mSmartPlugsSharedprefList.get(localPosition).PlugState = 1;
							ChanelValue = "1";
							CURRENT_PANEL_MODE = 7;
							ToggleStatus.setText(getResources().getString(R.string.status_on));
						}

						if (((MainController) getParent()).isNetworkAvailable() == true) {
							final String ChanelValue1 = ChanelValue;
							new Thread() {
								public void run() {
									try {
										// Sends the new state for this row's zone, then waits 2 s
										// on this worker thread before posting 18, 98 or 69.
										resposecode = FactoryClass.getInstance().SetSmartPlugState(true, "1",mSmartPlugsSharedprefList.get(localPosition).PropertyZoneNo, ChanelValue1);
										synchronized (this) {
											wait(2000);
										}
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
							}.start();
						} else {
							// Without network the flip is undone at once: state, checked state and
							// label go back, and 150 shows the no-connection toast.
							toggleStatus = false;
							mSmartPlugsSharedprefList.get(localPosition).PlugState = (CURRENT_PANEL_MODE == 7) ? 0 : 1;
							mbtnSmartPlug.setChecked(CURRENT_PANEL_MODE != 7);
							ToggleStatus.setText(getResources().getString(CURRENT_PANEL_MODE == 7 ? R.string.status_off : R.string.status_on));
							mMessage.sendEmptyMessage(150);
						}

					} else {
						// A click during a pending request still flips the ToggleButton's checked
						// state, so only the label is matched to it.
						if (mbtnSmartPlug.isChecked()) {
							ToggleStatus.setText(getResources().getString(R.string.status_on));
						} else {
							ToggleStatus.setText(getResources().getString(R.string.status_off));
						}
					}

				}
			});

			return v3;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent through the parent to HomeActivity or MySettingsMainActivity,
		// the same targets as the back control.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			if (isFromMyAppliances) {
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
			} else {
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resets shared static state at sign-out. It sets the refresh counters of several screens; 105
	 * here stops this screen's loop at its next tick. It also clears the FactoryClass selection
	 * fields and sets isSignout, which mutes the toasts of cases 99 and 150.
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
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;
	}
	
	/**
	 * Reads the cached "smartplug" JSON for the current property and user; null or the text "null"
	 * returns null. Arrays.asList gives a fixed-size list backed by the array, whose elements can
	 * change but which cannot grow or shrink. A parse or database error posts 99 and returns null.
	 */
	private List<ZonesEntity> loadSmartPlugsList() {
		List<ZonesEntity> smartplugs = null;
		try {
			String smartplugList = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "settings",
					"smartplug");
			if (smartplugList != null && !smartplugList.equalsIgnoreCase("null")) {
				GsonBuilder builder = new GsonBuilder();
				builder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = builder.create();
				ZonesEntity[] s = gson.fromJson(smartplugList, ZonesEntity[].class);
				smartplugs = Arrays.asList(s);
			}
		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return smartplugs;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With 105, the next refresh tick ends the loop instead of reloading while the screen is
		// hidden.
		mrefreshCount = 105;
	}
}
