/*
 * Keeps one row per account, holding the whole User as Gson JSON plus a logged_in flag that marks
 * the current account. saveLoginUser clears every flag, then upserts the given account with flag 1
 * and the current time, and getLatestLoginUser then finds that row. clearLogin clears the flags
 * only. The update methods merge fields into the stored JSON and leave the flag and time
 * unchanged.
 */
package com.velvonex.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.bean.User;
import com.velvonex.base.utils.Log;

/**
 * 登录账号的本地存储。账号以用户名（无用户名时为手机号）区分，整个 User 以 JSON 保存
 */
public class UserDao {
    private static final UserDao INSTANCE = new UserDao();
    private final Gson mGson = new Gson();

    private UserDao() {
    }

    public static UserDao getInstance() {
        return INSTANCE;
    }

    /**
     * Value used for the account column: the user name, or the phone number when the name is
     * empty. For example, a null name and phone p gives p, and empty both gives empty.
     */
    private static String accountOf(User user) {
        return !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : user.getPhoneNumber();
    }

    private SQLiteDatabase db() {
        return DBManager.getInstance().getWritableDatabase();
    }

    /**
     * 当前登录的账号
     *
     * @param userType 0 任意类型；1 账号登录；2 手机号登录
     * @return 最近登录且未注销的账号，没有时为 null
     */
    public synchronized User getLatestLoginUser(int userType) {
        // The user_type filter is added only for a non-zero type, and args is null in that case so
        // the placeholder count matches. Ties on login_time go to the higher _id.
        String sql = "SELECT data FROM " + DBHelper.TABLE_USER + " WHERE logged_in = 1"
                + (userType == 0 ? "" : " AND user_type = ?") + " ORDER BY login_time DESC, _id DESC LIMIT 1";
        String[] args = userType == 0 ? null : new String[]{String.valueOf(userType)};
        try (Cursor cursor = DBManager.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            if (cursor.moveToFirst()) {
                return mGson.fromJson(cursor.getString(0), User.class);
            }
        } catch (Exception e) {
            Log.e("getLatestLoginUser error: " + e);
        }
        return null;
    }

    /**
     * 保存登录成功的账号，并作为当前登录账号
     */
    public synchronized void saveLoginUser(User user) {
        String account = accountOf(user);
        if (TextUtils.isEmpty(account)) {
            Log.e("saveLoginUser: user has no name or phone");
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Clearing every row's flag inside the same transaction keeps at most one row marked
            // as logged in.
            ContentValues loggedOut = new ContentValues();
            loggedOut.put("logged_in", 0);
            db.update(DBHelper.TABLE_USER, loggedOut, null, null);
            ContentValues values = new ContentValues();
            values.put("account", account);
            values.put("user_type", user.getUserType());
            values.put("data", mGson.toJson(user));
            values.put("login_time", System.currentTimeMillis());
            values.put("logged_in", 1);
            // Update-then-insert acts as an upsert. An existing account keeps its _id and gets new
            // data, type and time; an unknown account is inserted.
            if (db.update(DBHelper.TABLE_USER, values, "account = ?", new String[]{account}) == 0) {
                db.insert(DBHelper.TABLE_USER, null, values);
            }
            // Without this mark endTransaction rolls back, so an exception in an earlier step
            // leaves the previous flags as they were.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 以 user 的全部字段更新已保存的同一账号
     */
    public synchronized void updateUser(User user) {
        String account = accountOf(user);
        // The stored copy is only checked for existence. The given user replaces the whole JSON,
        // so fields it leaves null overwrite the stored values.
        User stored = getStoredUser(account);
        if (stored == null) {
            Log.e("updateUser: no stored user " + account);
            return;
        }
        write(account, user);
    }

    public synchronized void updatePassword(User user) {
        // Only the password and the change-password flag are copied onto the stored copy, so other
        // stored fields survive. An unknown account is skipped.
        User stored = getStoredUser(accountOf(user));
        if (stored != null) {
            stored.setPassword(user.getPassword());
            stored.setWhetherChangePassword(user.isWhetherChangePassword());
            write(accountOf(user), stored);
        }
    }

    public synchronized void updateCertificationStatus(User user) {
        User stored = getStoredUser(accountOf(user));
        if (stored != null) {
            stored.setCertificationStatus(user.getCertificationStatus());
            stored.setRealName(user.getRealName());
            stored.setIdCard(user.getIdCard());
            write(accountOf(user), stored);
        }
    }

    /**
     * 注销：之后 getLatestLoginUser 为 null，账号记录保留
     */
    public synchronized void clearLogin() {
        // Rows are kept, so the update methods still find the saved accounts after logout.
        ContentValues values = new ContentValues();
        values.put("logged_in", 0);
        db().update(DBHelper.TABLE_USER, values, null, null);
    }

    private User getStoredUser(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        try (Cursor cursor = DBManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT data FROM " + DBHelper.TABLE_USER + " WHERE account = ?", new String[]{account})) {
            if (cursor.moveToFirst()) {
                return mGson.fromJson(cursor.getString(0), User.class);
            }
        }
        return null;
    }

    /**
     * Rewrites only the data column. If no row matches the account, nothing is written.
     */
    private void write(String account, User user) {
        ContentValues values = new ContentValues();
        values.put("data", mGson.toJson(user));
        db().update(DBHelper.TABLE_USER, values, "account = ?", new String[]{account});
    }
}
