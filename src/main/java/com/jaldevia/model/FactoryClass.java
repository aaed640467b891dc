/*
 * Screen requests go through one shared instance, which either makes a model class and passes
 * itself to it or runs the request itself. The HTTP methods below build a URL and query, then
 * request reads the static token, refreshes it if it has expired, sends the call through connect,
 * and after a 401 refreshes and may send it once more. Session state is kept in static fields that
 * outlive the instance. The partner key and context live on the instance and are set by the
 * three-argument getInstance, which must run before any request and before setToken can save a
 * token. Most failures come back as a null reply or status 505, not as exceptions.
 */
package com.jaldevia.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.api.http.client.RestBundle;
import com.api.http.client.RestException;
import com.crashlytics.android.Crashlytics;
import com.fenrelor.intamac.SimpleCrypto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldevia.entities.AccountEntity;
import com.jaldevia.entities.AdvancedCameraEntity;
import com.jaldevia.entities.AlarmPanelEntity;
import com.jaldevia.entities.AlertStatusEntity;
import com.jaldevia.entities.AuthTokenEntity;
import com.jaldevia.entities.AvailableServiceEntityList;
import com.jaldevia.entities.BackToBaseEntityList;
import com.jaldevia.entities.BacktoBaseDemadEntity;
import com.jaldevia.entities.BacktoBaseElementsEntity;
import com.jaldevia.entities.BacktoBaseEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.DevicesEntity;
import com.jaldevia.entities.FriendElementsEntity;
import com.jaldevia.entities.GaragedoorEntity;
import com.jaldevia.entities.HistoryElements;
import com.jaldevia.entities.LightsEntity;
import com.jaldevia.entities.LightsZonesEntity;
import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.entities.ManageModeCamerasEntityList;
import com.jaldevia.entities.PropertyEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.RulesEntity;
import com.jaldevia.entities.SmartPlugComparisonEntity;
import com.jaldevia.entities.SmartPlugUsageElementsEntity;
import com.jaldevia.entities.StreamEntity;
import com.jaldevia.entities.SubscriptionEntity;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.entities.UserDetailsEntity;
import com.jaldevia.entities.ZonesEntity;
import com.taldador.OAuth2Client;
import com.taldador.OAuth2Config;
import com.taldador.OAuthConstants;
import com.taldador.Token;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one door from the screens to the service. It holds the session (user, token, selected
 * property and the state the screens share), hands each request to the model class that does it,
 * and does the HTTP for them. getInstance() is null until a user name is given and again after
 * setInstance(null) at sign-out.
 */
public class FactoryClass {

	/**
	 * The service's root, from the system property service.url; it always ends with "/".
	 */
	public static String ApiUrl = System.getProperty("service.url", "http://127.0.0.1:8089/");

	public static String ForgotpasswordUrl = ApiUrl + "web/forgotpassword";
	public static String ForgotusernameUrl = ApiUrl + "web/forgotusername";
	public static String aboutuslinkurl = ApiUrl + "web/aboutus";
	public static String contactuslinkurl = ApiUrl + "web/contactus";
	public static String termsofuselinkurl = ApiUrl + "web/termsofuse";
	public static String privacypolicyUSAlinkurl = ApiUrl + "web/privacypolicyusa";
	public static String privacypolicyAUSlinkurl = ApiUrl + "web/privacypolicyaus";
	public static String privacypolicyCANlinkurl = ApiUrl + "web/privacypolicycan";
	public static String privacypolicyBritainlinkurl = ApiUrl + "web/privacypolicybritain";

	/**
	 * Key in the "PresenceDetection" preferences: whether presence detection by Wi-Fi is on.
	 */
	public static final String PREF_SSIDSTUS = "ssidstatus";

	/**
	 * Three preference files: the session file holds the encrypted token from setToken, the
	 * details file holds the screen caches from cachedData and cacheCameraDetails, and
	 * clearCachedThumbnails empties the thumbnails file.
	 */
	private static final String PREFS_SESSION = "intaPrefswOAuth";
	private static final String PREFS_DETAILS = "swanndetails";
	private static final String PREFS_THUMBNAILS = "thumbnaillists";
	/**
	 * Used by connect for both the connect timeout and the read timeout, in milliseconds, so each
	 * wait can last up to 30 seconds.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * mInstance and mToken are static. Every request uses the same token, and signing a new user
	 * in on the same instance keeps the old token until setToken replaces it.
	 */
	private static FactoryClass mInstance;
	private static Token mToken;
	/**
	 * Starts as "" rather than null, so getWhichPropertySelected returns an empty string until a
	 * property is set.
	 */
	private static String mWhichPropertySelected = "";

	/**
	 * getInstance sets both fields. When mPartnerKey is null, connect leaves out the partner
	 * header. mContext is the application context, and setToken needs it to save the token.
	 */
	private String mPartnerKey;
	private Context mContext;
	/**
	 * The other model classes are created fresh for each call. This one object lives as long as
	 * the instance and serves getAlarmPanelGSON, changePanelStatus and getActivealarm.
	 */
	private final AlarmPanelManager mAlarmPanelManager = new AlarmPanelManager();

	// Session and user
	public static String UserName;
	/**
	 * Only UserName is set here, by getInstance. Callers write the other fields, and some requests
	 * read them, such as RegisterSmartPLug and startStreamRequestForCurrentStreaming, which use
	 * AccountID.
	 */
	public static String AccountID;
	public static int PersonID;
	public static String firstName;
	public static boolean mIsPermittedToViewCameras;
	public static int FriendID;
	public static String CountryCode;
	public static String CountryName;
	public static int mLogOut;
	public static boolean isSignout;
	/**
	 * True when the last executeRequest got no reply.
	 */
	public static boolean isnull;

