/*
 * Plain holder for eleven private fields, six ints and five strings, each with a getter and setter
 * that assign without checks; no constructor is declared, so ints start at zero and strings at
 * null until set.
 */
package com.bean;

public class Company_code_content {
	private int CompanyId;
	private int CountyId;
	private int IndustryId;
	/**
	 * Inside is an int with no range check, so any value, not only zero or one, can be stored.
	 */
	private int Inside;
	private String Logo;
	/**
	 * LogoType is a free string beside Logo; nothing here ties the two together or validates
	 * either.
	 */
	private String LogoType;
	private int People;
	private String Photo;
	private String SimpleName;
	private int SortId;
	private String Unit;
	
	public int getCompanyId() {
		return CompanyId;
	}
	public int getCountyId() {
		return CountyId;
	}
	public int getIndustryId() {
		return IndustryId;
	}
	public int getInside() {
		return Inside;
	}
	public String getLogo() {
		return Logo;
	}
	public String getLogoType() {
		return LogoType;
	}
	public int getPeople() {
		return People;
	}
	public String getPhoto() {
		return Photo;
	}
	public String getSimpleName() {
		return SimpleName;
	}
	public int getSortId() {
		return SortId;
	}
	public String getUnit() {
		return Unit;
	}
	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}
	public void setCountyId(int countyId) {
		CountyId = countyId;
	}
	public void setIndustryId(int industryId) {
		IndustryId = industryId;
	}
	public void setInside(int inside) {
		Inside = inside;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public void setLogoType(String logoType) {
		LogoType = logoType;
	}
	public void setPeople(int people) {
		People = people;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public void setSimpleName(String simpleName) {
		SimpleName = simpleName;
	}
	public void setSortId(int sortId) {
		SortId = sortId;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}

}
