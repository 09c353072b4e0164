package com.velvonex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.IOAIDGetter;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.LimitFastCallUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.NotchScreenUtil;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ThreadPoolUtil;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhAdManager;
import com.velvonex.core.ad.JhRewardVideoAdListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.project.Project;
import com.velvonex.core.parse.project.ProjectManager;
import com.velvonex.core.social.ShareListener;
import com.velvonex.core.social.ShareSwitchListener;

import java.util.List;

/**
 * Facade for the game: every call is forwarded to the Project taken from ProjectManager, and most
 * calls are posted to the UI thread through ThreadPoolUtil instead of running on the caller's
 * thread.
 */
public class ChannelApi {
    private static ChannelApi mChannelApi;
    private final Project mProject;
    private Activity mActivity;

    /**
     * The Project is read once here and kept in a final field, so this instance always forwards to
     * that same Project.
     */
    public ChannelApi() {
        mProject = ProjectManager.getInstance().getProject();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ChannelApi getInstance() {
        if (mChannelApi == null)
            mChannelApi = new ChannelApi();
        return mChannelApi;
    }

    /**
     * 获取sdk版本
     *
     * @param context 上下文
     * @return SDK版本串
     */
    @Deprecated
    public static String getSDKVersion(Context context) {
        // The result joins the middleware version, "#", and the SDK version. For example, 1.2 and
        // 3.4 give "1.2#3.4". The context argument is never read.
        return PackageInfo.getMiddlewareVersion() + "#" + PackageInfo.getSDKVersion();
    }

    /**
     * 获取 sdk 版本
     *
     * @return SDK 版本值
     */
    public static String getSDKVersion() {
        // Passing null is fine because the deprecated overload ignores its context.
        return ChannelApi.getSDKVersion(null);
    }

    /**
     * 退出游戏
     *
     * @param activity     退出游戏的 Activity
     * @param exitListener 退出游戏回调
     */
    public void exit(final Activity activity, final ExitListener exitListener) {
        Log.d("channelApi exit");
        // A call that LimitFastCallUtil judges too fast (limit 1500) returns here without calling
        // exitListener. Repeated taps therefore start only one exit flow.
        if (LimitFastCallUtil.isFastCall(1500)) {
            return;
        }
        // The exit runs later, as a UI-thread task, so this method may return before the exit has
        // happened.
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.exit(activity, exitListener);
            }
        });
    }

    /**
     * 获取媒体的 appId
     *
     * @return 媒体 appId
     */
    @Deprecated
    public String getAppId(Context context) {
        // Deprecated overloads like this one ignore their Context or Activity argument and
        // delegate to the overload without it.
        return getAppId();
    }

    /**
     * 获取媒体的 appId
     *
     * @return 媒体 appId
     */
    public String getAppId() {
        return mProject.getAppId();
    }

    /**
     * 获取媒体的渠道 ID
     *
     * @return 渠道 ID
     */
    @Deprecated
    public String getChannelId(Context context) {
        return getChannelId();
    }

    /**
     * 获取媒体的渠道 ID
     *
     * @return 渠道 ID
     */
    public String getChannelId() {
        return mProject.getChannelId();
    }

    /**
     * 获取游戏包 ID
     *
     * @return 游戏包 ID
     */
    @Deprecated
    public String getPackageId(Context context) {
        return getPackageId();
    }

    /**
     * 获取游戏包 ID
     *
     * @return 游戏包 ID
     */
    public String getPackageId() {
        return mProject.getPackageId();
    }

    /**
     * 获取当前刘海屏高度
     *
     * @param context 上下文
     * @return 刘海屏高度
     */
    public int getNotchScreenHeight(Context context) {
        return NotchScreenUtil.getNotchScreenHeight(context);
    }

    /**
     * 获取设备的匿名标识符
     *
     * @param context     上下文
     * @param ioaidGetter OAID 获取回调接口，用于获取到设备的 OAID 时回调
     */
    @Deprecated
    public void getOAID(Context context, final IOAIDGetter ioaidGetter) {
        getOAID(ioaidGetter);
    }

    /**
     * 获取设备的匿名标识符
     *
     * @param ioaidGetter OAID 获取回调接口，用于获取到设备的 OAID 时回调
     */
    public void getOAID(final IOAIDGetter ioaidGetter) {
        // This wrapper logs the result and then forwards it. ioaidGetter must be non-null, or the
        // forwarding callback throws.
        DeviceInfo.getOAID(new IOAIDGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                Log.d("getOAID onOAIDGetComplete, oaid is " + oaid);
                ioaidGetter.onOAIDGetComplete(oaid);
            }

            @Override
            public void onOAIDGetError(Exception e) {
                Log.d("getOAID onOAIDGetError error, msg is " + e);
                ioaidGetter.onOAIDGetError(e);
            }
        });
    }

    /**
     * 获取分享开关
     *
     * @param context             上下文
     * @param shareSwitchListener 分享开关的回调接口，用于在获取到分享是否开关的时候回调
     */
    @Deprecated
    public void getShareSwitch(Context context, final ShareSwitchListener shareSwitchListener) {
        getShareSwitch(shareSwitchListener);
    }

    /**
     * 获取分享开关
     *
     * @param shareSwitchListener 分享开关的回调接口，用于在获取到分享是否开关的时候回调
     */
    public void getShareSwitch(final ShareSwitchListener shareSwitchListener) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.checkShareSwitch(shareSwitchListener);
            }
        });
    }

    /**
     * 分享，生成并分享截屏
     *
     * @param activity      上下文
     * @param shareChannel  要分享的渠道
     * @param cpShareBitmap CP 传递过来的分享图片
     * @param shareListener 分享功能的回调接口，
     */
    @Deprecated
    public void screenshotAndShare(Activity activity, final int shareChannel, final byte[] cpShareBitmap, final ShareListener shareListener) {
        screenshotAndShare(shareChannel, cpShareBitmap, shareListener);
    }

    /**
     * 分享，生成并分享截屏
     *
     * @param shareChannel  要分享的渠道
     * @param cpShareBitmap CP 传递过来的分享图片
     * @param shareListener 分享功能的回调接口，
     */
    public void screenshotAndShare(final int shareChannel, final byte[] cpShareBitmap, final ShareListener shareListener) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.share(shareChannel, cpShareBitmap, shareListener);
            }
        });
    }

    /**
     * 用于初始化 SDK
     * 初始化 SDK 完成后将会调用 InitListener 的回调接口
     *
     * @param context      上下文
     * @param initListener SDK 初始化的回调接口
     */
    public void init(final Activity context, final InitListener initListener) {
        Log.d("channelApi init");
        // The activity is stored so uploadRoleInfo can hand it to plugins. Until init has been
        // called, plugins receive null.
        this.mActivity = context;
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.init(context, initListener);
            }
        });
    }

    /**
     * 初始化 SDK 广告
     *
     * @param activity      上下文
     * @param adInitListener SDK 广告初始化的回调接口
     */
    public void initAd(final Activity activity, final JhAdInitListener adInitListener) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JhAdManager.getInstance().initAd(activity, adInitListener);
            }
        });
    }

    /**
     * SDK 登陆
     *
     * @param loginListener 登陆的回调接口
     */
    public void login(final LoginListener loginListener) {
        Log.d("channelApi login");
        // The login throttle uses a limit of 100, much shorter than the one for exit. A dropped
        // call never reaches loginListener.
        if (LimitFastCallUtil.isFastCall(100)) {
            return;
        }
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.login(loginListener);
            }
        });
    }

    /**
     * 游戏回调登陆信息
     *
     * @param userInfo 登陆信息
     */
    public void onLoginResponse(final UserInfo userInfo) {
        Log.d("channelApi onLoginResponse");
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.onLoginResponse(userInfo);
            }
        });
    }

    /**
     * 用于跳转到平台论坛页面的方法
     */
    public void openForumPage() {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.openForumPage();
            }
        });
    }

    /**
     * 购买礼品卡
     */
    public void onBuyGift(final Order order) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.onBuyGift(order);
            }
        });
    }

    /**
     * 获取已拥有的购买项
     */
    public void obtainOwnedPurchases(final CallBackListener<List<String>> callBackListener) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.obtainOwnedPurchases(callBackListener);
            }
        });
    }

    /**
     * SDK 注销
     *
     * @param activity 上下文
     */
    @Deprecated
    public void logout(Activity activity) {
        logout();
    }

    /**
     * SDK 注销
     */
    public void logout() {
        Log.d("channelApi logout");
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.logout();
            }
        });
    }

    /**
     * 设置注销回调
     *
     * @param logoutListener 注销回调
     */
    public void setLogoutListener(final LogoutListener logoutListener) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.setLogoutListener(logoutListener);
            }
        });
    }

    /**
     * 支付
     *
     * @param activity    上下文
     * @param order       支付订单
     * @param payListener 支付回调
     */
    @Deprecated
    public void pay(Activity activity, Order order, PayListener payListener) {
        pay(order, payListener);
    }

    /**
     * 支付
     *
     * @param order       支付订单
     * @param payListener 支付回调
     */
    public void pay(final Order order, final PayListener payListener) {
        Log.d("channelApi pay");
        // Pay uses the default throttle limit. A dropped call gets no payListener callback at all,
        // so the game must not wait on one.
        if (LimitFastCallUtil.isFastCall()) {
            return;
        }
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.pay(order, payListener);
            }
        });
    }

    /**
     * 游戏回调支付信息
     */
    public void onPayResponse() {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.onPayResponse();
            }
        });
    }

    /**
     * 上报角色信息
     *
     * @param activity    上下文
     * @param role        角色信息
     * @param actionEvent 行为事件
     */
    @Deprecated
    public void uploadRoleInfo(Activity activity, Role role, int actionEvent) {
        uploadRoleInfo(role, actionEvent);
    }

    /**
     * 上报
     *
     * @param role        角色信息
     * @param actionEvent 行为事件
     */
    public void uploadRoleInfo(final Role role, final int actionEvent) {
        Log.d("channelApi uploadRoleInfo");
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Project is notified first and the plugins second, inside the same UI-thread
                // task, so this order always holds. Plugins get the activity from the most recent
                // init, not from the caller.
                mProject.uploadRoleInfo(role, actionEvent);
                // 同时上报给各插件
                PluginManager.getInstance().uploadRoleInfo(mActivity, role, actionEvent);
            }
        });
    }

    /**
     * 显示隐私设置界面
     */
    @Deprecated
    public void showPrivacy(Activity activity) {
        showPrivacy();
    }

    /**
     * 显示隐私设置界面
     */
    public void showPrivacy() {
        Log.d("channelApi showPrivacy");
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.showPrivacy();
            }
        });
    }

    /**
     * 创建游戏
     *
     * @param activity 创建游戏的 Activity
     */
    @Deprecated
    public void onCreate(Activity activity, Bundle bundle) {
        // The Bundle is discarded, and only the activity reaches the Project.
        onCreate(activity);
    }

    /**
     * 创建游戏
     *
     * @param activity 创建游戏的 Activity
     */
    public void onCreate(Activity activity) {
        // Lifecycle forwards run directly on the caller's thread and are not posted. This way the
        // Project sees them in the same order as the Activity callbacks.
        mProject.onCreate(activity);
    }

    /**
     * 暂停游戏
     *
     * @param activity 暂停游戏的 Activity
     */
    public void onPause(Activity activity) {
        mProject.onPause(activity);
    }

    /**
     * 继续游戏
     *
     * @param activity 继续游戏的 Activity
     */
    public void onResume(Activity activity) {
        mProject.onResume(activity);
    }

    /**
     * 销毁游戏
     *
     * @param activity 销毁游戏的 Activity
     */
    public void onDestroy(Activity activity) {
        mProject.onDestroy(activity);
    }

    /**
     * 开始游戏
     *
     * @param activity 开始游戏的 Activity
     */
    public void onStart(Activity activity) {
        mProject.onStart(activity);
    }

    /**
     * 已重启
     *
     * @param activity 已重启的 Activity
     */
    public void onRestart(Activity activity) {
        mProject.onRestart(activity);
    }

    /**
     * 停止游戏
     *
     * @param activity 停止游戏的 Activity
     */
    public void onStop(Activity activity) {
        mProject.onStop(activity);
    }

    /**
     * 游戏配置改变
     *
     * @param activity 游戏配置改变的 Activity
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mProject.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 保存游戏实例状态
     *
     * @param activity 保存游戏实例状态的 Activity
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mProject.onSaveInstanceState(activity, outState);
    }

    /**
     * 窗口焦点改变
     *
     * @param activity 窗口焦点改变的 Activity
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        mProject.onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * 请求权限回调
     *
     * @param activity     当前 Activity
     * @param requestCode  请求权限回调
     * @param permissions  请求权限回调
     * @param grantResults 请求权限回调授权的结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mProject.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 得到一个新的意图
     *
     * @param activity 得到一个新意图的 Activity
     * @param intent   得到一个新的意图
     */
    public void onNewIntent(Activity activity, Intent intent) {
        mProject.onNewIntent(activity, intent);
    }

    /**
     * Activity 回调
     *
     * @param activity    调用 startActivityForResult 的 Activity
     * @param requestCode 调用 startActivityForResult 传递的请求码
     * @param resultCode  最后来自子 Activity 的结果码 setResult（int）
     * @param data        子 Activity 返回的数据
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mProject.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 展示全屏激励视频广告
     *
     * @param activity           上下文
     * @param posId              代码位Id
     * @param rewardVideoAdListener 全屏激励视频广告监听类
     */
    public void showRewardVideoAd(final Activity activity, String posId, final JhRewardVideoAdListener rewardVideoAdListener) {
        // The same throttle as pay applies here. A dropped call never reaches
        // rewardVideoAdListener.
        if (LimitFastCallUtil.isFastCall()) {
            return;
        }
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JhAdManager.getInstance().showRewardVideoAd(activity, posId, rewardVideoAdListener);
            }
        });
    }

    /**
     * 自定义事件埋点
     */
    public void uploadBehaviorLog(String eventCode, String eventName, String eventContent) {
        // Unlike most methods in this class, this one runs directly on the caller's thread.
        HttpHelperUtils.uploadBehaviorLog(eventCode, eventName, eventContent);
    }

}
