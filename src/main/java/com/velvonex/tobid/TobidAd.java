/*
 * Wraps the WindMill reward-video SDK behind the BaseAd interface. initAd configures the shared
 * SDK, starts it with an app id read from the channel config, and reports the result to the
 * caller's JhAdInitListener. showRewardVideoAd either shows the cached ad at once or builds, loads
 * and then shows a new WMRewardAd for the requested placement. The cached ad, its placement id and
 * the caller's listener are kept in fields across calls, and the SDK callbacks forward events
 * through the listener field as it stands when they fire. A loading dialog opened at the start of
 * each show request is dismissed once the ad loads, fails to load, fails to play, or is shown from
 * cache.
 */
package com.velvonex.tobid;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;

import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.LoadingDialog;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.core.ad.BaseAd;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhRewardVideoAdListener;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMAdnInitConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WMNetworkConfig;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AutoAdLoadListener;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

/**
 * Holds at most one reward ad at a time; a request for another placement discards the cached one.
 */
public class TobidAd extends BaseAd {

    /**
     * Read once per instance from the channel params; optString yields an empty string when the
     * key is absent, and that value is still passed to the SDK.
     */
    private final String appId = ChannelConfigUtil.getParamsConfig().optString("tobid_app_id");
    private WMRewardAd mRewardVideoAd;
    /**
     * Placement of the cached ad, compared on each request to decide whether it can be reused.
     */
    private String mAdVideoPosId;
    /**
     * Replaced on every show request, so callbacks from an earlier ad report to the newest
     * caller's listener.
     */
    private JhRewardVideoAdListener mRewardVideoAdListener;

