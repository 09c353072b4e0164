/*
 * Lazily builds one shared manager and its helper from the application context. It then hands out
 * cached readable and writable SQLite handles, and asks the helper for a new one only when the
 * cached handle is missing or closed. Every accessor is synchronized, so all threads share one
 * instance and one pair of handles.
 */
package com.velvonex.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.Log;

public class DBManager {
    private static DBManager mInstance;
    private static DBHelper mDBHelper;

    private SQLiteDatabase mWritableDatabase;
    private SQLiteDatabase mReadableDatabase;

    public static synchronized DBManager getInstance() {
        if (mInstance == null)
            DBManager.initializeInstance();
        return mInstance;
    }

    public static synchronized void initializeInstance() {
        if (mInstance == null) {
            mInstance = new DBManager();
            mDBHelper = DBHelper.getInstance(AppManager.getInstance().getContext());
        }
    }


    public synchronized SQLiteDatabase getReadableDatabase() {
        // A handle that was closed elsewhere is replaced through the helper instead of being
        // handed back.
        if (mReadableDatabase == null || !mReadableDatabase.isOpen()) {
            Log.d("DBManager getReadableDatabase");
            mReadableDatabase = mDBHelper.getReadableDatabase();
        }
        return mReadableDatabase;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mWritableDatabase == null || !mWritableDatabase.isOpen()) {
            Log.d("DBManager getWritableDatabase");
            mWritableDatabase = mDBHelper.getWritableDatabase();
        }
        return mWritableDatabase;
    }

}
