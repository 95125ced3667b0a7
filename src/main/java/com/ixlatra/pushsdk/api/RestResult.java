package com.ixlatra.pushsdk.api;

/**
 * Common answer of the push servers: state 0 is success, message tells why not.
 */
public class RestResult {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "state=" + state + ", message=" + message;
    }
}
