/*
 * Reads a channel string stored as a zip entry inside the installed APK. getChannel opens the APK
 * at the app's source path and returns the trimmed first line of the entry. It returns null when
 * the entry or its first line is missing, or when any step throws.
 */
package com.melvenor.game.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取打包进APK的渠道（APK内 META-INF/melvenor_channel 文件的内容，格式可为 广告id||渠道）
 */
public class ApkChannelHelper {

    public static final String CHANNEL_ENTRY = "META-INF/melvenor_channel";

    /**
     * 没有渠道文件时返回null
     */
    public static String getChannel(Context context) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(apk.getInputStream(entry), StandardCharsets.UTF_8));
            String line = reader.readLine();
            reader.close();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        } finally {
            // The APK file is closed on every path, including the early return when the entry is
            // absent.
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
