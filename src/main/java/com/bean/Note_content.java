/*
 * Holds one note: user, kechengid, currentpage, content, an isupload int and a create_data string,
 * filled either by the six-argument constructor or by setters.
 */
package com.bean;

public class Note_content {
    private String user;
    private int kechengid;
    private int currentpage;


    private String  content;
    /**
     * An int, not a boolean; no code here limits it to particular values.
     */
    private int isupload;
    private String create_data;

    /**
     * Leaves strings null and ints 0; callers must fill fields through setters.
     */
    public Note_content() {

    }

    /**
     * Arguments follow the order user, kechengid, currentpage, content, isupload, create_data; the
     * adjacent ints kechengid and currentpage would compile silently if swapped.
     */
    public Note_content(String user, int kechengid,  int currentpage, String content, int isupload, String create_data) {
        this.user = user;
        this.kechengid = kechengid;
        this.currentpage = currentpage;
        this.content = content;
        this.isupload = isupload;
        this.create_data = create_data;
    }

    public String getContent() {
        return content;
    }
    public String getCreate_data() {
        return create_data;
    }
    public int getCurrentpage() {
        return currentpage;
    }

    public int getIsupload() {
        return isupload;
    }

    public int getKechengid() {
        return kechengid;
    }

    public String getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_data(String create_data) {
        this.create_data = create_data;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }

    public void setKechengid(int kechengid) {
        this.kechengid = kechengid;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
