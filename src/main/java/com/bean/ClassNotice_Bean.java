/*
 * Wraps two lists, one of DataBean entries and one of FactoryBean entries, whose nested static
 * classes hold the per-entry fields. Both lists start null and are replaced whole by their
 * setters, which store the caller's list by reference, so the getters return that same list
 * object.
 */
package com.bean;

import java.util.List;

public class ClassNotice_Bean {

	private List<DataBean> data;
	private List<FactoryBean> factory;

	public List<DataBean> getData() {
		return data;
	}

	public List<FactoryBean> getFactory() {
		return factory;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setFactory(List<FactoryBean> factory) {
		this.factory = factory;
	}

	/**
	 * Carries one entry's course name, CNAME, time, date and classroom as strings plus an integer
	 * IID, all null or zero until set.
	 */
	public static class DataBean {

		private String CCOURSENAME;
		private String CNAME;
		private String CTIME;
		private String CDATE;
		private int IID;
		private String CLASSROOM;

		public String getCCOURSENAME() {
			return CCOURSENAME;
		}

		public String getCNAME() {
			return CNAME;
		}

		public String getCTIME() {
			return CTIME;
		}

		public String getCDATE() {
			return CDATE;
		}

		public int getIID() {
			return IID;
		}

		public String getCLASSROOM() {
			return CLASSROOM;
		}

		public void setCCOURSENAME(String CCOURSENAME) {
			this.CCOURSENAME = CCOURSENAME;
		}

		public void setCNAME(String CNAME) {
			this.CNAME = CNAME;
		}

		public void setCTIME(String CTIME) {
			this.CTIME = CTIME;
		}

		public void setCDATE(String CDATE) {
			this.CDATE = CDATE;
		}

		public void setIID(int IID) {
			this.IID = IID;
		}

		public void setCLASSROOM(String CLASSROOM) {
			this.CLASSROOM = CLASSROOM;
		}
	}

	/**
	 * Pairs an integer CFACTORYIID with a CFACTORY string, both set only through setters.
	 */
	public static class FactoryBean {

		private int CFACTORYIID;
		private String CFACTORY;

		public int getCFACTORYIID() {
			return CFACTORYIID;
		}

		public String getCFACTORY() {
			return CFACTORY;
		}

		public void setCFACTORYIID(int CFACTORYIID) {
			this.CFACTORYIID = CFACTORYIID;
		}

		public void setCFACTORY(String CFACTORY) {
			this.CFACTORY = CFACTORY;
		}
	}
}
