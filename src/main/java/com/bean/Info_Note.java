/*
 * Mutable holder pairing a user with a kecheng id and page, plus a long totaltime and an int
 * contentnum. Callers fill it through a constructor or the setters and read it back through the
 * getters, and no value is checked.
 */
package com.bean;

public class Info_Note {
	private String user;
	private int kechengid;
	private int kechengpage;
	private long totaltime;
	private int contentnum;
	public Info_Note(){
		
	}
	/**
	 * Sets only the three given fields, so totaltime and contentnum stay at 0 until their setters
	 * run.
	 */
	public Info_Note(String user,int kechengid,int kechengpage){
		this.user=user;
		this.kechengid=kechengid;
		this.kechengpage=kechengpage;
	}
	public int getContentnum() {
		return contentnum;
	}
	public int getKechengid() {
		return kechengid;
	}
	public int getKechengpage() {
		return kechengpage;
	}
	public long getTotaltime() {
		return totaltime;
	}
	public String getUser() {
		return user;
	}
	public void setContentnum(int contentnum) {
		this.contentnum = contentnum;
	}
	public void setKechengid(int kechengid) {
		this.kechengid = kechengid;
	}
	public void setKechengpage(int kechengpage) {
		this.kechengpage = kechengpage;
	}
	public void setTotaltime(long totaltime) {
		this.totaltime = totaltime;
	}
	public void setUser(String user) {
		this.user = user;
	}
}
