/*
 * Builds server URLs and signed query strings for the SDK's HTTP calls. The URL builders start
 * from a fixed base domain, swap its host suffix for a "hostUrl" override read from the
 * "GameDemoSP" preferences, then append one of the path constants. genParamsStr joins parameters
 * into key=value pairs and appends a sign from getSign. getSign sorts the parameters, adds the key
 * and hashes the joined string with Md5.
 */
package com.melvenor.game.sdk.util;

import android.content.Context;

import com.melvenor.game.common.util.Md5;

import java.util.Map;
import java.util.TreeMap;

public class SdkUrl {

    public static boolean DEBUG = false;
    public static final String NEW_USER_DOMAIN_TEST = "https://sdkusera.nzsdk.example";
    public static final String NEW_USER_DOMAIN = "https://sdkusera.nzsdk.example";
    public static final String NEW_PAY_DOMAIN_TEST = "https://sdkpaya.nzsdk.example";
    public static final String NEW_PAY_DOMAIN = "https://sdkpaya.nzsdk.example";


    // ####################################################Pay##############################################################################
    public static final String PAY_INIT = "/game/init";
    public static final String PAY_INIT_TEST = "/order/init/official";

    // ####################################################User##############################################################################
    //初始化
    public static final String USER_INIT = "/init";
    //注册接口
    public static final String USER_REGIST_AUTO = "/register/auto";
    public static final String NEW_USER_REGIST_AUTO = "/register/v2/auto";
    //用户登录接口：用户名，密码登录
    public static final String USER_LOGIN_USER_NAME = "/register/user_name";
    //用户登录接口：手机号发送验证码
    public static final String USER_LOGIN_GET_PHONE = "/register/get_phone";
    //用户登录接口：验证码验证
    public static final String USER_LOGIN_AUTH_PHONE = "/register/auth_phone";
    //用户登录
    public static final String USER_LOGIN = "/login";
    //第三方登录
    public static final String USER_PLATFORM_LOGIN = "/platform/login";
    //绑定实名认证信息
    public static final String USER_BIND_IDENTIFY = "/user/bind_identify";
    //发送绑定手机验证码
    public static final String USER_BIND_PHONE_GET_CODE = "/user/bind_phone/get_code";
    //确认绑定手机验证码
    public static final String USER_BIND_PHONE_AUTH_CODE = "/user/bind_phone/auth";
    //成人验证
    public static final String USER_ADULT_CHECK_AGE = "/user/check/age_type";
    //发送用户年龄
    public static final String USER_ADULT_SEND_AGE = "/user/send/age_type";
    //玩家角色上报
    public static final String USER_GAME_ROLE = "/game/role";

    public static String getNewPayUrl(String path) {

        // Requires SboRanApplicationUtils.application to be set before any URL is built.
        String host = SboRanApplicationUtils.application.getSharedPreferences("GameDemoSP", Context.MODE_PRIVATE).getString("hostUrl", null);

        String domain = NEW_PAY_DOMAIN;

        if (host != null) {
            domain = NEW_PAY_DOMAIN.replace("nzsdk.example", host);
        }

        return domain + path;
    }

    public static String getNewUserUrl(String path) {
        String host = SboRanApplicationUtils.application.getSharedPreferences("GameDemoSP", Context.MODE_PRIVATE).getString("hostUrl", null);

        String domain = NEW_USER_DOMAIN;
        if (host != null) {
            domain = domain.replace("nzsdk.example", host);
        }

        return domain + path;
    }


    /**
     * 参数拼接
     */
    public static String genParamsStr(Map<String, String> params,
                                      String key) {
        // The query string follows the map's own iteration order, which can differ from the sorted
        // order used for the signature.
        boolean isFirst = true;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst) {
                sb.append(entry.getKey()).append("=")
                        .append(entry.getValue());
                isFirst = false;
            } else {
                sb.append("&").append(entry.getKey()).append("=")
                        .append(entry.getValue());
            }

        }

        // getSign runs after the pairs are appended and removes "oaid" from the caller's map, so
        // an oaid value appears in the query string but not in the signature, and the map no
        // longer holds it afterwards.
        sb.append("&sign=").append(getSign(params, key));
        return sb.toString();
    }

    /**
     * 生成签名
     */
    public static String getSign(Map<String, String> params, String key) {

        // This mutates the map passed in, not a copy.
        params.remove("oaid");
        TreeMap<String, String> treeMap = new TreeMap<String, String>();

        treeMap.putAll(params);
        // "key" is put after putAll, so it overrides any parameter named key. The TreeMap places
        // it in alphabetical order: {b=2, a=1} with key k is joined as "a=1&b=2&key=k" before
        // hashing.
        treeMap.put("key", key);

        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {

            if (isFirst) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
                isFirst = false;
            } else {
                sb.append("&").append(entry.getKey()).append("=")
                        .append(entry.getValue());
            }
        }
        // The signature is Md5.MD5 of the joined sorted string; the key value itself never appears
        // in the query string.
        return Md5.MD5(sb.toString());
    }

}
