/*
 * A web view whose two clients forward each received page title and each finished load to one
 * OnLoadCallBack. The getCustomWebChromeClient and getCustomWebViewClient overrides return lazily
 * created, cached title clients. setOnLoadCallBack goes through the same getters, so it configures
 * the very instances those overrides hand out, whichever is called first.
 */
package com.velvonex.base.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class BaseTitleWebView extends BaseWebView {
    private TitleWebChromeClient mTitleWebChromeClient;
    private TitleWebViewClient mTitleWebViewClient;

    @Override
    public BaseWebChromeClient getCustomWebChromeClient(Context context) {
        return getTitleWebChromeClient();
    }

    @Override
    public BaseWebViewClient getCustomWebViewClient(Context context) {
        return getTitleWebViewClient();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public TitleWebChromeClient getTitleWebChromeClient() {
        if (mTitleWebChromeClient == null) {
            mTitleWebChromeClient = new TitleWebChromeClient(mContext);
        }
        return mTitleWebChromeClient;
    }

    public TitleWebViewClient getTitleWebViewClient() {
        if (mTitleWebViewClient == null) {
            // The view itself is passed to the client as its ILoadingView.
            mTitleWebViewClient = new TitleWebViewClient(mContext, this);
        }
        return mTitleWebViewClient;
    }

    public BaseTitleWebView(Context context) {
        super(context);
    }


    public static class TitleWebChromeClient extends BaseWebChromeClient {

        private OnLoadCallBack onLoadCallBack;

        public void setOnLoadCallBack(OnLoadCallBack onLoadCallBack) {
            this.onLoadCallBack = onLoadCallBack;
        }

        public TitleWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The listener is notified before the base handling; a null listener is skipped.
            if (onLoadCallBack != null) {
                onLoadCallBack.onTitle(title);
            }
            super.onReceivedTitle(view, title);
        }
    }

    public static class TitleWebViewClient extends BaseWebViewClient {

        private OnLoadCallBack onLoadCallBack;

        public void setOnLoadCallBack(OnLoadCallBack onLoadCallBack) {
            this.onLoadCallBack = onLoadCallBack;
        }

        public TitleWebViewClient(Context context, ILoadingView loadingView) {
            super(context, loadingView);
        }

        /**
         * Overrides the base client's hide decision with false for this view.
         */
        @Override
        protected boolean isHideWebView() {
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (onLoadCallBack != null) {
                onLoadCallBack.onLoad(url);
            }
            super.onPageFinished(webView, url);
        }
    }

    /**
     * Sets one listener on both clients, creating them if needed. Passing null clears both.
     */
    public void setOnLoadCallBack(OnLoadCallBack onLoadCallBack) {
        getTitleWebViewClient().setOnLoadCallBack(onLoadCallBack);
        getTitleWebChromeClient().setOnLoadCallBack(onLoadCallBack);
    }

    public interface OnLoadCallBack {
        public void onTitle(String title);

        public void onLoad(String url);
    }
}
