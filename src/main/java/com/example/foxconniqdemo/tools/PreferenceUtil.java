/*
 * Stores and reads single values in the "FXBD" preferences file, choosing the typed
 * SharedPreferences call from the runtime class of the value or of the default.
 */
package com.example.foxconniqdemo.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    /**
     * 通过SharedPreference存储数据
     */
    public static void putPreference(Context context, String key, Object value) {

        // Dispatch uses the simple class name of the boxed value; for example 5 autoboxes to
        // Integer and goes to putInt. A null value throws at getClass, and an unsupported type
        // such as Double writes nothing, though commit still runs.
        String type = value.getClass().getSimpleName();
        SharedPreferences sharedPreferences= context.getSharedPreferences("FXBD", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }

        // commit writes synchronously and blocks until the file is saved.
        edit.commit();
    }

    /**
     * 获取SharedPreference中保存的数据
     */
    public static Object getPreference(Context context, String key, Object defValue) {
        // The default's type selects the getter, so it must match the type stored under key;
        // reading a stored Integer with a String default makes getString throw ClassCastException.
        // A default of an unsupported type returns null.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences("FXBD", Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defValue);
        }
        return null;
    }
}
