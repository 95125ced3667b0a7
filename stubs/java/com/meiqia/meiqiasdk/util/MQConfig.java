// Stand-in for Meiqia (not served by any registry; the Meiqia customer-service chat cannot be had here): SDK start-up. Without the service, init answers onFailure.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public final class MQConfig {
    /** The error code that init answers with: the service is not there. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private MQConfig() {
    }

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_UNAVAILABLE, "Meiqia service is not available in this build");
        }
    }
}
