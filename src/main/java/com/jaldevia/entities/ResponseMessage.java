/*
 * Result of a call: a status code that starts at 0, plus a message and a location header that are
 * both null until set.
 */
package com.jaldevia.entities;

public class ResponseMessage {

	public int statusCode=0;
	public String responseMessage=null;
	public String locationHeader=null;
}
