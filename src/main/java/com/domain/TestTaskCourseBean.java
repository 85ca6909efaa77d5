/*
 * Plain holder for one exam entry of a test-task course, with getters and setters that store and
 * return values unchanged. Unlike TestTaskBean.ExamBean it is not Serializable, keeps ExamCount as
 * a String and TotalScore as a float, and has Orders where that class has SortId, so copying
 * between the two means converting these fields by hand.
 */
package com.domain;

public class TestTaskCourseBean  {

    private int Credit;
    private String CreditTypeCode;
    /**
     * Kept as text, so any numeric comparison needs parsing by the caller, and that fails on null
     * or non-numeric content.
     */
    private String ExamCount;
    private int LimitCount;
    private String Name;
    private int Orders;
    private int PageId;
    private float TotalScore;

    public int getCredit() {
        return Credit;
    }

    public String getCreditTypeCode() {
        return CreditTypeCode;
    }

    public String getExamCount() {
        return ExamCount;
    }

    public int getLimitCount() {
        return LimitCount;
    }

    public String getName() {
        return Name;
    }

    public int getOrders() {
        return Orders;
    }

    public int getPageId() {
        return PageId;
    }

    public float getTotalScore() {
        return TotalScore;
    }

    public void setCredit(int Credit) {
        this.Credit = Credit;
    }

    public void setCreditTypeCode(String CreditTypeCode) {
        this.CreditTypeCode = CreditTypeCode;
    }

    public void setExamCount(String ExamCount) {
        this.ExamCount = ExamCount;
    }

    public void setLimitCount(int LimitCount) {
        this.LimitCount = LimitCount;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setOrders(int Orders) {
        this.Orders = Orders;
    }

    public void setPageId(int PageId) {
        this.PageId = PageId;
    }

    public void setTotalScore(float TotalScore) {
        this.TotalScore = TotalScore;
    }
}
