/*
 * Collects device identifiers and traits. getOAID asks the MSA SDK through MdidSdkHelper and
 * answers through the IOAIDGetter callback; getClientId creates an id once and keeps it through
 * SharedPreferencesHelper. getIp scans the network interfaces, and checkIsEmulator matches build
 * strings. Each method handles its own exceptions and returns a fallback or reports an error
 * instead of throwing.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.velvonex.base.callback.IOAIDGetter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息：OAID、客户端标识、IP、模拟器判断
 */
public class DeviceInfo {
    private static final String CLIENT_ID = "CLIENT_ID";

    private DeviceInfo() {
    }

    /**
     * 通过 MSA SDK 异步获取 OAID，回调 onOAIDGetComplete 或 onOAIDGetError 二者之一
     */
    public static void getOAID(final IOAIDGetter getter) {
        try {
            // getter must not be null; it is called from the listener or from the catch below, on
            // whichever thread calls it.
            MdidSdkHelper.InitSdk(AppManager.getInstance().getContext(), false, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    String oaid = supplier == null ? null : supplier.getOAID();
                    // Needs both the support flag and a non-empty OAID; anything else goes to the
                    // error callback.
                    if (isSupport && !TextUtils.isEmpty(oaid)) {
                        getter.onOAIDGetComplete(oaid);
                    } else {
                        getter.onOAIDGetError(new Exception("OAID is not supported on this device"));
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the SDK go to the same error callback.
            getter.onOAIDGetError(e);
        }
    }

    /**
     * 客户端标识：首次生成后保存，之后保持不变
     */
    public static String getClientId() {
        String clientId = SharedPreferencesHelper.getString(CLIENT_ID);
        // getString returns "" for a missing key, so an empty value means no id has been stored
        // yet.
        if (TextUtils.isEmpty(clientId)) {
            Context context = AppManager.getInstance().getContext();
            String androidId = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes makes a name-based MD5 UUID, so the same ANDROID_ID always yields
            // the same id even if the stored value is lost. Without an ANDROID_ID a random UUID is
            // used, and only the saved copy keeps it stable.
            clientId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            SharedPreferencesHelper.save(CLIENT_ID, clientId);
        }
        return clientId;
    }

    /**
     * @return 第一个非回环 IPv4 地址，没有时为 ""
     */
    public static String getIp() {
        try {
            // Interfaces are taken in the order the system lists them, so the first match depends
            // on that listing.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Loopback addresses and IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("getIp error: " + e);
        }
        return "";
    }

    /**
     * @return "1" 模拟器，"0" 真机
     */
    public static String checkIsEmulator() {
        // String.valueOf turns a null build field into "null", so the checks below need no null
        // test.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any single marker is enough: a hardware value containing ranchu counts as an emulator
        // even if the fingerprint looks like a real device.
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
        return emulator ? "1" : "0";
    }
}
