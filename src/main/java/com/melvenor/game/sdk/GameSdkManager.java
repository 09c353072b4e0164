/*
 * Acts as the game's single entry point for initialization, login, age check, payment, logout,
 * exit, role reporting and floating-button control. Each request is handed to a platform sdk
 * object and to helper classes. initSDK must run first, on the main thread: it stores the activity
 * and setting, probes for an OAID helper by reflection, resolves the platform sdk through
 * GameAutoSdkPlugin, derives the channel and ad id, and starts PlatformInit. Later calls check
 * InitDataContainer's success flag and report precondition failures through the caller's
 * CallBackListener with numeric codes (103, 211, 222). Activity lifecycle events are passed on to
 * the platform sdk's lifecycle object, and onDestroy clears stored references, including the
 * singleton itself.
 */
package com.melvenor.game.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.melvenor.game.common.util.ApkChannelHelper;
import com.melvenor.game.common.util.UtilResources;
import com.melvenor.game.sdk.admanager.AdLogManager;
import com.melvenor.game.sdk.autosdf.GameAutoSdkPlugin;
import com.melvenor.game.sdk.bulletin.BulletinDialog;
import com.melvenor.game.sdk.data.InitDataContainer;
import com.melvenor.game.sdk.data.LoginDataContainer;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformAdult;
import com.melvenor.game.sdk.platform.PlatformInit;
import com.melvenor.game.sdk.platform.PlatformLogin;
import com.melvenor.game.sdk.platform.PlatformLogout;
import com.melvenor.game.sdk.platform.PlatformPay;
import com.melvenor.game.sdk.task.liulian.UpdateGameRoleTask;
import com.melvenor.game.sdk.util.CheckAlertWindowsPermission;
import com.melvenor.game.sdk.util.HeiHeiConstat;
import com.melvenor.game.sdk.util.SdkUrl;
import com.melvenor.game.sdk.util.UserCookies;
import com.melvenor.game.sdk.util.Utils;
import com.melvenor.game.sdk.util.XPreferenceUtil;
import com.melvenor.game.sdk.util.data.SdkData;
import com.melvenor.game.sdk.widget.DcGameDailog;
import com.melvenor.game.sdk.widget.SpannableStringUtil;
import com.melvenor.game.sdk.widget.floating.FloatWindowPermission;
import com.melvenor.game.sdk.widget.floating.FloatingViewWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Singleton reached through defaultSDK(); the private constructor keeps callers from making a
 * second instance, so activity, listeners and platform sdk are shared by every call.
 */
public class GameSdkManager {

    public static final int SDK_VERSION_CODE = 9;
    /**
     * Logged at the start of initSDK so the SDK build shows up in logcat.
     */
    public static final String SDK_VERSION_NAME = "v9.2.5";

    public static final int REQUEST_READ_PHONE_STATE = 10000;

    private Activity mActivity;
    private GameSdkSetting mBoRanSdkSetting;
    private IPlatformSdk mPlatformSdk;

    /**
     * Set true by showFloatingButton and false by hideFloatingButton; onPause does not touch it,
     * which lets onResume bring the floating button back.
     */
    private boolean isUserShowFloatingView = false;//记录用户是否已经显示了悬浮窗

    /**
     * Minimum gap in milliseconds between two accepted pay() calls.
     */
    private static final long PAY_CLICK_INTERVAL_TIME = 3000;
    /**
     * Starts at 0, so the first pay() call always passes the gap check because the current time is
     * far above 3000 ms.
     */
    private long mLastPayClickTime;

    public static String SboRanSdkTag = "NZGameSdk";

    /**
     * Reset to null in onDestroy, so the next defaultSDK() builds a fresh instance whose fields
     * are back to their defaults.
     */
    private static GameSdkManager sdkManager;

    private CallBackListener mOnCheckAgeListener;

    //监听回调
    private CallBackListener mOnInitListener;
    private CallBackListener mOnLoginListener;
    /**
     * Listener passed to logOut and handed to PlatformLogout; kept apart from mOnLogoutListener
     * below.
     */
    private CallBackListener mLogoutListener;
    /**
     * Listener registered through setOnLogoutListener and forwarded to the platform sdk, either at
     * once or during initSDK if the sdk is not resolved yet.
     */
    private CallBackListener mOnLogoutListener;
    private CallBackListener mOnPayListener;

