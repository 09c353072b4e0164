package com.melvenor.game.sdk;

/**
 * SDK结果回调：code 为结果码，msg 为说明或数据
 */
public interface CallBackListener {
    void callBack(int code, String msg);
}
