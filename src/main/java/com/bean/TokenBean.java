/*
 * Nothing in the class sets either token, so both start null until the fields are filled.
 */
package com.bean;

/**
 * The OAuth token reply.
 */
public class TokenBean {
	private String access_token;
	private String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}
}
