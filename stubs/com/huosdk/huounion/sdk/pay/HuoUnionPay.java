/*
 * Stand-in for the HuoUnion channel SDK's billing. Nothing is charged here: an order is answered
 * unpaid (onPayFail) unless a test's own call to setUserPays(true) has the buyer pay.
 */
package com.huosdk.huounion.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;

public class HuoUnionPay {
    private static HuoUnionPay instance;
    private boolean userPays;

    public static synchronized HuoUnionPay getInstance() {
        if (instance == null) {
            instance = new HuoUnionPay();
        }
        return instance;
    }

    /** Only for tests: whether the buyer completes the next payments. */
    public void setUserPays(boolean userPays) {
        this.userPays = userPays;
    }

    public void pay(Order order) {
        Log.i("HuoUnionPay", "pay " + order);
        final IHuoUnionSDKCallback callback = HuoUnionHelper.getInstance().getCallback();
        final boolean paid = userPays;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayFail(-1, "未支付");
                }
            }
        });
    }
}
