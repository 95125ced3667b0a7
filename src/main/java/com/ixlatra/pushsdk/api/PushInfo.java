package com.ixlatra.pushsdk.api;

/**
 * One vendor's register id in the bind request.
 */
public class PushInfo {
    private int venderId;
    private String pushId;

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public String toString() {
        return venderId + ":" + pushId;
    }
}
