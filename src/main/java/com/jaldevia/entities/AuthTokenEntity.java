/*
 * Auth token with its timestamp text and status code, as getTimeAndToken returns it.
 */
package com.jaldevia.entities;

public class AuthTokenEntity {
	public String AuthToken;
	public String TimeStamp;
	public int StatusCode;
}
