/*
 * A base chrome client that keeps only the Context it was built with, so subclasses can use it
 * through mContext.
 */
package com.velvonex.base.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;

public class BaseWebChromeClient extends WebChromeClient {

    protected final Context mContext;

    public BaseWebChromeClient(Context context) {
        mContext = context;
    }
}
