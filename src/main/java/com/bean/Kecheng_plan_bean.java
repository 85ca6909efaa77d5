/*
 * Mutable record of string course fields, an int iId and a list of month integers. Each setter
 * stores its argument as given and each getter returns the stored value, so nothing is validated
 * or derived.
 */
package com.bean;

import java.util.List;

public class Kecheng_plan_bean {
	private String cCourseHour;
	private String cCourseName;
	private String cCourseType;
	private String cPhone;
	private String cTrainingObject;
	private String cZhujiao;
	private int iId;
	/**
	 * Null until setMonths is called. getMonths returns the same list object that was stored, so a
	 * change made through any holder of that reference is seen by every other holder.
	 */
	private List<Integer> Months;
	public String getCCourseHour() {
		return cCourseHour;
	}
	public String getCCourseName() {
		return cCourseName;
	}
	public String getCCourseType() {
		return cCourseType;
	}
	public String getCPhone() {
		return cPhone;
	}
	public String getCTrainingObject() {
		return cTrainingObject;
	}
	public String getCZhujiao() {
		return cZhujiao;
	}
	public int getIId() {
		return iId;
	}
	public List<Integer> getMonths() {
		return Months;
	}
	public void setCCourseHour(String c) {
		cCourseHour = c;
	}
	public void setCCourseName(String c) {
		cCourseName = c;
	}
	public void setCCourseType(String c) {
		cCourseType = c;
	}
	public void setCPhone(String c) {
		cPhone = c;
	}
	public void setCTrainingObject(String c) {
		cTrainingObject = c;
	}
	public void setCZhujiao(String c) {
		cZhujiao = c;
	}
	public void setIId(int i) {
		iId = i;
	}
	public void setMonths(List<Integer> m) {
		Months = m;
	}
}
