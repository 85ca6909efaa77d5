/*
 * Holder for one user's result on a kecheng: an error subject, start and end times as strings, a
 * long time interval and an int score.
 */
package com.bean;

public class Kechengtikucount {
	/**
	 * These fields are public, so code can assign them directly instead of calling the setters.
	 * Both routes write the same field.
	 */
	public  int kechengid;
	public  String errorsubject;
	public  String timestart;
	public  String timeend;
	public  String user;
	/**
	 * Not derived from timestart and timeend, so setting either time string leaves this interval
	 * unchanged, and callers must keep the three consistent.
	 */
	public  long timeinterval;
	public  int score;
	
	
	public String getErrorsubject() {
		return errorsubject;
	}

	public int getKechengid() {
		return kechengid;
	}

	public int getScore() {
		return score;
	}

	public String getTimeend() {
		return timeend;
	}

	public long getTimeinterval() {
		return timeinterval;
	}

	public String getTimestart() {
		return timestart;
	}

	public String getUser() {
		return user;
	}

	public void setErrorsubject(String errorsubject) {
		this.errorsubject = errorsubject;
	}

	public void setKechengid(int kechengid) {
		this.kechengid = kechengid;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTimeend(String timeend) {
		this.timeend = timeend;
	}

	public void setTimeinterval(long timeinterval) {
		this.timeinterval = timeinterval;
	}

	public void setTimestart(String timestart) {
		this.timestart = timestart;
	}

	public void setUser(String user) {
		this.user = user;
	}

	
	
}
