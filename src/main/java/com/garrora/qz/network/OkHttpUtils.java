/*
 * Wraps one shared OkHttpClient behind a lazily created singleton and exposes static GET, POST,
 * PUT, DELETE and form-POST calls that run asynchronously and report back through
 * HttpResponseCallback. The many overloads all narrow down to one core method per verb and body
 * type. Apart from formPost, each core method builds its Request in changeBuilderType, which signs
 * the call, may rewrite the host for a configured environment, upgrades http to https, re-encodes
 * query values and attaches the stored bearer token. Connectivity is checked first, and
 * networkConnectedStatus is reported synchronously on the caller's thread. Success and failure
 * callbacks are then posted to the main thread through a static Handler.
 */
package com.garrora.qz.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorlerio.kmf.AES_qz_Crypt;
import com.garrora.qz.network.configs.QZHttpConfig;
import com.garrora.qz.network.dns.HttpDnsManager;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HeadParams;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;
import com.garrora.qz.network.utils.QZAssemblySharedPreUtil;
import com.garrora.qz.network.utils.QZCommonUtils;
import com.garrora.qz.network.utils.QZSystemUtil;
import com.garrora.qz.network.utils.TalAssemblyUtils;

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
 * 封装OkHttp ,用来发送网络请求
 */

public class OkHttpUtils {
    /**
     * These strings are matched by the switch in changeBuilderType, so each must stay equal to its
     * case label or the built request comes back null.
     */
    public static final String HTTP_REQUEST_METHOD_DELETE ="DELETE";
    public static final String HTTP_REQUEST_METHOD_PUT ="PUT";
    public static final String HTTP_REQUEST_METHOD_POST ="POST";
    public static final String HTTP_REQUEST_METHOD_GET ="GET";
    /**
     * Sentinel compared against passportId in changeBuilderType: this value skips both the
     * environment host prefix and the whole default signed-header block.
     */
    public static final int NO_PASSPORT_ID = -10000;//不用拼passportId
    /**
     * Any passportId other than NO_PASSPORT_ID takes the same branch in changeBuilderType; the id
     * itself is never written into the request.
     */
    public static final int DEFAULT_PASSPORT_ID = 0;//默认拼当前登录用户的passportId
    /**
     * Built once in the private constructor and shared by every call, so timeouts, retry and DNS
     * settings apply to all requests.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Static and created in the constructor; the OkHttp callbacks post through it, so it is set by
     * the time any request has called getInstance().
     */
    private static Handler mainHandler;
    /**
     * volatile so the double-checked read in initClient cannot see a partly constructed instance
     * from another thread.
     */
    private static volatile OkHttpUtils mInstance;
    public static String SERVER_VERSION_1 = "v1";
    public static String SERVER_VERSION_2 = "v2";

