package com.bean;

import java.util.List;

/**
 * A classroom of the offline college map: its name and the addresses of its map pictures.
 */
public class ClassRoomMap_bean {
	private String Name;
	private List<String> Data;

	public String getName() {
		return Name;
	}

	public List<String> getData() {
		return Data;
	}
}
