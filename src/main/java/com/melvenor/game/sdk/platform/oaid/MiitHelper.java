/*
 * Requests device identifiers from MdidSdkHelper and relays them. CallFromReflect, DirectCall and
 * getDeviceIds all start MdidSdkHelper.InitSdk with this object as the listener. The SDK then
 * calls OnSupport, which stores any non-empty OAID in the static OAID field and logs the OAID,
 * VAID and AAID. It then passes a text summary and the raw OAID to the AppIdsUpdater given at
 * construction.
 */
package com.melvenor.game.sdk.platform.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);

        void onOAID(boolean supported, String oaid);
    }

    private AppIdsUpdater _listener;
    /**
     * Shared by all instances. It keeps the last non-empty OAID reported and stays null until one
     * arrives.
     */
    public static String OAID;

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    public int CallFromReflect(Context cxt) {
        try {
            // An exception from InitSdk is printed and turned into a return of 0, while DirectCall
            // lets it propagate.
            return MdidSdkHelper.InitSdk(cxt, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int DirectCall(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        // An empty OAID keeps the earlier static value, but the listener still receives the empty
        // one below.
        if (!TextUtils.isEmpty(oaid)) {
            OAID = oaid;
        }
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        StringBuilder _sb = new StringBuilder();
        _sb.append("support: ")
                .append(isSupport ? "true" : "false").append("\n")
                .append("OAID: ").append(oaid).append("\n")
                .append("VAID: ").append(vaid).append("\n")
                .append("AAID: ").append(aaid).append("\n");

        String idstext = _sb.toString();
        Log.e("msa", "OnSupport:" + _sb.toString());
        if (_listener != null) {
            _listener.OnIdsAvalid(idstext);
            _listener.onOAID(isSupport, oaid);
        }
    }

    public void getDeviceIds(Context cxt) {
        int result = DirectCall(cxt);

        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(result));

    }
}
