/*
 * Activity lifecycle hooks that a channel SDK exposes through IPlatformSdk.getLifecycle. The host
 * activity can forward each of its own callbacks to them along with the current Activity.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道SDK需要的Activity生命周期
 */
public interface IPlatformSdkLifecycle {
    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
