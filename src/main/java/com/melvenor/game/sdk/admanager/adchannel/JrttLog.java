/*
 * Forwards account, role and purchase events for the jrtt channel to the ByteDance BDConvert SDK
 * through ConvertReportHelper, and logs each call. init sets BDConvert up and must run before the
 * other report calls. A Handler field turns any message posted to it into a purchase report with
 * fixed values.
 */
package com.melvenor.game.sdk.admanager.adchannel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.melvenor.game.sdk.admanager.BaseAdLogApi;

public class JrttLog extends BaseAdLogApi {
    private String userId;
    private Context mContext;

    public JrttLog(Context context) {
        super(context);
        TAG += "jrtt";
        mContext = context;
    }

    /**
     * Built with the no-argument Handler constructor while the object is being constructed, so it
     * binds to the constructing thread's Looper. Because dispatchMessage is overridden, every
     * message sends the fixed purchase, whatever its what or callback.
     */
    Handler sendPurchaseHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            sendPurchaseData();
        }
    };

    private void sendPurchaseData() {
        // Goes through onPurchase, so this fixed report (productId "content_id", price 22) gets
        // the same logging and exception handling as a real one.
        onPurchase("", "content_id", "", "", "", 22);
    }

    @Override
    public void init(String appKey, String source, String adid, String muid) {
        BDConvertConfig config = new BDConvertConfig();
        config.setEnableLog(true);
        config.setAutoSendLaunchEvent(true);
        BDConvert.INSTANCE.init(context, config, (Activity) this.context);
        Log.d(TAG, "AppLog.init()");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        Log.d(TAG, "onDestory 注销:setLogout:");
    }

    @Override
    public void onRegister(String uid) {
        this.userId = uid;
        // Registration is reported with the fixed method "wechat"; uid is only kept in userId and
        // logged, and is not passed to the SDK.
        ConvertReportHelper.onEventRegister("wechat", true);
        Log.d(TAG, "onEventRegister-> uid:" + uid);
    }

    @Override
    public void onLogin(String uid) {
        // Any exception from the SDK call is swallowed, so a failed login report leaves no log
        // line.
        try {
            ConvertReportHelper.INSTANCE.onLoginEvent(uid, true);
            Log.d(TAG, "onEventLogin-> uid:");
        } catch (Exception e) {
        }
    }

    @Override
    public void sendGameStatics(String gameType, String roleId, String serverId, String rolename, String level, String event) {
        // Only event "2", role creation, is reported, as a role-creation event with roleId.
        Log.d(TAG, "onEventUpdateLevel-> level:" + level);
        if ("2".equals(event)) {
            ConvertReportHelper.INSTANCE.onCreateGameRoleEvent(roleId);
        }
    }

    @Override
    public void onPurchase(String productName, String productId, String productCat, String inapp, String currency, int price) {
        // The first log runs before the report, and the second only if the report returns
        // normally. The price is passed unscaled, both as the amount and as the last argument.
        try {
            Log.d(TAG, "onEventPurchase: productName :" + productName + "  productId:" + productId + " value:" + price);
            ConvertReportHelper.onEventPurchase(productName, productId, productCat, price, inapp, currency, true, price);
            Log.d(TAG, "用户付费事件");
        } catch (Exception e) {

        }
    }



}
