/*
 * Immutable event carrying only whether a login succeeded, with no user data attached.
 */
package com.velvonex.base.event;

/**
 * 登录结果事件
 */
public class LoginEvent {
    private final boolean loginSuccess;

    public LoginEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }
}
