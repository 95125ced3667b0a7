// Stand-in for Aliyun HTTPDNS (not served by any registry; the HTTPDNS service cannot be had here): the error for asking too often.
package com.alibaba.sdk.android.httpdns.errors;

public class FrequencyError extends Exception {

    public FrequencyError(String message) {
        super(message);
    }
}
