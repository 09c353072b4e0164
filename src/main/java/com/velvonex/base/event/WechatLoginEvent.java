/*
 * Immutable holder of the authorization state and code. Both are fixed at construction and their
 * values are not checked.
 */
package com.velvonex.base.event;

/**
 * 微信授权结果事件：24 取得授权码，26 未安装微信，其他为失败或取消
 */
public class WechatLoginEvent {
    private final int wechatState;
    private final String code;

    public WechatLoginEvent(int wechatState, String code) {
        this.wechatState = wechatState;
        this.code = code;
    }

    public int getWechatState() {
        return wechatState;
    }

    public String getCode() {
        return code;
    }
}
