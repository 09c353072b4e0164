/*
 * Provides the shared login flows for the login screens: account login, quick account, generated
 * account and WeChat login, plus jumps to the other login pages. Each request shows the progress
 * dialog, calls a HttpHelperUtils method, hides the dialog in the callback and reports the status
 * code with a User through action.handlerResult, usually closing the screen on success. WeChat
 * login is event driven: registerWechatLoginEvent subscribes a listener on the global event
 * manager, which hands codes to wechatLogin, and onDestroy unsubscribes it. lastWechatCode
 * remembers the last code sent, so a repeated event starts no second request.
 */
package com.velvonex.plugin.login.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.event.WechatLoginEvent;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.LimitFastCallUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.widget.dialog.DialogUtils;
import com.velvonex.plugin.api.AccountAction;
import com.velvonex.plugin.api.OneKeyLoginAction;
import com.velvonex.plugin.login.ui.AccountLoginActivity;
import com.velvonex.plugin.login.ui.AccountRegisterActivity;
import com.velvonex.plugin.login.ui.PhoneLoginActivity;
import com.velvonex.plugin.login.ui.ProtocolActivity;
import com.velvonex.plugin.login.ui.QuickAccountActivity;
import com.velvonex.plugin.utils.Screenshot;

/**
 * Subclasses get the action callback and the dialog and toast helpers from the parent class; this
 * class only layers the login flows on top of them.
 */
public abstract class BaseAccountActivity extends BaseActivity {
    /**
     * The same instance must be kept to unregister it later; null means no listener is registered.
     */
    private GlobalEventManager.EventListener mWechatLoginEventListener;
    /**
     * Starts null, so the first non-null code passed to wechatLogin is always sent.
     */
    private String lastWechatCode;

