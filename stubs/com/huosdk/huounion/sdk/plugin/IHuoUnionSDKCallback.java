/*
 * Stand-in for the HuoUnion channel SDK's callback interface: every answer of the SDK arrives here.
 */
package com.huosdk.huounion.sdk.plugin;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;

public interface IHuoUnionSDKCallback {
    void onInitResult(int resultCode, String msg);

    void submitRoleEventResult(int resultCode, String msg);

    void onLoginSuccess(UserToken userToken);

    void onLoginFail(int code, String msg);

    void onPaySuccess();

    void onPayFail(int code, String msg);

    void onExitGameResult(int result);

    void onLogoutFinished(int type);
}
