/*
 * Holds three values, COURSENAME, CLASSID and COURSEHOUR, behind plain accessors that keep the
 * fields' upper-case spelling; nothing is checked or computed.
 */
package com.bean;

public class Teacher_recordBean {

    private String COURSENAME;
    private int CLASSID;
    /**
     * COURSEHOUR is an int, so fractional hours cannot be stored.
     */
    private int COURSEHOUR;

    public int getCLASSID() {
        return CLASSID;
    }

    public int getCOURSEHOUR() {
        return COURSEHOUR;
    }

    public String getCOURSENAME() {
        return COURSENAME;
    }

    public void setCLASSID(int CLASSID) {
        this.CLASSID = CLASSID;
    }

    public void setCOURSEHOUR(int COURSEHOUR) {
        this.COURSEHOUR = COURSEHOUR;
    }

    public void setCOURSENAME(String COURSENAME) {
        this.COURSENAME = COURSENAME;
    }
}
