/*
 * Lazily created singleton offering a network check, an empty-text test and a device id lookup.
 */
package com.melvenor.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.melvenor.game.common.util.CommonUtils;

import java.util.UUID;

public class Utils {
    private static Utils instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public boolean checkNet(Context context) {
        return CommonUtils.getInstance().hasConnectedNetwork(context);
    }

    /**
     * 为空（null 或 ""）时返回 true
     */
    public boolean isEntity(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 设备id：ANDROID_ID，没有时为首次生成并保存的随机id
     */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A non-empty ANDROID_ID is returned as is; otherwise a random UUID is made once and kept
        // in the melvenor_device preferences, so later calls return the same value.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("melvenor_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once either way.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
