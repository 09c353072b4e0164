/*
 * The result of init; on failure DefaultProject passes the server's status code and message.
 */
package com.velvonex.core.callback;

public interface InitListener {
    void initFail(int errorCode, String errorMsg);

    void initSuccess();
}
