/*
 * Simple mutable holder for a project's id, name, summary, company id, sort id and photo. No
 * constructor is declared, so the int fields start at 0 and the strings at null until their
 * setters run.
 */
package com.bean;

public class Kecheng_project {
	private int ProjectId;
	private String Name;
	private String Summary;
	private int CompanyId;
	private int SortId;
	private String Photo;
	public int getCompanyId() {
		return CompanyId;
	}
	public String getName() {
		return Name;
	}
	public String getPhoto() {
		return Photo;
	}
	public int getProjectId() {
		return ProjectId;
	}
	public int getSortId() {
		return SortId;
	}
	public String getSummary() {
		return Summary;
	}
	public void setCompanyId(int c) {
		CompanyId = c;
	}
	public void setName(String n) {
		Name = n;
	}
	public void setPhoto(String p) {
		Photo = p;
	}
	public void setProjectId(int p) {
		ProjectId = p;
	}
	public void setSortId(int s) {
		SortId = s;
	}
	public void setSummary(String s) {
		Summary = s;
	}
}
