/*
 * Holds a user, timestart and timeend strings, and a timeinterval Long, all public with plain
 * accessors.
 */
package com.bean;

public class Usetime {
    public String user;
    public String timestart;
    public String timeend;
    /**
     * Stored separately from timestart and timeend and not computed from them, so the three can
     * disagree; as a Long it is null until set.
     */
    public Long timeinterval;

    public void setUser(String user) {
        this.user = user;
    }

    public void setTimeend(String timeend) {
        this.timeend = timeend;
    }

    public void setTimeinterval(Long timeinterval) {
        this.timeinterval = timeinterval;
    }

    public void setTimestart(String timestart) {
        this.timestart = timestart;
    }

    public String getTimeend() {
        return timeend;
    }

    public Long getTimeinterval() {
        return timeinterval;
    }

    public String getTimestart() {
        return timestart;
    }

    public String getUser() {
        return user;
    }
}