    /**
     * Created lazily on the first successful show in handlerShowBoRanFloatingView and reused
     * afterwards.
     */
    private FloatingViewWindow mFloatingViewWindow;

    //支付相关
    public static PayData payData;

    /**
     * Default platform name; replaced in initSDK by a non-empty name from the platform sdk, and
     * used as the fallback channel when none can be read.
     */
    private String mPlatformName = "yxchannelmain";

    /**
     * Static so getChannel() works without the instance; filled in initSDK by initGameChannel and
     * then initChannel.
     */
    private static String mChannel;
    /**
     * Ad id prefix split from an "adid||channel" value; stays "" when the channel has no "||".
     */
    private static String mAdid = "";

    public static String getAdid() {
        return mAdid;
    }

    public static String getChannel() {
        return mChannel;
    }

    private boolean isAgree;

    private GameSdkManager() {
    }

    /**
     * Lazy creation with a second null check inside the class lock, so two threads racing on the
     * first call still end up with one instance.
     */
    public static GameSdkManager defaultSDK() {
        if (null == sdkManager) {
            synchronized (GameSdkManager.class) {
                if (null == sdkManager) {
                    sdkManager = new GameSdkManager();
                }
            }
        }
        return sdkManager;
    }

    /**
     * Starts ad logging, then runs PlatformInit; the platform sdk hears about completion only
     * through the listener below.
     */
    private void getPlatformInit(Activity mActivity) {
        AdLogManager.getInstance().init(mActivity, AdLogManager.OTHER_INIT);
        //初始化数据
        PlatformInit platformInit = new PlatformInit(mActivity, mBoRanSdkSetting, mPlatformSdk);
        platformInit.initPlatform(new PlatformInit.OnLiuLianInitCompleteListener() {
            @Override
            public void onLiuLianInitComplete() {
                if (null != mPlatformSdk) {
                    // Uses the stored activity field rather than this method's parameter, so it
                    // passes whichever activity was last stored when initialization completes.
                    mPlatformSdk.onLiuLianInitComplete(GameSdkManager.this.mActivity, mBoRanSdkSetting);
                }
            }
        });
    }

    /*
    * 获取渠道（格式可为 广告id||渠道）
    * */
    private void initChannel() {
        // Example: "abc||def||chan" has its last "||" at index 8, so the channel becomes "chan"
        // and mAdid becomes "abc||def"; "ad||" leaves an empty channel that falls back to the
        // platform name.
        mChannel = ApkChannelHelper.getChannel(mActivity);

        if (mChannel != null && mChannel.contains("||")) {
            int lastIndex = mChannel.lastIndexOf("||");
            String mainChannel = mChannel.substring(lastIndex + 2).trim();
            mAdid = mChannel.substring(0, lastIndex);
            mChannel = mainChannel.trim();
            Log.i("init mChannel = ", mChannel);
            Log.i("init mAdid = ", mAdid);
        }

        if (TextUtils.isEmpty(mChannel)) {
            mChannel = mPlatformName;
        }
    }

    /**
     * Reads the raw channel without splitting; in initSDK it is followed by initChannel, which
     * reads the channel again and splits off the ad id.
     */
    private void initGameChannel() {
        mChannel = ApkChannelHelper.getChannel(mActivity);

        if (TextUtils.isEmpty(mChannel)) {
            mChannel = mPlatformName;
        }
    }

