/*
 * Runs SDK start-up in two steps and reports one result to the game's init listener. initPlatform
 * posts the device parameters to the server's init URL. A status 1 reply stores the bulletin URL,
 * fires the optional completion listener, and then starts the channel's init if a channel exists.
 * initSuccess and initFail record the outcome in InitDataContainer before calling the listener
 * with 101 or 103.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.InitDataContainer;
import com.melvenor.game.sdk.task.NewFetchSdkUrlParams;
import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.melvenor.game.sdk.util.SdkUrl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化：先SDK服务器初始化（公告等），再渠道SDK初始化；都成功后通知游戏的初始化回调
 */
public class PlatformInit {

    /**
     * Fires after the server step succeeds and before the channel init starts, so it fires even if
     * the channel init later fails.
     */
    public interface OnLiuLianInitCompleteListener {
        void onLiuLianInitComplete();
    }

    private final Activity mActivity;
    private final GameSdkSetting mSetting;
    private final IPlatformSdk mPlatformSdk;

    public PlatformInit(Activity activity, GameSdkSetting setting, IPlatformSdk platformSdk) {
        mActivity = activity;
        mSetting = setting;
        mPlatformSdk = platformSdk;
    }

    public void initPlatform(final OnLiuLianInitCompleteListener listener) {
        Map<String, String> params = new HashMap<>();
        TwitterRestClient.post(SdkUrl.getNewUserUrl(SdkUrl.USER_INIT), new NewFetchSdkUrlParams(mActivity).fetchParams(params),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        JSONObject result = okJson(statusCode, responseBody);
                        // A null result from okJson is reported as a server failure with code 103.
                        if (result == null) {
                            initFail("服务器异常，初始化失败");
                            return;
                        }
                        // Any status other than 1 fails, including a missing status field, which
                        // optInt reads as 0. The message is the server's msg, or "" when it is
                        // absent.
                        if (result.optInt("status") != 1) {
                            initFail(result.optString("msg"));
                            return;
                        }
                        // optString gives "" when the key is absent, so the stored URL is empty
                        // rather than null.
                        InitDataContainer.getInstance().setBulletinUrl(result.optString("bulletin_url"));
                        if (null != listener) {
                            listener.onLiuLianInitComplete();
                        }
                        // With no channel plugin, the server step alone decides success.
                        if (null == mPlatformSdk) {
                            initSuccess();
                            return;
                        }
                        mPlatformSdk.initPlatformSdk(mActivity, mSetting, new PlatformCallBackListener() {
                            @Override
                            public void callBack(int code, String msg, boolean flag) {
                                // Only channel code 1 succeeds; every other code fails with the
                                // channel's message.
                                if (code == 1) {
                                    initSuccess();
                                } else {
                                    initFail(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // Transport failures, including TwitterRestClient's status-0 ones, report
                        // 103 with a fixed message.
                        initFail("网络连接异常，初始化失败");
                    }
                });
    }

    private void initSuccess() {
        // The flag is set before the listener is notified, so a listener that reads
        // InitDataContainer already sees the outcome.
        InitDataContainer.getInstance().setInitSuc(true);
        CallBackListener listener = GameSdkManager.defaultSDK().getOnInitListener();
        if (null != listener) {
            listener.callBack(101, "初始化成功");
        }
    }

    private void initFail(String msg) {
        InitDataContainer.getInstance().setInitSuc(false);
        CallBackListener listener = GameSdkManager.defaultSDK().getOnInitListener();
        if (null != listener) {
            listener.callBack(103, msg);
        }
    }
}
