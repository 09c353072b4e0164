// Stand-in for the WindMill (ToBid) ad SDK; see WindMillAd.
package com.windmill.sdk;

public class WMAdnInitConfig {
    private final int networkId;
    private final String appId;

    public WMAdnInitConfig(int networkId, String appId) {
        this.networkId = networkId;
        this.appId = appId;
    }

    int getNetworkId() {
        return networkId;
    }

    String getAppId() {
        return appId;
    }
}
