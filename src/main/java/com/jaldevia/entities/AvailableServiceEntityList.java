/*
 * Wraps the list of services that getAvailableServicesGSON returns for a property.
 */
package com.jaldevia.entities;

import java.util.List;

public class AvailableServiceEntityList {
	public List<AvailableServiceEntity> mAvailableServiceList;
}
