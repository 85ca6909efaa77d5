/*
 * Mutable record of one kecheng's display, count, flag and classification fields. It is built
 * either by a constructor that takes its values in a fixed order or by the no-arg constructor
 * followed by setters. Getters return the stored fields unchanged, and nothing is computed or
 * checked. Most fields are public and can also be written directly, but create_date, tiku_qty,
 * file_format, class5 and hits are private and can be reached only through the constructors and
 * accessors.
 */
package com.bean;

public class Kechengup {
	/**
	 * Direct assignment to a public field and the matching setter write the same storage, so
	 * either path gives the same getter result.
	 */
	public int kecheng_id;
	public String kecheng_image;
	public String kecheng_pic;
	public String kecheng_name;
	public float kecheng_star;
	public String kecheng_info;
	public int kecheng_down;
	/**
	 * A double, so an int passed to the constructor widens and 3 arrives as 3.0.
	 */
	public double kecheng_size;
	/**
	 * A String, like create_date, so no date parsing or ordering happens in this class.
	 */
	public String kecheng_updatetime;
	public int kecheng_page;
	public int xuanke;
	public int is_sift;
	public int company_code;
	public int permission;
	public int series;
	/**
	 * is_sounds, video_exists and is_v are Strings, while is_video is an int, so the flag-like
	 * fields do not share one type.
	 */
	public String is_sounds;
	public int is_video;
	public int video_sum;
	public String video_exists;
	public String ie_id;
	public String root_type;
	public int zy_id;
	public String class1;
	public String class2;
	public String class3;
	public String class4;
	public String is_v;
	/**
	 * These fields are private, unlike the ones above. class5 is private while class1 to class4
	 * are public, so class5 can be read only through getClass5.
	 */
	private String create_date;
	private int tiku_qty;
	private String file_format;
	private String class5;
	private int hits;


	/**
	 * Leaves every int and float at 0, the double at 0.0 and every String at null.
	 */
	public Kechengup(){
		
	}
	
	/**
	 * Sets the fields from kecheng_id to zy_id in parameter order, and class1 to class5, is_v,
	 * create_date, tiku_qty, file_format and hits stay at null or 0. Many adjacent parameters
	 * share a type, such as the String runs and the int runs, so swapped arguments still compile
	 * and land in the wrong field.
	 */
	public Kechengup(int kecheng_id, String kecheng_image, String kecheng_pic, String kecheng_name, 
			float kecheng_star, String kecheng_info, int kecheng_down, double kecheng_size, 
			String kecheng_updatetime, int kecheng_page, int xuanke, int is_sift, int company_code,
			int permission, int series,String is_sounds,int is_video,int video_sum,String video_exists,String ie_id,String root_type,
			int zy_id
			) {
		// Calls Object's no-arg constructor, which Java would call implicitly anyway, so removing
		// it changes nothing.
		super();
		this.kecheng_id = kecheng_id;
		this.kecheng_image = kecheng_image;
		this.kecheng_pic = kecheng_pic;
		this.kecheng_name = kecheng_name;
		this.kecheng_star = kecheng_star;
		this.kecheng_info = kecheng_info;
		this.kecheng_down = kecheng_down;
		this.kecheng_size = kecheng_size;
		this.kecheng_updatetime = kecheng_updatetime;
		this.kecheng_page = kecheng_page;
		this.xuanke = xuanke;
		this.is_sift = is_sift;
		this.company_code = company_code;
		this.permission = permission;
		this.series = series;
		this.is_sounds = is_sounds;
		this.is_video = is_video;
		this.video_sum = video_sum;
		this.video_exists = video_exists;
		this.ie_id = ie_id;
		this.root_type = root_type;
		this.zy_id = zy_id;
	}
	/**
	 * Takes a value for every field: the first twenty-two in the same order as the shorter
	 * constructor, then class1 to class4, is_v, create_date, tiku_qty, file_format, class5 and
	 * hits. To build a record that differs only in hits, all thirty-two arguments must still be
	 * supplied in this order.
	 */
	public Kechengup(int kecheng_id, String kecheng_image, String kecheng_pic, String kecheng_name, 
			float kecheng_star, String kecheng_info, int kecheng_down, double kecheng_size, 
			String kecheng_updatetime, int kecheng_page, int xuanke, int is_sift, int company_code,
			int permission, int series,String is_sounds,int is_video,int video_sum,
			String video_exists,String ie_id,String root_type,
			int zy_id,String class1,String class2,String class3,String class4,String is_v,
			String create_date,int tiku_qty,String file_format,String class5,int hits) {
		super();
		this.kecheng_id = kecheng_id;
		this.kecheng_image = kecheng_image;
		this.kecheng_pic = kecheng_pic;
		this.kecheng_name = kecheng_name;
		this.kecheng_star = kecheng_star;
		this.kecheng_info = kecheng_info;
		this.kecheng_down = kecheng_down;
		this.kecheng_size = kecheng_size;
		this.kecheng_updatetime = kecheng_updatetime;
		this.kecheng_page = kecheng_page;
		this.xuanke = xuanke;
		this.is_sift = is_sift;
		this.company_code = company_code;
		this.permission = permission;
		this.series = series;
		this.is_sounds = is_sounds;
		this.is_video = is_video;
		this.video_sum = video_sum;
		this.video_exists = video_exists;
		this.ie_id = ie_id;
		this.root_type = root_type;
		this.zy_id = zy_id;
		this.class1 = class1;
		this.class2 = class2;
		this.class3 = class3;
		this.class4 = class4;
		this.is_v = is_v;
		this.create_date = create_date;
		this.tiku_qty = tiku_qty;
		this.file_format = file_format;
		// class5 arrives as the thirty-first argument, after file_format, not next to class4,
		// which sits at position 26.
		this.class5 = class5;
		this.hits = hits;
		
		
	}
	public String getClass1() {
		return class1;
	}
	public String getClass2() {
		return class2;
	}
	public String getClass3() {
		return class3;
	}
	public String getClass4() {
		return class4;
	}
	public String getClass5() {
		return class5;
	}
	public int getCompany_code() {
		return company_code;
	}

	
	public String getCreate_date() {
		return create_date;
	}


