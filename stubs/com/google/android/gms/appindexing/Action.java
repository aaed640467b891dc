// Stand-in for Google Play services app indexing (not served here): a user action, such as
// viewing a page, to tell the index about. The stand-in index records nothing, so neither does
// this.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {

	public static final String TYPE_VIEW = "http://schema.org/ViewAction";
	public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

	public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
		return new Action();
	}

	public static class Builder {

		public Builder(String type) {
		}

		public Builder setObject(Thing object) {
			return this;
		}

		public Builder setActionStatus(String actionStatus) {
			return this;
		}

		public Action build() {
			return new Action();
		}
	}
}
