/*
 * Carries one scheduled course entry as eight String fields with upper-case names, each behind a
 * plain getter and setter. Dates and times such as CDATE and CTIME stay unparsed text, so any
 * formatting, validation or ordering is up to the caller.
 */
package com.domain;

public class CourseAnnouncement {

	/**
	 * Also a String. Nothing here ties it to CDATE or CTIME, so they can disagree.
	 */
	private String ARRANGEDTIME;



	private String CCOURSECODE;
	private String CCOURSENAME;
	private String CDATE;	 
	private String CFACTORY;

	private String CLASSROOM;

	private String CNAME;

	private String CTIME ;

	public String getARRANGEDTIME() {
		return ARRANGEDTIME;
	}

	public String getCCOURSECODE() {
		return CCOURSECODE;
	}

	public String getCCOURSENAME() {
		return CCOURSENAME;
	}

	public String getCDATE() {
		return CDATE;
	}

	public String getCFACTORY() {
		return CFACTORY;
	}

	public String getCLASSROOM() {
		return CLASSROOM;
	}

	public String getCNAME() {
		return CNAME;
	}

	public String getCTIME() {
		return CTIME;
	}

	public void setARRANGEDTIME(String arrangedtime) {
		ARRANGEDTIME = arrangedtime;
	}

	public void setCCOURSECODE(String ccoursecode) {
		CCOURSECODE = ccoursecode;
	}

	public void setCCOURSENAME(String ccoursename) {
		CCOURSENAME = ccoursename;
	}

	public void setCDATE(String cdate) {
		CDATE = cdate;
	}

	public void setCFACTORY(String cfactory) {
		CFACTORY = cfactory;
	}

	public void setCLASSROOM(String classroom) {
		CLASSROOM = classroom;
	}

	public void setCNAME(String cname) {
		CNAME = cname;
	}

	public void setCTIME(String ctime) {
		CTIME = ctime;
	}


}
