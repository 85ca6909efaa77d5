/*
 * Serializable holder for one kecheng record: author, six CategoryName and six GenreName slots,
 * ids, credit, price, discount and duration values, int counters, a float rating and a list of
 * finish integers. Each setter stores its argument unchanged and each getter returns the stored
 * field, so nothing is validated or computed here. Every field is a primitive, a String or an
 * ArrayList of Integer, and Java can serialize all of these, so default serialization writes the
 * whole state.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Kecheng_tj implements Serializable {
	private String Author;
	private String BelongCompanyIds;
	/**
	 * The numbered CategoryName and GenreName fields are independent slots. Setting one never
	 * fills or shifts another, so callers choose the index themselves.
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
	 * CreditValue, DisCount, Duration and Price are doubles, so a value such as 0.1 is held only
	 * as a binary approximation, and summing many of them can drift in the last digits.
	 */
	private double CreditValue;
	private double DisCount;
	private double Duration;
	private int Exam;
	private String Global_id;
	private String GenreName1;
	private String GenreName2;
	private String GenreName3;
	private String GenreName4;
	private String GenreName5;
	private String GenreName6;
	private String Mobile;
	private String Name;
	private int Page;
	private String Photo;
	private String PublishDate;
	private String SourceName;
	private int Status;
	private String StudyOrVisit;
	private String SuitCrowd;
	private String Summary;
	private String Tags;
	private String UnitChapter;
	private int WaterMark;
	private int Shift;
	private double Price;
	/**
	 * study, pack, star and wares are separate int fields with lowercase names, and their
	 * accessors use the matching names, such as getStudy and setStudy.
	 */
	private int study;
	private int pack;
	private int star;
	private int wares;
	public String getGenreName1() {
		return GenreName1;
	}
	public void setGenreName1(String genreName1) {
		GenreName1 = genreName1;
	}
	public String getGenreName2() {
		return GenreName2;
	}
	public void setGenreName2(String genreName2) {
		GenreName2 = genreName2;
	}
	public String getGenreName3() {
		return GenreName3;
	}
	public void setGenreName3(String genreName3) {
		GenreName3 = genreName3;
	}
	public String getGenreName4() {
		return GenreName4;
	}
	public void setGenreName4(String genreName4) {
		GenreName4 = genreName4;
	}
	public String getGenreName5() {
		return GenreName5;
	}
	public void setGenreName5(String genreName5) {
		GenreName5 = genreName5;
	}
	public String getGenreName6() {
		return GenreName6;
	}
	public void setGenreName6(String genreName6) {
		GenreName6 = genreName6;
	}
	public int getWares() {
		return wares;
	}
	public void setWares(int wares) {
		this.wares = wares;
	}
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
	public double getDisCount() {
		return DisCount;
	}
	public double getDuration() {
		return Duration;
	}
	public int getExam() {
		return Exam;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds to it changes this
	 * object's state. The result is null until setFinish runs.
	 */
	public ArrayList<Integer> getFinish() {
		return finish;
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
	public int getPack() {
		return pack;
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
		return star;
	}
	public int getStatus() {
		return Status;
	}
	public int getStudy() {
		return study;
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
	/**
	 * isPermit is a String, not a boolean, so callers compare text rather than test a flag.
	 */
	public String getIsPermit() {
		return isPermit;
	}
	public void setAuthor(String a) {
		Author = a;
	}
	public void setBelongCompanyIds(String b) {
		BelongCompanyIds = b;
	}
	public void setCategoryName1(String c) {
		CategoryName1 = c;
	}
	public void setCategoryName2(String c) {
		CategoryName2 = c;
	}
	public void setCategoryName3(String c) {
		CategoryName3 = c;
	}
	public void setCategoryName4(String c) {
		CategoryName4 = c;
	}
	public void setCategoryName5(String c) {
		CategoryName5 = c;
	}
	public void setCategoryName6(String c) {
		CategoryName6 = c;
	}
	public void setCompanyId(int c) {
		CompanyId = c;
	}
	public void setCourseId(int c) {
		CourseId = c;
	}
	public void setCreditTypeCode(String c) {
		CreditTypeCode = c;
	}
	public void setCreditValue(double c) {
		CreditValue = c;
	}
	public void setDisCount(double d) {
		DisCount = d;
	}
	public void setDuration(double d) {
		Duration = d;
	}
	public void setExam(int e) {
		Exam = e;
	}
	/**
	 * Stores the caller's list reference directly, so later changes the caller makes to that list
	 * show up through getFinish.
	 */
	public void setFinish(ArrayList<Integer> finish) {
		this.finish = finish;
	}
	/**
	 * Global_id is a String, while CourseId and CompanyId are ints, so the three cannot be used in
	 * place of one another.
	 */
	public void setGlobal_id(String g) {
		Global_id = g;
	}
	public void setIsPermit(String isPermit) {
		this.isPermit = isPermit;
	}
	public void setMobile(String m) {
		Mobile = m;
	}
	public void setName(String n) {
		Name = n;
	}
	public void setPack(int pack) {
		this.pack = pack;
	}
	public void setPage(int p) {
		Page = p;
	}
	public void setPhoto(String p) {
		Photo = p;
	}
	public void setPrice(double p) {
		Price = p;
	}
	public void setPublishDate(String p) {
		PublishDate = p;
	}
	public void setShift(int s) {
		Shift = s;
	}
	public void setSourceName(String s) {
		SourceName = s;
	}
	/**
	 * Sets only the int star. The float stars declared below is a separate field with its own
	 * setter, so updating one leaves the other unchanged.
	 */
	public void setStar(int star) {
		this.star = star;
	}
	public void setStatus(int s) {
		Status = s;
	}
	public void setStudy(int study) {
		this.study = study;
	}
	public void setStudyOrVisit(String s) {
		StudyOrVisit = s;
	}
	public void setSuitCrowd(String s) {
		SuitCrowd = s;
	}
	public void setSummary(String s) {
		Summary = s;
	}
	public void setTags(String t) {
		Tags = t;
	}
	public void setUnitChapter(String u) {
		UnitChapter = u;
	}
	public void setWaterMark(int w) {
		WaterMark = w;
	}
	/**
	 * Float rating kept apart from the int star, so the two can hold different values at the same
	 * time.
	 */
	private float stars;

	public float getStars() {
		return stars;
	}
	public void setStars(float stars) {
		this.stars = stars;
	}
	/**
	 * Declared after the accessors that use it. Java resolves field names across the whole class
	 * body, so this placement has no effect.
	 */
	private String isPermit;
	private ArrayList<Integer> finish;
}
