/*
 * Downloads the recorded-media history for the selected property over a date window and parses
 * each entry. It sorts entries into image and video lists, then pairs them into combined entries
 * that carry both an image link and a video link. All work happens in the constructor, and results
 * are left in fields such as mViewHistoryList and ErrorCode. Pairing needs both EventSequence and
 * DeviceSeq to match, so an image or video without a partner is dropped from the final list.
 */
package com.jaldevia.model;

import com.api.http.client.RestBundle;
import com.api.http.client.RestException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewHistoryList {
    /**
     * First holds every parsed entry, then is replaced by the paired list. It stays null on a
     * non-success status.
     */
    public List<ViewHistoryElementList> mViewHistoryList;
    public int ErrorCode = 0;
    public boolean nullflag = false;
    List<ViewHistoryElementList> mViewHistoryList_image;
    public List<JSONObject> mJsonObjects;
    /**
     * A one-element array wrapping the response's JSON array.
     */
    public JSONArray[] mJsonArrays;
    List<ViewHistoryElementList> mViewHistoryList_video;
    RestBundle mRestBundle;

    private String toDate;
    ViewHistoryElementList viewHistoryElements;

    ViewHistoryList(FactoryClass mFactoryClass, int choice) throws RestException, IOException, JSONException, GeneralSecurityException {
        // to get the date in expected string format
        final GregorianCalendar tempDate = new GregorianCalendar();

        // The upper bound is one day after today. Calendar.add rolls the month and year over when
        // needed.
        tempDate.add(GregorianCalendar.DAY_OF_MONTH, 1);
        // GregorianCalendar months are zero-based, hence the +1. The format yields a zero-padded
        // year-month-day string.
        toDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d",
                tempDate.get(GregorianCalendar.YEAR), tempDate.get(GregorianCalendar.MONTH) + 1, tempDate
                        .get(GregorianCalendar.DATE));

        // Applies to every choice other than 2 or 3.
        int DaysTo = 30;
        try {
            /**
             * using switch case to get the days information based on user choice
             * choice 2: last 2 days | choice 3: last 7 days | any other choice: last 30 days
             */

            switch (choice) {
                case 2:
                    DaysTo = 2;
                    break;
                case 3:
                    DaysTo = 7;
                    break;
            }

            // Goes back an exact number of milliseconds. For example, choice 3 gives 7 ×
            // 86,400,000 = 604,800,000 ms before now, and the from-date is the calendar day that
            // lands on.
            final long DateInMils = TimeUnit.DAYS.toMillis(DaysTo);
            final Calendar tempDateOne = Calendar.getInstance();
            tempDateOne.setTimeInMillis(tempDateOne.getTimeInMillis() - DateInMils);

            final String fromDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d",
                    tempDateOne.get(Calendar.YEAR), tempDateOne.get(Calendar.MONTH) + 1, tempDateOne
                            .get(Calendar.DATE));

            mRestBundle = mFactoryClass.executeRequest(
                    APIWrapper.getInstance().getRecordedMedia(FactoryClass.getWhichPropertySelected()),
                    new BasicNameValuePair("encryption", "true"),
                    new BasicNameValuePair("dateFrom", fromDate),
                    new BasicNameValuePair("dateTo", toDate),
                    new BasicNameValuePair("format", "json"));

            // The status comes from the bundle's JSON object, while the entries come from its JSON
            // array.
            if (mRestBundle.jsonObject.getInt("StatusCode") == 200 || mRestBundle.jsonObject.getInt("StatusCode") == 201) {
                ErrorCode = 0;
                mViewHistoryList = new ArrayList<>();
                mJsonArrays = new JSONArray[1];
                mJsonArrays[0] = (mRestBundle.jsonArray);

                // An element missing a required key throws here, and the catch below turns that
                // into an IOException.
                for (int i = 0; i < mJsonArrays[0].length(); i++) {
                    mViewHistoryList.add(new ViewHistoryElementList(mJsonArrays[0].getJSONObject(i)));
                }

                mViewHistoryList_image = new ArrayList<>();
                mViewHistoryList_video = new ArrayList<>();
                final int length = mViewHistoryList.size();
                for (int i = 0; i < length; i++) {
                    // Entries with a non-empty ObjectKey are sorted by FileType. A case-sensitive
                    // "JPG" or "PNG" substring marks an image, anything else a video, and both get
                    // FollowNewLogic true.
                    if(mViewHistoryList.get(i).ObjectKey != null && !mViewHistoryList.get(i).ObjectKey.equals("") && mViewHistoryList.get(i).ObjectKey != null) {
                        if (mViewHistoryList.get(i).FileType != null && (mViewHistoryList.get(i).FileType.contains("JPG") || mViewHistoryList.get(i).FileType.contains("PNG"))) {
                            mViewHistoryList.get(i).FollowNewLogic = true;
                            mViewHistoryList_image.add(mViewHistoryList.get(i));
                        } else {
                            mViewHistoryList.get(i).FollowNewLogic = true;
                            mViewHistoryList_video.add(mViewHistoryList.get(i));
                        }

                    }
                    else if(mViewHistoryList.get(i).HttpImageLink.contains(".jpg") || mViewHistoryList.get(i).HttpImageLink.contains(".png")) {
                        mViewHistoryList.get(i).FollowNewLogic = false;
                        mViewHistoryList_image.add(mViewHistoryList.get(i));
                    }
                    else {
                        mViewHistoryList.get(i).FollowNewLogic = false;
                        mViewHistoryList_video.add(mViewHistoryList.get(i));
                    }

                }

                // For each image, every video with the same EventSequence and DeviceSeq produces a
                // new entry. One image with two matching videos therefore gives two entries, in
                // image-list order and then video-list order.
                mViewHistoryList = new ArrayList<ViewHistoryElementList>();
                for (final ViewHistoryElementList mViewHistoryList_imageElement : mViewHistoryList_image) {
                    for (final ViewHistoryElementList mViewHistoryList_videoElement : mViewHistoryList_video) {
                        if (mViewHistoryList_videoElement.EventSequence.equals(mViewHistoryList_imageElement.EventSequence)
                                && mViewHistoryList_videoElement.DeviceSeq.equals(mViewHistoryList_imageElement.DeviceSeq)) {
                            // A fresh placeholder, so fields not copied below keep its defaults.
                            // For example, AlarmType stays null and IsAudioAlarmType stays false.
                            viewHistoryElements = new ViewHistoryElementList();
                            viewHistoryElements.AlarmNo = mViewHistoryList_imageElement.AlarmNo;
                            viewHistoryElements.DevicePosition = mViewHistoryList_imageElement.DevicePosition;
                            viewHistoryElements.DeviceSeq = mViewHistoryList_imageElement.DeviceSeq;
                            viewHistoryElements.ImageDate = mViewHistoryList_imageElement.ImageDate;
                            // RecordedImageNo, FollowNewLogic and FileName come from the video
                            // entry.
                            viewHistoryElements.RecordedImageNo = mViewHistoryList_videoElement.RecordedImageNo;
                            viewHistoryElements.FollowNewLogic = mViewHistoryList_videoElement.FollowNewLogic;
                            viewHistoryElements.HttpImageLink = mViewHistoryList_imageElement.HttpImageLink;
                            // The video link is the video entry's HttpImageLink, because the JSON
                            // constructor stored the same HTTPLink in both fields.
                            viewHistoryElements.HttpVideoLink = mViewHistoryList_videoElement.HttpImageLink;
                            viewHistoryElements.FileName = mViewHistoryList_videoElement.FileName;
                            viewHistoryElements.EventSequence = mViewHistoryList_imageElement.EventSequence;

                            mViewHistoryList.add(viewHistoryElements);
                        }
                    }
                }

            } else {
                // On this path the list fields stay null, so callers should check ErrorCode first.
                ErrorCode = mRestBundle.jsonObject.getInt("StatusCode");
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Every exception, including JSON parse errors, is rethrown as an IOException that
            // wraps the original cause.
            throw new IOException(e);

        }

    }
}
