/*
 * Keeps at most one non-cancelable ProgressDialog in a static field. Showing first dismisses any
 * current dialog and then opens a new one for the given Activity; dismissing closes it and clears
 * the field.
 */
package com.velvonex.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载对话框
 */
public class LoadingDialog {
    private static ProgressDialog sDialog;

    private LoadingDialog() {
    }

    public static void showLoadingDialog(Activity activity) {
        // Runs before the activity check, so even a null or finishing activity closes the old
        // dialog.
        dismissLoadingDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage("加载中...");
        // The back key cannot close it; only dismissLoadingDialog does.
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("dismissLoadingDialog error: " + e);
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            sDialog = null;
        }
    }
}
