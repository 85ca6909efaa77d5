/*
 * Carries one record of a user's position in a course: username, courseid, wareid, chapterid, page
 * and progress ints, plus isdelete and completestatus strings. The identifier and creation date
 * are not plain values but small nested objects, IdBean and CreatedateBean, each wrapping one
 * string, so a reader reaches them as get_id().get$oid() and getCreatedate().get$date(). Every
 * accessor only reads or writes its field.
 */
package com.bean;

public class Learn_index {

    /**
     * Null until set_id is called, so get_id().get$oid() throws NullPointerException on a fresh
     * instance.
     */
    private IdBean _id;
    private String username;
    private int courseid;
    private int wareid;
    private int chapterid;
    /**
     * Int fields default to 0 when never set, so an unset progress or page cannot be told apart
     * from a real 0.
     */
    private int progress;
    private CreatedateBean createdate;
    /**
     * isdelete and completestatus are kept as strings, not booleans, and no code here checks or
     * limits their values.
     */
    private String isdelete;
    private int page;
    private String completestatus;

    public int getChapterid() {
        return chapterid;
    }

    public String getCompletestatus() {
        return completestatus;
    }

    public int getCourseid() {
        return courseid;
    }

    public CreatedateBean getCreatedate() {
        return createdate;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public int getPage() {
        return page;
    }

    public int getProgress() {
        return progress;
    }

    public String getUsername() {
        return username;
    }

    public int getWareid() {
        return wareid;
    }

    public IdBean get_id() {
        return _id;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public void setCompletestatus(String completestatus) {
        this.completestatus = completestatus;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setCreatedate(CreatedateBean createdate) {
        this.createdate = createdate;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWareid(int wareid) {
        this.wareid = wareid;
    }

    public void set_id(IdBean _id) {
        this._id = _id;
    }

    /**
     * Its only member is a string named $oid, stored as given with no format check.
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
