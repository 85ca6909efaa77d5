/*
 * Five string fields with plain getters and setters and no constructor, so each field stays null
 * until its setter runs.
 */
package com.bean;

public class Check_offline {
	private String CCOURSENAME;
	/**
	 * The same field name and String type appear in Check_offline_child, so values of both can be
	 * matched without conversion.
	 */
	private String ICOURSEARRANGEID;
	private String CTIME;
	private String CJOBNO;
	private String CINFO;
	public String getCCOURSENAME() {
		return CCOURSENAME;
	}
	public String getCINFO() {
		return CINFO;
	}
	public String getCJOBNO() {
		return CJOBNO;
	}
	public String getCTIME() {
		return CTIME;
	}
	public String getICOURSEARRANGEID() {
		return ICOURSEARRANGEID;
	}
	public void setCCOURSENAME(String cCOURSENAME) {
		CCOURSENAME = cCOURSENAME;
	}
	public void setCINFO(String cINFO) {
		CINFO = cINFO;
	}
	public void setCJOBNO(String cJOBNO) {
		CJOBNO = cJOBNO;
	}
	public void setCTIME(String cTIME) {
		CTIME = cTIME;
	}
	public void setICOURSEARRANGEID(String iCOURSEARRANGEID) {
		ICOURSEARRANGEID = iCOURSEARRANGEID;
	}


}
