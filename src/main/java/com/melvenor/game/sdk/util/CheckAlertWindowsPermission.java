/*
 * Reports whether overlays may be drawn; below Android M Settings.canDrawOverlays does not exist,
 * so true is returned without calling it.
 */
package com.melvenor.game.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class CheckAlertWindowsPermission {

    /**
     * 是否可以显示悬浮窗
     */
    public boolean isGetAlertWindowsPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
