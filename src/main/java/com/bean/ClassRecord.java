/*
 * Holds ten string fields for one class record plus a list of ListBean entries, each giving its
 * own date, time and classroom strings. Because the nested list is separate from the outer fields,
 * one record can carry several date, time and classroom entries alongside its own CDATE, CTIME and
 * CLASSROOM. Every setter assigns directly, and the list is stored by reference.
 */
package com.bean;

import java.util.List;

public class ClassRecord {

	private String CCLASSNAME;
	private String CDATE;
	private String CTIME;
	private String CCOURSENAME;
	/**
	 * HOURS is kept as a string, not a number, so any arithmetic on it needs parsing by the
	 * caller.
	 */
	private String HOURS;
	private String PHONE;
	private String CLASSROOM;
	private String HEADICON;
	private String JSXM;
	private String TRUENAME;
	/**
	 * Stays null until setList runs, so callers reading getList must handle null as well as an
	 * empty list.
	 */
	private List<ListBean> list;

	public String getCCLASSNAME() {
		return CCLASSNAME;
	}

	public String getCDATE() {
		return CDATE;
	}

	public String getCLASSROOM() {
		return CLASSROOM;
	}

	public String getCTIME() {
		return CTIME;
	}

	public String getCCOURSENAME() {
		return CCOURSENAME;
	}

	public String getHEADICON() {
		return HEADICON;
	}

	public String getHOURS() {
		return HOURS;
	}

	public String getJSXM() {
		return JSXM;
	}

	public List<ListBean> getList() {
		return list;
	}

	public String getPHONE() {
		return PHONE;
	}

	public String getTRUENAME() {
		return TRUENAME;
	}

	public void setCCLASSNAME(String CCLASSNAME) {
		this.CCLASSNAME = CCLASSNAME;
	}

	public void setCCOURSENAME(String CCOURSENAME) {
		this.CCOURSENAME = CCOURSENAME;
	}

	public void setCDATE(String CDATE) {
		this.CDATE = CDATE;
	}

	public void setCLASSROOM(String CLASSROOM) {
		this.CLASSROOM = CLASSROOM;
	}

	public void setCTIME(String CTIME) {
		this.CTIME = CTIME;
	}

	public void setHEADICON(String HEADICON) {
		this.HEADICON = HEADICON;
	}

	public void setHOURS(String HOURS) {
		this.HOURS = HOURS;
	}

	public void setJSXM(String JSXM) {
		this.JSXM = JSXM;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public void setPHONE(String PHONE) {
		this.PHONE = PHONE;
	}

	public void setTRUENAME(String TRUENAME) {
		this.TRUENAME = TRUENAME;
	}

	/**
	 * Has no constructor; its three strings start null and are filled by the setters.
	 */
	public static class ListBean {

		private String DATES;
		private String TIMES;
		private String CLASSROOMS;

		public String getCLASSROOMS() {
			return CLASSROOMS;
		}

		public String getDATES() {
			return DATES;
		}

		public String getTIMES() {
			return TIMES;
		}

		public void setCLASSROOMS(String CLASSROOMS) {
			this.CLASSROOMS = CLASSROOMS;
		}

		public void setDATES(String DATES) {
			this.DATES = DATES;
		}

		public void setTIMES(String TIMES) {
			this.TIMES = TIMES;
		}
	}
}
