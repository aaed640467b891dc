/*
 * A list screen where the user ticks properties for a contact being created or edited. On resume
 * it shows any properties cached in the local database, then fetches the list on a background
 * thread. The handler stores the fresh JSON in the cache, reloads it and rebuilds the list. Tick
 * state lives in myChecked, keyed by row position and seeded from the used-property lists held in
 * FactoryClass. Going back, by the header button or the Back key, copies the checked items and a
 * comma-joined address label into static fields and asks the parent MainController to reopen
 * whichever contact screen has commonproperties set to "true".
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.PropertyEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.model.FactoryClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyContactsProperty extends ListActivity
{
    static boolean[] check = new boolean[100];
    public static int   ListPosition = 0;
    /**
     * Set once, when the class is first loaded, so later changes to MyContactActivity.Pname do not
     * reach this field.
     */
    public static String property = MyContactActivity.Pname;
    private RelativeLayout mSpinner;
    private Context mContext;
    private Keyfobadapter adapter;
    private DatabaseHandler db;
    /**
     * Receives result codes from the fetch thread: 0 means data arrived, 4 means a 401, 99 means
     * failure or an empty list, and 150 means there is no network.
     */
    private Handler mMessage;
    private RelativeLayout rlBackToDevices;
    /**
     * Set to false when a fetch starts and to true when its data has been handled.
     */
    public boolean flag;
    public static boolean status = true;
    public static String  keyfobname="";
    public static String  main = "";
	public static List<String> demo=new ArrayList<String>();
	public static List<String> key=new ArrayList<String>();
	public static boolean newcontactflag = false;
    private List<PropertyEntity> UsedProperties;
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();
    /**
     * Written by the fetch thread and read on the main thread only after message 0.
     */
    private PropertyEntityList mtempProperties;
    /**
     * Backs the adapter. It is null when no cache row exists or the cached JSON cannot be parsed.
     */
    private List<PropertyEntity> mCachedProperties;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycontact_property_scrn);
		mContext = this;
		db = new DatabaseHandler(this);
		mSpinner = (RelativeLayout)findViewById(R.id.LayoutSpinner);
        UsedProperties = new ArrayList<PropertyEntity>();

        // The Handler is built in onCreate without a Looper, so it takes the main thread's looper,
        // and every message below is handled on the UI thread.
        mMessage = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				if (msg.what == 0)
				{
					mSpinner.setVisibility(View.GONE);
					flag = true;
                    // In the new-contact flow, items the user already ticked on an earlier visit
                    // (newcontactflag) become the selection that selectedProperties restores.
                    if (  MyContactActivity.commonproperties.equals("true") && FactoryClass.NewContactUsedProperties != null  && FactoryClass.NewContactUsedProperties.size() > 0 && newcontactflag) {
                        UsedProperties =FactoryClass.NewContactUsedProperties ;
                    }
					// The fetched list is saved as JSON. The row is updated when one exists for
					// this property and user, and inserted otherwise.
					String allProperties = new Gson().toJson(mtempProperties.listEntity);
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "properties") > 0)
					{
						db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "properties", "allProperties", allProperties);
					}
					else
					{
						CacheTableEntity cacheEntity = new CacheTableEntity();
						cacheEntity.user = FactoryClass.getUserName();
						cacheEntity.propertyId = FactoryClass.getWhichPropertySelected();
						cacheEntity.allProperties = allProperties;
						db.insertProperties(cacheEntity);
					}
					// The list is read back from the database, so the screen shows exactly what
					// was cached.
					mCachedProperties = loadPropertiesFromPreference();
					loadListView();
				}
				else if (msg.what == 4)
				{
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					// On a 401 response, automatic sign-in is turned off and shared state is
					// cleared. LoginActivity then opens in a cleared task so this screen can't be
					// returned to.
					SharedPreferences settings = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);
					settings.edit().putBoolean("autosignOAuth", false).apply();
					if (FactoryClass.getInstance() != null)
					{
						FactoryClass.getInstance().setInstance(null);
					}
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
				else if (msg.what == 99)
				{
					// No toast appears while a sign-out is in progress. clearFlags sets isSignout
					// to true.
					if (!FactoryClass.isSignout)
					{
						mSpinner.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), getApplicationContext());
					}

				}
				else if (msg.what == 150)
				{
					if (!FactoryClass.isSignout)
					{
						mSpinner.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(R.string.internetconnection), getApplicationContext());
					}
				}

				// Returning false lets the Handler fall through to its own handleMessage, which
				// the base Handler leaves empty.
				return false;
			}
		});

    }

	/**
	 * myChecked must be rebuilt before the adapter is created, because getView reads it for each
	 * row.
	 */
	private void loadListView()
	{
      	selectedProperties();
		adapter = new Keyfobadapter(this);
        setListAdapter(adapter);
	}

	private void initActivity()
	{
		rlBackToDevices = (RelativeLayout) findViewById(R.id.rlbackToHome);
        TextView tvHomeSide = (TextView)findViewById(R.id.tvHomeSide);
        // The existing-contact flow is checked first, so it wins when both commonproperties
        // strings are "true".
        if  ( ExistingContactActivity.commonproperties.equals("true"))  {
           tvHomeSide.setText(ExistingContactActivity.FirstName);
        }
        else  if ( MyContactActivity.commonproperties.equals("true")){
            tvHomeSide.setText("");
        }
		rlBackToDevices.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				goBack();
			}
		});

        // When editing an existing contact, its earlier choices are restored as the starting
        // selection.
        if(ExistingContactActivity.commonproperties.equals("true") && FactoryClass.ExistingUsedProperties != null && FactoryClass.ExistingUsedProperties.size()>0  ) {
            UsedProperties = FactoryClass.ExistingUsedProperties;
        }
	}

	private void goBack()
	{

        // Before the list has loaded, nothing was chosen here, so the selection is left as it was.
        if (adapter == null) {
            MainController.isBackbuttonClick = true;
            if (ExistingContactActivity.commonproperties.equals("true")) {
                ((MainController) getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(), false);
            } else if (MyContactActivity.commonproperties.equals("true")) {
                ((MainController) getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(), false);
            }
            return;
        }
        // This local variable hides the UsedProperties field, which keeps its earlier value.
        List<PropertyEntity> UsedProperties = adapter.getCheckedItems();

        // The same list object is stored, not a copy.
        if   ( ExistingContactActivity.commonproperties.equals("true")) {
            FactoryClass.ExistingUsedProperties = UsedProperties;
        }
        else  if ( MyContactActivity.commonproperties.equals("true")){
            FactoryClass.NewContactUsedProperties = UsedProperties;
        }

		String toastvalue = "";
		if (UsedProperties.size() > 0 )
		{
            ExistingContactActivity.selectedProperties = new ArrayList<String>();

					// Example: checked rows with Address1 values "A", "B" and "C" give "A,B,C". A
					// single row gets no comma, because index 0 is also the last index. The
					// PropertyIDs go into a fresh list, and that list stays as it was when nothing
					// is checked.
					for (int i=0; i<UsedProperties.size(); i++) {
						if (UsedProperties.size()==1 || UsedProperties.size()-1 == i ) {
                            toastvalue += UsedProperties.get(i).Address1;
						}	else {
                            toastvalue += UsedProperties.get(i).Address1 + ",";
						}

                        ExistingContactActivity.selectedProperties.add(UsedProperties.get(i).PropertyID);
					}
		}
		status = false;
		MyContactActivity.Pname = "";
        // An empty label becomes the localized "none" string, which is what the contact screens
        // then show.
        if(toastvalue.equals(""))
        {
            toastvalue=getApplicationContext().getString(R.string.none);
        }
		MyContactActivity.Pname = toastvalue;
        // In new-contact mode, unticking everything clears the accumulated list and
        // newcontactflag, so the next visit starts with no ticks.
        if(FactoryClass.propertyValue == 0 && UsedProperties.isEmpty())
        {
            FactoryClass.NewContactUsedProperties.clear();
            newcontactflag = false;
        }
        ExistingContactActivity.Pname ="";
        ExistingContactActivity.Pname =toastvalue;
		// The flag is set before the parent is asked to switch screens.
		MainController.isBackbuttonClick =true;
        if   ( ExistingContactActivity.commonproperties.equals("true")) {
            ((MainController) getParent()).closeMenuAndStartIntent(ExistingContactActivity.class.toString(), false);
        }
       else  if ( MyContactActivity.commonproperties.equals("true")){
            ((MainController) getParent()).closeMenuAndStartIntent(MyContactActivity.class.toString(), false);
        }
	}



     /**
      * The fetch runs off the UI thread and reports back only through mMessage. A null response
      * posts no message, so the spinner stays as onResume left it.
      */
     private void selectProperties() {
		if (((MainController) getParent()).isNetworkAvailable())
		{
			new Thread()
			{
				public void run()
				{
					try
					{
						flag = false;
						mtempProperties = FactoryClass.getInstance().getPropertiesGSON();
						if (mtempProperties != null)
						{
							if ((mtempProperties.responseCode == 401))
							{
								mMessage.sendEmptyMessage(4);
							}
							else if (mtempProperties.listEntity.size() > 0)
							{
								mMessage.sendEmptyMessage(0);
 							}
							else
							{
								mMessage.sendEmptyMessage(99);
							}
						}
					}
					catch (Exception e)
					{
						mMessage.sendEmptyMessage(99);
					}
				}
			}.start();
		}
		else
		{
			// Without a network, the code 150 message is posted straight away and no thread
			// starts.
			mMessage.sendEmptyMessage(150);
		}

	}


    /**
     * For each cached row, the code marks it checked when its PropertyID matches an entry in
     * UsedProperties. Inside the inner loop, each mismatch writes false and a match writes true
     * and stops. Example: UsedProperties holds ID "7" and the rows have IDs "3" and "7", so row 0
     * becomes false and row 1 becomes true.
     */
    private void selectedProperties() {
        for (int i=0; i<mCachedProperties.size(); i++) {

            if (FactoryClass.propertyValue == 0) {
                if (newcontactflag) {
                    for (int j=0; j<UsedProperties.size(); j++) {
                        if (UsedProperties.get(j).PropertyID.equals(mCachedProperties.get(i).PropertyID)) {
                            myChecked.put(i, true);
                            break;
                        }  else {
                            myChecked.put(i, false);
                        }

                    }
                }
                else
                {
                    myChecked.put(i, false);
                }
            }else if (FactoryClass.propertyValue == 1 && UsedProperties.size()>0) {
                // In existing-contact mode, new-contact restoring is turned off.
                newcontactflag = false;
                if (FactoryClass.ExistingUsedProperties.size() != 0) {
                    for (int j = 0; j < UsedProperties.size(); j++) {
                        if (UsedProperties.get(j).PropertyID.equals(mCachedProperties.get(i).PropertyID)) {
                            myChecked.put(i, true);
                            break;
                        } else {
                            myChecked.put(i, false);
                        }

                    }
                }
                else
                {
                    myChecked.put(i, false);
                }
            } else {
                myChecked.put(i, false);
            }

        }
	}


    @SuppressLint("ShowToast")
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Records the last tapped row in a static field.
        ListPosition = position;

       adapter.toggleChecked(position);



    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// goBack runs first, and the key event then still passes to the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
		   goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears shared state after a 401. Setting isSignout to true also silences the connectivity
	 * toasts for codes 99 and 150.
	 */
	protected void clearFlags()
	{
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
         // Note that the cache read below overwrites this.
         mCachedProperties = new ArrayList<PropertyEntity>();
        initActivity();
        boolean load = false;
		mCachedProperties = loadPropertiesFromPreference();

        // With a cache present, the list appears at once and the spinner stays hidden. A network
        // refresh follows every time either way.
        if (mCachedProperties != null) {
            loadListView();
            load = true;
        }

		if (!load)
		{
			mSpinner.setVisibility(View.VISIBLE);
		}
		selectProperties();

    };
    /**
     * Reads from the database cache, not SharedPreferences. It returns null when there is no row,
     * when the stored text is "null", or when parsing fails; a failure also posts message 99.
     */
    public List<PropertyEntity> loadPropertiesFromPreference()
	{
		List<PropertyEntity> allProperties = null;
		try
		{
			String propertyJson = db.getColumnValues(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(), "properties", "allProperties");
			if ((propertyJson != null) && (!propertyJson.equalsIgnoreCase("null")))
			{
				GsonBuilder gb = new GsonBuilder();
				// This date pattern is used to parse any date fields in the cached JSON.
				gb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gb.create();
				PropertyEntity[] propertyEntity = gson.fromJson(propertyJson, PropertyEntity[].class);
				// Copying into an ArrayList gives a resizable list, because Arrays.asList has a
				// fixed size.
				allProperties = new ArrayList<PropertyEntity>(Arrays.asList(propertyEntity));
			}
		}
		catch (Exception e)
		{
			mMessage.sendEmptyMessage(99);
		}
		return allProperties;
	}



	/**
	 * Draws one row per cached property, using myChecked for each row's tick icon and text color.
	 */
	private class Keyfobadapter extends BaseAdapter
	{
		Context mContext;
		ImageView img;

		Keyfobadapter(MyContactsProperty context)
		{
			mContext = context;
		}

       @Override
		public int getCount()
		{
            // one extra row is used as a blank footer
            return mCachedProperties.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Callers use the position directly with mCachedProperties instead of this method.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new view is inflated on every call, and convertView is never reused.
			View view = View.inflate(mContext, R.layout.mycontact_propertylayout, null);
			RelativeLayout listview = (RelativeLayout) view.findViewById(R.id.layoytRelative);
			TextView propertyName = (TextView) view.findViewById(R.id.txtKeyfob);
			img = (ImageView) view.findViewById(R.id.contact_icon);
			// The footer row gets a fixed height of 80 and a gray background, and it has no text.
			if (position == mCachedProperties.size())
			{
				ViewGroup.LayoutParams params = listview.getLayoutParams();
				params.height = 80;
				listview.setLayoutParams(params);
				listview.requestLayout();
				listview.setBackgroundColor(FactoryClass.getColorWrapper(mContext, R.color.light_gray_fullscreenBackgrnd));
			}
			else
			{
				propertyName.setText(mCachedProperties.get(position).Address1);
				propertyName.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                // A row with no entry in myChecked keeps the layout's default look. Tick state is
                // shown only when propertyValue is 0 or 1.
                Boolean isChecked = myChecked.get(position);
                if (isChecked != null && FactoryClass.propertyValue==1 ) {
                    if (isChecked) {
                        img.setVisibility(View.VISIBLE);
                        propertyName.setTextColor( FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
                    } else  {
                        img.setVisibility(View.INVISIBLE);
                        propertyName.setTextColor( FactoryClass.getColorWrapper(mContext, R.color.black));
                    }
                }
                else if (isChecked != null && FactoryClass.propertyValue==0) {
					if (isChecked) {
						img.setVisibility(View.VISIBLE);
						propertyName.setTextColor( FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
					} else  {
						img.setVisibility(View.INVISIBLE);
						propertyName.setTextColor( FactoryClass.getColorWrapper(mContext, R.color.black));
					}
				}
			}

			return view;
		}


        void toggleChecked(int position) {
            // Taps on the footer row are ignored.
            if (position == mCachedProperties.size()) {
                return;
            }
            // Unboxes the stored Boolean. Rows get their entries from selectedProperties before
            // the adapter exists.
            if (myChecked.get(position)) {
                myChecked.put(position, false);
            } else {
                // In new-contact mode, ticking a row also appends it to NewContactUsedProperties.
                // Unticking only changes myChecked.
                if(FactoryClass.propertyValue==0)
                {
                    FactoryClass.NewContactUsedProperties.add(mCachedProperties.get(position));
                    newcontactflag = true;
                }
                myChecked.put(position, true);
            }
            // Redraws the rows so the icon and color follow the new state.
            notifyDataSetChanged();
        }

        /**
         * Returns the checked properties in list order, walking keys 0 to size-1 of myChecked.
         */
        List<PropertyEntity> getCheckedItems() {
            List<PropertyEntity> mTempArray = new ArrayList<PropertyEntity>();
            for (int i=0; i<myChecked.size(); i++) {
                if (myChecked.get(i)) {
                    mTempArray.add(mCachedProperties.get(i));
                }
            }
            return mTempArray;
        }


	}

}
