/*
 * Saves and reads single values in the melvenor_preference file, choosing the typed put from the
 * runtime type of the value.
 */
package com.melvenor.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class XPreferenceUtil {
    private static final String NAME = "melvenor_preference";

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every other type, including Float and null, is stored as String.valueOf text, e.g.
            // null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context context, String key, T defValue) {
        Object value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getAll().get(key);
        // The cast is unchecked, so a stored type that differs from T fails only where the caller
        // uses the result.
        return value == null ? defValue : (T) value;
    }
}
