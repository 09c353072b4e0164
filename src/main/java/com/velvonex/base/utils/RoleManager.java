/*
 * Process-wide holder for the last Role passed to setRole. getRole returns null until then, and
 * volatile makes a role set on one thread visible on others.
 */
package com.velvonex.base.utils;

import com.velvonex.base.bean.Role;

/**
 * 保存游戏最近一次上报的角色
 */
public class RoleManager {
    private static final RoleManager INSTANCE = new RoleManager();
    private volatile Role mRole;

    private RoleManager() {
    }

    public static RoleManager getInstance() {
        return INSTANCE;
    }

    public Role getRole() {
        return mRole;
    }

    public void setRole(Role role) {
        // Stores the reference as given; passing null clears it.
        mRole = role;
    }
}
