package com.location;

/**
 * The last known position, as text; "0" while there is none.
 */
public class LocationHolder {
	public static String longitude = "0";
	public static String latitude = "0";
}
