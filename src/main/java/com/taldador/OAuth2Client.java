/*
 * Both public grant methods build an OAuth2Config from the client's four fixed values plus a grant
 * type and hand its body map to requestToken. requestToken posts that map as a URL-encoded form,
 * reads whichever stream carries the reply, and turns the JSON into a Token. formBody and read are
 * public static helpers that do the encoding and the stream copy. No state is kept between calls,
 * so the grants may be called in any order.
 */
package com.taldador;

import com.jaldevia.model.FactoryClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the token endpoint (OAuth2Config.getTOKEN_ENDPOINT()) for tokens. Every outcome gives a
 * Token: errorCode is the HTTP status (0 when there was no reply) and errorMessage the reply's
 * error. A token received becomes the session's token (FactoryClass.setToken).
 */
public class OAuth2Client {

	/**
	 * Set once in the constructor; each grant call builds a new config from these values.
	 */
	private final String username;
	private final String clientId;
	private final String clientSecret;
	private final String site;

	public OAuth2Client(String username, String clientId, String clientSecret, String site) {
		this.username = username;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.site = site;
	}

	/**
	 * Password grant.
	 */
	public Token getAccessToken(String password) {
		OAuth2Config config = new OAuth2Config.OAuth2ConfigBuilder(username, clientId, clientSecret, site)
				.grantType(OAuthConstants.PASSWORD).build();
		return requestToken(config.getPostBodyWithPasword(password));
	}

	/**
	 * Refresh grant. A reply without a new refresh token keeps the old one.
	 */
	public Token refreshAccessToken(String refreshToken) {
		OAuth2Config config = new OAuth2Config.OAuth2ConfigBuilder(username, clientId, clientSecret, site)
				.grantType(OAuthConstants.REFRESH_TOKEN).build();
		return requestToken(config.getPostBody(refreshToken));
	}

	private Token requestToken(Map<String, String> body) {
		int status = 0;
		String reply = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(OAuth2Config.getTOKEN_ENDPOINT())
					.openConnection();
			try {
				connection.setRequestMethod(OAuthConstants.REQUEST_TYPE);
				connection.setDoOutput(true);
				connection.setRequestProperty(OAuthConstants.CONTENT_TYPE, OAuthConstants.URL_ENCODED_CONTENT);
				OutputStream out = connection.getOutputStream();
				out.write(formBody(body).getBytes(OAuthConstants.CONTENT_BODY_TYPE));
				out.close();
				status = connection.getResponseCode();
				// Statuses below 400 are read from the input stream and others from the error
				// stream. The error stream can be null, which leaves reply as "", and new
				// JSONObject("") then throws JSONException, giving a Token with an empty message
				// and the real status.
				InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
				if (in != null) {
					reply = read(in);
				}
			} finally {
				connection.disconnect();
			}
			JSONObject json = new JSONObject(reply);
			// Any other status, such as 400, gives a Token whose message is "error:
			// error_description"; if both keys are absent, optString gives "" and the message is
			// ": ".
			if (status == OAuthConstants.HTTP_OK || status == OAuthConstants.HTTPS_OK) {
				// getString throws JSONException when the access token is absent, so a success
				// reply without one ends in the catch below with the raw reply as the message.
				Token token = new Token(json.optLong(OAuthConstants.EXPIRES_IN),
						json.optString(OAuthConstants.TOKEN_TYPE),
						json.optString(OAuthConstants.REFRESH_TOKEN, body.get(OAuthConstants.REFRESH_TOKEN)),
						json.getString(OAuthConstants.ACCESS_TOKEN), "", status);
				FactoryClass.setToken(token);
				return token;
			}
			return new Token(0L, null, null, null,
					json.optString("error") + ": " + json.optString("error_description"), status);
		} catch (JSONException e) {
			return new Token(0L, null, null, null, reply, status);
		} catch (IOException e) {
			// status is still 0 when the failure comes before getResponseCode; String.valueOf
			// turns a null message into the text "null".
			return new Token(0L, null, null, null, String.valueOf(e.getMessage()), status);
		}
	}

	/**
	 * URL-encoded form, also the query of FactoryClass's requests; unset values (a null scope) are left out.
	 */
	public static String formBody(Map<String, String> body) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : body.entrySet()) {
			// For {a=1, scope=null, b="x y"} the result is "a=1&b=x+y": the null entry is skipped
			// and writes no '&'. Entries follow the map's iteration order.
			if (entry.getValue() != null) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), OAuthConstants.CONTENT_BODY_TYPE)).append('=')
						.append(URLEncoder.encode(entry.getValue(), OAuthConstants.CONTENT_BODY_TYPE));
			}
		}
		return form.toString();
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Copies the stream in chunks of up to 8192 bytes until read returns -1, then closes it
		// and decodes the bytes with the CONTENT_BODY_TYPE charset.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString(OAuthConstants.CONTENT_BODY_TYPE);
	}
}
