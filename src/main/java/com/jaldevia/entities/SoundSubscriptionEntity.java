/*
 * Per-device record of which sound-detection categories are enabled; the Booleans are boxed, so
 * each stays null until set.
 */
package com.jaldevia.entities;

public class SoundSubscriptionEntity {
	public String AccountID;
	public int DeviceSeq;
	public String PropertyID;
	public Boolean IsPhraseSoundEnabled;
	public Boolean IsCarSoundEnabled;
	public Boolean IsAggressionSoundEnabled;
	public Boolean IsGlassSoundEnabled;
	public Boolean IsSmokeSoundEnabled;
	public Boolean IsGunSoundEnabled;
	public Boolean IsBabySoundEnabled;
	
}
