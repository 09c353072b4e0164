/*
 * Reads configuration entries from the running app's manifest meta-data through the package
 * manager, using the context held by AppManager. The id getters cache the first successful lookup
 * in static fields, so later calls skip the package manager, while the flag checks and the generic
 * read helpers query again on every call. Most failures are logged and turned into defaults ("",
 * false, 0) rather than thrown; readIntValue and readStrValue catch only NameNotFoundException.
 */
package com.velvonex.base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaInfo {
    /**
     * Manifest meta-data keys; the logo flag is looked up under the JH_LOGO entry, not a
     * VELVONEX-prefixed one.
     */
    private static final String VELVONEX_GAME_ID = "VELVONEX_GAME_ID";
    private static final String VELVONEX_APP_ID = "VELVONEX_APP_ID";
    private static final String VELVONEX_APP_KEY = "VELVONEX_APP_KEY";
    private static final String VELVONEX_CHANNEL_ID = "VELVONEX_CHANNEL_ID";
    private static final String VELVONEX_LOGO = "JH_LOGO";
    private static final String VELVONEX_PACKAGE_ID = "VELVONEX_PACKAGE_ID";
    private static final String XINGCHEN_STATUS_CODE = "XINGCHEN_STATUS_CODE";
    public static final String JH_SIMPLE_LOGIN = "JH_SIMPLE_LOGIN";
    private static final String JH_BAI_YOU = "JH_BAI_YOU";
    /**
     * Cached lookups. Null means not yet read successfully, so a lookup that threw is retried on
     * the next call.
     */
    private static String gameId;
    private static String appId;
    private static String appKey;
    private static String channelId;
    private static String packageId;
    private static String xingchenTag;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private MetaInfo() {

    }

    public static String getGameId() {
        if (gameId != null) return gameId;
        try {
            // metaData.get returns an Object, so String.valueOf turns a missing key into the
            // four-character string "null", which is cached and returned instead of "". If the app
            // has no meta-data bundle at all, metaData is null, the NullPointerException lands in
            // the catch, and nothing is cached.
            gameId = String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(VELVONEX_GAME_ID));
            Log.d("VELVONEX_GAME_ID = " + gameId);
            return gameId;
        } catch (Exception e) {
            Log.e("gameId meta-data not found: " + e.getMessage());
        }
        return "";
    }

    public static String getAppId() {
        if (appId != null) return appId;
        try {
            appId = String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(VELVONEX_APP_ID));
            Log.d("VELVONEX_APP_ID = " + appId);
            return appId;
        } catch (Exception e) {
            Log.e("getAppId meta-data not found: " + e.getMessage());
        }
        return "";
    }

    public static String getAppKey() {
        if (appKey != null) return appKey;
        try {
            // Unlike the other ids this uses getString, so a missing key or a non-string value
            // yields null. That null is returned to the caller, and because the cache test treats
            // null as unread, the package manager is queried again on every later call.
            appKey = AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(VELVONEX_APP_KEY);
            return appKey;
        } catch (Exception e) {
            Log.e("getAppKey meta-data not found: " + e.getMessage());
        }
        return "";
    }

    public static String getChannelId() {
        if (channelId != null) return channelId;
        try {
            channelId = String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(VELVONEX_CHANNEL_ID));
            Log.d("VELVONEX_CHANNEL_ID = " + channelId);
            return channelId;
        } catch (Exception e) {
            Log.e("channelId meta-data not found: " + e.getMessage());
        }
        return "";
    }

    /**
     * getChannelId is called up to three times here; after a successful first read the cached
     * value makes the repeats cheap, and a failed read returns "", which maps to 0.
     */
    public static int getIntChannelId(){
        // An empty id, or "null" from a missing entry, maps to 0. Any other non-numeric id makes
        // parseInt throw NumberFormatException.
        return getChannelId().isEmpty() || "null".equals(getChannelId()) ? 0 : Integer.parseInt(getChannelId());
    }

    public static boolean hasShowLogo() {
        try {
            // Not cached, so each call queries the package manager. String.valueOf lets both a
            // string "1" and an integer 1 manifest entry match; any other value, including a
            // missing key (which becomes "null"), gives false.
            return "1".equals(String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(VELVONEX_LOGO)));
        } catch (Exception e) {
            Log.e("hasShowLogo meta-data not found: " + e.getMessage());
        }
        return false;
    }

    public static String getPackageId() {
        if (packageId != null) return packageId;
        try {
            packageId = String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(VELVONEX_PACKAGE_ID));
            Log.d("VELVONEX_PACKAGE_ID = " + packageId);
            return packageId;
        } catch (Exception e) {
            Log.e("packageId meta-data not found: " + e.getMessage());
        }
        return "";
    }

    public static boolean hasXingchenCode(){
        try {
            // The field is overwritten on each call and never read first, so this always
            // re-queries. The result is true only for an exact match with the fixed code string;
            // an integer entry with the same digits also matches after valueOf.
            xingchenTag = String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(XINGCHEN_STATUS_CODE));
            Log.d("XINGCHEN_SDK = " + xingchenTag);
            return "1201930".equals(xingchenTag);
        } catch (Exception e) {
            Log.e("hasXingchen meta-data not found: " + e.getMessage());
        }
        return false;
    }

    public static boolean openSimpleLogin(){
        try {
            // Same "1" test as hasShowLogo, read fresh on every call.
            return "1".equals(String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(JH_SIMPLE_LOGIN)));
        } catch (Exception e) {
            Log.e("openSimpleLogin meta-data not found: " + e.getMessage());
        }
        return false;
    }

    public static boolean isBaiYou(){
        try {
            // Same "1" test as hasShowLogo, read fresh on every call.
            return "1".equals(String.valueOf(AppManager.getInstance().getContext().getPackageManager().getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get(JH_BAI_YOU)));
        } catch (Exception e) {
            Log.e("isBaiYou meta-data not found: " + e.getMessage());
        }
        return false;
    }

    public static boolean readBooleanValue(String key){
        boolean data = false;
        try {
            ApplicationInfo appInfo = AppManager.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(AppManager.getInstance().getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // getBoolean returns false for a missing key or a non-boolean value, so the result
                // cannot tell an absent entry from one set to false. The broad catch also turns
                // any other failure into false.
                data = appInfo.metaData.getBoolean(key);
            }
        } catch (Exception e) {
            Log.e(e.toString());
        }
        return data;
    }

    public static int readIntValue(String key){
        int data = 0;
        try {
            ApplicationInfo appInfo = AppManager.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(AppManager.getInstance().getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // getInt gives 0 for a missing key or a non-integer value.
                data = appInfo.metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.toString());
        }
        return data;
    }

    public static String readStrValue(String key){
        String data = "";
        try {
            ApplicationInfo appInfo = AppManager.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(AppManager.getInstance().getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // getString returns null for a missing key, so the "" default survives only when
                // the app has no meta-data bundle; a bundle without this key makes the method
                // return null.
                data = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.toString());
        }
        return data;
    }
}
