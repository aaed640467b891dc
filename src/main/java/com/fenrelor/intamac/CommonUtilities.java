package com.fenrelor.intamac;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers for push notifications.
 */
public final class CommonUtilities {

	static String DISPLAY_MESSAGE_ACTION = "com.fenrelor.intamac.DISPLAY_MESSAGE";
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	static final String SERVER_URL = "http://203.0.113.10:8085/PushNotificationService";
	
    /**
     * Receivers of the broadcast read the extras under these key names.
     */
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_TYPE = "Type";
    static final String EXTRA_TIME = "Time";
    static final String EXTRA_PRIORITY = "Priority";
    static final String EXTRA_PANEL = "PanelStatus";
    static final String EXTRA_TITLE = "Title";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Push Notification";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     * @param reserved not used.
     */
    public static void displayMessage(Context context, String message, String reserved,
    		String type,String timeStamp, String eventPriority, String Panelstatus, String AppTitle) {
    	// The field is not final, so resetting it here keeps the broadcast on this action even if
    	// it was changed elsewhere.
    	DISPLAY_MESSAGE_ACTION = "com.fenrelor.intamac.DISPLAY_MESSAGE";
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TIME, timeStamp);
        intent.putExtra(EXTRA_PRIORITY, eventPriority);
        intent.putExtra(EXTRA_PANEL, Panelstatus);
        intent.putExtra(EXTRA_TITLE, AppTitle);
        context.sendBroadcast(intent);
    }
}
