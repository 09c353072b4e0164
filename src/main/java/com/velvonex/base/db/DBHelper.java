package com.velvonex.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvonex.base.utils.AppManager;

/**
 * SDK 数据库：user 表保存登录过的账号。
 * 数据库跟随应用 Context：Context 更换时（如新的 Application 实例）关闭旧库，之后对旧实例的访问转到新库
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "velvonex_sdk.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_USER = "user";
    private static DBHelper mInstance;
    private final Context mContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mInstance == null || mInstance.mContext != app) {
            if (mInstance != null) {
                mInstance.close();
            }
            mInstance = new DBHelper(app);
        }
        return mInstance;
    }

    private DBHelper current() {
        Context context = AppManager.getInstance().getContext();
        return context == null ? this : getInstance(context);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        DBHelper current = current();
        return current == this ? super.getWritableDatabase() : current.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        DBHelper current = current();
        return current == this ? super.getReadableDatabase() : current.getReadableDatabase();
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
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }
}
