/*
 * Immutable OAuth2 client settings, built through a nested builder and turned into form-parameter
 * maps for token requests. The builder's constructor takes the username, client id, secret and
 * site. grantType and scope are optional chained setters, and build copies all six values into
 * final fields. getPostBodyWithPasword gives a password-grant body and getPostBody a refresh body,
 * both keyed with OAuthConstants names. The token and authorization endpoints are static fields
 * shared by every instance and stay empty strings until set.
 */
package com.taldador;

import java.util.HashMap;
import java.util.Map;

public class OAuth2Config {

	/**
	 * Static and mutable, so setting either endpoint changes it for every configuration in the
	 * process.
	 */
	private static String AUTHORIZATION_ENDPOINT = "";

	private static String TOKEN_ENDPOINT = "";

	private final String username;
	private final String clientId;
	private final String clientSecret;
	private final String site; // the root url of the service
	private final String scope;
	private final String grantType;

	/**
	 * Private, so instances come only from OAuth2ConfigBuilder.build; all fields are final and
	 * cannot change afterwards.
	 */
	private OAuth2Config(OAuth2ConfigBuilder builder) {
		this.username = builder.username;
		this.clientId = builder.clientId;
		this.clientSecret = builder.clientSecret;
		this.site = builder.site;
		this.scope = builder.scope;
		this.grantType = builder.grantType;

	}

	private String getScope() {
		return scope;
	}

	private String getGrantType() {
		return grantType;
	}

	private String getClientId() {
		return clientId;
	}

	private String getClientSecret() {
		return clientSecret;
	}

	public String getSite() {
		return site;
	}

	public String getUsername() {
		return username;
	}

	public static String getTOKEN_ENDPOINT() {
		return TOKEN_ENDPOINT;
	}

	public static void setTOKEN_ENDPOINT(String newtoken) {
		TOKEN_ENDPOINT = newtoken;
	}

	public static String getAUTHORIZATION_ENDPOINT() {
		return AUTHORIZATION_ENDPOINT;
	}

	public static void setAUTHORIZATION_ENDPOINT(String newendpt) {
		AUTHORIZATION_ENDPOINT = newendpt;
	}

	// POST parameters needed to get OAuth access token API
	// pass password.
	public Map<String, String> getPostBodyWithPasword(String Password) {
		// Six entries. A grant type or scope the builder never set goes in as a null value, which
		// HashMap allows.
		Map<String, String> mapBody = new HashMap<String, String>();
		mapBody.put(OAuthConstants.CLIENT_ID, getClientId());
		mapBody.put(OAuthConstants.CLIENT_SECRET, getClientSecret());
		mapBody.put(OAuthConstants.GRANT_TYPE, getGrantType());
		mapBody.put(OAuthConstants.USERNAME, getUsername());
		mapBody.put(OAuthConstants.PASSWORD, Password);
		mapBody.put(OAuthConstants.SCOPE, getScope());
		return mapBody;
	}

	// POST parameters needed to generate new OAuth access token API pass refresh
	// token
	public Map<String, String> getPostBody(String refreshToken) {
		// Four entries, with no username or scope. The grant type is the same one the builder set
		// for the password body.
		Map<String, String> mapBody = new HashMap<String, String>();
		mapBody.put(OAuthConstants.CLIENT_ID, getClientId());
		mapBody.put(OAuthConstants.CLIENT_SECRET, getClientSecret());
		mapBody.put(OAuthConstants.GRANT_TYPE, getGrantType());
		mapBody.put(OAuthConstants.REFRESH_TOKEN, refreshToken);
		return mapBody;
	}

	public static class OAuth2ConfigBuilder {
		private String username;
		private String clientId;
		private String clientSecret;
		private String site;
		private String scope;
		private String grantType;

		/**
		 * The four required values; grantType and scope stay null unless their chained setters are
		 * called before build.
		 */
		public OAuth2ConfigBuilder(String username, String clientId, String clientSecret, String site) {
			this.username = username;
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.site = site;
		}

		/**
		 * Returns this so calls chain, e.g. new OAuth2ConfigBuilder(u, id, secret,
		 * site).grantType(g).scope(s).build().
		 */
		public OAuth2ConfigBuilder grantType(String grantType) {
			this.grantType = grantType;
			return this;
		}

		public OAuth2ConfigBuilder scope(String scope) {
			this.scope = scope;
			return this;
		}

		/**
		 * Each call makes a new config from the builder's current values, so later builder changes
		 * do not affect configs already built.
		 */
		public OAuth2Config build() {
			return new OAuth2Config(this);
		}
	}
}
