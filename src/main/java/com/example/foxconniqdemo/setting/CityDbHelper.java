package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The city list of the city picker: table city(id, name, pinyin). The list ships in the assets as
 * city.txt, one "name,pinyin" line a city, and is copied into the table the first time.
 */
public class CityDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "city";
	private static final int VERSION = 1;
	private static final String ASSET = "city.txt";

	private Context context;

	public CityDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists city(id integer primary key autoincrement, name varchar(40), pinyin varchar(60))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Fills the city table from the assets' list unless it already holds the cities. */
	public void copyDatabase() throws IOException {
		SQLiteDatabase db = getWritableDatabase();
		if (DatabaseUtils.queryNumEntries(db, "city") > 0) {
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
		SQLiteStatement insert = db.compileStatement("insert into city(name, pinyin) values(?, ?)");
		db.beginTransaction();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.trim().split(",");
				if (fields.length == 2) {
					insert.bindString(1, fields[0]);
					insert.bindString(2, fields[1]);
					insert.executeInsert();
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			reader.close();
		}
	}
}
