package com.velvonex.plugin.api;

import android.content.Context;
import android.content.Intent;

import com.velvonex.base.utils.Log;
import com.velvonex.plugin.login.ui.AccountLoginActivity;

import standin.OneKeyAuthService;

/**
 * Opens the carrier one-key login page; where the carrier cannot sign the user in, the account
 * login page opens instead.
 */
public class OneKeyLoginAction {
    private static OneKeyLoginAction mOneKeyLoginAction;

    private OneKeyLoginAction() {
    }

    public static synchronized OneKeyLoginAction getInstance() {
        if (mOneKeyLoginAction == null) {
            mOneKeyLoginAction = new OneKeyLoginAction();
        }
        return mOneKeyLoginAction;
    }

    public void openLoginAuth(Context context) {
        if (OneKeyAuthService.openAuthPage(context)) {
            return;
        }
        Log.d("OneKeyLoginAction one-key login unavailable, open account login");
        context.startActivity(new Intent(context, AccountLoginActivity.class));
    }
}
