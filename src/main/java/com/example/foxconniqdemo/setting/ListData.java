/*
 * Plain holder for one feedback entry. Gson fills it in MyFeesbackFragment from JSON keys that
 * match the field names. All values are strings, and createdate must parse as yyyy-MM-dd HH:mm:ss
 * for the fragment's sort.
 */
package com.example.foxconniqdemo.setting;

public class ListData {
	/**
	 * 发送消息
	 */
	public static final String SEND = "N";
	/**
	 * 接收消息
	 */
	public static final String RECEIVER = "Y";
	
	/**
	 * Renaming a field breaks parsing, since Gson binds by field name and there are no
	 * annotations.
	 */
	private String createdate;
	private String isadmin;
	private String message;
	private String username;
	private String picture;
	
	
	public String getCreatedate() {
		return createdate;
	}
	public String getIsadmin() {
		return isadmin;
	}
	public String getMessage() {
		return message;
	}
	public String getPicture() {
		return picture;
	}
	public String getUsername() {
		return username;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public void setIsadmin(String isadmin) {
		this.isadmin = isadmin;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	
}
