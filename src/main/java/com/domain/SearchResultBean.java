/*
 * Models a search response whose only top-level list is read from the JSON key zh into zonghe,
 * with each element a zongheBean describing one course entry. The outer class adds nothing beyond
 * that list, and the nested class is a flat set of fields with getters and setters and no logic.
 * Only the zonghe field carries a Gson name annotation; the nested fields rely on their declared
 * names.
 */
package com.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultBean {

    /**
     * Gson uses the annotated name for both reading and writing, so input must use the key zh. A
     * key spelled zonghe is ignored and leaves this list null.
     */
    @SerializedName("zh")
    private List<zongheBean> zonghe;

    /**
     * Returns the stored list reference, which is null when the key was absent, so callers
     * iterating it should check for null first.
     */
    public List<zongheBean> getZonghe() {
        return zonghe;
    }

    public void setZonghe(List<zongheBean> zonghe) {
        this.zonghe = zonghe;
    }

    /**
     * A static nested class, so Gson can build instances without an enclosing SearchResultBean.
     * Its fields have no annotations, so with Gson's default naming each is matched by its exact
     * declared spelling: a capital first letter for names such as Author and CourseId, and lower
     * case for wares and pack.
     */
    public static class zongheBean {

        private String Author;
        /**
         * The six category name slots are separate fields rather than an array. A seventh level
         * would need a new field, getter and setter, and any unset slot stays null.
         */
        private String CategoryName1;
        private String CategoryName2;
        private String CategoryName3;
        private String CategoryName4;
        private String CategoryName5;
        private String CategoryName6;
        private int CompanyId;
        private int CourseId;
        private String CreditTypeCode;
        /**
         * Credit, duration and price values are doubles holding binary approximations, so 0.1 +
         * 0.2 evaluates to 0.30000000000000004, and code that sums them sees such tails.
         */
        private double CreditValue;
        private double Duration;
        /**
         * Exam, Shift, Status, Page and CompanyId are plain ints that read 0 when the value is
         * missing from the input.
         */
        private int Exam;
        /**
         * The genre name slots mirror the category slots, numbered 1 to 6; each is independent and
         * null until set.
         */
        private String GenreName1;
        private String GenreName2;
        private String GenreName3;
        private String GenreName4;
        private String GenreName5;
        private String GenreName6;
        private String Name;
        private int Page;
        private String Photo;
        private double Price;
        /**
         * Kept as the string received; nothing here parses or validates it as a date.
         */
        private String PublishDate;
        private int Shift;
        private String SourceName;
        private int Status;
        private String SuitCrowd;
        private String Summary;
        private String Tags;
        private String UnitChapter;
        private int wares;

        public String getAuthor() {
            return Author;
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

        public String getName() {
            return Name;
        }

        public int getPack() {
            return pack;
        }

        /**
         * Declared after its getter. Java resolves fields regardless of their position in the
         * class body, so this placement has no effect on getPack or setPack.
         */
        private int pack;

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

        public int getStatus() {
            return Status;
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

        public int getWares() {
            return wares;
        }

        /**
         * Setters here assign without this. because the parameter's lower-case first letter makes
         * it a different name from the capitalized field.
         */
        public void setAuthor(String author) {
            Author = author;
        }

        public void setCategoryName1(String categoryName1) {
            CategoryName1 = categoryName1;
        }

        public void setCategoryName2(String categoryName2) {
            CategoryName2 = categoryName2;
        }

        public void setCategoryName3(String categoryName3) {
            CategoryName3 = categoryName3;
        }

        public void setCategoryName4(String categoryName4) {
            CategoryName4 = categoryName4;
        }

        public void setCategoryName5(String categoryName5) {
            CategoryName5 = categoryName5;
        }

        public void setCategoryName6(String categoryName6) {
            CategoryName6 = categoryName6;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        public void setCourseId(int courseId) {
            CourseId = courseId;
        }

        public void setCreditTypeCode(String creditTypeCode) {
            CreditTypeCode = creditTypeCode;
        }

        public void setCreditValue(double creditValue) {
            CreditValue = creditValue;
        }

        public void setDuration(double duration) {
            Duration = duration;
        }

        public void setExam(int exam) {
            Exam = exam;
        }

        public void setGenreName1(String genreName1) {
            GenreName1 = genreName1;
        }

        public void setGenreName2(String genreName2) {
            GenreName2 = genreName2;
        }

        public void setGenreName3(String genreName3) {
            GenreName3 = genreName3;
        }

        public void setGenreName4(String genreName4) {
            GenreName4 = genreName4;
        }

        public void setGenreName5(String genreName5) {
            GenreName5 = genreName5;
        }

        public void setGenreName6(String genreName6) {
            GenreName6 = genreName6;
        }

        public void setName(String name) {
            Name = name;
        }

        /**
         * Assigns through this. because the parameter shares the field's name. Without it, the
         * parameter would be assigned to itself and pack would keep its old value.
         */
        public void setPack(int pack) {
            this.pack = pack;
        }
        public void setPage(int page) {
            Page = page;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public void setPublishDate(String publishDate) {
            PublishDate = publishDate;
        }

        public void setShift(int shift) {
            Shift = shift;
        }

        public void setSourceName(String sourceName) {
            SourceName = sourceName;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public void setSuitCrowd(String suitCrowd) {
            SuitCrowd = suitCrowd;
        }

        public void setSummary(String summary) {
            Summary = summary;
        }

        public void setTags(String tags) {
            Tags = tags;
        }

        public void setUnitChapter(String unitChapter) {
            UnitChapter = unitChapter;
        }

        public void setWares(int wares) {
            this.wares = wares;
        }
    }

}
