/*
 * Result of getBacktobaseSubscription: the subscriptions, plus the HTTP status or 505 when there
 * was no reply.
 */
package com.jaldevia.entities;

import java.util.List;

public class BackToBaseEntityList {
	public List<BacktoBaseEntity> mBacktoBaseList;
	public int responseCode;
}
