package com.jaldevia.entities;

import java.util.ArrayList;
import java.util.List;

public class PropertyEntityList {

	/**
	 * Starts empty, so size() can be called before a reply fills it.
	 */
	public List<PropertyEntity> listEntity = new ArrayList<PropertyEntity>();
	public int responseCode;
}
