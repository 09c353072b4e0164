/*
 * Holds the user agreement and privacy policy page addresses as static strings.
 */
package com.melvenor.game.sdk.util;

public class HeiHeiConstat {

    public static String user_agree = "http://protocol.nzsdk.example/protocol/agreement.html";
    public static String privacy = "http://protocol.nzsdk.example/protocol/privacy.html";
}
