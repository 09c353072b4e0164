/*
 * Progress dialog built from melvenor_waiting_dialog; setText changes the message in its
 * melvenor_waiting_text view.
 */
package com.melvenor.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melvenor.game.common.util.UtilResources;

/**
 * 等待进度框（带提示文字）
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context);
        setContentView(UtilResources.getLayoutId("melvenor_waiting_dialog"));
        // Only outside touches are disabled; the dialog stays cancelable otherwise.
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        ((TextView) findViewById(UtilResources.getId("melvenor_waiting_text"))).setText(text);
    }
}
