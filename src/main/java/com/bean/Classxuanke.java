/*
 * Holds one course-selection entry: an integer id and click count plus xuanke_name, xuefen,
 * xuanke_shujia, xuanke_back and xuanke_pic strings. The fields are public and also have getters
 * and setters, so code can skip the accessors; both routes read and write the same storage.
 */
package com.bean;

/**
 * 选课表 ：该门课程的课程编号 ： 名称 ： 点击量（used）   ： 学分 ： 书籍 ： 
 * 基本信息
 *
 */
public class Classxuanke {

	
	public int xuanke_id;
	public String xuanke_name;
	public int xuanke_click;
	/**
	 * xuefen is a String, not a number, so credit values are kept exactly as given text.
	 */
	public String xuefen;
	public String xuanke_shujia;
	public String xuanke_back;
	public String xuanke_pic;
	
	public String getXuanke_back() {
		return xuanke_back;
	}
	

	
	public int getXuanke_click() {
		return xuanke_click;
	}
	public int getXuanke_id() {
		return xuanke_id;
	}
	public String getXuanke_name() {
		return xuanke_name;
	}
	
	public String getXuanke_pic() {
		return xuanke_pic;
	}

	public String getXuanke_shujia() {
		return xuanke_shujia;
	}

	public String getXuefen() {
		return xuefen;
	}

	public void setXuanke_back(String xuanke_back) {
		this.xuanke_back = xuanke_back;
	}
	
	public void setXuanke_click(int xuanke_click) {
		this.xuanke_click = xuanke_click;
	}
	public void setXuanke_id(int xuanke_id) {
		this.xuanke_id = xuanke_id;
	}
	public void setXuanke_name(String xuanke_name) {
		this.xuanke_name = xuanke_name;
	}
	
	public void setXuanke_pic(String xuanke_pic) {
		this.xuanke_pic = xuanke_pic;
	}
	public void setXuanke_shujia(String xuanke_shujia) {
		this.xuanke_shujia = xuanke_shujia;
	}
	public void setXuefen(String xuefen) {
		this.xuefen = xuefen;
	}
	

	
}
