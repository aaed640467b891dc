/*
 * Turns Firebase Cloud Messaging data pushes into system notifications, and sends each new device
 * token to the backend. handleMessage checks two preference switches, reads the payload fields,
 * passes them to CommonUtilities.displayMessage and then to generateNotification.
 * generateNotification bumps a stored counter and picks a display path by SDK level. Both display
 * paths set shared static flags on MainController and FactoryClass and pick the target activity:
 * ExoplayerLatestActivity for titles like "Motion Capture, name", MainController otherwise. Token
 * registration runs on a background thread; a 401 reply is posted to a main-looper Handler that
 * signs the user out and opens LoginActivity.
 */
package com.fenrelor.intamac.fcm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldevia.model.DeviceInfo;
import com.jaldevia.model.FactoryClass;
import com.fenrelor.intamac.CommonUtilities;
import com.fenrelor.intamac.ExoplayerLatestActivity;
import com.fenrelor.intamac.HomeActivity;
import com.fenrelor.intamac.HomeViewActivity;
import com.fenrelor.intamac.LoginActivity;
import com.fenrelor.intamac.MainController;
import com.fenrelor.intamac.MyDevicesLocksActivity;
import com.fenrelor.intamac.MyDevicesSiren;
import com.fenrelor.intamac.MyDevicesSmartPlugs;
import com.fenrelor.intamac.R;
import com.fenrelor.intamac.UIControls;

import java.util.Map;

/**
 * Instance fields icon and messageId are written by displayNotification and read by
 * showNotificationMessage, so those two must run in that order for each message.
 */
public class SwannFCMReceiver extends FirebaseMessagingService {

    public static final String NOTIFONCEE = "NOTIF STATUS";
    /**
     * Name of the SharedPreferences file that holds the notification switch read in handleMessage
     * and the lastNotificationID counter.
     */
    public static final String NOTIFI_STATUS = "NotificatnStatus";
    public static final String NOTIFONCE = "";
    /**
     * Name of the SharedPreferences file for the sign-out notification switch; handleMessage needs
     * both switches true before it shows anything.
     */
    public static final String SIGNOUT_NOTIFICATN_STATUS = "SignOutNotificatnStatus";
    public static final String SIGNOUT_NOTF_STATUS = "";
    public static final String NOTIF_STATUS = "";
    String GROUP_KEY_PUSH = "com.fenrelor.intamac.FCM";
    /**
     * Public static and shared across the process: set true only on the video-player path, false
     * on the other path and by clearFlags during forced sign-out.
     */
    public static boolean loginfromGCM = false;
    /**
     * Set true after a notification is posted on either display path; nothing in this class sets
     * it back to false.
     */
    public static boolean loginfromnotif = false;
    /**
     * Used both to create the Android O+ channel and to tag each NotificationCompat.Builder, so
     * the two must stay equal or notifications will not show on O+.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "SwannOne-notify-1";
    private static final String NOTIFICATION_CHANNEL_NAME = "SwannOne-Channel";
    /**
     * Small-icon resource id for the API 16+ path; displayNotification sets it when priority is
     * non-null, which holds on the handleMessage path because missing priorities become "".
     */
    private int icon;
    private Context mContext;
    private int resposecode = 0;
    private NotificationManagerCompat mNotificationManager;
    /**
     * Built in sendRegistrationToServer on the main looper so the sign-out steps, toast and
     * activity start run on the UI thread, not the registration thread.
     */
    private Handler mMessage;

    /**
     * Copied from lastNotificationID and used as the PendingIntent request code, so each
     * notification gets its own PendingIntent and keeps its own extras under FLAG_UPDATE_CURRENT.
     */
    public int messageId = 0;

