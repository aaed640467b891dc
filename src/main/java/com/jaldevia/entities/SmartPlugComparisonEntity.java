/*
 * Public-field record comparing a smart plug's current and previous kWh usage, all kept as
 * strings, keyed by device, account and zone.
 */
package com.jaldevia.entities;

public class SmartPlugComparisonEntity {
    public String UsagePercentDiff;
    public String UsagekWh;
    public String PreviousUsagekWh;
    public int DeviceSeq;
    public String AccountID;
    public int PropZoneNo;
}
