/*
 * Holds one note record whose identity and creation time are wrapped in two small nested classes,
 * IdBean and CreatedateBean, each holding a single String. All three classes are Serializable and
 * expose plain getters and setters. toString is the only behaviour beyond storing values.
 */
package com.domain;

import java.io.Serializable;

public class NoteBean implements Serializable {

    /**
     * _id and createdate are null until set, and get_id().get$oid() then throws
     * NullPointerException, so callers should chain these calls only after a null check.
     */
    private IdBean _id;
    private String username;
    private int courseid;
    private String coursename;
    private int wareid;
    private String warename;
    private int chapterid;
    /**
     * playtime and remarktime are Strings kept as given, while courseid, wareid and chapterid are
     * ints that default to 0.
     */
    private String playtime;
    private String remarktime;
    private String text;
    private CreatedateBean createdate;
    /**
     * isdelete is a String, so any deleted or not-deleted test must compare text.
     */
    private String isdelete;

    @Override
    public String toString() {
        // Builds the text by string concatenation: String fields are wrapped in single quotes,
        // ints are printed bare, and null fields appear as null. _id and createdate are printed
        // through their own toString, which the nested classes do not override, so they show as
        // class name and hash code rather than their inner value. For username u1 and courseid 3
        // the output contains username='u1', courseid=3.
        return "NoteBean{" +
                "_id=" + _id +
                ", username='" + username + '\'' +
                ", courseid=" + courseid +
                ", coursename='" + coursename + '\'' +
                ", wareid=" + wareid +
                ", warename='" + warename + '\'' +
                ", chapterid=" + chapterid +
                ", playtime='" + playtime + '\'' +
                ", remarktime='" + remarktime + '\'' +
                ", text='" + text + '\'' +
                ", createdate=" + createdate +
                ", isdelete='" + isdelete + '\'' +
                '}';
    }

    public IdBean get_id() {
        return _id;
    }

    public String getUsername() {
        return username;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public int getWareid() {
        return wareid;
    }

    public String getWarename() {
        return warename;
    }

    public int getChapterid() {
        return chapterid;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getRemarktime() {
        return remarktime;
    }

    public String getText() {
        return text;
    }

    public CreatedateBean getCreatedate() {
        return createdate;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void set_id(IdBean _id) {
        this._id = _id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setWareid(int wareid) {
        this.wareid = wareid;
    }

    public void setWarename(String warename) {
        this.warename = warename;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setRemarktime(String remarktime) {
        this.remarktime = remarktime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCreatedate(CreatedateBean createdate) {
        this.createdate = createdate;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public static class IdBean implements Serializable {

        /**
         * $ is a legal Java identifier character, so the field $oid and the accessor get$oid are
         * valid. Binding by field name will expect the key $oid exactly, and the same applies to
         * $date below.
         */
        private String $oid;

        public String get$oid() {
            return $oid;
        }

        public void set$oid(String $oid) {
            this.$oid = $oid;
        }
    }

    public static class CreatedateBean implements Serializable {

        private String $date;

        public String get$date() {
            return $date;
        }

        public void set$date(String $date) {
            this.$date = $date;
        }
    }
}
