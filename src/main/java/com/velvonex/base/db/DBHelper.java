/*
 * Opens the SDK's SQLite database through one shared helper and creates its single user table,
 * whose unique account column lets each account appear at most once.
 */
package com.velvonex.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 数据库：user 表保存登录过的账号
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "velvonex_sdk.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_USER = "user";
    /**
     * Created lazily in getInstance and built from the application context, so an activity passed
     * in is not held by the singleton.
     */
    private static DBHelper mInstance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT NOT NULL UNIQUE, "
                + "user_type INTEGER, "
                + "data TEXT, "
                + "login_time INTEGER, "
                + "logged_in INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so stored accounts are discarded
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }
}
