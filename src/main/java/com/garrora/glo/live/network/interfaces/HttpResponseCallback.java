/*
 * Callback for a network request that delivers a response on success or an error text on failure,
 * and reports network connectivity status.
 */
package com.garrora.glo.live.network.interfaces;

import com.garrora.glo.live.network.http.HttpResponse;

/**
 * 网络请求回调
 */
public interface HttpResponseCallback {

    void onRequestSuccess(HttpResponse response);

    void onRequestFailed(String errorContent);

    void networkConnectedStatus(boolean networkStatus);

}
