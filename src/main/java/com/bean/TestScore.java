/*
 * Groups one CourseCreditBean and a list of ExamRecordsBean, each of which pairs a date string
 * with a list of score and status records. The two branches have the same shape but use different
 * record classes: RecordsBean under courseCredit keeps score as a nullable Double, while
 * RecordsBeanX under examRecords keeps a primitive double. Lists are stored and returned by
 * reference, with no copying or validation.
 */
package com.bean;

import java.util.List;

public class TestScore {


    private CourseCreditBean courseCredit;
    private List<ExamRecordsBean> examRecords;

    public CourseCreditBean getCourseCredit() {
        return courseCredit;
    }

    public List<ExamRecordsBean> getExamRecords() {
        return examRecords;
    }

    public void setCourseCredit(CourseCreditBean courseCredit) {
        this.courseCredit = courseCredit;
    }

    public void setExamRecords(List<ExamRecordsBean> examRecords) {
        this.examRecords = examRecords;
    }

    public static class CourseCreditBean {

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
             * A Double wrapper, so a missing score can stay null; unboxing it to a double without
             * a null check throws NullPointerException.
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

    /**
     * Mirrors CourseCreditBean but with its own record class, so records from the two branches are
     * not interchangeable in typed code.
     */
    public static class ExamRecordsBean {

        private String date;
        private List<RecordsBeanX> records;

        public String getDate() {
            return date;
        }

        public List<RecordsBeanX> getRecords() {
            return records;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setRecords(List<RecordsBeanX> records) {
            this.records = records;
        }

        public static class RecordsBeanX {

            /**
             * Primitive double, so an unset score reads as 0.0 rather than null, unlike
             * RecordsBean.
             */
            private double score;
            private String status;

            public double getScore() {
                return score;
            }

            public String getStatus() {
                return status;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
