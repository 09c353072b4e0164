/*
 * Stand-in for the ByteDance ad-conversion SDK's config bean.
 */
package com.bytedance.ads.convert.config;

public class BDConvertConfig {
    private boolean enableLog;
    private boolean autoSendLaunchEvent;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    @Override
    public String toString() {
        return "enableLog=" + enableLog + " autoSendLaunchEvent=" + autoSendLaunchEvent;
    }
}
