package com.garrora.qz.network.params;

/**
 * A reply as the HTTP helpers hand it on: the url the caller asked for, the body text and, where
 * the server sent one, its x-request-id.
 */
public class HttpResponse {

    private String url;
    private String result;
    private String traceId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
