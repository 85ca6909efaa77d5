/*
 * Callback contract for delivering a single untyped object result.
 */
package com.example.foxconniqdemo;

public interface ObjectCallback {
	public void onObjectResult(Object result);
}
