/*
 * Holds a user, kechengid, kechengpage and a long totaltime, built empty or from the first three
 * values.
 */
package com.bean;

public class Info_Edit {
	private String user;
	private int kechengid;
	private int kechengpage;
	private long totaltime;

	public Info_Edit() {

	}

	/**
	 * Leaves totaltime at zero, so a nonzero total needs a later setTotaltime call; the empty
	 * constructor also leaves user null.
	 */
	public Info_Edit(String user, int kechengid, int kechengpage) {
		super();
		this.user = user;
		this.kechengid = kechengid;
		this.kechengpage = kechengpage;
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