	// Property and device selection
	public static String propertyName = "";
	public static String sCombinedPropertyName;
	public static String WhichDeviceSeq;
	public static String PanelDeviceSeqId;
	public static String PanelMacAddress;
	public static int WhichSubscriptionID;
	public static int ViewSubID;
	public static int SecuritySubID;
	public static int SubscriptionLinkID;
	public static int CameraSubscriptionType;
	public static int CheckPanelStatus;
	/**
	 * Both lists are static and start empty, so their contents carry over from one instance to the
	 * next.
	 */
	public static List<PropertyEntity> ExistingUsedProperties = new ArrayList<PropertyEntity>();
	public static List<PropertyEntity> NewContactUsedProperties = new ArrayList<PropertyEntity>();
	public static int propertyValue;

	// What the selected property has
	public static boolean isHubavailable;
	public static boolean isPanelOffline;
	public static boolean isCameraAvailable;
	public static boolean isDVRavailable;
	public static boolean cameraserviceAvailable;
	public static boolean hubserviceAvailable;
	public static boolean Paidsubscription;
	public static boolean thermostatAvailable;
	public static boolean lockAvailable;
	public static boolean smartPlugAvailable;
	public static boolean lightAvailable;

	// Screens and navigation
	public static boolean videoPlay;
	public static boolean loginThroughNotification;
	public static boolean isbabyMonitoring;
	public static boolean sFirsttimeToplay;
	public static boolean isHomeFlag;
	public static boolean testFlafg;
	public static boolean propertychangeflag;
	public static boolean isThroughProperty;
	public static String cameraName = "";
	public static String babyMonitoringCameraName;
	public static int instsntlyFlag;
	public static int themeFlashflag;
	public static int celsis;
	public static int usercancelMessage;
	public static int homeStatus;

	// Light themes; until a theme's settings are chosen, one flash and one second, as the
	// settings wheels show them (fadeinSeconds is the text of R.string.seconds)
	public static String noofFlashes = "01";
	public static String fadeinTime = "01";
	public static String fadeinSeconds = "Seconds";
	public static String themeLightSelected = "";
	public static String themeLightName;

	// Wi-Fi and location
	public static String CUSSID;
	public static String cutrrentWIFI;
	public static int networkAwailable;
	public static int gpsAvailable;
	public static double GpsLatitude;
	public static double GpsLongitude;
	public static double homeDistance;

	/**
	 * Private, so the three-argument getInstance is the only way to create the instance.
	 */
	private FactoryClass() {
	}

	/**
	 * Returns null until getInstance(userName, partnerKey, context) has run, and again after
	 * setInstance(null). Callers have to check for null.
	 */
	public static FactoryClass getInstance() {
		return mInstance;
	}

