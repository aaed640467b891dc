/*
 * Public-field record of a friend contact, with name, email, zone, permission level and
 * notification choices; ErrorCode starts at 0.
 */
package com.jaldevia.entities;

public class FriendElementsEntity {

	public String AccountID;
	public int ErrorCode=0;
	public int FriendID;
	public boolean ReceivesEmail;
	public boolean ReceivesPush;
	public String FirstName;
	public String LastName;
	public String Email;
	public String PropertyZoneNo;
	public String CountryCode;
	public int PermissionLevel;
	public int SubscriptionLinkID;
	/**
	 * nullflag starts false; both delivery flags below start true until a caller changes them.
	 */
	public boolean nullflag=false;
	public boolean NotificationEnabled=true;
	public boolean AlertEnabled=true;
}
