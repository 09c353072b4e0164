package com.melvenor.game.sdk.task;

import java.util.Map;

/**
 * 须同时处理成功与失败的HTTP结果
 */
public abstract class SdkAsyncHttpStandardResponseHandler extends SdkAsyncHttpResponseHandler {

    @Override
    public abstract void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error);
}
