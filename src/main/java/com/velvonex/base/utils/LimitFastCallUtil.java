/*
 * Debounces calls per call site: isFastCall keys a shared time map on the calling class and
 * method, and answers true when that key was last let through less than the window ago.
 */
package com.velvonex.base.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复调用：每个调用处（调用方的类与方法）各自记录上次放行的时间，
 * 距上次放行不足时间窗口的调用返回 true，由调用方丢弃
 */
public class LimitFastCallUtil {
    /** 默认时间窗口（毫秒） */
    public static final long DEFAULT_INTERVAL = 1000L;
    /**
     * Holds one entry per call site for the life of the process; reached only inside the
     * synchronized check.
     */
    private static final Map<String, Long> LAST_CALL_TIME = new HashMap<>();

    private LimitFastCallUtil() {
    }

    public static boolean isFastCall() {
        return check(callSite(), DEFAULT_INTERVAL);
    }

    public static boolean isFastCall(long intervalMillis) {
        return check(callSite(), intervalMillis);
    }

    private static synchronized boolean check(String key, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CALL_TIME.get(key);
        // A rejected call does not refresh the time, so the window counts from the last allowed
        // call: allowed at 1000 ms, a call at 1500 gives true, and a call at 2000 gives false and
        // records 2000. A now earlier than last is let through.
        if (last != null && now >= last && now - last < intervalMillis) {
            return true;
        }
        LAST_CALL_TIME.put(key, now);
        return false;
    }

    private static String callSite() {
        // The first frame outside this class is the method that called isFastCall, so every
        // guarded call inside one method shares a single key.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!LimitFastCallUtil.class.getName().equals(element.getClassName())) {
                return element.getClassName() + "#" + element.getMethodName();
            }
        }
        return "";
    }
}
