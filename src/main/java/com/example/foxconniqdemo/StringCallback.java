/*
 * Callback contract for delivering a single string result.
 */
package com.example.foxconniqdemo;

public interface StringCallback {
	public void onStringResult(String result);
}
