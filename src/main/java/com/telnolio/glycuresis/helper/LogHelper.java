/*
 * Sends verbose messages to the Android log, with every caller sharing the fixed tag "Demo_test".
 */
package com.telnolio.glycuresis.helper;

import android.util.Log;

/**
 * 日志打印
 */
public class LogHelper {

	public static void logVerbose(String msg) {
		Log.v("Demo_test", msg);
	}
}
