/*
 * One subscription read from the reply array: a name and a third-party flag.
 */
package com.jaldevia.entities;

public class BacktoBaseEntity {
	public String SubscriptionName;
	public boolean ThirdParty;
}
