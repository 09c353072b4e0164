/*
 * Loads the channel settings from the youxiang.ini asset into static fields read elsewhere, such
 * as the appId used in the login check request. Lines are read one at a time. Empty lines and
 * lines starting with ";" are skipped, and a later line for the same key overwrites an earlier
 * one.
 */
package com.melvenor.game.sdk.platform.youxiang;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YXGameData {

    public static String appId;
    public static String isLandscape;
    public static String gameKey;
    public static String mainActivity;

    public static void initData(Context context) throws IOException {

        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = context.getAssets().open("youxiang.ini");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (TextUtils.isEmpty(line) || line.startsWith(";"))
                    continue;

                if (line.contains("appKey")) {
                    // appKey is tested first and keeps everything after the first "=", so
                    // "appKey=ab=c" gives "ab=c".
                    gameKey = line.substring(line.indexOf("=") + 1);
                    continue;
                }
                if (line.contains("appId")) {
                    // Only the exact text "appId=" is removed, so the line "appId = 7" is stored
                    // unchanged.
                    appId = line.replace("appId=", "");
                    continue;
                }
                if (line.contains("mainActivity")) {
                    mainActivity = line.replace("mainActivity=", "");
                    continue;
                }
                if (line.contains("isLandscape")) {
                    isLandscape = line.replace("isLandscape=", "");
                    continue;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A read error is printed and swallowed above, but a failing close propagates as the
            // declared IOException.
            if (bufferedReader != null) {
                bufferedReader.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
