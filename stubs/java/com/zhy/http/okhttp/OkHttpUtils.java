// Stand-in for okhttputils (not served by any registry): the shared OkHttpClient and its settings, the request builders, and the dispatch of each call with its callbacks delivered on the main thread. The network work is OkHttp's.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    /** Error code handed to onError when the call was cancelled (cancelTag). */
    public static final String ERROR_CANCELED = "-101";
    /** Error code handed to onError when the call failed with an exception (no connection, bad url, parse failure). */
    public static final String ERROR_EXCEPTION = "-100";

    private static volatile OkHttpUtils sInstance;

    private volatile OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public synchronized void setCookieJar(CookieJar cookieJar) {
        mOkHttpClient = mOkHttpClient.newBuilder().cookieJar(cookieJar).build();
    }

    public synchronized void setConnectTimeout(long timeout, TimeUnit unit) {
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(timeout, unit).build();
    }

    public synchronized void setReadTimeout(long timeout, TimeUnit unit) {
        mOkHttpClient = mOkHttpClient.newBuilder().readTimeout(timeout, unit).build();
    }

    public synchronized void setRetry(boolean retry) {
        mOkHttpClient = mOkHttpClient.newBuilder().retryOnConnectionFailure(retry).build();
    }

    public synchronized void setFollowRedirects(boolean follow) {
        mOkHttpClient = mOkHttpClient.newBuilder().followRedirects(follow).build();
    }

    public synchronized void setFollowSslRedirects(boolean follow) {
        mOkHttpClient = mOkHttpClient.newBuilder().followSslRedirects(follow).build();
    }

    public synchronized void addNetWorkInterceptor(Interceptor interceptor) {
        mOkHttpClient = mOkHttpClient.newBuilder().addNetworkInterceptor(interceptor).build();
    }

    public synchronized void removeNetWorkInterceptor(Interceptor interceptor) {
        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        builder.networkInterceptors().remove(interceptor);
        mOkHttpClient = builder.build();
    }

    /** Connects directly, ignoring any system proxy. */
    public synchronized void disableProxy() {
        mOkHttpClient = mOkHttpClient.newBuilder().proxy(Proxy.NO_PROXY).build();
    }

    /** Cancels every queued and running call whose request carries this tag; their callbacks get onError with "-101". */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // newBuilder() keeps the dispatcher, so every client built here shares one.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Runs the call on OkHttp's dispatcher. onBefore comes first, then either onResponse (2xx,
     * with the parsed body) or onError (a non-2xx code as its text, "-100" for an exception,
     * "-101" for a cancel), then onAfter; all on the main thread.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getId();
        final Request request;
        try {
            request = requestCall.generateRequest(callback);
        } catch (final Exception e) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBefore(null, id);
                        callback.onError(null, ERROR_EXCEPTION, e, id);
                        callback.onAfter(id);
                    }
                }
            });
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBefore(request, id);
                }
            }
        });
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call.request(), call.isCanceled() ? ERROR_CANCELED : ERROR_EXCEPTION, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResult(call.request(), ERROR_CANCELED, new IOException("Canceled"), callback, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailResult(call.request(), String.valueOf(response.code()),
                                new IOException("request failed, response code " + response.code()), callback, id);
                        return;
                    }
                    Object result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    sendSuccessResult(response.code(), result, callback, id);
                } catch (Exception e) {
                    sendFailResult(call.request(), call.isCanceled() ? ERROR_CANCELED : ERROR_EXCEPTION, e, callback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(final Request request, final String code, final Exception e, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, code, e, id);
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final int code, final Object result, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(code, result, id);
                callback.onAfter(id);
            }
        });
    }

    /** Runs at once when already on the main thread, else posts, so callbacks keep their order. */
    public void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mDelivery.post(runnable);
        }
    }
}
