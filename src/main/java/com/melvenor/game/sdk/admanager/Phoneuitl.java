/*
 * Builds an app identifier string: for type "1" it is the package name, "_" and the version name
 * (for example pkg_1.2), and for any other type just the package name.
 */
package com.melvenor.game.sdk.admanager;

import android.content.Context;

public class Phoneuitl {

    /**
     * type "1"：包名_版本名；其他：包名
     */
    public static String getApkPackageNameAndVersion(Context context, String type) {
        String packageName = context.getPackageName();
        if (!"1".equals(type)) {
            return packageName;
        }
        try {
            return packageName + "_" + context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return packageName;
        }
    }
}
