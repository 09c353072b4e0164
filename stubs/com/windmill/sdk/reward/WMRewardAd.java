// Stand-in for the WindMill (ToBid) ad SDK; see WindMillAd. The ad plays as a clickable overlay
// on the activity: start at once, reward and end when the 15 s video is over, then close; the
// next ad is then loaded by itself (auto load).
package com.windmill.sdk.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AutoAdLoadListener;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private static final long VIDEO_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WMRewardAdRequest request;
    private AutoAdLoadListener autoLoadListener;
    private WMRewardAdListener rewardedAdListener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public boolean isReady() {
        return ready;
    }

    public void setAutoLoadListener(AutoAdLoadListener autoLoadListener) {
        this.autoLoadListener = autoLoadListener;
    }

    public void setRewardedAdListener(WMRewardAdListener rewardedAdListener) {
        this.rewardedAdListener = rewardedAdListener;
    }

    /**
     * No ad is fetched: on the next main-loop turn this reports success whenever WindMillAd has
     * started and the placement id is not empty, and an error otherwise. The real SDK requests an
     * ad from its servers, so its load can take time and fail for other reasons.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WindMillError error = load();
                if (error != null) {
                    rewardedAdListener.onVideoAdLoadError(error, request.getPlacementId());
                } else {
                    rewardedAdListener.onVideoAdLoadSuccess(request.getPlacementId());
                }
            }
        });
    }

    private WindMillError load() {
        if (!WindMillAd.sharedAds().isStarted()) {
            return new WindMillError(400, "sdk not started");
        }
        if (TextUtils.isEmpty(request.getPlacementId())) {
            return new WindMillError(401, "placement id is empty");
        }
        ready = true;
        return null;
    }

    public void show(final Activity activity, HashMap<String, String> options) {
        final String placementId = request.getPlacementId();
        if (!ready || activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedAdListener.onVideoAdPlayError(new WindMillError(500, "ad can not play"), placementId);
                }
            });
            return;
        }
        ready = false;
        final AdInfo adInfo = new AdInfo(placementId);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView adView = new TextView(activity);
        adView.setText("广告 " + placementId);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setContentDescription("WMRewardAd");
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardedAdListener.onVideoAdClicked(adInfo);
            }
        });
        content.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                rewardedAdListener.onVideoAdPlayStart(adInfo);
            }
        });
        // No video plays. The reward, end and close callbacks always fire 15 s after show, and
        // nothing here lets the player skip or close the ad early. The real SDK plays a video ad.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAdListener.onVideoRewarded(adInfo, new WMRewardInfo(placementId));
                rewardedAdListener.onVideoAdPlayEnd(adInfo);
                content.removeView(adView);
                rewardedAdListener.onVideoAdClosed(adInfo);
                WindMillError error = load();
                if (autoLoadListener != null) {
                    if (error != null) {
                        autoLoadListener.onAutoAdLoadFail(error, placementId);
                    } else {
                        autoLoadListener.onAutoAdLoadSuccess(placementId);
                    }
                }
            }
        }, VIDEO_MILLIS);
    }
}
