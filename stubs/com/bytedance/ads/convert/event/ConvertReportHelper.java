/*
 * Stand-in for the ByteDance ad-conversion SDK's event reporter. Nothing is sent: it logs each event.
 */
package com.bytedance.ads.convert.event;

import android.util.Log;

public class ConvertReportHelper {
    private static final String TAG = "BDConvert";
    public static final ConvertReportHelper INSTANCE = new ConvertReportHelper();

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "register method=" + method + " success=" + isSuccess);
    }

    public void onLoginEvent(String uid, boolean isSuccess) {
        Log.i(TAG, "login uid=" + uid + " success=" + isSuccess);
    }

    public void onCreateGameRoleEvent(String roleId) {
        Log.i(TAG, "create role " + roleId);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        Log.i(TAG, "purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }
}
