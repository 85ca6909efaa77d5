/*
 * Holds one learning record as a flat set of private fields. Each field is read and written only
 * through a matching public getter and setter, with no validation or conversion beyond Java's own
 * defaults. Nothing in the class computes anything: values arrive via setters or reflection and
 * leave via getters unchanged. Most field names start with a capital letter, so a tool that binds
 * by field name sees keys such as Author, while one that binds through the accessors sees the
 * decapitalised property author. It implements Serializable, so every field type added later must
 * also be serializable.
 */
package com.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes it, and previously serialized instances then fail to
 * deserialize with InvalidClassException.
 */
public class LearningRecordBean implements Serializable {

    /**
     * Unset String fields stay null and numeric fields stay 0, so a caller cannot tell a missing
     * number from a real zero without its own bookkeeping.
     */
    private String Author;
    private String BelongCompanyIds;
    /**
     * The six CategoryName fields, like the six GenreName fields below, are independent slots. No
     * ordering or fill rule is enforced here, so any of them may be null while a higher-numbered
     * one is set.
     */
    private String CategoryName1;
    private String CategoryName2;
    private String CategoryName3;
    private String CategoryName4;
    private String CategoryName5;
    private String CategoryName6;
    /**
     * Identifiers here are ints, so a caller converting from text must handle non-numeric input
     * before calling the setter. The setter itself accepts any int, including 0 and negatives.
     */
    private int CompanyId;
    private int CourseId;
    private String CreditTypeCode;
    /**
     * CreditValue, Duration and Price are doubles and DisCount is a float, all stored as given.
     * Binary floating point holds a value such as 0.1 only approximately, so equality checks and
     * display rounding are left to callers.
     */
    private double CreditValue;
    private float DisCount;
    private double Duration;
    private int Exam;
    private String GenreName1;
    private String GenreName2;
    private String GenreName3;
    private String GenreName4;
    private String GenreName5;
    private String GenreName6;
    private String Global_id;
    private String Mobile;
    private String Name;
    private int Page;
    private String Photo;
    private double Price;
    /**
     * PublishDate is kept as a raw String; no format is checked or parsed here.
     */
    private String PublishDate;
    private int Shift;
    private String SourceName;
    /**
     * Star (int) and Stars (float) are separate fields with no link kept between them, so setting
     * one leaves the other unchanged.
     */
    private int Star;
    private float Stars;
    private int Status;
    private String StudyOrVisit;
    private String SuitCrowd;
    private String Summary;
    /**
     * Tags and BelongCompanyIds are single Strings; if they carry several values, splitting them
     * is left to callers.
     */
    private String Tags;
    private String UnitChapter;
    private int WaterMark;
    /**
     * isPermit is a String, not a boolean, so any truth test must compare text. Its accessors
     * getIsPermit and setIsPermit map to the bean property isPermit.
     */
    private String isPermit;
    /**
     * pack, visit, wares and study are plain ints with no range check, and they are not derived
     * from each other.
     */
    private int pack;
    private int visit;
    private int wares;
    private int study;
    /**
     * finish is null until setFinish is called, so callers iterating it must check for null first.
     */
    private ArrayList<Integer> finish;

    public String getAuthor() {
        return Author;
    }

    public String getBelongCompanyIds() {
        return BelongCompanyIds;
    }

    public String getCategoryName1() {
        return CategoryName1;
    }

    public String getCategoryName2() {
        return CategoryName2;
    }

    public String getCategoryName3() {
        return CategoryName3;
    }

    public String getCategoryName4() {
        return CategoryName4;
    }

    public String getCategoryName5() {
        return CategoryName5;
    }

