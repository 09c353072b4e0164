/*
 * Callback base for HTTP results: subclasses must handle every response in onSuccess, while
 * onFailure by default only logs the status code and the error.
 */
package com.melvenor.game.sdk.task;

import android.util.Log;

import java.util.Map;

/**
 * HTTP结果（主线程回调）：有响应时 onSuccess（任意状态码），请求失败时 onFailure
 */
public abstract class SdkAsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody);

    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
        Log.e("NZGameSdk", "http failure " + statusCode + " " + error);
    }
}
