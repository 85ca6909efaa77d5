/*
 * Carries UDID, user, kechengid, titlecode and usetime as public fields, with accessors that add
 * no logic.
 */
package com.bean;

public class Tikutime {
    public String UDID;
    public String user;
    public int kechengid;
    public int titlecode;
    /**
     * usetime is a Long wrapper, so it stays null until set and unboxing it to long before then
     * throws NullPointerException; its unit is not fixed here.
     */
    public Long usetime;

    public void setKechengid(int kechengid) {
        this.kechengid = kechengid;
    }

    public void setTitlecode(int titlecode) {
        this.titlecode = titlecode;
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

    public int getKechengid() {
        return kechengid;
    }

    public int getTitlecode() {
        return titlecode;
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
}
