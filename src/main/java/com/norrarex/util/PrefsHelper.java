package com.norrarex.util;

import android.content.SharedPreferences;

/**
 * Utility for SharedPreferences operations.
 */
public class PrefsHelper {

    /**
     * Get a String value from SharedPreferences.
     *
     * @param prefs  the SharedPreferences instance
     * @param key    the preference key
     * @return       the stored string value, or null if not found
     */
    public static String getString(SharedPreferences prefs, String key) {
        // A missing key returns null.
        return prefs.getString(key, null);
    }

    /**
     * Put a String value into SharedPreferences.
     *
     * @param editor  the SharedPreferences.Editor instance
     * @param key     the preference key
     * @param value   the string value to store
     */
    public static void putString(SharedPreferences.Editor editor, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is discarded.
        editor.putString(key, value);
        editor.commit();
    }
}
