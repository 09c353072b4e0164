/*
 * Sends JSON POST requests through one shared OkHttp client and turns each outcome into a
 * ResponseResult. execute runs the call on the calling thread. post runs execute through
 * ThreadPoolUtil.execute and hands the result to the callback via runOnUiThread. postOtherRequest
 * wraps post and reduces the reply to the text of its "data" field.
 */
package com.velvonex.base.network;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ThreadPoolUtil;

import org.json.JSONObject;

import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以 JSON 体 POST 到 SDK 服务端；服务端回 {"code", "msg", "data"}。
 * 请求在后台线程执行，结果在主线程回调；超时的请求 responseCode 为 408
 */
public class HttpHelper {
    public static final int CODE_FAIL = 0;
    public static final int CODE_SUCCESS = 1;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Takes effect only when the client is next built. The default is 15000 ms.
     */
    private static long sTimeoutMillis = 15000L;
    private static OkHttpClient sClient;

    private HttpHelper() {
    }

    /**
     * 设置连接与读取超时（毫秒）
     */
    public static synchronized void setTimeout(long timeoutMillis) {
        sTimeoutMillis = timeoutMillis;
        // Clearing the client makes client() build a new one with the new timeout on the next
        // request. Calls already running keep the old client.
        sClient = null;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(sTimeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(sTimeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(sTimeoutMillis, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * 发送请求；回调的 data 为服务端的整个应答 JSON，statusCode 为其 "code"
     */
    public static void post(final String url, final JSONObject body, final HttpCallBack<JSONObject> callBack) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseResult<JSONObject> result = execute(url, body);
                if (callBack != null) {
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFinished(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 阻塞执行请求（在调用线程上），供 post 与后台任务使用
     */
    public static ResponseResult<JSONObject> execute(String url, JSONObject body) {
        ResponseResult<JSONObject> result = new ResponseResult<>();
        // Set before the call so that every early return and exception path reports failure unless
        // the server's JSON supplies a code.
        result.setStatusCode(CODE_FAIL);
        Log.s("http request " + url + " " + body);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body.toString(), JSON)).build();
        try (Response response = client().newCall(request).execute()) {
            result.setResponseCode(response.code());
            // The body is read exactly once here, because an OkHttp response body can be consumed
            // only once. A missing body counts as empty text.
            String text = response.body() == null ? "" : response.body().string();
            Log.s("http response " + url + " " + response.code() + " " + text);
            // A non-2xx status stops here with responseCode set and statusCode still 0. The body
            // text is only logged.
            if (!response.isSuccessful()) {
                result.setMessage("网络请求失败(" + response.code() + ")");
                return result;
            }
            // Text that is not JSON throws and falls into the generic branch. A reply without
            // "code" yields 0. For example, {"code":1,"msg":"ok"} gives statusCode 1 and message
            // ok.
            JSONObject json = new JSONObject(text);
            result.setStatusCode(json.optInt("code", CODE_FAIL));
            result.setMessage(json.optString("msg"));
            result.setData(json);
        } catch (InterruptedIOException e) {
            Log.e("http timeout " + url + ": " + e);
            result.setResponseCode(408);
            result.setMessage("网络请求超时，请稍后再试");
        } catch (Exception e) {
            Log.e("http error " + url + ": " + e);
            result.setMessage("网络异常，请检查网络后重试");
        }
        return result;
    }

    /**
     * H5 发起的请求：参数作为 JSON 体发送，成功（code 1）时 data 为应答 "data" 的文本
     *
     * @param loadingText 请求期间的提示文本（仅记录日志）
     * @param tag         请求标记（仅记录日志）
     */
    public static void postOtherRequest(String url, Map<String, Object> params, String loadingText, String tag,
                                        final HttpCallBack<String> callBack) {
        Log.d("postOtherRequest " + url + " " + loadingText + " " + tag);
        post(url, new JSONObject(params), new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                ResponseResult<String> out = new ResponseResult<>();
                out.setStatusCode(result.getStatusCode());
                out.setMessage(result.getMessage());
                out.setResponseCode(result.getResponseCode());
                // data is null after a transport failure. A null or JSON-null "data" becomes an
                // empty string, and anything else becomes its text; for example, {"data":5} gives
                // "5".
                if (result.getData() != null) {
                    Object data = result.getData().opt("data");
                    out.setData(data == null || data == JSONObject.NULL ? "" : data.toString());
                }
                callBack.onFinished(out);
            }
        });
    }
}