	public String getFile_format() {
		return file_format;
	}

	public int getHits() {
		return hits;
	}

	public String getIe_id() {
		return ie_id;
	}

	public int getIs_sift() {
		return is_sift;
	}

	public String getIs_sounds() {
		return is_sounds;
	}

	public String getIs_v() {
		return is_v;
	}

	public int getIs_video() {
		return is_video;
	}

	public int getKecheng_down() {
		return kecheng_down;
	}
	public int getKecheng_id() {
		return kecheng_id;
	}
	public String getKecheng_image() {
		return kecheng_image;
	}
	public String getKecheng_info() {
		return kecheng_info;
	}
	public String getKecheng_name() {
		return kecheng_name;
	}

	public int getKecheng_page() {
		return kecheng_page;
	}

	public String getKecheng_pic() {
		return kecheng_pic;
	}

	public double getKecheng_size() {
		return kecheng_size;
	}

	public float getKecheng_star() {
		return kecheng_star;
	}

	public String getKecheng_updatetime() {
		return kecheng_updatetime;
	}

	public int getPermission() {
		return permission;
	}

	public String getRoot_type() {
		return root_type;
	}
	public int getSeries() {
		return series;
	}
	/**
	 * tiku_qty is set only by the full constructor or setTiku_qty, so the shorter constructor
	 * leaves it at 0.
	 */
	public int getTiku_qty() {
		return tiku_qty;
	}
	public String getVideo_exists() {
		return video_exists;
	}
	public int getVideo_sum() {
		return video_sum;
	}
	public int getXuanke() {
		return xuanke;
	}
	public int getZy_id() {
		return zy_id;
	}
	public void setClass1(String class1) {
		this.class1 = class1;
	}
	public void setClass2(String class2) {
		this.class2 = class2;
	}
	public void setClass3(String class3) {
		this.class3 = class3;
	}
	public void setClass4(String class4) {
		this.class4 = class4;
	}
	public void setClass5(String class5) {
		this.class5 = class5;
	}
	public void setCompany_code(int company_code) {
		this.company_code = company_code;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}


	public void setFile_format(String file_format) {
		this.file_format = file_format;
	}


	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setIe_id(String ie_id) {
		this.ie_id = ie_id;
	}

	public void setIs_sift(int is_sift) {
		this.is_sift = is_sift;
	}

	public void setIs_sounds(String is_sounds) {
		this.is_sounds = is_sounds;
	}

	public void setIs_v(String is_v) {
		this.is_v = is_v;
	}

	public void setIs_video(int is_video) {
		this.is_video = is_video;
	}

	public void setKecheng_down(int kecheng_down) {
		this.kecheng_down = kecheng_down;
	}


	public void setKecheng_id(int kecheng_id) {
		this.kecheng_id = kecheng_id;
	}

	public void setKecheng_image(String kecheng_image) {
		this.kecheng_image = kecheng_image;
	}

	public void setKecheng_info(String kecheng_info) {
		this.kecheng_info = kecheng_info;
	}

	public void setKecheng_name(String kecheng_name) {
		this.kecheng_name = kecheng_name;
	}

	public void setKecheng_page(int kecheng_page) {
		this.kecheng_page = kecheng_page;
	}

	public void setKecheng_pic(String kecheng_pic) {
		this.kecheng_pic = kecheng_pic;
	}

	/**
	 * Takes a double, so an int argument widens automatically, and no rounding or unit change is
	 * applied.
	 */
	public void setKecheng_size(double kecheng_size) {
		this.kecheng_size = kecheng_size;
	}

	/**
	 * kecheng_star is a float, so a caller holding a double must cast it, keeping only about seven
	 * significant digits.
	 */
	public void setKecheng_star(float kecheng_star) {
		this.kecheng_star = kecheng_star;
	}
	public void setKecheng_updatetime(String kecheng_updatetime) {
		this.kecheng_updatetime = kecheng_updatetime;
	}
	public void setPermission(int permission) {
		this.permission = permission;
	}

	public void setRoot_type(String root_type) {
		this.root_type = root_type;
	}
	public void setSeries(int series) {
		this.series = series;
	}

	public void setTiku_qty(int tiku_qty) {
		this.tiku_qty = tiku_qty;
	}


	public void setVideo_exists(String video_exists) {
		this.video_exists = video_exists;
	}


	public void setVideo_sum(int video_sum) {
		this.video_sum = video_sum;
	}


	public void setXuanke(int xuanke) {
		this.xuanke = xuanke;
	}


	public void setZy_id(int zy_id) {
		this.zy_id = zy_id;
	}
		
	
	

}
