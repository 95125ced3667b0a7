package com.garrora.glo.live.network.http;

/**
 * A live-service reply: the URL asked (without the query built from params) and the body text.
 */
public class HttpResponse {
    private String url;
    private String result;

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
}
