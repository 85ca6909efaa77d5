/*
 * Models a related-search response made of three typed lists and a tag string, each read from a
 * non-ASCII JSON key through Gson's SerializedName, plus an unannotated Style int. The lists hold
 * commentBean, courseBean and subjectBean entries. These are static nested classes that, like the
 * outer class, implement Serializable, so a whole result can be passed or stored through Java
 * serialization. Every member is a field with a getter and setter and no logic. Keys are matched
 * exactly, so any change in a JSON key's text leaves the matching field null.
 */
package com.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so each gets a JVM-computed one,
 * and changing any class's fields makes earlier serialized copies unreadable.
 */
public class SerchRelativeBean implements Serializable {

    /**
     * Gson fills this list only from the exact key shown, and the Java field name plays no part in
     * JSON matching. Renaming the field is therefore harmless, while editing the key string stops
     * this list from being parsed.
     */
    @SerializedName("专区")
    private List<commentBean> comment;
    @SerializedName("课程名")
    private List<courseBean> course;
    @SerializedName("专题")
    private List<subjectBean> subject;
    /**
     * Unlike the other three keys, this one maps to a single String, so a JSON array under this
     * key makes Gson fail with a parse exception rather than fill the field.
     */
    @SerializedName("标签")
    private String tag;
    /**
     * Has no annotation, so under Gson's default naming it is read from the key Style with a
     * capital S; as an int it stays 0 when the key is absent.
     */
    private int Style;



    /**
     * Each list getter returns the stored reference, which is null, not an empty list, when its
     * key was missing.
     */
    public List<commentBean> getComment() {
        return comment;
    }

    public List<courseBean> getCourse() {
        return course;
    }

    public int getStyle() {
        return Style;
    }

    public List<subjectBean> getSubject() {
        return subject;
    }

    public String getTag() {
        return tag;
    }

    public void setComment(List<commentBean> comment) {
        this.comment = comment;
    }

    public void setCourse(List<courseBean> course) {
        this.course = course;
    }

    public void setStyle(int style) {
        Style = style;
    }

