/*
 * Shows toasts through an application context, and each getInstance call returns a new instance.
 * show skips empty text, shows directly when already on the main looper, and otherwise posts to
 * the main thread through ThreadPoolUtil.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 在主线程显示 Toast；空文本不显示
 */
public class ToastUtil {
    private final Context mContext;

    private ToastUtil(Context context) {
        // Using the application context keeps a finished Activity from being held; it falls back
        // to the given context if there is none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Looper.myLooper is null on threads without a looper, so those threads also take the
        // posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, msg, duration).show();
        } else {
            // Posting makes the toast get created and shown on the main thread.
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, duration).show();
                }
            });
        }
    }
}
