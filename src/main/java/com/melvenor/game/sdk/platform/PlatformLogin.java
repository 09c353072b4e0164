/*
 * Logs in through the channel SDK and then the SDK server, and gives the game listener the final
 * result. platformLogin asks the channel to log in, and channel code 3 passes msg as the member id
 * to sdkLogin. sdkLogin posts that id to the platform-login URL. On a status 1 reply it stores the
 * floating menu items, then LoginComplete processes the reply and the listener gets 210 with the
 * resulting JSON. Every failure path reports 211.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.LoginDataContainer;
import com.melvenor.game.sdk.task.NewFetchSdkUrlParams;
import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.melvenor.game.sdk.task.liulian.LoginComplete;
import com.melvenor.game.sdk.task.liulian.LoginData;
import com.melvenor.game.sdk.util.SdkUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录：渠道登录（渠道校验），再以渠道用户登录SDK服务器（第三方登录），最后 LoginComplete 返回游戏
 */
public class PlatformLogin {
    private final Activity mActivity;
    private final GameSdkSetting mSetting;
    private final IPlatformSdk mPlatformSdk;
    private final CallBackListener mListener;

    public PlatformLogin(Activity activity, GameSdkSetting setting, IPlatformSdk platformSdk, CallBackListener listener) {
        mActivity = activity;
        mSetting = setting;
        mPlatformSdk = platformSdk;
        mListener = listener;
    }

    public void platformLogin() {
        // Without a channel there is no way to get a member id, so login fails at once with 211.
        if (null == mPlatformSdk) {
            mListener.callBack(211, "没有可用的登录渠道");
            return;
        }
        mPlatformSdk.loginPlatformSdk(mActivity, mSetting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean flag) {
                // Only code 3 moves on to the server step; any other channel code is forwarded as
                // 211 with the channel's message.
                if (code == 3) {
                    sdkLogin(msg);
                } else {
                    mListener.callBack(211, msg);
                }
            }
        });
    }

    private void sdkLogin(String memId) {
        Map<String, String> params = new HashMap<>();
        // The channel's msg string is sent as the member id.
        params.put("mem_id", memId);
        TwitterRestClient.post(SdkUrl.getNewUserUrl(SdkUrl.USER_PLATFORM_LOGIN), new NewFetchSdkUrlParams(mActivity).fetchParams(params),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        JSONObject result = okJson(statusCode, responseBody);
                        // A null result from okJson is reported as a server failure (211).
                        if (result == null) {
                            mListener.callBack(211, "服务器异常，登录失败");
                            return;
                        }
                        // A missing status reads as 0 and counts as failure, as in PlatformInit.
                        if (result.optInt("status") != 1) {
                            mListener.callBack(211, result.optString("msg"));
                            return;
                        }
                        List<Map<String, String>> items = new ArrayList<>();
                        JSONArray array = result.optJSONArray("float_items");
                        // A missing float_items array gives an empty list rather than null, so
                        // after a successful reply the container always holds a list.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            Map<String, String> item = new HashMap<>();
                            // optString fills a missing name or url with "".
                            item.put("name", array.optJSONObject(i).optString("name"));
                            item.put("url", array.optJSONObject(i).optString("url"));
                            items.add(item);
                        }
                        LoginDataContainer.getInstance().setFloatingItemList(items);
                        // The game hears nothing until onHandleComplete fires; the JSON passed
                        // with 210 is whatever LoginComplete produces from the server reply.
                        LoginComplete.getInstance().onCompletes(mActivity, new LoginData(result), true, new LoginComplete.OnHandleCompleteListener() {
                            @Override
                            public void onHandleComplete(String json) {
                                mListener.callBack(210, json);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // Network failures report 211 with a fixed message.
                        mListener.callBack(211, "网络连接异常，登录失败");
                    }
                });
    }
}
