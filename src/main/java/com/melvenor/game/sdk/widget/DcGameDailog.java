/*
 * Dialog showing the melvenor_privacy_dialog layout with agree and disagree buttons. Each button
 * first dismisses the dialog and then reports to the listener given through setDialogListener.
 */
package com.melvenor.game.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.melvenor.game.common.util.UtilResources;

/**
 * 用户协议确认弹框：同意 → onclick，不同意 → onCancelclick
 */
public class DcGameDailog extends Dialog {

    public interface GameDialogListener {
        void onclick();

        void onCancelclick();
    }

    /**
     * May stay null; a click then only dismisses the dialog.
     */
    private GameDialogListener mListener;

    public DcGameDailog(Activity activity, int gravity) {
        super(activity);
        setContentView(UtilResources.getLayoutId("melvenor_privacy_dialog"));
        getWindow().setGravity(gravity);
        // Width fills the parent and height wraps the content, while gravity from the constructor
        // decides where the window sits.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(UtilResources.getId("melvenor_privacy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mListener) {
                    mListener.onclick();
                }
            }
        });
        findViewById(UtilResources.getId("melvenor_privacy_disagree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mListener) {
                    mListener.onCancelclick();
                }
            }
        });
    }

    public void setDialogListener(GameDialogListener listener) {
        mListener = listener;
    }
}
