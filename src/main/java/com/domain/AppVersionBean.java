/*
 * Holds version details as private String fields behind plain getters and setters, with no logic
 * between them. Even yes/no style values such as IsMustUpdate and IsAppAproved are Strings, so
 * callers must compare text rather than booleans.
 */
package com.domain;

public class AppVersionBean {

	private String VersionNumber;
	private String Content;
	private String PageUrl;

	private String Address;
	private String IsMustVaildPhone;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getIsMustVaildPhone() {
		return IsMustVaildPhone;
	}

	public void setIsMustVaildPhone(String isMustVaildPhone) {
		IsMustVaildPhone = isMustVaildPhone;
	}

	/**
	 * AboutUrl is declared further down, after its accessors. Where a field is declared does not
	 * change behaviour.
	 */
	public String getAboutUrl() {
		return AboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		AboutUrl = aboutUrl;
	}

	private String AboutUrl;

	public String getVersionNumber() {
		return VersionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		VersionNumber = versionNumber;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPageUrl() {
		return PageUrl;
	}

	public void setPageUrl(String pageUrl) {
		PageUrl = pageUrl;
	}

	public String getIsMustUpdate() {
		return IsMustUpdate;
	}

	public void setIsMustUpdate(String isMustUpdate) {
		IsMustUpdate = isMustUpdate;
	}

	public String getIsAppAproved() {
		return IsAppAproved;
	}

	public void setIsAppAproved(String isAppAproved) {
		IsAppAproved = isAppAproved;
	}

	/**
	 * These two fields are stored exactly as given. Any check on them depends on the exact text
	 * that is set.
	 */
	private String IsMustUpdate;
	private String IsAppAproved;
}
