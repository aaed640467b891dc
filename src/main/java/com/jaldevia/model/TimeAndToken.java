/*
 * Fetches the auth-token entity needed to play a secured stream for a device. It parses the JSON
 * body with Gson on success and stores the status in the entity. The two overloads differ in where
 * the property id comes from and in how they report failures. They share the mResponse field.
 */
package com.jaldevia.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AuthTokenEntity;
import com.jaldevia.entities.ResponseMessage;

public class TimeAndToken {


    /**
     * Shared by both overloads. If the request throws before assignment, this still holds an
     * earlier call's response, and the first overload's catch then reports that older status.
     */
    ResponseMessage mResponse;

    public AuthTokenEntity getSecureStreamDetails(FactoryClass mFactoryClass, String deviceSeq) {

        AuthTokenEntity tokenEntity = new AuthTokenEntity();
        try {

            mResponse = mFactoryClass.executeRequestGSON(APIWrapper.getInstance().getAuthTokenApi(FactoryClass.getWhichPropertySelected(), deviceSeq));
            // Success needs a 200 or 201 status and a non-empty body. Otherwise the raw status is
            // copied without parsing.
            if (mResponse != null && (mResponse.statusCode == 200 || mResponse.statusCode == 201) && !TextUtils.isEmpty(mResponse.responseMessage)) {
                final GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();
                tokenEntity = gson.fromJson(mResponse.responseMessage, AuthTokenEntity.class);
                tokenEntity.StatusCode = mResponse.statusCode;
            } else {
                // A null response throws a NullPointerException here. The catch then sees
                // mResponse as null and reports 505.
                tokenEntity.StatusCode = mResponse.statusCode;
            }
        } catch (final Exception e) {
            tokenEntity.StatusCode = mResponse != null ? mResponse.statusCode : 505;
        }
        return tokenEntity;
    }

    //to start streaming
    public AuthTokenEntity getSecureStreamDetails(final FactoryClass mFactoryClass, final String deviceSeq, final String propertyid) {
        // Takes the property id from the caller instead of the selected property. Any exception,
        // including a null response reaching the else branch, yields 505.
        AuthTokenEntity tokenEntity = new AuthTokenEntity();
        try {

            mResponse = mFactoryClass.executeRequestGSON(APIWrapper.getInstance().getAuthTokenApi(propertyid, deviceSeq));
            if (mResponse != null && (mResponse.statusCode == 200 || mResponse.statusCode == 201) && !TextUtils.isEmpty(mResponse.responseMessage)) {
                final GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();
                tokenEntity = gson.fromJson(mResponse.responseMessage, AuthTokenEntity.class);
                tokenEntity.StatusCode = mResponse.statusCode;
            } else {
                tokenEntity.StatusCode = mResponse.statusCode;
            }
        } catch (final Exception e) {
            tokenEntity.StatusCode = 505;
        }
        return tokenEntity;
    }

}
