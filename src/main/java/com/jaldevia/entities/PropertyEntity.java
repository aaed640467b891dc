/*
 * A property's ID, name, five address lines and camera-only status, all stored as text.
 */
package com.jaldevia.entities;

public class PropertyEntity {
	public String PropertyID;
	public String PropertyName;
	public String Address1;
	public String Address2;
	public String Address3;
	public String Address4;
	public String Address5;
	public String CameraOnlyStatus;
}
