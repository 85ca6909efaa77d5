package com.localdb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last server time with the device's elapsed time at that moment, so that the server clock
 * can be followed without asking again.
 */
public class ServiceTimeDao {

	private final SharedPreferences prefs;

	public ServiceTimeDao(Context context) {
		prefs = context.getSharedPreferences("service_time", Context.MODE_PRIVATE);
	}

	public void saveServiceTime(long serviceTime, long localTime) {
		prefs.edit().putLong("service", serviceTime).putLong("local", localTime).commit();
	}

	public boolean hasServiceTime() {
		return prefs.contains("service");
	}

	public long getServiceTime() {
		return prefs.getLong("service", 0);
	}

	public long getLocalTime() {
		return prefs.getLong("local", 0);
	}
}
