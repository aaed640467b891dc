/*
 * Shows the rules for the selected property in an expandable list and lets the user switch each
 * rule on or off. onResume first draws any rules cached as JSON in the local database, then a
 * background thread fetches the current list through FactoryClass and posts a result code to the
 * mMessage handler. For a non-empty list, the handler writes it back to the cache and redraws.
 * Toggling a rule starts another thread that sends the new state and, on success, fetches the
 * whole list again. The toggleStatus and rule_status fields are shared by the adapter's click
 * listener, the worker threads and the handler, and a 401 from either request clears session state
 * and opens the login screen.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.RulesEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.RulesDetails;

import java.util.Arrays;
import java.util.List;

/**
 * Runs inside a MainController parent: getParent() is cast to it for network checks and
 * navigation, so the casts fail under a parent of any other type.
 */
public class RulesActivity extends Activity {
	private ExpandableListAdapter mListAdapter;
	private ExpandableListView mExpListView;
	private Handler mMessage;
	private RelativeLayout mProgressBar, mNorulesMsgs, mrlExpandablelayout;
	private TextView mRulemsg;
	/**
	 * mRulesValues is the list the adapter reads, while mRulesElement holds the worker thread's
	 * latest fetch and is copied into mRulesValues only in handler case 0.
	 */
	private List<RulesEntity> mRulesValues, mRulesElement;
	private int responseCode;
	/**
	 * True while a save request is pending, and it also makes the toggle listener undo further
	 * taps.
	 */
	private boolean toggleStatus = false;
	/**
	 * The state sent by the next putRule call, set in the toggle listener just before changeRulse
	 * runs.
	 */
	private boolean rule_status;
	private Context mContext;
	private DatabaseHandler db;

