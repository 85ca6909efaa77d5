/*
 * A Serializable record holding a name, a summary, a photo string and three int identifiers, each
 * reached through a plain getter and setter.
 */
package com.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping fields changes that value and breaks reading previously serialized instances.
 */
public class CommentCourseBean implements Serializable {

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

	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public void setProjectId(int projectId) {
		ProjectId = projectId;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	private String Summary;

	private int CompanyId;
	private String Name;
	private String Photo;

	private int ProjectId;

	private int SortId;

}
