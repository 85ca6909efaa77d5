/*
 * Plain data holder with ten private fields, each exposed by a getter and setter that copy the
 * value in or out with no checks, so every field keeps its Java default of zero or null until set.
 */
package com.bean;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and are
 * filled through the setters one field at a time.
 */
public class Ad_data {
	private int AdvertId;
	private int CompanyId;
	private int KeyId;
	private String Name;
	private String Photo;
	/**
	 * PublishDate is kept as a raw string; nothing here parses it or checks its format.
	 */
	private String PublishDate;
	private int SortId;
	private int Status;
	private String TargetUrl;
	private String Type;
	
	public int getAdvertId() {
		return AdvertId;
	}
	public int getCompanyId() {
		return CompanyId;
	}
	public int getKeyId() {
		return KeyId;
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
	public int getStatus() {
		return Status;
	}
	public String getTargetUrl() {
		return TargetUrl;
	}
	public String getType() {
		return Type;
	}
	public void setAdvertId(int advertId) {
		AdvertId = advertId;
	}
	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}
	public void setKeyId(int keyId) {
		KeyId = keyId;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}
	public void setSortId(int sortId) {
		SortId = sortId;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public void setTargetUrl(String targetUrl) {
		TargetUrl = targetUrl;
	}
	public void setType(String type) {
		Type = type;
	}


}
