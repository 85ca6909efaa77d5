/*
 * Pairs a date string with a list of RecordsBean entries, each holding a score and a status
 * string.
 */
package com.bean;

import java.util.List;

public class CourseCreditBean {

    private String date;
    private List<RecordsBean> records;

    public String getDate() {
        return date;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {
        /**
         * score is a boxed Double, so it can be null; unboxing it to a double without a check
         * throws a NullPointerException.
         */
        private Double score;
        private String status;

        public Double getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
