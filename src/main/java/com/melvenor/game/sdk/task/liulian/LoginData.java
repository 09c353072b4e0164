/*
 * Immutable holder that copies the login JSON into fields once, in the constructor.
 */
package com.melvenor.game.sdk.task.liulian;

import org.json.JSONObject;

/**
 * SDK服务器登录返回的用户数据
 */
public class LoginData {
    private final String userId;
    private final String sign;
    private final String account;
    private final String password;
    private final String gameName;
    private final boolean bindPhone;

    /**
     * optString gives "" for a missing key, so no getter here returns null; the JSON key token is
     * stored as sign.
     */
    public LoginData(JSONObject json) {
        userId = json.optString("userId");
        sign = json.optString("token");
        account = json.optString("account");
        password = json.optString("password");
        gameName = json.optString("gameName");
        // Only the value 1 counts as bound; a missing key or 0 gives false.
        bindPhone = json.optInt("isBindPhone") == 1;
    }

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
