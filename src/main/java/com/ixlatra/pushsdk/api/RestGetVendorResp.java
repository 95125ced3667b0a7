package com.ixlatra.pushsdk.api;

import java.util.List;

/**
 * The vendor ids the app's push channels use on this device.
 */
public class RestGetVendorResp extends RestResult {
    private List<Integer> content;

    public List<Integer> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return super.toString() + ", content=" + content;
    }
}
