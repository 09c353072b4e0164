/*
 * The login result; on success the game receives the user's authorize code.
 */
package com.velvonex.core.callback;

public interface LoginListener {
    void onLoginSuccess(String authorizeCode);

    void onLoginFail(int errorCode, String errorMsg);
}
