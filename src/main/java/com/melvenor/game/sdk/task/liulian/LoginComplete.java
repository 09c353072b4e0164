/*
 * Finishes a successful login by building a result map with a message, the user id and the token,
 * then firing login and register ad events for that user id. It encodes the password and account
 * with the device id through MD5Encode.authEncode. It saves them as a login-history row and as the
 * stored user info in UserCookies. Last, it passes the JSON form of the result map to the
 * listener.
 */
package com.melvenor.game.sdk.task.liulian;

import android.app.Activity;

import com.melvenor.game.common.code.impl.JsonObjectCoder;
import com.melvenor.game.common.code.impl.MD5Encode;
import com.melvenor.game.sdk.admanager.AdLogManager;
import com.melvenor.game.sdk.data.LoginHistoryService;
import com.melvenor.game.sdk.data.bean.LoginHistory;
import com.melvenor.game.sdk.util.UserCookies;
import com.melvenor.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回到游戏内
 *
 */
public class LoginComplete {


    private static LoginComplete toGame;
    private static JsonObjectCoder jsonObjectCoder;

    public LoginComplete() {
        jsonObjectCoder = new JsonObjectCoder();
    }

    public static synchronized LoginComplete getInstance() {

        // The instance is rebuilt when either static is null; because the constructor is public
        // and reassigns the shared static coder, any direct construction also replaces the coder
        // used by the singleton.
        if (toGame == null || jsonObjectCoder == null)
            toGame = new LoginComplete();

        return toGame;
    }

    public interface OnHandleCompleteListener {
        void onHandleComplete(String json);
    }

    public void onCompletes(Activity activity, LoginData loginData, boolean isPlatformLogin, OnHandleCompleteListener listener) {


        Map<String, String> params = new HashMap<>();
        params.put("msg", "登录成功");
        params.put("userId", loginData.getUserId());
        params.put("token", loginData.getSign());

        // Both the login and the register events fire on every completion, with the same user id.
        AdLogManager.getInstance().onLogin(loginData.getUserId());//登录打点
        AdLogManager.getInstance().onRegister(loginData.getUserId());//注册打点

        MD5Encode md5Encode = new MD5Encode();
        // Each value is passed through authEncode with the device id; the encoded account then
        // serves as the history row key.
        String pwd = md5Encode.authEncode(loginData.getPassword(), Utils.getInstance().getDeviceId(activity));
        String key = md5Encode.authEncode(loginData.getAccount(), Utils.getInstance().getDeviceId(activity));
        // A failure while saving history is only printed, so the cookie save and the listener
        // callback still run.
        try {
            LoginHistoryService service = new LoginHistoryService(activity);
            service.saveOrUpdate(new LoginHistory(key, loginData.getAccount(), pwd, "p2", loginData.getGameName() , null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The visitor flag is the inverse of isBindPhone, so an account with a bound phone is
        // stored as a non-visitor.
        UserCookies.getInstance(activity).saveUserInfo(loginData.getAccount(), pwd, !loginData.isBindPhone(), isPlatformLogin);


        if (listener != null)
            listener.onHandleComplete(jsonObjectCoder.encode(params, null));

    }
}
