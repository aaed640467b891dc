/*
 * Result of getBacktobaseOnDemand: the bookings, plus the HTTP status or 505 when there was no
 * reply.
 */
package com.jaldevia.entities;

import java.util.List;

public class BacktoBaseDemadEntity {
	public List<BacktoBaseElementsEntity> mBacktoBaseMonitoringList;
	public int responseCode;
}
