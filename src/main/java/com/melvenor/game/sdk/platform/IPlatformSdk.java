/*
 * Contract that a channel SDK plugin implements. PlatformInit, PlatformLogin, PlatformPay and
 * PlatformAdult call it and turn its PlatformCallBackListener codes into game codes. The channel
 * success codes are 1 for init, 3 for login (with the member id in msg), 6 for pay and 10 for the
 * age check. getPayWayCode supplies the payWay field of the order request.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;

/**
 * 渠道SDK插件（实现类由 melvenor_sdk_plugin_config.xml 指定）
 */
public interface IPlatformSdk {
    void initPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    void onLiuLianInitComplete(Activity activity, GameSdkSetting setting);

    void loginPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    /**
     * Gets the game's own listener, so whatever the channel reports reaches the game unconverted,
     * alongside PlatformLogout's 215.
     */
    void logOutPlatformSdk(CallBackListener callBackListener);

    void setOnLogoutListener(CallBackListener callBackListener);

    void setOnAuthenticationListener(CallBackListener callBackListener);

    boolean exitGame(Activity activity, int keyCode, KeyEvent keyEvent, CallBackListener callBackListener);

    void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo);

    String getPlatformName(Activity activity);

    boolean hasSplashPage();

    String getPayWayCode(Activity activity);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    IPlatformSdkLifecycle getLifecycle();
}
