// Stand-in for the Fabric SDK's HttpRequest (not served here): only its Base64 helper, which hands
// on to java.util.Base64.
package io.fabric.sdk.android.services.network;

public class HttpRequest {

	public static class Base64 {

		public static String encodeBytes(byte[] source) {
			return java.util.Base64.getEncoder().encodeToString(source);
		}
	}
}
