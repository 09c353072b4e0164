/*
 * Reads version strings and the ad id from the asset JSON files through ChannelConfigUtil; each
 * returns "" instead of null when the data is missing.
 */
package com.velvonex.base.utils;

import org.json.JSONObject;

/**
 * 中间件与渠道 SDK 的版本信息（xc_jh_sdk 下的两个 asset）及广告 id
 */
public class PackageInfo {
    private PackageInfo() {
    }

    public static String getMiddlewareVersion() {
        // Not cached: reads and parses the asset on each call, unlike getSDKVersion, which uses
        // the cached channel config.
        JSONObject info = ChannelConfigUtil.readAssetJson(ChannelConfigUtil.MIDDLEWARE_INFO);
        return info == null ? "" : info.optString("version");
    }

    public static String getSDKVersion() {
        // optString gives "" for a missing key or for the empty config returned when loading
        // fails.
        return ChannelConfigUtil.getChannelConfig().optString("version");
    }

    /**
     * @return 渠道参数 "ad_id"，未配置时为 ""
     */
    public static String getAdId() {
        return ChannelConfigUtil.getParamsConfig().optString("ad_id");
    }
}
