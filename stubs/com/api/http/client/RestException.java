// Stand-in for the REST client library's checked exception (not served here).
package com.api.http.client;

public class RestException extends Exception {

	public RestException(String message) {
		super(message);
	}

	public RestException(String message, Throwable cause) {
		super(message, cause);
	}
}
