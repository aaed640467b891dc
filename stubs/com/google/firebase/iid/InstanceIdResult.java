// Stand-in for Firebase instance IDs (not served here): what getInstanceId() gives.
package com.google.firebase.iid;

public class InstanceIdResult {

	private final String token;

	InstanceIdResult(String token) {
		this.token = token;
	}

	/** The token that push messages to this install are addressed with. */
	public String getToken() {
		return token;
	}
}
