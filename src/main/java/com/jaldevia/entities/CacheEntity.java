package com.jaldevia.entities;

public class CacheEntity {

	/**
	 * Row of the home flags table. Flags are kept as text ("true"/"false", numbers as digits).
	 */
	public String user;
	public String propertyName;
	public String propertyId;
	public String thermostat;
	public String locks;
	public String lights;
	public String smartPlug;
	public String camera;
	public String cameraService;
	public String hubEnabled;
	public String hubServiceEnabled;
	public String paidSubscription;
	public String isPanelOffline;
	public String panelStatus;
	public String singleSubscription;
	public String subscriptionId;
	public String subscriptionLinkId;
	public String dvrAvailable;
	public String garageDoorAvailable;
}
