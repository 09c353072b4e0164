/*
 * Full-screen dialog that loads a bulletin page into the WebView in its layout and tells a
 * listener when the dialog goes away. The close button only calls dismiss. The back key and any
 * other dismissal reach the same dismiss listener, so onClose is fired from one place.
 */
package com.melvenor.game.sdk.bulletin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvenor.game.common.util.UtilResources;

/**
 * 公告弹框：显示公告页面，关闭（按钮、返回键）时回调一次 onClose
 */
public class BulletinDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Set on the first dismissal so that later dismissals do not call onClose again.
     */
    private boolean closed;

    public BulletinDialog(Activity activity, String url, final OnCloseListener listener) {
        super(activity, UtilResources.getStyleId("FullScreenDialogStyle"));
        setContentView(UtilResources.getLayoutId("melvenor_bulletin_dialog"));
        WebView webView = findViewById(UtilResources.getId("melvenor_bulletin_web"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(UtilResources.getId("melvenor_bulletin_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!closed && null != listener) {
                    closed = true;
                    listener.onClose();
                }
            }
        });
    }
}
