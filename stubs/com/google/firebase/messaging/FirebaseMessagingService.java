// Stand-in for Firebase Cloud Messaging (not served here): the service that push messages and new
// tokens are handed to. Subclasses override the callbacks. The host starts the service with an
// Intent, as Android does for the messaging event: a new token (NEW_TOKEN with a "token" extra)
// or a data message (its string extras), which onStartCommand hands to the callbacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

	public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
			onNewToken(intent.getStringExtra("token"));
		} else if (intent != null) {
			Map<String, String> data = new HashMap<String, String>();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					if (extras.get(key) instanceof String) {
						data.put(key, extras.getString(key));
					}
				}
			}
			onMessageReceived(new RemoteMessage(data));
		}
		stopSelfResult(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