    public String getCategoryName6() {
        return CategoryName6;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public int getCourseId() {
        return CourseId;
    }

    public String getCreditTypeCode() {
        return CreditTypeCode;
    }

    public double getCreditValue() {
        return CreditValue;
    }

    public float getDisCount() {
        return DisCount;
    }

    public double getDuration() {
        return Duration;
    }

    public int getExam() {
        return Exam;
    }

    public String getGenreName1() {
        return GenreName1;
    }

    public String getGenreName2() {
        return GenreName2;
    }

    public String getGenreName3() {
        return GenreName3;
    }

    public String getGenreName4() {
        return GenreName4;
    }

    public String getGenreName5() {
        return GenreName5;
    }

    public String getGenreName6() {
        return GenreName6;
    }

    public String getGlobal_id() {
        return Global_id;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public int getPage() {
        return Page;
    }

    public String getPhoto() {
        return Photo;
    }

    public double getPrice() {
        return Price;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public int getShift() {
        return Shift;
    }

    public String getSourceName() {
        return SourceName;
    }

    public int getStar() {
        return Star;
    }

    public float getStars() {
        return Stars;
    }

    public int getStatus() {
        return Status;
    }

    public String getStudyOrVisit() {
        return StudyOrVisit;
    }

    public String getSuitCrowd() {
        return SuitCrowd;
    }

    public String getSummary() {
        return Summary;
    }

    public String getTags() {
        return Tags;
    }

    public String getUnitChapter() {
        return UnitChapter;
    }

    public int getWaterMark() {
        return WaterMark;
    }

    public String getIsPermit() {
        return isPermit;
    }

    public int getPack() {
        return pack;
    }

    public int getVisit() {
        return visit;
    }

    public int getWares() {
        return wares;
    }

    public int getStudy() {
        return study;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this bean's state and
     * are seen by every other holder of the same reference. Returns null if the list was never
     * set.
     */
    public ArrayList<Integer> getFinish() {
        return finish;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public void setBelongCompanyIds(String BelongCompanyIds) {
        this.BelongCompanyIds = BelongCompanyIds;
    }

    public void setCategoryName1(String CategoryName1) {
        this.CategoryName1 = CategoryName1;
    }

    public void setCategoryName2(String CategoryName2) {
        this.CategoryName2 = CategoryName2;
    }

    public void setCategoryName3(String CategoryName3) {
        this.CategoryName3 = CategoryName3;
    }

    public void setCategoryName4(String CategoryName4) {
        this.CategoryName4 = CategoryName4;
    }

    public void setCategoryName5(String CategoryName5) {
        this.CategoryName5 = CategoryName5;
    }

    public void setCategoryName6(String CategoryName6) {
        this.CategoryName6 = CategoryName6;
    }

    public void setCompanyId(int CompanyId) {
        this.CompanyId = CompanyId;
    }

    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public void setCreditTypeCode(String CreditTypeCode) {
        this.CreditTypeCode = CreditTypeCode;
    }

    public void setCreditValue(double CreditValue) {
        this.CreditValue = CreditValue;
    }

    public void setDisCount(float DisCount) {
        this.DisCount = DisCount;
    }

    public void setDuration(double Duration) {
        this.Duration = Duration;
    }

    public void setExam(int Exam) {
        this.Exam = Exam;
    }

    public void setGenreName1(String GenreName1) {
        this.GenreName1 = GenreName1;
    }

    public void setGenreName2(String GenreName2) {
        this.GenreName2 = GenreName2;
    }

    public void setGenreName3(String GenreName3) {
        this.GenreName3 = GenreName3;
    }

    public void setGenreName4(String GenreName4) {
        this.GenreName4 = GenreName4;
    }

    public void setGenreName5(String GenreName5) {
        this.GenreName5 = GenreName5;
    }

    public void setGenreName6(String GenreName6) {
        this.GenreName6 = GenreName6;
    }

    public void setGlobal_id(String Global_id) {
        this.Global_id = Global_id;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public void setShift(int Shift) {
        this.Shift = Shift;
    }

    public void setSourceName(String SourceName) {
        this.SourceName = SourceName;
    }

    public void setStar(int Star) {
        this.Star = Star;
    }

    public void setStars(float Stars) {
        this.Stars = Stars;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setStudyOrVisit(String StudyOrVisit) {
        this.StudyOrVisit = StudyOrVisit;
    }

    public void setSuitCrowd(String SuitCrowd) {
        this.SuitCrowd = SuitCrowd;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public void setUnitChapter(String UnitChapter) {
        this.UnitChapter = UnitChapter;
    }

    public void setWaterMark(int WaterMark) {
        this.WaterMark = WaterMark;
    }

    public void setIsPermit(String isPermit) {
        this.isPermit = isPermit;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public void setWares(int wares) {
        this.wares = wares;
    }

    public void setStudy(int study) {
        this.study = study;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show
     * through getFinish. Passing null clears the field.
     */
    public void setFinish(ArrayList<Integer> finish) {
        this.finish = finish;
    }
}
