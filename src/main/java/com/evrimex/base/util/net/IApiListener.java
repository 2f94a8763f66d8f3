/*
 * Receives the outcome of an ApiRequest GET, called on the main thread.
 */
package com.evrimex.base.util.net;

/**
 * 网络请求结果，主线程回调
 */
public interface IApiListener {
    void onSuccess(String data);

    void onFailed(int errorCode, String msg);
}
