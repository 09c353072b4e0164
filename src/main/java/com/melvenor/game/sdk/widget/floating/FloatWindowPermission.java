/*
 * Singleton that checks the overlay permission and, when it is missing, opens the system overlay
 * settings screen for this package.
 */
package com.melvenor.game.sdk.widget.floating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限：没有时打开系统设置页让玩家开启
 */
public class FloatWindowPermission {
    private static FloatWindowPermission instance;

    public static synchronized FloatWindowPermission getInstance() {
        if (instance == null) {
            instance = new FloatWindowPermission();
        }
        return instance;
    }

    public boolean checkFloatWindowPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        // Returns false right after starting the settings screen; the player's choice is not
        // waited for, so a later call is needed to see it.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }
}
