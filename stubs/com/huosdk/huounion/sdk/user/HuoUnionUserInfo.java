/*
 * Stand-in for the HuoUnion channel SDK's role bean (the role a game reports to the channel).
 */
package com.huosdk.huounion.sdk.user;

public class HuoUnionUserInfo {
    private String roleId;
    private int roleLevel;
    private String roleName;
    private int roleVip;
    private String serverId;
    private String serverName;
    private long onlineTime;
    private String event;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "event=" + event + " roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " roleVip=" + roleVip + " serverId=" + serverId + " serverName=" + serverName + " onlineTime=" + onlineTime;
    }
}
