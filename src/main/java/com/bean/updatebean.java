/*
 * Holds thirteen update and app settings as String properties, each with a plain getter and setter
 * that store and return the value unchanged. No method checks, parses or converts anything. No
 * constructor sets a field, so each value reads null until its setter is called.
 */
package com.bean;

public class updatebean {
	    private String AboutUrl;//关于
	    private String Address;
	    private String BigDataUrlGe;
	    private String BigDataUrlWang;
	    private String Content;
	    /**
	     * The four Is fields are kept as Strings rather than booleans, so comparing or parsing
	     * them is left to the caller.
	     */
	    private String IsAppAproved;
	    private String IsMustUpdate;
	    private String IsMustVaildPhone;
	    private String IsStartAD;
	    private String PageUrl;
	    private String SmsVendor;
	    /**
	     * TitleVersion and VersionNumber are stored separately and nothing keeps them consistent,
	     * so setting one leaves the other as it was.
	     */
	    private String TitleVersion;
	    private String VersionNumber;
	    
		public String getAboutUrl() {
			return AboutUrl;
		}
		public String getAddress() {
			return Address;
		}
		public String getBigDataUrlGe() {
			return BigDataUrlGe;
		}
		public String getBigDataUrlWang() {
			return BigDataUrlWang;
		}
		public String getContent() {
			return Content;
		}
		public String getIsAppAproved() {
			return IsAppAproved;
		}
		public String getIsMustUpdate() {
			return IsMustUpdate;
		}
		public String getIsMustVaildPhone() {
			return IsMustVaildPhone;
		}
		public String getIsStartAD() {
			return IsStartAD;
		}
		public String getPageUrl() {
			return PageUrl;
		}
		public String getSmsVendor() {
			return SmsVendor;
		}
		public String getTitleVersion() {
			return TitleVersion;
		}
		public String getVersionNumber() {
			return VersionNumber;
		}
		/**
		 * Each setter assigns its argument as given, including null or empty values, with no
		 * trimming or validation.
		 */
		public void setAboutUrl(String aboutUrl) {
			AboutUrl = aboutUrl;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public void setBigDataUrlGe(String bigDataUrlGe) {
			BigDataUrlGe = bigDataUrlGe;
		}
		public void setBigDataUrlWang(String bigDataUrlWang) {
			BigDataUrlWang = bigDataUrlWang;
		}
		public void setContent(String content) {
			Content = content;
		}
		public void setIsAppAproved(String isAppAproved) {
			IsAppAproved = isAppAproved;
		}
		public void setIsMustUpdate(String isMustUpdate) {
			IsMustUpdate = isMustUpdate;
		}
		public void setIsMustVaildPhone(String isMustVaildPhone) {
			IsMustVaildPhone = isMustVaildPhone;
		}
		public void setIsStartAD(String isStartAD) {
			IsStartAD = isStartAD;
		}
		public void setPageUrl(String pageUrl) {
			PageUrl = pageUrl;
		}
		public void setSmsVendor(String smsVendor) {
			SmsVendor = smsVendor;
		}
		public void setTitleVersion(String titleVersion) {
			TitleVersion = titleVersion;
		}
		public void setVersionNumber(String versionNumber) {
			VersionNumber = versionNumber;
		}
	
}
