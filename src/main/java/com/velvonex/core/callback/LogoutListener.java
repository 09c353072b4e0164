/*
 * The logout result; DefaultProject calls only onLogoutSuccess, after it clears the stored login.
 */
package com.velvonex.core.callback;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFail();
}
