/*
 * Process-wide singleton holding the floating menu items for the current login. PlatformLogin
 * fills it from the server's float_items list, and PlatformLogout sets it back to null.
 */
package com.melvenor.game.sdk.data;

import java.util.List;
import java.util.Map;

/**
 * 当前登录的数据：悬浮窗菜单项（每项 name、url）
 */
public class LoginDataContainer {
    private static LoginDataContainer instance;
    private List<Map<String, String>> floatingItemList;

    public static synchronized LoginDataContainer getInstance() {
        if (instance == null) {
            instance = new LoginDataContainer();
        }
        return instance;
    }

    public List<Map<String, String>> getFloatingItemList() {
        return floatingItemList;
    }

    public void setFloatingItemList(List<Map<String, String>> floatingItemList) {
        this.floatingItemList = floatingItemList;
    }
}
