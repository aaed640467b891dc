/*
 * Caches server data for each property and user in one local SQLite database of thirteen tables.
 * Most tables hold text values keyed by a property id column and a user column. onCreate builds
 * every table, and onUpgrade drops and rebuilds them all, so raising DATABASE_VERSION empties the
 * cache. The methods follow one pattern: a count method tells whether a row exists for a key, an
 * insert method adds a whole row, updateJSON and its variants overwrite one column of it, and
 * getColumnValues and its variants read one column back. The flags and settings rows are also read
 * whole, by column position, so their CREATE statements fix the order those readers depend on.
 */
package com.fenrelor.intamac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldevia.entities.CacheBacktobaseEntity;
import com.jaldevia.entities.CacheEnergyEntity;
import com.jaldevia.entities.CacheEnergyPrevNextEntity;
import com.jaldevia.entities.CacheEntity;
import com.jaldevia.entities.CacheMydeviceEntity;
import com.jaldevia.entities.CacheSingleSensorEntity;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CacheTableMotionDetectionEntity;

/**
 * Extends SQLiteOpenHelper, so the database file is created or upgraded lazily by the first
 * getWritableDatabase or getReadableDatabase call, not by the constructor.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "SwannDetails";

	// Home contacts table name
	public static final String TABLE_SWANN_CONTACTS = "contacts";
	// Home properties table name
	public static final String TABLE_SWANN_PROPERTIES = "properties";
	/**
	 * Holds the history, cameras, sound and album view values, filled by insertJson.
	 */
	public static final String TABLE_SWANN_JSON = "swannjson";
	/**
	 * One row per property and user holding the service and device flags. getAllFlags reads it by
	 * column index, so its column order must not change.
	 */
	public static final String TABLE_SWANN_FLAG = "homeflags";
	/**
	 * Holds the device settings row that insertMydevice writes and getMydevices reads by position.
	 */
	public static final String TABLE_SWANN_SETTINGS = "settings";
	/**
	 * Per-device detail values, filled by insertSingleSensorDetails.
	 */
	public static final String TABLE_SWANN_SINGLE_SENSORS = "singleEntry";
	/**
	 * Image blobs keyed only by image id. The table has no user column, and it is not among the
	 * tables deleteAllTables clears.
	 */
	public static final String TABLE_SWANN_IMAGES = "images";
	/**
	 * Holds the manage mode cameras, sound and rules values, filled by insertManageMode.
	 */
	public static final String TABLE_SWANN_MANAGE_MODE = "manageMode";
	/**
	 * Plug usage keyed by property, user and view period. Read by getPlugColumnValues and updated
	 * by updatePlugJSON.
	 */
	public static final String TABLE_SWANN_ENERGYUSAGE = "energyusagetable";
	/**
	 * Energy zone lists, filled by insertEnergyZones.
	 */
	public static final String TABLE_SWANN_ENERGYZONES = "energyzonestable";
	/**
	 * Usage pages keyed additionally by a start date, so several rows can exist for one property
	 * and view period.
	 */
	public static final String TABLE_SWANN_ENERGY_PREVNEXT = "energyprevnexttable";
	/**
	 * One row per device sequence for each user, holding that device's thumbnail string.
	 */
	public static final String TABLE_SWANN_MOTIONDETECTION = "motiondetection";
	/**
	 * Holds the subscription list and on-demand list, filled by insertBacktobase.
	 */
	public static final String TABLE_SWANN_BACKTOBASE = "homemonitoring";

	
	
	// Column names
	private static final String KEY_ID = "id";
	/**
	 * Filled from propertyName on insert. getAllFlags overwrites that field with the propertyId
	 * argument and does not read this column.
	 */
	private static final String KEY_PROPERTY_NAME = "property";
	private static final String KEY_USER = "user";
	private static final String KEY_THERMOSTAT = "thermostat";
	/**
	 * Public and used by both the flags and the settings tables, so updateJSON with this key works
	 * against either table.
	 */
	public static final String KEY_LIGHTS = "lights";
	/**
	 * Has the same text as KEY_SMARTPLUGS. Both constants name the same column where a table uses
	 * them.
	 */
	private static final String KEY_SMART_PLUG = "smartplug";
	private static final String KEY_CAMERA = "camera";
	private static final String KEY_CAMERA_SERVICE = "cameraservice";
	private static final String KEY_HUB_AVAILABLE = "ishub";
	private static final String KEY_HUB_SERVICE = "hubservice";
	private static final String KEY_PANEL_STATUS = "panelstatus";
	/**
	 * insertion and update put the entity's isPanelOffline field into this column, and getAllFlags
	 * reads it back into that same field.
	 */
	private static final String KEY_PANEL_ONLINE = "panelonline";
	private static final String KEY_PAID_SUBSCRIPTION = "paidsubsc";
	private static final String KEY_SINGLE_SUBSCRIPTION = "singlesubscription";
	private static final String KEY_SUBSCRIPTION_ID = "subscriptionId";
	private static final String KEY_SUBSCRIPTION_LINK_ID = "subscriptionlinkId";
	/**
	 * Together with KEY_USER, this forms the lookup key of every table except images.
	 */
	public static final String KEY_PROPERTY_ID = "propertyId";
	private static final String KEY_DVR = "dvr";
	/**
	 * The flags table's last-but-one column, at index 18.
	 */
	public static final String KEY_GARAGE_DOOR_AVAILABE = "isGaragedoor";

	/**
	 * Columns of the properties table, written together by insertProperties.
	 */
	public static final String KEY_AVAILABLE_SERVICES = "services";
	public static final String KEY_HISTORY = "history";
	/**
	 * The json table's camera column. insertJson fills it from cameraDetails.
	 */
	public static final String KEY_HOME_VIEW = "cameras";
	public static final String KEY_HOME_SOUND = "sound";
	public static final String KEY_HOME_ALBUMVIEW = "albumview";

	/**
	 * Properties table column names. Any of them can be passed as the key of updateJSON or
	 * getColumnValues.
	 */
	public static final String KEY_PROPERTIES = "allProperties";
	public static final String KEY_SELECTED_PROPERTY = "selectedProperty";
	public static final String KEY_SOUND_CAM_SUBS = "camsubsciption";

	/**
	 * Stored from CacheTableEntity.subscription. KEY_SOUND_CAM_SUBS stores soundSubscription.
	 */
	public static final String KEY_SUBSCRIPTION = "subsciption";

	/**
	 * Contacts table columns, filled by insertContacts.
	 */
	public static final String KEY_CONTACTS = "contact";
	public static final String KEY_MAX_CONTACTS = "maxContact";

	/**
	 * Settings table columns, listed in the order they are created. Positions 3 to 16 follow from
	 * that order.
	 */
	public static final String KEY_FRIENDS_LIST = "friendlist";
	public static final String KEY_GARAGE_DOOR = "garagedoor";
	public static final String KEY_SENSORS = "sensors";
	public static final String KEY_HUB_DETAILS = "hubdetails";
	public static final String KEY_MOTION_SENSORS = "motionsensor";
	public static final String KEY_ENTRY_SENSORS = "entrysensor";
	/**
	 * Same column text as KEY_SMART_PLUG. The settings table uses this constant and the flags
	 * table uses the other one.
	 */
	public static final String KEY_SMARTPLUGS = "smartplug";
	public static final String KEY_KEYFOBS = "keyfobs";
	public static final String KEY_UNKNOWN = "unknowns";
	public static final String KEY_SIREN = "siren";
	public static final String KEY_THERMO_SORTEDlIST = "thermosortedlist";

	public static final String KEY_LIGHT_ZONE = "lightZone";
	/**
	 * Also a column in the flags table, at index 4, while in settings it sits at index 9.
	 */
	public static final String KEY_LOCKS = "locks";

	/**
	 * Single sensors table columns. Each holds one device's details as text.
	 */
	public static final String KEY_SINGLE_ENTRY_SENSOR = "entrySensor";
	public static final String KEY_SINGLE_SMARTPLUG = "singlesmartplugdetails";
	public static final String KEY_SINGLE_KEYFOB = "individualkeyfobdetails";
	public static final String KEY_SINGLE_FRIEND = "frienddetails";
	public static final String KEY_SINGLE_CHOOSEFRIEND = "choosefrienddetails";
	public static final String KEY_SINGLE_SIREN = "singleSirendetails";
	public static final String KEY_SINGLE_UNKNOWNDEVICE = "singleunknowndevicedetails";

	/**
	 * The motion detection thumbnail column, read by getColumnMotionMaskValues.
	 */
	public static final String KEY_IMAGE_DRAWABLE_STRING = "imagethumbnail";
	/**
	 * Image id column. It is the only lookup field of the images table.
	 */
	public static final String KEY_IMAGE_ID = "imageId";
	/**
	 * Declared as BLOB, the only non-text data column in the schema.
	 */
	public static final String KEY_IMAGE = "image";
	/**
	 * Device sequence, the extra key that separates motion detection rows of one user.
	 */
	public static final String KEY_DEVICE_SEQ = "deviceseq";

	/**
	 * Manage mode table columns. updateJSON with TABLE_SWANN_MANAGE_MODE targets them.
	 */
	public static final String KEY_MANAGE_MODE_CAMERA = "manageCameras";
	public static final String KEY_MANAGE_MODE_SOUND = "manageSound";
	public static final String KEY_RULES = "rules";

	/**
	 * Last settings column, at index 16. insertMydevice does not set it and getMydevices does not
	 * read it.
	 */
	public static final String KEY_MYSETTINGS_SOUND = "sounddetection";

	/**
	 * Energy table columns. The view period and date-from values act as extra keys in the plug
	 * methods.
	 */
	public static final String KEY_ENERGY_ZONENUMBER = "energyzonenumberlist";
	public static final String KEY_ENERGY_ZONES = "energyzones";
	public static final String KEY_ENERGY_VIEWPERIOD = "viewperiod";
	public static final String KEY_ENERGY_DATEFROM = "datefrom";
	public static final String KEY_ENERGY_GRANULARITY = "granularity";
	public static final String KEY_ENERGY_COMPARE = "energycompare";
	public static final String KEY_ENERGY_USAGE = "energyusage";

	/**
	 * Home monitoring table columns, filled by insertBacktobase.
	 */
	public static final String KEY_BACKTOBASElIST = "homemonitoringlist";
	public static final String KEY_BACKTOBASEONDEMANDlIST = "homemonitoringondemandlist";

	/**
	 * Passes a null CursorFactory, so the default cursors are used. No database is opened here.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the file is first created, or from onUpgrade. The statements run in
		// sequence, so an exception stops every later table from being created and is only
		// printed.
		try {

			// Column positions here define the indexes getAllFlags reads. With id at 0 and
			// property at 1, propertyId ends up at index 19.
			String CREATE_FLAGS_TABLE = "CREATE TABLE " + TABLE_SWANN_FLAG
					+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PROPERTY_NAME
					+ " TEXT," + KEY_USER + " TEXT," + KEY_THERMOSTAT + " TEXT,"
					+ KEY_LOCKS + " TEXT," + KEY_LIGHTS + " TEXT,"
					+ KEY_SMART_PLUG + " TEXT," + KEY_CAMERA + " TEXT,"
					+ KEY_CAMERA_SERVICE + " TEXT," + KEY_HUB_AVAILABLE
					+ " TEXT," + KEY_HUB_SERVICE + " TEXT,"
					+ KEY_PAID_SUBSCRIPTION + " TEXT," + KEY_PANEL_ONLINE
					+ " TEXT," + KEY_PANEL_STATUS + " TEXT,"
					+ KEY_SINGLE_SUBSCRIPTION + " TEXT,"
					+ KEY_SUBSCRIPTION_ID + " TEXT,"
					+ KEY_SUBSCRIPTION_LINK_ID + " TEXT," + KEY_DVR + " TEXT,"
					+ KEY_GARAGE_DOOR_AVAILABE + " TEXT,"
					+ KEY_PROPERTY_ID + " TEXT)";

			// An INTEGER PRIMARY KEY aliases SQLite's rowid, so the id insert returns is this
			// column's value.
			String CREATE_HOME_JSON_TABLE = "CREATE TABLE " + TABLE_SWANN_JSON
					+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID
					+ " TEXT," + KEY_USER + " TEXT," + KEY_HISTORY + " TEXT,"
					+ KEY_HOME_VIEW + " TEXT," + KEY_HOME_SOUND + " TEXT,"
					+ KEY_HOME_ALBUMVIEW + " TEXT)";

			// Despite its variable name, this statement creates the manage mode table.
			String CREATE_HOME_SETTINGS_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_MANAGE_MODE + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_MANAGE_MODE_CAMERA + " TEXT,"
					+ KEY_MANAGE_MODE_SOUND + " TEXT," + KEY_RULES + " TEXT)";

			// Properties table, keyed like the others by property id and user.
			String CREATE_PROPERTIES_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_PROPERTIES + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_PROPERTIES + " TEXT,"
					+ KEY_SUBSCRIPTION + " TEXT," + KEY_SOUND_CAM_SUBS
					+ " TEXT," + KEY_SELECTED_PROPERTY + " TEXT,"
					+ KEY_AVAILABLE_SERVICES + " TEXT)";

			// Settings table. getMydevices reads indexes 2 through 15 of it, from user through
			// thermosortedlist.
			String CREATE_SETTINGS_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_SETTINGS + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_GARAGE_DOOR + " TEXT,"
					+ KEY_SENSORS + " TEXT," + KEY_HUB_DETAILS + " TEXT,"
					+ KEY_MOTION_SENSORS + " TEXT," + KEY_ENTRY_SENSORS
					+ " TEXT," + KEY_SMARTPLUGS + " TEXT," + KEY_LOCKS
					+ " TEXT," + KEY_KEYFOBS + " TEXT," + KEY_UNKNOWN
					+ " TEXT," + KEY_SIREN + " TEXT," + KEY_LIGHT_ZONE
					+ " TEXT," + KEY_LIGHTS + " TEXT," + KEY_THERMO_SORTEDlIST
					+ " TEXT," + KEY_MYSETTINGS_SOUND + " TEXT)";

			// Contacts table holding the friend list, contacts and maximum contacts as text.
			String CREATE_MANAGECONTACTS_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_CONTACTS + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_FRIENDS_LIST + " TEXT,"
					+ KEY_CONTACTS + " TEXT," + KEY_MAX_CONTACTS + " TEXT)";

			// This statement creates the images table of id, image id and blob. It has no property
			// or user column.
			String CREATE_EMAILS_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_IMAGES + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_IMAGE_ID + " TEXT,"
					+ KEY_IMAGE + " BLOB" + ")";

			// Single sensors table. SQLite accepts the extra spaces before the commas.
			String CREATE_SINGLESENSORS_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_SINGLE_SENSORS + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_SINGLE_ENTRY_SENSOR + " TEXT,"
					+ KEY_SINGLE_SMARTPLUG + " TEXT," + KEY_SINGLE_KEYFOB
					+ " TEXT ," + KEY_SINGLE_FRIEND + " TEXT ,"
					+ KEY_SINGLE_CHOOSEFRIEND + " TEXT," + KEY_SINGLE_SIREN
					+ " TEXT," + KEY_SINGLE_UNKNOWNDEVICE + " TEXT )";

			// Energy usage table. The view period distinguishes rows of one property.
			String CREATE_ENERGYUSAGE_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_ENERGYUSAGE + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_ENERGY_ZONENUMBER + " TEXT,"
					+ KEY_ENERGY_VIEWPERIOD + " TEXT," + KEY_ENERGY_USAGE
					+ " TEXT," + KEY_ENERGY_COMPARE + " TEXT)";

			// Energy zones table, with zone numbers and zones as text.
			String CREATE_ENERGYZONES_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_ENERGYZONES + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_ENERGY_ZONENUMBER + " TEXT,"
					+ KEY_ENERGY_ZONES + " TEXT )";

			// The prev/next table adds granularity and date-from, so a row is found by property,
			// view period and start date.
			String CREATE_ENERGY_PREVNEXT_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_ENERGY_PREVNEXT + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_ENERGY_VIEWPERIOD + " TEXT,"
					+ KEY_ENERGY_GRANULARITY + " TEXT," + KEY_ENERGY_DATEFROM
					+ " TEXT," + KEY_ENERGY_USAGE + " TEXT," + KEY_ENERGY_COMPARE
					+ " TEXT)";


			// Home monitoring table with two list columns.
			String CREATE_HOMEMONITORING_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_BACKTOBASE + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT," + KEY_BACKTOBASElIST + " TEXT,"
					+ KEY_BACKTOBASEONDEMANDlIST + " TEXT)";

			// Motion detection table, one row per device sequence and user.
			String CREATE_MOTIONDETECTION_TABLE = "CREATE TABLE "
					+ TABLE_SWANN_MOTIONDETECTION + "(" + KEY_ID
					+ " INTEGER PRIMARY KEY," + KEY_PROPERTY_ID + " TEXT,"
					+ KEY_USER + " TEXT,"
					+ KEY_DEVICE_SEQ + " TEXT," + KEY_IMAGE_DRAWABLE_STRING
					+ " TEXT)";
			
			// The creation order has no dependencies between tables, since none declares foreign
			// keys.
			db.execSQL(CREATE_FLAGS_TABLE);
			db.execSQL(CREATE_HOME_JSON_TABLE);
			db.execSQL(CREATE_PROPERTIES_TABLE);
			db.execSQL(CREATE_HOME_SETTINGS_TABLE);
			db.execSQL(CREATE_SETTINGS_TABLE);
			db.execSQL(CREATE_MANAGECONTACTS_TABLE);
			db.execSQL(CREATE_EMAILS_TABLE);
			db.execSQL(CREATE_SINGLESENSORS_TABLE);
			db.execSQL(CREATE_ENERGYUSAGE_TABLE);
			db.execSQL(CREATE_ENERGYZONES_TABLE);
			db.execSQL(CREATE_ENERGY_PREVNEXT_TABLE);
			db.execSQL(CREATE_MOTIONDETECTION_TABLE);
			db.execSQL(CREATE_HOMEMONITORING_TABLE);
		
		} catch (Exception e) {
			// A failure is only printed. SQLiteOpenHelper still records the new version, so
			// onCreate does not run again for a missing table.
			e.printStackTrace();
		}
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all thirteen tables and then calls onCreate, so an upgrade discards all cached
		// rows rather than migrating them. IF EXISTS lets this run when a table was never created.
		try {
			
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_FLAG);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_JSON);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_MANAGE_MODE);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_PROPERTIES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_SETTINGS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_CONTACTS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_IMAGES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_SINGLE_SENSORS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_ENERGYUSAGE);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_ENERGYZONES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_ENERGY_PREVNEXT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_MOTIONDETECTION);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWANN_BACKTOBASE);
			// Create tables again
			onCreate(db);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adding single sensor details
	long insertSingleSensorDetails(CacheSingleSensorEntity cacheEntity) {

		// Stays 0 only if an exception is thrown before the insert. SQLiteDatabase.insert itself
		// returns the new row id, or -1 when it fails.
		long status = 0;
		try {
			// getWritableDatabase hands back the helper's shared connection, reopening it if an
			// earlier call closed it.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_SINGLE_ENTRY_SENSOR, cacheEntity.sensorName);
			values.put(KEY_SINGLE_SIREN, cacheEntity.sirenName);
			values.put(KEY_SINGLE_KEYFOB, cacheEntity.Keyfobdetail);
			values.put(KEY_SINGLE_SMARTPLUG, cacheEntity.smartPlugName);
			values.put(KEY_SINGLE_FRIEND, cacheEntity.friendDetail);
			values.put(KEY_SINGLE_CHOOSEFRIEND, cacheEntity.chooseFriendDetail);
			values.put(KEY_SINGLE_UNKNOWNDEVICE, cacheEntity.unKnonwnDevice);

			// Inserting Row
			status = db.insert(TABLE_SWANN_SINGLE_SENSORS, null, values);
			// Closes the shared connection. A later getWritableDatabase call on this helper opens
			// it again.
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	// Adding flags
	long addFlags(CacheEntity cacheEntity) {

		// No check for an existing row, so calling this twice for one property and user leaves two
		// rows. The key-based readers then see only the first.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_NAME, cacheEntity.propertyName);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_THERMOSTAT, cacheEntity.thermostat);
			values.put(KEY_LOCKS, cacheEntity.locks);
			values.put(KEY_LIGHTS, cacheEntity.lights);
			values.put(KEY_SMART_PLUG, cacheEntity.smartPlug);
			values.put(KEY_CAMERA, cacheEntity.camera);
			values.put(KEY_CAMERA_SERVICE, cacheEntity.cameraService);
			values.put(KEY_HUB_AVAILABLE, cacheEntity.hubEnabled);
			values.put(KEY_HUB_SERVICE, cacheEntity.hubServiceEnabled);
			values.put(KEY_PAID_SUBSCRIPTION, cacheEntity.paidSubscription);
			// The isPanelOffline field is stored in the panelonline column, and getAllFlags reads
			// index 12 back into the same field.
			values.put(KEY_PANEL_ONLINE, cacheEntity.isPanelOffline);
			values.put(KEY_PANEL_STATUS, cacheEntity.panelStatus);
			values.put(KEY_SINGLE_SUBSCRIPTION, cacheEntity.singleSubscription);
			values.put(KEY_SUBSCRIPTION_ID, cacheEntity.subscriptionId);
			values.put(KEY_SUBSCRIPTION_LINK_ID,
					cacheEntity.subscriptionLinkId);
			values.put(KEY_DVR, cacheEntity.dvrAvailable);
			values.put(KEY_GARAGE_DOOR_AVAILABE, cacheEntity.garageDoorAvailable);
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_FLAG, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	// Getting Particular Property Details
	public CacheEntity getAllFlags(String propertyId, String user) {

		// Created before the query, so a caller always gets a non-null entity, filled or not.
		CacheEntity entry = new CacheEntity();
		Cursor c = null;
		try {
			String selectQuery = "select * from " + TABLE_SWANN_FLAG
					+ " where " + KEY_PROPERTY_ID + " = ? and " + KEY_USER
					+ " = ?";

			SQLiteDatabase db = this.getWritableDatabase();

			// String.valueOf turns a null argument into the text "null", so a null id matches only
			// rows that store that text.
			c = db.rawQuery(selectQuery, new String[] {
					String.valueOf(propertyId), String.valueOf(user) });

			// With no matching row the cursor stays before the first row. The first getString then
			// throws, the catch closes the cursor, and the entity keeps only what was set before.
			if (c != null && c.getCount() > 0)
				c.moveToFirst();

			// Set from the argument, before any read, so even an empty result carries it.
			entry.propertyName = propertyId;
			// Indexes follow the flags CREATE order: 2 is user and 19 is propertyId. Adding or
			// moving a column there shifts every index here.
			entry.user = c.getString(2);
			entry.thermostat = c.getString(3);
			entry.locks = c.getString(4);
			entry.lights = c.getString(5);
			entry.smartPlug = c.getString(6);
			entry.camera = c.getString(7);
			entry.cameraService = c.getString(8);
			entry.hubEnabled = c.getString(9);
			entry.hubServiceEnabled = c.getString(10);
			entry.paidSubscription = c.getString(11);
			entry.isPanelOffline = c.getString(12);
			entry.panelStatus = c.getString(13);
			entry.singleSubscription = c.getString(14);
			entry.subscriptionId = c.getString(15);
			entry.subscriptionLinkId = c.getString(16);
			entry.dvrAvailable = c.getString(17);
			entry.garageDoorAvailable = c.getString(18);
			entry.propertyId = c.getString(19);
			// Closed here on success. The catch below closes it on failure, so the cursor is
			// released on both paths.
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
			if (c != null) c.close();
		}
		// return Entry
		return entry;
	}

	// Update Cache
	public int updateCache(CacheEntity entry) {

		// Matches rows by property id alone, so every user's row for that property gets these
		// values. The user and propertyId columns are left unchanged.
		int updateStatus = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_NAME, entry.propertyName);
			values.put(KEY_THERMOSTAT, entry.thermostat);
			values.put(KEY_LOCKS, entry.locks);
			values.put(KEY_LIGHTS, entry.lights);
			values.put(KEY_SMART_PLUG, entry.smartPlug);
			values.put(KEY_CAMERA, entry.camera);
			values.put(KEY_CAMERA_SERVICE, entry.cameraService);
			values.put(KEY_HUB_AVAILABLE, entry.hubEnabled);
			values.put(KEY_HUB_SERVICE, entry.hubServiceEnabled);
			values.put(KEY_PAID_SUBSCRIPTION, entry.paidSubscription);
			values.put(KEY_PANEL_ONLINE, entry.isPanelOffline);
			values.put(KEY_PANEL_STATUS, entry.panelStatus);
			values.put(KEY_SINGLE_SUBSCRIPTION, entry.singleSubscription);
			values.put(KEY_SUBSCRIPTION_ID, entry.subscriptionId);
			values.put(KEY_SUBSCRIPTION_LINK_ID, entry.subscriptionLinkId);
			values.put(KEY_DVR, entry.dvrAvailable);
			values.put(KEY_GARAGE_DOOR_AVAILABE, entry.garageDoorAvailable);
			
			// Which row to update, based on the property id
			String where = KEY_PROPERTY_ID + " = ?";
			// Returns the number of rows changed. That is 0 when no flags row exists yet for the
			// property.
			updateStatus = db.update(TABLE_SWANN_FLAG, values, where,
					new String[] { entry.propertyId });
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateStatus;
	}

	// Update Dvr Availability
	public int updateDvr(String propertyId, String dvr, String hub) {
		// Changes only the dvr and ishub flags of every row for the property, whatever the user.
		int updateStatus = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_DVR, dvr);
			values.put(KEY_HUB_AVAILABLE, hub);

			// Which row to update, based on the property id
			String where = KEY_PROPERTY_ID + " = ?";
			updateStatus = db.update(TABLE_SWANN_FLAG, values, where,
					new String[] { propertyId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateStatus;
	}

	// Getting count for  flags
	public int getPropertyCount(String propertyId, String user) {

		// Counts by fetching all matching rows and taking getCount. A result above 0 means a flags
		// row already exists for this property and user.
		int count = 0;
		try {
			String countQuery = "select * from " + TABLE_SWANN_FLAG + " where "
					+ KEY_PROPERTY_ID + " = ? and " + KEY_USER + " = ?";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(countQuery, new String[] {
					String.valueOf(propertyId), String.valueOf(user) });
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return count
		return count;
	}

	// Delete Particular Property Details
	public void deleteProperty(String propertyId, String user) {

		// Removes only the flags row. The other tables keep their rows for this property.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String query = "delete from " + TABLE_SWANN_FLAG + " where "
					+ KEY_PROPERTY_ID + " = ? and " + KEY_USER + " = ?";
			// Binds both values as arguments rather than inserting them into the SQL text.
			db.execSQL(query, new Object[] { String.valueOf(propertyId),
					String.valueOf(user) });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Delete all rows of the user in the given table
	public void deleteAllValues(String user, String tableName) {

		// The table name goes straight into the SQL. It must be a table with a user column, which
		// excludes the images table.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String query = "delete from " + tableName + " where " + KEY_USER
					+ " = ?";
			db.execSQL(query, new Object[] { String.valueOf(user) });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adding values to properties
	long insertProperties(CacheTableEntity cacheEntity) {

		// Adds one properties row with no duplicate check. The count methods can tell whether one
		// exists first.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_PROPERTIES, cacheEntity.allProperties);
			values.put(KEY_SUBSCRIPTION, cacheEntity.subscription);
			values.put(KEY_SOUND_CAM_SUBS, cacheEntity.soundSubscription);
			values.put(KEY_SELECTED_PROPERTY, cacheEntity.selectedProperty);
			values.put(KEY_AVAILABLE_SERVICES, cacheEntity.availableServices);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_PROPERTIES, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	
	
	// Adding values to backtobase
	long insertBacktobase(CacheBacktobaseEntity cacheEntity) {

		// Stores the two home monitoring lists for one property and user.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_BACKTOBASElIST, cacheEntity.subscriptionlist);
			values.put(KEY_BACKTOBASEONDEMANDlIST, cacheEntity.ondemandlist);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_BACKTOBASE, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	
	
	// Adding values to contacts
	long insertContacts(CacheTableEntity cacheEntity) {

		// Adds one contacts row. friendsDetails goes to the friend list column and contactDetails
		// to the contact column.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_FRIENDS_LIST, cacheEntity.friendsDetails);
			values.put(KEY_CONTACTS, cacheEntity.contactDetails);
			values.put(KEY_MAX_CONTACTS, cacheEntity.maxContacts);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_CONTACTS, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	// Adding values to json cache
	long insertJson(CacheTableEntity cacheEntity) {

		// The entity's soundSubscription is stored in the json table's sound column, and
		// cameraDetails goes in the cameras column.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_HISTORY, cacheEntity.history);
			values.put(KEY_HOME_VIEW, cacheEntity.cameraDetails);
			values.put(KEY_HOME_SOUND, cacheEntity.soundSubscription);
			values.put(KEY_HOME_ALBUMVIEW, cacheEntity.albumView);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_JSON, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	// Adding values to motion detection cache
	long insertMotionDetectionJson(CacheTableMotionDetectionEntity cacheEntity) {

		// Adds a thumbnail row for one device sequence. getRowCountMotionDetectionThumbnail can
		// tell whether one already exists.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_DEVICE_SEQ, cacheEntity.deviceseq);
			values.put(KEY_IMAGE_DRAWABLE_STRING, cacheEntity.thumbnail);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_MOTIONDETECTION, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	// Adding values to managemode cache
	long insertManageMode(CacheTableEntity cacheEntity) {

		// The manage mode row takes cameraDetails and soundSubscription from the same entity
		// fields that insertJson uses.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_MANAGE_MODE_CAMERA, cacheEntity.cameraDetails);
			values.put(KEY_MANAGE_MODE_SOUND, cacheEntity.soundSubscription);
			values.put(KEY_RULES, cacheEntity.rules);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_MANAGE_MODE, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	// Update a column of the given table
	public int updateJSON(String propertyId, String user, String tableName,
			String key, String values) {

		// Overwrites one column, named by key, of the rows matching property id and user in
		// tableName. It returns the rows changed, which is 0 when no row exists yet, so the row
		// has to be inserted first.
		int updateStatus = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			// updating row
			ContentValues cv = new ContentValues();
			cv.put(key, values);

			// Which row to update, based on property id and user
			String where = KEY_PROPERTY_ID + " = ? AND " + KEY_USER + " = ?";
			updateStatus = db.update(tableName, cv, where, new String[] {
					propertyId, user });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateStatus;
	}

	// Update a column of the motion detection row of a device
	public int updateMotionDetectionMaskingJSON(String propertyId, String user, String tableName,
			String thumbnailid,String key, String deviceseq, String values) {

		int updateStatus = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			// updating row
			ContentValues cv = new ContentValues();
			// The column is chosen by the caller. A key that is not in tableName makes update
			// throw, and the catch returns 0.
			cv.put(key, values);

			// Which row to update, based on property id, user and device
			String where = KEY_PROPERTY_ID + " = ? AND " + KEY_USER + " = ? AND " +KEY_DEVICE_SEQ + " = ?";
			// Also matches on device sequence, so only that device's row changes. The thumbnailid
			// argument is not part of the match.
			updateStatus = db.update(tableName, cv, where, new String[] {
					propertyId, user,deviceseq });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateStatus;
	}
	
	
	// Getting row count for a table
	public int getRowCount(String propertyId, String user, String tableName) {

		// Works on any table that has property id and user columns. A nonzero count tells the
		// caller a row exists for updateJSON to change.
		int count = 0;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_PROPERTY_ID + " = ? and " + KEY_USER + " = ?";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(countQuery, new String[] {
					String.valueOf(propertyId), String.valueOf(user) });
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return count
		return count;
	}

	// Getting row count for a device's motion detection thumbnail
	public int getRowCountMotionDetectionThumbnail(String propertyId, String user, String tableName, String deviceseq) {

		// Counts rows by device sequence and user only. Property id is not part of this query.
		int count = 0;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_DEVICE_SEQ + " = ? and "
					+ KEY_USER + " = ? ";
					

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(countQuery, new String[] {
					String.valueOf(deviceseq), String.valueOf(user) });
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return count
		return count;
	}
	/**
	 * Counts every row of the user in tableName across all properties.
	 */
	public int getAllPropertyCount(String user, String tableName) {

		int count = 0;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_USER + " = ?";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(countQuery,
					new String[] { String.valueOf(user) });
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return count
		return count;
	}

	// Getting the motion mask thumbnail of a device
	public String getColumnMotionMaskValues(String user, String tableName , String deviceseq) {

		// Returns the thumbnail of the first row for the device and user, or null when none exists
		// or the query fails.
		String values = null;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_DEVICE_SEQ + " = ? and "
					+ KEY_USER + " = ? ";
					

			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.rawQuery(countQuery, new String[] {
					String.valueOf(deviceseq), String.valueOf(user) });

			// moveToFirst already positions the cursor, so the repeated call inside has no further
			// effect.
			if (cursor != null && cursor.moveToFirst()) {
				cursor.moveToFirst();
				values = cursor.getString(cursor
						.getColumnIndex(KEY_IMAGE_DRAWABLE_STRING));
			}	
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return values
		return values;
	}
	// Delete all the values in the table
	public void deleteAllTables(String user) {

		// deleteAllValues is called for twelve tables. Each call opens and closes the connection,
		// and its own catch keeps one failing table from stopping the rest.
		try {
			deleteAllValues(user, TABLE_SWANN_FLAG);
			deleteAllValues(user, TABLE_SWANN_JSON);
			deleteAllValues(user, TABLE_SWANN_MANAGE_MODE);
			deleteAllValues(user, TABLE_SWANN_PROPERTIES);
			deleteAllValues(user, TABLE_SWANN_SETTINGS);
			deleteAllValues(user, TABLE_SWANN_CONTACTS);
			deleteAllValues(user, TABLE_SWANN_SINGLE_SENSORS);
			deleteAllValues(user, TABLE_SWANN_ENERGYUSAGE);
			deleteAllValues(user, TABLE_SWANN_ENERGYZONES);
			deleteAllValues(user, TABLE_SWANN_ENERGY_PREVNEXT);
			deleteAllValues(user, TABLE_SWANN_MOTIONDETECTION);
			deleteAllValues(user, TABLE_SWANN_BACKTOBASE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Getting values from the table
	public String getColumnValues(String propertyId, String user,
			String tableName, String key) {

		// Reads one column, named by key, from the first row that matches property id and user. It
		// returns null when no row matches.
		String values = null;
		Cursor cursor = null;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_PROPERTY_ID + " = ? and " + KEY_USER + " = ?";

			SQLiteDatabase db = this.getWritableDatabase();

			cursor = db.rawQuery(countQuery, new String[] {
					String.valueOf(propertyId), String.valueOf(user) });

			// Only the first row is read, even when duplicate inserts left several rows.
			if (cursor != null && cursor.moveToFirst()) {
				cursor.moveToFirst();
				values = cursor.getString(cursor.getColumnIndex(key));
			}

			if(cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if(cursor != null) cursor.close();
		}
		// return values
		return values;
	}

	// Getting values from the table
	public String getColumnValues(String user, String tableName, String key) {

		// Same lookup as the overload above but keyed by user alone, so the first row of any
		// property for that user is returned.
		String values = null;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_USER + " = ?";

			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.rawQuery(countQuery,
					new String[] { String.valueOf(user) });

			if (cursor != null && cursor.moveToFirst()) {
				cursor.moveToFirst();
				values = cursor.getString(cursor.getColumnIndex(key));
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return values
		return values;
	}

	// Adding settings of my device
	public long insertMydevice(CacheMydeviceEntity cacheEntity) {

		// Adds a settings row. The column order in the CREATE statement, not the order of these
		// put calls, decides where getMydevices finds each value.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_GARAGE_DOOR, cacheEntity.garageDoor);
			values.put(KEY_SENSORS, cacheEntity.sensorDetails);
			values.put(KEY_HUB_DETAILS, cacheEntity.hubDetails);
			values.put(KEY_MOTION_SENSORS, cacheEntity.motionSensors);
			values.put(KEY_ENTRY_SENSORS, cacheEntity.entrySensors);
			values.put(KEY_SMARTPLUGS, cacheEntity.smartplugs);
			values.put(KEY_LOCKS, cacheEntity.locks);
			values.put(KEY_KEYFOBS, cacheEntity.keyFobs);
			values.put(KEY_UNKNOWN, cacheEntity.unknownSensor);
			values.put(KEY_SIREN, cacheEntity.siren);
			values.put(KEY_LIGHT_ZONE, cacheEntity.lightZones);
			values.put(KEY_LIGHTS, cacheEntity.lights);
			values.put(KEY_THERMO_SORTEDlIST, cacheEntity.sortedThermostatList);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_SETTINGS, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	
	// Get details settings of my device
	public CacheMydeviceEntity getMydevices(String propertyId, String user) {

		// Stays null when no row matches or the query throws, unlike getAllFlags, which always
		// returns an entity.
		CacheMydeviceEntity cacheEntity = null;
		try {
			String selectQuery = "select * from " + TABLE_SWANN_SETTINGS
					+ " where " + KEY_PROPERTY_ID + " = ? and " + KEY_USER
					+ " = ?";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor c = db.rawQuery(selectQuery, new String[] {
					String.valueOf(propertyId), String.valueOf(user) });
			// The entity is built only when a row exists, so the positional reads below never run
			// on an empty cursor.
			if (c.getCount() > 0) {

				if (c != null)
					c.moveToFirst();
				cacheEntity = new CacheMydeviceEntity();
				// propertyId comes from the argument. The rest is read by position, following the
				// order of the settings table columns, from user at 2 through thermosortedlist at 15.
				cacheEntity.propertyId = propertyId;
				cacheEntity.user = c.getString(2);
				cacheEntity.garageDoor = c.getString(3);
				cacheEntity.sensorDetails = c.getString(4);
				cacheEntity.hubDetails = c.getString(5);
				cacheEntity.motionSensors = c.getString(6);
				cacheEntity.entrySensors = c.getString(7);
				cacheEntity.smartplugs = c.getString(8);
				cacheEntity.locks = c.getString(9);
				cacheEntity.keyFobs = c.getString(10);
				cacheEntity.unknownSensor = c.getString(11);
				cacheEntity.siren = c.getString(12);
				cacheEntity.lightZones = c.getString(13);
				cacheEntity.lights = c.getString(14);
				cacheEntity.sortedThermostatList = c.getString(15);
			}
			// Closed only on the normal path. An exception from the reads skips it.
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return entry
		return cacheEntity;
	}

	// Adding values to energyzones
	long insertEnergyZones(CacheEnergyEntity cacheEntity) {

		// Stores the zones and their zone number list for one property and user.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_ENERGY_ZONES, cacheEntity.zones);
			values.put(KEY_ENERGY_ZONENUMBER, cacheEntity.zonenumberlist);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_ENERGYZONES, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	
	// Adding values to energy plugdetails
	long insertEnergyPlugDetail(CacheEnergyEntity cacheEntity) {

		// Fills the usage table. The view period is the key later used by updatePlugJSON and
		// getPlugColumnValues.
		long status = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
			values.put(KEY_USER, cacheEntity.user);
			values.put(KEY_ENERGY_VIEWPERIOD, cacheEntity.viewperiod);
			values.put(KEY_ENERGY_USAGE, cacheEntity.plugusage);
			values.put(KEY_ENERGY_COMPARE, cacheEntity.compare);
			values.put(KEY_ENERGY_ZONENUMBER, cacheEntity.zonenumberlist);
			
			// Inserting Row
			status = db.insert(TABLE_SWANN_ENERGYUSAGE, null, values);
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	
	// Adding values to energy plugdetails prevnext
		long insertEnergyPlugPrevNextDetail(CacheEnergyPrevNextEntity cacheEntity) {

			// Adds one prev/next row. The view period and dateFrom together identify it for the
			// prev/next update and read methods.
			long status = 0;
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_PROPERTY_ID, cacheEntity.propertyId);
				values.put(KEY_USER, cacheEntity.user);
				values.put(KEY_ENERGY_VIEWPERIOD, cacheEntity.viewPeriod);
				values.put(KEY_ENERGY_GRANULARITY, cacheEntity.granularity);
				values.put(KEY_ENERGY_DATEFROM, cacheEntity.dateFrom);
				values.put(KEY_ENERGY_USAGE, cacheEntity.plugDetails);
				values.put(KEY_ENERGY_COMPARE, cacheEntity.plugCompareDetails);
				
				// Inserting Row
				status = db.insert(TABLE_SWANN_ENERGY_PREVNEXT, null, values);
				db.close(); // Closing database connection
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

	// Updating plug usage and compare
	public int updatePlugJSON(String propertyId, String tableName,
			String key, String viewperiod, String values) {

		// Only opening the database and building the values are inside the try. The update below
		// runs outside it, so its exceptions reach the caller instead of returning 0.
		int updateStatus = 0;
		SQLiteDatabase db = null; 
		ContentValues cv = null;
		try {
			db = this.getWritableDatabase();
			// updating row
			cv = new ContentValues();
			cv.put(key, values);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Which row to update, based on property id and view period
		String where = KEY_PROPERTY_ID + " = ? AND "
				+ KEY_ENERGY_VIEWPERIOD + " = ?";
		// Matches by property id and view period for every user, returning the number of rows
		// changed.
		updateStatus = db.update(tableName, cv, where, new String[] {
				propertyId, viewperiod });

		return updateStatus;
	}

	// Updating plug usage and compare prev next
		public int updatePlugPrevNextJSON(String propertyId, String tableName,
				String key, String viewperiod, String datefrom, String values) {

			// Same structure as updatePlugJSON. The update runs outside the try, so its exceptions
			// propagate.
			int updateStatus = 0;
			SQLiteDatabase db = null; 
			ContentValues cv = null;
			try {
				db = this.getWritableDatabase();
				// updating row
				cv = new ContentValues();
				cv.put(key, values);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Which row to update, based on property id, view period and start date
			String where = KEY_PROPERTY_ID + " = ? AND "
					+ KEY_ENERGY_VIEWPERIOD + " = ? AND " +KEY_ENERGY_DATEFROM + " = ?";
			// The start date narrows the match, so only the page for that date changes.
			updateStatus = db.update(tableName, cv, where, new String[] {
					propertyId, viewperiod,datefrom });

			return updateStatus;
		}
	
	// Getting row count for energy cache
	public int getEnergyRowCount(String propertyId, String user,
			String viewperiod, String tableName) {

		// Counts rows for property, user and view period, telling whether updatePlugJSON has a row
		// to change.
		int count = 0;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_PROPERTY_ID + " = ? and "
					+ KEY_USER + " = ? and " + KEY_ENERGY_VIEWPERIOD + " = ?";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(countQuery, new String[] {
					String.valueOf(propertyId), String.valueOf(user),
					String.valueOf(viewperiod) });
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return count
		return count;
	}
	
	
	// Getting row count for energy prev next cache
		public int getPlugPrevNextRowCount(String propertyId, 
				String viewperiod,String datefrom, String tableName) {

			// No user filter is used: property, start date and view period identify a prev/next
			// row.
			int count = 0;
			try {
				String countQuery = "select * from " + tableName + " where "
						+ KEY_PROPERTY_ID + " = ? and "
						+ KEY_ENERGY_DATEFROM + " = ? and " + KEY_ENERGY_VIEWPERIOD + " = ?";

				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db.rawQuery(countQuery, new String[] {
						String.valueOf(propertyId), String.valueOf(datefrom),
						String.valueOf(viewperiod) });
				count = cursor.getCount();
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// return count
			return count;
		}
		
	// Getting values from the table
	public String getPlugColumnValues(String propertyId,
			String user, String tableName, String columnname, String viewperiod) {

		// The row is chosen by property id and view period only. The value comes from the column
		// named by columnname in the first such row.
		String values = null;
		Cursor cursor = null;
		try {
			String countQuery = "select * from " + tableName + " where "
					+ KEY_PROPERTY_ID + " = ? and "
					+ KEY_ENERGY_VIEWPERIOD + " = ?";

			SQLiteDatabase db = this.getWritableDatabase();

			cursor = db.rawQuery(countQuery, new String[] {
					String.valueOf(propertyId), String.valueOf(viewperiod) });

			// Null is returned when no row matches the property and view period.
			if (cursor != null && cursor.moveToFirst()) {
				cursor.moveToFirst();
				values = cursor.getString(cursor.getColumnIndex(columnname));
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			cursor.close();
		}
		// return values
		return values;
	}
	
	// Getting values from the table
		public String getPlugPrevNextColumnValues(String propertyId,
				String datefrom, String tableName, String columnname, String viewperiod) {

			// Looks up the prev/next row for the property, view period and start date, and returns
			// the named column of the first match, or null.
			String values = null;
			Cursor cursor = null;
			try {
				String countQuery = "select * from " + tableName + " where "
						+ KEY_PROPERTY_ID + " = ? and "
						+ KEY_ENERGY_VIEWPERIOD + " = ? and " + KEY_ENERGY_DATEFROM + " = ?";

				SQLiteDatabase db = this.getWritableDatabase();

				cursor = db.rawQuery(countQuery, new String[] {
						String.valueOf(propertyId), String.valueOf(viewperiod),
						String.valueOf(datefrom) });

				// Arguments bind in the query's order: property id, view period, then date-from.
				if (cursor != null && cursor.moveToFirst()) {
					cursor.moveToFirst();
					values = cursor.getString(cursor.getColumnIndex(columnname));
				}

				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				cursor.close();
			}
			// return values
			return values;
		}

}
