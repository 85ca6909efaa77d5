package com.bean;

/**
 * The reply of the QR login confirmation: code 2000 is confirmed, otherwise msg says why not.
 */
public class Submit {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
