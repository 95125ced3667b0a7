/*
 * Implements HttpEngine on one shared OkHttpUtils instance configured once in the static block.
 * That configuration sets a cookie jar over the persistent store, 10000 ms connect and 15000 ms
 * read timeouts, retry, redirects and two network interceptors. Global headers and the user agent
 * sit in static fields that the first interceptor reads on every request, so addHeader and
 * setUserAgent affect requests sent after the call. Each request method builds a request, tags it
 * with the key so cancel can find it, and executes it with an adapter that turns library events
 * into ResultCallback calls. Form POSTs also get a KY-UKEY header derived from their non-file
 * parameters.
 */
package com.daldaza.http.okhttp;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.melrinia.encrypt.KybEncryptUtil;
import com.daldaza.BaseApplication;
import com.daldaza.http.HttpEngine;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.http.okhttp.cookie.CookieJarAdapter;
import com.daldaza.log.LoggingInterceptor;
import com.daldaza.util.CommonUtil;
import com.daldaza.util.DeviceIdUtil;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;
import com.garrora.melrinia.okhttp.http.okhttp.cookie.PersistentCookieStore;

import java.io.File;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEngine extends HttpEngine {
    /**
     * Filled by addHeader; a later value for the same key replaces the earlier one.
     */
    private static final Map<String, String> headers = new HashMap<>();
    private static com.zhy.http.okhttp.OkHttpUtils okHttpUtils;
    private static CookieJarAdapter cookieManager;
    private static PersistentCookieStore cookieStore;
    private static OkHttpEngine instance;
    private static Object lock;
    private static String userAgent;
    private static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    static {
        okHttpUtils = com.zhy.http.okhttp.OkHttpUtils.getInstance();
        // the one cookie store of the app, BaseHttpClient's: a cookie either client receives is seen by both
        cookieStore = KOKHttpClient.getInstance(BaseApplication.getInstance()).getCookieStore();
        cookieManager = new CookieJarAdapter(cookieStore);
        okHttpUtils.setCookieJar(cookieManager);
        okHttpUtils.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        okHttpUtils.setReadTimeout(15000, TimeUnit.MILLISECONDS);
        okHttpUtils.setRetry(true);
        okHttpUtils.setFollowRedirects(true);
        okHttpUtils.setFollowSslRedirects(true);
        // As a network interceptor it runs for every request actually sent over the network,
        // including each redirect hop.
        okHttpUtils.addNetWorkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                if (headers != null && headers.size() > 0) {
                    Iterator<String> keys = headers.keySet().iterator();
                    String key;
                    while (keys.hasNext()) {
                        key = keys.next();
                        // addHeader appends, so a name the request already carries ends up with
                        // two values; User-Agent below uses header() to replace instead.
                        builder.addHeader(key, headers.get(key));
                    }
                }
                if (!TextUtils.isEmpty(userAgent)) {
                    builder.header("User-Agent", userAgent);
                }
                return chain.proceed(builder.build());
            }
        });
        // Added after the header interceptor, so the logged request already includes the global
        // headers and user agent.
        okHttpUtils.addNetWorkInterceptor(new LoggingInterceptor());

        lock = new Object();
    }

    /**
     * Double-checked lazy creation; lock is created in the static block, which has run before any
     * call can reach here.
     */
    public static OkHttpEngine getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new OkHttpEngine();
                }
            }
        }
        return instance;
    }

    private OkHttpEngine() {

    }

    @Override
    protected void get(String key, String url, ResultCallback callBack) {
        StringCallbackAdapter stringCallbackAdapter = new StringCallbackAdapter(callBack);
        com.zhy.http.okhttp.builder.GetBuilder okHttpRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        okHttpRequestBuilder.url(url);
        if (!TextUtils.isEmpty(key)) {
            okHttpRequestBuilder.tag((Object) key);
        }
        okHttpRequestBuilder.build().execute(stringCallbackAdapter);
    }

    @Override
    protected void download(String key, String url, ResultCallback<File> simpleCallback) {
        try {
            // Setup failures, including a null callback making the adapter throw, are reported as
            // code -100 with the exception message, and no onFinish follows.
            FileCallbackAdapter fileCallbackAdapter = new FileCallbackAdapter(simpleCallback);
            com.zhy.http.okhttp.builder.GetBuilder okHttpRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
            okHttpRequestBuilder.url(url);
            if (!TextUtils.isEmpty(key)) {
                okHttpRequestBuilder.tag((Object) key);
            }
            okHttpRequestBuilder.build().execute(fileCallbackAdapter);
        } catch (Exception e) {
            if(simpleCallback!=null){
                simpleCallback.onFailure("-100",e.getMessage());
            }
        }
    }

    @Override
    protected void get(String key, String url, SimpleArrayMap<String, Object> params, ResultCallback callBack) {
        StringCallbackAdapter stringCallbackAdapter = new StringCallbackAdapter(callBack);
        com.zhy.http.okhttp.builder.GetBuilder okHttpRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.get();
        okHttpRequestBuilder.url(url);
        if (!TextUtils.isEmpty(key)) {
            okHttpRequestBuilder.tag((Object) key);
        }
        if (params != null && !params.isEmpty()) {

            // Each value is sent through String.valueOf, so a null value goes out as the text
            // "null".
            for (int i = 0; i < params.size(); i++) {
                okHttpRequestBuilder.addParams(params.keyAt(i), String.valueOf(params.valueAt(i)));
            }
        }
        okHttpRequestBuilder.build().execute(stringCallbackAdapter);
    }

    @Override
    protected void post(String key, String url, SimpleArrayMap<String, Object> params, ResultCallback callBack) {
        StringCallbackAdapter stringCallbackAdapter = new StringCallbackAdapter(callBack);
        com.zhy.http.okhttp.builder.PostFormBuilder okHttpRequestBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        okHttpRequestBuilder.url(url);
        if (!TextUtils.isEmpty(key)) {
            okHttpRequestBuilder.tag((Object) key);
        }
        if (params != null && !params.isEmpty()) {
            // Collects the text fields sent, under the same names, as input for the signature;
            // files go only into the form.
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < params.size(); i++) {
                // Null values are left out of both the form and the signature.
                if (params.valueAt(i) != null) {
                    if (params.valueAt(i) instanceof File) {
                        File file = (File) params.valueAt(i);
                        okHttpRequestBuilder.addFile(params.keyAt(i), file.getName(), file);
                    } else if (params.valueAt(i) instanceof String[]) {
                        String[] value = (String[]) params.valueAt(i);
                        for (int j = 0; j < value.length; j++) {
                            okHttpRequestBuilder.addParams(params.keyAt(i) + "[" + j + "]", value[j]);
                            map.put(params.keyAt(i) + "[" + j + "]", value[j]);
                        }
                    } else {
                        okHttpRequestBuilder.addParams(params.keyAt(i), String.valueOf(params.valueAt(i)));
                        map.put(params.keyAt(i), String.valueOf(params.valueAt(i)));
                    }
                }
            }
            // When every parameter is a file, the map is empty, signParams returns null, and no
            // KY-UKEY header is added.
            String keyStr = signParams(map);
            if (!TextUtils.isEmpty(keyStr)) {
                okHttpRequestBuilder.addHeader("KY-UKEY", keyStr);
            }
        }
        okHttpRequestBuilder.build().execute(stringCallbackAdapter);
    }

    /**
     * Builds the KY-UKEY value. Entries are sorted by key with String.compareTo, and their values
     * are joined with commas in that order and digested. The device id hash, that digest and the
     * KybEncryptUtil info string are then joined with commas and digested again. Example: {b=2,
     * a=1} sorts to a, b and gives the inner text "1,2"; keys affect only the order, not the text.
     */
    private static String signParams(HashMap<String, String> params) {
        if (params == null || params.size() == 0) {
            return null;
        }
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry<String, String>)o1,(Map.Entry<String, String>) o2);
            }

            public int compareEntries(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        StringBuilder stringBuilder = null;
        String result = null;
        if (list != null) {
            stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : list) {
                stringBuilder.append(entry.getValue()).append(",");
            }
            // Drops the trailing comma; the map is non-empty here, so at least one comma was
            // appended.
            if (stringBuilder.length() > 0) {
                stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            KybEncryptUtil encryptUtil = new KybEncryptUtil();
            String kybInfoString = encryptUtil.getKybEncryptInfo();
            result = CommonUtil.digest(DeviceIdUtil.getDeviceIdHash(BaseApplication.getInstance().getApplicationContext()) + "," + CommonUtil.digest(stringBuilder.toString()) + "," + kybInfoString);
        }
        return result;
    }

    @Override
    protected List<HttpCookie> getCookies() {
        return cookieStore.getCookies();
    }

    @Override
    protected void addCookie(HttpCookie cookie) {
        cookieStore.add(cookie);
    }

    @Override
    protected void clearCookies() {
        cookieStore.removeAll();
    }

    @Override
    protected void cancel(String key, Context context) {
        // Only requests tagged with this key are cancelled; an empty key does nothing, matching
        // the untagged requests sent for an empty key.
        if (!TextUtils.isEmpty(key)) {
            okHttpUtils.cancelTag(key);
        }
    }

    @Override
    protected void addHeader(String key, String value) {
        // Empty keys or values are ignored.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
    }

    @Override
    protected void setUserAgent(String userAgent) {
        // Read by the interceptor on each request; null or empty leaves the request's own
        // User-Agent in place.
        OkHttpEngine.userAgent = userAgent;
    }

    /**
     * Returns the client typed as Object, so callers must cast it.
     */
    public Object getOkHttpClient() {
        return okHttpUtils.getOkHttpClient();
    }
}
