/*
 * Clears the local login state and reports logout to the game. It hides the floating button,
 * clears the stored user info, drops the floating items, asks the channel to log out if there is
 * one, and then calls the listener with 215.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.LoginDataContainer;
import com.melvenor.game.sdk.util.UserCookies;

/**
 * 注销：清除登录状态与悬浮窗，渠道注销，回调 215
 */
public class PlatformLogout {
    private final Activity mActivity;
    private final IPlatformSdk mPlatformSdk;
    private final CallBackListener mListener;

    public PlatformLogout(Activity activity, GameSdkSetting setting, IPlatformSdk platformSdk, CallBackListener listener) {
        mActivity = activity;
        mPlatformSdk = platformSdk;
        mListener = listener;
    }

    public void platformLogout() {
        GameSdkManager.defaultSDK().hideFloatingButton();
        UserCookies.getInstance(mActivity).clearUserInfo();
        LoginDataContainer.getInstance().setFloatingItemList(null);
        if (null != mPlatformSdk) {
            // The channel gets the same listener and may call it too. The 215 below is sent
            // whatever the channel reports, and also when there is no channel.
            mPlatformSdk.logOutPlatformSdk(mListener);
        }
        mListener.callBack(215, "注销成功");
    }
}
