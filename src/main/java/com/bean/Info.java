/*
 * Holds one download cache row, course id, path, thread id and done value, set together by the
 * only constructor and readable both through the public fields and the getters.
 */
package com.bean;

/**
 * 下载缓存表:下载的课程的 课程id 和 文件路径 和线程的id 和下载的进度
 *
 */
public class Info {
	
	public int kecheng_id;
	public String path;     //保存课程本地地址(且包含课程标识)：例如 ~/mnt/sdcard/kecheng_id路径
	public int thid;        //线程id
	/**
	 * done is an int with no range check, so any value is accepted as given, not only two states.
	 */
	public int done;        //线程升级成为下载好的状态 
	public Info(int kecheng_id, String path, int thid, int done) {
			super();
			this.kecheng_id = kecheng_id;
			this.path = path;
			this.thid = thid;
			this.done = done;
	}
	public int getDone() {
		return done;
	}
	public int getKecheng_id() {
		return kecheng_id;
	}
	public String getPath() {
		return path;
	}
	public int getThid() {
		return thid;
	}
	public void setDone(int done) {
		this.done = done;
	}
	public void setKecheng_id(int kecheng_id) {
		this.kecheng_id = kecheng_id;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setThid(int thid) {
		this.thid = thid;
	}
	
	
}
