/*
 * Manage-mode camera list with a response code, as getManageModeCameraDetailsGSON returns it.
 */
package com.jaldevia.entities;

import java.util.List;

public class ManageModeCamerasEntityList {
	public List<ManageModeCamerasEntity> manageModeCameraList;
	public int responseCode;
}
