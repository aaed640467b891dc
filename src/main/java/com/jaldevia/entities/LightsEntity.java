package com.jaldevia.entities;

public class LightsEntity {

	/**
	 * Light values are text as the service sends them ("null" when unset); IsOn and IsOnline
	 * are false until set.
	 */
	public String LightID;
	public String DeviceName;
	public String AccountID;
	public String PropertyID;
	public String ColorMode;
	public String ColorTemp;
	public String Brightness;
	public String Hue;
	public String Saturation;
	public String xyX;
	public String xyY;
	public boolean IsOn;
	public boolean IsOnline;
}
