/*
 * Per-user, per-property holder of device data, with each device category kept as one string.
 */
package com.jaldevia.entities;

public class CacheMydeviceEntity {
	public String user;
	public String propertyId;
	public String propertyName;	
	/**
	 * Each category starts as the literal text "null", not a Java null, so telling an unset
	 * category apart needs a comparison with that text rather than a null check.
	 */
	public String garageDoor="null";
	public String sensorDetails="null";
	public String hubDetails="null";
	public String motionSensors="null";
	public String entrySensors="null";
	public String smartplugs="null";
	public String locks="null";
	public String keyFobs="null";
	public String unknownSensor="null";
	public String siren="null";
	public String lights="null";	
	public String lightZones="null";
	public String sortedThermostatList="null";
	public String sounddetection="null";
}
