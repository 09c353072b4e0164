/*
 * Builds the parameter map for an SDK request. Caller entries are copied first, then shared app
 * and device fields are added, with non-null shared values replacing caller keys of the same name.
 * A sign is computed over everything present at that point, and oaid is added afterwards.
 */
package com.melvenor.game.sdk.task;

import android.content.Context;

import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.platform.oaid.OaidHelper;
import com.melvenor.game.sdk.util.SdkUrl;
import com.melvenor.game.sdk.util.Utils;
import com.melvenor.game.sdk.util.data.SdkData;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：调用方参数 + 公共参数 + sign（SdkUrl.getSign，oaid 不参与签名）
 */
public class NewFetchSdkUrlParams {
    private final Context context;

    public NewFetchSdkUrlParams(Context context) {
        this.context = context;
    }

    public Map<String, String> fetchParams(Map<String, String> params) {
        GameSdkSetting setting = GameSdkManager.defaultSDK().getBoRanSdkSetting();
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            put(result, entry.getKey(), entry.getValue());
        }
        put(result, "appid", setting.getAppid());
        put(result, "channel", GameSdkManager.getChannel());
        put(result, "adid", GameSdkManager.getAdid());
        put(result, "platform", GameSdkManager.defaultSDK().getPlatformName());
        put(result, "sdk_version", GameSdkManager.SDK_VERSION_NAME);
        put(result, "device_id", Utils.getInstance().getDeviceId(context));
        // Whole seconds since the epoch, e.g. 1234567 ms becomes "1234".
        put(result, "time", String.valueOf(System.currentTimeMillis() / 1000));
        // Signed over a copy so getSign cannot change result; sign is stored directly, bypassing
        // the null filter.
        result.put("sign", SdkUrl.getSign(new HashMap<>(result), setting.getAppkey()));
        // Comes after signing, so oaid is never signed; the cached SdkData value is preferred, and
        // null omits the key.
        put(result, "oaid", SdkData.oaid != null ? SdkData.oaid : OaidHelper.getOaid());
        return result;
    }

    /**
     * Drops null values, so a missing field is left out instead of stored; empty strings still
     * pass.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
