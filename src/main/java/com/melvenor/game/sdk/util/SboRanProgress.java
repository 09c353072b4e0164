/*
 * Shows and hides a progress message through one shared WaitingDialog. getInstance keeps the
 * dialog tied to the most recent context and creates a new dialog when the context changes.
 * Exceptions from showing or dismissing are logged under the SDK tag rather than thrown.
 */
package com.melvenor.game.sdk.util;

import android.content.Context;
import android.util.Log;

import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.widget.WaitingDialog;

public class SboRanProgress {

    private static SboRanProgress sboRanProgress;
    private static WaitingDialog waitingDialog;
    private static Context context;

    public static synchronized SboRanProgress getInstance(Context context) {

        // When a different context arrives after first creation, a new dialog built on that
        // context replaces the stored reference.
        if (sboRanProgress != null && SboRanProgress.context != context)
            waitingDialog = new WaitingDialog(context);
        SboRanProgress.context = context;
        if (sboRanProgress == null) {
            sboRanProgress = new SboRanProgress();
            waitingDialog = new WaitingDialog(context);
        }
        return sboRanProgress;
    }

    /**
     * 关闭进度条
     */
    public void dissmissProgress() {
        try {
            if (waitingDialog != null) {
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Log.e(GameSdkManager.SboRanSdkTag, "Excp SboRanProgress dissmissProgress() " + e.toString());
        }
    }

    /**
     * 打开等待进度条
     */
    public void showProgress(String progressString) {
        try {
            // Recreates the dialog from the stored context if the reference is null.
            if (waitingDialog == null)
                waitingDialog = new WaitingDialog(context);
            waitingDialog.setText(progressString);
            // The text is updated even while the dialog is visible; show is called only when it is
            // hidden.
            if (!waitingDialog.isShowing())
                waitingDialog.show();
        } catch (Exception e) {
            Log.e(GameSdkManager.SboRanSdkTag, "Excp SboRanProgress showProgress() " + e.toString());
        }
    }
}
