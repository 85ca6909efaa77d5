/*
 * Holds a token response as eight private fields with plain getters and setters: three token
 * strings, a token type, a lifetime number, a message and two integer codes. The class does no
 * parsing or checking of any of them.
 */
package com.domain;

public class FlnNetTokenResult {

	private String access_token;
	/**
	 * Stored exactly as received. Nothing in this class encodes or decodes it.
	 */
	private String base64_token;
	/**
	 * No unit is fixed here. Turning it into an expiry moment is left to the caller, and an unset
	 * value reads as 0.
	 */
	private int expires_in;
	private String message;
	private String refresh_token;
	private int result_code;
	private int status_code;
	private String token_type;

	public String getAccess_token() {
		return access_token;
	}

	public String getBase64_token() {
		return base64_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public String getMessage() {
		return message;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public int getResult_code() {
		return result_code;
	}

	public int getStatus_code() {
		return status_code;
	}

	public String getToken_type() {
		return token_type;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setBase64_token(String base64_token) {
		this.base64_token = base64_token;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public void setToken_type(String token_type) {
		this.token_type = token_type;
	}
}
