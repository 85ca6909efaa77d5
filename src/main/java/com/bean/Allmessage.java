/*
 * Holds one discussion entry with its sequence number, user, content, time text, course id and a
 * float star value, built either empty or from all six values at once.
 */
package com.bean;

/**
 * 讨论区：一条讨论内容，包括 ： 用户名 ， 评论时间 ，评论内容
 */
public class Allmessage {
	private int ZID;				//评论的序号
	private String user;        	//用户名
	private String message;			//评论内容
	private String messagetime;	//评论时间
	private int kechengid;				//课程id
	/**
	 * Float star value for the entry; it has no range check, so any float, negative ones included,
	 * can be stored.
	 */
	private float kecheng_star;
	
	/**
	 * Leaves the ints and the star at zero and the strings null, so callers fill the fields
	 * through the setters.
	 */
	public Allmessage(){
	
	}
	public Allmessage(int zID, String user, String message, String messagetime, int kechengid,float kecheng_star) {
			super();
			ZID = zID;
			this.user = user;
			this.message = message;
			this.messagetime = messagetime;
			this.kechengid = kechengid;
			this.kecheng_star= kecheng_star;
	}
	public float getKecheng_star() {
		return kecheng_star;
	}
	public int getKechengid() {
		return kechengid;
	}
	public String getMessage() {
		return message;
	}
	
	public String getMessagetime() {
		return messagetime;
	}
	public String getUser() {
		return user;
	}
	public int getZID() {
		return ZID;
	}
	public void setKecheng_star(float kecheng_star) {
		this.kecheng_star = kecheng_star;
	}
	public void setKechengid(int s) {
		this.kechengid = s;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessagetime(String messagetime) {
		this.messagetime = messagetime;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setZID(int zID) {
		ZID = zID;
	}
	
	
	
	}
