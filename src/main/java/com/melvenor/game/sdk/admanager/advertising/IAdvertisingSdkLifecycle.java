/*
 * Lets an Activity forward its lifecycle callbacks to an advertising channel, one method per
 * Activity callback. GdtLog gives every method an empty body.
 */
package com.melvenor.game.sdk.admanager.advertising;

import android.app.Activity;
import android.content.Intent;

public interface IAdvertisingSdkLifecycle {
    /**
     * 等同Activity的onCreate
     */
    void onCreate(Activity activity , Intent savedInstanceState);

    /**
     * 等同Activity的onResume
     */
    void onResume(Activity activity);

    /**
     * 等同Activity的onPause
     */
    void onPause(Activity activity);

    /**
     * 等同Activity的onStop
     */
    void onStop(Activity activity);

    /**
     * 等同Activity的onDestroy
     */
    void onDestroy(Activity activity);

    /**
     * 等同Activity的onRestart
     */
    void onRestart(Activity activity);

    /**
     * 等同Activity的onStart
     */
    void onStart(Activity activity);
    
    void onNewIntent(Activity activity , Intent intent);
    
    /**
     * Takes the same requestCode, resultCode and data that Activity.onActivityResult receives.
     */
    void onActivityResult(Activity activity , int requestCode, int resultCode, Intent data);
}
