/*
 * Gson model of one first-level floating menu entry: name, icon, red-dot flag, an optional child
 * submenu list and the same event tracking strings as FloatData.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 悬浮窗一级菜单项
 */
public class FloatMenuData {
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    /** 子菜单默认选中项的附加信息 */
    @SerializedName("extend")
    private String extend;
    @SerializedName("show_red_dot")
    private boolean showRedDot;
    /**
     * Null when the entry has no child key; otherwise Gson fills it with FloatSubmenuData objects.
     */
    @SerializedName("child")
    private List<FloatSubmenuData> child;
    /**
     * Event fields are carried as plain strings and are not read or checked in this class.
     */
    @SerializedName("event_trace_id")
    private String eventTraceId;
    @SerializedName("event_record_id")
    private String eventRecordId;
    @SerializedName("event_scene")
    private String eventScene;
    @SerializedName("event_show_path_full")
    private String eventShowPathFull;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getExtend() {
        return extend;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    /**
     * showRedDot is the only mutable field, so the dot can be cleared locally after parsing.
     */
    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public List<FloatSubmenuData> getChild() {
        return child;
    }

    public String getEventTraceId() {
        return eventTraceId;
    }

    public String getEventRecordId() {
        return eventRecordId;
    }

    public String getEventScene() {
        return eventScene;
    }

    public String getEventShowPathFull() {
        return eventShowPathFull;
    }
}
