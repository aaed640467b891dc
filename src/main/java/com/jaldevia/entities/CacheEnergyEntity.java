/*
 * Holds, per user and property, zones, view period, plug usage and comparison as text.
 */
package com.jaldevia.entities;

public class CacheEnergyEntity {
	public String user;
	public String propertyId;
	public String zones;
	public String zonenumberlist;
	public String viewperiod;
	public String plugusage;
	public String compare;
}
