/*
 * Stand-in for the HuoUnion channel SDK's helper (channel sign-in, role events, exit, logout).
 * No network and no channel server: init succeeds for an activity, login signs in a stand-in
 * account of this device with a new token, and every answer reaches the IHuoUnionSDKCallback
 * given to init, posted on the main thread. The tokens it issued are kept so that the game
 * server stand-in can check a token as the channel's login check does.
 */
package com.huosdk.huounion.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HuoUnionHelper {
    private static final String TAG = "HuoUnionHelper";
    private static final Map<String, String> ISSUED_TOKENS = new ConcurrentHashMap<>();
    private static HuoUnionHelper instance;

    private Activity activity;
    private IHuoUnionSDKCallback callback;
    private String memId;

    public static synchronized HuoUnionHelper getInstance() {
        if (instance == null) {
            instance = new HuoUnionHelper();
        }
        return instance;
    }

    /** True when the channel issued this token to this member (what the channel's login check asks). */
    public static boolean checkToken(String memId, String token) {
        return memId != null && token != null && token.equals(ISSUED_TOKENS.get(memId));
    }

    public IHuoUnionSDKCallback getCallback() {
        return callback;
    }

    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean debug) {
        this.activity = activity;
        this.callback = callback;
        final boolean ok = activity != null && !activity.isFinishing();
        Log.i(TAG, "init debug=" + debug + " ok=" + ok);
        post(new Runnable() {
            @Override
            public void run() {
                getCallback().onInitResult(ok ? 1 : -1, ok ? "初始化成功" : "初始化失败");
            }
        });
    }

    public void login() {
        if (activity == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoginFail(-1, "未初始化");
                }
            });
            return;
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        memId = "yx" + Math.abs(UUID.nameUUIDFromBytes(("member:" + androidId).getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() % 100000000L);
        final UserToken token = new UserToken(memId, UUID.randomUUID().toString().replace("-", ""));
        ISSUED_TOKENS.put(memId, token.cp_user_token);
        Log.i(TAG, "login mem_id=" + memId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginSuccess(token);
            }
        });
    }

    public void logout() {
        if (memId != null) {
            ISSUED_TOKENS.remove(memId);
        }
        Log.i(TAG, "logout mem_id=" + memId);
        memId = null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLogoutFinished(1);
            }
        });
    }

    /** The stand-in has no exit screen of its own: it answers -1, asking for the default exit UI. */
    public void exitGame() {
        Log.i(TAG, "exitGame");
        post(new Runnable() {
            @Override
            public void run() {
                callback.onExitGameResult(-1);
            }
        });
    }

    public void showDefaultExitUI() {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        killGame(activity);
                    }
                }).show();
    }

    public void killGame(Activity activity) {
        Log.i(TAG, "killGame");
        activity.finish();
    }

    public void showFloatButton() {
        Log.i(TAG, "showFloatButton mem_id=" + memId);
    }

    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        Log.i(TAG, "submitRoleEvent " + userInfo);
        final boolean ok = memId != null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.submitRoleEventResult(ok ? 1 : -1, ok ? "上报成功" : "未登录");
            }
        });
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
