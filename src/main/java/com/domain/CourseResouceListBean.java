/*
 * A Serializable record of one resource. It holds int links to a course, chapter and ware, size
 * and length numbers, path and rendition strings, and several int status values. Every field is
 * private with a plain getter and setter. Each of the three size fields has both an int and a long
 * setter, so callers can pass either width, and the getters always return long.
 */
package com.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list changes the derived value and old
 * serialized copies stop loading.
 */
public class CourseResouceListBean implements Serializable {

	public int getChapterId() {
		return ChapterId;
	}

	public int getCourseId() {
		return CourseId;
	}

	/**
	 * Duration is a double while playtime is a long. The two are separate fields, and nothing
	 * converts or syncs one to the other.
	 */
	public double getDuration() {
		return Duration;
	}

	public String getFilePrefix() {
		return FilePrefix;
	}

	public long getFileSize1() {
		return FileSize1;
	}

	public long getFileSize2() {
		return FileSize2;
	}

	/**
	 * Returns the lower-case finish field, which is text, not a boolean.
	 */
	public String getFinish() {
		return finish;
	}

	public String getHtml() {
		return Html;
	}

	public String getMonthDirectory() {
		return MonthDirectory;
	}

	public String getName() {
		return Name;
	}

	public int getOpen() {
		return Open;
	}

	public int getPage() {
		return Page;
	}

	public String getPdf() {
		return Pdf;
	}

	public long getPlaytime() {
		return playtime;
	}

	public int getSortId() {
		return SortId;
	}

	public long getSourceFileSize() {
		return SourceFileSize;
	}

	public String getSourceSuffix() {
		return SourceSuffix;
	}

	public int getStatus() {
		return Status;
	}

	public int getTransformed() {
		return Transformed;
	}

	public int getTryTransform() {
		return TryTransform;
	}

	public String getType() {
		return Type;
	}

	public String getVideoHD() {
		return VideoHD;
	}

	public String getVideoSD() {
		return VideoSD;
	}

	public int getWareId() {
		return WareId;
	}

	public void setChapterId(int chapterId) {
		ChapterId = chapterId;
	}

	public void setCourseId(int courseId) {
		CourseId = courseId;
	}

	public void setDuration(double duration) {
		Duration = duration;
	}

	public void setFilePrefix(String filePrefix) {
		FilePrefix = filePrefix;
	}

	/**
	 * Java picks this overload for int arguments. The int widens into the long field without loss.
	 */
	public void setFileSize1(int fileSize1) {
		FileSize1 = fileSize1;
	}

	/**
	 * Picked for long arguments, including values above Integer.MAX_VALUE. It writes the same
	 * field as the int overload.
	 */
	public void setFileSize1(long fileSize1) {
		FileSize1 = fileSize1;
	}

	/**
	 * Same int/long pairing as FileSize1. Both overloads store into FileSize2.
	 */
	public void setFileSize2(int fileSize2) {
		FileSize2 = fileSize2;
	}

	public void setFileSize2(long fileSize2) {
		FileSize2 = fileSize2;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public void setHtml(String html) {
		Html = html;
	}

	public void setMonthDirectory(String monthDirectory) {
		MonthDirectory = monthDirectory;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOpen(int open) {
		Open = open;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPdf(String pdf) {
		Pdf = pdf;
	}

	public void setPlaytime(long playtime) {
		this.playtime = playtime;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	/**
	 * For int arguments. It widens into the long SourceFileSize, just as the long overload below
	 * stores directly.
	 */
	public void setSourceFileSize(int sourceFileSize) {
		SourceFileSize = sourceFileSize;
	}

	public void setSourceFileSize(long sourceFileSize) {
		SourceFileSize = sourceFileSize;
	}

	public void setSourceSuffix(String sourceSuffix) {
		SourceSuffix = sourceSuffix;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setTransformed(int transformed) {
		Transformed = transformed;
	}

	public void setTryTransform(int tryTransform) {
		TryTransform = tryTransform;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setVideoHD(String videoHD) {
		VideoHD = videoHD;
	}

	public void setVideoSD(String videoSD) {
		VideoSD = videoSD;
	}

	public void setWareId(int wareId) {
		WareId = wareId;
	}

	private int ChapterId;

	private int CourseId;

	private double Duration;

	private String FilePrefix;

	private long FileSize1;

	/**
	 * All three size fields are long, so sizes above 2^31-1 bytes fit. The getters return the
	 * stored value unchanged.
	 */
	private long FileSize2;
	private String Html;

	private String MonthDirectory;

	private String Name;
	private int Open;
	private int Page;

	private String Pdf;
	private int SortId;
	private long SourceFileSize;

	private String SourceSuffix;
	private int Status;
	private int Transformed;
	private int TryTransform;
	private String Type;
	private String VideoHD;
	private String VideoSD;
	private int WareId;

	/**
	 * Lower-case names, unlike the rest, but plain private fields with ordinary accessors all the
	 * same.
	 */
	private String finish;

	private long playtime;

}
