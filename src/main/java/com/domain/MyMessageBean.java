/*
 * Holds a paged message result: three int counters alongside a list of DataBean entries, each
 * entry a flat set of fields for one message. Both levels are Serializable, with getters and
 * setters that store and return values unchanged. The counters are not computed from the list, so
 * notRead and total may disagree with data.size() unless whoever fills them keeps them in step.
 */
package com.domain;

import java.io.Serializable;
import java.util.List;

public class MyMessageBean implements Serializable {

    /**
     * code, notRead and total default to 0 when absent, which callers cannot distinguish from a
     * real zero.
     */
    private int code;
    private int notRead;
    private int total;
    /**
     * data is null until set, so an empty list and a missing list are different states that
     * callers must both handle.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getNotRead() {
        return notRead;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list reference itself, not a copy, so edits through it change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, an entry can be created without an outer MyMessageBean
     * instance. It must stay Serializable for the outer list to serialize.
     */
    public static class DataBean implements Serializable {

        private String CategoryId;
        private int CategoryLevel;
        private int CompanyId;
        /**
         * CourseId and NewsId are Strings here, while CompanyId and ProjectId are ints, so
         * comparisons with int course ids need an explicit parse.
         */
        private String CourseId;
        private String NewsId;
        private int ProjectId;
        private String WebLink;
        private boolean isRead;
        private String msgId;
        private String photo;
        private String text;
        /**
         * timestamp is kept as a String; ordering messages by it needs parsing unless every value
         * shares one fixed-width format.
         */
        private String timestamp;
        private String type;

        public String getCategoryId() {
            return CategoryId;
        }

        public int getCategoryLevel() {
            return CategoryLevel;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public String getCourseId() {
            return CourseId;
        }

        public String getNewsId() {
            return NewsId;
        }

        public int getProjectId() {
            return ProjectId;
        }

        public String getWebLink() {
            return WebLink;
        }

        /**
         * The is-prefixed getter for the boolean field isRead yields the bean property name
         * isRead, which matches setIsRead and the field name. Both binding styles therefore use
         * the same key.
         */
        public boolean isIsRead() {
            return isRead;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getPhoto() {
            return photo;
        }

        public String getText() {
            return text;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getType() {
            return type;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }

        public void setCategoryLevel(int CategoryLevel) {
            this.CategoryLevel = CategoryLevel;
        }

        public void setCompanyId(int CompanyId) {
            this.CompanyId = CompanyId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }

        public void setNewsId(String NewsId) {
            this.NewsId = NewsId;
        }

        public void setProjectId(int ProjectId) {
            this.ProjectId = ProjectId;
        }

        public void setWebLink(String WebLink) {
            this.WebLink = WebLink;
        }

        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
