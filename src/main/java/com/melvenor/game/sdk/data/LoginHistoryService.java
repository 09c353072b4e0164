/*
 * Stores login history in private shared preferences as one JSON string per historyId key, so
 * saving an existing id overwrites that entry.
 */
package com.melvenor.game.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenor.game.sdk.data.bean.LoginHistory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录历史的存储（按 historyId 保存或更新、删除）
 */
public class LoginHistoryService {
    private final SharedPreferences preferences;

    public LoginHistoryService(Context context) {
        preferences = context.getSharedPreferences("melvenor_login_history", Context.MODE_PRIVATE);
    }

    public void saveOrUpdate(LoginHistory history) throws JSONException {
        JSONObject json = new JSONObject()
                .put("account", history.getAccount())
                .put("pwd", history.getPwd())
                .put("type", history.getType())
                .put("gameName", history.getGameName());
        // apply writes in the background. Only account, pwd, type and gameName go into the JSON,
        // because the id itself is the key.
        preferences.edit().putString(history.getHistoryId(), json.toString()).apply();
    }

    public void delete(String historyId) {
        preferences.edit().remove(historyId).apply();
    }
}
