/*
 * Plain get/set holder for an id, SortId, Name, Photo and PublishDate. No constructor is declared,
 * so the numbers start at 0 and the strings at null until they are set.
 */
package com.bean;

public class Intro_bean {
	private int id;
	private int SortId;
	private String Name;
	private String Photo;
	private String PublishDate;
	public int getId() {
		return id;
	}
	public String getName() {
		return Name;
	}
	public String getPhoto() {
		return Photo;
	}
	public String getPublishDate() {
		return PublishDate;
	}
	public int getSortId() {
		return SortId;
	}
	public void setId(int i) {
		id = i;
	}
	public void setName(String n) {
		Name = n;
	}
	public void setPhoto(String p) {
		Photo = p;
	}
	public void setPublishDate(String b) {
		PublishDate = b;
	}
	public void setSortId(int s) {
		SortId = s;
	}
	
}
