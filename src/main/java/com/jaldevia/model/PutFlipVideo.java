/*
 * Sends a flip-video request for the camera whose sequence is held in MySettingsCameras.DEVICESEQ
 * within the selected property, asks for JSON, and returns the factory's integer result.
 */
package com.jaldevia.model;

import com.fenrelor.intamac.MySettingsCameras;

import org.apache.http.message.BasicNameValuePair;

/**
 * This class will return Integer value for FlipVideo(rotate the video).
 * 
 * 
 */
class PutFlipVideo {



	public static int ErrorCode;

	public boolean nullflag = false;

	int PutFlipVideoStream(FactoryClass factory) throws Exception {

		return factory.execute(
				APIWrapper.getInstance().getFlipVideo(
						FactoryClass.getWhichPropertySelected(),
						MySettingsCameras.DEVICESEQ),new BasicNameValuePair("format", "json"));
	}
}
