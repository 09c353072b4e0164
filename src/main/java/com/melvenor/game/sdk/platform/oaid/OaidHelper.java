/*
 * Starts OAID collection and caches the result. Each entry point calls init, which builds a
 * MiitHelper with the shared callback. The callback sets haveInit and OAID_CACHE only for a
 * non-empty OAID, so until one arrives every further call starts collection again. getOaid returns
 * the cache, or MiitHelper.OAID when the cache is empty.
 */
package com.melvenor.game.sdk.platform.oaid;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

public class OaidHelper {

    private static boolean haveInit = false;
    private static String OAID_CACHE = "";

    private static MiitHelper.AppIdsUpdater callback = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
        }

        @Override
        public void onOAID(boolean supported, String oaid) {
            if (!TextUtils.isEmpty(oaid)) {
                haveInit = true;
                OAID_CACHE = oaid;
            }
        }
    };

    public static void checkAndTryToInit(Context context){
        init(context);
    }

    //用来获取当前最新的oaid
    public static String getOaid() {
        if (!TextUtils.isEmpty(OAID_CACHE)) {
            return OAID_CACHE;
        }

        // May be null when no non-empty OAID has been reported yet.
        return MiitHelper.OAID;
    }

    public static void init(final Context context) {
        if (haveInit)
            return;
        MiitHelper miitHelper = new MiitHelper(callback);
        miitHelper.CallFromReflect(context);
    }

    public static void onContentProviderCreate(Context context) {
        if (!haveInit) {
            init(context);
        }

    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        try {
            // This fires when the permission is in the request list, whatever grantResults holds.
            // A null array throws here and is caught below.
            if (Arrays.asList(permissions).contains(Manifest.permission.READ_PHONE_STATE)) {
                if (!haveInit) {
                    init(context);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
