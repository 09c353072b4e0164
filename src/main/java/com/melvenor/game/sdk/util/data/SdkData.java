/*
 * Process-wide mutable fields; NewFetchSdkUrlParams reads oaid from here.
 */
package com.melvenor.game.sdk.util.data;

/**
 * 设备数据（请求参数用）
 */
public class SdkData {
    public static boolean oaid_support = true;
    public static String oaid;
}
