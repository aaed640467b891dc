/*
 * Lists the wireless networks reported for the selected property and lets the user send a password
 * for one of them. Each onResume starts a background fetch, and results come back through the
 * mMessage handler on the UI thread as message codes: 0 carries the data, 1 ends a password put, 2
 * is a 401 that signs the user out, and 99 is any failure. Code 0 looks up the views and installs
 * an ExpandableListAdapter. The adapter reads mWirelessNetworks directly and writes the shared
 * fields selected and password. Join hands the network to putPassword, which reports back through
 * the same handler.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.WirelessNetworkElements;
import com.jaldevia.model.WirelessNetworks;

public class HubWifiSettings extends Activity {

	/**
	 * Replaced on every message 0; the adapter reads this field live, so it must be assigned
	 * before loadlistview runs.
	 */
	WirelessNetworks mWirelessNetworks;
	RelativeLayout mProgressBar;
	Context context;
	Handler mMessage;
	/**
	 * Trimmed text from the last valid Join tap, read later by putPassword's worker thread.
	 */
	String password;

	// Variables

	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	RelativeLayout LayoutSpinner;
	RelativeLayout listLayout, rlBackToHome, rlContent1, rlContent2, rlContent3;
	public TextView wifiname;
	ImageView Mimgwifi;
	public TextView tvLine4;
	/**
	 * Starts true and is set true again on each load; onKeyDown sends back presses to the hub
	 * screen only while it is true.
	 */
	boolean flag = true;
	/**
	 * 1 while a group is drawn expanded, and 0 after any expand, collapse or Cancel; collapsed
	 * rows drawn while it is 1 use the grey styling.
	 */
	int selected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before anything else so the handler and adapter callbacks can use it as their
		// Context.
		context = this;
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content, so this order
		// is required.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.hub_wifisettings);
		mProgressBar = (RelativeLayout) findViewById(R.id.LayoutSpinnerwifi);
		// Created on the UI thread without a Looper argument, so it binds to the main looper and
		// messages from the worker threads run here.
		mMessage = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					flag = true;
					mWirelessNetworks = (WirelessNetworks) msg.obj;
					initActivity();
					// With a null list the adapter is removed, because getGroupCount would fail on it.
					if (mWirelessNetworks.WirelessNetworkElementsList != null) {
						loadlistview();
					} else {
						expListView.setAdapter((android.widget.ExpandableListAdapter) null);
					}
					mProgressBar.setVisibility(View.GONE);

				} else if (msg.what == 1) {
					mProgressBar.setVisibility(View.GONE);

				} else if (msg.what == 2) {
					// A 401 means the session is invalid: auto sign-in is disabled, the
					// FactoryClass instance is dropped, and global state is reset. Login then
					// opens in a fresh task, so this screen cannot be reached with Back.
					UIControls.showToast(
							getResources().getString(
									R.string.InvalidUsername), context);

					SharedPreferences pref = getSharedPreferences(
							"intaPrefswOAuth", Context.MODE_PRIVATE);
					Editor edit = pref.edit();
					edit.putBoolean("autosignOAuth", false);
					// commit writes synchronously, so the disabled auto sign-in is saved before
					// LoginActivity starts.
					edit.commit();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else if (msg.what == 99) {
					mProgressBar.setVisibility(View.GONE);
					// clearFlags sets isSignout, so failures that arrive during a sign-out show no
					// connectivity toast.
					if (!FactoryClass.isSignout) {
						UIControls.showToast(getResources().getString(
								R.string.ConnectivityFailed), context);

					}
				}

				// Returning false lets the Handler fall through to its own handleMessage, which a
				// plain Handler leaves empty.
				return false;
			}

		});
	}

	/**
	 * Runs on every message 0, not in onCreate, so expListView and the back row stay null and
	 * unwired until the first successful load. Each reload replaces their listeners.
	 */
	private void initActivity() {
		rlBackToHome = ((RelativeLayout) findViewById(R.id.rlbackToHome));
		rlContent1 = ((RelativeLayout) findViewById(R.id.rlContent1));
		rlContent2 = ((RelativeLayout) findViewById(R.id.rlContent2));
		rlContent3 = ((RelativeLayout) findViewById(R.id.rlContent3));
		listLayout = ((RelativeLayout) findViewById(R.id.listlayout));
		wifiname = (TextView) findViewById(R.id.tvwifiname);
		tvLine4 = (TextView) findViewById(R.id.tvLine4);

		Mimgwifi = (ImageView) findViewById(R.id.imgwifi);
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		expListView
				.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		expListView.setGroupIndicator(null);
		expListView.setChildIndicator(null);

		rlBackToHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				// The keyboard is hidden only when some view holds focus, because the window token
				// comes from that view.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
				((MainController) getParent())
						.closeMenuAndStartIntent(MyDevicesHub.class.toString(),
								false);
			}
		});

		expListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			// Tracks the last expanded group so only one stays open. Re-expanding the same group
			// skips the collapse call.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousGroup)
					expListView.collapseGroup(previousGroup);
				// Cleared so the redraw that follows the expansion sets it again from
				// getGroupView.
				selected = 0;
				previousGroup = groupPosition;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		getWirelessNetworkDetailsApi();
	}

	/**
	 * Used by the sign-out path. It writes fixed refresh counter values, clears the selected
	 * property, camera and device in FactoryClass, and sets isSignout, which message 99 checks.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount = 255;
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
	}

	private void loadlistview() {
		// A new adapter is built on every load; it holds no copy of the list.
		listAdapter = new ExpandableListAdapter(this);
		expListView.setAdapter(listAdapter);
	}

	/**
	 * Shows one group per network, and each group has exactly one child row: the password editor
	 * with Cancel and Join.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;

		public ExpandableListAdapter(Context context) {
			this._context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			// Returns the child position itself, not a data object.
			return childPosititon;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// Inflates only when no recycled row is offered. The listeners below are reassigned on
			// every call, so a recycled row always acts on the current groupPosition.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.hub_wifisettings_childitems, null);
			}

			final EditText EdttxtWifiPwd = (EditText) convertView
					.findViewById(R.id.EdttxtWifiPwd);

			TextView txtCancel = (TextView) convertView
					.findViewById(R.id.txtCancel);

			TextView txtJoin = (TextView) convertView
					.findViewById(R.id.txtJoin);

			txtCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EdttxtWifiPwd.setText("");
					selected = 0;
					expListView.collapseGroup(groupPosition);
				}
			});
			txtJoin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String pass = EdttxtWifiPwd.getText().toString();
					password = pass.trim();
					// The input is rejected when it is empty after trimming or is the literal text
					// "null". For example, "  " trims to "" and shows the password_wifi toast.
					if (!password.equals("") && !password.equals("null")) {

						// The header shows the chosen SSID straight away, before the server
						// answers the put.
						wifiname.setText(mWirelessNetworks.WirelessNetworkElementsList
								.get(groupPosition).SSID);
						// putPassword reads the password field on its thread, and that field was
						// set just above.
						putPassword(mWirelessNetworks.WirelessNetworkElementsList.get(groupPosition));
						expListView.collapseGroup(groupPosition);
						EdttxtWifiPwd.setText("");

						// Signal must be a decimal integer string. For example, "60" falls in
						// 51–75 and sets wifi_black3. A negative value matches no branch, so the
						// header icon stays as it was.
						String signal = Integer
								.parseInt(
										mWirelessNetworks.WirelessNetworkElementsList
												.get(groupPosition).Signal)
								+ "";

						int sig = Integer.parseInt(signal);

						if (sig >= 0 && sig <= 25) {
							Mimgwifi.setImageDrawable(FactoryClass
									.getDrawableWrapper(context,
											R.drawable.wifi_black1));
						} else if (sig >= 26 && sig <= 50) {
							Mimgwifi.setImageDrawable(FactoryClass
									.getDrawableWrapper(context,
											R.drawable.wifi_black2));
						} else if (sig >= 51 && sig <= 75) {
							Mimgwifi.setImageDrawable(FactoryClass
									.getDrawableWrapper(context,
											R.drawable.wifi_black3));
						} else if (sig > 75) {
							Mimgwifi.setImageDrawable(FactoryClass
									.getDrawableWrapper(context,
											R.drawable.wifi4));
						}
					} else {
						UIControls
								.showToast(
										getResources().getString(
												R.string.password_wifi),
										_context);
					}

				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every network has exactly one child: the password row.
			return 1;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return mWirelessNetworks.WirelessNetworkElementsList
					.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Called only after the handler has checked that the list is non-null.
			return mWirelessNetworks.WirelessNetworkElementsList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.hub_wifisettings_groupitems, null);
			}

			RelativeLayout rlContent1grp = (RelativeLayout) convertView
					.findViewById(R.id.rlContent1grp);

			TextView tvwifiname = (TextView) convertView
					.findViewById(R.id.tvwifinamegrp);
			ImageView imgwifi = (ImageView) convertView
					.findViewById(R.id.imgwifi);

			ImageView imgwifilock = (ImageView) convertView
					.findViewById(R.id.imgwifilock);

			tvwifiname
					.setText(mWirelessNetworks.WirelessNetworkElementsList
							.get(groupPosition).SSID);

			// Buckets are 0–25, 26–50, 51–75 and over 75. For example, a Signal of "30" selects
			// wifi2.
			String signal = Integer
					.parseInt(
							mWirelessNetworks.WirelessNetworkElementsList
									.get(groupPosition).Signal)
					+ "";

			int sig = Integer.parseInt(signal);

			if (sig >= 0 && sig <= 25) {
				imgwifi.setImageDrawable(FactoryClass.getDrawableWrapper(
						context, R.drawable.wifi1));
			} else if (sig >= 26 && sig <= 50) {
				imgwifi.setImageDrawable(FactoryClass.getDrawableWrapper(
						context, R.drawable.wifi2));
			} else if (sig >= 51 && sig <= 75) {
				imgwifi.setImageDrawable(FactoryClass.getDrawableWrapper(
						context, R.drawable.wifi3));
			} else if (sig > 75) {
				imgwifi.setImageDrawable(FactoryClass.getDrawableWrapper(
						context, R.drawable.wifi4));
			}

			tvwifiname.setTextColor(FactoryClass.getColorWrapper(context,
					R.color.black));

			// The expanded row gets the highlight background, blue text and the open-lock icon.
			if (isExpanded) {

				// Marks that a group is open, so collapsed rows drawn after it in the same pass
				// turn grey.
				selected = 1;

				rlContent1grp.setBackgroundColor(FactoryClass
						.getColorWrapper(context, R.color.chilgreyEdittext));
				tvwifiname.setTextColor(FactoryClass.getColorWrapper(context,
						R.color.swan_blue_list));
				imgwifilock.setImageDrawable(FactoryClass.getDrawableWrapper(
						context, R.drawable.lockwifi));
			} else {
				rlContent1grp.setBackgroundColor(FactoryClass
						.getColorWrapper(context, R.color.white));
				tvwifiname.setTextColor(FactoryClass.getColorWrapper(context,
						R.color.black));
				imgwifilock.setImageDrawable(FactoryClass.getDrawableWrapper(
						context, R.drawable.lockgrey));

				// With a group open, the other rows are dimmed. For example, with group 2 expanded
				// and signal 80, a later collapsed row uses wifigrey4 and grey text.
				if (selected == 1) {
					tvwifiname.setTextColor(FactoryClass.getColorWrapper(
							context, R.color.grey_color));
					if (sig >= 0 && sig <= 25) {
						imgwifi.setImageDrawable(FactoryClass
								.getDrawableWrapper(context,
										R.drawable.wifigrey1));
					} else if (sig >= 26 && sig <= 50) {
						imgwifi.setImageDrawable(FactoryClass
								.getDrawableWrapper(context,
										R.drawable.wifigrey2));
					} else if (sig >= 51 && sig <= 75) {
						imgwifi.setImageDrawable(FactoryClass
								.getDrawableWrapper(context,
										R.drawable.wifigrey3));
					} else if (sig > 75) {
						imgwifi.setImageDrawable(FactoryClass
								.getDrawableWrapper(context,
										R.drawable.wifigrey4));
					}

				}
			}

			// Reinstalled on every group draw, each time replacing the previous listener;
			// collapsing clears selected so the rows redraw without grey.
			expListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int groupPosition) {
					selected = 0;

				}
			});

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, and the whole list is replaced on each load.
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			// Child rows cannot be selected; input goes through the EditText and the two text
			// buttons.
			return false;
		}
	}

	// ************************************************************
	// Api's call

	public void getWirelessNetworkDetailsApi() {
		// The spinner is shown before the request. Message 0, 1 or 99 hides it.
		mProgressBar.setVisibility(View.VISIBLE);
		Thread mThread = new Thread() {

			@Override
			public void run() {

				try {
					// Network call runs off the UI thread. The result travels with message 0,
					// and the UI thread stores it in the field.
					WirelessNetworks result = FactoryClass.getInstance()
							.getWirelessNetworkDetails(
									FactoryClass.getWhichPropertySelected());

					if (result != null) {

						// A 401 inside a returned body follows the sign-out path rather than
						// showing data.
						if (result.ErrorCode == 401) {
							mMessage.sendEmptyMessage(2);
						} else {
							mMessage.obtainMessage(0, result).sendToTarget();
						}
					} else {
						mMessage.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}
			}

		};
		mThread.start();
	}

	/**
	 * Message 1 on 200 or 201 only hides the spinner and does not reload the list. A 401 signs the
	 * user out, and any other code or an exception becomes 99.
	 */
	protected void putPassword(final WirelessNetworkElements mtempWirelessElement) {

		mProgressBar.setVisibility(View.VISIBLE);
		Thread mThread = new Thread() {
			public void run() {
				try {

					int errcode = FactoryClass.getInstance()
							.PutWirlessNetworkDetails(mtempWirelessElement,
									password);
					if (errcode == 200 || errcode == 201) {
						mMessage.sendEmptyMessage(1);
					} else if (errcode == 401) {
						mMessage.sendEmptyMessage(2);
					} else {
						mMessage.sendEmptyMessage(99);
					}

				} catch (Exception e) {
					mMessage.sendEmptyMessage(99);
				}

			}

		};
		mThread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While flag is true, Back is handed to the parent MainController, which shows the hub
		// screen, and the event is consumed. Otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			if (flag) {
				((MainController) getParent()).closeMenuAndStartIntent(
						MyDevicesHub.class.toString(), false);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
