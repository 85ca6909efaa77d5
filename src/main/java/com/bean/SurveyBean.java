/*
 * Wraps a code, a msg and one DataBean in an outer envelope, with all survey details kept in the
 * nested DataBean. A reader checks code and msg on the outer object and then calls getData, which
 * returns null until setData is called. No field is validated: times are kept as strings, counts
 * as ints, and the two flags default to false.
 */
package com.bean;

/**
 * 调研
 */

public class SurveyBean {


    /**
     * Stored as given; this class does not decide what any code value means.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be built on its own and attached later with setData.
     */
    public static class DataBean {

        private int surveyId;
        private int companyId;
        private int courseId;
        private String name;
        private String url;
        /**
         * startTime and endTime are plain strings; nothing here parses them or checks that the
         * start comes before the end.
         */
        private String startTime;
        private String endTime;
        /**
         * count and limitCount are independent ints; no code here compares them or stops count
         * from going past limitCount.
         */
        private int count;
        private int limitCount;
        private boolean hasLottery;
        private boolean hasPersonInfo;

        public int getSurveyId() {
            return surveyId;
        }

        public int getCompanyId() {
            return companyId;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getCount() {
            return count;
        }

        public int getLimitCount() {
            return limitCount;
        }

        /**
         * The is prefix is added to names that already begin with has, giving isHasLottery and
         * isHasPersonInfo; renaming either method changes the JavaBeans property name derived from
         * it.
         */
        public boolean isHasLottery() {
            return hasLottery;
        }

        public boolean isHasPersonInfo() {
            return hasPersonInfo;
        }

        public void setSurveyId(int surveyId) {
            this.surveyId = surveyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLimitCount(int limitCount) {
            this.limitCount = limitCount;
        }

        public void setHasLottery(boolean hasLottery) {
            this.hasLottery = hasLottery;
        }

        public void setHasPersonInfo(boolean hasPersonInfo) {
            this.hasPersonInfo = hasPersonInfo;
        }
    }
}
