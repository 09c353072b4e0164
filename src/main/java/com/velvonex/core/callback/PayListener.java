/*
 * The payment result; success carries the server's order id.
 */
package com.velvonex.core.callback;

public interface PayListener {
    void paySuccess(String orderId);

    void payFail();
}
