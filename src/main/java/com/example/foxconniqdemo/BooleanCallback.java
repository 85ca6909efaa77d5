/*
 * Callback contract for delivering a single boolean result.
 */
package com.example.foxconniqdemo;

public interface BooleanCallback {
	
	public void onBooleanResult(boolean result);
}
