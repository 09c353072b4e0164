/*
 * A show/hide pair that BaseWebViewClient calls at page start and finish; BaseWebView implements
 * it.
 */
package com.velvonex.base.webview;

/**
 * 网页加载中的提示
 */
public interface ILoadingView {

    void showLoading();

    void hideLoading();
}
