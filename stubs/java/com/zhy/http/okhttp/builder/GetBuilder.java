// Stand-in for okhttputils (not served by any registry): a GET request; the parameters go into the url's query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return RequestCall.get(url, tag, headers, params);
    }
}
