/*
 * Mutable holder of one ware entry's ids, file details, media paths and flags, filled by setters
 * and read by getters with no logic in between. FileSize1 and playtime are declared after several
 * getters, which Java allows because field order does not limit access from methods. Several
 * setters come in int and long pairs, so callers holding either type get a direct overload.
 */
package com.bean;

public class Kecheng_play_index {
	private int WareId;
	private int ChapterId;
	private int CourseId;
	private int SortId;
	private int Page;
	private String Type;
	private String Name;
	private String SourceSuffix;
	private long SourceFileSize;
	private long FileSize2;
	private String MonthDirectory;
	private String FilePrefix;
	private String Html;
	private String VideoHD;
	private String VideoSD;
	private String Pdf;
	/**
	 * Stored as a double, unlike the long size fields, so fractional values are kept.
	 */
	private double Duration;
	private int Open;
	private int Status;
	private int Transformed;
	private int TryTransform;
	/**
	 * Kept as a String, unlike the int Status, Open and Transformed fields.
	 */
	private String finish;	
	public int getChapterId() {
		return ChapterId;
	}
	public int getCourseId() {
		return CourseId;
	}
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
	private long FileSize1;
	/**
	 * Read only by getPlaytime and written only by setPlaytime.
	 */
	private long playtime;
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
	public void setChapterId(int c) {
		ChapterId = c;
	}
	public void setCourseId(int c) {
		CourseId = c;
	}
	public void setDuration(double c) {
		Duration = c;
	}
	public void setFilePrefix(String f) {
		FilePrefix = f;
	}
	/**
	 * The int argument widens to long on assignment, so setFileSize1(5) and setFileSize1(5L) store
	 * the same value.
	 */
	public void setFileSize1(int c) {
		FileSize1 = c;
	}
	public void setFileSize1(long c) {
		FileSize1 = c;
	}
	public void setFileSize2(int c) {
		FileSize2 = c;
	}
	public void setFileSize2(long c) {
		FileSize2 = c;
	}
	public void setFinish(String f) {
		finish = f;
	}
	public void setHtml(String h) {
		Html = h;
	}
	public void setMonthDirectory(String m) {
		MonthDirectory = m;
	}
	public void setName(String n) {
		Name = n;
	}
	public void setOpen(int o) {
		Open = o;
	}
	public void setPage(int p) {
		Page = p;
	}
	public void setPdf(String p) {
		Pdf = p;
	}
	public void setPlaytime(long p) {
		playtime = p;
	}
	public void setSortId(int s) {
		SortId = s;
	}
	/**
	 * Uses the same int-to-long widening as the FileSize setters, and a negative int stays
	 * negative after widening.
	 */
	public void setSourceFileSize(int s) {
		SourceFileSize = s;
	}
	public void setSourceFileSize(long s) {
		SourceFileSize = s;
	}
	public void setSourceSuffix(String s) {
		SourceSuffix = s;
	}
	public void setStatus(int s) {
		Status = s;
	}
	public void setTransformed(int s) {
		Transformed = s;
	}
	public void setTryTransform(int t) {
		TryTransform = t;
	}
	public void setType(String t) {
		Type = t;
	}
	public void setVideoHD(String v) {
		VideoHD = v;
	}
	public void setVideoSD(String v) {
		VideoSD = v;
	}
	public void setWareId(int w) {
		WareId = w;
	}
}
