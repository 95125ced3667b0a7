// Stand-in for Sensors Analytics (not served by any registry): device-id switches. The stand-in collects no id, so the switches change nothing.
package com.sensorsdata.analytics.android.sdk.util;

public class SensorsDataUtils {

    private SensorsDataUtils() {
    }

    public static void enableAndroidId(boolean enable) {
    }

    public static void enableOAID(boolean enable) {
    }
}
