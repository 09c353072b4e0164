/*
 * Application entry point built on HuoUnionApplication. onCreate runs the parent setup first, then
 * publishes this object through a static field, loads YXGameData and finally calls
 * SboRanApplicationUtils.onCreate. getApplication returns null until onCreate has run.
 */
package com.melvenor.game.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.huosdk.huounion.sdk.HuoUnionApplication;
import com.melvenor.game.sdk.platform.youxiang.YXGameData;
import com.melvenor.game.sdk.util.SboRanApplicationUtils;

import java.io.IOException;

public class NZWApplication extends HuoUnionApplication {
    private static Application application;

    public static Application getApplication(){
        return application;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Log.i("sample_Sdk", "进入自己的applicaton");
        // An IOException from loading the data is only printed, so startup carries on to the next
        // step without that data.
        try {
            YXGameData.initData(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SboRanApplicationUtils.onCreate(this);
    }
}
