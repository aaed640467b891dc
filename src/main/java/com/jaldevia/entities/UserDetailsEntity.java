package com.jaldevia.entities;

public class UserDetailsEntity {

	/**
	 * statusCode and errorResponse are the HTTP status and the body of a failed reply.
	 */
	public int statusCode;
	public String errorResponse;
	public boolean IsLockedOut;
	public boolean IsApproved;
	public String EmailConfirmationLinkDateTime;
	public String FirstName;
	public boolean IsPermittedToViewCameras;
	public int FriendID;
	public String AccountID;
}
