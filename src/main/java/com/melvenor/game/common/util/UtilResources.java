/*
 * Looks up resource ids by name and type in the package of a stored application context. When no
 * context has been set, it falls back to SboRanApplicationUtils.application. initResourcesContext
 * sets that context and destroy clears it, and the four public lookups all go through
 * getIdentifier.
 */
package com.melvenor.game.common.util;

import android.content.Context;

import com.melvenor.game.sdk.util.SboRanApplicationUtils;

/**
 * 按名称查找资源id（未初始化时使用Application）
 */
public class UtilResources {

    private static Context mContext;

    public static void initResourcesContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void destroy() {
        mContext = null;
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    private static int getIdentifier(String name, String type) {
        Context context = mContext != null ? mContext : SboRanApplicationUtils.application;
        // With no context or a null name it returns 0, the same value Android's getIdentifier
        // returns when nothing is found.
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
