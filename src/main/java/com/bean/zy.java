/*
 * Holds one record of an int id and three Strings. The no-argument constructor leaves the id at 0
 * and the Strings null, while the four-argument constructor fills all four fields; the getters and
 * setters read and replace fields without checks.
 */
package com.bean;

public class zy {
	private int zy_id;
	private String zy_name;
	private String sub_name;
	private String key;

	public zy() {
	}

	public zy(int zy_id, String zy_name, String sub_name, String key) {
		super();
		this.zy_id = zy_id;
		this.zy_name = zy_name;
		this.sub_name = sub_name;
		this.key = key;

	}

	public String getKey() {
		return key;
	}

	public String getSub_name() {
		return sub_name;
	}

	public int getZy_id() {
		return zy_id;
	}

	public String getZy_name() {
		return zy_name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSub_name(String sub_name) {
		this.sub_name = sub_name;
	}

	public void setZy_id(int zy_id) {
		this.zy_id = zy_id;
	}

	public void setZy_name(String zy_name) {
		this.zy_name = zy_name;
	}

}
