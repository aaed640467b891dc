package com.jaldevia.entities;

public class CacheTableEntity {

	/**
	 * Row of the properties, contacts, JSON and manage-mode cache tables. Values are JSON text;
	 * a table reads only its own columns.
	 */
	public String user;
	public String propertyId;
	public String allProperties;
	public String subscription;
	public String soundSubscription;
	public String selectedProperty;
	public String availableServices;
	public String friendsDetails;
	public String contactDetails;
	public String maxContacts;
	public String history;
	public String cameraDetails;
	public String albumView;
	public String rules;
}
