/*
 * Wraps Android SharedPreferences as static getters and setters spread over four private
 * preference files: "config", "score", "Setting" and "UserPassword". Each method picks its file by
 * itself; the caller does not choose it. Every write goes through commit(), so it is applied
 * synchronously and the calling thread waits until the value is stored. Reads return the caller's
 * default, or false for getSettingboolean, when the key is missing.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferenceUtil {
	/**
	 * Empties only the "config" file; entries in "score", "Setting" and "UserPassword" are kept.
	 */
	public static void deleteAll(Context tContext){
		tContext.getSharedPreferences("config", Context.MODE_PRIVATE)
		.edit()
		.clear()
		.commit();
	}
	
	public static void deleteScoreString(Context tContext,String tKey){
		tContext.getSharedPreferences("score", Context.MODE_PRIVATE)
		.edit()
		.remove(tKey)
		.commit();
	}
	
	/**
	 * Treats the stored value as a comma-separated list and trims at most one entry, the last,
	 * when the list holds more than size entries. For "a,b,c" with size 2 it stores "a,b"; with
	 * size 3 it stores "a,b,c" unchanged.
	 */
	public static void deleteString(Context tContext, String tKey,int size) {
		SharedPreferences tPreferences = tContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		String tResult = tPreferences.getString(tKey, "");
		String[] resultArray = tResult.split(",");
		
		// An empty stored value still splits into one element, so the isEmpty check is what keeps
		// the substring path from running on it.
		if(TextUtils.isEmpty(tResult) || resultArray.length <= size){
			//没有缓存数据或未超过size，无需删除；
		}else{
			tResult = tResult.substring(0, tResult.lastIndexOf(","));
		}
		// The value is written back in every case, so a key that was absent ends up stored as an
		// empty string.
		tPreferences.edit()
		.putString(tKey, tResult)
        .commit();
	}

	public static boolean getBoolean(Context tContext, String key, boolean defValue) {
		return tContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key,
				defValue);
	}
	
	public static int getInt(Context tContext, String key,int defValue) {
		return tContext.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key,defValue);
	}
	
	public static String getScoreString(Context tContext, String tKey,String tValue) {
		return tContext.getSharedPreferences("score", Context.MODE_PRIVATE).getString(tKey, tValue);
	}
	
	public static String getSettingString(Context tContext,String key,String value){
		return tContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(key, value);
	}
	
	/**
	 * Unlike the other getters, this one has its default fixed at false.
	 */
	public static boolean getSettingboolean(Context tContext,String key){
		return tContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).getBoolean(key, false);
	}
	
	public static String getString(Context tContext, String tKey,
			String tValue) {
		return tContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString(tKey, tValue);
	}
	
	public static String getUserPasswordString(Context tContext,String key,String value){
		return tContext.getSharedPreferences("UserPassword", Context.MODE_PRIVATE).getString(key, value);
	}

	public static void setBoolean(Context tContext, String key, boolean value) {
		tContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value)
				.commit();
	}
	public static void setInt(Context tContext, String key, int value) {
		tContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt(key, value)
				.commit();
	}
	
	public static void setScoreString(Context tContext, String tKey, String tValue) {
		tContext.getSharedPreferences("score", Context.MODE_PRIVATE).edit().putString(tKey, tValue)
				.commit();
	}
	public static void setSettingString(Context mContext, String key, String value) {
		mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString(key, value)
		.commit();
	}

	public static void setSettingboolean(Context mContext, String key, boolean value) {
		mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean(key, value)
		.commit();
	}
	
	public static void setString(Context tContext, String tKey, String tValue) {
		tContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(tKey, tValue)
				.commit();
	}
	
	public static void setUserPasswordString(Context mContext, String key, String value) {
		mContext.getSharedPreferences("UserPassword", Context.MODE_PRIVATE).edit().putString(key, value)
		.commit();
	}
}
