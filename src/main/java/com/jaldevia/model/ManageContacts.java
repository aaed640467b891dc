package com.jaldevia.model;

import com.jaldevia.entities.AlertStatusEntity;
import com.jaldevia.entities.FriendElementsEntity;
import com.jaldevia.entities.ResponseMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Requests about the user's contacts (friends) and their place on the alert and notification
 * lists. respnseCode keeps the status of the last friends read, ErrorCode that of the last list
 * status read; both are 505 when there was no reply.
 */
public class ManageContacts {

	public static int respnseCode;
	public static int ErrorCode;

	/**
	 * Empty unless the request succeeded.
	 */
	List<FriendElementsEntity> getFriendsList(FactoryClass obj) {
		List<FriendElementsEntity> friends = new ArrayList<FriendElementsEntity>();
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getFriendDetails());
			if (p.statusCode == 200 || p.statusCode == 201) {
				friends = Arrays.asList(FactoryClass.gson().fromJson(p.responseMessage,
						FriendElementsEntity[].class));
			}
			respnseCode = p.statusCode;
		} catch (Exception e) {
			respnseCode = 505;
		}
		return friends;
	}

	/**
	 * Never null: an empty entity unless the request succeeded.
	 */
	FriendElementsEntity getFriendDetails(FactoryClass obj, int friendId) {
		FriendElementsEntity friend = new FriendElementsEntity();
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getSingleFriendDetails(friendId));
			if (p.statusCode == 200 || p.statusCode == 201) {
				friend = FactoryClass.gson().fromJson(p.responseMessage, FriendElementsEntity.class);
			}
			respnseCode = p.statusCode;
		} catch (Exception e) {
			friend = new FriendElementsEntity();
			respnseCode = 505;
		}
		return friend;
	}

	private static JSONObject friendBody(String firstName, String lastName, String email, String accountId,
			String countryCode, int permissionLevel, boolean receivesEmail, boolean receivesPush) throws Exception {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("FirstName", firstName);
		jsonobj.put("LastName", lastName);
		jsonobj.put("Email", email);
		jsonobj.put("AccountID", accountId);
		jsonobj.put("CountryCode", countryCode);
		jsonobj.put("PermissionLevel", permissionLevel);
		jsonobj.put("ReceivesEmail", receivesEmail);
		jsonobj.put("ReceivesPush", receivesPush);
		return jsonobj;
	}

	/**
	 * Returns "401" when refused for the session, the status as text when the contact was made,
	 * and null otherwise. The contact made becomes FactoryClass.FriendID, the contact whose alert
	 * lists the new contact screen then sets.
	 */
	String createFriend(FactoryClass obj, String firstName, String lastName, String email, String mobile,
			String countryCode, String accountId, int permissionLevel, boolean receivesEmail,
			boolean receivesPush) throws Exception {
		JSONObject jsonobj = friendBody(firstName, lastName, email, accountId, countryCode, permissionLevel,
				receivesEmail, receivesPush);
		jsonobj.put("Mobile", mobile);
		ResponseMessage p = obj.executePostRequestGSON(APIWrapper.getInstance().getFriendDetails(), jsonobj);
		int code = p.statusCode;
		if (code == 200 || code == 201) {
			FactoryClass.FriendID = FactoryClass.gson().fromJson(p.responseMessage,
					FriendElementsEntity.class).FriendID;
		}
		if (code == 200 || code == 201 || code == 401) {
			return String.valueOf(code);
		}
		return null;
	}

	/**
	 * Updates the contact FactoryClass.FriendID.
	 */
	int putFriend(FactoryClass obj, String firstName, String lastName, String email, String accountId,
			String countryCode, int permissionLevel, boolean receivesEmail, boolean receivesPush) throws Exception {
		JSONObject jsonobj = friendBody(firstName, lastName, email, accountId, countryCode, permissionLevel,
				receivesEmail, receivesPush);
		jsonobj.put("FriendID", FactoryClass.FriendID);
		return obj.executePutRequestGSON(APIWrapper.getInstance().getSingleFriendDetails(FactoryClass.FriendID),
				jsonobj);
	}

	int deleteFriend(FactoryClass obj) throws Exception {
		return obj.executeDeleteRequestGSON(APIWrapper.getInstance().getSingleFriendDetails(FactoryClass.FriendID));
	}

	/**
	 * listType 1 is the alert list, 2 the notification list. Never null: an empty entity unless
	 * the request succeeded.
	 */
	AlertStatusEntity getAlertStatus(FactoryClass obj, int listType, int subscriptionId, String propertyId,
			int friendId) {
		AlertStatusEntity status = new AlertStatusEntity();
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getContactAlertStatus(listType,
					subscriptionId, propertyId, friendId));
			if (p.statusCode == 200 || p.statusCode == 201) {
				status = FactoryClass.gson().fromJson(p.responseMessage, AlertStatusEntity.class);
			}
			ErrorCode = p.statusCode;
		} catch (Exception e) {
			status = new AlertStatusEntity();
			ErrorCode = 505;
		}
		return status;
	}

	/**
	 * Puts the contact FactoryClass.FriendID on or off list listType of one service of a
	 * property.
	 */
	int putAlertStatus(FactoryClass obj, int listType, boolean enabled, int contactListId, int contactSequence,
			int subscriptionLinkId, String accountId, String countryCode, String firstName, String email,
			int permissionLevel, boolean receivesEmail, boolean receivesPush, String propertyId, int subscriptionId)
			throws Exception {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("FriendID", FactoryClass.FriendID);
		jsonobj.put("ContactEnabled", enabled);
		jsonobj.put("ContactListID", contactListId);
		jsonobj.put("ContactSequence", contactSequence);
		jsonobj.put("SubscriptionLinkID", subscriptionLinkId);
		jsonobj.put("SubscriptionID", subscriptionId);
		jsonobj.put("PropertyID", propertyId);
		jsonobj.put("AccountID", accountId);
		jsonobj.put("CountryCode", countryCode);
		jsonobj.put("FirstName", firstName);
		jsonobj.put("Email", email);
		jsonobj.put("PermissionLevel", permissionLevel);
		jsonobj.put("ReceivesEmail", receivesEmail);
		jsonobj.put("ReceivesPush", receivesPush);
		return obj.executePutRequestGSON(APIWrapper.getInstance().getContactAlertStatus(listType, subscriptionId,
				propertyId, FactoryClass.FriendID), jsonobj);
	}
}
