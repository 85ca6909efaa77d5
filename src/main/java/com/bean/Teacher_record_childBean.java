/*
 * Holds one row of ten values, six strings, three doubles and one int, behind plain accessors.
 * Nothing is derived or validated, so any relation between the values is left to the code that
 * fills and reads them.
 */
package com.bean;

public class Teacher_record_childBean {

    private String CLASSROOMUNION;
    private String KKDW;
    /**
     * CSDATE, CEDATE and CDATE are kept as unparsed strings; no format or ordering between them is
     * checked here.
     */
    private String CSDATE;
    private String CEDATE;
    private String CCOURSENAME;
    private String CDATE;
    /**
     * TOTAL, STUAVG and ASSAVG are stored independently, and TOTAL is not computed from the other
     * two. Each defaults to 0.0 when never set, which cannot be told apart from a real zero.
     */
    private double TOTAL;
    private double STUAVG;
    private double ASSAVG;
    /**
     * An int that reads as 0 when never set.
     */
    private int COURSEARRANGEID;

    public double getASSAVG() {
        return ASSAVG;
    }

    public String getCCOURSENAME() {
        return CCOURSENAME;
    }

    public String getCDATE() {
        return CDATE;
    }

    public String getCEDATE() {
        return CEDATE;
    }

    public String getCLASSROOMUNION() {
        return CLASSROOMUNION;
    }

    public int getCOURSEARRANGEID() {
        return COURSEARRANGEID;
    }

    public String getCSDATE() {
        return CSDATE;
    }

    public String getKKDW() {
        return KKDW;
    }

    public double getSTUAVG() {
        return STUAVG;
    }

    public double getTOTAL() {
        return TOTAL;
    }

    public void setASSAVG(double ASSAVG) {
        this.ASSAVG = ASSAVG;
    }

    public void setCCOURSENAME(String CCOURSENAME) {
        this.CCOURSENAME = CCOURSENAME;
    }

    public void setCDATE(String CDATE) {
        this.CDATE = CDATE;
    }

    public void setCEDATE(String CEDATE) {
        this.CEDATE = CEDATE;
    }

    public void setCLASSROOMUNION(String CLASSROOMUNION) {
        this.CLASSROOMUNION = CLASSROOMUNION;
    }

    public void setCOURSEARRANGEID(int COURSEARRANGEID) {
        this.COURSEARRANGEID = COURSEARRANGEID;
    }

    public void setCSDATE(String CSDATE) {
        this.CSDATE = CSDATE;
    }

    public void setKKDW(String KKDW) {
        this.KKDW = KKDW;
    }

    public void setSTUAVG(double STUAVG) {
        this.STUAVG = STUAVG;
    }

    public void setTOTAL(double TOTAL) {
        this.TOTAL = TOTAL;
    }
}
