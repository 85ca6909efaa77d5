/*
 * Models one test task and its nested data as Serializable value holders: the task's own identity
 * and timing fields, a list of dated score records, a list of exams and a list of ranking entries.
 * Every nested type is static and Serializable, so the whole tree serializes along with the task.
 * Gson's SerializedName annotation on ExamBean shows that this tree is mapped to and from JSON by
 * Gson, which by default matches each JSON key to the field name exactly as written, capitals
 * included. Accessors only store and return values and never check or combine them.
 */
package com.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TestTaskBean implements Serializable {


    private int CompanyId;
    private int CompletionStatus;
    private String CompletionTime;
    private String Name;
    private String Photo;
    private String PublishTime;
    private String ReleaseUnit;
    private String StartTime;
    private String Summary;
    private int TaskId;
    /**
     * Reads false until setT is called; nothing in this class reads it or ties it to another
     * field.
     */
    private boolean isT;
    /**
     * Records, Exam and Range all stay null until set, and each getter returns the stored list
     * itself rather than a copy made here.
     */
    private List<RecordsBeanX> Records;
    private List<ExamBean> Exam;
    private List<RangeBean> Range;

    public int getCompanyId() {
        return CompanyId;
    }

    public int getCompletionStatus() {
        return CompletionStatus;
    }

    public String getCompletionTime() {
        return CompletionTime;
    }

    public String getName() {
        return Name;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public String getReleaseUnit() {
        return ReleaseUnit;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getSummary() {
        return Summary;
    }

    public int getTaskId() {
        return TaskId;
    }

    public List<RecordsBeanX> getRecords() {
        return Records;
    }

    public List<ExamBean> getExam() {
        return Exam;
    }

    public List<RangeBean> getRange() {
        return Range;
    }

    public boolean isT() {
        return isT;
    }

    public void setCompanyId(int CompanyId) {
        this.CompanyId = CompanyId;
    }

    public void setCompletionStatus(int CompletionStatus) {
        this.CompletionStatus = CompletionStatus;
    }

    public void setCompletionTime(String CompletionTime) {
        this.CompletionTime = CompletionTime;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public void setReleaseUnit(String ReleaseUnit) {
        this.ReleaseUnit = ReleaseUnit;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public void setTaskId(int TaskId) {
        this.TaskId = TaskId;
    }

    public void setRecords(List<RecordsBeanX> Records) {
        this.Records = Records;
    }

    public void setExam(List<ExamBean> Exam) {
        this.Exam = Exam;
    }

    public void setRange(List<RangeBean> Range) {
        this.Range = Range;
    }

    public void setT(boolean t) {
        isT = t;
    }
    /**
     * Groups a list of RecordsBean score entries under one date string; the date is kept as text
     * and never parsed.
     */
    public static class RecordsBeanX implements Serializable {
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

        /**
         * One score with a status text. score is a double with no range check. The status field is
         * declared below the methods, but as a field it belongs to every instance wherever it
         * appears in the class body.
         */
        public static class RecordsBean implements Serializable {
            private double score;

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

            private String status;
        }
    }

    public static class ExamBean  implements Serializable{

        private int Credit;
        private String CreditTypeCode;
        /**
         * ExamCount and LimitCount are independent ints; nothing here keeps ExamCount at or below
         * LimitCount.
         */
        private int ExamCount;
        private int LimitCount;
        /**
         * Tells Gson to read and write this field under the JSON key Name, so renaming NameX
         * leaves the key unchanged; without the annotation Gson would use the key NameX.
         */
        @SerializedName("Name")
        private String NameX;
        private int PageId;
        /**
         * PassScore and TotalScore are only stored; whether a score passes is decided by callers,
         * not by this class.
         */
        private double PassScore;
        private int SortId;
        private double TotalScore;

        public int getCredit() {
            return Credit;
        }

        public String getCreditTypeCode() {
            return CreditTypeCode;
        }

        public int getExamCount() {
            return ExamCount;
        }

        public int getLimitCount() {
            return LimitCount;
        }

        public String getNameX() {
            return NameX;
        }

        public int getPageId() {
            return PageId;
        }

        public double getPassScore() {
            return PassScore;
        }

        public int getSortId() {
            return SortId;
        }

        public double getTotalScore() {
            return TotalScore;
        }

        public void setCredit(int Credit) {
            this.Credit = Credit;
        }

        public void setCreditTypeCode(String CreditTypeCode) {
            this.CreditTypeCode = CreditTypeCode;
        }

        public void setExamCount(int ExamCount) {
            this.ExamCount = ExamCount;
        }

        public void setLimitCount(int LimitCount) {
            this.LimitCount = LimitCount;
        }

        public void setNameX(String NameX) {
            this.NameX = NameX;
        }

        public void setPageId(int PageId) {
            this.PageId = PageId;
        }

        public void setPassScore(double PassScore) {
            this.PassScore = PassScore;
        }

        public void setSortId(int SortId) {
            this.SortId = SortId;
        }

        public void setTotalScore(double TotalScore) {
            this.TotalScore = TotalScore;
        }
    }

    /**
     * One ranking entry for a page. pageid is all lowercase here while ExamBean uses PageId, so
     * under Gson's default name matching the two fields are filled from differently cased JSON
     * keys.
     */
    public static class RangeBean  implements Serializable {

        private int count;
        private double max;
        private int pageid;
        private int ranking;

        public int getCount() {
            return count;
        }

        public double getMax() {
            return max;
        }

        public int getPageid() {
            return pageid;
        }

        public int getRanking() {
            return ranking;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public void setPageid(int pageid) {
            this.pageid = pageid;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }
}
