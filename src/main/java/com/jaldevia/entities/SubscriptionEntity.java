/*
 * A subscription's days value as text and its cost as a double.
 */
package com.jaldevia.entities;

public class SubscriptionEntity {
	public String ZuoraCVRDays;
	public double Cost;
}
