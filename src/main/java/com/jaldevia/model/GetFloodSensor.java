/*
 * Declares only fields: a static zone list, a static error code and an instance flag.
 */
package com.jaldevia.model;

import com.jaldevia.entities.ZonesEntity;

import java.util.List;

public class GetFloodSensor {

	public static List<ZonesEntity> Zones;
	public boolean nullflag = false;
	public static int ErrorCode;

}
