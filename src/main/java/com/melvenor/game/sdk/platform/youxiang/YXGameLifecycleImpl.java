/*
 * Forwards activity lifecycle events to the HuoUnion SDK singletons. New intents, activity
 * results, restarts and permission results go to HuoUnionHelper. onDestroy recycles the
 * HuoSdkManager instance. Create, start, stop, pause and resume do nothing, and none of the
 * forwarding calls pass on the Activity argument.
 */
package com.melvenor.game.sdk.platform.youxiang;

import android.app.Activity;
import android.content.Intent;

import com.huosdk.gamesdk.HuoSdkManager;
import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.melvenor.game.sdk.platform.IPlatformSdkLifecycle;

public class YXGameLifecycleImpl implements IPlatformSdkLifecycle {

    @Override
    public void onCreate(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        System.out.println("调用onDestroy");
        HuoSdkManager.getInstance().recycle();
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent)
    {
        HuoUnionHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HuoUnionHelper.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRestart(Activity activity) {
        HuoUnionHelper.getInstance().onRestart();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        HuoUnionHelper.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
