/*
 * One booking read from the reply array, with its ID and its start and end dates as text.
 */
package com.jaldevia.entities;

public class BacktoBaseElementsEntity {
	public int ID;
	public String MonitoringStartDate;
	public String MonitoringEndDate;
}
