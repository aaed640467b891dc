/*
 * Shows the cameras of the selected property as an expandable list grouped by device type, running
 * as a child activity inside MainController. On resume it first shows the camera list cached
 * through DatabaseHandler, then fetches the list on a background thread through FactoryClass. The
 * thread reports back only by posting empty messages to the Handler mMessage, which runs on the
 * main thread, writes a fetched list to the cache and rebuilds the view from it. loadCameraName
 * splits the cached entries into per-type name and element lists held in static fields,
 * prepareListData turns the non-empty ones into group headers, and the adapter maps each group
 * position back to its type through the static group-index fields. Tapping a camera stores its
 * DeviceSeq and MacAddress statically and asks the parent to show the details screen.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.model.FactoryClass;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MySettingsCameras extends Activity
{
	/**
	 * Loading overlay, made visible in onResume and hidden once cached data, a fetched list or a
	 * failure arrives.
	 */
	RelativeLayout		mSpinner;
	Context				mContext;
	ExpandableListView	expListView;

	ExpandableListAdapter			listAdapter;
	List<String>					listDataHeader;
	HashMap<String, List<String>>	listDataChild;

	/**
	 * Last server response, written by the fetch thread and read by message 0 on the main thread.
	 */
	public CameraEntityList			mCameraElmtListSelect;
	/**
	 * Entries decoded from the cache; the list view is always built from this list, so a fetched
	 * list is shown only after it has been written to and read back from the cache.
	 */
	List<CameraElementEntity>		mCameraElmtListSelectCached;
	/**
	 * True once controls are enabled; the back key only navigates while it is true.
	 */
	public boolean					flag;
	RelativeLayout					rlBackToHome;

	DatabaseHandler					db;
	FactoryClass					mFactory;
	Handler							mMessage;

	public static String			devicename;
	int								count;
	/**
	 * Each element list runs parallel to its name list: index i of SphereElmt is the camera named
	 * at index i of listchildSphereCameraName, and the adapter relies on this when binding and on
	 * tap.
	 */
	public static List<CameraElementEntity>	SphereElmt;
	/**
	 * Per-type counts are reset and refilled by loadCameraName; the adapter needs a count above
	 * zero before it treats a group position as that type.
	 */
	int								spherecount				= 0;
	public static List<CameraElementEntity>	PillElmt;
	int								pillcount				= 0;
	public static List<CameraElementEntity>	ExternalElmt;
	int								externalcount			= 0;
	public static List<CameraElementEntity>	fhdCameras;
	int								fhdCameraCount			= 0;
	public static List<CameraElementEntity>	CameraElmt;
	int								cameracount				= 0;
	int								headerListCount			= 0;
	/**
	 * Position of each type's group in listDataHeader. A field is assigned only when that type's
	 * group is built, otherwise it keeps its earlier value (zero for a fresh static), so it is
	 * always checked together with the type's count.
	 */
	public static int				sphereFlag, pillFlag, externalFlag, cameraFlag, fhdFlag;
	/**
	 * Group and child position of the last tapped camera.
	 */
	static int						GroupPostionFlag, ChildPostionFlag;
	/**
	 * Overwritten on every child bind, so it holds the DeviceSeq of whichever row was bound last,
	 * not of a tapped row.
	 */
	public static String			deviceseq;
	public static List<String>		listchildSphereCameraName;
	public static List<String>		listchildPillCameraName;
	public static List<String>		listchildExternalCameraName;
	public static List<String>		listchildCameraName;
	public static List<String>		listChildFhdCamerasName;
	public static int				mTotalCamerasListed;
	/**
	 * Set from the tapped camera just before the parent is asked to show the details screen.
	 */
	public static String			DEVICESEQ;
	public static String			MacAddress;
	int								left_temp, right_temp, middle_temp;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A window feature has to be requested before setContentView adds content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevicescamerascrn);

		// Initialise database
		db = new DatabaseHandler(this);

		mSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);

		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		// Sets the back flag and asks the hosting MainController to switch to
		// MySettingsMainActivity by its class-name string; the cast assumes this activity is
		// hosted by a MainController.
		rlBackToHome.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);

			}
		});
		mContext = this;

		// Kept hidden until onResume shows it for loading.
		mSpinner.setVisibility(View.INVISIBLE);
		// Message codes: 0 means the server list arrived, 1 means the session expired, 10 means
		// rebuild the list from the cache, 99 means failure and 150 means no network. Every case
		// returns false.
		mMessage = new Handler(new Handler.Callback()
		{

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
					// The server's camera list is serialised to JSON so it can be stored as text
					// in the cache.
					String json = new Gson().toJson(mCameraElmtListSelect.cameraList);
					// A cache row for this property and user is updated when one exists; when
					// there is none, a new entity is inserted instead, so each pair keeps a single
					// cached list.
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson") > 0)
					{
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras", json);
					}
					else
					{
						CacheTableEntity entity = new CacheTableEntity();
						entity.user = FactoryClass.getUserName();
						entity.propertyId = FactoryClass.getWhichPropertySelected();
						entity.cameraDetails = json;
						db.insertJson(entity);
					}
					// Reading back from the cache gives the list the same decoded form used at
					// startup, and message 10 then rebuilds the view from it.
					mCameraElmtListSelectCached = loadCameraListFromCache();
					mMessage.sendEmptyMessage(10);
					break;

				case 1:
					// Session Timeout
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					// Session expiry turns off automatic sign-in, drops the FactoryClass instance
					// and resets shared state before starting login.
					getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE).edit().putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null)
					{
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					// NEW_TASK with CLEAR_TASK starts login from this non-UI-bound callback and
					// clears the activities of the task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					break;

				case 10:
					// Camera list available, rebuild the list view
					loadCameraName();
					mSpinner.setVisibility(View.GONE);
					enableControls();
					flag = true;
					headerListCount = 0;
					loadListView();
					break;

				case 99:
					enableControls();
					flag = true;
					// clearFlags sets isSignout, so after a sign-out the failure toast and spinner
					// change are skipped.
					if (!FactoryClass.isSignout)
					{
						mSpinner.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
					break;

				case 150:
					enableControls();
					flag = true;
					if (!FactoryClass.isSignout)
					{
						// No network only makes the spinner invisible, whereas failure (99)
						// removes it from layout with GONE.
						mSpinner.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(R.string.internetconnection), mContext);
					}
					break;

				default:
					break;
				}

				return false;
			}
		});
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData()
	{
		// Header list and map are rebuilt from scratch on each call. Groups are added in the fixed
		// order sphere, external, pill, camera, FHD, and only non-empty types get one.
		// headerListCount must be zero on entry, because each get(headerListCount) reads the
		// header just added. Example: with only external and camera names, external becomes group
		// 0 and camera group 1, while sphereFlag keeps its old value.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		// get List of SPHERE camera Names
		if (listchildSphereCameraName != null && listchildSphereCameraName.size() > 0)
		{
			listDataHeader.add(getResources().getString(R.string.yourpantiltcameras));

			listDataChild.put(listDataHeader.get(headerListCount), listchildSphereCameraName);

			sphereFlag = headerListCount;
			headerListCount++;
		}
		if (listchildExternalCameraName != null && listchildExternalCameraName.size() > 0)
		{
			listDataHeader.add(getResources().getString(R.string.soundoutdoor));

			listDataChild.put(listDataHeader.get(headerListCount), listchildExternalCameraName);

			externalFlag = headerListCount;
			headerListCount++;
		}
		if (listchildPillCameraName != null && listchildPillCameraName.size() > 0)
		{
			listDataHeader.add(getResources().getString(R.string.soundindoor));

			listDataChild.put(listDataHeader.get(headerListCount), listchildPillCameraName);

			pillFlag = headerListCount;
			headerListCount++;
		}
		if (listchildCameraName != null && listchildCameraName.size() > 0)
		{
			listDataHeader.add(getResources().getString(R.string.cameras));

			listDataChild.put(listDataHeader.get(headerListCount), listchildCameraName);

			cameraFlag = headerListCount;
			headerListCount++;
		}
		if (listChildFhdCamerasName != null && listChildFhdCamerasName.size() > 0)
		{
			listDataHeader.add(getResources().getString(R.string.fhdcmaera));

			listDataChild.put(listDataHeader.get(headerListCount), listChildFhdCamerasName);

			fhdFlag = headerListCount;
			headerListCount++;
		}
	}

	private void loadCameraName()
	{
		try
		{
			// New lists replace the static ones on every call, so counts and lists always start
			// empty together.
			listchildPillCameraName = new ArrayList<String>();
			listchildSphereCameraName = new ArrayList<String>();
			listchildExternalCameraName = new ArrayList<String>();
			listchildCameraName = new ArrayList<String>();
			SphereElmt = new ArrayList<CameraElementEntity>();
			PillElmt = new ArrayList<CameraElementEntity>();
			ExternalElmt = new ArrayList<CameraElementEntity>();
			CameraElmt = new ArrayList<CameraElementEntity>();
			listChildFhdCamerasName = new ArrayList<String>();
			fhdCameras = new ArrayList<CameraElementEntity>();
			spherecount = 0;
			pillcount = 0;
			externalcount = 0;
			cameracount = 0;
			fhdCameraCount = 0;
			headerListCount = 0;
			mTotalCamerasListed = 0;
			// A null cache leaves every list empty, so no groups are built.
			if (mCameraElmtListSelectCached != null)
			{
				count = mCameraElmtListSelectCached.size();
				if (count > 0)
				{
					for (int i = 0; i < count; i++)
					{

						// Each entry goes to at most one type, picked by its DeviceID. Two IDs
						// share the generic camera group. Entries with any other DeviceID are
						// skipped and not counted in mTotalCamerasListed. A null DeviceID throws
						// and ends up in the catch below.
						if (mCameraElmtListSelectCached.get(i).DeviceID.equals("SWADV1"))
						{
							devicename = mCameraElmtListSelectCached.get(i).DevicePosition;
							// Inserting at spherecount appends, because the count always equals
							// the list size at this point.
							listchildSphereCameraName.add(spherecount, devicename);
							SphereElmt.add(mCameraElmtListSelectCached.get(i));
							spherecount++;
							mTotalCamerasListed++;

						}

						else if (mCameraElmtListSelectCached.get(i).DeviceID.equals("SWADV4"))
						{
							devicename = mCameraElmtListSelectCached.get(i).DevicePosition;
							listchildPillCameraName.add(pillcount, devicename);
							PillElmt.add(mCameraElmtListSelectCached.get(i));
							pillcount++;
							mTotalCamerasListed++;

						}
						else if (mCameraElmtListSelectCached.get(i).DeviceID.equals("SWADV3"))
						{
							devicename = mCameraElmtListSelectCached.get(i).DevicePosition;
							listchildExternalCameraName.add(externalcount, devicename);
							ExternalElmt.add(mCameraElmtListSelectCached.get(i));
							externalcount++;
							mTotalCamerasListed++;

						}

						else if ((mCameraElmtListSelectCached.get(i).DeviceID.equals("SWADV2")) || mCameraElmtListSelectCached.get(i).DeviceID.equals("SWADV6"))
						{
							devicename = mCameraElmtListSelectCached.get(i).DevicePosition;
							listchildCameraName.add(cameracount, devicename);
							CameraElmt.add(mCameraElmtListSelectCached.get(i));
							cameracount++;
							mTotalCamerasListed++;

						}
						else if (mCameraElmtListSelectCached.get(i).DeviceID.equals("SWADV5"))
						{
							devicename = mCameraElmtListSelectCached.get(i).DevicePosition;
							listChildFhdCamerasName.add(fhdCameraCount, devicename);
							fhdCameras.add(mCameraElmtListSelectCached.get(i));
							fhdCameraCount++;
							mTotalCamerasListed++;

						}

					}

				}
			}
		}
		catch (Exception e)
		{
			// Any failure posts message 99; the lists keep whatever was added before the failure.
			mMessage.sendEmptyMessage(99);
		}
	}

	/**
	 * getCameraDetails used for loading cameras list
	 */
	private void getCameraDetails()
	{
		// Network availability is asked of the hosting MainController; without a network only
		// message 150 is posted.
		if (((MainController) getParent()).isNetworkAvailable())
		{
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// The blocking fetch runs off the main thread. On an exception it posts 99
						// and returns, so responseCode is never read.
						mCameraElmtListSelect = FactoryClass.getInstance().getCameraListGSON(FactoryClass.getWhichPropertySelected());
					}
					catch (Exception e)
					{
						mMessage.sendEmptyMessage(99);
						return;
					}
					// 401 has to be tested before the general check, since it also satisfies
					// responseCode >= 400. Any code below 400 counts as success and posts message
					// 0.
					if (mCameraElmtListSelect.responseCode == 401)
					{
						mMessage.sendEmptyMessage(1);
					}
					else if (mCameraElmtListSelect.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST)
					{
						mMessage.sendEmptyMessage(99);
					}
					else
					{
						mMessage.sendEmptyMessage(0);
					}

				}
			};
			thread.start();
		}
		else
		{
			mMessage.sendEmptyMessage(150);
		}
	}

	private void enableControls()
	{
		// Enabling and disabling both act on the same two views, the back control and the list.
		rlBackToHome.setClickable(true);
		rlBackToHome.setEnabled(true);
		expListView.setEnabled(true);

	}

	private void disableControls()
	{
		rlBackToHome.setClickable(false);
		rlBackToHome.setEnabled(false);
		expListView.setEnabled(false);
	}

	private void loadListView()
	{

		prepareListData();
		// A fresh adapter wraps the header list and map that prepareListData just built.
		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);
		// Set all groups to be expanded
		for (int i = 0; i < listAdapter.getGroupCount(); i++)
		{
			// Every group is expanded when the adapter is set.
			expListView.expandGroup(i);
		}
		// Disable Group Click for ListView
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			// Returning true consumes group clicks, so the user cannot collapse a group.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				return true;
			}
		});

		// temporary variable to store previous header id of expandable list
		left_temp = 0; // intialized to first group id
		right_temp = 0; // intialized to first group id
		middle_temp = 0;

	}

	@Override
	protected void onResume()
	{

		super.onResume();
		// The cached list is shown at once if present, then a server fetch always follows and
		// replaces it via message 0 when the server returns a list. Controls stay disabled and
		// the spinner visible until the cache, the list or a failure arrives.
		mTotalCamerasListed = 0;
		mSpinner.setVisibility(View.VISIBLE);
		disableControls();
		flag = false;
		mCameraElmtListSelectCached = new ArrayList<CameraElementEntity>();
		mCameraElmtListSelectCached = loadCameraListFromCache();
		// Null means there was no cached row or decoding failed; the spinner then stays up until
		// the fetch reports back.
		if (mCameraElmtListSelectCached != null)
		{

			mSpinner.setVisibility(View.GONE);
			enableControls();
			flag = true;
			// The rebuild runs from the message queue, after onResume returns.
			mMessage.sendEmptyMessage(10);
		}

		getCameraDetails();

	}

	// Handling back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed; it navigates only when flag is true, so a press while loading
		// does nothing. Other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (flag)
			{

				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(MySettingsMainActivity.class.toString(), false);

			}

			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}

	}

	/* Child ListView Bind */
	private class ExpandableListAdapter extends BaseExpandableListAdapter
	{
		/**
		 * Header views are reassigned on every getGroupView call and are not tied to one row.
		 */
		TextView			lblListHeader;
		ImageView			SensorIcon;
		private Context		_context;
		private List<String>			_listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>>	_listDataChild;

		/**
		 * Stores the given header list and map as they are; lookups go from group position to
		 * header string to child list.
		 */
		public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData)
		{
			this._context = context;
			this._listDataHeader = listDataHeader;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon)
		{
			// Finds the child list by the group's header string, then the name at the child
			// position.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Ids are positions, which matches hasStableIds returning false.
			return childPosition;
		}

		@SuppressLint(
		{ "ResourceAsColor", "InflateParams" })
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{

			final String childText = (String) getChild(groupPosition, childPosition);

			// A view is inflated only when there is none to recycle, so everything that varies per
			// row, such as text, colours and the status background, is set again on each bind.
			if (convertView == null)
			{

				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.mydevicescamera_child_listitems, null);

			}

			TextView tvStatuslist = (TextView) convertView.findViewById(R.id.tvStatuslist);
			RelativeLayout relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);

			TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
			txtListChild.setText(childText);
			txtListChild.setTextColor(FactoryClass.getColorWrapper(_context, R.color.black));

			convertView.setBackgroundColor(FactoryClass.getColorWrapper(_context, R.color.whiteBackgroundChild));
			tvStatuslist.setBackgroundDrawable(null);
			// The type is found by comparing the group position with each type's index and
			// requiring that type's count to be above zero, in the order sphere, camera, external,
			// pill, FHD. Example: with only cameras, cameraFlag is 0 and sphereFlag is also 0 from
			// before, but spherecount is 0, so the camera branch is taken.
			if (sphereFlag == groupPosition && spherecount > 0)
			{

				// childPosition < spherecount keeps the index within the parallel element list.
				if (childPosition < spherecount && (listchildSphereCameraName != null || listchildSphereCameraName.size() > 0))
				{

					txtListChild.setText(listchildSphereCameraName.get(childPosition));
					// The element's IsOnline value picks the online or offline text and colour.
					boolean isonlinetemp = SphereElmt.get(childPosition).IsOnline;
					deviceseq = SphereElmt.get(childPosition).DeviceSeq;

					if (isonlinetemp)
					{
						tvStatuslist.setText(getResources().getString(R.string.online));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.togglegreen));

					}
					else
					{
						tvStatuslist.setText(getResources().getString(R.string.offline));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.alertred));

					}
				}
			}
			else if (cameraFlag == groupPosition && cameracount > 0)
			{

				if (childPosition < cameracount && (listchildCameraName != null || listchildCameraName.size() > 0))
				{

					txtListChild.setText(listchildCameraName.get(childPosition));
					boolean isonlinetemp = CameraElmt.get(childPosition).IsOnline;
					deviceseq = CameraElmt.get(childPosition).DeviceSeq;
					if (isonlinetemp)
					{
						tvStatuslist.setText(getResources().getString(R.string.online));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.togglegreen));

					}
					else
					{
						tvStatuslist.setText(getResources().getString(R.string.offline));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.alertred));
					}
				}
			}
			else if (externalFlag == groupPosition && externalcount > 0)
			{

				if (childPosition < externalcount && (listchildExternalCameraName != null || listchildExternalCameraName.size() > 0))
				{

					txtListChild.setText(listchildExternalCameraName.get(childPosition));
					boolean isonlinetemp = ExternalElmt.get(childPosition).IsOnline;
					deviceseq = ExternalElmt.get(childPosition).DeviceSeq;

					if (isonlinetemp)
					{
						tvStatuslist.setText(getResources().getString(R.string.online));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.togglegreen));

					}
					else
					{
						tvStatuslist.setText(getResources().getString(R.string.offline));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.alertred));
					}
				}
			}

			else if (pillFlag == groupPosition && pillcount > 0)
			{

				if (childPosition < pillcount && (listchildPillCameraName != null || listchildPillCameraName.size() > 0))
				{

					txtListChild.setText(listchildPillCameraName.get(childPosition));
					boolean isonlinetemp = PillElmt.get(childPosition).IsOnline;
					deviceseq = PillElmt.get(childPosition).DeviceSeq;

					if (isonlinetemp)
					{
						tvStatuslist.setText(getResources().getString(R.string.online));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.togglegreen));

					}
					else
					{
						tvStatuslist.setText(getResources().getString(R.string.offline));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.alertred));
					}
				}
			}

			else if (fhdFlag == groupPosition && fhdCameraCount > 0)
			{

				if (childPosition < fhdCameraCount && (listChildFhdCamerasName != null || listChildFhdCamerasName.size() > 0))
				{

					txtListChild.setText(listChildFhdCamerasName.get(childPosition));
					boolean isonlinetemp = fhdCameras.get(childPosition).IsOnline;
					deviceseq = fhdCameras.get(childPosition).DeviceSeq;

					if (isonlinetemp)
					{
						tvStatuslist.setText(getResources().getString(R.string.online));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.togglegreen));

					}
					else
					{
						tvStatuslist.setText(getResources().getString(R.string.offline));
						tvStatuslist.setTextColor(FactoryClass.getColorWrapper(_context, R.color.alertred));
					}
				}
			}

			// A click listener is attached only when the row text differs from the wifiname string
			// resource.
			if (!(childText.equals(getResources().getString(R.string.wifiname))))
			{
				relativeLayout1.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						MainController.isBackbuttonClick = false;
						// Records the positions, then resolves DeviceSeq and MacAddress with the
						// same branch order used when binding, and finally asks the parent to show
						// the details screen by its class-name string.
						GroupPostionFlag = groupPosition;
						ChildPostionFlag = childPosition;
						if (sphereFlag == groupPosition && spherecount > 0)
						{
							DEVICESEQ = SphereElmt.get(ChildPostionFlag).DeviceSeq;
							MacAddress = SphereElmt.get(ChildPostionFlag).MacAddress;
						}
						else if (cameraFlag == groupPosition && cameracount > 0)
						{
							DEVICESEQ = CameraElmt.get(ChildPostionFlag).DeviceSeq;
							MacAddress = CameraElmt.get(ChildPostionFlag).MacAddress;
						}
						else if (externalFlag == groupPosition && externalcount > 0)
						{
							DEVICESEQ = ExternalElmt.get(ChildPostionFlag).DeviceSeq;
							MacAddress = ExternalElmt.get(ChildPostionFlag).MacAddress;
						}
						else if (pillFlag == groupPosition && pillcount > 0)
						{
							DEVICESEQ = PillElmt.get(ChildPostionFlag).DeviceSeq;
							MacAddress = PillElmt.get(ChildPostionFlag).MacAddress;
						}
						else if (fhdFlag == groupPosition && fhdCameraCount > 0)
						{
							DEVICESEQ = fhdCameras.get(ChildPostionFlag).DeviceSeq;
							MacAddress = fhdCameras.get(ChildPostionFlag).MacAddress;
						}
						((MainController) getParent()).closeMenuAndStartIntent(MySettingsCameraDetails.class.toString(), false);
					}
				});
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Same lookup path as getChild; the group's list size is the child count.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			String headerTitle = (String) getGroup(groupPosition);

			if (convertView == null)
			{
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.mydevicescamera_group_listitems, null);

			}
			// The icon stays visible for every group; the drawable is chosen per type below.
			SensorIcon = (ImageView) convertView.findViewById(R.id.sensor_icon);
			SensorIcon.setVisibility(View.VISIBLE);
			lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
			lblListHeader.setText(headerTitle);
			convertView.setBackgroundColor(FactoryClass.getColorWrapper(_context, R.color.whiteBackground));
			// The type is chosen with the same index-and-count test as the child rows. Expanded
			// headers get grey text and collapsed ones black; since all groups are expanded and
			// group clicks are consumed, headers normally show grey.
			if (sphereFlag == groupPosition && spherecount > 0)
			{

				if (isExpanded)
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.cameras);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.grey_color));

				}
				else
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.cameras);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.black));

				}
			}
			else if (cameraFlag == groupPosition && cameracount > 0)
			{
				if (isExpanded)
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.cameras);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.grey_color));

				}
				else
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.cameras);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.black));

				}
			}
			else if (externalFlag == groupPosition && externalcount > 0)
			{
				if (isExpanded)
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.soundviewoutdoor);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.grey_color));

				}
				else
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.soundviewoutdoor);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.black));

				}
			}
			else if (pillFlag == groupPosition && pillcount > 0)
			{
				if (isExpanded)
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.soundviewindoor);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.grey_color));

				}
				else
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.soundviewindoor);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.black));

				}
			}
			else if (fhdFlag == groupPosition && fhdCameraCount > 0)
			{
				if (isExpanded)
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.soundviewoutdoor);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.grey_color));

				}
				else
				{

					FactoryClass.setBackgroundWrapper(_context, SensorIcon, R.drawable.soundviewindoor);
					lblListHeader.setTextColor(FactoryClass.getColorWrapper(_context, R.color.black));

				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

	}

	/**
	 * Clearing the flags
	 */
	protected void clearFlags()
	{
		// Called on session expiry. It sets refresh counters across several screens to fixed
		// values, clears the selected property, camera name and device state, and sets isSignout
		// so later failure messages here skip their toasts.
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
	 * Load camera details from cache
	 */
	private List<CameraElementEntity> loadCameraListFromCache()
	{
		String json = null;
		List<CameraElementEntity> cameraElements = null;
		try
		{
			// Reads the cameras column cached for the current property and user.
			json = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "swannjson", "cameras");

			// Gson writes a null list as the text "null", so both a missing value and that text
			// return null.
			if (json != null && !json.equalsIgnoreCase("null"))
			{
				GsonBuilder gson = new GsonBuilder();
				// This date pattern is used to parse any date fields in the cached entries.
				gson.setDateFormat("M/d/yy hh:mm a");
				CameraElementEntity[] elementEntities = gson.create().fromJson(json, CameraElementEntity[].class);
				// Arrays.asList gives a fixed-size list backed by the array; callers only read it.
				cameraElements = Arrays.asList(elementEntities);
			}

		}
		catch (Exception e)
		{
			// A read or decode failure posts message 99 and returns null; this method is called
			// both from onResume and from message 0.
			mMessage.sendEmptyMessage(99);
		}

		return cameraElements;
	}
}
