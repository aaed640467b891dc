/*
 * Fetches and updates the sound-pack settings of each camera for the currently selected property,
 * using the shared FactoryClass request helpers. The getter decodes a JSON array of camera entries
 * with Gson and records the HTTP status in the static ErrorCode. The putter builds a JSON body
 * from one entry and sends it to the same endpoint path, returning the server status. Both build
 * the endpoint from FactoryClass.getWhichPropertySelected(), so a property must be selected before
 * either is called.
 */
package com.jaldevia.model;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.entities.ResponseMessage;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundDetection {

    /**
     * Static, so it is shared by every instance and thread. It holds the last status from
     * getManageModeSoundpack, or 505 when the fetch or parse threw. It is not reset before a call,
     * so a null response leaves the previous value in place.
     */
    public static int ErrorCode = 0;


    /**
     * getManageModeSoundpack function.
     * Description : To get the camera details in the Sound settings.
     *
     * @param mFactoryClass FPointer of factorclass.
     * @param deviceSeq     UniqueID  of device.
     */

    List<ManageModeCamerasEntity> getManageModeSoundpack(FactoryClass mFactoryClass, String deviceSeq) {
        // Stays null when the response is null or an exception occurs, so callers must check for
        // null, not only for an empty list.
        List<ManageModeCamerasEntity> mNewManageModeCamerasEntity = null;
        try {

            ResponseMessage response = mFactoryClass.executeRequestGSON(APIWrapper.getInstance().getManageModeSoundpack(FactoryClass.getWhichPropertySelected(), deviceSeq));
            if (response != null) {
                ErrorCode = response.statusCode;
                final GsonBuilder builder = new GsonBuilder();
                // Date fields in the response are parsed as a 12-hour clock with an AM/PM marker.
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();

                // Wrapping the array in an ArrayList gives a resizable list. A body that Gson
                // parses to null makes Arrays.asList throw, so ErrorCode ends as 505 even though
                // it was just set to the status.
                mNewManageModeCamerasEntity = new ArrayList<ManageModeCamerasEntity>(Arrays.asList(gson.fromJson(response.responseMessage,
                        ManageModeCamerasEntity[].class)));
            }


        } catch (Exception mException) {

            // Any failure, whether from the request or from parsing, is reported the same way.
            ErrorCode = 505;
        }
        return (mNewManageModeCamerasEntity);
    }


    /**
     * putSoundManagemodeState function.
     * Description : To put details into the server to store the edited state of a camera in soundpack.
     *
     * @param mFactoryClass FPointer of factorclass.
     * @param soundpk       Instance of ManageModeCamerasEntity.
     */

    int putSoundManagemodeState(FactoryClass mFactoryClass, ManageModeCamerasEntity soundpk) throws IOException, RestException, JSONException, GeneralSecurityException {
        // This value is returned when building the body or the PUT throws, because the catch
        // swallows every exception.
        int StatusCode = 99;
        try {

            JSONObject mRequestObject = null;
            mRequestObject = new JSONObject();
            mRequestObject.put("EnabledAway", soundpk.EnabledAway);
            mRequestObject.put("EnabledHome", soundpk.EnabledHome);
            mRequestObject.put("EnabledNight", soundpk.EnabledNight);
            mRequestObject.put("FK_IntaAccountID", soundpk.FK_IntaAccountID);
            mRequestObject.put("FK_IntaDeviceSeq", soundpk.FK_IntaDeviceSeq);
            mRequestObject.put("FK_IntaPropertyID", soundpk.FK_IntaPropertyID);
            mRequestObject.put("FK_SoundPackID", soundpk.FK_SoundPackID);

            // The PUT goes to the same path the getter reads, keyed by this entry's device
            // sequence converted to a string.
            StatusCode = mFactoryClass.executePutRequestGSON(APIWrapper.getInstance().getManageModeSoundpack(FactoryClass.getWhichPropertySelected(), String.valueOf(soundpk.FK_IntaDeviceSeq)), mRequestObject);

        } catch (final Exception mException) {
        }
        return StatusCode;
    }
}
