package com.jaldevia.model;

import com.jaldevia.entities.AccountEntity;
import com.jaldevia.entities.AvailableServiceEntity;
import com.jaldevia.entities.AvailableServiceEntityList;
import com.jaldevia.entities.PropertyEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.UserDetailsEntity;

import java.util.Arrays;

/**
 * Requests about the signed-in user: the user's details, account, properties and the services
 * of a property. ErrorCode keeps the status of the last services request, 505 when there was no
 * reply.
 */
public class ManageUserDetails {

	public static int ErrorCode;

	/**
	 * Returns null when there is no reply. A refused request gives an entity carrying the status
	 * and the reply's text in errorResponse.
	 */
	UserDetailsEntity getUserDetails(FactoryClass obj) {
		UserDetailsEntity user = null;
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getLoginApi());
			if (p.statusCode == 200 || p.statusCode == 201) {
				user = FactoryClass.gson().fromJson(p.responseMessage, UserDetailsEntity.class);
				user.statusCode = p.statusCode;
			} else {
				user = new UserDetailsEntity();
				user.statusCode = p.statusCode;
				user.errorResponse = p.responseMessage;
			}
		} catch (Exception e) {
			user = null;
		}
		return user;
	}

	/**
	 * Never null: responseCode is the status (505 when there was no reply) and listEntity stays
	 * empty unless the request succeeded.
	 */
	PropertyEntityList getProperties(FactoryClass obj) {
		PropertyEntityList properties = new PropertyEntityList();
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getProperties());
			properties.responseCode = p.statusCode;
			if (p.statusCode == 200 || p.statusCode == 201) {
				properties.listEntity = Arrays.asList(FactoryClass.gson().fromJson(p.responseMessage,
						PropertyEntity[].class));
			}
		} catch (Exception e) {
			properties.responseCode = 505;
		}
		return properties;
	}

	/**
	 * Never null; statusCode is the status, 505 when there was no reply.
	 */
	AccountEntity getAccount(FactoryClass obj) {
		AccountEntity account = new AccountEntity();
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getAccount());
			if (p.statusCode == 200 || p.statusCode == 201) {
				account = FactoryClass.gson().fromJson(p.responseMessage, AccountEntity.class);
			}
			account.statusCode = p.statusCode;
		} catch (Exception e) {
			account = new AccountEntity();
			account.statusCode = 505;
		}
		return account;
	}

	/**
	 * Never null; mAvailableServiceList stays null unless the request succeeded. The status goes
	 * to ErrorCode.
	 */
	AvailableServiceEntityList getServices(FactoryClass obj, String propertyId) {
		AvailableServiceEntityList services = new AvailableServiceEntityList();
		try {
			ResponseMessage p = obj.executeRequestGSON(APIWrapper.getInstance().getServices(propertyId));
			if (p.statusCode == 200 || p.statusCode == 201) {
				services.mAvailableServiceList = Arrays.asList(FactoryClass.gson().fromJson(p.responseMessage,
						AvailableServiceEntity[].class));
			}
			ErrorCode = p.statusCode;
		} catch (Exception e) {
			ErrorCode = 505;
		}
		return services;
	}
}
