/*
 * Records a user, a kechengid and a pair of starttime and endtime strings, built either with the
 * four-argument constructor or with the no-argument constructor plus setters.
 */
package com.bean;

public class User_course {
    public String user;
    public int kechengid;
    /**
     * starttime and endtime are unparsed strings; nothing checks their format or that endtime
     * comes after starttime.
     */
    public String starttime;
    public String endtime;

    public User_course() {
    }

    /**
     * Assigns the arguments in order with no checks, so passing the two times swapped stores them
     * swapped.
     */
    public User_course(String user, int kechengid, String starttime, String endtime) {
        this.user = user;
        this.kechengid = kechengid;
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

    public String getUser() {
        return user;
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

    public void setUser(String user) {
        this.user = user;
    }
}
