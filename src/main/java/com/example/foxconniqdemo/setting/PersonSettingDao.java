/*
 * Stores and reads one person_settinginfo row per user through the shared LearnDbHelper instance.
 * saveSettings takes a SparseArray keyed 0 to 4 (user, net name, sign, phone, email) and calls
 * hasSettings to choose between insert and update. loadSettings reads the four non-user columns
 * back. Each method reassigns the database field before using it.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

public class PersonSettingDao {
	LearnDbHelper helper;
	SQLiteDatabase database;

	public PersonSettingDao(Context context) {
		helper = LearnDbHelper.getInstance(context);
	}

	public void saveSettings(SparseArray<Object> values) {// 把个人信息保存到数据库中
		database = helper.getWritableDatabase();
		// Keys 0 through 4 must all be present, since a missing key gives null and toString then
		// throws NullPointerException. For example, user "u1" with an existing row takes the
		// update branch, and any other user gets a new row.
		if (!hasSettings(values.get(0).toString())) {
			database.execSQL("insert into person_settinginfo(user,net_name,sign,phone,email) values(?,?,?,?,?)",
					new String[] { values.get(0).toString(), values.get(1).toString(), values.get(2).toString(),
							values.get(3).toString(), values.get(4).toString() });
		} else {
			// The user value moves to the last bound argument so that it matches the where clause
			// after the four set columns.
			database.execSQL("update person_settinginfo set net_name=?,sign=?,phone=?,email=? where user=?",
					new String[] { values.get(1).toString(), values.get(2).toString(), values.get(3).toString(),
							values.get(4).toString(), values.get(0).toString() });

		}
	}

	public boolean hasSettings(String user) {
		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from person_settinginfo where user=?", new String[] { user });
		// Only whether a first row exists matters, and the cursor is closed on both branches
		// before returning.
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	/**
	 * Returns null when the user has no row. Keys differ from saveSettings: 0 net_name, 1 sign, 2
	 * phone as a string, 3 email.
	 */
	public SparseArray<Object> loadSettings(String user) {// 根据user寻找相应的个人信息
		database = helper.getReadableDatabase();
		SparseArray<Object> settings = null;
		Cursor cursor = database.rawQuery(
				"select net_name,sign,phone,email from person_settinginfo where user=?", new String[] { user });
		if (cursor.moveToFirst()) {
			settings = new SparseArray<>();
			settings.append(0, cursor.getString(0));
			settings.append(1, cursor.getString(1));
			settings.append(2, cursor.getString(2));
			settings.append(3, cursor.getString(3));
		}
		cursor.close();
		return settings;
	}

}
