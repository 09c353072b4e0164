/*
 * Stand-in for the HuoUnion channel SDK's Application base class (sign-in and billing channel SDK).
 * The real SDK prepares itself here; the stand-in has nothing to prepare.
 */
package com.huosdk.huounion.sdk;

import android.app.Application;

public class HuoUnionApplication extends Application {
}
