/*
 * Channel result callback; the meaning of code differs per operation.
 */
package com.melvenor.game.sdk.platform;

/**
 * 渠道SDK的结果回调
 */
public interface PlatformCallBackListener {
    void callBack(int code, String msg, boolean flag);
}