    /**
     * Returns the shared client for callers that need to issue their own calls with the same
     * configuration.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    //1.2 设置单例模式
    public static OkHttpUtils getInstance(){
        // Every request method goes through here before enqueueing, which also guarantees that
        // mainHandler exists before any callback runs.
        return initClient();
    }

    //1.3 双重校验锁初始化OkHttpClient
    private static OkHttpUtils initClient() {
        // The unsynchronized first check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from both constructing it.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }

        return mInstance;
    }

    //1.4 创建超时对象
    private OkHttpUtils() {
        if (mOkHttpClient == null) {
            // Client settings are fixed here at first use and cannot be changed later through this
            // class.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 证书绑定配置已构建，但未应用到客户端
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("service-one.example","sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAylfjOvODTmk3u3EDsxLpkaW3L1IGO4qdNnbdK/RoBL/HBTy13wCNivw2F6BCGjP7g0c3FJ287ZO4sHUI8wL0j4u9YJzxVhKR4nGRghE5tw4EPSb5XUsIyff85e9OJe5e3n6W3z2JtEeqr9FkrrMUxKpO9k3xssIoA4492wjDQDfJCV47PTLd2ZMXaXbwJLBtVIQdkoIWOZ1FygRiGRftYN6vyc3GTRfBIkyb2t44gUzW17KKb0ADt4uPeiXI8AXBuFK/LjQrC3y+s/yX4nkqkBZ2Vx8x2ObpFTVz6oO++vaXpUYfA8MZReVApj0AGOmz3QomK4apsH0oi/6Ny/0SPQIDAQAB")
                    .add("service-two.example","sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtoJfV1/KIkzwO/9jVdBwlQTbwfz/lcEkOJ8PsFTrnSwC7ygjHYtpwDlZo9pDHsQbOdUyIApxAKbeLU1kz1JCzacsHPnaR8TvBMbKHc/EpUTCbYy0Kkrku5JpDPtKfTbL4wqeRQQETEHtCz5stP0R+na6eEdAmt6fBRBGwFdYhyZ6PhlDQTzF+yx1Ia9dnMtJujHjrTqpzaZjVnbvvk/qgvWXz5b1nzBEXrJLj2GgWVDXvowj5jz4vSAkQ+DUv+S08aJiug1jEBSGE/3vsoK3AZzbMqD0iS0AXdvyJ9ca6AexW9CjNfa8FaKJ8t7T/f440hWGiz6WBWakcpty/1QmbwIDAQAB")
                    .add("service-three.example","sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7219RtnUhqeazPwGZ9jR8I01sYeMjPhtRmP0MLz2NqJZKrwcpkFEMP3dSLGk3O/nzh62zaT/sQCQXsA9bctm9bUrQp2siQeClwTyALfRLu20eHeuGUvqexhK1+K60SGInzJmAnRJ1jgdsr9G8UUj9BWYubV+7DKX07KnYde8yGeVbrV6lih83QqckDtd+DXftWqVep7SlN5kU2PhNkByn5Gz/9l3cxURfshFcO0eSqRR4jy1MVn3Wjq2T2iTwIiB79xPSFiVvMSTmAlX/hdWPmHvToT131J5XAHqEwuL8Of0tppFln1iFEumNzugiCc6772ssXD3ri55pIClqlED5QIDAQAB")
                    .build();
            // Retries on connection failure, waits 30 seconds to connect and 60 seconds per read
            // or write, and resolves host names through HttpDnsManager instead of the system
            // resolver.
            builder.retryOnConnectionFailure(true).connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .dns(new HttpDnsManager());
            mOkHttpClient = builder.build();
        }

        // Bound to the main looper so that callback code can touch UI; it is shared by all
        // instances and therefore created only once.
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }


    }

    /**
     * With isUsePassportId false this sends NO_PASSPORT_ID and no default headers, so the URL
     * keeps its host and only the stored Authorization token, if any, is attached.
     */
    public static void get(String kVersionValue,Context context,boolean isUsePassportId, String url, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            get(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,httpResponseCallback);
        }else {
            get(false,context,kVersionValue,NO_PASSPORT_ID,url,null,httpResponseCallback);
        }
    }

    /**
     * Same mapping as the previous overload, with caller-supplied headers that are added after the
     * default ones.
     */
    public static void get(String kVersionValue,Context context,boolean isUsePassportId, String url, final HeadParams headParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            get(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,httpResponseCallback);
        }else {
            get(false,context,kVersionValue,NO_PASSPORT_ID,url,headParams,httpResponseCallback);
        }
    }

    /**
     * Uses the default passport branch and default headers, with no extra headers or query
     * parameters.
     */
    public static void get(String kVersionValue,Context context, String url, final HttpResponseCallback httpResponseCallback){
        get(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,httpResponseCallback);
    }

    /**
     * Default passport branch and default headers plus the caller's extra headers.
     */
    public static void get(String kVersionValue,Context context, String url,HeadParams headParams, final HttpResponseCallback httpResponseCallback){
        get(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,httpResponseCallback);
    }

    /**
     * A caller-given passportId only matters when it equals NO_PASSPORT_ID; other values behave
     * like DEFAULT_PASSPORT_ID.
     */
    public static void get(String kVersionValue,Context context, int passportId, String url, final HttpResponseCallback httpResponseCallback){
        get(true,context,kVersionValue,passportId,url,null,httpResponseCallback);
    }

    /**
     * Forwards with no query parameters, so the URL reaches changeBuilderType unchanged.
     */
    public static void get(boolean isAddDefaultHead,final Context context, final String kVersionValue, final int passportId, final String url, final HeadParams headParams, final HttpResponseCallback callback) {
        get(isAddDefaultHead,context,kVersionValue,passportId,url,headParams,null,callback);
    }

    /**
     * Core GET: appends requestParams to the URL, builds the signed request and enqueues it.
     * Without a connection no request is made and only networkConnectedStatus(false) is reported.
     */
    public static void get(boolean isAddDefaultHead, final Context context, final String kVersionValue, final int passportId, String url, final HeadParams headParams, final RequestParams requestParams, final HttpResponseCallback callback) {
        // The connectivity result is reported synchronously on the caller's thread, before any
        // request work starts.
        if (QZCommonUtils.isNetworkConnected(context)) {
            if(callback != null) callback.networkConnectedStatus(true);
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            String getUrl = url;
            if(requestParams != null){
                HashMap<String, Object> data = requestParams.build();
                StringBuilder parameters = new StringBuilder();
                // A url that already has a query gets the parameters after "&".
                parameters.append(url).append(url.contains("?") ? "&" : "?");
                for(String key : data.keySet()){
                    parameters.append(key).append("=").append(data.get(key)).append("&");
                }
                // This drops the trailing "&". With no parameters it drops the lone "?" or "&", so the
                // url is left unchanged.
                getUrl = parameters.delete(parameters.length()-1,parameters.length()).toString();
            }
            // GET gets an empty body string; the signature still covers it, but the GET branch of
            // the switch attaches no body.
            Request okRequest = changeBuilderType(isAddDefaultHead,context,HTTP_REQUEST_METHOD_GET,getUrl,headParams,kVersionValue,passportId,"");
            final Call call = mOkHttpClient.newCall(okRequest);
            // enqueue runs the call on OkHttp's dispatcher threads and returns immediately, so
            // this method never blocks.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Failures arrive on a background thread and are handed to the main thread
                    // before the callback sees them.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Socket timeouts are turned into a fixed message; every other error
                            // passes on as the exception's toString() text.
                            if(callback != null) callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read fully on the background thread before posting. HTTP status
                    // is not checked, so error statuses with a body also reach onRequestSuccess.
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    // Only the GET path copies the x-request-id response header into the result as
                    // its trace id.
                    if(response.header("x-request-id") != null){
                        responseResult.setTraceId(response.header("x-request-id"));
                    }
                    // Records the caller's url, not the one actually sent after query appending,
                    // host prefixing and https rewriting.
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if(callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * Same passport mapping as the GET overloads; the RequestParams become a JSON object body.
     */
    public static void post(String kVersionValue,Context context,boolean isUsePassportId, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            post(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }else {
            post(false,context,kVersionValue,NO_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }
    }

    /**
     * As above, with extra headers added after the default ones.
     */
    public static void post(String kVersionValue,Context context,boolean isUsePassportId, String url, HeadParams headParams,RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            post(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
        }else {
            post(false,context,kVersionValue,NO_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
        }
    }

    /**
     * Sends requestBody unchanged as an application/json body.
     */
    public static void post(String kVersionValue,Context context,boolean isUsePassportId, String url, String requestBody, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            post(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestBody,httpResponseCallback);
        }else {
            post(false,context,kVersionValue,NO_PASSPORT_ID,url,null,requestBody,httpResponseCallback);
        }
    }

    /**
     * Default headers and default passport branch, JSON body from the parameters.
     */
    public static void post(String kVersionValue,Context context, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
       post(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
    }

    /**
     * isAddHead only switches the default header block; passportId is always the default here, so
     * the environment host prefix still applies.
     */
    public static void post(String kVersionValue,boolean isAddHead,Context context, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        post(isAddHead,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
    }

    /**
     * Default headers plus caller headers, JSON body from the parameters.
     */
    public static void post(String kVersionValue,Context context, String url,HeadParams headParams,RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        post(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
    }

    /**
     * Default headers, raw string body.
     */
    public static void post(String kVersionValue,Context context, String url, String requestBody, final HttpResponseCallback httpResponseCallback){
        post(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestBody,httpResponseCallback);
    }

    /**
     * Default headers plus caller headers, raw string body.
     */
    public static void post(String kVersionValue,Context context, String url,HeadParams headParams, String requestBody, final HttpResponseCallback httpResponseCallback){
        post(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestBody,httpResponseCallback);
    }

    /**
     * Core POST for a body the caller has already serialized; the same string is both signed and
     * sent.
     */
    public static void post(boolean isAddDefaultHead,Context context, final String kVersionValue,final int passportId, String url, HeadParams headParams, String requestString, final HttpResponseCallback callback) {
        if (QZCommonUtils.isNetworkConnected(context)) {
            if(callback != null) callback.networkConnectedStatus(true);
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            // The body is passed in so that it is part of the signature computed in
            // changeBuilderType.
            Request okRequest = changeBuilderType(isAddDefaultHead,context,HTTP_REQUEST_METHOD_POST,url,headParams,kVersionValue,passportId,requestString);
            final Call call = mOkHttpClient.newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // As in the other paths, any HTTP status with a readable body ends up in
                    // onRequestSuccess.
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if(callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * Core POST for key/value parameters, which getRequestBody turns into a JSON string of string
     * values, or "" when there are none.
     */
    public static void post(boolean isAddDefaultHead, final Context context, final String kVersionValue, final int passportId, String url, HeadParams headParams, RequestParams requestParams, final HttpResponseCallback callback) {
        if (QZCommonUtils.isNetworkConnected(context)) {
            if(callback != null) callback.networkConnectedStatus(true);
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            // The JSON is built once, so the signed string and the sent body are identical.
            Request okRequest = changeBuilderType(isAddDefaultHead,context,HTTP_REQUEST_METHOD_POST,url,headParams,kVersionValue,passportId,getRequestBody(requestParams));
            final Call call = mOkHttpClient.newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if(callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * post方式form 提交
     * @param context
     * @param url
     * @param headParams
     * @param requestParams
     * @param callback
     */

    public static void formPost(final Context context, final String url, final HeadParams headParams, final RequestParams requestParams, final HttpResponseCallback callback) {
        // Sends an application/x-www-form-urlencoded body. It bypasses changeBuilderType, so there
        // is no signing, host prefix, https upgrade, query re-encoding or Authorization token;
        // only the caller's headers are sent.
        if (QZCommonUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.networkConnectedStatus(true);
            }
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            // The URL is used exactly as given, so an http URL stays http here.
            Request.Builder mRequesBuilder = new Request.Builder();
            FormBody.Builder formBuilder = new FormBody.Builder();
            mRequesBuilder.url(url);
            // Header values are converted with String.valueOf, so a null value is sent as the text
            // "null".
            if (headParams != null) {
                HashMap<String, Object> data = headParams.build();
                for (String key : data.keySet()) {
                    mRequesBuilder.addHeader(key, String.valueOf(data.get(key)));
                }
            }
            // With null or empty parameters the form body is empty but the request is still a
            // POST.
            if (requestParams != null) {
                HashMap<String, Object> params = requestParams.build();
                for (String key : params.keySet()) {
                    formBuilder.add(key, String.valueOf(params.get(key)));
                }
            }
            mRequesBuilder.post(formBuilder.build());
            Call call = mOkHttpClient.newCall(mRequesBuilder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Result handling matches the JSON paths, but without the trace id that GET
                    // records.
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if (callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * PUT overloads mirror the POST ones: true selects default headers and DEFAULT_PASSPORT_ID,
     * false turns off both the headers and the host prefix.
     */
    public static void put(String kVersionValue,Context context, boolean isUsePassportId, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            put(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }else {
            put(false,context,kVersionValue,NO_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }
    }
    /**
     * As above, with caller headers added after the default ones.
     */
    public static void put(String kVersionValue,Context context, boolean isUsePassportId, String url, HeadParams headParams, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            put(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
        }else {
            put(false,context,kVersionValue,NO_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
        }
    }

    /**
     * Raw string body variant; the string is sent as application/json.
     */
    public static void put(String kVersionValue,Context context, boolean isUsePassportId, String url, String requestBody, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            put(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestBody,httpResponseCallback);
        }else {
            put(false,context,kVersionValue,NO_PASSPORT_ID,url,null,requestBody,httpResponseCallback);
        }
    }

    /**
     * Default headers and passport branch, JSON body from the parameters.
     */
    public static void put(String kVersionValue,Context context, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        put(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
    }

    /**
     * isAddHead affects only the default headers; the host prefix still applies because passportId
     * is the default.
     */
    public static void put(String kVersionValue,boolean isAddHead,Context context, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        put(isAddHead,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
    }

    /**
     * Default headers plus caller headers, JSON body from the parameters.
     */
    public static void put(String kVersionValue,Context context, String url,HeadParams headParams,RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        put(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
    }

    /**
     * Default headers, raw string body.
     */
    public static void put(String kVersionValue,Context context, String url, String requestBody, final HttpResponseCallback httpResponseCallback){
        put(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestBody,httpResponseCallback);
    }

    /**
     * Default headers plus caller headers, raw string body.
     */
    public static void put(String kVersionValue,Context context, String url,HeadParams headParams, String requestBody, final HttpResponseCallback httpResponseCallback){
        put(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestBody,httpResponseCallback);
    }

    /**
     * Core PUT for a pre-serialized body; flow matches the POST core: connectivity check, build,
     * enqueue, then post the result to the main thread.
     */
    public static void put(boolean isAddDefaultHead,Context context, final String kVersionValue,final int passportId, String url, HeadParams headParams, String requestBody, final HttpResponseCallback callback) {
        if (QZCommonUtils.isNetworkConnected(context)) {
            if(callback != null) callback.networkConnectedStatus(true);
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            // Signs and sends the same body string under method PUT.
            Request okRequest = changeBuilderType(isAddDefaultHead,context,HTTP_REQUEST_METHOD_PUT,url,headParams,kVersionValue,passportId,requestBody);
            final Call call = mOkHttpClient.newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if(callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * Core PUT for key/value parameters converted by getRequestBody; an empty parameter set sends
     * an empty JSON-typed body.
     */
    public static void put(boolean isAddDefaultHead, final Context context, final String kVersionValue,final int passportId, String url, HeadParams headParams, RequestParams requestParams, final HttpResponseCallback callback) {
        if (QZCommonUtils.isNetworkConnected(context)) {
            if(callback != null) callback.networkConnectedStatus(true);
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            // The method name passed here is part of the signature string, so PUT and POST with
            // the same body sign differently.
            Request okRequest = changeBuilderType(isAddDefaultHead,context,HTTP_REQUEST_METHOD_PUT,url,headParams,kVersionValue,passportId,getRequestBody(requestParams));
            final Call call = mOkHttpClient.newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if(callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * DELETE overloads use the same passport and header mapping as POST and PUT; the request still
     * carries a JSON body.
     */
    public static void delete(String kVersionValue,Context context, boolean isUsePassportId, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            delete(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }else {
            delete(false,context,kVersionValue,NO_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }
    }
    /**
     * As above, with caller headers added after the default ones.
     */
    public static void delete(String kVersionValue,Context context, boolean isUsePassportId, String url,HeadParams headParams, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            delete(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
        }else {
            delete(false,context,kVersionValue,NO_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
        }
    }

    /**
     * Despite its name, requestParams here is a ready-made body string sent as is.
     */
    public static void delete(String kVersionValue,Context context, boolean isUsePassportId, String url, String requestParams, final HttpResponseCallback httpResponseCallback){
        if(isUsePassportId){
            delete(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }else {
            delete(false,context,kVersionValue,NO_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
        }
    }

    /**
     * Default headers and passport branch, JSON body from the parameters.
     */
    public static void delete(String kVersionValue,Context context, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        delete(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
    }

    /**
     * isAddHead affects only the default headers; the host prefix still applies.
     */
    public static void delete(String kVersionValue,boolean isAddHead,Context context, String url, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        delete(isAddHead,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
    }

    /**
     * Default headers plus caller headers, JSON body from the parameters.
     */
    public static void delete(String kVersionValue,Context context, String url,HeadParams headParams, RequestParams requestParams, final HttpResponseCallback httpResponseCallback){
        delete(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
    }

    /**
     * Default headers, raw string body.
     */
    public static void delete(String kVersionValue,Context context, String url, String requestParams, final HttpResponseCallback httpResponseCallback){
        delete(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,null,requestParams,httpResponseCallback);
    }

    /**
     * Default headers plus caller headers, raw string body.
     */
    public static void delete(String kVersionValue,Context context, String url,HeadParams headParams, String requestParams, final HttpResponseCallback httpResponseCallback){
        delete(true,context,kVersionValue,DEFAULT_PASSPORT_ID,url,headParams,requestParams,httpResponseCallback);
    }

    /**
     * Core DELETE for a pre-serialized body; the string is signed and attached as the DELETE
     * request body.
     */
    public static void delete(boolean isAddDefaultHead,Context context, final String kVersionValue,final int passportId, String url, HeadParams headParams, String requestBody, final HttpResponseCallback callback) {
        if (QZCommonUtils.isNetworkConnected(context)) {
            if(callback != null) callback.networkConnectedStatus(true);
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            // The body goes both into the signature and into builder.delete(...), so an empty
            // string still produces an empty JSON-typed body.
            Request okRequest = changeBuilderType(isAddDefaultHead,context,HTTP_REQUEST_METHOD_DELETE,url,headParams,kVersionValue,passportId,requestBody);
            final Call call = mOkHttpClient.newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if(callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * Core DELETE for key/value parameters, serialized by getRequestBody to a JSON object or "".
     */
    public static void delete(boolean isAddDefaultHead, final Context context, final String kVersionValue, final int passportId, String url, HeadParams headParams, RequestParams requestParams, final HttpResponseCallback callback) {
        if (QZCommonUtils.isNetworkConnected(context)) {
            if(callback != null) callback.networkConnectedStatus(true);
            OkHttpClient mOkHttpClient = getInstance().getOkHttpClient();
            // Flow is otherwise identical to the other core methods, including posting results to
            // the main thread.
            Request okRequest = changeBuilderType(isAddDefaultHead,context,HTTP_REQUEST_METHOD_DELETE,url,headParams,kVersionValue,passportId,getRequestBody(requestParams));
            final Call call = mOkHttpClient.newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestFailed(getToastErrorText(e.toString()));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    final HttpResponse responseResult = new HttpResponse();
                    responseResult.setUrl(url);
                    responseResult.setResult(result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) callback.onRequestSuccess(responseResult);
                        }
                    });
                }
            });
        } else {
            if(callback != null) callback.networkConnectedStatus(false);
        }
    }

    /**
     * Builds the Request shared by all non-form calls. Steps: store the current token, sign over
     * the caller's url, maybe prefix the host for an environment, add default signed headers,
     * upgrade to https, re-encode query values, add caller headers, force Authorization, attach
     * the body for the method.
     */
    private static Request changeBuilderType(boolean isAddDefaultHead, Context context, String method, String url, HeadParams headParams,String kVersionValue,int passportId, String postJsonString) {
        String requestUrl = url;
        // Every body built here is typed as UTF-8 JSON, including raw strings the caller passes
        // in.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Unix time in whole seconds, e.g. 1700000000123 ms gives "1700000000"; this same value
        // goes into the signature and the K-Timestamp header.
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000L);
        // The nonce is derived from the timestamp and sent as K-Nonce, so the server can check it
        // against the signature.
        String nonce = QZCommonUtils.getUUID(timeStamp);
        // The stored token is rewritten on every call, and cleared when logged out, so the
        // Authorization step below always reflects the current login state.
        if(TalAssemblyUtils.getInstance().isTalLogin()){
            QZAssemblySharedPreUtil.getInstance(context).saveString("account_user_token","Bearer "+ TalAssemblyUtils.getInstance().talGetToken());
        }else {
            QZAssemblySharedPreUtil.getInstance(context).saveString("account_user_token","");
        }
        // Signs the caller's url, not the prefixed or https-rewritten one, together with method
        // and body; changing any of them after this point changes what is sent but not what is
        // signed.
        String signString = QZCommonUtils.getSignToString(timeStamp, nonce, url, method, postJsonString);
        Request.Builder builder = new Request.Builder();
        Log.i("sfsfsfsfs","Sfsfsfsf=========="+QZSystemUtil.getIMEI(context));
            // Only requests not marked NO_PASSPORT_ID get the environment host prefix and may get
            // the default headers.
            if(passportId != NO_PASSPORT_ID){
                // 非线上环境时给域名加上环境前缀
                String configPath = QZAssemblySharedPreUtil.getInstance(context).getString("configure_path","");
                if (!TextUtils.isEmpty(configPath) && !TextUtils.equals(configPath, "online") && !url.contains(configPath)) {
                    // String.replace rewrites every occurrence of the scheme marker in the url,
                    // not just the leading one.
                    if(url.startsWith("http:")){
                        requestUrl=url.replace("http://", "http://" + configPath + "-");
                    }else if (url.startsWith("https:")){
                        requestUrl=url.replace("https://", "https://" + configPath + "-");
                    }
                }
                // Default headers need both the caller's flag and an active login; otherwise only
                // caller headers and Authorization are sent.
                if(isAddDefaultHead && TalAssemblyUtils.getInstance().isTalLogin()){
                    // addHeader appends rather than replaces, but the final header() call replaces
                    // every earlier K_E value, leaving a single K_E header.
                    builder.addHeader("Accept", QZHttpConfig.ACCEPT_VALUE)
                            .addHeader("K-Key", QZHttpConfig.K_KEY_VALUE)
                            .addHeader("K-Sign", signString.trim())
                            .addHeader("K-Timestamp", timeStamp)
                            .addHeader("K-Nonce", nonce)
                            .addHeader("K-Product-Line", QZHttpConfig.K_PRODUCT_LINE_VALUE)
                            .addHeader("K-Platform", QZHttpConfig.K_PLATFORM_VALUE)
                            .addHeader("K-App-Version", QZHttpConfig.K_VER_NAME)
                            .addHeader("K-Network", QZCommonUtils.getNetWorkStatus(context))
                            .addHeader("K_F", AES_qz_Crypt.encryptContent(QZSystemUtil.getSystemModel(context)))
                            .addHeader("K_B", AES_qz_Crypt.encryptContent(QZSystemUtil.getSystemVersion(context)))
                            .addHeader("K_C", AES_qz_Crypt.encryptContent(QZSystemUtil.getDeviceBrand(context)))
                            .addHeader("K_E", AES_qz_Crypt.encryptContent(QZSystemUtil.getIMEI(context)))
                            .addHeader("K_D", AES_qz_Crypt.encryptContent(QZSystemUtil.getIMEI(context)))
                            .addHeader("K-Client-Id", QZHttpConfig.K_CLIENT_ID_VALUE)
                            .addHeader("Q-Organization", QZHttpConfig.Q_ORGANIZATION_VALUE)
                            .addHeader(QZHttpConfig.X_TRACE_ID,QZCommonUtils.generateTraceId())
                            .header("K_E", AES_qz_Crypt.encryptContent(QZSystemUtil.getIMEI(context)));
                    // Origin is sent only when the config provides a non-empty value.
                    if(!QZHttpConfig.Q_ORIGIN_VALUE.isEmpty()){
                        builder.addHeader("Origin",QZHttpConfig.Q_ORIGIN_VALUE);
                    }
                    // K-Version is sent only for a non-empty kVersionValue, so callers pass null
                    // or "" to omit it.
                    if(!TextUtils.isEmpty(kVersionValue)){
                        builder.addHeader("K-Version",kVersionValue);
                    }
                }

            }
        try {
            // Every http URL is sent as https; replaceFirst only touches the first "http:", which
            // is the scheme.
            if(requestUrl.startsWith("http:")){
                requestUrl = requestUrl.replaceFirst("http:","https:");
            }
            // Parsing the URL here is only used to pull out the query; fragments and paths pass
            // through unchanged.
            URL getUrl = new URL(requestUrl);
            String queryParameter = getUrl.getQuery();
            if(!TextUtils.isEmpty(queryParameter)){
                // 对查询参数的值重新做URL编码
                StringBuilder queryStringEncode = new StringBuilder();
                // Rebuilds the URL as everything before the first "?" followed by re-encoded
                // key=value pairs; keys are kept unchanged.
                queryStringEncode.append(requestUrl.substring(0, requestUrl.indexOf("?"))).append("?");
                for(String queryItem : queryParameter.split("&")){
                    int index = queryItem.indexOf("=");
                    // Only values are encoded, with URLEncoder rules: "a b" becomes "a+b", and an
                    // already encoded "%20" becomes "%2520". An item without "=" makes substring
                    // throw, which sends control to the catch block.
                    queryStringEncode.append(queryItem.substring(0,index)).append("=").append(URLEncoder.encode(queryItem.substring(index + 1), "UTF-8")).append("&");
                }
                // Removes the trailing "&" left by the loop.
                queryStringEncode.delete(queryStringEncode.length() - 1, queryStringEncode.length());
                builder.url(queryStringEncode.toString());
            }else {
                builder.url(requestUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
            // On any parse or encoding error the request falls back to the unencoded URL, which
            // still carries the https upgrade.
            builder.url(requestUrl);
        }
        // Caller headers are added after the default ones, so a duplicate name ends up with both
        // values on the request.
        if (headParams != null) {
            HashMap<String, Object> data = headParams.build();
            for (String key : data.keySet()) {
                builder.addHeader(key, String.valueOf(data.get(key)));
            }
        }

        String authorization = QZAssemblySharedPreUtil.getInstance(context).getString("account_user_token","");
        if(authorization != null && !TextUtils.isEmpty(authorization)){
            // Removing first makes the stored token replace any Authorization header given in
            // headParams instead of being sent alongside it.
            builder.removeHeader("Authorization");
            builder.addHeader("Authorization",authorization);
        }

        Request request = null;
        // The method strings come from the constants above; any other value leaves request null,
        // which every shown caller passes to newCall.
        switch (method){
            case "GET":
                request = builder.build();
                break;
            case "PUT":
                // PUT, POST and DELETE all send postJsonString as the body, even when it is empty.
                request = builder.put(RequestBody.create(JSON, postJsonString)).build();
                break;
            case "POST":
                request = builder.post(RequestBody.create(JSON, postJsonString)).build();
                break;
            case "DELETE":
                request = builder.delete(RequestBody.create(JSON, postJsonString)).build();
                break;
        }
        return request;
    }

    /**
     * 获取json字符串
     * @return
     */
    private static String getRequestBody(RequestParams requestParams){
        // Returns "" for null or empty parameters, which callers send as an empty JSON-typed body.
        if(requestParams != null) {
            HashMap<String, Object> data = requestParams.build();
            if(data.size() > 0){
                JSONObject mJSONObject = new JSONObject();
                for(String key : data.keySet()){
                    try {
                        // Every value is stored as its String.valueOf text, so 3 becomes "3" and
                        // null becomes "null"; the server receives strings only.
                        mJSONObject.put(key,String.valueOf(data.get(key)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return mJSONObject.toString();
            }
        }
        // Empty string rather than "{}", which also changes the signed body.
        return "";
    }

    /**
     * 请求数据异常时通用文案
     *
     * @return
     */
    private static String getToastErrorText(String error){
        // Maps a socket timeout to a fixed message by case-insensitive substring match; e.g.
        // "java.net.SocketTimeoutException: timeout" matches, while a connect or DNS error passes
        // through unchanged.
        String errorText = error;
        if(error.toLowerCase().contains("java.net.sockettimeout")){
           errorText = "网络连接失败，请稍后重试";
        }
        return errorText;
    }
}
