package com.jaldevia.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AuthTokenEntity;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.StreamEntity;

public class StreamingManager {
    ResponseMessage mResponse;


    /**
     * startStreamRequestEntity function.
     * Description : To get the details of a streaming.
     * @param deviceSeq  UniqueID  of  device.
     * @param propertyID UniqueID  of selected property.
     */
    StreamEntity startStreamRequestEntity(String propertyID, String deviceSeq) {

        StreamEntity mStreamEntity = new StreamEntity();
        try {
            mResponse = FactoryClass.getInstance().executeRequestGSON(APIWrapper.getInstance().getStartlivestreamQueueApi(propertyID, deviceSeq));

            if (mResponse != null && (mResponse.statusCode == 200 || mResponse.statusCode == 201) && !TextUtils.isEmpty(mResponse.responseMessage)) {
                final GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();
                mStreamEntity = gson.fromJson(mResponse.responseMessage, StreamEntity.class);
                if (mStreamEntity != null) {
                    mStreamEntity.DeviceSeq = deviceSeq;
                    mStreamEntity.errorCode = mResponse.statusCode;
                    mStreamEntity.selectedProperty = FactoryClass.getWhichPropertySelected();
                }
            } else {
                mStreamEntity.errorCode =  505;
            }
        } catch (final Exception e) {
            mStreamEntity.errorCode =  505;
        }
        return mStreamEntity;

    }

    /**
     * startStreamRequestForCurrentStreaming function.
     * Description : To get all the details of currently existing streams from server.
     * @param accountId   UserName of the selected Property.
     * @param deviceSeq  UniqueID  of selected device.
     * @param propertyid  UniqueID  of selected property.
     */
    StreamEntity startStreamRequestForCurrentStreaming(final String accountId, final String propertyid, final String deviceSeq) {
        StreamEntity mStreamEntity = new StreamEntity();

        try {
            mResponse = FactoryClass.getInstance().executeRequestGSON(APIWrapper.getInstance().getCurrentstreamdetailsApi(accountId, propertyid, deviceSeq));
            if (mResponse != null && (mResponse.statusCode == 200 || mResponse.statusCode == 201) && !TextUtils.isEmpty(mResponse.responseMessage)) {
                final GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();
                mStreamEntity = gson.fromJson(mResponse.responseMessage, StreamEntity.class);
                if (mStreamEntity != null) {
                    mStreamEntity.DeviceSeq = deviceSeq;
                    mStreamEntity.errorCode = mResponse.statusCode;
                    mStreamEntity.selectedProperty = propertyid;
                }
            } else {
                mStreamEntity.errorCode =  405;
            }
        } catch (final Exception e) {
            mStreamEntity.errorCode =  405;
        }



        return mStreamEntity;

    }

    /**
     * getSecureStreamDetails function.
     * Description : To start playing the livestreaming using the secured details such as auth token , expiry time ,channel ID.
     * @param deviceSeq  UniqueID  of  device.
     * @param propertyid  UniqueID  of  property.
     * @param mFactoryClass FPointer of factorClass.
     */
    public AuthTokenEntity getSecureStreamDetails(final FactoryClass mFactoryClass, final String deviceSeq, final String propertyid) {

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
                tokenEntity.StatusCode =  505;
            }
        } catch (final Exception e) {
            tokenEntity.StatusCode =  505;
        }

        return tokenEntity;
    }


}
