/*
 * Gson model of a second-level floating menu entry: a numeric item code, name, url and a red-dot
 * flag that can be changed after parsing.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 悬浮窗子菜单项（item 6 为红包）
 */
public class FloatSubmenuData {
    /**
     * Reads 0 when the item key is absent.
     */
    @SerializedName("item")
    private int item;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("show_red_dot")
    private boolean showRedDot;

    public int getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
