/*
 * Single-method callback that receives a typed ResponseResult once a request finishes.
 */
package com.velvonex.base.network;

/**
 * 网络请求回调，总在主线程调用
 */
public interface HttpCallBack<T> {
    void onFinished(ResponseResult<T> result);
}
