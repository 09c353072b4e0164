// Stand-in for the Bugly crash reporting SDK: keeps the app id and channel it is started with
// and logs them. It reports nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;
    private static String appChannel;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.appChannel = strategy.appChannel;
        Log.i("CrashReport", "init appId=" + appId + " channel=" + appChannel + " debug=" + isDebug);
    }

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }
}
