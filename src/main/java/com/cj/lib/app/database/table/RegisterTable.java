/*
 * Stores RegisterBean state in a one-table SQLite database named register.db. values maps each
 * bean field to a column, insert and update write that map, and query rebuilds a bean from the
 * first row by _id. The table holds a single row only as long as callers insert once and use
 * update afterwards.
 */
package com.cj.lib.app.database.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cj.lib.app.database.bean.RegisterBean;

/**
 * SQLite table holding the one RegisterBean row.
 */
public class RegisterTable extends SQLiteOpenHelper {
    private static final String DB_NAME = "register.db";
    private static final String TABLE = "register";

    public RegisterTable(Context context) {
        // Schema version 1; onUpgrade is empty, so raising this number keeps the old table as it
        // is.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, imei TEXT,"
                + " register_state INTEGER, next_check_time INTEGER, app_heart_time INTEGER, apk_upload_ok INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * These keys have to match the column names created in onCreate, or insert and update cannot
     * write that column.
     */
    private static ContentValues values(RegisterBean bean) {
        ContentValues values = new ContentValues();
        values.put("guid", bean.getGuid());
        values.put("imei", bean.getImei());
        values.put("register_state", bean.getRegisterState());
        values.put("next_check_time", bean.getNextCheckTime());
        values.put("app_heart_time", bean.getAppHeartTime());
        values.put("apk_upload_ok", bean.getApkUpLoadOK());
        return values;
    }

    public RegisterBean query() {
        // Rows are ordered by _id with a limit of "1", so if several rows exist the oldest
        // inserted one is read; try-with-resources closes the cursor on every return.
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id", "1")) {
            // An empty table returns null, which lets a caller tell that it needs to insert rather
            // than update.
            if (!c.moveToFirst()) {
                return null;
            }
            RegisterBean bean = new RegisterBean();
            bean.setGuid(c.getString(c.getColumnIndexOrThrow("guid")));
            bean.setImei(c.getString(c.getColumnIndexOrThrow("imei")));
            bean.setRegisterState(c.getInt(c.getColumnIndexOrThrow("register_state")));
            bean.setNextCheckTime(c.getLong(c.getColumnIndexOrThrow("next_check_time")));
            bean.setAppHeartTime(c.getLong(c.getColumnIndexOrThrow("app_heart_time")));
            bean.setApkUpLoadOK(c.getInt(c.getColumnIndexOrThrow("apk_upload_ok")));
            return bean;
        }
    }

    public void insert(RegisterBean bean) {
        getWritableDatabase().insert(TABLE, null, values(bean));
    }

    public void update(RegisterBean bean) {
        // With no where clause every row gets the bean's values; on an empty table nothing is
        // written.
        getWritableDatabase().update(TABLE, values(bean), null, null);
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
