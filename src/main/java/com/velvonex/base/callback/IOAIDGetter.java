/*
 * Callback that reports either the fetched OAID or the exception that stopped the fetch.
 */
package com.velvonex.base.callback;

/**
 * OAID 获取结果回调
 */
public interface IOAIDGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
