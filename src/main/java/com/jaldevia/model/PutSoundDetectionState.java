/*
 * Builds a JSON body with the account, the device sequence and one enabled flag for each sound
 * category. It sends the body by PUT to the sound-detection URL for the selected property and
 * parent device, and returns the factory's integer result. The __type field carries the
 * contactpointid argument.
 */
package com.jaldevia.model;

import org.json.JSONObject;

class PutSoundDetectionState {

	int PutSoundDetection(FactoryClass factory, String contactpointid, String accId,
			String Parentseq, boolean aggressive, boolean baby, boolean car,
			boolean glass, boolean gun, boolean phrase, boolean smoke)
			throws Exception {

		JSONObject jsonobj = new JSONObject();
		jsonobj.put("__type", contactpointid);
		jsonobj.put("AccountID", accId);
		jsonobj.put("DeviceSeq", Parentseq);
		jsonobj.put("IsAggressionSoundEnabled", aggressive);
		jsonobj.put("IsBabySoundEnabled", baby);
		jsonobj.put("IsCarSoundEnabled", car);
		jsonobj.put("IsGlassSoundEnabled", glass);
		jsonobj.put("IsGunSoundEnabled", gun);
		jsonobj.put("IsPhraseSoundEnabled", phrase);
		jsonobj.put("IsSmokeSoundEnabled", smoke);
		return factory.putRequest(
				APIWrapper.getInstance().getSoundDetection(
						FactoryClass.getWhichPropertySelected(), Parentseq),
				jsonobj);

	}

	
}
