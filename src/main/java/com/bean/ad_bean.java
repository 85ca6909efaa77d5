/*
 * Holds thirteen values for one ad_bean item behind plain accessors, with only the default
 * constructor, so instances are filled field by field through the setters. Nothing is validated or
 * derived: ints read as 0 and strings as null until set, and no rule ties the several id fields
 * together.
 */
package com.bean;

public class ad_bean {

    private int id;
    /**
     * Most fields start with a capital letter and each setter's parameter has the same spelling,
     * so every assignment must go through this to reach the field.
     */
    private String Photo;
    private String PublishDate;
    private int CategoryId;
    private int ProjectId;
    private String Name;
    /**
     * Type is a free string; nothing here limits it to a set of values or uses it to choose which
     * id field applies.
     */
    private String Type;
    private String WebLink;
    private String CategoryName;
    /**
     * StudyTaskId, CourseId and ExamTaskId are independent ints, so an unset one reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private int StudyTaskId;
    private int CourseId;
    private int CategoryLevel;
    private int ExamTaskId;

    public int getCategoryId() {
        return CategoryId;
    }

    public int getCategoryLevel() {
        return CategoryLevel;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public int getCourseId() {
        return CourseId;
    }

    public int getExamTaskId() {
        return ExamTaskId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public String getPhoto() {
        return Photo;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public int getStudyTaskId() {
        return StudyTaskId;
    }

    public String getType() {
        return Type;
    }

    public String getWebLink() {
        return WebLink;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public void setCategoryLevel(int CategoryLevel) {
        this.CategoryLevel = CategoryLevel;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public void setExamTaskId(int ExamTaskId) {
        this.ExamTaskId = ExamTaskId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public void setProjectId(int ProjectId) {
        this.ProjectId = ProjectId;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public void setStudyTaskId(int StudyTaskId) {
        this.StudyTaskId = StudyTaskId;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setWebLink(String WebLink) {
        this.WebLink = WebLink;
    }
}
