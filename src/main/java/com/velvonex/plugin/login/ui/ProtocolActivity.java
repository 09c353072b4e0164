/*
 * Shows a user agreement or privacy policy page in a BaseTitleWebView. The heading starts from
 * PROTOCOL_FLAG and is then replaced by the page's own title; the close button finishes the
 * screen.
 */
package com.velvonex.plugin.login.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.webview.BaseTitleWebView;
import com.velvonex.plugin.login.base.BaseActivity;
import com.velvonex.sdk.mkt.R;

public class ProtocolActivity extends BaseActivity {

    private TextView mTitle;
    private ImageView mClose;
    private FrameLayout mContent;
    private BaseTitleWebView mWebView;

    @Override
    public int getContentView() {
        return R.layout.xingchen_activity_protocol;
    }

    @Override
    public void initVariable() {
        mTitle = findViewById(R.id.xingchen_protocol_title);
        mClose = findViewById(R.id.xingchen_close);
        mContent = findViewById(R.id.xingchen_protocol_content);
        // Created in initVariable so it exists before initView adds it to the layout and
        // initListener sets its callback.
        mWebView = new BaseTitleWebView(this);
    }

    @Override
    public void initView() {
        // PROTOCOL_FLAG 1 user agreement, 2 privacy policy; the page's own title replaces it once loaded
        mTitle.setText(getIntent().getIntExtra("PROTOCOL_FLAG", 1) == 2 ? "隐私政策" : "用户协议");
        mContent.addView(mWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Loads whatever PROTOCOL_URL holds; the extra is read without a check.
        mWebView.loadUrl(getIntent().getStringExtra("PROTOCOL_URL"));
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
        // onLoad is left empty; only title changes are used.
        mWebView.setOnLoadCallBack(new BaseTitleWebView.OnLoadCallBack() {
            @Override
            public void onTitle(String title) {
                mTitle.setText(title);
            }

            @Override
            public void onLoad(String url) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.xingchen_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is taken out of the view tree before destroy is called.
        mContent.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }
}
