/*
 * A single-method hook that a page container implements so it is told to close.
 */
package com.velvonex.base.webview;

/**
 * 承载网页的窗口，网页要求关闭时回调
 */
public interface IJsWindow {

    void onWindowClose();
}