	@Override
	public void onCreate(Bundle state) {

		super.onCreate(state);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rulesscrn);
		mContext = this;
		db = new DatabaseHandler(RulesActivity.this);
		initActivity();
		// Built on the main thread, so every code posted by a worker thread is handled on the UI
		// thread where views may be touched: 0 list fetched, 1 save succeeded, 3 rejected login,
		// 99 failure, 150 no network.
		mMessage = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
				case 0: // list of rules is successfully received
					// An empty list shows the no-rules message and leaves the cache as it was, so
					// older cached rules are still drawn on the next onResume until the fetch
					// returns.
					if (mRulesElement.size() == 0) {
						mProgressBar.setVisibility(View.GONE);
						mrlExpandablelayout.setVisibility(View.GONE);
						mNorulesMsgs.setVisibility(View.VISIBLE);

						mRulemsg.setVisibility(View.VISIBLE);
						mRulemsg.setText(getResources().getString(R.string.norules));
					} else {
						mProgressBar.setVisibility(View.GONE);
						mrlExpandablelayout.setVisibility(View.VISIBLE);
						mNorulesMsgs.setVisibility(View.GONE);

						mRulemsg.setVisibility(View.GONE);
						Gson gson = new Gson();
						String exchgtkn_jsonRules = gson.toJson(mRulesElement);

						// Upsert keyed on property, user and "manageMode": an existing row has
						// only its rules column replaced, otherwise a new row is inserted with the
						// rules JSON.
						if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
								"manageMode") > 0) {
							db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),
									"manageMode", "rules", exchgtkn_jsonRules);
						} else {
							CacheTableEntity saveEntity = new CacheTableEntity();
							saveEntity.user = FactoryClass.getUserName();
							saveEntity.propertyId = FactoryClass.getWhichPropertySelected();
							saveEntity.rules = exchgtkn_jsonRules;
							db.insertManageMode(saveEntity);
						}

						// loadListView creates the adapter on the first call and afterwards only
						// notifies it, since the adapter reads mRulesValues directly.
						mRulesValues = mRulesElement;
						loadListView();
					}

					break;
				case 1: // putrule successful
					mProgressBar.setVisibility(View.GONE);
					toggleStatus = false;
					// After a successful save the list is fetched again, so each toggle then
					// reflects the server's stored state.
					resumeActivity();
					break;
				case 3: // invalid username
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					SharedPreferences sharePrefOAuth = getSharedPreferences("intaPrefswOAuth", Activity.MODE_PRIVATE);
					sharePrefOAuth.edit().putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null) {
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					// NEW_TASK together with CLEAR_TASK removes the existing task, including the
					// MainController parent, before the login screen starts, so back cannot return
					// here.
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, LoginActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mIntent);
					finish();
					break;
				case 99: // error in connectivity
					toggleStatus = false;
					mProgressBar.setVisibility(View.GONE);
					// Redraw so every toggle shows the stored rule state again.
					if (mListAdapter != null)
						mListAdapter.notifyDataSetChanged();
					UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					break;
				// No network: same reset as 99, but the toast and spinner change are skipped once
				// clearFlags has set isSignout.
				case 150:
					toggleStatus = false;
					if (mListAdapter != null)
						mListAdapter.notifyDataSetChanged();
					if (!FactoryClass.isSignout) {
						mProgressBar.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
					}

					break;
				}
				return false;
			}
		});
	}

	/**
	 * Resets the static selection and navigation state held by other screens on a rejected login;
	 * setting isSignout also silences the offline toast in case 150.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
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
		// Cached rules are drawn first so the list appears at once, the spinner shows only when
		// there is no cache, and a network fetch is always started.
		mProgressBar.setVisibility(View.GONE);
		toggleStatus = false;
		mRulesValues = loadRulesdetails();
		if (mRulesValues != null) {
			loadListView();
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		resumeActivity();
		super.onResume();
	}

	private void resumeActivity() {
		getRulesDetails();
	}

	private void getRulesDetails() {
		// The request runs off the main thread; a null result or any exception posts 99 instead of
		// a list.
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						mRulesElement = FactoryClass.getInstance()
								.getAvailableRules(FactoryClass.getWhichPropertySelected());
						if (mRulesElement != null) {
							// The static ErrorCode is checked after a non-null result, so a 401
							// still goes to the login path even though a list came back.
							if (RulesDetails.ErrorCode == 401)
								mMessage.sendEmptyMessage(3);
							else
								mMessage.sendEmptyMessage(0);
						} else {
							mMessage.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		} else
			mMessage.sendEmptyMessage(150);
	}

	private void loadListView() {
		if (mListAdapter == null) {
			mListAdapter = new ExpandableListAdapter(this);

			mExpListView.setAdapter(mListAdapter);

			// keep only one group expanded at a time
			mExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				// Remembers the last expanded group, e.g. expanding group 2 and then group 5
				// collapses group 2.
				int previousGroup = -1;

				@Override
				public void onGroupExpand(int groupPosition) {
					if (groupPosition != previousGroup)
						mExpListView.collapseGroup(previousGroup);
					previousGroup = groupPosition;
				}
			});

			mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

					// Returning false lets the list handle the click itself and expand or collapse
					// the group.
					return false;

				}

			});
		} else
			mListAdapter.notifyDataSetChanged();

	}

	private void initActivity() {
		RelativeLayout backbtn = (RelativeLayout) findViewById(R.id.rlbackToHome);
		mProgressBar = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		mExpListView = (ExpandableListView) findViewById(R.id.lvExp);
		mRulemsg = (TextView) findViewById(R.id.freemiummsg);
		mNorulesMsgs = (RelativeLayout) findViewById(R.id.norulesmsg);
		mrlExpandablelayout = (RelativeLayout) findViewById(R.id.rlExpandable);

		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same navigation as the hardware back key in onKeyDown: home is reopened through
				// the parent.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).disableSelection(1);
				((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
			}

		});
	}

	/**
	 * The state sent is the rule_status field read when the thread runs, so callers set it before
	 * calling.
	 */
	protected void putRuleStatus(final RulesEntity mEntity) {

		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						responseCode = FactoryClass.getInstance().putRule(mEntity, rule_status);
						// 200 or 201 count as success, 401 leads to login, and any other code or
						// exception posts 99, whose redraw puts the toggle back to the rule's
						// stored Active value.
						if (responseCode == 200 || responseCode == 201) {
							mMessage.sendEmptyMessage(1);
						} else if (responseCode == 401) {
							mMessage.sendEmptyMessage(3);
						} else {
							mMessage.sendEmptyMessage(99);
						}
					} catch (Exception e) {
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		} else
			mMessage.sendEmptyMessage(150);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).disableSelection(1);
			((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * grpposition indexes mRulesValues, the same list getGroup uses, so a group's position selects
	 * its rule; the state sent comes from the rule_status field.
	 */
	public void changeRulse(int grpposition, boolean ruleStatus) {
		if (mRulesValues != null) {
			putRuleStatus(mRulesValues.get(grpposition));
		}
	}

	private class ExpandableListAdapter extends BaseExpandableListAdapter {
		private Context context;
		RelativeLayout mrl;

		ExpandableListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			// A null or empty list gives zero groups, so the list draws nothing before the first
			// load.
			if (mRulesValues != null && mRulesValues.size() > 0) {
				return mRulesValues.size();
			} else {
				return 0;
			}
		}

		@Override
		public int getChildrenCount(int i) {
			// Every rule has exactly one child row, which repeats the rule name.
			return 1;
		}

		@Override
		public Object getGroup(int i) {
			return mRulesValues.get(i);
		}

		@Override
		public Object getChild(int i, int i1) {
			return mRulesValues.get(i);
		}

		@Override
		public long getGroupId(int i) {
			// Ids are plain positions and hasStableIds is false, so ids change whenever the list
			// is replaced.
			return i;
		}

		@Override
		public long getChildId(int i, int i1) {
			return i1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(final int groupPosition, boolean flag, View view, ViewGroup viewgroup) {
			// Recycled rows are reused, and the click listener is set again on each bind so it
			// captures the current groupPosition.
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.ruleslist_group_items, null);
			}

			final ToggleButton TStatus = (ToggleButton) view.findViewById(R.id.imgToggle);
			final TextView mName = (TextView) view.findViewById(R.id.ruleName);
			RulesEntity rulesEntity = (RulesEntity) getGroup(groupPosition);
			mName.setText(rulesEntity.Rulename);
			TStatus.setFocusable(false);

			// Rows alternate colour: even positions white, odd ones grey, e.g. group 3 is grey,
			// and getChildView uses the same rule so a group and its child match.
			if (groupPosition % 2 == 0) {
				view.setBackgroundColor(FactoryClass.getColorWrapper(context, R.color.white));
			} else {
				view.setBackgroundColor(FactoryClass.getColorWrapper(context, R.color.swan_grey));
			}
			// The checked state is redrawn from Active on every bind, so notifyDataSetChanged
			// after a failed save reverts a tapped toggle.
			if (rulesEntity.Active)
				TStatus.setChecked(true);
			else
				TStatus.setChecked(false);

			TStatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only one save request runs at a time. Taps made meanwhile are undone until
					// case 1, 99 or 150 clears the flag.
					if (!toggleStatus) {
						toggleStatus = true;
						if (TStatus.isChecked())

						{
							rule_status = true;
							changeRulse(groupPosition, rule_status);
						}

						else

						{
							rule_status = false;
							changeRulse(groupPosition, rule_status);
						}

					} else {
						// A ToggleButton flips its own state before onClick runs, so flipping it
						// back here cancels a tap made while a save is pending.
						TStatus.setChecked(!TStatus.isChecked());
					}
				}
			});
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int mVal, boolean flag, View view, ViewGroup viewgroup) {
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.rulelist_child_items, null);
			}
			mrl = (RelativeLayout) view.findViewById(R.id.relativeOne);

			if (groupPosition % 2 == 0) {
				mrl.setBackgroundColor(FactoryClass.getColorWrapper(context, R.color.white));
			} else {
				mrl.setBackgroundColor(FactoryClass.getColorWrapper(context, R.color.swan_grey));
			}

			TextView tvConditionForButton = (TextView) view.findViewById(R.id.tvChosetriger);

			RulesEntity rulesEntity = (RulesEntity) getGroup(groupPosition);
			tvConditionForButton.setText(rulesEntity.Rulename);

			return view;
		}

		@Override
		public boolean isChildSelectable(int i, int i1) {
			return true;
		}
	}

	// reads the cached rules for the selected property from the database
	private List<RulesEntity> loadRulesdetails() {
		List<RulesEntity> mRulesValRet = null;
		String json = null;
		try {
			json = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "manageMode",
					"rules");
			// The stored value may be the literal text "null", which is treated the same as no
			// cache.
			if (json != null && !json.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonBuilder.create();
				// Arrays.asList returns a fixed-size list backed by the array, which is enough
				// because the adapter only reads it.
				mRulesValRet = Arrays.asList(gson.fromJson(json, RulesEntity[].class));
			}
		} catch (Exception e) {
			// A read or parse failure posts 99 and returns null, so onResume shows the spinner and
			// waits for the network fetch.
			mMessage.sendEmptyMessage(99);
		}
		return mRulesValRet;
	}
}
