/*
 * Public-field record tying a camera to a sound pack, with per-mode enabled flags for home, away
 * and night and the owning account, property and device keys.
 */
package com.jaldevia.entities;

public class ManageModeCamerasEntity {

	public String DeviceSeq=null;
	public String DevicePosition=null;
	public String DeviceID=null;
	public  String FK_IntaPropertyID;
	public  String FK_IntaAccountID;
	public  String FK_SoundPackID;
	public int FK_IntaDeviceSeq;
	
	public  String SoundPackName;
	public boolean EnabledHome;
	public boolean EnabledAway;
	public boolean EnabledNight;
}
