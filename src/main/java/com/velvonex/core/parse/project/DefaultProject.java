/*
 * Implements every Project call for the channel. init fetches and stores the server config, login
 * chooses between the account page and one-key login, and pay creates a server order and reports
 * the outcome to the plugins and the game. mActivity is set by init and onCreate and is read by
 * most later calls, so one of those two must run first. Payment keeps the newest order, its unpaid
 * id and its listener, so onPayResponse can query the server again and report a late success once.
 * Lifecycle calls forward to PluginManager and show or hide the float menu.
 */
package com.velvonex.core.parse.project;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.BasePlugin;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.RoleManager;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.widget.dialog.DialogUtils;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.social.ShareListener;
import com.velvonex.core.social.ShareSwitchListener;
import com.velvonex.plugin.api.AccountAction;
import com.velvonex.plugin.api.OneKeyLoginAction;
import com.velvonex.plugin.floatmenu.FloatViewManager;
import com.velvonex.plugin.floatmenu.submenu.SubmenuManager;
import com.velvonex.plugin.login.ui.AccountLoginActivity;
import com.velvonex.plugin.login.ui.ProtocolActivity;
import com.velvonex.plugin.utils.Screenshot;

import org.json.JSONObject;

import java.util.List;

import standin.BillingService;
import standin.ShareService;

/**
 * The channel's own logic behind every ChannelApi call.
 */
public class DefaultProject implements Project {
    /**
     * The current game activity; init and onCreate replace it, and plugin hooks, page openers and
     * the float menu read it.
     */
    private Activity mActivity;
    /**
     * Set by setLogoutListener; while it is null, logout skips the callback.
     */
    private LogoutListener mLogoutListener;
    /**
     * Used only for its moneyIsNull check before an order is created.
     */
    private final BasePlugin mOrderCheck = new BasePlugin();
    /**
     * These hold the order and listener of the newest created order, so a later onPayResponse
     * reports to the right listener.
     */
    private Order mLastOrder;
    /**
     * The id of the newest order that is still unpaid. It is null when that order was paid at once
     * or has already been reported paid; onPayResponse does nothing while it is empty.
     */
    private String mLastOrderId;
    private PayListener mLastPayListener;

    @Override
    public void init(final Activity activity, final InitListener initListener) {
        Log.d("project init");
        mActivity = activity;
        AccountAction.getInstance().setGameContext(activity);
        // The config arrives asynchronously, and for each response initListener hears either
        // initFail or initSuccess.
        HttpHelperUtils.getInitConfig(new HttpCallBack<ConfigInfo>() {
            @Override
            public void onFinished(ResponseResult<ConfigInfo> result) {
                ConfigInfo configInfo = result.getData();
                // A non-success status and missing data both fail, with the server's status code
                // and message, and nothing is stored.
                if (result.getStatusCode() != HttpHelper.CODE_SUCCESS || configInfo == null) {
                    Log.e("project init fail, " + result.getMessage());
                    initListener.initFail(result.getStatusCode(), result.getMessage());
                    return;
                }
                // The config and its switch and contact parts are stored by class; showPrivacy,
                // openForumPage, checkShareSwitch and share read them back the same way.
                SharedPreferencesHelper.saveObject(configInfo);
                SharedPreferencesHelper.saveObject(configInfo.getSwitchInfo());
                SharedPreferencesHelper.saveObject(configInfo.getContactInfo());
                // Plugins start only after the config is stored, and before the game hears of
                // success.
                PluginManager.getInstance().onInit(activity);
                initListener.initSuccess();
            }
        });
    }

    @Override
    public void login(LoginListener loginListener) {
        // The listener is kept in AccountAction, which calls it when a login screen reports
        // success.
        AccountAction.getInstance().setLoginListener(loginListener);
        // The game context comes from AccountAction, which init and onCreate set, so one of them
        // must have run first.
        Activity gameContext = AccountAction.getInstance().getGameContext();
        // After an account login the account page is opened again directly
        if (SharedPreferencesHelper.getBoolean("IS_ACCOUNT_LOGIN_PAGE")) {
            gameContext.startActivity(new Intent(gameContext, AccountLoginActivity.class));
        } else {
            // Otherwise one-key login is tried; OneKeyLoginAction opens the account page itself
            // when that is unavailable.
            OneKeyLoginAction.getInstance().openLoginAuth(gameContext);
        }
    }

