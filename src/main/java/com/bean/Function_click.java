/*
 * Records one function click as three strings, user, hit_name and clicktime, given by the only
 * constructor and changeable later through setters.
 */
package com.bean;

/**
 * 操作： 用户 ：功能点击 ： 点击的时间 ：
 */
public class Function_click {
	private String user;            //用户名
	private String hit_name;		//功能点击
	/**
	 * clicktime is plain text; nothing here formats or parses it.
	 */
	private String clicktime;   	//点击时间
	
	public Function_click(String user, String hit_name, String clicktime) {
			super();
			this.user = user;
			this.hit_name = hit_name;
			this.clicktime = clicktime;
	}
	public String getClicktime() {
		return clicktime;
	}
	public String getHit_name() {
		return hit_name;
	}
	public String getUser() {
		return user;
	}
	public void setClicktime(String clicktime) {
		this.clicktime = clicktime;
	}
	public void setHit_name(String hit_name) {
		this.hit_name = hit_name;
	}
	public void setUser(String user) {
		this.user = user;
	}
	

}
