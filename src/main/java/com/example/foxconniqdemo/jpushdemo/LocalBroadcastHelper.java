package com.example.foxconniqdemo.jpushdemo;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The broadcasts inside the app, by which the push receiver reaches the shell.
 */
public class LocalBroadcastHelper {

	public static LocalBroadcastManager getInstance(Context context) {
		return LocalBroadcastManager.getInstance(context);
	}
}
