/*
 * Public-field record of one contact on an account, covering name, email, address, permission
 * level, delivery choices and the properties it is linked to.
 */
package com.jaldevia.entities;

import java.util.List;

public class AllcontactElementsEntity {

	public int FriendID;
	public String AccountID;
	public int ContactListID;
	public String PropertyID;
	public List<PropertyEntity> ExistingUsedProperties;
	public boolean ReceivesEmail;
	public boolean ReceivesPush;
	public String FirstName;
	public String LastName;
	public String Email;
	public String Address1;
	public String CountryCode;
	public int PermissionLevel;
	public int ContactSequence;
	public int SubscriptionLinkID;
	/**
	 * Both flags start true, so a newly created contact gets notifications and alerts unless a
	 * caller clears them.
	 */
	public boolean NotificationEnabled=true;
	public boolean AlertEnabled=true;
}
