/*
 * Keeps the game activity and the game's LoginListener in one shared instance and turns each login
 * screen's result code into an action. Success codes save the user, reset the failure count, post
 * a LoginEvent, tell the plugins whether it was a registration and pass the authorize code to the
 * listener. Other codes open a tip page or count failures. setGameContext must have run before any
 * result arrives, because pages open from that activity.
 */
package com.velvonex.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.event.LoginEvent;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.plugin.login.ui.AccountInfoErrorTipActivity;
import com.velvonex.plugin.login.ui.LoginFailTipActivity;

/**
 * Takes the results of the login screens and hands a successful login to the game's LoginListener.
 */
public class AccountAction {
    private static AccountAction mAccountAction;
    /**
     * Set by DefaultProject on init and onCreate; every page this class opens starts from it.
     */
    private Activity mGameContext;
    /**
     * May be null; a success is then saved and posted but not reported to the game.
     */
    private LoginListener mLoginListener;

    private AccountAction() {
    }

    public static synchronized AccountAction getInstance() {
        if (mAccountAction == null) {
            mAccountAction = new AccountAction();
        }
        return mAccountAction;
    }

    public Activity getGameContext() {
        return mGameContext;
    }

    public void setGameContext(Activity gameContext) {
        this.mGameContext = gameContext;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    public void handlerResult(int statusCode, User user) {
        Log.d("AccountAction handlerResult, statusCode is " + statusCode);
        // Code 24 counts as success only with a user present, because loginSuccess reads the
        // user's fields.
        if (statusCode == HttpHelperUtils.ACCOUNT_LOGIN_SUCCESS || statusCode == HttpHelperUtils.QUICK_ACCOUNT_SUCCESS
                || statusCode == HttpHelperUtils.WECHAT_LOGIN_SUCCESS || (statusCode == 24 && user != null)) {
            loginSuccess(user);
        } else if (statusCode == 8) {
            openPage(LoginFailTipActivity.class);
        } else if (statusCode != HttpHelperUtils.WECHAT_LOGIN_FAIL) {
            // An account-info failure: the third one in a row shows the tip page
            int failCount = SharedPreferencesHelper.getInt("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0);
            // Example: with the count at 0, two failures store 1 and then 2; the third finds 2,
            // resets the count to 0 and opens the tip page.
            if (failCount >= 2) {
                SharedPreferencesHelper.save("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0);
                openPage(AccountInfoErrorTipActivity.class);
            } else {
                SharedPreferencesHelper.save("ACCOUNT_INFO_ERROR_FAIL_COUNT", failCount + 1);
            }
        }
    }

    private void loginSuccess(User user) {
        UserDao.getInstance().saveLoginUser(user);
        SharedPreferencesHelper.save("NO_FIRST_LOGIN", true);
        // Any success clears the streak, so only consecutive failures reach the tip page.
        SharedPreferencesHelper.save("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0);
        SharedPreferencesHelper.save("AUTH_IDENTITY", user.getAuthIdentity());
        // The event and the plugin call happen before the game's listener is told.
        GlobalEventManager.getInstance().post(new LoginEvent(true));
        PluginManager.getInstance().onRegister(mGameContext, user.isRegister());
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess(user.getAuthorizeCode());
        }
    }

    private void openPage(Class<?> cls) {
        // Pages start from the game activity rather than a non-Activity context, so no new-task
        // flag is needed.
        Context context = mGameContext;
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }
}