    @Override
    public void onLoginResponse(UserInfo userInfo) {
        // Copies the token and ids from the response into the latest stored user. With no stored
        // user, only the plugins and the float menu are updated.
        User user = UserDao.getInstance().getLatestLoginUser(0);
        if (user != null) {
            user.setAccessToken(userInfo.getAccessToken());
            user.setUserId(userInfo.getUserId());
            user.setUniqueId(userInfo.getUniqueId());
            UserDao.getInstance().updateUser(user);
        }
        PluginManager.getInstance().onLoginResponse(mActivity, userInfo);
        // Shown after the plugins hear of the login.
        FloatViewManager.getInstance(mActivity).showFloat();
    }

    @Override
    public void logout() {
        // Clears the stored login and hides the float menu before the listener, if any, is told.
        UserDao.getInstance().clearLogin();
        hideFloat();
        if (mLogoutListener != null) {
            mLogoutListener.onLogoutSuccess();
        }
    }

    @Override
    public void setLogoutListener(LogoutListener logoutListener) {
        this.mLogoutListener = logoutListener;
    }

    @Override
    public void pay(final Order order, final PayListener payListener) {
        // An order with no amount fails at once, with no server call and no plugin onPayFail.
        if (mOrderCheck.moneyIsNull(order)) {
            Log.e("project pay, money is empty");
            payListener.payFail();
            return;
        }
        HttpHelperUtils.createOrder(order, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                JSONObject data = result.getData();
                // Missing data fails through payResult, so the plugins hear onPayFail and the
                // order id is null; the saved order fields are not touched.
                if (data == null) {
                    Log.e("project pay, create order fail: " + result.getMessage());
                    payResult(false, order, null, payListener);
                    return;
                }
                String orderId = data.optString("order_id");
                // A status of 1 in the create response marks the order as already paid.
                boolean paid = data.optInt("status") == 1;
                // An order paid at once is reported here; only an unpaid one is asked about again
                mLastOrder = order;
                // Example: order_id A with status 0 stores mLastOrderId = A and reports payFail;
                // status 1 stores null and reports paySuccess(A).
                mLastOrderId = paid ? null : orderId;
                mLastPayListener = payListener;
                payResult(paid, order, orderId, payListener);
            }
        });
    }

    /**
     * Reports one outcome, plugins first and then the game's listener. orderId is null when order
     * creation failed.
     */
    private void payResult(boolean paid, Order order, String orderId, PayListener payListener) {
        Log.d("project pay result, orderId " + orderId + " paid " + paid);
        if (paid) {
            PluginManager.getInstance().onPaySuccess(mActivity, order);
            payListener.paySuccess(orderId);
        } else {
            PluginManager.getInstance().onPayFail(mActivity, order);
            payListener.payFail();
        }
    }

    /**
     * The game has heard about the latest order: ask the server for its state once more.
     */
    @Override
    public void onPayResponse() {
        // There is nothing to ask about when no order was made, the newest one was paid at once,
        // or it was already reported paid.
        if (TextUtils.isEmpty(mLastOrderId)) {
            Log.d("project onPayResponse, no order");
            return;
        }
        // These copies let the callback work on the order it queried, even if pay runs again
        // before the answer arrives.
        final Order order = mLastOrder;
        final String orderId = mLastOrderId;
        final PayListener payListener = mLastPayListener;
        HttpHelperUtils.queryOrder(orderId, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                JSONObject data = result.getData();
                Log.d("project onPayResponse, order " + orderId + " is " + data);
                // Success counts only for a paid status while this order is still the newest
                // unpaid one. Clearing mLastOrderId means a second paid answer reports nothing.
                // Example: pay A, then pay B before A's answer returns; mLastOrderId is now B, so
                // A's answer is dropped. An unpaid or failed answer reports nothing, because pay
                // already sent payFail.
                if (data != null && data.optInt("status") == 1 && orderId.equals(mLastOrderId)) {
                    mLastOrderId = null;
                    payResult(true, order, orderId, payListener);
                }
            }
        });
    }

    @Override
    public void uploadRoleInfo(Role role, int actionEvent) {
        // The role is kept locally before it is uploaded with the action event.
        RoleManager.getInstance().setRole(role);
        HttpHelperUtils.uploadRoleInfo(role, actionEvent);
    }

    @Override
    public void showPrivacy() {
        Intent intent = new Intent(mActivity, ProtocolActivity.class);
        // Flag 2 and the privacy URL from the config that init stored go to ProtocolActivity.
        intent.putExtra("PROTOCOL_FLAG", 2);
        intent.putExtra("PROTOCOL_URL", SharedPreferencesHelper.getObject(ConfigInfo.class).getPrivacyUrl());
        mActivity.startActivity(intent);
    }

    @Override
    public void exit(final Activity activity, final ExitListener exitListener) {
        // The dialog closes only through a button, so the game hears exitSuccess or exitCancel
        // once the player answers. Nothing is heard if the activity is null or finishing.
        DialogUtils.getInstance().showTipsDialog(activity, "退出游戏", "确定要退出游戏吗？", "取消", "确定",
                new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Plugins and the float menu shut down before the game is told to exit.
                        PluginManager.getInstance().onExit(activity);
                        hideFloat();
                        exitListener.exitSuccess();
                    }

                    @Override
                    public void onCancel() {
                        exitListener.exitCancel();
                    }
                });
    }

    @Override
    public String getAppId() {
        return MetaInfo.getAppId();
    }

    @Override
    public String getChannelId() {
        return MetaInfo.getChannelId();
    }

    @Override
    public String getPackageId() {
        return MetaInfo.getPackageId();
    }

    @Override
    public void checkShareSwitch(ShareSwitchListener shareSwitchListener) {
        // Answers at once from the stored switch config, with no server call.
        shareSwitchListener.onShareSwitch(SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class).isShareSwitch());
    }

    /**
     * Shares the CP's picture, or a screenshot of the game when the CP gives none.
     */
    @Override
    public void share(int shareChannel, byte[] cpShareBitmap, ShareListener shareListener) {
        // Checks the stored switch again, so a call made without checkShareSwitch still fails
        // while sharing is off.
        if (!SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class).isShareSwitch()) {
            shareListener.onShareFail("分享功能未开启");
            return;
        }
        byte[] image = cpShareBitmap != null ? cpShareBitmap : Screenshot.capture(mActivity);
        // ShareService's boolean decides the outcome; false is reported as a failure with the
        // no-app message.
        if (ShareService.share(mActivity, shareChannel, image)) {
            shareListener.onShareSuccess();
        } else {
            shareListener.onShareFail("未安装可分享的应用");
        }
    }

    @Override
    public void openForumPage() {
        String forumUrl = SharedPreferencesHelper.getObject(ConfigInfo.class).getForumUrl();
        // An empty or missing forum URL shows a toast instead. Otherwise the URL opens in whatever
        // app handles ACTION_VIEW.
        if (TextUtils.isEmpty(forumUrl)) {
            ToastUtil.getInstance(mActivity).showShortToast("暂未开放，敬请期待~");
            return;
        }
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(forumUrl)));
    }

    @Override
    public void onBuyGift(Order order) {
        // Only the plugins are told; the game gets no callback.
        PluginManager.getInstance().onBuyGift(order);
    }

    @Override
    public void obtainOwnedPurchases(CallBackListener<List<String>> callBackListener) {
        // The listener is called synchronously, on the caller's thread.
        callBackListener.onResult(BillingService.getOwnedPurchases());
    }

    @Override
    public void onCreate(Activity activity) {
        // Both this project and AccountAction switch to the new activity, so later pages open from
        // it.
        mActivity = activity;
        AccountAction.getInstance().setGameContext(activity);
        PluginManager.getInstance().onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PluginManager.getInstance().onPause(activity);
        // The float menu hides while the game is paused.
        FloatViewManager.getInstance(activity).hide();
    }

    @Override
    public void onResume(Activity activity) {
        PluginManager.getInstance().onResume(activity);
        SubmenuManager.getInstance().onResume();
        // The float comes back only when the latest stored user has an access token, for example
        // one that onLoginResponse saved.
        User user = UserDao.getInstance().getLatestLoginUser(0);
        if (user != null && !TextUtils.isEmpty(user.getAccessToken())) {
            FloatViewManager.getInstance(activity).showFloat();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        PluginManager.getInstance().onDestroy(activity);
        hideFloat();
    }

    /**
     * Uses mActivity rather than any activity passed in, so it hides the menus of the activity
     * last set by init or onCreate.
     */
    private void hideFloat() {
        FloatViewManager.getInstance(mActivity).hide();
    }

    /**
     * The remaining lifecycle hooks do nothing here.
     */
    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
