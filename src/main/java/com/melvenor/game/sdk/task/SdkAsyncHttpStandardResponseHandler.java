/*
 * Handler base that makes subclasses implement onFailure by declaring it abstract again, and
 * offers okJson for turning a 200 body into a JSONObject.
 */
package com.melvenor.game.sdk.task;

import org.json.JSONObject;

import java.util.Map;

/**
 * 须同时处理成功与失败的HTTP结果
 */
public abstract class SdkAsyncHttpStandardResponseHandler extends SdkAsyncHttpResponseHandler {

    /**
     * 200 响应的 JSON 对象；其他状态码或不是 JSON 时为 null
     */
    protected static JSONObject okJson(int statusCode, byte[] responseBody) {
        if (statusCode != 200) {
            return null;
        }
        try {
            // Decodes with the platform default charset; a parse error or a null body is caught
            // and gives null.
            return new JSONObject(new String(responseBody));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public abstract void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error);
}
