package com.garrora.qz.network.interfaces;

/**
 * 网络请求回调 with the reply parsed into T (a BaseResponseResult of the implementation's own type
 * argument), called on the main thread.
 */
public interface HttpResponseCallbackQz<T> {

    void onRequestSuccess(T response);

    void onRequestFailed(String errorContent);

    void networkConnectedStatus(boolean networkStatus);
}
