/*
 * Holds one process-wide Context that ChannelConfigUtil, DensityUtil, DeviceInfo and
 * SharedPreferencesHelper read; getContext returns null until the first non-null setContext call.
 */
package com.velvonex.base.utils;

import android.content.Context;

/**
 * 进程内的 Application Context，由 ProjectApplication 在 onCreate 设置
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * volatile, so a context set on one thread is seen by readers on other threads.
     */
    private volatile Context mContext;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than a passed Activity, and falls back to the
        // argument when there is none.
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public Context getContext() {
        return mContext;
    }
}
