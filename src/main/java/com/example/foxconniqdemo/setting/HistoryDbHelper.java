package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cities chosen lately in the city picker: table recentcity(id, name, date), date in
 * milliseconds.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "recent_city";
	private static final int VERSION = 1;

	public HistoryDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists recentcity(id integer primary key autoincrement, name varchar(40), date integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
