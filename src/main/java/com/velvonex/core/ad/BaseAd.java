/*
 * The ad backend contract: setup reports through an init listener, and a rewarded video for a
 * placement id reports through a video listener.
 */
package com.velvonex.core.ad;

import android.app.Activity;

public abstract class BaseAd {
    public abstract void initAd(Activity activity, JhAdInitListener adInitListener);

    public abstract void showRewardVideoAd(Activity activity, String posId, JhRewardVideoAdListener rewardVideoAdListener);
}
