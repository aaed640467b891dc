/*
 * Declares two static fields and an instance flag, with no methods beyond an empty constructor.
 */
package com.jaldevia.model;

import com.jaldevia.entities.ZonesEntity;

import java.util.List;

public class GetSmokeDetector {
	
	public static List<ZonesEntity> Zones;
	public static int ErrorCode;
	
	public boolean nullflag = false;
	
	public GetSmokeDetector() {
		
	}

}
