/*
 * Sends GET, POST, PUT and form-encoded POST requests through one shared OkHttp client and hands
 * each outcome back on the Android main thread. Every public entry point first checks connectivity
 * with NetWorkHelper and reports the result through networkConnectedStatus. It then builds a
 * Request and enqueues it. GET, POST and PUT requests go through changeBuilderType, which adds a
 * fixed set of device and version headers and re-encodes query values. formPost builds its Request
 * directly. The many post and put overloads only choose defaults and feed the full-form methods,
 * which take either a raw JSON string or RequestParams turned into JSON by getRequestBody. The
 * lazily created singleton owns the client and creates the static mainHandler used by all
 * callbacks, so getInstance must run before any response is delivered; each request path calls it
 * while building its call, which guarantees this.
 */
package com.garrora.glo.live.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorlerio.kmf.AES_qz_Crypt;
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper;
import com.garrora.glo.live.network.config.HttpConfig;
import com.garrora.glo.live.network.config.SystemUtil;
import com.garrora.glo.live.network.http.HttpResponse;
import com.garrora.glo.live.network.interfaces.HttpResponseCallback;
import com.garrora.glo.live.network.params.HeadParams;
import com.garrora.glo.live.network.params.RequestParams;
import com.garrora.qz.network.dns.HttpDnsManager;
import com.garrora.qz.network.interceptors.LogInterceptor;
import com.garrora.qz.network.utils.QZCommonUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton wrapper around one OkHttpClient plus static request helpers. Every helper reaches the
 * client through getInstance, so the first request of the process creates the instance.
 */
public class OkHttpUtils {
    /**
     * Volatile so a thread that sees a non-null value in the unlocked check of initClient also
     * sees the fully constructed instance and the client it holds.
     */
    private volatile static OkHttpUtils mInstance;
    /**
     * Assigned once in the private constructor and never replaced afterwards. All requests
     * therefore share its connection pool, timeouts and DNS resolver.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Static, and bound to the main looper. Every onFailure and onResponse handler posts through
     * it, so HttpResponseCallback methods run on the UI thread rather than on OkHttp's worker
     * threads. It stays null until the constructor has run once.
     */
    private static Handler mainHandler;

    /**
     * Returns the shared client. A request built directly on it gets the same timeouts and DNS,
     * but none of the headers that changeBuilderType adds.
     */
    public OkHttpClient getmOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * These strings are matched by the switch in changeBuilderType. Any other method string leaves
     * the built request null.
     */
    public final static String HTTP_REQUEST_METHOD_GET = "GET";
    public final static String HTTP_REQUEST_METHOD_POST = "POST";
    public final static String HTTP_REQUEST_METHOD_PUT = "PUT";
    public final static String HTTP_REQUEST_METHOD_DELETE = "DELETE";
    /**
     * Chosen together with isAddDefaultHead false by the overloads called with isUsePassportId
     * false.
     */
    public static final int NO_PASSPORT_ID = -10000;//空用户
    /**
     * Passed by every overload that has no isUsePassportId argument, and by the overloads called
     * with that flag set to true.
     */
    public static final int DEFAULT_PASSPORT_ID = 0;//默认用户

    /**
     * 获取单例
     */
    public static OkHttpUtils getInstance() {
        // Delegates to initClient. After the first call it returns the same object without taking
        // a lock.
        return initClient();
    }

    private static OkHttpUtils initClient() {
        // Reads the volatile field once into a local, so the common path costs a single volatile
        // read.
        OkHttpUtils inst = mInstance;
        if (inst == null) {
            // Locks on the class object so only one thread can construct the instance. The re-read
            // below catches the case where another thread finished construction while this one
            // waited for the lock.
            synchronized (OkHttpUtils.class) {
                inst = mInstance;
                if (inst == null) {
                    inst = new OkHttpUtils();
                    // The instance is published only after the constructor has completed. Because
                    // the field is volatile, other threads never observe a partly built object.
                    mInstance = inst;
                }
            }
        }
        return inst;
    }

