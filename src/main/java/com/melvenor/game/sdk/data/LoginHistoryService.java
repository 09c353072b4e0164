package com.melvenor.game.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenor.game.sdk.data.bean.LoginHistory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 登录历史的存储（按 historyId 保存或更新、删除；最近登录的在前）
 */
public class LoginHistoryService {
    private final SharedPreferences preferences;

    public LoginHistoryService(Context context) {
        preferences = context.getSharedPreferences("melvenor_login_history", Context.MODE_PRIVATE);
    }

    public void saveOrUpdate(LoginHistory history) throws JSONException {
        long time = history.getLoginTime() == null ? System.currentTimeMillis() : history.getLoginTime();
        JSONObject json = new JSONObject()
                .put("account", history.getAccount())
                .put("pwd", history.getPwd())
                .put("type", history.getType())
                .put("gameName", history.getGameName())
                .put("loginTime", time);
        preferences.edit().putString(history.getHistoryId(), json.toString()).apply();
    }

    public void delete(String historyId) {
        preferences.edit().remove(historyId).apply();
    }

    public List<LoginHistory> findAll() {
        List<LoginHistory> list = new ArrayList<>();
        for (String key : preferences.getAll().keySet()) {
            try {
                JSONObject json = new JSONObject(preferences.getString(key, null));
                list.add(new LoginHistory(key, json.optString("account"), json.optString("pwd"), json.optString("type"),
                        json.optString("gameName"), json.optLong("loginTime")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, new Comparator<LoginHistory>() {
            @Override
            public int compare(LoginHistory a, LoginHistory b) {
                return b.getLoginTime().compareTo(a.getLoginTime());
            }
        });
        return list;
    }
}
