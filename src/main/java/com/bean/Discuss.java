/*
 * Holds one discussion entry in public fields, created only through a five-argument constructor
 * whose order puts time before star and content last, unlike the field order.
 */
package com.bean;

/**
 * 讨论区：一条讨论内容，包括 ： 用户名 ， 评论时间 ，评论星级 ，评论内容
 */
public class Discuss {
	public int discuss_id;		    //评论的序号
	public String user;        		//用户名
	public String discuss_content;	//评论内容
	public String discuss_time;		//评论时间
	public float discuss_star;		//评论星级
	
	/**
	 * Example: new Discuss(1, "u", "t", 4.5f, "text") stores "t" as the time and "text" as the
	 * content; swapping the two strings still compiles but mixes them up.
	 */
	public Discuss(int discuss_id, String user, String discuss_time,float discuss_star, String discuss_content) {
			super();
			this.discuss_id = discuss_id;
			this.user = user;
			this.discuss_content = discuss_content;
			this.discuss_time = discuss_time;
			this.discuss_star = discuss_star;
	}
	public String getDiscuss_content() {
		return discuss_content;
	}
	public int getDiscuss_id() {
		return discuss_id;
	}
	public float getDiscuss_star() {
		return discuss_star;
	}
	public String getDiscuss_time() {
		return discuss_time;
	}
	public String getUser() {
		return user;
	}
	public void setDiscuss_content(String discuss_content) {
		this.discuss_content = discuss_content;
	}
	public void setDiscuss_id(int discuss_id) {
		this.discuss_id = discuss_id;
	}
	public void setDiscuss_star(float discuss_star) {
		this.discuss_star = discuss_star;
	}
	public void setDiscuss_time(String discuss_time) {
		this.discuss_time = discuss_time;
	}
	public void setUser(String user) {
		this.user = user;
	}
}
