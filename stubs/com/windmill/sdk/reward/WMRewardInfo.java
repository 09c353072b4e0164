// Stand-in for the WindMill (ToBid) ad SDK; see WindMillAd.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final String placementId;

    public WMRewardInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{placementId=" + placementId + ", isReward=true}";
    }
}
