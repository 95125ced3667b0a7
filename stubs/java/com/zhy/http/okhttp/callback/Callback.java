// Stand-in for okhttputils (not served by any registry): the callback of one request. parseNetworkResponse runs on OkHttp's thread; every other method runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** progress runs from 0 to 1; total is the byte count. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** responseString is the HTTP status code as text, "-100" for an exception or "-101" for a cancelled call. */
    public abstract void onError(Request request, String responseString, Exception e, int id);

    public abstract void onResponse(int responseCode, T response, int id);
}
