/*
 * Holds, per user and property, the subscription and on-demand lists as text.
 */
package com.jaldevia.entities;

public class CacheBacktobaseEntity {
	public String user;
	public String propertyId;
	public String subscriptionlist;
	public String ondemandlist;
}
