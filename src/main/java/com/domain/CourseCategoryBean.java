/*
 * Describes one category as int identifiers and flags plus name and photo strings. The class adds
 * nothing beyond plain getters and setters.
 */
package com.domain;

public class CourseCategoryBean {

	public int getCategoryId() {
		return CategoryId;
	}

	public int getCompanyId() {
		return CompanyId;
	}

	public int getDelete() {
		return Delete;
	}

	public int getLevel() {
		return Level;
	}

	public String getName() {
		return Name;
	}

	public int getParentId() {
		return ParentId;
	}

	public String getPhoto() {
		return Photo;
	}

	public int getSortId() {
		return SortId;
	}

	public int getStatus() {
		return Status;
	}

	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}

	public void setDelete(int delete) {
		Delete = delete;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	public void setStatus(int status) {
		Status = status;
	}

	private int CategoryId;

	private int CompanyId;
	/**
	 * Delete and Status are ints, not booleans. An unset value reads as 0, and any integer is
	 * accepted.
	 */
	private int Delete;

	private int Level;
	private String Name;

	/**
	 * Links to another category only by number. No parent object is held, and nothing checks that
	 * the number exists or matches Level.
	 */
	private int ParentId;

	private String Photo;
	private int SortId;
	private int Status;

}
