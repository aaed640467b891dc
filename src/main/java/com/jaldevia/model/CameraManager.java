/*
 * Wraps the camera-related REST calls: each method builds an endpoint through
 * APIWrapper.getInstance(), sends it through FactoryClass.getInstance(), and turns the reply into
 * an entity or an HTTP-style status code. Reads parse JSON with a Gson set to the date format
 * M/d/yy hh:mm a and copy the reply's statusCode onto the result, while writes assemble an
 * org.json body and return the request's code. Most methods catch every exception and report a
 * fixed code (500, 501, 505 or 0, depending on the method) or null, so callers must inspect what
 * comes back. Many calls take the property from FactoryClass.getWhichPropertySelected() rather
 * than from an argument, so that selection must be set first.
 */
package com.jaldevia.model;

import android.os.Build;
import android.text.TextUtils;

import com.api.http.client.RestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.AdvancedCameraEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.ManageModeCamerasEntity;
import com.jaldevia.entities.ManageModeCamerasEntityList;
import com.jaldevia.entities.RecordingClipEntity;
import com.jaldevia.entities.RecordingClipEntityList;
import com.jaldevia.entities.ResponseMessage;
import com.jaldevia.entities.ThumbnailEntity;
import com.fenrelor.intamac.MySettingsCameras;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class CameraManager {

	/**
	 * Requests nothing unless some property is selected, in which case responseCode keeps the
	 * entity's initial value. A null reply or any exception gives 505. A 200 or 201 reply fills
	 * cameraList from a JSON array; any other status is recorded while cameraList stays unset.
	 */
	CameraEntityList getCameraList(String mPropertyID) {

		CameraEntityList mCameraList = new CameraEntityList();

		try {
			if (!TextUtils.isEmpty(FactoryClass.getWhichPropertySelected())) {

				ResponseMessage mResponseMessage = null;

				mResponseMessage = FactoryClass.getInstance().executeRequestGSON(APIWrapper.getInstance().getCameraDetails(mPropertyID));

				if (mResponseMessage != null) {
					mCameraList.responseCode = mResponseMessage.statusCode;
					if (mResponseMessage.statusCode == 200 || mResponseMessage.statusCode == 201) {
						GsonBuilder b = new GsonBuilder();
						b.setDateFormat("M/d/yy hh:mm a");
						Gson g = b.create();

						// Arrays.asList wraps the parsed array in a fixed-size list, so callers
						// cannot add or remove cameras; a body that parses to null throws here and
						// ends in 505.
						List<CameraElementEntity> mCameraArray = Arrays.asList(g.fromJson(mResponseMessage.responseMessage, CameraElementEntity[].class));

						mCameraList.cameraList = mCameraArray;
					}
				} else {
					mCameraList.responseCode = 505;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCameraList.responseCode = 505;
		}

		return mCameraList;
	}

	/**
	 * Same flow as getCameraList against the mode-settings endpoint, except that a null reply sets
	 * no code and leaves responseCode at the entity's initial value.
	 */
	ManageModeCamerasEntityList getManageModeCameraDetails(String mPropertyID) {

		ManageModeCamerasEntityList mCameraList = new ManageModeCamerasEntityList();

		try {
			if (!TextUtils.isEmpty(FactoryClass.getWhichPropertySelected())) {

				ResponseMessage mResponseMessage = null;

				mResponseMessage = FactoryClass.getInstance().executeRequestGSON(APIWrapper.getInstance().getModeSettings(mPropertyID));

				if (mResponseMessage != null) {
					mCameraList.responseCode = mResponseMessage.statusCode;
					if (mResponseMessage.statusCode == 200 || mResponseMessage.statusCode == 201) {
						GsonBuilder b = new GsonBuilder();
						b.setDateFormat("M/d/yy hh:mm a");
						Gson g = b.create();

						List<ManageModeCamerasEntity> mCameraArray = Arrays.asList(g.fromJson(mResponseMessage.responseMessage,ManageModeCamerasEntity[].class));

						mCameraList.manageModeCameraList = mCameraArray;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCameraList.responseCode = 505;
		}
		return mCameraList;
	}

	/**
	 * Returns null when there is no reply at all. Otherwise the parsed body is returned with the
	 * reply's status whatever it is, so an error body that still parses arrives as an entity
	 * carrying that code; an empty or unparseable body, or any exception, gives a fresh entity
	 * with 505.
	 */
	AdvancedCameraEntity getAdvancedCameraDetails(String mCameraID, String
																 mPropertyID) {

		AdvancedCameraEntity mAdvancedCamera = null;

		try {
			ResponseMessage mResponseMessage = null;
			mResponseMessage = FactoryClass.getInstance().executeRequestGSON(APIWrapper.getInstance().getAdvancedCameraSettings(mPropertyID,
					mCameraID));

			if (mResponseMessage != null) {

				GsonBuilder b = new GsonBuilder();
				b.setDateFormat("M/d/yy hh:mm a");
				Gson g = b.create();
				AdvancedCameraEntity mCameraResponse = g.fromJson(mResponseMessage.responseMessage,
						AdvancedCameraEntity.class);

				if (mCameraResponse != null) {
					mAdvancedCamera = mCameraResponse;
					mAdvancedCamera.responseCode = mResponseMessage.statusCode;
				} else {
					mAdvancedCamera = new AdvancedCameraEntity();
					mAdvancedCamera.responseCode = 505;
				}
			}

		} catch (Exception e) {
			mAdvancedCamera = new AdvancedCameraEntity();
			mAdvancedCamera.responseCode = 505;
		}

		return mAdvancedCamera;
	}

	/**
	 * Asks for at most two jpg records of one device and keeps only the first, copying its
	 * HTTPLink into ImageUrl and the reply status into ErrorCode. Returns null on no reply, an
	 * empty array or any exception, including a body that parses to null, which makes
	 * Arrays.asList throw.
	 */
	ThumbnailEntity getCameraThumbnails(String deviceSequence, String propertyId) {
		ThumbnailEntity mThumbnailEntity = null;
		try {
			ResponseMessage mResponseMessage = null;
			Map<String, String> mRequestMap = new LinkedHashMap<>();
			mRequestMap.put("deviceseq", deviceSequence);
			mRequestMap.put("maxresults", "2");
			mRequestMap.put("fileextension", "jpg");
			mRequestMap.put("format", "json");
			mRequestMap.put("encryption", "true");
			mResponseMessage = FactoryClass.getInstance().executeRequestThumbnail
					(APIWrapper.getInstance().getRecordedMedia(propertyId), mRequestMap);

			if (mResponseMessage != null) {
				GsonBuilder b = new GsonBuilder();
				b.setDateFormat("M/d/yy hh:mm a");
				Gson g = b.create();

				List<ThumbnailEntity> thumbnails = Arrays.asList(g
						.fromJson(mResponseMessage.responseMessage, ThumbnailEntity[].class));

				if (thumbnails != null && thumbnails.size() > 0) {
					mThumbnailEntity = thumbnails.get(0);
					mThumbnailEntity.ImageUrl = mThumbnailEntity.HTTPLink;
					mThumbnailEntity.ErrorCode = mResponseMessage.statusCode;
				}
			}

		} catch (Exception e) {
		}
		return mThumbnailEntity;
	}

	/**
	 * Returns null on no reply or any exception; a body that parses to null also ends as null,
	 * because setting responseCode on it throws and is caught.
	 */
	CameraElementEntity getSingleCameraDetails() {
		CameraElementEntity mCameraElementEntity = null;
		try {
			ResponseMessage mResponseMessage = FactoryClass.getInstance().executeRequestGSON
					(APIWrapper.getInstance().getSingleCameraDetails(FactoryClass.getWhichPropertySelected
							()));
			if (mResponseMessage != null) {
				GsonBuilder b = new GsonBuilder();
				b.setDateFormat("M/d/yy hh:mm a");
				Gson g = b.create();

				CameraElementEntity mCameraElement = g
						.fromJson(mResponseMessage.responseMessage, CameraElementEntity.class);

				mCameraElementEntity = mCameraElement;
				mCameraElementEntity.responseCode = mResponseMessage.statusCode;

			}

		} catch (Exception e) {
		}
		return mCameraElementEntity;
	}

	/**
	 * The body carries the new name as DevicePosition, while deviceSeq and MacAddress come from
	 * the static fields of MySettingsCameras, which must already describe the camera being
	 * renamed. Returns the PUT's code, or 500 when anything throws.
	 */
	int putCameraName(String cameraName, String macAddress) throws
			IOException, RestException,
			JSONException, GeneralSecurityException {

		int responseCode = 500;
		try {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("deviceSeq", MySettingsCameras.DEVICESEQ);
			jsonObject.put("MacAddress", MySettingsCameras.MacAddress);
			jsonObject.put("DevicePosition", cameraName);
			responseCode = FactoryClass.getInstance().executePutRequestGSON
					(APIWrapper.getInstance().getSingleCameraDetails(FactoryClass.getWhichPropertySelected()),
							jsonObject);

		} catch (Exception e) {
		}

		return responseCode;
	}

	/**
	 * Sends DELETE to the same single-camera endpoint of the selected property that
	 * getSingleCameraDetails reads and putCameraName writes; returns its code, or 501 when
	 * anything throws.
	 */
	int deleteCamera() throws IOException, RestException, JSONException, GeneralSecurityException {

		int responseCode = 501;
		try {
			responseCode = FactoryClass.getInstance().executeDeleteRequestGSON(APIWrapper.getInstance().getSingleCameraDetails(FactoryClass.getWhichPropertySelected()));
		} catch (Exception e) {

		}

		return responseCode;
	}


	/**
	 * The three mode flags come from the arguments, not from motionDetector; the account, device
	 * and property keys come from the entity. Returns the PUT's code, or 0 if anything throws, for
	 * example when motionDetector is null.
	 */
	int putMotionDetectorModeState(ManageModeCamerasEntity motionDetector, boolean
			isEnabledAway, boolean isEnabledHome, boolean isEnabledNight) throws
			IOException,
			RestException, JSONException, GeneralSecurityException {

		int responseCode = 0;
		JSONObject jsonObject = new JSONObject();
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				jsonObject.put("EnabledAway", isEnabledAway);
				jsonObject.put("EnabledHome", isEnabledHome);
				jsonObject.put("EnabledNight", isEnabledNight);
				jsonObject.put("FK_IntaAccountID", motionDetector.FK_IntaAccountID);
				jsonObject.put("FK_IntaDeviceSeq", motionDetector.FK_IntaDeviceSeq);
				jsonObject.put("FK_IntaPropertyID", motionDetector.FK_IntaPropertyID);
				// org.json's put with a null value removes the key instead of storing JSON null,
				// so FK_IntaPropZone, FK_SoundPackID and SoundPackName are absent from the body.
				jsonObject.put("FK_IntaPropZone", null);
				jsonObject.put("FK_SoundPackID", null);
				jsonObject.put("SoundPackName", null);
			} else {
				jsonObject.put("EnabledAway", isEnabledAway);
				jsonObject.put("EnabledHome", isEnabledHome);
				jsonObject.put("EnabledNight", isEnabledNight);
				jsonObject.put("FK_IntaAccountID", motionDetector.FK_IntaAccountID);
				jsonObject.put("FK_IntaDeviceSeq", motionDetector.FK_IntaDeviceSeq);
				jsonObject.put("FK_IntaPropertyID", motionDetector.FK_IntaPropertyID);
				jsonObject.put("FK_IntaPropZone", null);
				jsonObject.put("FK_SoundPackID", null);
				jsonObject.put("SoundPackName", null);
			}
			// The URL pairs the selected property with the entity's FK_IntaDeviceSeq, not with its
			// FK_IntaPropertyID.
			responseCode = FactoryClass.getInstance().executePutRequestGSON(APIWrapper.getInstance().putCameraMotionDetectionState(FactoryClass.getWhichPropertySelected(), motionDetector.FK_IntaDeviceSeq), jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseCode;
	}

	/**
	 * Same request as the overload above, but the three flags are read from motionDetector, so the
	 * caller sets them on the entity first.
	 */
	int putMotionDetectorModeState(ManageModeCamerasEntity motionDetector) throws IOException, RestException, JSONException, GeneralSecurityException {

		int responseCode = 0;
		JSONObject jsonObject = new JSONObject();
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				jsonObject.put("EnabledAway", motionDetector.EnabledAway);
				jsonObject.put("EnabledHome", motionDetector.EnabledHome);
				jsonObject.put("EnabledNight", motionDetector.EnabledNight);
				jsonObject.put("FK_IntaAccountID", motionDetector.FK_IntaAccountID);
				jsonObject.put("FK_IntaDeviceSeq", motionDetector.FK_IntaDeviceSeq);
				jsonObject.put("FK_IntaPropertyID", motionDetector.FK_IntaPropertyID);
				jsonObject.put("FK_IntaPropZone", null);
				jsonObject.put("FK_SoundPackID", null);
				jsonObject.put("SoundPackName", null);
			} else {
				jsonObject.put("EnabledAway", motionDetector.EnabledAway);
				jsonObject.put("EnabledHome", motionDetector.EnabledHome);
				jsonObject.put("EnabledNight", motionDetector.EnabledNight);
				jsonObject.put("FK_IntaAccountID", motionDetector.FK_IntaAccountID);
				jsonObject.put("FK_IntaDeviceSeq", motionDetector.FK_IntaDeviceSeq);
				jsonObject.put("FK_IntaPropertyID", motionDetector.FK_IntaPropertyID);
				jsonObject.put("FK_IntaPropZone", null);
				jsonObject.put("FK_SoundPackID", null);
				jsonObject.put("SoundPackName", null);
			}

			responseCode = FactoryClass.getInstance().executePutRequestGSON
					(APIWrapper.getInstance().putCameraMotionDetectionState(FactoryClass.getWhichPropertySelected(), motionDetector.FK_IntaDeviceSeq), jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}


		return responseCode;
	}

	/**
	 * Image, motion-sensitivity, streaming and adaptive-streaming values come from the arguments;
	 * identity and MotionArea are copied from m, so the stored motion area is resent unchanged.
	 * Returns the PUT's code, or 505 when anything throws, such as a null m.
	 */
	int putAdvanceCameraState(AdvancedCameraEntity m, int brightness,
									 int contrast, int saturation,
									 int sharpness, int motionSensitivity, int streamingQuality,
									 boolean isAdaptiveStreamingEnabled) throws IOException,
			RestException, JSONException, GeneralSecurityException {

		int responseCode = 505;
		JSONObject jsonObject = new JSONObject();

		try {

			// Both branches put the same twelve keys and differ only in where __type is inserted:
			// first here, after MotionSensitivity below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				jsonObject.put("__type", "AdvancedCameraSettingsSWA");
				jsonObject.put("Brightness", brightness);
				jsonObject.put("AdaptiveStreamingStr1", isAdaptiveStreamingEnabled);
				jsonObject.put("Contrast", contrast);
				jsonObject.put("IntaAccountID", m.IntaAccountID);
				jsonObject.put("IntaDeviceSeq", m.IntaDeviceSeq);
				jsonObject.put("IntaPropertyID", m.IntaPropertyID);
				jsonObject.put("MotionArea", m.MotionArea);
				jsonObject.put("MotionSensitivity", motionSensitivity);
				jsonObject.put("Saturation", saturation);
				jsonObject.put("Sharpness", sharpness);
				jsonObject.put("StreamingSetting", streamingQuality);
			} else {

				jsonObject.put("Brightness", brightness);
				jsonObject.put("AdaptiveStreamingStr1", isAdaptiveStreamingEnabled);
				jsonObject.put("Contrast", contrast);
				jsonObject.put("IntaAccountID", m.IntaAccountID);
				jsonObject.put("IntaDeviceSeq", m.IntaDeviceSeq);
				jsonObject.put("IntaPropertyID", m.IntaPropertyID);
				jsonObject.put("MotionArea", m.MotionArea);
				jsonObject.put("MotionSensitivity", motionSensitivity);
				jsonObject.put("__type", "AdvancedCameraSettingsSWA");
				jsonObject.put("Saturation", saturation);
				jsonObject.put("Sharpness", sharpness);
				jsonObject.put("StreamingSetting", streamingQuality);
			}


			responseCode = FactoryClass.getInstance().executePutRequestGSON
					(APIWrapper.getInstance().putAdvancedCameraState(FactoryClass.getWhichPropertySelected(), m.IntaDeviceSeq), jsonObject);

		} catch (Exception e) {
		}

		return responseCode;
	}

	/**
	 * Only the motion area changes; every other setting is resent from m, so m must hold the
	 * camera's current values, such as an entity from getAdvancedCameraDetails, or those settings
	 * are overwritten with whatever m carries. Returns 505 when anything throws.
	 */
	int putAdvanceCameraStateForMotionArea(AdvancedCameraEntity m, String
			motionAreaText) throws IOException, RestException, JSONException,
			GeneralSecurityException {

		int responseCode = 505;
		JSONObject jsonObject = new JSONObject();

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				jsonObject.put("__type", "AdvancedCameraSettingsSWA");
				jsonObject.put("Brightness", m.Brightness);
				jsonObject.put("AdaptiveStreamingStr1", m.AdaptiveStreamingStr1);
				jsonObject.put("Contrast", m.Contrast);
				jsonObject.put("IntaAccountID", m.IntaAccountID);
				jsonObject.put("IntaDeviceSeq", m.IntaDeviceSeq);
				jsonObject.put("IntaPropertyID", m.IntaPropertyID);
				jsonObject.put("MotionArea", motionAreaText);
				jsonObject.put("MotionSensitivity", m.MotionSensitivity);
				jsonObject.put("Saturation", m.Saturation);
				jsonObject.put("Sharpness", m.Sharpness);
				jsonObject.put("StreamingSetting", m.StreamingSetting);
			} else {
				jsonObject.put("Brightness", m.Brightness);
				jsonObject.put("AdaptiveStreamingStr1", m.AdaptiveStreamingStr1);
				jsonObject.put("Contrast", m.Contrast);
				jsonObject.put("IntaAccountID", m.IntaAccountID);
				jsonObject.put("IntaDeviceSeq", m.IntaDeviceSeq);
				jsonObject.put("IntaPropertyID", m.IntaPropertyID);
				jsonObject.put("MotionArea", motionAreaText);
				jsonObject.put("MotionSensitivity", m.MotionSensitivity);
				jsonObject.put("__type", "AdvancedCameraSettingsSWA");
				jsonObject.put("Saturation", m.Saturation);
				jsonObject.put("Sharpness", m.Sharpness);
				jsonObject.put("StreamingSetting", m.StreamingSetting);
			}

			responseCode = FactoryClass.getInstance().executePutRequestGSON(APIWrapper
					.getInstance().putAdvancedCameraState(FactoryClass.getWhichPropertySelected
							(), m.IntaDeviceSeq), jsonObject);

		} catch (Exception e) {
		}

		return responseCode;

	}

	/**
	 * Hands an empty JSON body to FactoryClass.putRequest with the deleteRecordClip URL built from
	 * property, device and record number; returns that code, or 501 when anything throws.
	 */
	int deleteClip(String mPropertyId, String mDeviceSequence, String recordedImageNo) {
		int responseCode = 501;
		try {
			JSONObject jsonObject = new JSONObject();
			responseCode = FactoryClass.getInstance().putRequest(
					APIWrapper.getInstance().deleteRecordClip(mPropertyId, mDeviceSequence, recordedImageNo), jsonObject);

		} catch (Exception e) {

		}
		return responseCode;
	}

	/**
	 * Catches nothing, so request failures reach the caller as exceptions; the only parameter sent
	 * is format=json.
	 */
	int putPanTiltCommand(String deviceSequence, int movement) throws IOException, RestException, JSONException, GeneralSecurityException {
		return FactoryClass.getInstance().execute(APIWrapper.getInstance().getPanTiltApi
				(deviceSequence, movement), new BasicNameValuePair("format", "json"));

	}

	/**
	 * optionPosition 2 selects 2 days back, 3 selects 7, and any other value 30. A null reply
	 * leaves responseCode at its initial value; a parse failure or any exception gives 505.
	 */
	RecordingClipEntityList getCameraRecordings(int optionPosition)
			throws RestException, IOException, JSONException, GeneralSecurityException {

		RecordingClipEntityList mRecordingClipList = new RecordingClipEntityList();
		try {

			ResponseMessage mResponseMessage = null;
			Calendar cal = new GregorianCalendar();
			cal.add(Calendar.DATE, 1);

			// Calendar months start at 0, hence the +1 before formatting as yyyy-MM-dd.
			String mEndDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));

			String startDate = null;
			int numberOfDays = 30;

			try {
				if (optionPosition == 2) {
					numberOfDays = 2;
				} else if (optionPosition == 3) {
					numberOfDays = 7;
				}

				Calendar cal1 = Calendar.getInstance();
				// Steps back whole 24-hour periods from now; option 3 gives the date seven days
				// before today, so with dateTo at tomorrow the request spans nine calendar dates.
				long newTime = cal1.getTimeInMillis() - TimeUnit.DAYS.toMillis(numberOfDays);
				cal1.setTimeInMillis(newTime);

				startDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", cal1.get(Calendar.YEAR),
						cal1.get(Calendar.MONTH) + 1, cal1.get(Calendar.DATE));

				Map<String, String> mRequestMap = new LinkedHashMap<>();
				mRequestMap.put("encryption", "true");
				mRequestMap.put("dateFrom", startDate);
				mRequestMap.put("dateTo", mEndDate);
				mRequestMap.put("encryption", "true");
				mResponseMessage = FactoryClass.getInstance().executeRequest(
						APIWrapper.getInstance().getRecordedMedia(FactoryClass.getWhichPropertySelected()), mRequestMap);

				if (mResponseMessage != null) {
					mRecordingClipList.responseCode = mResponseMessage.statusCode;
					if (mResponseMessage.statusCode == 200 || mResponseMessage.statusCode == 201) {
						GsonBuilder b = new GsonBuilder();
						b.setDateFormat("M/d/yy hh:mm a");
						Gson g = b.create();

						List<RecordingClipEntity> mRecordedClipsArray = Arrays.asList(g.fromJson(mResponseMessage
								.responseMessage, RecordingClipEntity[].class));

						mRecordingClipList.mRecordingClipEntityList = mRecordedClipsArray;

						if (mRecordingClipList.mRecordingClipEntityList != null) {
							// Split clips into images and videos, then pair them by event and device
							List<RecordingClipEntity> onlyImages = new ArrayList<>();
							List<RecordingClipEntity> onlyVideos = new ArrayList<>();

							int listSize = mRecordingClipList.mRecordingClipEntityList.size();
							for (int i = 0; i < listSize; i++) {
								// Records with an ObjectKey are classified by FileType and flagged
								// FollowNewLogic true, the others by HttpImageLink and flagged
								// false. Matching is case-sensitive (JPG or PNG versus .jpg or
								// .png) and anything else counts as video; a null FileType or
								// HttpImageLink throws and yields 505.
								if (!TextUtils.isEmpty(mRecordingClipList.mRecordingClipEntityList.get(i).ObjectKey)) {
									if (mRecordingClipList.mRecordingClipEntityList.get(i).FileType.contains
											("JPG") || mRecordingClipList.mRecordingClipEntityList.get(i).FileType.contains
											("PNG")) {
										mRecordingClipList.mRecordingClipEntityList.get(i).FollowNewLogic = true;
										onlyImages.add(mRecordingClipList.mRecordingClipEntityList.get(i));
									} else {
										mRecordingClipList.mRecordingClipEntityList.get(i).FollowNewLogic = true;
										onlyVideos.add(mRecordingClipList.mRecordingClipEntityList.get(i));
									}
								} else {

									if (mRecordingClipList.mRecordingClipEntityList.get(i).HttpImageLink.contains(".jpg") || mRecordingClipList.mRecordingClipEntityList.get(i).HttpImageLink.contains(".png")) {
										mRecordingClipList.mRecordingClipEntityList.get(i).FollowNewLogic = false;
										onlyImages.add(mRecordingClipList.mRecordingClipEntityList.get(i));
									} else {
										mRecordingClipList.mRecordingClipEntityList.get(i).FollowNewLogic = false;
										onlyVideos.add(mRecordingClipList.mRecordingClipEntityList.get(i));
									}
								}
							}

							// The raw list is replaced by pairs: each image is compared with every
							// video, and each match on both EventSequence and DeviceSeq adds one
							// merged entry. Unmatched images and videos are dropped and an image
							// matching two videos yields two entries, so 3 images and 2 videos
							// with one match each give 2 entries.
							mRecordingClipList.mRecordingClipEntityList = new ArrayList<>();
							for (RecordingClipEntity imageClip : onlyImages) {
								for (RecordingClipEntity videoClip : onlyVideos) {
									if (videoClip.EventSequence.equals
											(imageClip.EventSequence) && videoClip.DeviceSeq.equals
											(imageClip.DeviceSeq)) {

										// Metadata and the still link come from the image;
										// RecordedImageNo, FollowNewLogic and the link stored as
										// HttpVideoLink come from the video.
										RecordingClipEntity recordingClipEntity = new RecordingClipEntity();
										recordingClipEntity.AlarmNo = imageClip.AlarmNo;
										recordingClipEntity.DevicePosition = imageClip.DevicePosition;
										recordingClipEntity.DeviceSeq = imageClip.DeviceSeq;
										recordingClipEntity.ImageDate = imageClip.ImageDate;

										recordingClipEntity.RecordedImageNo = videoClip.RecordedImageNo;
										recordingClipEntity.FollowNewLogic = videoClip.FollowNewLogic;

										recordingClipEntity.HttpImageLink = imageClip.HttpImageLink;
										recordingClipEntity.HttpVideoLink = videoClip.HttpImageLink;

										recordingClipEntity.EventSequence = imageClip.EventSequence;
										mRecordingClipList.mRecordingClipEntityList.add(recordingClipEntity);
									}
								}
							}
						}
					} else {
						mRecordingClipList.responseCode = mResponseMessage.statusCode;
					}

				}
			} catch (Exception e) {
				// mRecordingClipEntityList stays as it was at the throw: the raw parsed list
				// during classification, a partial pair list during pairing.
				mRecordingClipList.responseCode = 505;
			}
		} catch (Exception e) {
			mRecordingClipList.responseCode = 505;
		}
		return mRecordingClipList;
	}
}
