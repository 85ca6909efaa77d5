package com.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One helper per database name (and application). The create statements it is given run when the database is made;
 * callers build them with createTable from a bean's public fields. clear() closes the database
 * until the next call opens it again.
 */
public class DataBaseOpenHelper extends SQLiteOpenHelper {

    private static final Map<String, DataBaseOpenHelper> helpers = new HashMap<String, DataBaseOpenHelper>();

    private final List<String> createStatements;
    private final Context appContext;

    private DataBaseOpenHelper(Context appContext, String name, int version, List<String> createStatements) {
        super(appContext, name, null, version);
        this.appContext = appContext;
        this.createStatements = new ArrayList<String>(createStatements);
    }

    public static synchronized DataBaseOpenHelper getInstance(Context context, String name, int version,
                                                              ArrayList<String> createStatements) {
        DataBaseOpenHelper helper = helpers.get(name);
        if (helper == null || helper.appContext != context.getApplicationContext()) {
            helper = new DataBaseOpenHelper(context.getApplicationContext(), name, version, createStatements);
            helpers.put(name, helper);
        }
        return helper;
    }

    /**
     * "create table if not exists <table>(...)" with a column per public instance field of the bean:
     * text for strings, integer for numbers and booleans.
     */
    public static String createTable(String table, Class<?> bean) {
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table).append('(');
        boolean first = true;
        for (Field field : bean.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            String column = type == String.class ? "text"
                    : type == double.class || type == float.class ? "real" : "integer";
            sql.append(first ? "" : ",").append(field.getName()).append(' ').append(column);
            first = false;
        }
        return sql.append(')').toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createStatements) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getWritableDatabase().rawQuery(sql, args);
    }

    public void execSQL(String sql, Object[] args) {
        getWritableDatabase().execSQL(sql, args);
    }

    /** Inserts the values that name a column of the table; other keys are left out. */
    public long insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor empty = db.query(table, null, null, null, null, null, null, "0");
        List<String> columns = new ArrayList<String>();
        for (String column : empty.getColumnNames()) {
            columns.add(column.toLowerCase());
        }
        empty.close();
        ContentValues known = new ContentValues(values);
        for (String key : values.keySet()) {
            if (!columns.contains(key.toLowerCase())) {
                known.remove(key);
            }
        }
        return db.insert(table, null, known);
    }

    public int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }

    public void clear() {
        close();
    }
}
