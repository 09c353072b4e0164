/*
 * Connects the game's platform SDK interface to the HuoUnion SDK. Each request method stores the
 * caller's activity and listener in fields, then calls HuoUnionHelper or HuoUnionPay. The SDK
 * answers later through the IHuoUnionSDKCallback methods here, which turn results into numeric
 * codes on the stored listeners. Login takes two steps: onLoginSuccess posts the SDK token to the
 * server, and only a reply with code 1 reports success. initPlatformSdk has to run first, and each
 * callback expects its request method to have stored a listener before the SDK answers.
 */
package com.melvenor.game.sdk.platform.youxiang;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.RoleInfo;
import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.HuoUnionPay;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;
import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.IPlatformSdkLifecycle;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformCallBackListener;
import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.melvenor.game.sdk.util.SboRanApplicationUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YXGameSdkImpl implements IPlatformSdk, IHuoUnionSDKCallback {

    private static final String TAG = "youxiang_SDK";

    /**
     * Each request overwrites its listener, so only the most recent caller of that kind receives
     * the SDK's answer.
     */
    private PlatformCallBackListener mInitPlatformCallBackListener, mLoginPlatformCallBackListener, mPayPlatformCallBackListener;
    private CallBackListener mOnExitGameListener, mLogOutPlatformCallBackListener;
    private YXGameLifecycleImpl mPlatformLifecycleImpl;
    /**
     * The activity of the latest request. onLoginSuccess and onExitGameResult use it, not an
     * activity handed over by the SDK.
     */
    private Activity mActivity;
    /**
     * Role info from the last commitGameRole call, read by uploadRoleInfo.
     */
    private GameRoleInfo info;
    private int rolePower;
    private String json;
    private String appId;

    /**
     * Rebuilt on every upload, so it holds only the last role report sent.
     */
    private HuoUnionUserInfo userInfo;

    // 通过反射关闭 Android P 的隐藏 API 警告弹窗
    private void closeAndroidPDialog() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warningShown.setAccessible(true);
            warningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getRolePower() {
        try {
            if (info != null) {
                rolePower = Integer.parseInt(info.getFightingCapacity());
            }
        } catch (Exception e) {
        }
        return rolePower;
    }

    private CustomPayParam initTestPayInfo(PayData payData) {
        CustomPayParam payParam = new CustomPayParam();
        payParam.setCp_order_id(TextUtils.isEmpty(payData.getBoRanOrderNum()) ? "OrderNum" : payData.getBoRanOrderNum());
        payParam.setProduct_price(payData.getMoney());
        payParam.setProduct_id(TextUtils.isEmpty(payData.getProductId()) ? "ProductId" : payData.getProductId());
        payParam.setProduct_name(TextUtils.isEmpty(payData.getProductName()) ? "ProductName" : payData.getProductName());
        payParam.setProduct_desc(TextUtils.isEmpty(payData.getProductDec()) ? "ProductDec" : payData.getProductDec());
        payParam.setCurrency("CNY");
        payParam.setExt(TextUtils.isEmpty(payData.getExtInfo()) ? "ExtInfo" : payData.getExtInfo());
        payParam.setRole(initTestRoleInfo(5));
        return payParam;
    }

    private RoleInfo initTestRoleInfo(int event) {
        Log.i("角色上报type=", String.valueOf(event));
        int roleVip, roleLevel;
        String vip = info.getRoleVip();
        if (vip == null || vip.isEmpty()) {
            roleVip = 1;
        } else {
            roleVip = Integer.parseInt(vip);
        }
        String level = info.getRoleLevel();
        if (level == null) {
            roleLevel = 1;
        } else {
            roleLevel = Integer.parseInt(level);
        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(TextUtils.isEmpty(info.getRoleId()) ? "roleId" : info.getRoleId());
        roleInfo.setRole_level(roleLevel);
        roleInfo.setRole_name(TextUtils.isEmpty(info.getRoleName()) ? "RoleName" : info.getRoleName());
        roleInfo.setRole_vip(roleVip);
        roleInfo.setServer_id(TextUtils.isEmpty(info.getServerId()) ? "ServerId" : info.getServerId());
        roleInfo.setServer_name(TextUtils.isEmpty(info.getServerName()) ? "ServerName" : info.getServerName());
        roleInfo.setEvent(event);
        if (info.getUploadType() == 4) {
            roleInfo.setEvent(3);
        } else if (info.getUploadType() == 3) {
            roleInfo.setEvent(2);
        } else if (info.getUploadType() == 2) {
            roleInfo.setEvent(1);
        }
        if (event == 4) {
            roleInfo.setScene("峡谷秘境");
            roleInfo.setAxis("(100,100,100)");
            roleInfo.setLast_operation("峡谷秘境打怪");
        }
        return roleInfo;
    }

    @Override
    public void initPlatformSdk(Activity activity, final GameSdkSetting setting, PlatformCallBackListener callBackListener) {
        mActivity = activity;
        mInitPlatformCallBackListener = callBackListener;
        // Replaced on every init, and getLifecycle returns null before the first one.
        mPlatformLifecycleImpl = new YXGameLifecycleImpl();
        Log.i(TAG, "初始化1");
        // The settings file is loaded only while gameKey is null. A file without an appKey line is
        // therefore reread on every init, and SboRanApplicationUtils.onCreate is called again each
        // time. A load failure is printed, and init still goes on to sdkInit.
        if (YXGameData.gameKey == null) {
            try {
                YXGameData.initData(activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            SboRanApplicationUtils.onCreate(activity.getApplication());
        }
        Log.i(TAG, "初始化over");

        sdkInit(activity);
    }

    private void sdkInit(Activity activity) {

        Log.d(TAG, String.valueOf(YXGameData.isLandscape));
        // Registers this object as the SDK callback, and the outcome arrives in onInitResult.
        HuoUnionHelper.getInstance().init(activity, this, false);
    }

    @Override
    public void loginPlatformSdk(Activity activity, GameSdkSetting param, PlatformCallBackListener callBackListener) {
        mActivity = activity;
        mLoginPlatformCallBackListener = callBackListener;
        try {
            System.out.println("调用登陆");
            // The result arrives in onLoginSuccess or onLoginFail. An exception thrown here is
            // only printed, and the listener is never called.
            HuoUnionHelper.getInstance().login();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payPlatformSdk(Activity activity, PayData mPayData, GameSdkSetting gameSdkSetting, PlatformCallBackListener callBackListener) {
        mActivity = activity;
        mPayPlatformCallBackListener = callBackListener;
        Order order = new Order();
        order.setCpOrderId(mPayData.getBoRanOrderNum());//  订单号
        order.setCurrency("CNY");  //货币类型
        order.setProductPrice(mPayData.getMoney()); //  商品价格
        order.setProductName(mPayData.getProductName()); //  商品名称
        order.setExt(mPayData.getBoRanOrderNum()); //  透传参数
        order.setProductCnt(1);
        order.setIsStandard(1);
        order.setProductDesc(mPayData.getProductDec());
        order.setProductId(mPayData.getProductId());
        // Completion arrives in onPaySuccess or onPayFail, which report codes 6 and 8 to the
        // listener stored above.
        HuoUnionPay.getInstance().pay(order);//直接调用支付
    }

    @Override
    public boolean exitGame(Activity activity, int code, KeyEvent keyEvent, CallBackListener callBackListener) {
        mOnExitGameListener = callBackListener;
        System.out.println("调用退出");
        HuoUnionHelper.getInstance().exitGame();
        // Returns false at once, and the exit outcome arrives later in onExitGameResult.
        return false;
    }

    //注册玩家切换账号回调监听
    @Override
    public void setOnLogoutListener(CallBackListener callBackListener) {
        // The stored listener is used only by onLogoutFinished, and a later call replaces it.
        mLogOutPlatformCallBackListener = callBackListener;
    }

    //游戏上报游戏角色信息
    @Override
    public void commitGameRole(Activity activity, GameRoleInfo mGameRoleInfo) {
        mActivity = activity;
        info = mGameRoleInfo;
        // mGameRoleInfo must not be null, because getUploadType runs here, outside the try that
        // guards the upload.
        uploadRoleInfo(info.getUploadType());
    }

    //游戏上报游戏角色信息
    private void uploadRoleInfo(int uploadType) {
        try {
            int roleVip, roleLevel;
            // An empty or null VIP or level defaults to 1. A non-numeric one ends the report in the
            // catch below.
            String vip = info.getRoleVip();
            if (vip == null || vip.isEmpty()) {
                roleVip = 1;
            } else {
                roleVip = Integer.parseInt(vip);
            }
            String level = info.getRoleLevel();
            if (level == null || level.isEmpty()) {
                roleLevel = 1;
            } else {
                roleLevel = Integer.parseInt(level);
            }
            Log.i("角色上报type=", String.valueOf(info.getUploadType()));
            userInfo = new HuoUnionUserInfo();
            // An empty role id, name, server id or server name is sent as the fixed string
            // "roleId", "RoleName", "ServerId" or "ServerName".
            userInfo.setRoleId(TextUtils.isEmpty(info.getRoleId()) ? "roleId" : info.getRoleId());
            userInfo.setRoleLevel(roleLevel);
            userInfo.setRoleName(TextUtils.isEmpty(info.getRoleName()) ? "RoleName" : info.getRoleName());
            userInfo.setRoleVip(roleVip);
            userInfo.setServerId(TextUtils.isEmpty(info.getServerId()) ? "ServerId" : info.getServerId());
            userInfo.setServerName(TextUtils.isEmpty(info.getServerName()) ? "ServerName" : info.getServerName());
            // Whole seconds since the epoch. For example, 1,234,567 ms becomes 1234.
            userInfo.setOnlineTime(System.currentTimeMillis() / 1000);
            // Upload types map as 4→"3", 3→"2" and 2→"1". Any other type leaves the event unset.
            if (info.getUploadType() == 4) {
                userInfo.setEvent("3");
            } else if (info.getUploadType() == 3) {
                userInfo.setEvent("2");
            } else if (info.getUploadType() == 2) {
                userInfo.setEvent("1");
            }
            // The SDK's answer goes only to submitRoleEventResult, which logs it. Any exception
            // while building or sending ends the upload without a log line.
            HuoUnionHelper.getInstance().submitRoleEvent(userInfo);
        } catch (Exception ex) {
        }

    }

    @Override
    public void onInitResult(int resultCode, String msg) {
        Log.d(TAG, "onInitResult code is " + resultCode + " msg is " + msg);
        // A result of -1 reports code 2 with the SDK's message. Any other result code counts as
        // success and reports code 1.
        if (resultCode == -1) {
            mInitPlatformCallBackListener.callBack(2, msg, false);
            return;
        }
        mInitPlatformCallBackListener.callBack(1, "初始化成功", false);
    }

    @Override
    public void submitRoleEventResult(int resultCode, String msg) {
        // Role uploads report nothing back to the game, so this result is only logged.
        Log.d(TAG, "submitRoleEventResult code=" + resultCode + "  msg=" + msg);
    }

    @Override
    public void onLoginSuccess(UserToken mUserToken) {
        // The SDK's member id becomes the username reported on success, and loginCheck verifies
        // the token with the server.
        loginCheck(mActivity, mUserToken.cp_user_token, mUserToken.cp_mem_id);
    }

    @Override
    public void onLoginFail(int code, String msg) {
        Log.d(TAG, "onLoginResult code is " + code + " msg is " + msg);
        // Reports code 5 with the SDK's message, and the SDK code is only logged.
        mLoginPlatformCallBackListener.callBack(5, msg, false);

    }

    @Override
    public void onPaySuccess() {
        mPayPlatformCallBackListener.callBack(6, "支付成功", false);
    }

    @Override
    public void onPayFail(int code, String msg) {
        // Always reports code 8 with a fixed message, dropping the SDK's code and message.
        mPayPlatformCallBackListener.callBack(8, "支付失败", false);
    }

    @Override
    public void onExitGameResult(int result) {
        Log.d(TAG, "onExistResult is " + result);
        // A result of 1 ends the game through killGame with the stored activity, and -1 shows the
        // SDK's default exit UI. A result of 0 or any other value does nothing. In every case the
        // exit listener then receives 241.
        switch (result) {
            case 0:
                break;
            case 1:
                HuoUnionHelper.getInstance().killGame(mActivity);
                break;
            case -1:
                HuoUnionHelper.getInstance().showDefaultExitUI();
                break;
            default:
                break;
        }

        mOnExitGameListener.callBack(241, "退出成功");
    }

    @Override
    public void onLogoutFinished(int type) {
        // Reports 215 to the listener from setOnLogoutListener, whatever the logout type.
        mLogOutPlatformCallBackListener.callBack(215, "注销成功");
    }

    @Override
    public void onLiuLianInitComplete(Activity activity, GameSdkSetting setting) {
    }

    private void loginCheck(final Activity activity, String token, final String username) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mem_id", username);
            params.put("user_token", token);
            // The form carries the SDK member id, its token and juhe=1, and the appId read from
            // the settings file ends the request path.
            params.put("juhe", "1");
            Log.i("登录验证==>", "appId:" + YXGameData.appId + "username" + username);
            TwitterRestClient.post("https://pay.example/paysdk/sdklogin/yx/" + YXGameData.appId, params, new SdkAsyncHttpStandardResponseHandler() {

                @Override
                public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                    // A transport failure reports code 5, the same as a rejected token.
                    mLoginPlatformCallBackListener.callBack(5, "登录验证失败", false);
                }

                @Override
                public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                    try {
                        Log.i("登录验证==>", "" + new String(responseBody));
                        final JSONObject result = new JSONObject(new String(responseBody));
                        // Only code 1 counts as verified and reports code 3 with the member id. A
                        // missing code reads as 0 through optInt and reports 5. The float button
                        // is shown after either answer, but not when the body fails to parse.
                        if (result.optInt("code") == 1) {
                            mLoginPlatformCallBackListener.callBack(3, username, false);
                        } else {
                            mLoginPlatformCallBackListener.callBack(5, "登录验证失败", false);
                        }
                        HuoUnionHelper.getInstance().showFloatButton();

                    } catch (Exception e) {
                        e.printStackTrace();
                        mLoginPlatformCallBackListener.callBack(5, "登录验证失败", false);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request is only printed, and the login
            // listener is not called.
            e.printStackTrace();
        }
    }

    //获取防沉迷信息
    @Override
    public void checkAge(Activity activity, GameSdkSetting gameSdkSetting, PlatformCallBackListener callBackListener) {
        Log.i(TAG, "研发获取身份信息:" + json);
        // Answers at once with code 10 and "4", without asking the SDK.
        callBackListener.callBack(10, "4", false);
    }

    @Override
    public String getPlatformName(Activity activity) {
        // Fixed identifiers for this channel: "yx" is the platform name here and "yx_sdk" is the
        // pay-way code below.
        return "yx";
    }


    @Override
    public boolean hasSplashPage() {
        // Always true for this channel.
        return true;
    }


    //获取渠道支付code
    @Override
    public String getPayWayCode(Activity activity) {
        return "yx_sdk";
    }

    //关闭浮标
    @Override
    public void closeFloatView(Activity activity) {

    }

    //显示浮标
    @Override
    public void showFloatView(Activity activity) {
    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        // Null until initPlatformSdk has run.
        return mPlatformLifecycleImpl;
    }

    @Override
    public void logOutPlatformSdk(CallBackListener callBackListener) {
        // Completion comes through onLogoutFinished to the listener registered with
        // setOnLogoutListener, not to the one passed here.
        HuoUnionHelper.getInstance().logout();
    }

    @Override
    public void setOnAuthenticationListener(CallBackListener callBackListener) {

    }
}
