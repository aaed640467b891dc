/*
 * Holds a device profile in eight string fields, all set once by the constructor; the DVersion and
 * DModel arguments are stored as OSVersion and ModelNo.
 */
package com.jaldevia.model;

public class DeviceInfo {

	String OSVersion;
	String ModelNo;
	String AppVersion;
	String ScreenSize;
	String Processor;
	String MacAddress;
	String Carrier;
	String Network;

	public DeviceInfo(String DVersion, String DModel, String AppVersion,
					  String ScreenSize, String Processor, String MacAddress,
					  String Carrier, String Network) {
		this.OSVersion = DVersion;
		this.ModelNo = DModel;
		this.AppVersion = AppVersion;
		this.ScreenSize = ScreenSize;
		this.Processor = Processor;
		this.MacAddress = MacAddress;
		this.Carrier = Carrier;
		this.Network = Network;	
	}
}
