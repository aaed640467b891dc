/*
 * Camera list with a response code, as getCameraListGSON returns it.
 */
package com.jaldevia.entities;

import java.util.List;

public class CameraEntityList {
	public List<CameraElementEntity> cameraList;
	public int responseCode;
}
