/*
 * Holds the same thirteen values as ad_bean plus NewsUrl, CompanyId and NewsId, sixteen in all,
 * with only the default constructor and plain accessors. The class does not extend ad_bean, so the
 * two share no code and one cannot be passed where the other is expected. Nothing is validated:
 * strings start as null and ints as 0.
 */
package com.bean;

public class ad_skip {

    private int id;
    private String Photo;
    private String PublishDate;
    private int CategoryId;
    private int ProjectId;
    /**
     * NewsUrl and WebLink are separate strings; nothing here chooses between them or checks that
     * either is set.
     */
    private String NewsUrl;
    private String Name;
    private String Type;
    private String WebLink;
    private String CategoryName;
    private int StudyTaskId;
    private int CourseId;
    private int CategoryLevel;
    private int ExamTaskId;
    /**
     * An int that reads as 0 when never set, like the other int ids in this class.
     */
    private int CompanyId;


    /**
     * NewsId is a String while the other ids here are ints, so it can hold non-numeric text and
     * reads as null, not 0, when unset.
     */
    private String NewsId;

    public int getCategoryId() {
        return CategoryId;
    }

    public int getCategoryLevel() {
        return CategoryLevel;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public int getCompanyId() {
        return CompanyId;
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

    public String getNewsId() {
        return NewsId;
    }

    public String getNewsUrl() {
        return NewsUrl;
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

    public void setCompanyId(int CompanyId) {
        this.CompanyId = CompanyId;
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

    public void setNewsId(String NewsId) {
        this.NewsId = NewsId;
    }

    public void setNewsUrl(String NewsUrl) {
        this.NewsUrl = NewsUrl;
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
