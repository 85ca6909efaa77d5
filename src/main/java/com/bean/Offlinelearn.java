/*
 * Describes a category with its categoryId, name, createDate, sortId and status, plus the list of
 * items filed under it as OfflineLearningsBean objects. Each item repeats a categoryId of its own
 * and adds learningId and icon; nothing in this code checks that an item's categoryId matches its
 * enclosing category. Both levels only hold values, so ordering by sortId or filtering by status
 * is left to callers.
 */
package com.bean;

import java.util.List;

public class Offlinelearn {

    private int categoryId;
    /**
     * createDate is a raw string at both levels, unparsed.
     */
    private String createDate;
    private String name;
    private int sortId;
    private int status;
    /**
     * Null until setOfflineLearnings runs, and the list passed in is stored by reference, not
     * copied.
     */
    private List<OfflineLearningsBean> offlineLearnings;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getName() {
        return name;
    }

    public List<OfflineLearningsBean> getOfflineLearnings() {
        return offlineLearnings;
    }

    public int getSortId() {
        return sortId;
    }

    public int getStatus() {
        return status;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineLearnings(List<OfflineLearningsBean> offlineLearnings) {
        this.offlineLearnings = offlineLearnings;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be created without an Offlinelearn instance, as new
     * Offlinelearn.OfflineLearningsBean().
     */
    public static class OfflineLearningsBean {

        private int categoryId;
        private String createDate;
        private String icon;
        /**
         * learningId appears only at this level and reads 0 when unset.
         */
        private int learningId;
        private String name;
        private int sortId;
        private int status;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIcon() {
            return icon;
        }

        public int getLearningId() {
            return learningId;
        }

        public String getName() {
            return name;
        }

        public int getSortId() {
            return sortId;
        }

        public int getStatus() {
            return status;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLearningId(int learningId) {
            this.learningId = learningId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
