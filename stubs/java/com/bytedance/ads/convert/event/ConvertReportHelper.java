// Stand-in for the ByteDance (Ocean Engine) AppConvert SDK (not served by any registry): conversion events. Every call returns without recording or sending anything.
package com.bytedance.ads.convert.event;

import org.json.JSONObject;

public class ConvertReportHelper {

    private ConvertReportHelper() {
    }

    public static void onEventRegister(String type, boolean isSuccess) {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
    }

    public static void onEventV3(String eventName, JSONObject params) {
    }
}
