/*
 * Reports whether ad setup worked; a failure carries a message.
 */
package com.velvonex.core.ad;

public interface JhAdInitListener {
    void onAdInitSuccess();

    void onAdInitFail(String msg);
}
