// Stand-in for the Alipay SDK (not served by any registry): an Alipay payment. Alipay cannot be reached here, so pay() opens nothing and answers at once that the order is not paid: status 4000, which the callers treat as a failed payment (only 9000 is paid and 8000 pending).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result form, resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_FAILED + "};memo={Alipay is not available in this build};result={}";
    }
}
