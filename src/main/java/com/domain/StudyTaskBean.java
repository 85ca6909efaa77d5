/*
 * Holds one study task together with its per-course progress records, as plain Serializable value
 * holders whose fields are read and written only through matching getters and setters.
 * StudyTaskBean carries the task's identity, timing strings and summary, and keeps a list of
 * nested StudyRecordBean entries. Neither class validates or converts anything: times stay as
 * strings, and the record list is stored and returned as the same reference, so a caller that
 * edits the returned list edits the task's list.
 */
package com.domain;

import java.io.Serializable;
import java.util.List;

public class StudyTaskBean implements Serializable {

    private int CompanyId;
    /**
     * CompletionStatus is a primitive int, so it reads 0 until set; this class gives no meaning to
     * its values.
     */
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
     * Stays null until setStudyRecord is called, so getStudyRecord can return null and callers
     * must check before iterating.
     */
    private List<StudyRecordBean> StudyRecord;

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

    public List<StudyRecordBean> getStudyRecord() {
        return StudyRecord;
    }

    public int getTaskId() {
        return TaskId;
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

    public void setStudyRecord(List<StudyRecordBean> StudyRecord) {
        this.StudyRecord = StudyRecord;
    }

    public void setTaskId(int TaskId) {
        this.TaskId = TaskId;
    }

    /**
     * Static, so a record can be built without an enclosing task; Serializable because it sits
     * inside the task's list, and serializing a task serializes every record in that list.
     */
    public static class StudyRecordBean implements Serializable {

        private String CourseId;
        private String Name;
        /**
         * Stored as given with no range check, so any double, negative or above any expected
         * maximum, is kept.
         */
        private double StudyProgress;

        public String getCourseId() {
            return CourseId;
        }

        public String getName() {
            return Name;
        }

        public double getStudyProgress() {
            return StudyProgress;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }
        public void setName(String Name) {
            this.Name = Name;
        }
        public void setStudyProgress(double StudyProgress) {
            this.StudyProgress = StudyProgress;
        }
    }

}
