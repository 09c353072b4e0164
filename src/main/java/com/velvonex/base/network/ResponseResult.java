/*
 * Mutable carrier for one request outcome: SDK status code, message, typed data and HTTP status.
 * All are plain fields that stay 0 or null until set.
 */
package com.velvonex.base.network;

/**
 * 请求结果：statusCode 为 SDK 结果码（0 失败），responseCode 为 HTTP 状态码（超时为 408）
 */
public class ResponseResult<T> {
    private int statusCode;
    private String message;
    private T data;
    /**
     * Stays 0 when no HTTP reply arrived, except on a timeout, which HttpHelper reports as 408.
     */
    private int responseCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
