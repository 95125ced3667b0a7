package com.garrora.melrinia.callback;

import org.apache.http.Header;

/**
 * A page's answer to one request made through api.CachedResponseHandler: the parsed response (or
 * null), the raw text and the url or tag the request was made with.
 */
public interface PageContract {

    void onRequestSuccess(int statusCode, Header[] headers, String responseString, Object response, String url);

    void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, String responseString,
                          Object response, String url);
}
