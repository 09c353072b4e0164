/*
 * Holds what the expanded floating menu shows: its item list and the logo size that FloatMenuView
 * reads at construction.
 */
package com.velvonex.plugin.floatmenu.menu;

import com.velvonex.base.bean.FloatMenuData;

import java.util.List;

/**
 * 悬浮菜单的内容
 */
public class FloatMenuConfig {

    private List<FloatMenuData> mMenuData;
    private String mIconUrl;
    /**
     * In dp; FloatMenuView converts it with DensityUtil.dip2px and uses it as both width and
     * height of the logo.
     */
    private int mIconSize;

    public List<FloatMenuData> getMenuData() {
        return mMenuData;
    }

    public void setMenuData(List<FloatMenuData> menuData) {
        mMenuData = menuData;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public int getIconSize() {
        return mIconSize;
    }

    public void setIconSize(int iconSize) {
        mIconSize = iconSize;
    }
}
