/*
 * A WebView on the platform's built-in engine with only JavaScript turned on, unlike BaseWebView,
 * which uses the imported SDK engine.
 */
package com.velvonex.base.webview.android;

import android.content.Context;
import android.webkit.WebView;

/**
 * 系统内核的 WebView
 */
public class BaseAndroidWebView extends WebView {

    public BaseAndroidWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
