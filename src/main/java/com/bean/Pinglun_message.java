/*
 * Holds one Pinglun_message record as plain mutable fields with getters and setters, plus a nested
 * list of ReplysBean entries that each carry their own Eid. Nothing is computed or checked: every
 * setter stores its argument as given, so null strings, a null replys list and out-of-range
 * numbers pass through unchanged. The outer object and each reply are filled independently, and
 * nothing here ties a reply's Eid to the outer Eid.
 */
package com.bean;

import java.util.List;

public class Pinglun_message {
    /**
     * Eid starts with a capital letter and setEid's parameter has the same spelling, so the
     * assignment must go through this.Eid or it would assign the parameter to itself.
     */
    private int Eid;
    private int bookid;
    private String datetimer;
    private int flag;
    private double kecheng_star;
    private String message;
    private String nicename;
    private String pic_path;
    /**
     * The list reference is stored as passed and getReplys returns that same reference, so changes
     * made through either side are seen by both; it stays null until setReplys is called.
     */
    private List<ReplysBean> replys;
    private String users;
    public int getBookid() {
        return bookid;
    }

    public String getDatetimer() {
        return datetimer;
    }

    public int getEid() {
        return Eid;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * A double, so fractional values such as 4.5 are kept as given; the setter applies no bound.
     */
    public double getKecheng_star() {
        return kecheng_star;
    }

    public String getMessage() {
        return message;
    }

    public String getNicename() {
        return nicename;
    }

    public String getPic_path() {
        return pic_path;
    }

    public List<ReplysBean> getReplys() {
        return replys;
    }

    public String getUsers() {
        return users;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public void setDatetimer(String datetimer) {
        this.datetimer = datetimer;
    }

    public void setEid(int Eid) {
        this.Eid = Eid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKecheng_star(double kecheng_star) {
        this.kecheng_star = kecheng_star;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setReplys(List<ReplysBean> replys) {
        this.replys = replys;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    /**
     * Static nested class, so a reply can be created and filled without an outer Pinglun_message
     * instance and attached later through setReplys.
     */
    public static class ReplysBean {

        private int id;
        private int Eid;
        private String UserName;
        private String Message;
        private String CreateDate;

        public String getCreateDate() {
            return CreateDate;
        }

        public int getEid() {
            return Eid;
        }

        public int getId() {
            return id;
        }

        public String getMessage() {
            return Message;
        }

        public String getUserName() {
            return UserName;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setEid(int Eid) {
            this.Eid = Eid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }
    }
}
