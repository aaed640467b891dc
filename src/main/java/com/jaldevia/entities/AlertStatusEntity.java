/*
 * Alert setting for a contact: friend, enabled flag, link, list and sequence numbers.
 */
package com.jaldevia.entities;

public class AlertStatusEntity {
	public int FriendID;
	public boolean ContactEnabled;
	public int SubscriptionLinkID;
	public int ContactListID;
	public int ContactSequence;
}
