package com.velvonex.core.ad;

import android.app.Activity;

import com.velvonex.tobid.TobidAd;

/**
 * Owns the ad implementation. TobidAd reads its app id from the channel config when it is built,
 * so it is created on the first ad call, not before.
 */
public class JhAdManager {
    private static JhAdManager mJhAdManager;
    private BaseAd mAd;

    private JhAdManager() {
    }

    public static synchronized JhAdManager getInstance() {
        if (mJhAdManager == null) {
            mJhAdManager = new JhAdManager();
        }
        return mJhAdManager;
    }

    private synchronized BaseAd getAd() {
        if (mAd == null) {
            mAd = new TobidAd();
        }
        return mAd;
    }

    public void initAd(Activity activity, JhAdInitListener adInitListener) {
        getAd().initAd(activity, adInitListener);
    }

    public void showRewardVideoAd(Activity activity, String posId, JhRewardVideoAdListener rewardVideoAdListener) {
        getAd().showRewardVideoAd(activity, posId, rewardVideoAdListener);
    }
}