    @SuppressLint("WrongConstant")
    private void showAgreementDialog(final Activity mActivity, String url, String titleName) {
        Log.d("用户协议=", url);
        // Full-screen dialog whose WebView shows the agreement page given by url, with titleName
        // as its heading.
        final Dialog dialog = new Dialog(mActivity, UtilResources.getStyleId("FullScreenDialogStyle"));
        dialog.setContentView(UtilResources.getLayoutId("melvenor_agreement_dialog_v2"));
        WebView webView = dialog.findViewById(UtilResources.getId("mywebview"));

        Button cancel_btn = dialog.findViewById(UtilResources.getId("cancel"));
        TextView textView = dialog.findViewById(UtilResources.getId("tv_logo"));
        textView.setText(titleName);

        /*载入远程url*/
        webView.loadUrl(url);
        // Returning true after loadUrl keeps links clicked inside the agreement page in this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 载入网页
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);              //打开js支持
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);                             //设置加载的页面
        // Back key does nothing, so the cancel button is the only way to close the page.
        dialog.setCancelable(false);                     //设置物理返回键是否有效
        dialog.show();
        // The window is sized after show() so the dialog fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
     * 用户协议确认弹框
     * */
    private void showSureDialog(final Activity mActivity, CallBackListener mOnInitListener) {
        // Bottom consent dialog; accepting starts platform init and declining ends the app, so the
        // user cannot continue without a choice.
        DcGameDailog mBindDailog = new DcGameDailog(mActivity, Gravity.BOTTOM);
        mBindDailog.setCancelable(false);
        mBindDailog.setDialogListener(new DcGameDailog.GameDialogListener() {
            @Override
            public void onclick() {
                //授权,释放隐私协议给第三方sdk
                Log.i("SdkManager", "初始化第三方sdk");
                // Stores consent for the next launch; initSDK reads this key back into isAgree.
                XPreferenceUtil.savePreference(mActivity, "isAgree", true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPlatformInit(mActivity);
                } else {
                    getPlatformInit(mActivity);
                }
            }

            @Override
            public void onCancelclick() {
                XPreferenceUtil.savePreference(mActivity, "isAgree", false);
                // Declining finishes the activity and then kills the whole process, so nothing
                // else in the app keeps running.
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        mBindDailog.show();
        // Binds the two links in the dialog text to agreement pages, preferring URLs from
        // HeiHeiConstat and falling back to built-in pages when those are null.
        SpannableStringUtil.setView(mActivity, mBindDailog, new SpannableStringUtil.SpannaListener() {
            @Override
            public void Permissonclick() {
                //跳转隐私政策界面
                if (HeiHeiConstat.privacy != null) {
                    showAgreementDialog(mActivity, HeiHeiConstat.privacy, "隐私协议");
                } else {
                    showAgreementDialog(mActivity, "http://protocol.example/protocol/privacy.html", "隐私协议");
                }
            }

            @Override
            public void Useronclick() {
                //跳转用户服务协议
                if (HeiHeiConstat.user_agree != null) {
                    showAgreementDialog(mActivity, HeiHeiConstat.user_agree, "用户协议");
                } else {
                    showAgreementDialog(mActivity, "http://protocol.example/protocol/agreement.html", "用户协议");
                }
            }
        });
    }

    /**
     * 此接口为初始化
     *
     * @param mActivity       上下文对象
     * @param mBoRanSdkSetting 传入的游戏信息
     * @param mOnInitListener 初始化回调
     * @throws SDKCallbackListenerNullException 异常检测
     */
    public void initSDK(final Activity mActivity, GameSdkSetting mBoRanSdkSetting, CallBackListener mOnInitListener)
            throws SDKCallbackListenerNullException {
        // Checks run in a fixed order: a null listener throws, then a missing activity, missing
        // setting or off-main-thread call each report code 103 and return before any state is
        // stored.
        Log.i(SboRanSdkTag, "initSDK -> " + GameSdkManager.SDK_VERSION_NAME);
        if (null == mOnInitListener) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }

        if (null == mActivity) {
            mOnInitListener.callBack(103, "Context 上下文不存在");
            return;
        }
        if (null == mBoRanSdkSetting) {
            mOnInitListener.callBack(103, "GameSdkSetting不能为空");
            return;
        }
        // Comparing loopers detects a call from a worker thread; UI work later in init (dialogs,
        // resources) needs the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mOnInitListener.callBack(103, "请在主线程执行初始化");
            return;
        }

        // Throws only when the Application class name lacks "NZWApplication" and
        // NZWApplication.getApplication() is also null; either one alone is enough to continue.
        if (!mActivity.getApplication().getClass().getName().contains("NZWApplication") && NZWApplication.getApplication() == null) {
            System.out.println("application = " + mActivity.getApplication().getClass().getName() + " " + NZWApplication.getApplication());
            throw new RuntimeException("未继承NZWApplication");
        }

        //保存Setting信息
        this.mBoRanSdkSetting = mBoRanSdkSetting;
        // Copies the debug flag from the setting into SdkUrl.DEBUG for code that reads it there.
        SdkUrl.DEBUG = mBoRanSdkSetting.isDEBUG();

        //保存上下文
        this.mActivity = mActivity;
        //监听初始化
        this.mOnInitListener = mOnInitListener;

        try {
            // If this class loads, OAID support is switched off; if loading throws, the catch
            // tries the OaidHelper class instead.
            Class<?> oaid_cls = mActivity.getClassLoader().loadClass("com.bun.miitmdid.core.JLibrary");
            String clsName = oaid_cls.getName();
            if (clsName != null) {
                SdkData.oaid_support = false;
                System.out.println("heihei oaid version <1.0.23");
            }
        } catch (Exception e) {
            try {
                Class<?> mClass = mActivity.getClassLoader().loadClass("com.melvenor.game.sdk.platform.oaid.OaidHelper");
                Method method = mClass.getMethod("init", Context.class);
                // invoke with a null target means OaidHelper.init(Context) is called as a static
                // method with the stored activity.
                method.invoke(null, this.mActivity);
                System.out.println("heihei oaid version >=1.0.23");
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e1) {
                // Only these four reflection failures are caught here; any other runtime exception
                // from init propagates out of initSDK.
                SdkData.oaid_support = false;
            }
        }

        //检查网络是否可用
        Utils.getInstance().checkNet(this.mActivity);

        //初始化R资源
        UtilResources.initResourcesContext(mActivity);
        //获取到SDK插件管理类，自动获取到渠道sdk
        if (null == mPlatformSdk) {
            // Resolved only when still null; onCreate may already have set it, and that instance
            // is then reused.
            mPlatformSdk = GameAutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        //获取平台名称
        if (mPlatformSdk != null && !TextUtils.isEmpty(mPlatformSdk.getPlatformName(mActivity))) {
            Log.i(SboRanSdkTag, "platformName" + mPlatformSdk);
            // Platform name taken from the platform sdk, which also changes the channel fallback
            // used just below.
            mPlatformName = mPlatformSdk.getPlatformName(mActivity);
        }
        initGameChannel();
        // Runs after initGameChannel and overwrites its result, splitting off the ad id when the
        // channel holds "||".
        initChannel();
        Log.i(SboRanSdkTag, "platformName = " + mPlatformName + " _ channel = " + mChannel);
        //给第三方sdk设置注销监听(因为立即初始化时可能存在注销监听为空的情况)
        if (mPlatformSdk != null && mOnLogoutListener != null) {
            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }

        PlatformPay.getInstance().setPlatformSdk(mPlatformSdk);
        // Payment and age-check helpers share the same platform sdk instance; it may be null if no
        // platform sdk was found.
        PlatformAdult.getInstance(mActivity).setPlatformSdk(mPlatformSdk);

        // Consent flag written by the consent dialog's buttons; false when never stored.
        isAgree = XPreferenceUtil.getPreference(mActivity, "isAgree", false);
        if (!isAgree) {
            getPlatformInit(mActivity);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getPlatformInit(mActivity);
            } else {
                getPlatformInit(mActivity);
            }
        }
    }

    //=====================回调设置===================================================

    /**
     * 设置注销回调
     *
     * @param logoutListener 注销回调
     */
    public void setOnLogoutListener(CallBackListener logoutListener) {
        // Safe to call before or after initSDK: the listener is kept here and forwarded now if the
        // platform sdk exists, otherwise by initSDK.
        Log.i(SboRanSdkTag, "SDK ->  setOnLogoutListener");
        this.mOnLogoutListener = logoutListener;
        if (null != mPlatformSdk) {
            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }
    }
    //=====================回调设置===================================================

    //=====================登录接口===================================================

    /**
     * 登陆接口
     *
     * @param mActivity        上下文
     * @param mOnLoginListener 回调函数
     * @throws SDKCallbackListenerNullException 回调函数为空异常检测
     */
    public void login(final Activity mActivity, CallBackListener mOnLoginListener) throws SDKCallbackListenerNullException {
        // The activity is stored before the listener check, so it is replaced even when this call
        // then throws.
        this.mActivity = mActivity;
        //检测初始化接口是否调用
        if (null == mOnLoginListener) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        this.mOnLoginListener = mOnLoginListener;
        // Code 211 is reported if appid, appkey or channel fail the isEntity check or
        // initialization has not succeeded.
        if (Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) || Utils.getInstance().isEntity(getChannel()) || !InitDataContainer.getInstance().isInitSuc()) {
            this.mOnLoginListener.callBack(211, "未初始化SDK！");
            return;
        }
        //检查网络
        if (!Utils.getInstance().checkNet(mActivity)) {
            // checkNet's result gates login; without a network the listener gets 211 and no dialog
            // is shown.
            this.mOnLoginListener.callBack(211, "网络不可用");
            return;
        }


        String bulletinUrl = InitDataContainer.getInstance().getBulletinUrl(); //  公告信息
        // Without a bulletin URL login starts at once; otherwise the bulletin dialog is shown
        // first and login starts only when it closes.
        if (TextUtils.isEmpty(bulletinUrl)) {
            new PlatformLogin(mActivity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener)
                    .platformLogin();
        } else {
            // The close handler reads the listener field, so if login is called again before the
            // bulletin closes, the newer listener receives the result.
            new BulletinDialog(mActivity, bulletinUrl, new BulletinDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    // 执行原登录逻辑
                    new PlatformLogin(mActivity, mBoRanSdkSetting, mPlatformSdk, GameSdkManager.this.mOnLoginListener)
                            .platformLogin();
                }
            }).show();
        }
    }


    //=========================================引用处理生命周期流程===================================================

    public void checkAge(Activity mActivity, CallBackListener checkAgeListener) throws SDKCallbackListenerNullException {
        this.mActivity = mActivity;
        if (null == checkAgeListener) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        this.mOnCheckAgeListener = checkAgeListener;
        // Same readiness checks and 211 code as login, reported to the age-check listener.
        if (Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) || Utils.getInstance().isEntity(getChannel()) || !InitDataContainer.getInstance().isInitSuc()) {
            this.mOnCheckAgeListener.callBack(211, "未初始化SDK！");
            return;
        }
        //检查网络
        if (!Utils.getInstance().checkNet(mActivity)) {
            this.mOnCheckAgeListener.callBack(211, "网络不可用");
            return;
        }
        // The age check itself is done by PlatformAdult, which received the platform sdk in
        // initSDK.
        PlatformAdult.getInstance(mActivity).checkAge(checkAgeListener);
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onCreate(Activity activity) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onCreate");
        //获取到SDK插件管理类，自动获取到渠道sdk
        if (null == mPlatformSdk) {
            // Lets onCreate resolve the platform sdk before initSDK runs, so the sdk can see the
            // launch intent.
            mPlatformSdk = GameAutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        // Each lifecycle forwarder checks both the sdk and its lifecycle object, since a platform
        // sdk may return no lifecycle.
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onCreate(activity, activity.getIntent());
        }
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onNewIntent(Activity activity, Intent newIntent) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onNewIntent");
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onNewIntent(activity, newIntent);
        }
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onRequestPermissionsResult");
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }

        // Results are already handed to the platform sdk above; this loop body is empty.
        for (int result : grantResults) {
        }
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onActivityResult");
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onStart(Activity activity) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onStart");
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onStart(activity);
        }
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onResume(Activity activity) {
        // If the user last asked for the floating button, it is shown again; showFloatingButton
        // re-checks initialization itself.
        Log.i(SboRanSdkTag, "SDK Lifecycle -> onResume... isUserShowFloatingView = " + this.isUserShowFloatingView);
        // 显示悬浮框
        if (this.isUserShowFloatingView) {
            showFloatingButton(activity);
        }
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onResume(activity);
            // AdLogManager.onResume is called only inside this platform check, while onPause
            // notifies AdLogManager in every case.
            AdLogManager.getInstance().onResume();
        }
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onPause(Activity activity) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onPause");
        // Hides the SDK's own floating view while paused without clearing isUserShowFloatingView,
        // so onResume can restore it.
        handlerShowBoRanFloatingView(false);
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onPause(activity);
        }
        AdLogManager.getInstance().onPause();
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onStop(Activity activity) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onStop");
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onStop(activity);
        }
    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onRestart(Activity activity) {
        Log.i(SboRanSdkTag, "SDK Lifecycle -> onRestart");
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onRestart(activity);
        }

    }

    /**
     * 生命周期处理
     *
     * @param activity 需要引用的Activity
     */
    public void onDestroy(Activity activity) {
        Log.i(SboRanSdkTag, "SDK Lifecycle ->  onDestroy");
        if ((null != mPlatformSdk) && (null != mPlatformSdk.getLifecycle())) {
            mPlatformSdk.getLifecycle().onDestroy(activity);
        }
        //释放资源
        mActivity = null;
        // Listeners, activity and platform sdk are dropped; static channel, ad id and payData stay
        // as they are.
        mOnInitListener = null;
        mOnLoginListener = null;
        mOnLogoutListener = null;
        mOnPayListener = null;
        mPlatformSdk = null;
        // Clearing the singleton means the next defaultSDK() returns a new instance that must be
        // initialized again.
        sdkManager = null;
        mOnCheckAgeListener = null;
        UtilResources.destroy();
    }
    //=========================================引用处理生命周期流程===================================================

    /**
     * 悬浮框处理
     *
     * @param isShow true：调用显示， false：调用隐藏
     */
    public void handlerShowBoRanFloatingView(boolean isShow) {
        // 仅当锁定渠道状态为1时才处理SDK悬浮框
        if (null != mBoRanSdkSetting && 1 == mBoRanSdkSetting.getLockFloatingCannelStatus()) {
            // Runs only when the floating lock status is 1 (checked on the enclosing line); status
            // 2 hands floating-view control to the platform sdk instead.
            if (isShow) {
                Log.i(SboRanSdkTag, "开始悬浮框调用");
                // Showing needs a logged-in user and a non-null floating item list from the login
                // data; otherwise only a log line is written.
                if (UserCookies.getInstance(mActivity).isLogin() && null != LoginDataContainer.getInstance().getFloatingItemList()) {
                    if (null == mFloatingViewWindow) {
                        mFloatingViewWindow = new FloatingViewWindow(mActivity);
                    }
                    mFloatingViewWindow.showFloatingView();
                } else {
                    Log.i(SboRanSdkTag, "悬浮框调用异常:请先登录");
                }
            } else {
                // Hiding before anything was shown only logs, since there is no window to hide.
                if (null == mFloatingViewWindow) {
                    Log.i(SboRanSdkTag, "悬浮框隐藏失败（当前没有显示）");
                } else {
                    mFloatingViewWindow.hideFloatingView();
                }
            }
        }
    }

    /**
     * 悬浮框显示（需添加权限）
     */
    public void showFloatingButton(final Activity mActivity) {
        // Returns before storing the activity or setting the flag, so a call made before
        // initialization is not remembered for onResume.
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(SboRanSdkTag, "游戏SDK未初始化成功，不执行 showFloatingButton");
            return;
        }
        this.mActivity = mActivity;

        this.isUserShowFloatingView = true;


        // Asks for floating-window permission when login lock status is 1 or the platform name is
        // the default one; failures from the request are swallowed.
        if (defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus() == 1 || defaultSDK().getPlatformName().equals("yxchannelmain")) {
            try {
                FloatWindowPermission.getInstance().checkFloatWindowPermission(mActivity);
            } catch (Exception e) {
            }

        }

        // Showing proceeds only when alert-window permission is granted; otherwise the flag stays
        // true and the next onResume tries again.
        if (new CheckAlertWindowsPermission().isGetAlertWindowsPermission(mActivity)) {
            handlerShowBoRanFloatingView(true);
            if (mFloatingViewWindow != null) {
                mFloatingViewWindow.refItemsData();
            }
            // With floating lock status 2 the platform sdk shows its own floating view as well.
            if (null != mPlatformSdk && null != mBoRanSdkSetting && 2 == mBoRanSdkSetting.getLockFloatingCannelStatus()) {
                mPlatformSdk.showFloatView(mActivity);
            }
        }
    }

    /**
     * 悬浮框隐藏
     */
    public void hideFloatingButton() {

        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(SboRanSdkTag, "游戏SDK未初始化成功，不执行 hideFloatingButton");
            return;
        }
        // Cleared first so a later onResume does not show the button again.
        this.isUserShowFloatingView = false;

        handlerShowBoRanFloatingView(false);

        // 通渠道hideFloatingButton()
        // 锁定渠道：开启，渠道支持调用接口时调用
        // 锁定渠道：关闭、渠道不支持调用接口时不调用
        if (null != mPlatformSdk && null != mBoRanSdkSetting && 2 == mBoRanSdkSetting.getLockFloatingCannelStatus()) {
            // Closes the platform's floating view only under lock status 2, the same condition
            // used to show it.
            mPlatformSdk.closeFloatView(mActivity);
        }
    }

    /**
     * 支付接口
     *
     * @param mActivity           上下文
     * @param payData             支付数据实体类
     * @param onPayCallBackListen 支付回调函数
     * @throws SDKCallbackListenerNullException 回调函数为空异常检测
     */
    public void pay(final Activity mActivity, PayData payData, final CallBackListener onPayCallBackListen) throws SDKCallbackListenerNullException {
        //防止重复点击
        long time = System.currentTimeMillis();

        // Example: last accepted call at 10000 ms, a call at 12500 ms gives 2500 < 3000 and
        // returns with no callback; a call at 13000 ms gives 3000 and proceeds.
        if (time - this.mLastPayClickTime < PAY_CLICK_INTERVAL_TIME) {
            return;
        } else {
            // The timestamp is updated before the remaining checks, so even a call that then fails
            // on init, network or login blocks the next 3000 ms.
            this.mLastPayClickTime = time;
        }
        if (null == onPayCallBackListen) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        //检测是否初始化，未初始化直接退出
        if (!InitDataContainer.getInstance().isInitSuc()) {
            // Code 222 covers every pay precondition failure: initialization, missing activity,
            // network and login.
            onPayCallBackListen.callBack(222, "SDK未初始化成功");
            return;
        }
        if (null == mActivity) {
            onPayCallBackListen.callBack(222, "Context 上下文不存在");
            return;
        }
        this.mActivity = mActivity;
        //检查网络
        if (!Utils.getInstance().checkNet(mActivity)) {
            onPayCallBackListen.callBack(222, "网络不可用");
            return;
        }
        //检查登录状态
        if (!UserCookies.getInstance(mActivity).isLogin()) {
            onPayCallBackListen.callBack(222, "玩家未登录");
            return;
        }

        this.mOnPayListener = onPayCallBackListen;
        // Assigns the static field, so the last accepted order stays reachable without the
        // instance and survives onDestroy.
        this.payData = payData;

        // The purchase is logged to AdLogManager before the platform payment starts, with the
        // money value passed as a string.
        AdLogManager.getInstance().onPurchase(this.payData.getProductId(), this.payData.getProductId(), this.payData.getRoleId(), this.payData.getRoleName(), this.payData.getRoleLevel(), String.valueOf(this.payData.getMoney()));

        // Payment goes through PlatformPay, which received the platform sdk during initSDK.
        PlatformPay.getInstance().platformPay(mActivity);

    }

    //=========================================调用第三方平台接口===================================================

    /**
     * 登出平台
     *
     * @param mActivity           上下文
     * @param mOnLogoutListener 回调函数
     * @throws SDKCallbackListenerNullException 回调函数为空异常检测
     */
    public void logOut(Activity mActivity, CallBackListener mOnLogoutListener) throws SDKCallbackListenerNullException {
        //检测参数是否正确
        this.mActivity = mActivity;
        // Unlike login and pay, logout does no initialization or network check before calling the
        // platform.
        this.mLogoutListener = mOnLogoutListener;
        if (null == this.mLogoutListener) {
            throw new SDKCallbackListenerNullException("注销回调侦听器（listener）为空！");
        }

        // 调用平台注销
        new PlatformLogout(mActivity, mBoRanSdkSetting, mPlatformSdk, this.mLogoutListener).platformLogout();
    }

    /**
     * 退出游戏
     *
     * @param activity  上下文
     * @param keyCode   启动方式
     * @param event     启动
     * @param listener 回调函数
     * @return 渠道sdk的退出处理结果，未处理时为false
     */
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, CallBackListener listener) {
        Log.i(SboRanSdkTag, "SDK ->  exitGame keyCode = " + keyCode);
        boolean isExit = false;
        // && binds tighter than ||, so this accepts a back-key press or a direct call with keyCode
        // 0 and a null event; keyCode 0 with a non-null event is ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                || keyCode == 0 && event == null) {
            if (null != mPlatformSdk) {
                isExit = mPlatformSdk.exitGame(activity, keyCode, event, listener);
            } else if (null != listener) {
                // Without a platform sdk the listener gets 243 with a null message and the method
                // returns false.
                listener.callBack(243, null);
            }
        }
        // False unless the platform sdk handled the exit and returned true.
        return isExit;
    }

    //================上报用户信息=====================================

    /**
     * 上报用户信息
     *
     * @param activity                 上下文
     * @param gameRoleInfo             角色信息
     * @param mOnCollectRoleInfoListener 上报回调
     * @throws SDKCallbackListenerNullException 回调函数或角色信息为空异常检测
     */
    public void reportGameRole(Activity activity, GameRoleInfo gameRoleInfo, CallBackListener mOnCollectRoleInfoListener) throws SDKCallbackListenerNullException {
        //检测参数是否正确
        if (null == mOnCollectRoleInfoListener) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        // A null role info throws the same exception type as a null listener.
        if (null == gameRoleInfo) {
            throw new SDKCallbackListenerNullException("角色信息对象为空（gameRoleInfo）为空！");
        }
        //检测是否初始化，未初始化直接退出
        if (!InitDataContainer.getInstance().isInitSuc()) {
            // Code 103 here, unlike the 211 and 222 used by login and pay.
            mOnCollectRoleInfoListener.callBack(103, "SDK未初始化成功");
            return;
        }
        // 区服与角色id均为"0"时不上报
        try {
            // Skipped only when both ids are "0"; if reading them throws, for example on a null
            // id, the exception is swallowed and the report goes ahead.
            if (gameRoleInfo.getServerId().equals("0") && gameRoleInfo.getRoleId().equals("0")) {
                return;
            }
        } catch (Exception e) {
        }
        System.out.println("gameRoleInfo = " + gameRoleInfo.toString());
        // The role is sent to the SDK's own server task, which gets the listener, and then to the
        // platform sdk, which does not.
        UpdateGameRoleTask.getInstance(activity).updateGameRole(mOnCollectRoleInfoListener, gameRoleInfo);
        if (null != mPlatformSdk) {
            mPlatformSdk.commitGameRole(activity, gameRoleInfo);//通渠道上报角色信息
        }
    }

    //=======================================返回初始化后的配置信息=====================================


    public GameSdkSetting getBoRanSdkSetting() {

        // Null until initSDK stores it; showFloatingButton reads it through defaultSDK().
        return mBoRanSdkSetting;
    }

    //=========================================返回初始化后的配置信息===================================================



    public String getPlatformName() {
        // Either the default name or the platform sdk's name chosen in initSDK.
        return mPlatformName;
    }


    public CallBackListener getOnInitListener() {
        return mOnInitListener;
    }

    public CallBackListener getOnLoginListener() {
        return mOnLoginListener;
    }

    /**
     * Returns the listener from setOnLogoutListener, not the one passed to logOut.
     */
    public CallBackListener getOnLogoutListener() {
        return mOnLogoutListener;
    }

    /**
     * Listener of the last pay() call that passed every check; null before that and after
     * onDestroy.
     */
    public CallBackListener getOnPayListener() {
        return mOnPayListener;
    }
}
