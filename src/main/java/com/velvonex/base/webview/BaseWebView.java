/*
 * Builds a WebView with JavaScript and DOM storage turned on, and a hidden progress bar that
 * serves as its loading indicator. It sets its own page and chrome clients and exposes a
 * BaseJsImpl bridge to page script under BaseJsImpl.BASE_INTERFACE. Subclasses change the clients
 * by overriding the two factory methods, which the constructor calls. destroy tells the bridge
 * before the view itself is torn down.
 */
package com.velvonex.base.webview;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * 装好自身的 client 并注册 js 接口（BaseJsImpl.BASE_INTERFACE）的 WebView
 */
public class BaseWebView extends WebView implements ILoadingView {

    protected Context mContext;
    private final BaseJsImpl mJsImpl;
    private final ProgressBar mLoadingBar;

    public BaseWebView(Context context) {
        super(context);
        mContext = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        mLoadingBar = new ProgressBar(context);
        mLoadingBar.setVisibility(View.GONE);
        addView(mLoadingBar);
        // 子类的 client 依赖 mContext，所以在其赋值之后再取
        setWebViewClient(getCustomWebViewClient(context));
        setWebChromeClient(getCustomWebChromeClient(context));
        mJsImpl = new BaseJsImpl(context, this);
        addJavascriptInterface(mJsImpl, BaseJsImpl.BASE_INTERFACE);
    }

    public BaseWebChromeClient getCustomWebChromeClient(Context context) {
        return new BaseWebChromeClient(context);
    }

    /**
     * Passes this view as the ILoadingView, so page start and finish show and hide mLoadingBar.
     */
    public BaseWebViewClient getCustomWebViewClient(Context context) {
        return new BaseWebViewClient(context, this);
    }

    public BaseJsImpl getJsImpl() {
        return mJsImpl;
    }

    @Override
    public void showLoading() {
        mLoadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingBar.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // The bridge is told first, while the view is still intact.
        mJsImpl.onDestroy();
        super.destroy();
    }
}
