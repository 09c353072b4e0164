// Stand-in for the WeChat sign-in SDK (a sign-in service this project does not hold). It can only
// hand the sign-in over to the WeChat app when that app is installed; WeChat's answer (the auth
// code) would come back as a WechatLoginEvent, which tests post themselves.
package com.tencent.mm;

import android.content.Context;
import android.content.Intent;

public class WechatSignIn {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** Opens WeChat for the sign-in; false when WeChat is not installed. */
    public static boolean sendAuth(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
