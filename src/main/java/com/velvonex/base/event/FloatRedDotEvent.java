/*
 * Immutable event that wraps one FloatData for a float window red dot update. The reference is
 * stored exactly as given.
 */
package com.velvonex.base.event;

import com.velvonex.base.bean.FloatData;

/**
 * 悬浮窗红点更新事件
 */
public class FloatRedDotEvent {
    private final FloatData floatData;

    public FloatRedDotEvent(FloatData floatData) {
        this.floatData = floatData;
    }

    public FloatData getFloatData() {
        return floatData;
    }
}