    /**
     * Used when the switch info asks the user to choose. On success it opens QuickAccountActivity
     * with the generated user instead of logging in here; a failure only shows the server message
     * and reports nothing to action.
     */
    private void generateAccount() {
        showMyDialog();
        HttpHelperUtils.generateAccount(new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> result) {
                hideMyDialog();
                // Only CODE_FAIL counts as failure; any other status passes result.getData() on,
                // even when it is null.
                if (result.getStatusCode() == HttpHelper.CODE_FAIL) {
                    ToastUtil.getInstance(BaseAccountActivity.this).showShortToast(result.getMessage());
                    return;
                }
                jumpToQuickAccountActivity(result.getData());
            }
        });
    }

    /**
     * Clearing the field after unregistering makes a second call do nothing, which lets both
     * registerWechatLoginEvent and onDestroy call it.
     */
    private void unregisterWechatLoginEvent() {
        if (mWechatLoginEventListener != null) {
            GlobalEventManager.getInstance().unregister(WechatLoginEvent.class, mWechatLoginEventListener);
            mWechatLoginEventListener = null;
        }
    }

    /**
     * Logs in with the user's type, name, phone and password. On success the returned string
     * becomes the authorize code, the user is marked as not newly registered, the result is
     * reported and the screen closes. On failure the message is shown and an empty User is
     * reported with the status code.
     */
    protected void accountLogin(final User user) {
        showMyDialog();
        HttpHelperUtils.accountLogin(user.getUserType(), user.getUserName(), user.getPhoneNumber(),
                user.getPassword(), new HttpCallBack<String>() {
                    @Override
                    public void onFinished(ResponseResult<String> result) {
                        hideMyDialog();
                        int statusCode = result.getStatusCode();
                        if (statusCode == HttpHelperUtils.ACCOUNT_LOGIN_SUCCESS) {
                            user.setAuthorizeCode(result.getData());
                            user.setRegister(false);
                            action.handlerResult(statusCode, user);
                            // Stores true under IS_ACCOUNT_LOGIN_PAGE after each successful
                            // account login.
                            SharedPreferencesHelper.save("IS_ACCOUNT_LOGIN_PAGE", true);
                            finish();
                        } else {
                            showToast(result.getMessage());
                            // A 408 response is reported as status 8
                            if (result.getResponseCode() == 408) {
                                statusCode = 8;
                            }
                            // The failure counter is only read here, never changed. When it is
                            // exactly 2 and isBaiYou() is false, the screen closes before the
                            // failure is reported; otherwise it stays open for another try.
                            if (SharedPreferencesHelper.getInt("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0) == 2) {
                                if (!MetaInfo.isBaiYou()) {
                                    finish();
                                }
                            }
                            action.handlerResult(statusCode, new User());
                        }
                    }
                });
    }

    /**
     * Reopens one-key login authorization with the game context, then closes this screen.
     */
    protected void backToOneKeyLogin() {
        OneKeyLoginAction.getInstance().openLoginAuth(AccountAction.getInstance().getGameContext());
        finish();
    }

    /**
     * The normal register way is used only when checkIsEmulator() returns the string "0"; any
     * other result, null included, selects the emulator register way.
     */
    protected int getRegisterWay() {
        ConfigInfo.SwitchInfo mSwitchInfo = SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class);
        if ("0".equals(DeviceInfo.checkIsEmulator())) {
            return mSwitchInfo.getRegisterWay();
        }
        return mSwitchInfo.getEmulatorRegisterWay();
    }

    /**
     * These jump helpers pass true as the first argument to startActivity, while openProtocol
     * passes false.
     */
    protected void jumpToAccountLoginActivity() {
        startActivity(true, new Bundle(), AccountLoginActivity.class);
    }

    protected void jumpToAccountRegisterActivity() {
        startActivity(true, new Bundle(), AccountRegisterActivity.class);
    }

    protected void jumpToPhoneLoginActivity() {
        startActivity(true, new Bundle(), PhoneLoginActivity.class);
    }

    protected void jumpToQuickAccountActivity(User user) {
        Bundle mBundle = new Bundle();
        // The user travels as a Serializable under the key USER.
        mBundle.putSerializable("USER", user);
        startActivity(true, mBundle, QuickAccountActivity.class);
    }

    /**
     * The first argument to xcLoginChoose is 1 while NO_FIRST_LOGIN reads false and 2 once it
     * reads true; the other two values are passed through unchanged.
     */
    protected void loginWayEvent(int nextPageType, int loginWay) {
        if (!SharedPreferencesHelper.getBoolean("NO_FIRST_LOGIN")) {
            EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                    .xcLoginChoose(1, nextPageType, loginWay));
        } else {
            EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                    .xcLoginChoose(2, nextPageType, loginWay));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops the global event manager from calling into a destroyed
        // activity.
        unregisterWechatLoginEvent();
    }

    /**
     * Opens ProtocolActivity with the protocol type under PROTOCOL_FLAG and the url under
     * PROTOCOL_URL.
     */
    protected void openProtocol(int protocolType, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("PROTOCOL_FLAG", protocolType);
        bundle.putString("PROTOCOL_URL", url);
        startActivity(false, bundle, ProtocolActivity.class);
    }

    /**
     * Handles the quick-start action. Rapid repeat taps are dropped by LimitFastCallUtil before
     * anything is tracked. If isQuickRegNeedSelect is true the flow goes through generateAccount;
     * otherwise a quick account is requested and the login finishes here.
     */
    protected void quickGame() {
        if (LimitFastCallUtil.isFastCall()) {
            return;
        }
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                .onClickXcLoginButton(13));
        ConfigInfo.SwitchInfo mSwitchInfo = SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class);
        if (mSwitchInfo.isQuickRegNeedSelect()) {
            generateAccount();
        } else {
            showMyDialog();
            HttpHelperUtils.quickAccount(new HttpCallBack<User>() {
                @Override
                public void onFinished(ResponseResult<User> result) {
                    hideMyDialog();
                    int statusCode = result.getStatusCode();
                    if (statusCode == HttpHelperUtils.QUICK_ACCOUNT_SUCCESS) {
                        User user = result.getData();
                        // A toast is shown only when Screenshot.save returns true.
                        if (Screenshot.save(user)) {
                            showToast("账号密码已保存在手机图库中");
                        }
                        action.handlerResult(statusCode, user);
                        finish();
                    } else {
                        showToast(result.getMessage());
                        action.handlerResult(statusCode, new User());
                    }
                }
            });
        }
    }

    /**
     * Any earlier listener is removed first, so repeated calls leave exactly one registration. The
     * listener sends state 24 to wechatLogin with the event's code, shows a tips dialog for state
     * 26 and reports WECHAT_LOGIN_FAIL with an empty User for any other state. Exceptions inside
     * the handler are caught and printed.
     */
    protected void registerWechatLoginEvent() {
        Log.d("registerWechatLoginEvent");
        unregisterWechatLoginEvent();
        mWechatLoginEventListener = new GlobalEventManager.EventListener() {
            @Override
            public void onEvent(Object object) {
                try {
                    if (object instanceof WechatLoginEvent) {
                        Log.d("BaseAccountActivity onEvent");
                        WechatLoginEvent event = (WechatLoginEvent) object;
                        int wechatState = event.getWechatState();
                        if (wechatState == 24) {
                            wechatLogin(event.getCode());
                        } else if (wechatState == 26) {
                            DialogUtils.getInstance().showSingleTipsDialog(BaseAccountActivity.this, "提示",
                                    "您尚未安装微信，建议您使用其他登录方式，或下载微信后重新登录~", "其他登录方式", null);
                        } else {
                            action.handlerResult(HttpHelperUtils.WECHAT_LOGIN_FAIL, new User());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        GlobalEventManager.getInstance().register(WechatLoginEvent.class, mWechatLoginEventListener);
    }

    /**
     * On success a screenshot is attempted only when a password came back; then the result is
     * reported and the screen closes. WECHAT_LOGIN_FAIL reports an empty User and keeps the screen
     * open, and status 24 reports the returned data and closes. Any other status is ignored, with
     * no toast and no result.
     */
    protected void wechatLogin(final String newWechatCode) {
        // The same authorization code is only sent once
        if (newWechatCode.equals(lastWechatCode)) {
            Log.d("BaseAccountActivity wechatLogin, newWechatCode equals lastWechatCode");
            return;
        }
        // The code is recorded before the request, so a duplicate that arrives while the request
        // is in flight is skipped, and a code that failed is not sent again.
        lastWechatCode = newWechatCode;
        showMyDialog();
        HttpHelperUtils.wechatLogin(newWechatCode, new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> result) {
                hideMyDialog();
                int statusCode = result.getStatusCode();
                if (statusCode == HttpHelperUtils.WECHAT_LOGIN_SUCCESS) {
                    User user = result.getData();
                    if (!TextUtils.isEmpty(user.getPassword())) {
                        if (Screenshot.save(user)) {
                            showToast("账号密码已保存在手机图库中");
                        }
                    }
                    action.handlerResult(statusCode, user);
                    finish();
                } else if (statusCode == HttpHelperUtils.WECHAT_LOGIN_FAIL) {
                    action.handlerResult(statusCode, new User());
                } else if (statusCode == 24) {
                    action.handlerResult(statusCode, result.getData());
                    finish();
                }
            }
        });
    }

}
