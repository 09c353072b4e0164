// Stand-in for the Tencent X5 (TBS) web view SDK: the page-title callback of an X5 web view.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}
