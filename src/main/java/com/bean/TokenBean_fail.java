package com.bean;

/**
 * An OAuth error reply, such as {"error":"invalid_grant"}.
 */
public class TokenBean_fail {
	private String error;

	public String getError() {
		return error;
	}
}