    /**
     * Private, so initClient is the only way to obtain an instance.
     */
    private OkHttpUtils() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            new LogInterceptor();
            CertificatePinner.Builder builder1 = new CertificatePinner.Builder();
            CertificatePinner certificatePinner = builder1
                    .add("host-one.example",
                            "sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAylfjOvODTmk3u3EDsxLpkaW3L1IGO4qdNnbdK/RoBL/HBTy13wCNivw2F6BCGjP7g0c3FJ287ZO4sHUI8wL0j4u9YJzxVhKR4nGRghE5tw4EPSb5XUsIyff85e9OJe5e3n6W3z2JtEeqr9FkrrMUxKpO9k3xssIoA4492wjDQDfJCV47PTLd2ZMXaXbwJLBtVIQdkoIWOZ1FygRiGRftYN6vyc3GTRfBIkyb2t44gUzW17KKb0ADt4uPeiXI8AXBuFK/LjQrC3y+s/yX4nkqkBZ2Vx8x2ObpFTVz6oO++vaXpUYfA8MZReVApj0AGOmz3QomK4apsH0oi/6Ny/0SPQIDAQAB")
                    .add("host-two.example",
                            "sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtoJfV1/KIkzwO/9jVdBwlQTbwfz/lcEkOJ8PsFTrnSwC7ygjHYtpwDlZo9pDHsQbOdUyIApxAKbeLU1kz1JCzacsHPnaR8TvBMbKHc/EpUTCbYy0Kkrku5JpDPtKfTbL4wqeRQQETEHtCz5stP0R+na6eEdAmt6fBRBGwFdYhyZ6PhlDQTzF+yx1Ia9dnMtJujHjrTqpzaZjVnbvvk/qgvWXz5b1nzBEXrJLj2GgWVDXvowj5jz4vSAkQ+DUv+S08aJiug1jEBSGE/3vsoK3AZzbMqD0iS0AXdvyJ9ca6AexW9CjNfa8FaKJ8t7T/f440hWGiz6WBWakcpty/1QmbwIDAQAB")
                    .add("host-three.example",
                            "sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7219RtnUhqeazPwGZ9jR8I01sYeMjPhtRmP0MLz2NqJZKrwcpkFEMP3dSLGk3O/nzh62zaT/sQCQXsA9bctm9bUrQp2siQeClwTyALfRLu20eHeuGUvqexhK1+K60SGInzJmAnRJ1jgdsr9G8UUj9BWYubV+7DKX07KnYde8yGeVbrV6lih83QqckDtd+DXftWqVep7SlN5kU2PhNkByn5Gz/9l3cxURfshFcO0eSqRR4jy1MVn3Wjq2T2iTwIiB79xPSFiVvMSTmAlX/hdWPmHvToT131J5XAHqEwuL8Of0tppFln1iFEumNzugiCc6772ssXD3ri55pIClqlED5QIDAQAB")
                    .build();
            // Retries on connection failures, waits up to 30 seconds to connect and 60 seconds for
            // each read and write, and resolves host names through HttpDnsManager instead of the
            // default system lookup.
            mOkHttpClient = builder.retryOnConnectionFailure(true)//失败重试
                    .connectTimeout(30, TimeUnit.SECONDS)//连接超时
                    .readTimeout(60, TimeUnit.SECONDS)//读取超时
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .dns(new HttpDnsManager())
                    .build();
        }
        // mainHandler is static, so this check keeps a single Handler even though the assignment
        // sits in the constructor.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * get请求,param拼接在url中,参数可为空
     */
    public static void get(final Context context, final String kVersionValue, final String url, final HeadParams headParams, final RequestParams requestParams,
                           final HttpResponseCallback callback) {
        // Connectivity is checked on the calling thread before anything is built. Without a
        // connection, only networkConnectedStatus(false) fires; no request is sent and no failure
        // callback follows.
        if (NetWorkHelper.isConnect(context)) {//有网络
            // Fires synchronously on the caller's thread before the call is enqueued, so it always
            // precedes onRequestFailed or onRequestSuccess.
            if (callback != null) {
                callback.networkConnectedStatus(true);
            }

            String requestUrl;
            // Each entry is appended as key=value& using StringBuilder.append, so a null value
            // becomes the text "null". Values are not encoded here; changeBuilderType re-encodes
            // them afterwards. Parameter order follows HashMap iteration, not insertion order.
            if (requestParams != null) {
                HashMap<String, Object> map = requestParams.build();
                StringBuilder sb = new StringBuilder();
                sb.append(url).append("?");
                // Example: url U with {a=1, b=2} builds "U?a=1&b=2&", and the last character is
                // then removed. An empty map builds "U?", and the removed character is the "?",
                // leaving plain U.
                for (String key : map.keySet()) {
                    sb.append(key).append("=");
                    sb.append(map.get(key));
                    sb.append("&");
                }
                //去掉末尾多余的"&"或"?"
                requestUrl = sb.delete(sb.length() - 1, sb.length()).toString();
            } else {
                // With null params the url is used unchanged, including any query it already
                // carries.
                requestUrl = url;
            }

            // Calling getInstance here also guarantees that mainHandler exists before the
            // callbacks below post to it. The empty body string is ignored by the GET branch of
            // changeBuilderType. enqueue returns immediately, and the call runs on OkHttp's
            // dispatcher threads.
            OkHttpUtils.getInstance().getmOkHttpClient().newCall(
                    changeBuilderType(context, kVersionValue, HTTP_REQUEST_METHOD_GET,
                            requestUrl,
                            headParams, "")
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Covers connection errors, timeouts and cancellation. Only e.toString(), the
                    // exception class and message, reaches the callback, and it is delivered on
                    // the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onRequestFailed(e.toString());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reached for every HTTP status, error codes included, because the status is
                    // never inspected. The callback must read the body to tell success from an
                    // error reply. string() reads the whole body into memory and closes it, on the
                    // worker thread so the main thread never waits on I/O.
                    String string = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    // Records the url the caller passed, not requestUrl, so the parameters
                    // appended above do not appear in the result.
                    responseResult.setUrl(url);
                    responseResult.setResult(string);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onRequestSuccess(responseResult);
                            }
                        }
                    });
                }
            });


        } else {//无网络
            // No connection: no Request is built, so the only signal the caller gets is this false
            // status.
            if (callback != null) {
                callback.networkConnectedStatus(false);
            }
        }
    }

    /**
     * 简化使用post,header有内部实现
     *
     * @param kVersionValue       版本号
     * @param isUsePassportId     是否使用passportId
     * @param context             上下文
     * @param url                 请求url
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, Context context, final boolean isUsePassportId, String url, RequestParams requestParams,
                            HttpResponseCallback httpResponseCallback) {
        // Maps the flag onto both forwarded arguments: true sends (true, 0) and false sends
        // (false, -10000). No header params are passed, and the body comes from requestParams as
        // JSON.
        if (isUsePassportId) {
            post(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
        } else {
            post(false, context, kVersionValue, NO_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
        }
    }

    /**
     * 简化使用post
     *
     * @param kVersionValue       版本号
     * @param isUsePassportId     是否使用passportId
     * @param context             上下文
     * @param url                 请求url
     * @param headParams          header中参数
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, Context context, final boolean isUsePassportId, final String url, final HeadParams headParams, final RequestParams requestParams,
                            final HttpResponseCallback httpResponseCallback) {
        // Same flag mapping as the overload above, but the caller's header params are forwarded.
        // changeBuilderType adds them after its fixed headers.
        if (isUsePassportId) {
            post(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, headParams, requestParams, httpResponseCallback);
        } else {
            post(false, context, kVersionValue, NO_PASSPORT_ID, url, headParams, requestParams, httpResponseCallback);
        }
    }

    /**
     * 简化使用post
     *
     * @param kVersionValue       版本号
     * @param isUsePassportId     是否使用passportId
     * @param context             上下文
     * @param url                 请求url
     * @param body                请求体
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, Context context, final boolean isUsePassportId, final String url, final String body,
                            final HttpResponseCallback httpResponseCallback) {
        // String-body variant. The string is sent unchanged as the JSON body, with no parsing or
        // validation.
        if (isUsePassportId) {
            post(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, body, httpResponseCallback);
        } else {
            post(false, context, kVersionValue, NO_PASSPORT_ID, url, null, body, httpResponseCallback);
        }
    }

    /**
     * 简化使用post,header有内部实现
     *
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, Context context, final String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback) {
        // Always forwards isAddDefaultHead true and DEFAULT_PASSPORT_ID (0), with no header
        // params.
        post(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
    }

    /**
     * 简化使用post,header有内部实现
     *
     * @param kVersionValue       版本号
     * @param isAddHead           是否添加默认Head
     * @param context             上下文
     * @param url                 请求url
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, boolean isAddHead, Context context, final String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback) {
        // The caller chooses isAddDefaultHead, while passportId stays DEFAULT_PASSPORT_ID (0).
        post(isAddHead, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
    }


    /**
     * 简化使用post
     *
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param headParams          header中参数
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, Context context, String url, HeadParams headParams, RequestParams requestParams, HttpResponseCallback httpResponseCallback) {
        // Forwards header and body params with the defaults true and 0.
        post(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, headParams, requestParams, httpResponseCallback);
    }

    /**
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param body                请求josn
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, Context context, String url, String body, HttpResponseCallback httpResponseCallback) {
        // Raw JSON string with the defaults true and 0 and no header params.
        post(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, body, httpResponseCallback);
    }

    /**
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param headParams          header参数
     * @param body                请求josn
     * @param httpResponseCallback 请求回调
     */
    public static void post(String kVersionValue, Context context, String url, HeadParams headParams, String body, HttpResponseCallback httpResponseCallback) {
        // Raw JSON string plus caller headers, with the defaults true and 0.
        post(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, headParams, body, httpResponseCallback);
    }

    /**
     * @param isAddDefaultHead    是否添加默认Head(未使用)
     * @param mContext            上下文
     * @param kVersionValue       版本号
     * @param passportId          用户id(未使用)
     * @param url                 请求url
     * @param headParams          head中参数
     * @param body                请求josn
     * @param httpResponseCallback 请求回调
     */
    public static void post(boolean isAddDefaultHead, Context mContext, final String kVersionValue, final int passportId, final String url, final HeadParams headParams, final String body,
                            final HttpResponseCallback httpResponseCallback) {
        // Full-form string-body POST. It runs the same connectivity check, enqueue and main-thread
        // delivery as get; only the method and body differ.
        if (NetWorkHelper.isConnect(mContext)) {//有网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(true);
            }


            // The POST branch of changeBuilderType wraps body in a JSON RequestBody. An empty
            // string yields a zero-length body.
            OkHttpUtils.getInstance().getmOkHttpClient().newCall(
                    changeBuilderType(mContext, kVersionValue, HTTP_REQUEST_METHOD_POST,
                            url, headParams, body)
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestFailed(e.toString());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //成功返回
                    String string = response.body().string();
                    // The result carries the request url and the raw body text, and it is built on
                    // the worker thread before being posted to the main thread.
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(string);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestSuccess(responseResult);
                            }
                        }
                    });
                }
            });


        } else {//无网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(false);
            }
        }
    }


    /**
     * @param isAddDefaultHead    是否添加默认Head(未使用)
     * @param mContext            上下文
     * @param kVersionValue       版本号
     * @param passportId          用户id(未使用)
     * @param url                 请求url
     * @param headParams          head中参数
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void post(boolean isAddDefaultHead, Context mContext, final String kVersionValue, final int passportId, final String url, final HeadParams headParams, final RequestParams requestParams,
                            final HttpResponseCallback httpResponseCallback) {
        // Map-based POST. getRequestBody turns the params into a JSON object string, and null or
        // empty params become "", which is sent as an empty body.
        if (NetWorkHelper.isConnect(mContext)) {//有网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(true);
            }

            // getRequestBody and changeBuilderType both run on the caller's thread, before the
            // call is enqueued.
            OkHttpUtils.getInstance().getmOkHttpClient().newCall(
                    changeBuilderType(mContext, kVersionValue, HTTP_REQUEST_METHOD_POST,
                            url, headParams, getRequestBody(requestParams))
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestFailed(e.toString());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //成功返回
                    String string = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(string);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestSuccess(responseResult);
                            }
                        }
                    });
                }
            });


        } else {//无网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(false);
            }
        }
    }

    /**
     * 以表单形式提交的post请求
     * @param mContext            上下文
     * @param url                 请求url
     * @param headParams          head中参数
     * @param requestParams       表单参数
     * @param httpResponseCallback 请求回调
     */
    public static void formPost(Context mContext, final String url, final HeadParams headParams, final RequestParams requestParams,
                            final HttpResponseCallback httpResponseCallback) {
        // Sends form-encoded fields without using changeBuilderType. No user-agent or TG headers
        // are added and the URL query is not re-encoded, so only the caller's headers go out.
        if (NetWorkHelper.isConnect(mContext)) {//有网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(true);
            }

            // Going through getInstance also creates mainHandler before the callbacks below need
            // it.
            OkHttpClient client = OkHttpUtils.getInstance().getmOkHttpClient();
            Request.Builder formBuilder = new Request.Builder();
            // FormBody URL-encodes names and values as application/x-www-form-urlencoded. With no
            // params, an empty form is posted.
            FormBody.Builder  builder1=new FormBody.Builder();
            // Request.Builder.url throws IllegalArgumentException on the caller's thread for a
            // string that is not an http or https URL.
            formBuilder.url(url);
            // Values are turned into text with String.valueOf, so null becomes "null". addHeader
            // appends, so a repeated name sends several values instead of replacing one.
            if (headParams != null) {
                HashMap<String, Object> map = headParams.build();
                for (String key : map.keySet()) {
                    formBuilder.addHeader(key, String.valueOf(map.get(key)));
                }
            }

            // Example: {page=2, tag=null} produces the fields page=2 and tag=null, where the value
            // is the literal text "null". Field order follows HashMap iteration.
            if (requestParams!=null){
                HashMap<String, Object> map = requestParams.build();
                for (String key : map.keySet()) {
                    builder1.add(key, String.valueOf(map.get(key)));
                }
            }
            // Setting the body marks the request as POST. Without this call Request.Builder would
            // default to GET.
            formBuilder.post(builder1.build());

            // Built synchronously, so header or URL errors surface on the caller's thread. Network
            // errors arrive later through onFailure.
            client.newCall(formBuilder.build()
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestFailed(e.toString());
                            }
                        }
                    });
                }

                // Same handling as the other helpers: any status counts as success, and the body
                // text is delivered on the main thread.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //成功返回
                    String string = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(string);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestSuccess(responseResult);
                            }
                        }
                    });
                }
            });


        } else {//无网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(false);
            }
        }
    }


    /**
     * 简化使用Put,header有内部实现
     *
     * @param kVersionValue       版本号
     * @param isUsePassportId     是否使用passportId
     * @param context             上下文
     * @param url                 请求url
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, Context context, final boolean isUsePassportId, String url, RequestParams requestParams,
                           HttpResponseCallback httpResponseCallback) {
        // PUT counterpart of the flagged post overload: true forwards (true, 0) and false forwards
        // (false, -10000), with params sent as JSON.
        if (isUsePassportId) {
            put(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
        } else {
            put(false, context, kVersionValue, NO_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
        }
    }

    /**
     * 简化使用Put
     *
     * @param kVersionValue       版本号
     * @param isUsePassportId     是否使用passportId
     * @param context             上下文
     * @param url                 请求url
     * @param headParams          header中参数
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, Context context, final boolean isUsePassportId, final String url, final HeadParams headParams, final RequestParams requestParams,
                           final HttpResponseCallback httpResponseCallback) {
        // Same flag mapping, and the caller's header params are also forwarded.
        if (isUsePassportId) {
            put(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, headParams, requestParams, httpResponseCallback);
        } else {
            put(false, context, kVersionValue, NO_PASSPORT_ID, url, headParams, requestParams, httpResponseCallback);
        }
    }

    /**
     * 简化使用Put
     *
     * @param kVersionValue       版本号
     * @param isUsePassportId     是否使用passportId
     * @param context             上下文
     * @param url                 请求url
     * @param body                请求josn
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, Context context, final boolean isUsePassportId, final String url, final String body,
                           final HttpResponseCallback httpResponseCallback) {
        // Sends the string unchanged as a JSON PUT body, with the flag mapped to (true, 0) or
        // (false, -10000).
        if (isUsePassportId) {
            put(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, body, httpResponseCallback);
        } else {
            put(false, context, kVersionValue, NO_PASSPORT_ID, url, null, body, httpResponseCallback);
        }
    }

    /**
     * 简化使用Put
     *
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param requestParams       body参数
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, Context context, final String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback) {
        // Forwards the defaults true and 0, with no header params.
        put(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
    }

    /**
     * 简化使用Put
     *
     * @param kVersionValue       版本号
     * @param isAddHead           是否添加默认Head
     * @param context             上下文
     * @param url                 请求url
     * @param requestParams       body参数
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, boolean isAddHead, Context context, final String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback) {
        // The caller chooses isAddDefaultHead, while passportId stays DEFAULT_PASSPORT_ID (0).
        put(isAddHead, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, requestParams, httpResponseCallback);
    }


    /**
     * 简化使用Put
     *
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param headParams          header中参数
     * @param requestParams       body中参数
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, Context context, String url, HeadParams headParams, RequestParams requestParams, HttpResponseCallback httpResponseCallback) {
        // Forwards header and body params with the defaults true and 0.
        put(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, headParams, requestParams, httpResponseCallback);
    }

    /**
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param body                请求josn body
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, Context context, String url, String body, HttpResponseCallback httpResponseCallback) {
        // Raw JSON string with the defaults true and 0 and no header params.
        put(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, null, body, httpResponseCallback);
    }

    /**
     * @param kVersionValue       版本号
     * @param context             上下文
     * @param url                 请求url
     * @param headParams          header中参数
     * @param body                请求josn body
     * @param httpResponseCallback 请求回调
     */
    public static void put(String kVersionValue, Context context, String url, HeadParams headParams, String body, HttpResponseCallback httpResponseCallback) {
        // Raw JSON string plus caller headers, with the defaults true and 0.
        put(true, context, kVersionValue, DEFAULT_PASSPORT_ID, url, headParams, body, httpResponseCallback);
    }

    /**
     * @param isAddDefaultHead    是否添加默认Head(未使用)
     * @param mContext            上下文
     * @param kVersionValue       版本号
     * @param passportId          用户id(未使用)
     * @param url                 请求url
     * @param headParams          head中参数
     * @param body                请求josn
     * @param httpResponseCallback 请求回调
     */
    public static void put(boolean isAddDefaultHead, Context mContext, final String kVersionValue, final int passportId, final String url, final HeadParams headParams, final String body,
                           final HttpResponseCallback httpResponseCallback) {
        // Full-form string-body PUT. Its flow matches the string-body post, with only the method
        // constant differing.
        if (NetWorkHelper.isConnect(mContext)) {//有网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(true);
            }


            // The PUT branch wraps body in a JSON RequestBody, so an empty string sends a
            // zero-length body.
            OkHttpUtils.getInstance().getmOkHttpClient().newCall(
                    changeBuilderType(mContext, kVersionValue, HTTP_REQUEST_METHOD_PUT,
                            url, headParams, body)
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestFailed(e.toString());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //成功返回
                    String string = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(string);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestSuccess(responseResult);
                            }
                        }
                    });
                }
            });


        } else {//无网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(false);
            }
        }
    }


    /**
     * @param isAddDefaultHead 是否添加默认Head(未使用)
     * @param mContext         上下文
     * @param kVersionValue    版本号
     * @param passportId       用户id(未使用)
     * @param url              请求url
     * @param headParams       head中参数
     * @param requestParams    body中参数
     */
    public static void put(boolean isAddDefaultHead, Context mContext, final String kVersionValue, final int passportId, final String url, final HeadParams headParams, final RequestParams requestParams,
                           final HttpResponseCallback httpResponseCallback) {
        // Map-based PUT. Params become a JSON object string through getRequestBody, and null or
        // empty params send an empty body.
        if (NetWorkHelper.isConnect(mContext)) {//有网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(true);
            }

            // Both the body and the Request are built on the caller's thread before enqueue.
            OkHttpUtils.getInstance().getmOkHttpClient().newCall(
                    changeBuilderType(mContext, kVersionValue, HTTP_REQUEST_METHOD_PUT, url,
                            headParams,
                            getRequestBody(requestParams))
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestFailed(e.toString());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //成功返回
                    String string = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(string);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpResponseCallback != null) {
                                httpResponseCallback.onRequestSuccess(responseResult);
                            }
                        }
                    });
                }
            });


        } else {//无网络
            if (httpResponseCallback != null) {
                httpResponseCallback.networkConnectedStatus(false);
            }
        }
    }





    /**
     * 根据情况对httpHead装配
     *
     * @param context       上下文
     * @param kVersionValue 版本号
     * @param requestMethod 请求方式
     * @param url           请求路径
     * @param headParams    head中参数
     * @param body          body中json
     * @return 请求, 请求方式不支持时为null
     */
    private static Request changeBuilderType(Context context, String kVersionValue, String requestMethod, String url, final HeadParams headParams, String body) {
        // Parsed on every call, and used for every body this method creates.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Stays null when requestMethod matches none of the four constants.
        Request mRequest = null;

        Request.Builder builder = new Request.Builder();

        // Read once and reused for user-agent and TG-App-Version. Example: product line P, version
        // V and platform Q give the user-agent "P/V(Q)".
        String appVersionName = QZCommonUtils.getAppVersionName(context);
        // Every request built here gets these headers before any caller headers. Because addHeader
        // appends, a caller header with one of these names produces two values rather than an
        // override. The model, system version, brand and IMEI values pass through
        // AES_qz_Crypt.encryptContent before they are sent, and TG-E and TG-D both carry the
        // encrypted IMEI.
        builder.addHeader("user-agent", HttpConfig.TG_Product_Line_Value + "/" + appVersionName + "(" + HttpConfig.TG_Platform_Value + ")")
                .addHeader("TG-Project", HttpConfig.TG_Project_Value)
                .addHeader("TG-Product-Line", HttpConfig.TG_Product_Line_Value)
                .addHeader("TG-Platform", HttpConfig.TG_Platform_Value)
                .addHeader("TG-E", AES_qz_Crypt.encryptContent(SystemUtil.getIMEI(context)))
                .addHeader("TG-App-Version", appVersionName)
                .addHeader("TG-Network", SystemUtil.getNetWorkStatus(context))
                .addHeader("TG-Version", kVersionValue)
                .addHeader("TG-F", AES_qz_Crypt.encryptContent(SystemUtil.getSystemModel(context)))
                .addHeader("TG-B", AES_qz_Crypt.encryptContent(SystemUtil.getSystemVersion(context)))
                .addHeader("TG-C", AES_qz_Crypt.encryptContent(SystemUtil.getDeviceBrand(context)))
                .addHeader("TG-D", AES_qz_Crypt.encryptContent(SystemUtil.getIMEI(context)));

        //处理URL(参数放在url中后装填)
        URL url1;
        try {
            // new URL is used only to pull out the raw query. A string without a known protocol
            // throws MalformedURLException, which the catch below absorbs.
            url1 = new URL(url);
            String query = url1.getQuery();
            // Without a query the url is used verbatim.
            if (TextUtils.isEmpty(query)) {//query为空
                builder.url(url);
            } else {
                StringBuilder sb = new StringBuilder();
                // Keeps everything before the first "?". getQuery excludes any "#fragment", so a
                // fragment does not survive the rebuild.
                String substring = url.substring(0, url.indexOf("?"));
                sb.append(substring).append("?");
                // Each "&"-separated piece is rebuilt separately. A piece without "=", such as the
                // empty piece in "a=1&&b=2", makes substring(0, -1) throw, and the catch then
                // leaves the builder without a URL.
                if (query.contains("&")) {
                    String[] split = query.split("&");
                    for (String unit : split) {
                        // Only the first "=" separates name from value, so "k=a=b" keeps "a=b" as
                        // the value, which is encoded to "a%3Db".
                        int i = unit.indexOf("=");
                        sb.append(unit.substring(0, i)).append("=");
                        // Values are form-encoded, with a space becoming "+" and "&" becoming
                        // "%26"; names are copied unchanged. A value that is already
                        // percent-encoded is encoded again, so "%20" becomes "%2520".
                        sb.append(URLEncoder.encode(unit.substring(i + 1), "UTF-8"));
                        sb.append("&");
                    }
                } else {
                    // A single parameter goes through the same rebuild. Example: "q=a b" becomes
                    // "q=a+b".
                    int i = query.indexOf("=");
                    sb.append(query.substring(0, i)).append("=");
                    sb.append(URLEncoder.encode(query.substring(i + 1), "UTF-8"));
                    sb.append("&");
                }
                // Removes the trailing "&" left by the last parameter.
                sb.delete(sb.length() - 1, sb.length());
                builder.url(sb.toString());
            }
        } catch (Exception e) {
            // The exception is only printed. The request keeps all headers added so far, but
            // builder.url may never have been called.
            e.printStackTrace();
        }

        //配置添加部分head
        if (headParams != null) {
            // Caller headers are appended after the fixed ones, with String.valueOf, so a null
            // value is sent as "null".
            HashMap<String, Object> map = headParams.build();
            for (String key : map.keySet()) {
                builder.addHeader(key, String.valueOf(map.get(key)));
            }
        }

        // The switch on a String compares with equals. All callers in this class pass one of the
        // constants.
        switch (requestMethod) {
            case HTTP_REQUEST_METHOD_GET:
                // GET carries no body, so the body argument is ignored here.
                mRequest = builder.build();
                break;
            case HTTP_REQUEST_METHOD_POST:
                // The body string is encoded as UTF-8, following the charset in the JSON media
                // type.
                mRequest = builder
                        .post(RequestBody.create(JSON, body))
                        .build();
                break;
            case HTTP_REQUEST_METHOD_PUT:
                mRequest = builder
                        .put(RequestBody.create(JSON, body))
                        .build();
                break;
            // DELETE also sends the body string as JSON, in the same way as POST and PUT.
            case HTTP_REQUEST_METHOD_DELETE:
                mRequest = builder
                        .delete(RequestBody.create(JSON, body))
                        .build();
                break;
        }

        // Returns null when the switch matched no case.
        return mRequest;
    }


    /**
     * 将json结构参数装配(请求的body部分),一般是Post和Put接口使用
     *
     * @param requestParams 集合参数
     * @return json字符串
     */
    private static String getRequestBody(RequestParams requestParams) {
        // Example: {id=7, name=x} becomes {"id":"7","name":"x"}. String.valueOf makes every value
        // a JSON string, so numbers and booleans arrive quoted and null arrives as "null".
        if (requestParams != null) {
            HashMap<String, Object> build = requestParams.build();
            // An empty map returns "", the same result as null params.
            if (build.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                for (String key : build.keySet()) {
                    try {
                        // If one key fails, the exception is printed and that key is skipped while
                        // the rest are still added.
                        jsonObject.put(key, String.valueOf(build.get(key)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Keys appear in the order the HashMap iterates them, which need not match
                // insertion order.
                return jsonObject.toString();
            }
        }
        // Callers send this "" as a zero-length body with the JSON content type.
        return "";
    }

}
