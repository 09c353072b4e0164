/*
 * Default placement of the floating button: which side it docks to and how far below the top edge
 * it sits.
 */
package com.velvonex.plugin.floatmenu.floatwindow;

import android.content.Context;

/**
 * 悬浮按钮的默认位置
 */
public class FloatConfig {

    /**
     * 1 靠左显示，其他靠右
     */
    private static final int DEF_POSITION_SHOW = 1;
    /**
     * 距顶部的默认距离，单位 dp
     */
    private static final int DEF_OFFSET_Y = 120;

    public int getDefPositionShow() {
        return DEF_POSITION_SHOW;
    }

    /**
     * Returns a value in dp, not pixels, and ignores the context; FloatIconManager converts it
     * with DensityUtil.dip2px before using it as a window y.
     */
    public int getDefOffsetY(Context context) {
        return DEF_OFFSET_Y;
    }
}
