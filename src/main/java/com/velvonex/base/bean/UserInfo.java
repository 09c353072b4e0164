/*
 * Holds the three login values the game passes back (access token, user id and unique id) as plain
 * mutable fields, with one getter and one setter each and no checks.
 */
package com.velvonex.base.bean;

/**
 * 游戏回传的登录信息（token、uid、unique_id）
 */
public class UserInfo {
    private String accessToken;
    private String userId;
    private String uniqueId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
