// Stand-in for Huawei HMS (not served by any registry): the failure of an HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
