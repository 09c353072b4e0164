/*
 * Converts dp to pixels and reports screen size from DisplayMetrics, taken from the AppManager
 * context or, before one is set, from the system resources.
 */
package com.velvonex.base.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DensityUtil {
    private DensityUtil() {
    }

    private static DisplayMetrics metrics() {
        android.content.Context context = AppManager.getInstance().getContext();
        // The fallback lets callers use these methods before AppManager has a context.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }
}
