/*
 * Wraps android.util.Log under one tag. d and e log in every build, while s and eventLog log only
 * when BuildConfig.DEBUG is true.
 */
package com.velvonex.base.utils;

import com.velvonex.sdk.mkt.BuildConfig;

/**
 * SDK 日志：d/e 总是输出；s（敏感内容）与 eventLog 只在调试构建输出
 */
public class Log {
    private static final String TAG = "VelvonexSDK";

    private Log() {
    }

    public static boolean enableLog() {
        return BuildConfig.DEBUG;
    }

    public static void d(String msg) {
        // String.valueOf lets a null message log as "null" instead of throwing.
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void s(String msg) {
        if (enableLog()) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void eventLog(String msg) {
        if (enableLog()) {
            // A separate "-event" tag at info level lets event output be filtered on its own.
            android.util.Log.i(TAG + "-event", String.valueOf(msg));
        }
    }
}
