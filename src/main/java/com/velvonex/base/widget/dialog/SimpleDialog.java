/*
 * A dialog with a fixed layout that shows the text given at construction and closes when its OK
 * button is pressed.
 */
package com.velvonex.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.sdk.mkt.R;

/**
 * 只有一个确定按钮的提示框
 */
public class SimpleDialog extends Dialog {

    /**
     * Held until onCreate, because the layout's views exist only after setContentView.
     */
    private final String mContent;

    public SimpleDialog(Context context, String content) {
        super(context);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.float_simple_dialog);
        TextView contentView = findViewById(R.id.float_simple_dialog_content);
        contentView.setText(mContent);
        Button okButton = findViewById(R.id.float_simple_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
