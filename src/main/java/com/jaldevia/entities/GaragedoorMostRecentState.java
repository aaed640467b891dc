package com.jaldevia.entities;

public class GaragedoorMostRecentState {

	/**
	 * State 1 means open.
	 */
	public int State;
}
