/*
 * Looks up resource ids by name and type in the context's own package. getIdentifier returns 0
 * when nothing matches, and 0 is never a valid resource id, so callers must check for it.
 */
package com.velvonex.base.utils;

import android.content.Context;

/**
 * 按名称查找应用资源 id（未找到为 0）
 */
public class ResourceUtils {
    private ResourceUtils() {
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }
}
