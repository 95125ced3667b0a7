package com.ixlatra.pushsdk.model;

/**
 * Body of an API request log: the URL, 0 for a response or 1 for a failure, the time taken.
 */
public class LogCommonPriData {
    private String url;
    private int code;
    private int delay;
    private long dns;
    private String msg;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDns(long dns) {
        this.dns = dns;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
