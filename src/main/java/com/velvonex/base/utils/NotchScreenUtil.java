/*
 * Reports notch size from an Activity's window insets on Android 9 and later, and separately asks
 * a Huawei notch helper class through reflection. Both fall back to 0 or false when the platform,
 * window or class is not available.
 */
package com.velvonex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * 刘海屏工具
 */
public class NotchScreenUtil {
    private NotchScreenUtil() {
    }

    /**
     * @return 刘海高度（px），无刘海或无法得知时为 0
     */
    public static int getNotchScreenHeight(Context context) {
        // DisplayCutout exists from API 28 (P), and only an Activity has a window to read insets
        // from.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return 0;
        }
        try {
            View decorView = ((Activity) context).getWindow().getDecorView();
            // Null before the decor view is attached to a window, which gives 0.
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout == null) {
                return 0;
            }
            // Takes the largest safe inset so the result fits any orientation: a landscape cutout
            // with left inset 80 and the rest 0 gives 80.
            return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft()),
                    Math.max(cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()));
        } catch (Exception e) {
            Log.e("getNotchScreenHeight error: " + e);
        }
        return 0;
    }

    /**
     * 华为刘海屏接口（com.huawei.android.util.HwNotchSizeUtil），非华为设备为 false
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("hasNotchInScreen");
            // hasNotchInScreen is static, so invoke ignores its receiver. Any failure, including
            // the class not being present, gives false.
            return (Boolean) method.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }
}
