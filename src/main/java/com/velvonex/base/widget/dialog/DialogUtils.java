/*
 * Shows non-cancellable AlertDialogs with one or two buttons through a single shared instance.
 * Both public methods pass into show, and the single-button form passes a null cancel label. One
 * click handler serves both buttons: it dismisses the dialog, then calls onConfirm for the
 * positive button and onCancel for any other.
 */
package com.velvonex.base.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示对话框
 */
public class DialogUtils {
    private static final DialogUtils INSTANCE = new DialogUtils();

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 单按钮提示；listener 为 null 时按钮只关闭对话框
     */
    public void showSingleTipsDialog(Activity activity, String title, String content, String button,
                                     OnDialogClickListener listener) {
        show(activity, title, content, null, button, listener);
    }

    /**
     * 确认/取消两个按钮的提示
     */
    public void showTipsDialog(Activity activity, String title, String content, String cancelText,
                               String confirmText, OnDialogClickListener listener) {
        show(activity, title, content, cancelText, confirmText, listener);
    }

    /**
     * cancelText 为 null 时只有确认按钮
     */
    private void show(Activity activity, String title, String content, String cancelText, String confirmText,
                      final OnDialogClickListener listener) {
        // Nothing is shown for a null or finishing activity, and the listener is then never
        // called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With no listener, any button only closes the dialog.
                if (listener == null) {
                    return;
                }
                // The confirm text is on the positive button, so it leads to onConfirm; the
                // negative button leads to onCancel.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onConfirm();
                } else {
                    listener.onCancel();
                }
            }
        };
        // setCancelable(false) stops the back key and outside touches from closing it, so a button
        // press is how the dialog closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(confirmText, onClick);
        // In the single-button form only the positive button exists, so onCancel cannot be reached
        // from it.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, onClick);
        }
        builder.show();
    }

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
