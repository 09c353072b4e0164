/*
 * Application-level hook: onCreate keeps the Application in a static field and then initialises
 * the GameAutoSdkPlugin singleton with it.
 */
package com.melvenor.game.sdk.util;

import android.app.Application;

import com.melvenor.game.sdk.autosdf.GameAutoSdkPlugin;

/**
 * Application 级入口：保存 Application 并读取渠道插件配置
 */
public class SboRanApplicationUtils {
    public static Application application;

    public static void onCreate(Application app) {
        application = app;
        GameAutoSdkPlugin.getInstance().init(app);
    }
}
