/*
 * Stand-in for the HuoUnion game SDK's manager; the game releases it when its activity is destroyed.
 */
package com.huosdk.gamesdk;

import android.util.Log;

public class HuoSdkManager {
    private static HuoSdkManager instance;

    public static synchronized HuoSdkManager getInstance() {
        if (instance == null) {
            instance = new HuoSdkManager();
        }
        return instance;
    }

    public void recycle() {
        Log.i("HuoSdkManager", "recycle");
        instance = null;
    }
}
