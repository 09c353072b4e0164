/*
 * Wraps one private preferences file for the SDK, and every call goes through prefs, which needs
 * AppManager to hold a context first. save chooses the typed put from the value's runtime type.
 * saveObject and getObject store an object as Gson JSON under its class name, and getObject builds
 * a default instance when nothing usable is saved. Writes use apply, so later reads see them at
 * once while the disk write happens in the background.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SDK 的 SharedPreferences；对象以 Gson JSON 存在其类名下
 */
public class SharedPreferencesHelper {
    private static final String NAME = "velvonex_sdk";

    private SharedPreferencesHelper() {
    }

    private static SharedPreferences prefs() {
        // Throws NullPointerException if AppManager has no context yet.
        return AppManager.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存 boolean、int、long、float 或 String（其他类型按 toString 保存）
     */
    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value removes the key, so the getters then return their defaults.
            editor.remove(key);
        } else {
            // Double, Short and any other type fall through to toString: save(k, 1.5) must be read
            // back with getString as "1.5".
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void saveObject(Object object) {
        if (object != null) {
            // The key is the runtime class name, so an object saved as a subclass is found by
            // getObject only when asked for that subclass.
            prefs().edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
        }
    }

    /**
     * @return 保存过的对象；未保存或无法解析时为该类的默认实例，从不为 null
     */
    public static <T> T getObject(Class<T> clazz) {
        // The null default tells a never-saved object apart from stored text.
        String json = prefs().getString(clazz.getName(), null);
        if (json != null) {
            try {
                T object = new Gson().fromJson(json, clazz);
                if (object != null) {
                    return object;
                }
            } catch (Exception e) {
                Log.e("getObject " + clazz.getName() + " error: " + e);
            }
        }
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a private no-arg constructor be used; a class with none gets the
            // IllegalArgumentException below.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName() + " has no no-arg constructor", e);
        }
    }
}
