package com.garrora.user.fusion.http;

/**
 * The raw answer of one account service request: the "data" JSON on success, or the error code
 * and message. Errors are ignored unless overridden.
 */
public abstract class TalHttpCallBack {

    public abstract void onSuccess(Object result);

    public void onError(int errorCode, String errorMsg) {
    }
}
