/*
 * Holds one course's details: an int Course_id and eleven strings covering three type names, a
 * credit type name, course name, teacher name, hit count, star value, long description, source
 * name and file name. Each field has a getter and setter that assign directly, and with no
 * constructor every string starts null.
 */
package com.bean;

/**
 * 课程信息表
 *
 */
public class Course_tb {
	
	private int Course_id;
	private String TYPE1_NAME;
	private String TYPE2_NAME;
	private String TYPE3_NAME;
	private String CREDIT_TYPE_NAME;
    private String course_name;
    private String TEACHER_NAME;
    /**
     * HIT_COUNT is a String, so sorting or summing hit counts needs parsing; compared as text,
     * "10" sorts before "9".
     */
    private String HIT_COUNT;
    /**
     * STAR_USER_VALUE is likewise text; turning it into a float rating is left to the caller, and
     * Float.parseFloat fails on null or non-numeric content.
     */
    private String STAR_USER_VALUE;
    private String LONG_DESCRIPT;
    private String SOURCE_NAME;
    private String file_name;
	
	
	public String getCREDIT_TYPE_NAME() {
		return CREDIT_TYPE_NAME;
	}
	public int getCourse_id() {
		return Course_id;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getHIT_COUNT() {
		return HIT_COUNT;
	}
	public String getLONG_DESCRIPT() {
		return LONG_DESCRIPT;
	}
	public String getSOURCE_NAME() {
		return SOURCE_NAME;
	}
	public String getSTAR_USER_VALUE() {
		return STAR_USER_VALUE;
	}
	public String getTEACHER_NAME() {
		return TEACHER_NAME;
	}
	public String getTYPE1_NAME() {
		return TYPE1_NAME;
	}
	public String getTYPE2_NAME() {
		return TYPE2_NAME;
	}
	public String getTYPE3_NAME() {
		return TYPE3_NAME;
	}
	public void setCREDIT_TYPE_NAME(String cREDIT_TYPE_NAME) {
		CREDIT_TYPE_NAME = cREDIT_TYPE_NAME;
	}
	public void setCourse_id(int course_id) {
		Course_id = course_id;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setHIT_COUNT(String hIT_COUNT) {
		HIT_COUNT = hIT_COUNT;
	}
	public void setLONG_DESCRIPT(String lONG_DESCRIPT) {
		LONG_DESCRIPT = lONG_DESCRIPT;
	}
	public void setSOURCE_NAME(String sOURCE_NAME) {
		SOURCE_NAME = sOURCE_NAME;
	}
	public void setSTAR_USER_VALUE(String sTAR_USER_VALUE) {
		STAR_USER_VALUE = sTAR_USER_VALUE;
	}
	public void setTEACHER_NAME(String tEACHER_NAME) {
		TEACHER_NAME = tEACHER_NAME;
	}
	public void setTYPE1_NAME(String tYPE1_NAME) {
		TYPE1_NAME = tYPE1_NAME;
	}
	public void setTYPE2_NAME(String tYPE2_NAME) {
		TYPE2_NAME = tYPE2_NAME;
	}
	public void setTYPE3_NAME(String tYPE3_NAME) {
		TYPE3_NAME = tYPE3_NAME;
	}
	
	
	

}
