/*
 * Plain data for an account: its ID, country code and status code.
 */
package com.jaldevia.entities;

public class AccountEntity {
	public String AccountID;
	public String CountryCode;
	public int statusCode;
}
