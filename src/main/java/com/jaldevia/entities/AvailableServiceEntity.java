/*
 * Public-field record of a subscription offer's cost, type, contact limit and property link;
 * statusCode starts at 0.
 */
package com.jaldevia.entities;

public class AvailableServiceEntity {

	public int SubscriptionID;	
	public double Cost;	
	public String ZuoraCVRDays;
	public int SubscriptionType;
	public String ContactMaxNo;
	public String PropertyID;
	public int SubscriptionLinkID;
	public int statusCode=0;
}
