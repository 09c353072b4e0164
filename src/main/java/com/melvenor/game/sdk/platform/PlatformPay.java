/*
 * Singleton that pays in two steps: an order request to the SDK server, then the channel's
 * payment. platformPay reads the pending PayData and the game's pay listener. It posts the
 * account, amount, product, role, extra info and the channel's pay-way code. On a status 1 reply
 * it stores order_num in the PayData before calling the channel. The listener gets 221 for success
 * and 222 for every failure.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.task.NewFetchSdkUrlParams;
import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.melvenor.game.sdk.util.SdkUrl;
import com.melvenor.game.sdk.util.UserCookies;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付：SDK服务器下单得到订单号，再由渠道支付；结果回调 GameSdkManager 的支付回调
 */
public class PlatformPay {
    private static PlatformPay instance;
    private IPlatformSdk mPlatformSdk;

    public static synchronized PlatformPay getInstance() {
        if (instance == null) {
            instance = new PlatformPay();
        }
        return instance;
    }

    public void setPlatformSdk(IPlatformSdk platformSdk) {
        mPlatformSdk = platformSdk;
    }

    public void platformPay(final Activity activity) {
        // Both are read when platformPay is called, so the game must set payData and its pay
        // listener first. Here a null listener throws on its first callback, and a null payData
        // throws while the parameters are built.
        final PayData payData = GameSdkManager.payData;
        final CallBackListener listener = GameSdkManager.defaultSDK().getOnPayListener();
        if (null == mPlatformSdk) {
            listener.callBack(222, "没有可用的支付渠道");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", UserCookies.getInstance(activity).getAccount());
        // The float is sent through String.valueOf, so an amount of 6 is posted as "6.0".
        params.put("money", String.valueOf(payData.getMoney()));
        params.put("productId", payData.getProductId());
        params.put("productName", payData.getProductName());
        params.put("roleId", payData.getRoleId());
        params.put("roleName", payData.getRoleName());
        params.put("extInfo", payData.getExtInfo());
        params.put("payWay", mPlatformSdk.getPayWayCode(activity));
        // Captured in a final local, so the reply uses the channel that was set when the request
        // was made, even if setPlatformSdk changes it before the reply arrives.
        final IPlatformSdk platformSdk = mPlatformSdk;
        TwitterRestClient.post(SdkUrl.getNewPayUrl(SdkUrl.PAY_INIT), new NewFetchSdkUrlParams(activity).fetchParams(params),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        JSONObject result = okJson(statusCode, responseBody);
                        // A null result from okJson is reported as a server failure (222).
                        if (result == null) {
                            listener.callBack(222, "服务器异常，下单失败");
                            return;
                        }
                        if (result.optInt("status") != 1) {
                            listener.callBack(222, result.optString("msg"));
                            return;
                        }
                        // optString gives "" when order_num is missing, and the channel is still
                        // called.
                        payData.setBoRanOrderNum(result.optString("order_num"));
                        platformSdk.payPlatformSdk(activity, payData, GameSdkManager.defaultSDK().getBoRanSdkSetting(), new PlatformCallBackListener() {
                            @Override
                            public void callBack(int code, String msg, boolean flag) {
                                // Channel code 6 is the only success; every other code maps to
                                // 222.
                                if (code == 6) {
                                    listener.callBack(221, msg);
                                } else {
                                    listener.callBack(222, msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // A network failure means no order was created, so the channel is never
                        // called and 222 is reported.
                        listener.callBack(222, "网络连接异常，下单失败");
                    }
                });
    }
}
