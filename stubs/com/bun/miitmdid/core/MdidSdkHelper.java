/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid). There is no device vendor service
 * here: the OAID is derived from the device's ANDROID_ID and handed to OnSupport at once.
 * There is deliberately no com.bun.miitmdid.core.JLibrary class.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    /** Result code of a call whose answer was delivered. */
    public static final int INIT_OK = 0;
    /** Result code when there is no context to read the device from. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (context == null) {
            if (listener != null) listener.OnSupport(false, null);
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "";
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        final String vaid = UUID.nameUUIDFromBytes(("vaid:" + androidId + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        final String aaid = UUID.nameUUIDFromBytes(("aaid:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        if (logOn) android.util.Log.d("MdidSdkHelper", "OAID " + oaid);
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }

                @Override
                public String getVAID() {
                    return vaid;
                }

                @Override
                public String getAAID() {
                    return aaid;
                }
            });
        }
        return INIT_OK;
    }
}
