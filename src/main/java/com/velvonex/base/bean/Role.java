/*
 * Serializable bean describing the player's role, filled field by field through setters. Values
 * are stored as given with no checks, so unset Strings stay null and numbers stay 0.
 */
package com.velvonex.base.bean;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class Role implements Serializable {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Role level, VIP level, balance and combat power are Strings, so numbers arrive as text and
     * no arithmetic is done on them here.
     */
    private String roleLevel;
    private String rebirthLevel;
    private String vipLevel;
    private String balance;
    private String partyName;
    /**
     * specificServerId is kept separately from serverId; both are free text.
     */
    private String specificServerId;
    /**
     * serverStartTime is an int while the two role times are long, so only the role times can hold
     * values past the int range.
     */
    private int serverStartTime;
    private String combatPower;
    /**
     * roleCreateTime and roleUpdateTime read 0 until they are set.
     */
    private long roleCreateTime;
    private long roleUpdateTime;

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

    public void setRebirthLevel(String rebirthLevel) {
        this.rebirthLevel = rebirthLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getSpecificServerId() {
        return specificServerId;
    }

    public void setSpecificServerId(String specificServerId) {
        this.specificServerId = specificServerId;
    }

    public int getServerStartTime() {
        return serverStartTime;
    }

    public void setServerStartTime(int serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public String getCombatPower() {
        return combatPower;
    }

    public void setCombatPower(String combatPower) {
        this.combatPower = combatPower;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }

    public void setRoleUpdateTime(long roleUpdateTime) {
        this.roleUpdateTime = roleUpdateTime;
    }
}
