// Stand-in for Firebase instance IDs (not served here): the install's push token. The stand-in
// makes a random token the first time it is asked and keeps it in the app's preferences, so the
// install keeps its token until its data is cleared.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final String PREFS_NAME = "firebase_instance_id";
	private static final String KEY_TOKEN = "token";
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	/** A task that fails when no application runs yet to keep the token in. */
	public synchronized Task<InstanceIdResult> getInstanceId() {
		Application application = ActivityThread.currentApplication();
		if (application == null) {
			return new Task<InstanceIdResult>(null);
		}
		SharedPreferences preferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String token = preferences.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			preferences.edit().putString(KEY_TOKEN, token).commit();
		}
		return new Task<InstanceIdResult>(new InstanceIdResult(token));
	}
}
