// Stand-in for Google Play services app indexing (not served here): the thing an action is about.
// The stand-in index records nothing, so neither does this.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

	public static class Builder {

		public Builder setName(String name) {
			return this;
		}

		public Builder setUrl(Uri url) {
			return this;
		}

		public Thing build() {
			return new Thing();
		}
	}
}
