/*
 * Immutable login history record. LoginHistoryService uses historyId as the storage key and writes
 * the other four values as JSON fields.
 */
package com.melvenor.game.sdk.data.bean;

/**
 * 一条登录历史；historyId 即账号与设备编码得到的 key
 */
public class LoginHistory {
    private String historyId;
    private String account;
    private String pwd;
    private String type;
    private String gameName;

    public LoginHistory(String historyId, String account, String pwd, String type, String gameName, Long loginTime) {
        this.historyId = historyId;
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.gameName = gameName;
    }

    public String getHistoryId() {
        return historyId;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getType() {
        return type;
    }

    public String getGameName() {
        return gameName;
    }
}
