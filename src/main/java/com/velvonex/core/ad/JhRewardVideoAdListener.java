/*
 * Events of one rewarded video ad: shown, clicked, rewarded with info, closed, or failed with a
 * message.
 */
package com.velvonex.core.ad;

public interface JhRewardVideoAdListener {
    void onAdClicked();

    void onAdRewarded(String rewardInfo);

    void onAdShowed();

    void onAdClosed();

    void onAdFailed(String msg);
}
