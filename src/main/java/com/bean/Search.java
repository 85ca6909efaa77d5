/*
 * Carries a user, a keywords string and serach_time as public fields; the setters add nothing over
 * direct assignment, since the fields can be written without them.
 */
package com.bean;

public class Search {
public String user;
public String keywords;
public String serach_time;
    public void setUser(String user) {
        this.user = user;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSerach_time(String serach_time) {
        this.serach_time = serach_time;
    }

    public String getUser() {
        return user;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSerach_time() {
        return serach_time;
    }
}
