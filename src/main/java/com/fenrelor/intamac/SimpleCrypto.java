/*
 * Converts text to UTF-8 bytes and Base64-encodes them, and decode reverses this to give back the
 * same string; both methods are static and keep no state.
 */
package com.fenrelor.intamac;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class SimpleCrypto {

	public static String encrypt(String strNormalText) throws UnsupportedEncodingException {
		
		byte[] data = strNormalText.getBytes("UTF-8");
		String srtNormalText = Base64.encodeToString(data, Base64.DEFAULT);
		return srtNormalText;
	
	}

	public static String decrypt(String strEncryptedText) throws UnsupportedEncodingException {
		
		byte[] data = Base64.decode(strEncryptedText, Base64.DEFAULT);
		String text = new String(data, "UTF-8");
		return text;
	
	}

}
