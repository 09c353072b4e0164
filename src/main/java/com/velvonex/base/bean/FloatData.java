/*
 * Gson model of the floating menu payload: a top-level icon and red-dot flag, the list of
 * first-level FloatMenuData entries, and event tracking strings.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 悬浮窗菜单数据（服务端 JSON，Gson 解析）
 */
public class FloatData {
    @SerializedName("icon")
    private String icon;
    @SerializedName("show_red_dot")
    private boolean showRedDot;
    /**
     * Stays null when the content key is absent, so check it before iterating.
     */
    @SerializedName("content")
    private List<FloatMenuData> content;
    @SerializedName("event_trace_id")
    private String eventTraceId;
    @SerializedName("event_record_id")
    private String eventRecordId;
    @SerializedName("event_scene")
    private String eventScene;
    @SerializedName("event_show_path_full")
    private String eventShowPathFull;

    public String getIcon() {
        return icon;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    /**
     * The only setter, so the red dot can be cleared locally without touching the other parsed
     * values.
     */
    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public List<FloatMenuData> getContent() {
        return content;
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
