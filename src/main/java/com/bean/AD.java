/*
 * Holds an integer id and a picture address string, set through the constructor or setters and
 * read back by getters.
 */
package com.bean;

public class AD {
	public int id;
	public String picaddress;
	
	public AD(int id, String picaddress) {
		super();
		this.id = id;
		this.picaddress = picaddress;
	}
	public int getId() {
		return id;
	}
	public String getPicaddress() {
		return picaddress;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPicaddress(String picaddress) {
		this.picaddress = picaddress;
	}
	

}
