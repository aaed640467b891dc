// Stand-in for Google Play services app indexing (not served here): telling the index which page
// the user views. There is no index here, so starting and ending a view do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

	public static final Api API = new Api();
	public static final AppIndexApi AppIndexApi = new AppIndexApi();

	public static class AppIndexApi {

		public void start(GoogleApiClient client, Action action) {
		}

		public void end(GoogleApiClient client, Action action) {
		}
	}
}
