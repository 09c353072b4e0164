/*
 * Holds the request paths and resolves the base URL they are appended to. Each path starts with
 * "/" and is joined to the base by plain concatenation.
 */
package com.velvonex.base.network;

import android.text.TextUtils;

import com.velvonex.base.utils.ChannelConfigUtil;

/**
 * SDK 服务端地址：渠道配置的 "domain_url"（系统属性 velvonex.domain_url 可覆盖）
 */
public class Url {
    public static final String INIT_CONFIG = "/sdk/config";
    public static final String ACCOUNT_LOGIN = "/user/login";
    public static final String REGISTER = "/user/register";
    public static final String QUICK_ACCOUNT = "/user/quick";
    public static final String GENERATE_ACCOUNT = "/user/generate";
    public static final String WECHAT_LOGIN = "/user/wechat";
    public static final String FLOAT_MENU = "/float/menu";
    public static final String CREATE_ORDER = "/order/create";
    public static final String QUERY_ORDER = "/order/query";
    public static final String ROLE_INFO = "/role/upload";
    public static final String BEHAVIOR_LOG = "/log/behavior";
    public static final String AD_LOG = "/log/ad";
    public static final String EVENT = "/event/upload";

    private Url() {
    }

    public static String getDomainUrl() {
        // The system property wins when non-empty. Otherwise the channel config value is used, and
        // optString yields "" when it is absent.
        String url = System.getProperty("velvonex.domain_url");
        if (TextUtils.isEmpty(url)) {
            url = ChannelConfigUtil.getChannelConfig().optString("domain_url");
        }
        // Every trailing slash is stripped, so the join gives a single slash: "base//" plus
        // "/user/login" becomes "base/user/login".
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
