/*
 * Holds a static cached text, null until assigned, which getCachedText returns; the private
 * handler reads each message's what value and keeps nothing.
 */
package com.example.foxconniqdemo.setting;

import android.os.Handler;
import android.os.Message;

public class MessageHolder {
	public static String cachedText;
	private static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			int what = message.what;
		}
	};

	public static String getCachedText() {
		return cachedText;
	}
}
