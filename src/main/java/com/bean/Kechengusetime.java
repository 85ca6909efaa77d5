/*
 * Holds one record pairing user and UDID strings with page and kechengid ints and a Long usetime,
 * exposed both as public fields and through plain getters and setters.
 */
package com.bean;

public class Kechengusetime {
    public String user,UDID;
    public int page,kechengid;
    /**
     * A boxed Long, so it stays null until set, and unboxing getUsetime() into a long then throws
     * NullPointerException.
     */
    public Long usetime;

    public int getKechengid() {
        return kechengid;
    }

    public int getPage() {
        return page;
    }

    public String getUDID() {
        return UDID;
    }

    public String getUser() {
        return user;
    }

    public Long getUsetime() {
        return usetime;
    }

    public void setKechengid(int kechengid) {
        this.kechengid = kechengid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUsetime(Long usetime) {
        this.usetime = usetime;
    }
}