    /**
     * Every setting is applied to the shared SDK instance before startWithAppId, so it is in place
     * when the SDK starts.
     */
    @Override
    public void initAd(Activity activity, JhAdInitListener adInitListener) {
        Log.s("tobidAd app id is " + appId);

        WindMillAd.sharedAds().setAdult(true);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        // SDK debug output follows the app's own log switch.
        WindMillAd.sharedAds().setDebugEnable(Log.enableLog());
        // Registers the app id for one ad network, identified by the SDK channel number given
        // here.
        WindMillAd.sharedAds().setInitNetworkConfig(
                new WMNetworkConfig.Builder()
                        .addInitConfig(new WMAdnInitConfig(16, appId))
                        .build()
        );
        // These network-level callbacks only log; success or failure reaches the caller through
        // the listener passed to startWithAppId.
        WindMillAd.sharedAds().setNetworkInitListener(new WMNetworkInitListener() {

            @Override
            public void onNetworkInitBefore(int channel_id, Object extra) {
                Log.d("TobidAd onNetworkInitBefore, channel_id:" + channel_id + ", initInstance:" + extra);
            }

            @Override
            public void onNetworkInitSuccess(int channel_id) {
                Log.d("TobidAd onNetworkInitSuccess, channel_id:" + channel_id);
            }

            @Override
            public void onNetworkInitFailed(int channel_id, int errorCode, String errorMsg) {
                Log.d("TobidAd onNetworkInitFailed, channel_id:" + channel_id + ", error_code:" + errorCode + ", error_msg:" + errorMsg);
            }
        });
        // Each override in this controller returns the base class result, so device-id and
        // permission decisions stay at the SDK defaults.
        WindMillAd.sharedAds().startWithAppId(activity, appId, new WMAdConfig.Builder()
                .customController(new WMCustomController() {
                    @Override
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return super.isCanUseAndroidId();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return super.isCanUseAppList();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return super.isCanUsePermissionRecordAudio();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public Location getLocation() {
                        return super.getLocation();
                    }
                }).build(), new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
                Log.d("tobidAd onInitSuccess");
                // The caller learns of success only here, after the SDK finishes starting
                // asynchronously.
                adInitListener.onAdInitSuccess();
            }

            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                Log.d("tobidAd onInitFailed, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                // Only the SDK message is forwarded; the error code appears in the log alone.
                adInitListener.onAdInitFail(errorMsg);
            }
        });
    }

    /**
     * Example: a second call for the same placement while the first ad is ready takes the else
     * branch and shows at once, whereas a call for a new placement, or before the earlier load has
     * finished, builds and loads a fresh ad.
     */
    @Override
    public void showRewardVideoAd(Activity activity, final String adVideoPosId, JhRewardVideoAdListener mRewardVideoAdListener) {
        Log.d("tobidAd showRewardVideoAd, adVideoPosId is " + adVideoPosId);
        // Stays visible until a load or play callback, or the immediate show in the else branch,
        // dismisses it.
        LoadingDialog.showLoadingDialog(activity);
        this.mRewardVideoAdListener = mRewardVideoAdListener;
        // An existing ad is reused only when it is ready and for the same placement. Otherwise a
        // new WMRewardAd replaces it and is loaded.
        if (mRewardVideoAd == null || !mRewardVideoAd.isReady() || !TextUtils.equals(mAdVideoPosId, adVideoPosId)) {
            mAdVideoPosId = adVideoPosId;
            Log.d("tobidAd loadRewardVideoAd");
            // With no logged-in user the request carries an empty user id rather than null.
            User user = UserDao.getInstance().getLatestLoginUser(0);
            String userId = user != null ? user.getUserId() : "";

            // The placement id is passed to the request, so the new ad is bound to this placement.
            mRewardVideoAd = new WMRewardAd(activity, new WMRewardAdRequest(adVideoPosId, userId, null));
            // Auto-load results are only logged; showing is driven by the rewarded listener below.
            mRewardVideoAd.setAutoLoadListener(new AutoAdLoadListener() {
                @Override
                public void onAutoAdLoadSuccess(String placementId) {
                    Log.d("tobidAd onAutoAdLoadSuccess");
                }

                @Override
                public void onAutoAdLoadFail(WindMillError error, String placementId) {
                    Log.d("tobidAd onAutoAdLoadFail:" + error.toString());
                }
            });
            mRewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
                @Override
                // 在视频缓存成功时回调
                public void onVideoAdLoadSuccess(String placementId) {
                    Log.d("tobidAd onVideoAdLoadSuccess:" + placementId);
                    // Dismissed before the ready check, so the dialog closes even if the ad is not
                    // shown.
                    LoadingDialog.dismissLoadingDialog();
                    // 视频缓存成功并准备播放
                    if (mRewardVideoAd.isReady()) {
                        mRewardVideoAd.show(activity, null);
                        // onAdShowed is sent right after show is called, not from a play-start
                        // callback.
                        TobidAd.this.mRewardVideoAdListener.onAdShowed();

                    }
                }

                @Override
                // 在视频加载失败时回调
                public void onVideoAdLoadError(WindMillError error, String placementId) {
                    Log.d("tobidAd onVideoAdLoadError:" + error.toString()+",placementId:"+placementId);
                    LoadingDialog.dismissLoadingDialog();
                    // The toast uses the activity captured when this ad was built, which may
                    // differ from the activity of a later reuse.
                    ToastUtil.getInstance(activity).showLongToast("视频加载失败,请稍后再试");
                    TobidAd.this.mRewardVideoAdListener.onAdFailed(error.toString());
                }

                @Override
                // 在视频播放开始时回调
                public void onVideoAdPlayStart(AdInfo info) {
                    Log.d("tobidAd onVideoAdPlayStart:" + info.toString());
                    // Play start, reward and click each upload a log for this placement, told
                    // apart by the numeric type argument.
                    HttpHelperUtils.uploadAdLog(adVideoPosId, 3, "", info.toString());
                }

                @Override
                // 在视频播放错误时回调
                public void onVideoAdPlayError(WindMillError error, String placementId) {
                    Log.d("tobidAd onVideoAdPlayError:" + error.toString()+",placementId:"+placementId);
                    LoadingDialog.dismissLoadingDialog();
                    ToastUtil.getInstance(activity).showLongToast("视频加载失败,请稍后再试");
                    // A play error reaches the caller through the same onAdFailed path as a load
                    // error.
                    TobidAd.this.mRewardVideoAdListener.onAdFailed(error.toString());

                }

                @Override
                // 在视频播放结束时回调
                public void onVideoAdPlayEnd(AdInfo info) {
                    Log.d("tobidAd onVideoAdPlayEnd:" + info.toString());
                }

                @Override
                // 在视频被关闭时回调
                public void onVideoAdClosed(AdInfo info) {
                    Log.d("tobidAd onVideoAdClosed:" + info.toString());
                    // Closing is forwarded whether or not a reward was granted.
                    TobidAd.this.mRewardVideoAdListener.onAdClosed();

                }

                @Override
                public void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo) {
                    Log.d("tobidAd onVideoRewarded:" + info.toString());
                    HttpHelperUtils.uploadAdLog(adVideoPosId, 1, "", info.toString());
                    // The reward is logged to the server before the caller is told, and the caller
                    // receives the reward info as text.
                    TobidAd.this.mRewardVideoAdListener.onAdRewarded(rewardInfo.toString());

                }

                @Override
                public void onVideoAdClicked(AdInfo info) {
                    Log.d("tobidAd onVideoAdClicked:" + info.toString());
                    HttpHelperUtils.uploadAdLog(adVideoPosId, 2, "", info.toString());
                    TobidAd.this.mRewardVideoAdListener.onAdClicked();

                }
            });
            // Loading is asynchronous; the ad is shown from onVideoAdLoadSuccess, not here.
            mRewardVideoAd.loadAd();
        } else {
            Log.d("tobidAd isReady show:" + adVideoPosId);
            // No load is needed in this branch, so the dialog is closed at once.
            LoadingDialog.dismissLoadingDialog();
            // The cached ad keeps the listener set when it was built, but that listener reads the
            // field updated above, so events reach this caller.
            mRewardVideoAd.show(activity, null);
            this.mRewardVideoAdListener.onAdShowed();
        }
    }
}
