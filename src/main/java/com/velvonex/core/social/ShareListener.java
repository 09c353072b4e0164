/*
 * The share outcome; a failure carries a message for the user, such as sharing being off.
 */
package com.velvonex.core.social;

public interface ShareListener {
    void onShareSuccess();

    void onShareFail(String msg);
}
