/*
 * Immutable access-token result with expiry tracking. The constructor turns the server's lifetime
 * in seconds into an absolute expiry time in epoch milliseconds, and isExpired compares the clock
 * against it. refresh asks FactoryClass's singleton for a new Token, since this one's fields are
 * final.
 */
package com.taldador;

import com.jaldevia.model.FactoryClass;

import java.io.IOException;

/**
 * Represents access token.
 */
public class Token {

	private final String accessToken;
	private final Long expiresIn; //Timeout period set by the server.
	private final Long expiresAt;
	private final String refreshToken;
	private final String tokenType;
	private final String errorMessage;
	private final int errorCode;

	public Token(Long expiresIn, String tokenType, String refreshToken, String accessToken, String errorMessage,
			int errorCode) {

		this.expiresIn = expiresIn;
		this.tokenType = tokenType;
		this.refreshToken = refreshToken;
		this.accessToken = accessToken;
		// Example: an expiresIn of 3600 set at clock time t gives expiresAt = t + 3,600,000 ms.
		// expiresIn is unboxed here, so a null value throws NullPointerException.
		this.expiresAt = expiresIn * 1000L + System.currentTimeMillis();
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
	}

	public Long getExpiresIn() {
		return expiresIn;
	}

	private Long getExpiresAt() {
		return expiresAt;
	}

	public String getTokenType() {
		return tokenType;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isExpired() {
		// True from the exact expiry millisecond onward, with no early margin.
		return (System.currentTimeMillis() >= this.getExpiresAt());
	}

	public Token refresh() throws IOException {
		return FactoryClass.getInstance().getRefreshAccessToken();
	}
}