	/**
	 * Makes the instance on first use; later calls give the same one the new user, partner key
	 * and context.
	 */
	public static FactoryClass getInstance(String userName, String partnerKey, Context context) {
		// Later calls reuse the existing object. They overwrite UserName, the partner key and the
		// context, but never reset the token or the static session fields.
		if (mInstance == null) {
			mInstance = new FactoryClass();
		}
		UserName = userName;
		mInstance.mPartnerKey = partnerKey;
		// context must not be null. The application context is kept so the instance does not hold
		// on to the calling screen.
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	/**
	 * setInstance(null) clears only the instance reference. mToken, mWhichPropertySelected and all
	 * the public static fields keep their values.
	 */
	public static void setInstance(FactoryClass factory) {
		mInstance = factory;
	}

	/**
	 * Keeps the token for the requests and saves it, encrypted, where the next start reads it.
	 */
	public static void setToken(Token token) {
		// The token is kept in memory in every case. It is saved only when an instance with a
		// context exists and the access token is not null.
		mToken = token;
		if (mInstance != null && mInstance.mContext != null && token.getAccessToken() != null) {
			try {
				// Each value is encrypted separately, and expiresIn is stored as decimal text.
				// apply() writes in the background. If encryption or the write fails, the error
				// goes to Crashlytics and the in-memory token still applies.
				mInstance.mContext.getSharedPreferences(PREFS_SESSION, Context.MODE_PRIVATE).edit()
						.putString("accessKey", SimpleCrypto.encrypt(token.getAccessToken()))
						.putString("refreshKey", SimpleCrypto.encrypt(token.getRefreshToken()))
						.putString("expiresIn", SimpleCrypto.encrypt(String.valueOf(token.getExpiresIn())))
						.apply();
			} catch (Exception e) {
				logExceptioninCrashlytics(mInstance.mContext, e);
			}
		}
	}

	public static String getUserName() {
		return UserName;
	}

	public static String getWhichPropertySelected() {
		return mWhichPropertySelected;
	}

	public static void setWhichPropertySelected(String propertyId) {
		mWhichPropertySelected = propertyId;
	}

	public static String getOauthURL() {
		return ApiUrl + "oauth/";
	}

	/**
	 * The client ID and secret are read from system properties on every call, with fixed defaults
	 * when the properties are unset.
	 */
	public static String getClientId() {
		return System.getProperty("service.client.id", "home-app");
	}

	public static String getClientSecret() {
		return System.getProperty("service.client.secret", "home-app-secret");
	}

	/**
	 * Reads the service's OAuth configuration into OAuth2Config. False when it can't be had.
	 */
	public Boolean getOAuthConfigurations() throws JSONException {
		ResponseMessage message;
		try {
			// Calls connect directly rather than request, so this read gets no token refresh and
			// no 401 retry. It still carries the current token and partner key when they are set.
			message = connect(OAuthConstants.TYPE_GET, getOauthURL() + ".well-known/openid-configuration", null);
		} catch (IOException e) {
			return false;
		}
		// Any status other than 200 returns false. A 200 reply without "token_endpoint" throws a
		// JSONException from getString after the authorization endpoint has already been stored.
		if (message.statusCode != OAuthConstants.HTTP_OK) {
			return false;
		}
		JSONObject config = new JSONObject(message.responseMessage);
		OAuth2Config.setAUTHORIZATION_ENDPOINT(config.getString("authorization_endpoint"));
		OAuth2Config.setTOKEN_ENDPOINT(config.getString("token_endpoint"));
		return true;
	}

	/**
	 * Trades the refresh token for a new token; on success it becomes the session's token.
	 */
	public Token getRefreshAccessToken() throws IOException {
		// The configuration is fetched only while the token endpoint is empty. Its Boolean result
		// is not checked, and a JSONException is rethrown as an IOException.
		if (TextUtils.isEmpty(OAuth2Config.getTOKEN_ENDPOINT())) {
			try {
				getOAuthConfigurations();
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		// Creates a new OAuth2Client on each call. mToken must be non-null here, because its
		// refresh token is read directly.
		return new OAuth2Client(getUserName(), getClientId(), getClientSecret(), getOauthURL())
				.refreshAccessToken(mToken.getRefreshToken());
	}

	/**
	 * The context is not used; only the exception is sent to Crashlytics as non-fatal.
	 */
	public static void logExceptioninCrashlytics(Context context, Exception e) {
		Crashlytics.logException(e);
	}

	/**
	 * The stack-trace text is wrapped in a Throwable so Crashlytics can log it as an exception.
	 */
	public static void logExceptionToCrashlytics(Context context, String stackTrace) {
		Crashlytics.logException(new Throwable(stackTrace));
	}

	// ---- Requests, each handed to the model class that does it ----

	public List<ZonesEntity> getLockDetails(String panelSeq) throws RestException, GeneralSecurityException,
			JSONException, IOException {
		// Most request methods below create a new model object per call and pass this instance to
		// it. Their boolean refresh parameters are not passed on.
		return new GetLocks().getLockDetails(this, panelSeq);
	}

	public List<ZonesEntity> getSirenDetails(String panelSeq) {
		return new GetSiren().getSiren(this, panelSeq);
	}

	public List<ZonesEntity> getKeyfobDeatils(String panelSeq) throws RestException, GeneralSecurityException,
			JSONException, IOException {
		return new GetKeyfob().getKeyFobDetails(this, panelSeq);
	}

	public List<ZonesEntity> getmMotionsensorList(String panelSeq) throws RestException,
			GeneralSecurityException, JSONException, IOException {
		return new GetMotionSensor().getmMotionsensorList(this, panelSeq);
	}

	public List<ZonesEntity> getEntrySensorDetails(String panelSeq) {
		return new GetEntrySensor().getEntrySensors(this, panelSeq);
	}

	public List<ZonesEntity> getUnknownSensors(String panelSeq) {
		return new GetUnknownSensor().getUnknownSensor(this, panelSeq);
	}

	public List<ZonesEntity> getRangeExtenderList(String panelSeq) throws Exception {
		return new RangeExtender().getRangeExtenderList(this, panelSeq);
	}

	public List<ZonesEntity> getZoneDetailsGSON(String panelSeq) {
		return new GetPropertyZone().getZoneDetails(this, panelSeq);
	}

	public ZonesEntity getSensorStateDetails(int zoneNo, String panelSeq) throws RestException,
			GeneralSecurityException, JSONException, IOException {
		return new GetSensorState().getSingleSensorDetails(this, zoneNo, panelSeq);
	}

	/**
	 * Makes the same call as getSensorStateDetails.
	 */
	public ZonesEntity getMotionsensorDetails(int zoneNo, String panelSeq) throws RestException,
			GeneralSecurityException, JSONException, IOException {
		return new GetSensorState().getSingleSensorDetails(this, zoneNo, panelSeq);
	}

	public List<DevicesEntity> getDevices() {
		return new GetDevices().getDevices(this);
	}

	public List<ZonesEntity> getSmartPlugDetails(String panelSeq) {
		return new PropertyZones().getSmartPlugs(this, panelSeq);
	}

	/**
	 * Makes the same call as getSmartPlugDetails.
	 */
	public List<ZonesEntity> getZonesEnergyListsGSON(String panelSeq) {
		return new PropertyZones().getSmartPlugs(this, panelSeq);
	}

	public List<ZonesEntity> getSmartPlugStatus(String panelSeq, String plugZones) {
		return new PropertyZones().getSmartPlugStatus(this, panelSeq, plugZones);
	}

	public List<SmartPlugUsageElementsEntity> getSmartPlugUsageGson(String zoneList, String period,
			String granularity) throws Exception {
		return new GetSmartPlugUsage().GetSmartPlugUsageCache(this, zoneList, period, granularity);
	}

	public List<SmartPlugUsageElementsEntity> getSmartPlugDayGson(String zoneList, String period,
			String granularity, String fromDate) throws Exception {
		return new GetSmartPlugDay().GetSmartPlugDayCache(this, zoneList, period, granularity, fromDate);
	}

	public List<SmartPlugComparisonEntity> getSmartPlugUsageCompareCache(String zoneList, String period)
			throws Exception {
		return new GetSmartPlugComparison().getSmartPlugComparison(this, zoneList, period);
	}

	public List<SmartPlugComparisonEntity> getSmartPlugHistoryCompareGSON(String zoneList, String period,
			String dateFrom) throws Exception {
		return new GetSmartPlugHistoryCompare().GetSmartPlugHistoryCompareCache(this, zoneList, period, dateFrom);
	}

	public int SetSmartPlugState(boolean refresh, String deviceSeq, int zoneNo, String state) throws Exception {
		return new SetSmartPlugState().SetSmartPlugStatus(this, deviceSeq, zoneNo, state);
	}

	public int SetLockState(boolean refresh, String deviceSeq, int zoneNo, String state) throws Exception {
		return new SetLockState().SetLockStatus(this, deviceSeq, zoneNo, state);
	}

	public int PutSensor(String panelSeq, String accountId, String friendId, int zoneNo, String name,
			boolean isOnline, String temperatureReading, String sensorSid) throws Exception {
		return new PutSensorName().PutSensor(this, panelSeq, accountId, friendId, zoneNo, name, isOnline,
				temperatureReading, sensorSid);
	}

	public int DeleteSensors(boolean refresh, int zoneNo, String panelSeq) throws Exception {
		return new DeleteSensors().DeleteFromSensors(this, zoneNo, panelSeq);
	}

	public List<GaragedoorEntity> getGaragedoorGSON() throws Exception {
		return new GetGaragedoorDevices().getGaragedoor(this);
	}

	public int setGaragedoorState(String deviceSeq, String openClose) throws Exception {
		return new SetGarageDoorStatus().SetGarageDoorStatusValue(this, deviceSeq, openClose);
	}

	public int deleteGaragedoor(boolean refresh, String deviceId) throws Exception {
		return new DeleteGaragedoordevice().DeleteGaragedoor(this, deviceId);
	}

	public List<AlarmPanelEntity> getAlarmPanelGSON() {
		return mAlarmPanelManager.getAlarmPanel(this);
	}

	public int changePanelStatus(int mode, boolean enable) {
		return mAlarmPanelManager.postAlarmPanelDetails(mode, enable);
	}

	/**
	 * The refresh flag is ignored, and the shared manager serves the request.
	 */
	public List<HistoryElement> getActivealarm(boolean refresh) {
		return mAlarmPanelManager.getActiveAlarms();
	}

	public int respondToAlarm(boolean refresh, String activeAlarmNo) throws Exception {
		return new RespondToAlarm().respondToAlarm(this, activeAlarmNo);
	}

	public int PutHub(boolean refresh, String hubName) throws Exception {
		return new PutHubName().PutHub(this, hubName);
	}

	public int PushNotificationRegistration(boolean refresh, String pushToken, String deviceTypeId,
			DeviceInfo deviceInfo) throws Exception {
		return new PushNotificationRegistration().PutPushNotificationRegistration(this, pushToken, deviceTypeId,
				deviceInfo);
	}

	/**
	 * The Wi-Fi plug set-up screen knows no device type, so none is sent.
	 */
	public int RegisterSmartPLug(String macId, String ssid) throws Exception {
		// Reads AccountID and the selected property from session state, so both must be set before
		// this call.
		return new RegisterSmartPLug().postDetails(this, AccountID, getWhichPropertySelected(), macId, ssid, null);
	}

	public WirelessNetworks getWirelessNetworkDetails(String propertyId) throws Exception {
		return new WirelessNetworks(this, propertyId);
	}

	public int PutWirlessNetworkDetails(WirelessNetworkElements network, String password) throws Exception {
		return new PutWirlessNetworkDetails().PutWirlessnetworkDetails(this, network, password);
	}

	/**
	 * The camera calls do not pass this instance to CameraManager. Where a property is needed, it
	 * is passed in, usually the selected one.
	 */
	public CameraEntityList getCameraListGSON(String propertyId) {
		return new CameraManager().getCameraList(propertyId);
	}

	public List<CameraElementEntity> getCameraListForBabyMonitoringGSON(String propertyId) {
		return new CameraList().getCameraList(this, propertyId);
	}

	public ManageModeCamerasEntityList getManageModeCameraDetailsGSON() {
		return new CameraManager().getManageModeCameraDetails(getWhichPropertySelected());
	}

	public AdvancedCameraEntity getAdvancedCameraDetailsGSON(String deviceSeq) {
		return new CameraManager().getAdvancedCameraDetails(deviceSeq, getWhichPropertySelected());
	}

	public ThumbnailEntity getCameraThumbnailsGSON(String deviceSeq) {
		return new CameraManager().getCameraThumbnails(deviceSeq, getWhichPropertySelected());
	}

	public CameraElementEntity getSingleCameraDetailsGSON() {
		return new CameraManager().getSingleCameraDetails();
	}

	public int putCameraNameGSON(String name, String macAddress) throws Exception {
		return new CameraManager().putCameraName(name, macAddress);
	}

	public int deleteCameraGSON() throws Exception {
		return new CameraManager().deleteCamera();
	}

	public int putMotionDetectorGSON(ManageModeCamerasEntity camera, boolean away, boolean home, boolean night)
			throws Exception {
		return new CameraManager().putMotionDetectorModeState(camera, away, home, night);
	}

	public int putMotionDetectorGSON(ManageModeCamerasEntity camera) throws Exception {
		return new CameraManager().putMotionDetectorModeState(camera);
	}

	public int putAdvancedCameraDetails(AdvancedCameraEntity camera, int brightness, int contrast,
			int saturation, int sharpness, int motionSensitivity, int streamingQuality, boolean adaptiveStreaming)
			throws Exception {
		return new CameraManager().putAdvanceCameraState(camera, brightness, contrast, saturation, sharpness,
				motionSensitivity, streamingQuality, adaptiveStreaming);
	}

	public int putAdvancedCameraDetailsForMotionArea(AdvancedCameraEntity camera, String motionArea)
			throws Exception {
		return new CameraManager().putAdvanceCameraStateForMotionArea(camera, motionArea);
	}

	public int deleteThumbnailClip(String deviceSeq, String recordedImageNo) {
		return new CameraManager().deleteClip(getWhichPropertySelected(), deviceSeq, recordedImageNo);
	}

	public int PutPanTiltCommand(String deviceSeq, int command) throws Exception {
		return new CameraManager().putPanTiltCommand(deviceSeq, command);
	}

	public int PutFlipVideo(boolean refresh) throws Exception {
		return new PutFlipVideo().PutFlipVideoStream(this);
	}

	public List<ManageModeCamerasEntity> getManageModeSoundpackGSON(String deviceSeq) {
		return new SoundDetection().getManageModeSoundpack(this, deviceSeq);
	}

	public int putManagemodeSoundPack(ManageModeCamerasEntity soundPack) throws Exception {
		return new SoundDetection().putSoundManagemodeState(this, soundPack);
	}

	public SubscriptionEntity getSubscriptionGSON(String deviceSeq) {
		return new GetSubscription().getSubscription(this, deviceSeq);
	}

	public boolean getSingleSubscriptionGSON(String propertyId, int subscriptionId) {
		return new SingleSubscription().getSingleSubscription(this, propertyId, subscriptionId);
	}

	public StreamEntity initiateCameraStream(String deviceSeq) {
		return new StreamingManager().startStreamRequestEntity(getWhichPropertySelected(), deviceSeq);
	}

	/**
	 * Unlike initiateCameraStream, this also sends the session's AccountID.
	 */
	public StreamEntity startStreamRequestForCurrentStreaming(String deviceSeq) {
		return new StreamingManager().startStreamRequestForCurrentStreaming(AccountID, getWhichPropertySelected(),
				deviceSeq);
	}

	public AuthTokenEntity getTimeAndToken(String deviceSeq) {
		return new TimeAndToken().getSecureStreamDetails(this, deviceSeq);
	}

	public VideoApi getVideoApi(boolean refresh, String fileName, String deviceSeq) throws Exception {
		return new VideoApi(this, fileName, deviceSeq);
	}

	public ViewHistoryList getViewHistoryList(boolean refresh, int choice) throws Exception {
		return new ViewHistoryList(this, choice);
	}

	public List<RulesEntity> getAvailableRules(String propertyId) {
		return new RulesDetails().getRuleDetails(this, propertyId);
	}

	public int putRule(RulesEntity rule, boolean active) throws Exception {
		return new RulesDetails().putRuleDetails(this, rule, active);
	}

	public UserDetailsEntity getUserDetailsGSON() {
		return new ManageUserDetails().getUserDetails(this);
	}

	public PropertyEntityList getPropertiesGSON() {
		return new ManageUserDetails().getProperties(this);
	}

	public AccountEntity getaccountDetails(boolean refresh) {
		return new ManageUserDetails().getAccount(this);
	}

	public AvailableServiceEntityList getAvailableServicesGSON(String propertyId) {
		return new ManageUserDetails().getServices(this, propertyId);
	}

	public List<FriendElementsEntity> getFriendsList() {
		return new ManageContacts().getFriendsList(this);
	}

	public FriendElementsEntity getFriendsDetails(int friendId) {
		return new ManageContacts().getFriendDetails(this, friendId);
	}

	public String createFriendDetails(boolean refresh, String firstName, String lastName, String email,
			String mobile, String countryCode, String accountId, int permissionLevel, boolean receivesEmail,
			boolean receivesPush) throws Exception {
		return new ManageContacts().createFriend(this, firstName, lastName, email, mobile, countryCode, accountId,
				permissionLevel, receivesEmail, receivesPush);
	}

	public int putFriendDetails(boolean refresh, String firstName, String lastName, String email,
			String accountId, String countryCode, int permissionLevel, boolean receivesEmail, boolean receivesPush)
			throws Exception {
		return new ManageContacts().putFriend(this, firstName, lastName, email, accountId, countryCode,
				permissionLevel, receivesEmail, receivesPush);
	}

	public int deleteFriend(boolean refresh) throws Exception {
		return new ManageContacts().deleteFriend(this);
	}

	public int putalertstatus(boolean refresh, int listType, boolean enabled, int contactListId,
			int contactSequence, int subscriptionLinkId, String accountId, String countryCode, String firstName,
			String email, int permissionLevel, boolean receivesEmail, boolean receivesPush, String propertyId,
			int subscriptionId) throws Exception {
		return new ManageContacts().putAlertStatus(this, listType, enabled, contactListId, contactSequence,
				subscriptionLinkId, accountId, countryCode, firstName, email, permissionLevel, receivesEmail,
				receivesPush, propertyId, subscriptionId);
	}

	public AlertStatusEntity getAlertNotifStatusGson(int listType, int subscriptionId, String propertyId,
			int friendId) {
		return new ManageContacts().getAlertStatus(this, listType, subscriptionId, propertyId, friendId);
	}

	public List<HistoryElements> getHistoryAlertListActiveGson(String maxResults, String subId) {
		return new HistoryAlertsList().getHistoryAlertList(this, maxResults, subId);
	}

	public int clearAlarmEvent(HistoryElements alarm) throws Exception {
		return new HistoryAlertsList().clearAlarmEvent(this, alarm);
	}

	public List<LightsZonesEntity> getZonesLightsGSON() {
		return new ZonesLights().getZonesLights(this);
	}

	public List<LightsEntity> getLightsGSON() {
		return new ZonesLights().getLights(this);
	}

	public int postLightDetails(String accountId, String propertyId, int brightness, float xyX, float xyY,
			int colorTemp, int colorMode, boolean isOn, int hue, int saturation) throws Exception {
		return new ZonesLights().postLightDetails(this, accountId, propertyId, brightness, xyX, xyY, colorTemp,
				colorMode, isOn, hue, saturation);
	}

	public int putLightSensor(String panelSeq, String accountId, String friendId, String zoneNo, String name,
			String sensorState, boolean isOnline, String temperatureReading) throws Exception {
		return new ZonesLights().putLightSensor(this, panelSeq, accountId, friendId, zoneNo, name, sensorState,
				isOnline, temperatureReading);
	}

	/**
	 * Switches the cameras of a property without hub to mode 0 (home), 1 (night) or 2 (away).
	 */
	public int setCameraMotion(boolean refresh, int mode) throws Exception {
		// The mode is sent as its decimal text, so away is "2". execute sends a PUT with the query
		// format=json and returns the status, or 505 when there is no reply.
		return execute(APIWrapper.getInstance().setCameraMode(getWhichPropertySelected(), String.valueOf(mode)),
				new BasicNameValuePair("format", "json"));
	}

	/**
	 * The subscriptions of the selected property. responseCode is the status, 505 when there was
	 * no reply; the list stays null unless the request succeeded.
	 */
	public BackToBaseEntityList getBacktobaseSubscription(String thirdParty) {
		BackToBaseEntityList subscriptions = new BackToBaseEntityList();
		try {
			// executeRequestGSON returns null when there is no reply, and the resulting
			// NullPointerException is caught and turned into 505. Because the status is set before
			// parsing, a 200 reply whose body Gson cannot read also ends as 505.
			ResponseMessage p = executeRequestGSON(APIWrapper.getInstance().getSubscriptionDetails(
					getWhichPropertySelected()));
			subscriptions.responseCode = p.statusCode;
			if (p.statusCode == 200 || p.statusCode == 201) {
				// Arrays.asList returns a fixed-size list, so callers cannot add to it or remove
				// from it.
				subscriptions.mBacktoBaseList = Arrays.asList(gson().fromJson(p.responseMessage,
						BacktoBaseEntity[].class));
			}
		} catch (Exception e) {
			subscriptions.responseCode = 505;
		}
		return subscriptions;
	}

	/**
	 * The monitoring bookings of the selected property. responseCode is the status, 505 when there
	 * was no reply; the list stays null unless the request succeeded.
	 */
	public BacktoBaseDemadEntity getBacktobaseOnDemand() {
		BacktoBaseDemadEntity bookings = new BacktoBaseDemadEntity();
		try {
			ResponseMessage p = executeRequestGSON(APIWrapper.getInstance().getOnDemandDetails(
					getWhichPropertySelected()));
			bookings.responseCode = p.statusCode;
			if (p.statusCode == 200 || p.statusCode == 201) {
				bookings.mBacktoBaseMonitoringList = Arrays.asList(gson().fromJson(p.responseMessage,
						BacktoBaseElementsEntity[].class));
			}
		} catch (Exception e) {
			// Clears the list so that any failure, including one during parsing, leaves it null
			// next to the 505.
			bookings.mBacktoBaseMonitoringList = null;
			bookings.responseCode = 505;
		}
		return bookings;
	}

	/**
	 * Reads the service's replies; the model classes share it.
	 */
	static Gson gson() {
		// Creates a new Gson for each call. The date pattern applies only to Date fields: unpadded
		// month and day, a two-digit year, and 12-hour time with an AM/PM marker.
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.setDateFormat("M/d/yy hh:mm a");
		return gsonb.create();
	}

	// ---- HTTP for the model classes ----
	// Every request carries the session's token, the partner key and the language. An expired
	// token is refreshed first; a 401 refreshes it and sends the request once more. No reply (or an
	// exception) gives null where a reply is returned, and status 505 where a status or a RestBundle
	// is.

	public ResponseMessage executeRequestGSON(String url) {
		// A plain GET with no query. It returns null when there is no reply.
		return request(OAuthConstants.TYPE_GET, url, null);
	}

	public RestBundle executeRequest(String url, BasicNameValuePair... query) {
		// The pairs become an ordered query string. Only this method sets isnull, so the other
		// methods leave it unchanged.
		ResponseMessage message = request(OAuthConstants.TYPE_GET, withQuery(url, toMap(query)), null);
		isnull = message == null;
		return toBundle(message);
	}

	public ResponseMessage executeRequest(String url, Map<String, String> query) {
		return request(OAuthConstants.TYPE_GET, withQuery(url, query), null);
	}

	/**
	 * mHeaders holds the date and order of the history asked for; they are sent in the query.
	 */
	public ResponseMessage executeRequestHistory(String url, Map<String, String> mHeaders) {
		return request(OAuthConstants.TYPE_GET, withQuery(url, mHeaders), null);
	}

	public ResponseMessage executeRequestThumbnail(String url, Map<String, String> query) {
		return request(OAuthConstants.TYPE_GET, withQuery(url, query), null);
	}

	public RestBundle executeRequestForWirlessNetwork(String url, BasicNameValuePair... query) {
		return toBundle(request(OAuthConstants.TYPE_GET, withQuery(url, toMap(query)), null));
	}

	/**
	 * A command: a PUT with no body.
	 */
	public int execute(String url, BasicNameValuePair... query) {
		// Passing "" instead of null makes connect open the output stream, so the PUT goes out
		// with a JSON content type and a body of zero bytes.
		return status(request(OAuthConstants.TYPE_PUT, withQuery(url, toMap(query)), ""));
	}

	public int executePutRequestGSON(String url, JSONObject body) {
		// body must not be null, because its toString() is called before request runs.
		return status(request(OAuthConstants.TYPE_PUT, url, body.toString()));
	}

	public int putRequest(String url, JSONObject body) {
		return status(request(OAuthConstants.TYPE_PUT, url, body.toString()));
	}

	public int putJsonRequest(String url, JSONObject body) {
		return status(request(OAuthConstants.TYPE_PUT, url, body.toString()));
	}

	public int executeDeleteRequestGSON(String url) {
		// The body is null, so connect sends neither a body nor a content type.
		return status(request(OAuthConstants.TYPE_DELETE, url, null));
	}

	public int executePostPushNotify(String url, JSONObject body) {
		return status(request(OAuthConstants.TYPE_POST, url, body.toString()));
	}

	public ResponseMessage executePostRequestGSON(String url, JSONObject body) {
		// Returns the whole reply rather than just the status, so the caller can read the body and
		// the Location header.
		return request(OAuthConstants.TYPE_POST, url, body.toString());
	}

	public int executeSplitRequest(String url, JSONObject body) {
		return status(request(OAuthConstants.TYPE_POST, url, body.toString()));
	}

	/**
	 * The token is read once into used, so a concurrent setToken does not change which token is
	 * checked. If used is null, no refresh is attempted and no Authorization header is sent. Any
	 * exception from refreshing or connecting makes the result null.
	 */
	private ResponseMessage request(String method, String url, String body) {
		ResponseMessage message;
		try {
			Token used = mToken;
			if (used != null && used.isExpired()) {
				refresh(used);
				used = mToken;
			}
			message = connect(method, url, body);
			// After a 401, the request is sent again only if mToken no longer points to the token
			// read at the start. If the refresh leaves the same object in mToken, the 401 reply is
			// returned as it is.
			if (message.statusCode == OAuthConstants.HTTP_UNAUTHORIZED && used != null) {
				refresh(used);
				if (mToken != used) {
					message = connect(method, url, body);
				}
			}
		} catch (Exception e) {
			message = null;
		}
		return message;
	}

	private static int status(ResponseMessage message) {
		// A null reply, such as one after a timeout, counts as 505. Any other status is passed
		// through, so a 404 stays 404.
		return message == null ? 505 : message.statusCode;
	}

	/**
	 * Refreshes the token unless another request did so since it was read.
	 */
	private static synchronized void refresh(Token used) throws IOException {
		// Synchronised on the class, so only one refresh runs at a time. The identity check skips
		// the refresh when mToken was replaced after the caller read it.
		if (mToken == used) {
			used.refresh();
		}
	}

	/**
	 * A body, even an empty one, is sent as JSON.
	 */
	private ResponseMessage connect(String method, String url, String body) throws IOException {
		// Opens a new connection for every request. A URL that is not HTTP(S) fails the cast, and
		// request turns that into a null reply.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// mToken is read again here, so a request sent after a refresh carries the current
			// access token.
			if (mToken != null && mToken.getAccessToken() != null) {
				connection.setRequestProperty("Authorization", OAuthConstants.BEARER + mToken.getAccessToken());
			}
			if (mPartnerKey != null) {
				connection.setRequestProperty(OAuthConstants.PARTNER_KEY, mPartnerKey);
			}
			// Sends the device's default language code, for example "en".
			connection.setRequestProperty(OAuthConstants.LANGUAGE, Locale.getDefault().getLanguage());
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty(OAuthConstants.CONTENT_TYPE, OAuthConstants.JSON_CONTENT);
				OutputStream out = connection.getOutputStream();
				// The body is encoded in the charset named by CONTENT_BODY_TYPE. The stream is
				// closed before getResponseCode is read.
				out.write(body.getBytes(OAuthConstants.CONTENT_BODY_TYPE));
				out.close();
			}
			ResponseMessage message = new ResponseMessage();
			message.statusCode = connection.getResponseCode();
			message.locationHeader = connection.getHeaderField("Location");
			// For status 400 and above the error stream is read, and it can be null. In that case
			// the body is "", so a 404 with no body gives responseMessage "".
			InputStream in = message.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			message.responseMessage = in == null ? "" : OAuth2Client.read(in);
			return message;
		} finally {
			// Runs even when reading fails, so the connection is always released.
			connection.disconnect();
		}
	}

	private static Map<String, String> toMap(BasicNameValuePair... pairs) {
		// LinkedHashMap keeps the pairs in their given order. With duplicate names, the last value
		// wins. No pairs gives an empty map.
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (BasicNameValuePair pair : pairs) {
			map.put(pair.getName(), pair.getValue());
		}
		return map;
	}

	private static String withQuery(String url, Map<String, String> query) {
		try {
			String form = OAuth2Client.formBody(query);
			// If formBody returns "format=json", then "x/y" becomes "x/y?format=json" and
			// "x/y?a=1" becomes "x/y?a=1&format=json". An empty form leaves the URL unchanged.
			return form.isEmpty() ? url : url + (url.contains("?") ? '&' : '?') + form;
		} catch (IOException e) {
			// Callers evaluate withQuery before request is entered, so this exception reaches the
			// caller instead of becoming a null reply.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An array body goes to jsonArray, an object body to jsonObject; jsonObject always carries the
	 * HTTP status as "StatusCode" (505 when there was no reply).
	 */
	private static RestBundle toBundle(ResponseMessage message) {
		RestBundle bundle = new RestBundle();
		// Starts as an empty object, so jsonObject is never null, even for an array body, plain
		// text, an empty body or no reply.
		bundle.jsonObject = new JSONObject();
		String body = message == null || message.responseMessage == null ? "" : message.responseMessage.trim();
		try {
			if (body.startsWith("[")) {
				bundle.jsonArray = new JSONArray(body);
			} else if (body.startsWith("{")) {
				bundle.jsonObject = new JSONObject(body);
			}
		} catch (JSONException e) {
			// On a parse error jsonArray is null. jsonObject stays the empty object, because the
			// failed parse never assigned it.
			bundle.jsonArray = null;
		}
		try {
			// Overwrites any "StatusCode" that came in the body. With no reply the result is
			// {"StatusCode":505}. A 200 array reply fills jsonArray and gives {"StatusCode":200}.
			bundle.jsonObject.put("StatusCode", status(message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return bundle;
	}

	// ---- Helpers for the screens ----

	public static int getColorWrapper(Context context, int colorRes) {
		// Context.getColor exists from API 23; older devices fall back to Resources.getColor.
		if (Build.VERSION.SDK_INT >= 23) {
			return context.getColor(colorRes);
		}
		return context.getResources().getColor(colorRes);
	}

	public static Drawable getDrawableWrapper(Context context, int drawableRes) {
		// Context.getDrawable exists from API 21; older devices use Resources.getDrawable.
		if (Build.VERSION.SDK_INT >= 21) {
			return context.getDrawable(drawableRes);
		}
		return context.getResources().getDrawable(drawableRes);
	}

	public static void setBackgroundWrapper(Context context, View view, int drawableRes) {
		setBackgroundWrapper(view, getDrawableWrapper(context, drawableRes));
	}

	public static void setBackgroundWrapper(View view, Drawable drawable) {
		// View.setBackground exists from API 16; older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * The milliseconds of a service date such as "/Date(1500000000000+0000)/".
	 */
	public static long extractTimeStamp(String date) {
		// Takes the text between the parentheses; for the example above that is
		// "1500000000000+0000". Text without parentheses throws StringIndexOutOfBoundsException.
		String stamp = date.substring(date.indexOf("(") + 1, date.indexOf(")"));
		// Splits only at a sign that follows a digit, so the zone offset is dropped while a
		// leading minus stays: "-100+0000" gives -100.
		return Long.parseLong(stamp.split("(?<=\\d)[+-]")[0]);
	}

	/**
	 * A service date in the given pattern and the device's time zone, or "" when it can't be read.
	 */
	private static String formatTimeStamp(String date, String pattern) {
		try {
			// A new formatter is made for each call. Any parsing error, including missing
			// parentheses or non-numeric digits, becomes "".
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(extractTimeStamp(date)));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getdateFromTS(String date) {
		// Gives the same day/month/year text as getdateFromTSSpace.
		return formatTimeStamp(date, "dd/MM/yyyy");
	}

	public static String getdateFromTSSpace(String date) {
		return formatTimeStamp(date, "dd/MM/yyyy");
	}

	public static String getdatemonthFromTSSpace(String date) {
		// Writes the month as a full name in the device's language.
		return formatTimeStamp(date, "d MMMM yyyy");
	}

	public static String getTimefromStamp(String date) {
		// Uses 24-hour time.
		return formatTimeStamp(date, "HH:mm");
	}

	/**
	 * Caches a screen's JSON; the screens read it back from the same preferences by key.
	 */
	public static void cachedData(Context context, String key, String json) {
		// apply() writes in the background, and writing an existing key replaces its value.
		context.getSharedPreferences(PREFS_DETAILS, Context.MODE_PRIVATE).edit().putString(key, json).apply();
	}

	public static void clearCachedData(Context context) {
		// Removes every key in the details file, including the thumbnails saved there by
		// cacheCameraDetails.
		context.getSharedPreferences(PREFS_DETAILS, Context.MODE_PRIVATE).edit().clear().apply();
	}

	public static void cacheCameraDetails(Context context, String key, String json) {
		// Saves under whatever key the caller gives, but getCachedCameraDetails reads back only
		// the key "thumbnails".
		cachedData(context, key, json);
	}

	/**
	 * The thumbnails kept by cacheCameraDetails, or null when there are none.
	 */
	public static List<ThumbnailEntity> getCachedCameraDetails(Context context) {
		String json = context.getSharedPreferences(PREFS_DETAILS, Context.MODE_PRIVATE).getString("thumbnails", null);
		if (json == null) {
			return null;
		}
		// Uses a plain Gson without the date pattern from gson(). The TypeToken gives Gson the
		// element type, so the list holds ThumbnailEntity objects.
		return new Gson().fromJson(json, new TypeToken<List<ThumbnailEntity>>() {
		}.getType());
	}

	public static void clearCachedThumbnails(Context context) {
		// Clears only the separate thumbnails file; the "thumbnails" key in the details file is
		// left in place.
		context.getSharedPreferences(PREFS_THUMBNAILS, Context.MODE_PRIVATE).edit().clear().apply();
	}

	public static void clearServiceId() {
		// Sets the subscription back to 0, which is also its value before anything assigns it.
		WhichSubscriptionID = 0;
	}
}
