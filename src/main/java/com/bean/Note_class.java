/*
 * Carries one note record: username, course, ware and chapter identifiers with their names,
 * remarktime and playtime, the note text and an isdelete flag string. Unlike Learn_index, the
 * course, ware and chapter identifiers are held as strings here, so comparing them with int ids
 * needs a conversion. The record id and creation date sit in nested IdBean and CreatedateBean
 * objects holding one string each, read as get_id().get$oid() and getCreatedate().get$date().
 */
package com.bean;

public class Note_class {

    private IdBean _id;
    private String username;
    /**
     * String, not int; no code here checks that it holds digits.
     */
    private String courseid;
    private String coursename;
    private String wareid;
    private String warename;
    private String chapterid;
    /**
     * Both times are kept as raw strings; no parsing or unit is applied here.
     */
    private String remarktime;
    private String playtime;
    private String text;
    /**
     * Null until setCreatedate runs; the $date string inside is held unparsed.
     */
    private CreatedateBean createdate;
    private String isdelete;

    public String getChapterid() {
        return chapterid;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public CreatedateBean getCreatedate() {
        return createdate;
    }

    public String getIsdelete() {
        return isdelete;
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

    public String getUsername() {
        return username;
    }

    public String getWareid() {
        return wareid;
    }

    public String getWarename() {
        return warename;
    }

    public IdBean get_id() {
        return _id;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setCreatedate(CreatedateBean createdate) {
        this.createdate = createdate;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWareid(String wareid) {
        this.wareid = wareid;
    }

    public void setWarename(String warename) {
        this.warename = warename;
    }

    public void set_id(IdBean _id) {
        this._id = _id;
    }

    /**
     * Separate from Learn_index.IdBean though identical in shape, so a value of one cannot be
     * assigned to the other.
     */
    public static class IdBean {

        private String $oid;

        public String get$oid() {
            return $oid;
        }

        public void set$oid(String $oid) {
            this.$oid = $oid;
        }
    }

    public static class CreatedateBean {

        private String $date;

        public String get$date() {
            return $date;
        }

        public void set$date(String $date) {
            this.$date = $date;
        }
    }
}
