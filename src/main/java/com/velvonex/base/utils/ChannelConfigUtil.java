/*
 * Reads JSON files from the app's assets through the AppManager context and exposes the channel
 * config, its params object and its plugin list. getChannelConfig caches the parsed config only
 * after a successful read, so a failed read is tried again on the next call. getParamsConfig and
 * getPluginList both build on it and return empty values instead of null.
 */
package com.velvonex.base.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.velvonex.base.plugin.PluginBeanList;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 渠道配置：assets/xc_jh_sdk/xc_channel_config.json（version、domain_url、params、plugins）
 */
public class ChannelConfigUtil {
    public static final String CHANNEL_CONFIG = "xc_jh_sdk/xc_channel_config.json";
    public static final String MIDDLEWARE_INFO = "xc_jh_sdk/mkt_middleware_info.json";
    private static JSONObject sChannelConfig;

    private ChannelConfigUtil() {
    }

    /**
     * 读取 assets 中的 JSON 文件；文件缺失或无法解析时为 null
     */
    public static JSONObject readAssetJson(String path) {
        Context context = AppManager.getInstance().getContext();
        // Without a context the assets cannot be opened; the result is the same null as for a
        // missing file.
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until end of stream, and decodes as UTF-8 only once the whole
            // file is read, so multi-byte characters split across chunks stay intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("read asset " + path + " error: " + e);
        }
        return null;
    }

    /**
     * 渠道配置，读取成功后缓存；从不为 null
     */
    public static synchronized JSONObject getChannelConfig() {
        // synchronized keeps two threads from reading the asset at the same time and caching
        // twice.
        if (sChannelConfig == null) {
            sChannelConfig = readAssetJson(CHANNEL_CONFIG);
            if (sChannelConfig == null) {
                // The cache stays null and a fresh empty object is returned, so the next call
                // reads the asset again.
                return new JSONObject();
            }
        }
        return sChannelConfig;
    }

    /**
     * 渠道参数（"params"），从不为 null
     */
    public static JSONObject getParamsConfig() {
        // optJSONObject gives null when "params" is missing or is not an object.
        JSONObject params = getChannelConfig().optJSONObject("params");
        return params == null ? new JSONObject() : params;
    }

    /**
     * 渠道配置中 "plugins" 列出的插件
     */
    public static List<PluginBeanList.PluginBean> getPluginList() {
        try {
            // Turns the whole config back into text and lets Gson map its plugins field into
            // PluginBeanList; Gson skips the other top-level fields.
            PluginBeanList list = new Gson().fromJson(getChannelConfig().toString(), PluginBeanList.class);
            if (list != null && list.getPlugins() != null) {
                return list.getPlugins();
            }
        } catch (Exception e) {
            Log.e("parse plugins error: " + e);
        }
        return new ArrayList<>();
    }
}
