package com.velvonex.base.utils;

/**
 * 时间工具
 */
public class TimeUtil {
    private TimeUtil() {
    }

    /**
     * @return 当前 Unix 时间（秒）
     */
    public static long unixTime() {
        return System.currentTimeMillis() / 1000L;
    }
}