    public void setSubject(List<subjectBean> subject) {
        this.subject = subject;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Serializable is needed on each nested class because serializing the outer bean writes every
     * element of its lists. A non-serializable element, or a list implementation that is not
     * serializable, throws NotSerializableException.
     */
    public static class commentBean  implements Serializable {

        private int CompanyId;
        private String Photo;
        private int GenreId;
        private int Level;
        /**
         * Caption is an int, not text, so JSON holding a non-numeric string for it makes Gson
         * fail.
         */
        private int Caption;
        private String PhotoType;
        /**
         * ParentId and Level are only stored as given; nothing here links a commentBean to a
         * parent entry.
         */
        private int ParentId;
        private String Name;

        public int getCompanyId() {
            return CompanyId;
        }

        public String getPhoto() {
            return Photo;
        }

        public int getGenreId() {
            return GenreId;
        }

        public int getLevel() {
            return Level;
        }

        public int getCaption() {
            return Caption;
        }

        public String getPhotoType() {
            return PhotoType;
        }

        public int getParentId() {
            return ParentId;
        }

        public String getName() {
            return Name;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public void setGenreId(int genreId) {
            GenreId = genreId;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public void setCaption(int caption) {
            Caption = caption;
        }

        public void setPhotoType(String photoType) {
            PhotoType = photoType;
        }

        public void setParentId(int parentId) {
            ParentId = parentId;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * Carries the course fields also found in SearchResultBean.zongheBean, plus Star and Stars.
     * The two classes share no type, so a field added to one has to be added to the other by hand
     * wherever both must match.
     */
    public static class courseBean implements Serializable{

        private int CourseId;
        private int CompanyId;
        private String Name;
        private int Shift;
        private String SuitCrowd;
        private String Tags;
        private String Summary;
        private String Photo;
        private String PublishDate;
        private int Status;
        private String CategoryName1;
        private String CategoryName2;
        private String CategoryName3;
        private String CategoryName4;
        private String CategoryName5;
        private String CategoryName6;
        private String GenreName1;
        private String GenreName2;
        private String GenreName3;
        private String GenreName5;
        private String GenreName6;
        private int Page;
        private int wares;
        private int pack;

        public int getPack() {
            return pack;
        }

        public void setPack(int pack) {
            this.pack = pack;
        }

        /**
         * Duration, Price and CreditValue are doubles, so decimal inputs are held approximately;
         * for example, 0.1 * 3 evaluates to 0.30000000000000004.
         */
        private double Duration;
        private double Price;
        private String UnitChapter;
        private int Exam;
        private double CreditValue;
        private String Author;
        private String CreditTypeCode;
        private String SourceName;
        /**
         * Star is an int and Stars a float, two separate values set independently. Nothing
         * converts between them or keeps them in step, and Stars keeps only about seven
         * significant decimal digits.
         */
        private int Star;
        private float Stars;

        public String getGenreName4() {
            return GenreName4;
        }

        public void setGenreName4(String genreName4) {
            GenreName4 = genreName4;
        }

        /**
         * Declared after its accessors and apart from the other genre fields. Java allows a field
         * to be used anywhere in its class, so the getter and setter above reach it normally.
         */
        private String GenreName4;
        public int getCourseId() {
            return CourseId;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public String getName() {
            return Name;
        }

        public int getShift() {
            return Shift;
        }

        public String getSuitCrowd() {
            return SuitCrowd;
        }

        public String getTags() {
            return Tags;
        }

        public String getSummary() {
            return Summary;
        }

        public String getPhoto() {
            return Photo;
        }

        public String getPublishDate() {
            return PublishDate;
        }

        public int getStatus() {
            return Status;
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

        public String getGenreName1() {
            return GenreName1;
        }

        public String getGenreName2() {
            return GenreName2;
        }

        public String getGenreName3() {
            return GenreName3;
        }

        public String getGenreName5() {
            return GenreName5;
        }

        public String getGenreName6() {
            return GenreName6;
        }

        public int getPage() {
            return Page;
        }

        public int getWares() {
            return wares;
        }

        public double getDuration() {
            return Duration;
        }

        public double getPrice() {
            return Price;
        }

        public String getUnitChapter() {
            return UnitChapter;
        }

        public int getExam() {
            return Exam;
        }

        public double getCreditValue() {
            return CreditValue;
        }

        public String getAuthor() {
            return Author;
        }

        public String getCreditTypeCode() {
            return CreditTypeCode;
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

        /**
         * Setters in this class give the parameter exactly the field's name, so the this. prefix
         * is required. Removing it would assign each parameter to itself and leave the field
         * unchanged.
         */
        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public void setCompanyId(int CompanyId) {
            this.CompanyId = CompanyId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setShift(int Shift) {
            this.Shift = Shift;
        }

        public void setSuitCrowd(String SuitCrowd) {
            this.SuitCrowd = SuitCrowd;
        }

        public void setTags(String Tags) {
            this.Tags = Tags;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public void setPublishDate(String PublishDate) {
            this.PublishDate = PublishDate;
        }

        public void setStatus(int Status) {
            this.Status = Status;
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

        public void setGenreName1(String GenreName1) {
            this.GenreName1 = GenreName1;
        }

        public void setGenreName2(String GenreName2) {
            this.GenreName2 = GenreName2;
        }

        public void setGenreName3(String GenreName3) {
            this.GenreName3 = GenreName3;
        }

        public void setGenreName5(String GenreName5) {
            this.GenreName5 = GenreName5;
        }

        public void setGenreName6(String GenreName6) {
            this.GenreName6 = GenreName6;
        }

        public void setPage(int Page) {
            this.Page = Page;
        }

        public void setWares(int wares) {
            this.wares = wares;
        }

        public void setDuration(double Duration) {
            this.Duration = Duration;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setUnitChapter(String UnitChapter) {
            this.UnitChapter = UnitChapter;
        }

        public void setExam(int Exam) {
            this.Exam = Exam;
        }

        public void setCreditValue(double CreditValue) {
            this.CreditValue = CreditValue;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public void setCreditTypeCode(String CreditTypeCode) {
            this.CreditTypeCode = CreditTypeCode;
        }

        /**
         * Unlike the other setters here, its parameter starts lower-case, so this. is optional in
         * this one.
         */
        public void setSourceName(String sourceName) {
            this.SourceName = sourceName;
        }

        public void setStar(int Star) {
            this.Star = Star;
        }

        public void setStars(float Stars) {
            this.Stars = Stars;
        }
    }

    /**
     * Holds one topic entry with company, sort and project ids and name, summary and photo
     * strings. SortId is only stored, so callers must sort the list themselves if order matters.
     */
    public static class subjectBean  implements Serializable {

        private int CompanyId;
        private int SortId;
        private int ProjectId;
        private String Name;
        private String Summary;
        private String Photo;

        public int getCompanyId() {
            return CompanyId;
        }

        public int getSortId() {
            return SortId;
        }

        public int getProjectId() {
            return ProjectId;
        }

        public String getName() {
            return Name;
        }

        public String getSummary() {
            return Summary;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        public void setSortId(int sortId) {
            SortId = sortId;
        }

        public void setProjectId(int projectId) {
            ProjectId = projectId;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setSummary(String summary) {
            Summary = summary;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }
    }
}
