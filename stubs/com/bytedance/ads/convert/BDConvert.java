/*
 * Stand-in for the ByteDance ad-conversion SDK's entry object. Nothing is sent: it logs the init.
 */
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    public void init(Context context, BDConvertConfig config, Activity activity) {
        Log.i("BDConvert", "init " + config + " activity=" + activity.getClass().getSimpleName());
    }
}
