/*
 * Defines what a channel supplies: app, channel and package ids, init, login and logout, payment
 * and its follow-up check, role upload, privacy and forum pages, sharing, gifts, owned purchases
 * and exit, plus one hook for each Activity lifecycle call. Results come back through the listener
 * passed to each call, not through return values, except for the three id getters. ProjectManager
 * hands out DefaultProject as the instance.
 */
package com.velvonex.core.parse.project;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.social.ShareListener;
import com.velvonex.core.social.ShareSwitchListener;

import java.util.List;

/**
 * What a channel implements for ChannelApi.
 */
public interface Project {
    void exit(Activity activity, ExitListener exitListener);

    String getAppId();

    String getChannelId();

    String getPackageId();

    void checkShareSwitch(ShareSwitchListener shareSwitchListener);

    void share(int shareChannel, byte[] cpShareBitmap, ShareListener shareListener);

    /**
     * In DefaultProject this or onCreate sets the game activity that later calls use, and
     * initListener hears the config result.
     */
    void init(Activity activity, InitListener initListener);

    void login(LoginListener loginListener);

    /**
     * Called with the server's login response, to refresh the stored user and show the float menu.
     */
    void onLoginResponse(UserInfo userInfo);

    void openForumPage();

    void onBuyGift(Order order);

    void obtainOwnedPurchases(CallBackListener<List<String>> callBackListener);

    void logout();

    void setLogoutListener(LogoutListener logoutListener);

    void pay(Order order, PayListener payListener);

    /**
     * Called after the game hears a pay result; it asks the server about the latest unpaid order
     * once more.
     */
    void onPayResponse();

    void uploadRoleInfo(Role role, int actionEvent);

    void showPrivacy();

    /**
     * Each lifecycle hook takes the activity it comes from, and onCreate also makes that activity
     * the current one.
     */
    void onCreate(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
