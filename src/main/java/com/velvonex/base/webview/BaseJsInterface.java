/*
 * Declares the calls page script can make: exit, read app, role and user data, or send events and
 * actions.
 */
package com.velvonex.base.webview;

/**
 * js 接口
 */
public interface BaseJsInterface {

    void callExit();

    String getAppInfo();

    String getRoleInfo();

    String getUser();

    void onDestroy();

    void onEvent(String eventData);

    void postMessage(String actionData);
}
