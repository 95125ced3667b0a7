// Stand-in for Meiqia (not served by any registry; the Meiqia customer-service chat cannot be had here): the result of MQConfig.init.
package com.meiqia.core.callback;

public interface OnInitCallback {

    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
