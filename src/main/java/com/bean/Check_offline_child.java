/*
 * Four string fields, including the ICOURSEARRANGEID name also found in Check_offline, with plain
 * getters and setters and no constructor.
 */
package com.bean;

public class Check_offline_child {
	private String ICOURSEARRANGEID;
	/**
	 * attendclass, finishclass and schooltime are stored as raw strings; nothing here parses them
	 * as times or checks their order.
	 */
	private String attendclass;
	private String finishclass;
	private String schooltime;


	public String getAttendclass() {
		return attendclass;
	}
	public String getFinishclass() {
		return finishclass;
	}
	public String getICOURSEARRANGEID() {
		return ICOURSEARRANGEID;
	}
	public String getSchooltime() {
		return schooltime;
	}
	public void setAttendclass(String attendclass) {
		this.attendclass = attendclass;
	}
	public void setFinishclass(String finishclass) {
		this.finishclass = finishclass;
	}
	public void setICOURSEARRANGEID(String iCOURSEARRANGEID) {
		ICOURSEARRANGEID = iCOURSEARRANGEID;
	}
	public void setSchooltime(String schooltime) {
		this.schooltime = schooltime;
	}
	
	
}
