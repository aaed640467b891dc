/*
 * Public-field record of an automation rule: trigger-point links, one String per weekday, a start
 * time, name and active flag, and a statusCode starting at 0.
 */
package com.jaldevia.entities;

public class RulesEntity {

	public String AccountID;
	public String RuleID;
	public String FK_ContactTriggerPointID;
	public String FK_DeviceTriggerPointID;
	public String PropertyID;
	public String Sunday;
	public String Monday;
	public String Tuesday;
	public String Wednesday;
	public String Thursday;
	public String Friday;
	public String Saturday;
	public String StartTime;
	public String CreatedDate;
	public String Rulename;
	public boolean Active;
	public int statusCode=0;
}
