/*
 * Holds a string key and value in public fields that the getters also return.
 */
package com.example.foxconniqdemo.setting;

public class KeyValuePair {

	public String key,value;
	
	
	public KeyValuePair() {
		super();
	}
	
	public KeyValuePair(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}


	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	
}
