/*
 * Holds a course category name with four ints, index_rank, up_index, first_index and location, all
 * set by the only constructor and afterwards open to setters.
 */
package com.bean;

/**
 *  课程类别排名
 *
 */
public class Index {
	private String kechengclass_name;
	private int index_rank;
	private int up_index;
	private int first_index;
	/**
	 * Stored as given; nothing here checks location against index_rank or the other values.
	 */
	private int location;
	/**
	 * Parameters arrive in field order; since four are ints, swapping two of them compiles and
	 * quietly stores wrong values.
	 */
	public Index(String kechengclass_name, int index_rank, int up_index,
			int first_index, int location) {
		super();
		this.kechengclass_name = kechengclass_name;
		this.index_rank = index_rank;
		this.up_index = up_index;
		this.first_index = first_index;
		this.location = location;
	}
	public int getFirst_index() {
		return first_index;
	}
	public int getIndex_rank() {
		return index_rank;
	}
	public String getKechengclass_name() {
		return kechengclass_name;
	}
	public int getLocation() {
		return location;
	}
	public int getUp_index() {
		return up_index;
	}
	public void setFirst_index(int first_index) {
		this.first_index = first_index;
	}
	public void setIndex_rank(int index_rank) {
		this.index_rank = index_rank;
	}
	public void setKechengclass_name(String kechengclass_name) {
		this.kechengclass_name = kechengclass_name;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public void setUp_index(int up_index) {
		this.up_index = up_index;
	}
	
}
