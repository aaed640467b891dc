// Stand-in for Google Cloud Messaging in Google Play services (not served here); the app only
// declares a field of this type.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
