/*
 * Ties page loading to a loading indicator. On page start the page may be hidden and the indicator
 * shown; on finish the page is shown again and the indicator hidden. A subclass keeps the page
 * visible during loading by overriding isHideWebView to return false.
 */
package com.velvonex.base.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebViewClient extends WebViewClient {

    protected final Context mContext;
    /**
     * May be null; both callbacks then change only the page's visibility.
     */
    private final ILoadingView mLoadingView;

    public BaseWebViewClient(Context context, ILoadingView loadingView) {
        mContext = context;
        mLoadingView = loadingView;
    }

    /**
     * 加载中是否隐藏网页
     */
    protected boolean isHideWebView() {
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (isHideWebView()) {
            view.setVisibility(View.INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set to visible every time, so it also holds when isHideWebView returned false and
        // nothing was hidden.
        view.setVisibility(View.VISIBLE);
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }
    }
}
