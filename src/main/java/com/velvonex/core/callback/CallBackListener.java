/*
 * A generic result callback; DefaultProject uses it to hand back owned purchases.
 */
package com.velvonex.core.callback;

public interface CallBackListener<T> {
    void onResult(T result);
}