    public SwannFCMReceiver() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Runs on the messaging service's worker thread; the message is handled before the
        // superclass call.
        handleMessage(SwannFCMReceiver.this, remoteMessage);
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        // Called whenever Firebase issues or rotates the token, so the backend registration is
        // repeated each time.
        sendRegistrationToServer(SwannFCMReceiver.this, token);
    }

    /**
     * Reads the payload map and the two on/off preferences, then forwards the fields. When either
     * switch is off the message is dropped entirely, with no broadcast and no notification.
     */
    private void handleMessage(final Context context, RemoteMessage remoteMessage) {
        final Map<String, String> messageData = remoteMessage.getData();
        final SharedPreferences preferences = getSharedPreferences(SwannFCMReceiver.NOTIFI_STATUS, Context.MODE_PRIVATE);
        final boolean notifictnstatus = preferences.getBoolean(NOTIF_STATUS, true);
        final SharedPreferences signoutpreferences = getSharedPreferences(SIGNOUT_NOTIFICATN_STATUS, Context.MODE_PRIVATE);
        final boolean signoutNotifictnstatus = signoutpreferences.getBoolean(SIGNOUT_NOTF_STATUS, true);
        // Cleared before every message so a motion-capture state left by an earlier push cannot
        // send this one to the player; generateNotification sets it again only for matching
        // titles.
        FactoryClass.isbabyMonitoring = false;
        // Both switches default to true when unset, so a fresh install shows notifications until
        // one is turned off.
        if (notifictnstatus && signoutNotifictnstatus) //message recd if notification is true
        {
            // These three may be null when the key is absent; the optional fields below fall back
            // to "" instead.
            String message = messageData.get("Message");
            String notificId = messageData.get("NotificationId");
            String type = messageData.get("MessageType");
            String notificTime = "";
            String priority = "";
            String panelStatus = "";
            String Title = "";

            if (messageData.get("NotificationTime") != null)
                notificTime = messageData.get("NotificationTime");
            if (messageData.get("Priority") != null)
                priority = messageData.get("Priority");
            if (messageData.get("PanelStatus") != null)
                panelStatus = messageData.get("PanelStatus");
            if (messageData.get("Title") != null)
                Title = messageData.get("Title");

            // Example: a payload with no Title, or an empty one, is shown under the app name
            // string.
            if (Title.equals(""))
                Title = context.getResources().getString(R.string.app_name);

            CommonUtilities.displayMessage(context, message, notificId, type, notificTime, priority, panelStatus, Title);
            generateNotification(context, message, notificId, type, notificTime, priority, panelStatus, Title);
        }
    }

    /**
     * Decides motion-capture routing from the title, allocates a new notification number and hands
     * off to the display path for the running SDK. Example: "Motion Capture, Nursery" splits into
     * "Motion Capture" and " Nursery", sets the camera name to "Nursery" and turns baby monitoring
     * on. "Alarm, Front" clears both.
     */
    private void generateNotification(Context context, String messageData, String notifictnid, String type, String notifictnTime, String priority, String panelStatus, String Title) {
        final SharedPreferences preferences = getSharedPreferences(SwannFCMReceiver.NOTIFI_STATUS, Context.MODE_PRIVATE);
        String message = messageData;
        String notificationid = notifictnid;
        String Type = type;
        String notificatnTime = notifictnTime;
        String notificatnPriority = priority;
        String strPanelStatus = panelStatus;
        String title = Title;
        // Pushes without a NotificationId produce no notification, although handleMessage has
        // already passed them to displayMessage.
        if (notificationid != null && notificationid != "" && !notificationid.equals("") && !notificationid.equals(null)) {
            if (title.indexOf(',') >= 0 && !title.equals("")) {
                String[] messageTitle = title.split(",");
                // Needs a second part after the comma; "Motion Capture," splits to a single
                // element and takes the else branch.
                if (messageTitle.length > 1 && messageTitle[0].equals("Motion Capture")) {
                    FactoryClass.babyMonitoringCameraName = messageTitle[1].trim();
                    FactoryClass.isbabyMonitoring = true;
                    // Turned off only on the motion-capture path; the else branch leaves this flag
                    // unchanged.
                    HomeViewActivity.playVideoThroughHomeView = false;
                }
                else
                {
                    FactoryClass.babyMonitoringCameraName = null;
                    FactoryClass.isbabyMonitoring = false;
                }
            }
            // The counter defaults to 1, so the first stored value is 2, then 3, and so on.
            // commit() writes synchronously, so the next message reads the new value.
            int lastNotificationID = preferences.getInt("lastNotificationID", 1);
            lastNotificationID++;
            preferences.edit().putInt("lastNotificationID", lastNotificationID).commit();


            // API 16+ uses the compat builder with big-text style and channels; older devices use
            // the simpler builder with a bundled sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                displayNotification(context,
                        message,
                        lastNotificationID,
                        Type,
                        notificatnTime,
                        notificatnPriority,
                        strPanelStatus,
                        title);
            } else {
                displayNotificationBelowJellyBean(context,
                        message,
                        lastNotificationID,
                        Type,
                        notificatnTime,
                        notificatnPriority,
                        strPanelStatus,
                        title);
            }
        }
    }

    /**
     * Registers the token with the backend off the main thread. Only a 401 status leads to the
     * forced sign-out handled by the Handler.
     */
    private void sendRegistrationToServer(final Context context, String refreshedToken) {
        mMessage = new Handler(Looper.getMainLooper()) {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                // Message 4 is posted only by the registration thread below, for a 401 reply.
                if (msg.what == 4) {
                    UIControls.showToast(getResources().getString(R.string.InvalidUsername), context);
                    // Turns off OAuth auto sign-in so LoginActivity does not sign straight back in
                    // with the rejected credentials.
                    SharedPreferences preferences = getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE);
                    preferences.edit().putBoolean("autosignOAuth", false).commit();
                    if (FactoryClass.getInstance() != null) {
                        // Drops the shared FactoryClass instance so the next login builds a fresh
                        // one.
                        FactoryClass.getInstance().setInstance(null);
                    }
                    clearFlags();
                    Intent I = new Intent();
                    I.setClass(context, LoginActivity.class);
                    // NEW_TASK is required because startActivity is called from a Service context.
                    // CLEAR_TASK removes existing activities, so Back cannot return to signed-in
                    // screens.
                    I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(I);
                    // Stops this service after the sign-out hand-off.
                    stopSelf();
                }
            }
        };
        new Thread() {
            public void run() {
                try {

                    FactoryClass factory = FactoryClass.getInstance();
                    // Device details are sent with the token so the backend can tie it to this
                    // handset.
                    DeviceInfo devideddetailsinfo = UIControls.getDeviceInfo(context); //get device details
                    int status = 200;
                    // The 200 set above is replaced by the server's reply. A getInstance() that
                    // returns null throws here and nothing is registered.
                    status = factory.PushNotificationRegistration(true,
                            refreshedToken,
                            "1",
                            devideddetailsinfo);
                    if (status == 401) { // invalid token message
                        mMessage.obtainMessage(4).sendToTarget();
                    }
                } catch (Exception exception) {
                }
            }

        }.start();
    }

    /**
     * Resets the static refresh counters, the selected property, camera, subscription and device,
     * and the hub and panel state, then marks the session as signed out for a clean next login.
     */
    protected void clearFlags() {
        MainController.mrefreshCount = 255;
        HomeActivity.mrefreshCount = 105;
        MyDevicesSmartPlugs.mrefreshCount = 105;
        MyDevicesLocksActivity.mrefreshCount = 105;
        MyDevicesSiren.mrefreshCount = 105;
        MyDevicesSiren.mrefreshCount = 105;
        FactoryClass.setWhichPropertySelected("");
        FactoryClass.propertyName = "";
        FactoryClass.cameraName = "";
        FactoryClass.WhichSubscriptionID = 0;
        FactoryClass.WhichDeviceSeq = null;
        FactoryClass.isPanelOffline = false;
        FactoryClass.isHubavailable = false;
        FactoryClass.isSignout = true;
        loginfromGCM = false;
    }


    /**
     * Sets the launch-route flags, builds the tap intent and records the notification number, then
     * hands off to showNotificationMessage.
     */
    @SuppressLint("NewApi")
    @TargetApi(16)
    protected void displayNotification(Context context,
                                       String message,
                                       int lastNotificationID,
                                       String type,
                                       String notificTime,
                                       String priorty,
                                       String strPanelStatus,
                                       String title) {
        final SharedPreferences preferences = getSharedPreferences(NOTIFI_STATUS, Context.MODE_PRIVATE);

        Intent IntentView = null;
        int flags;

        // The player route marks the app online and the launch as coming from push to the player.
        // The other route marks it as coming from push to the service and opens MainController.
        if (FactoryClass.isbabyMonitoring) {
            MainController.isAppOnline = true;
            MainController.isThrghpushntfnplayer = true;
            MainController.isThroughLogin = false;
            MainController.isThrghpushntfnservice = false;
            IntentView = new Intent(context, ExoplayerLatestActivity.class);
            FactoryClass.loginThroughNotification = true;
            loginfromGCM = true;
            FactoryClass.sFirsttimeToplay = true;
        } else {
            MainController.isThrghpushntfnplayer = false;
            MainController.isThroughLogin = false;
            MainController.isThrghpushntfnservice = true;
            IntentView = new Intent(context, MainController.class);
            FactoryClass.loginThroughNotification = false;
            loginfromGCM = false;
            FactoryClass.sFirsttimeToplay = false;
        }
        // Falls back to the app name again because this protected method can be called without the
        // handleMessage default.
        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);
        long when = System.currentTimeMillis();
        if (priorty != null)
            icon = R.drawable.icon_push_small_off;
        // The target activity gets the "GCM" origin marker and the message text. The title travels
        // under the key "Type", not the payload's MessageType.
        IntentView.putExtra("FromNotification", "GCM");
        IntentView.putExtra("Message", message);
        IntentView.putExtra("Type", title);

        // CLEAR_TOP brings an existing instance of the target forward and drops the activities
        // above it, instead of stacking a second copy.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP;

        IntentView.addFlags(flags);
        messageId = lastNotificationID;
        loginfromnotif = true;

        // The application context is passed, not the service-scoped context parameter.
        showNotificationMessage(getApplicationContext(), title, type, message, IntentView);
    }

    /**
     * Posts the notification on API 16+. It creates the high-importance channel on O+, which the
     * system requires before a channel-tagged notification can appear.
     */
    private void showNotificationMessage(Context context, String title, String type, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Calling this for an id that already exists does not change the user's chosen
            // importance, so running it for every message is harmless.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        PendingIntent notificIntent1 = PendingIntent.getActivity(SwannFCMReceiver.this, messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap icon = null;
        // The large icon is decoded only when a MessageType was sent; with no type the
        // notification has only the small icon.
        if (type != null) {
            if (type.equals("1"))
                icon = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon_push_informatn);
            else
                icon = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon_push_informatn);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

        notificationBuilder.setLargeIcon(icon)
                .setSmallIcon(this.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentIntent(notificIntent1);

        // Wraps the intent in a task stack and sets it as the content intent. The builder keeps
        // only the last setContentIntent value, so this one is used on tap.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(messageId, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        // The id comes from the current time cast to int, so each post usually gets a new id and
        // does not replace earlier notifications.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * Pre-API-16 path: it routes the same way but uses a plain builder, a bundled alert sound and
     * the counter value as the notification id.
     */
    @SuppressLint("InlinedApi")
    protected void displayNotificationBelowJellyBean(Context context,
                                                     String message,
                                                     int lastNotificationID,
                                                     String type,
                                                     String notificTime,
                                                     String priorty,
                                                     String strPanelStatus,
                                                     String title) {
        final SharedPreferences preferences = getSharedPreferences(NOTIFI_STATUS, Context.MODE_PRIVATE);
        if (type.equals("1"))
            icon = R.drawable.icon_push_informatn;
        else
            icon = R.drawable.icon_push_informatn;

        long when = System.currentTimeMillis();

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // This builder takes no channel id, which is acceptable on the pre-O devices that reach
        // this path.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        if (title.equals(""))
            title = context.getResources().getString(R.string.app_name);

        Intent IntentView = null;
        if (FactoryClass.isbabyMonitoring) {
            MainController.isAppOnline = true;
            MainController.isThrghpushntfnplayer = true;
            MainController.isThroughLogin = false;
            MainController.isThrghpushntfnservice = false;
            IntentView = new Intent(context, ExoplayerLatestActivity.class);
            FactoryClass.loginThroughNotification = true;
            loginfromGCM = true;
            FactoryClass.sFirsttimeToplay = true;
        } else {
            MainController.isThrghpushntfnplayer = false;
            MainController.isThroughLogin = false;
            MainController.isThrghpushntfnservice = true;
            IntentView = new Intent(context, MainController.class);
            FactoryClass.loginThroughNotification = false;
            loginfromGCM = false;
            FactoryClass.sFirsttimeToplay = false;
        }

        IntentView.putExtra("FromNotification", "GCM");
        IntentView.putExtra("Message", message);
        IntentView.putExtra("Type", title);

        Notification notification = null;
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification on this path shares one
        // PendingIntent, whose extras are refreshed to the latest message.
        notification = builder.setContentIntent(PendingIntent.getActivity(context, 0, IntentView, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(icon).setTicker(message).setWhen(when)
                .setAutoCancel(true).setContentTitle(title)
                .setContentText(message).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Builds an android.resource URI to the app's raw alert sound, overriding the builder's
        // sound.
        notification.sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.getPackageName() + "/" + R.raw.alert);
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // lastNotificationID gives each notification a distinct id, so a new one does not replace
        // an earlier one.
        nm.notify(lastNotificationID, notification);
        loginfromnotif = true;
    }
}
