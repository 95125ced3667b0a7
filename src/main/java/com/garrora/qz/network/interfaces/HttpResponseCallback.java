package com.garrora.qz.network.interfaces;

import com.garrora.qz.network.params.HttpResponse;

/**
 * 网络请求回调, called on the main thread.
 */
public interface HttpResponseCallback {

    void onRequestSuccess(HttpResponse response);

    void onRequestFailed(String errorContent);

    /**
     * Reports whether there was a network to send on, apart from success or failure.
     */
    void networkConnectedStatus(boolean networkStatus);
}
