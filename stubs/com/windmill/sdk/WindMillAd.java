// Stand-in for the WindMill (ToBid) ad SDK. No network: start succeeds for a non-empty app id,
// a reward ad "loads" at once and plays as an overlay on the activity (start, reward after the
// video's 15 s, end, close). The other files in com.windmill.sdk belong to this stand-in.
package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class WindMillAd {
    private static WindMillAd sharedAds;
    private WMNetworkConfig networkConfig;
    private WMNetworkInitListener networkInitListener;
    private boolean started;

    public static synchronized WindMillAd sharedAds() {
        if (sharedAds == null) {
            sharedAds = new WindMillAd();
        }
        return sharedAds;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean debugEnable) {
    }

    public void setInitNetworkConfig(WMNetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    public void setNetworkInitListener(WMNetworkInitListener networkInitListener) {
        this.networkInitListener = networkInitListener;
    }

    public boolean isStarted() {
        return started;
    }

    public void startWithAppId(Context context, final String appId, WMAdConfig adConfig, final WindMillAdInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (networkConfig != null && networkInitListener != null) {
                    for (WMAdnInitConfig adn : networkConfig.getConfigs()) {
                        networkInitListener.onNetworkInitBefore(adn.getNetworkId(), adn.getAppId());
                        if (TextUtils.isEmpty(adn.getAppId())) {
                            networkInitListener.onNetworkInitFailed(adn.getNetworkId(), 600, "app id is empty");
                        } else {
                            networkInitListener.onNetworkInitSuccess(adn.getNetworkId());
                        }
                    }
                }
                if (TextUtils.isEmpty(appId)) {
                    listener.onInitFailed(600, "app id is empty");
                    return;
                }
                started = true;
                listener.onInitSuccess();
            }
        });
    }

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int errorCode, String errorMsg);
    }
}
