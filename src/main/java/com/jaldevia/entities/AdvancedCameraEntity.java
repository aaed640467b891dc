/*
 * Plain data holder for a camera's image, motion-detection and streaming settings, plus account,
 * property and device keys and a response code; it has no logic.
 */
package com.jaldevia.entities;

public class AdvancedCameraEntity {
	public int Brightness;
	public int Sharpness;
	public int Saturation;
	public int Contrast;
	public int MotionSensitivity;
	public int MotionGridX;
	public int MotionGridY;
	public String MotionArea;
	public boolean AdaptiveStreamingStr1;
	public String Type;	
	public String IntaAccountID;
	public String IntaPropertyID;
	public int IntaDeviceSeq;	
	public int responseCode;
	public int StreamingSetting;
}
