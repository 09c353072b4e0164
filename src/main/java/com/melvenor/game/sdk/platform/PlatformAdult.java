/*
 * Singleton that runs the channel's age check and maps its result to game codes: channel code 10
 * becomes 212, and any other code becomes 211. Each getInstance call replaces the stored context,
 * so the check runs on whatever was passed last.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;

/**
 * 防沉迷：渠道返回的年龄类型回调给游戏
 */
public class PlatformAdult {
    private static PlatformAdult instance;
    private Context mContext;
    private IPlatformSdk mPlatformSdk;

    public static synchronized PlatformAdult getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformAdult();
        }
        instance.mContext = context;
        return instance;
    }

    public void setPlatformSdk(IPlatformSdk platformSdk) {
        mPlatformSdk = platformSdk;
    }

    public void checkAge(final CallBackListener listener) {
        // With no channel, or when the last context is not an Activity, the listener gets 211 at
        // once.
        if (null == mPlatformSdk || !(mContext instanceof Activity)) {
            listener.callBack(211, "没有可用的防沉迷渠道");
            return;
        }
        mPlatformSdk.checkAge((Activity) mContext, GameSdkManager.defaultSDK().getBoRanSdkSetting(), new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean flag) {
                if (code == 10) {
                    listener.callBack(212, msg);
                } else {
                    listener.callBack(211, msg);
                }
            }
        });
    }
}
