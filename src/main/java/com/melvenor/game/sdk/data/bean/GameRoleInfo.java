/*
 * Mutable role data the game hands over when reporting a role, for example to
 * IPlatformSdk.commitGameRole. Level, VIP and fighting capacity are kept as text, and uploadType
 * selects the reporting event.
 */
package com.melvenor.game.sdk.data.bean;

/**
 * 游戏上报的角色信息；等级、VIP、战力为整数文本。uploadType：2 创建角色，3 进入游戏，4 角色升级
 */
public class GameRoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text such as "45"; a caller that needs a number must parse it.
     */
    private String roleLevel;
    private String roleVip;
    private String fightingCapacity;
    private String partyName;
    private String reincarnation;
    /**
     * balance and uploadType are 0 until set, and 0 is none of the documented upload types 2, 3 or
     * 4.
     */
    private int balance;
    private int uploadType;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * fightingCapacity, partyName, reincarnation and balance are left out, so they never show in
     * this text.
     */
    @Override
    public String toString() {
        return "GameRoleInfo{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName="
                + roleName + ", roleLevel=" + roleLevel + ", roleVip=" + roleVip + ", uploadType=" + uploadType + "}";
    }
}
