// Stand-in for Huawei AppGallery Connect (not served by any registry): the app's AGConnect settings. The build ships no agconnect-services file, so every key reads as absent (null).
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
