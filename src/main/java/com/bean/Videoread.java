/*
 * Holds UDID, user, kechengid, videocode, starttime and endtime, all strings except kechengid.
 * Instances come from the six-argument constructor or from the no-argument constructor plus
 * setters.
 */
package com.bean;

public class Videoread {
    private String UDID;
    private String user;
    private int kechengid;
    /**
     * videocode is a string, unlike the int kechengid, so leading zeros or letters are kept
     * exactly as given.
     */
    private String videocode;
    private String starttime;
    private String endtime;

    public Videoread() {
    }

    /**
     * UDID and user come first and are both strings, as are starttime and endtime at the end;
     * swapping either pair compiles and is not detected.
     */
    public Videoread(String UDID, String user, int kechengid, String videocode, String starttime, String endtime) {
        this.UDID = UDID;
        this.user = user;
        this.kechengid = kechengid;
        this.videocode = videocode;
        this.starttime = starttime;
        this.endtime = endtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getKechengid() {
        return kechengid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getUDID() {
        return UDID;
    }

    public String getUser() {
        return user;
    }

    public String getVideocode() {
        return videocode;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setKechengid(int kechengid) {
        this.kechengid = kechengid;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVideocode(String videocode) {
        this.videocode = videocode;
    }
}
