/*
 * Keeps the signed-in account's name, password, visitor flag and platform-login flag in memory and
 * in the "melvenor_user_cookies" SharedPreferences file, along with per-id "don't show again"
 * flags for tip dialogs. The single instance loads the stored values once when created.
 * saveUserInfo and pwdChange update memory and file together, and clearUserInfo wipes both.
 */
package com.melvenor.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserCookies {
    private static final String SPF_KEY_ACCOUNT = "nzw_user_account";
    private static final String SPF_KEY_PWD = "nzw_user_password";
    private static final String SPF_KEY_IS_PLATFORM_LOGIN = "nzw_is_platform_login";
    private static final String SPF_KEY_IS_VISITOR = "nzw_is_visitor";
    private static UserCookies mUserCookies;
    private String mAccount;
    private String mPwd;
    private boolean isPlatformLogin;
    private boolean isVisitor;

    private SharedPreferences mSharedPreferences;

    /**
     * Missing entries load as null for strings and false for flags, which isLogin reads as signed
     * out.
     */
    private UserCookies(Context context) {
        mSharedPreferences = context.getSharedPreferences("melvenor_user_cookies", Context.MODE_PRIVATE);
        mAccount = mSharedPreferences.getString(SPF_KEY_ACCOUNT, null);
        mPwd = mSharedPreferences.getString(SPF_KEY_PWD, null);
        isPlatformLogin = mSharedPreferences.getBoolean(SPF_KEY_IS_PLATFORM_LOGIN, false);
        isVisitor = mSharedPreferences.getBoolean(SPF_KEY_IS_VISITOR, false);
    }

    /**
     * Only the context from the first call is used, to open the preferences file.
     */
    public static UserCookies getInstance(Context context) {
        if (mUserCookies == null) {
            synchronized (UserCookies.class) {
                if (mUserCookies == null)
                    mUserCookies = new UserCookies(context);
            }
        }
        return mUserCookies;
    }

    public void clearUserInfo() {
        mAccount = null;
        mPwd = null;
        isPlatformLogin = false;
        isVisitor = false;
        // clear removes every key in the file, so the tip-dialog flags are reset as well; apply
        // writes in the background.
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * 获取当前登录的用户名
     */
    public String getAccount() {
        return mAccount;
    }

    /**
     * 获取当前登录的用户的密码
     */
    public String getPwd() {
        return mPwd;
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        // Signed in means only a non-empty account; the password is not checked.
        return !TextUtils.isEmpty(mAccount);
    }

    /**
     * 当前提示弹框是否不再显示
     */
    public boolean isNotShowTipsDialog(int id) {
        return mSharedPreferences.getBoolean(getNotShowTipsDialogKeyByType(id), false);
    }

    /**
     * 是否是平台账号
     */
    public boolean isPlatformLogin() {
        return isPlatformLogin;

    }

    /**
     * 是否是游客账号
     */
    public boolean isVisitor() {
        return isVisitor;
    }

    public void pwdChange(String newPwd) {
        // Empty passwords and ones equal to the current value are ignored.
        if (!TextUtils.isEmpty(newPwd) && !newPwd.equals(mPwd)) {
            this.mPwd = newPwd;
            mSharedPreferences.edit().putString(SPF_KEY_PWD, newPwd).apply();
        }

    }

    public void saveUserInfo(String account, String pwd, boolean isVisitor, boolean isPlatformLogin) {
        // The save is skipped when the account or password is empty, leaving the earlier values in
        // place.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            this.mAccount = account;
            this.mPwd = pwd;
            this.isVisitor = isVisitor;
            this.isPlatformLogin = isPlatformLogin;
            mSharedPreferences.edit().putString(SPF_KEY_ACCOUNT, account).putString(SPF_KEY_PWD, pwd).putBoolean(SPF_KEY_IS_PLATFORM_LOGIN, isPlatformLogin).putBoolean(SPF_KEY_IS_VISITOR, isVisitor).apply();
        }

    }

    /**
     * 设置当前提示弹框是否不再显示
     */
    public void setNotShowTipsDialog(int id, boolean isNotShow) {
        // commit writes synchronously, unlike the apply calls elsewhere in this class.
        mSharedPreferences.edit().putBoolean(getNotShowTipsDialogKeyByType(id), isNotShow).commit();
    }

    private String getNotShowTipsDialogKeyByType(int id) {
        // For id 3 the key is "nzw_not_show_tips_dialog_by_type_3".
        return "nzw_not_show_tips_dialog_by_type_" + id;
    }


}
