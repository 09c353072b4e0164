/*
 * Sends form-encoded POST requests through a shared OkHttp client and hands the outcome to a
 * response handler on the main thread. post builds the body from the parameter map and enqueues
 * the call, so the network work runs on OkHttp's threads. It then reposts success or failure
 * through a main-looper Handler. The client is static state, and setHttpClient replaces it for
 * every later call.
 */
package com.melvenor.game.common;

import android.os.Handler;
import android.os.Looper;

import com.melvenor.game.sdk.task.SdkAsyncHttpResponseHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步HTTP请求：表单POST在后台线程执行，结果在主线程回调。
 */
public class TwitterRestClient {

    /**
     * Shared by every call. Calls already created with newCall keep the client they were built on,
     * even if setHttpClient replaces it later.
     */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * 替换所用的HTTP客户端（例如指向测试服务器）
     */
    public static void setHttpClient(OkHttpClient httpClient) {
        client = httpClient;
    }

    public static void post(String url, Map<String, String> params, final SdkAsyncHttpResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped rather than sent, so {"a":"1","b":null} posts only a=1.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures reach the handler as status 0, with empty headers and
                        // a null body.
                        handler.onFailure(0, new HashMap<String, String>(), null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final Map<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                // The whole body is read on the background thread before the response is closed.
                // Every HTTP status, including 4xx and 5xx, goes to onSuccess along with its code.
                final byte[] bytes = response.body().bytes();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(code, headers, bytes);
                    }
                });
            }
        });
    }
}
