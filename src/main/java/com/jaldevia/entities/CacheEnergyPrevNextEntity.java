/*
 * Holds, per user and property, a view period, granularity, start date and plug detail texts.
 */
package com.jaldevia.entities;

public class CacheEnergyPrevNextEntity {
	public String user;
	public String propertyId;
	public String viewPeriod;
	public String granularity;
	public String dateFrom;
	public String plugDetails;
	public String plugCompareDetails;
}
