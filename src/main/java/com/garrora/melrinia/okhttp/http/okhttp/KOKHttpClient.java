/*
 * Singleton AbsHttpClient on top of OkHttpUtils. The constructor configures the shared client
 * once: a persistent cookie jar, timeouts, retry, redirects, and a network interceptor that stamps
 * every request with the stored common headers and user agent. get, getFile and post wrap each
 * listener in CustomCallBack or CustomFileCallBack and queue the call, optionally under a tag that
 * cancelRequest uses. Headers, user agent, cookie store and proxy cache live in static fields
 * shared by all calls. post also adds a KY-UKEY header computed from its sorted form values and
 * the stored KY-D header.
 */
package com.garrora.melrinia.okhttp.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.dorlerio.kmf.AES_qz_Crypt;
import com.melrinia.encrypt.KybEncryptUtil;
import com.melrinia.kywidgetlib.util.Helper;
import com.garrora.melrinia.okhttp.http.AbsHttpClient;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.melrinia.okhttp.http.okhttp.cookie.CustomCookieJar;
import com.garrora.melrinia.okhttp.http.okhttp.cookie.PersistentCookieStore;
import com.garrora.melrinia.okhttp.http.proxy.ProxyManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class KOKHttpClient extends AbsHttpClient {
    /**
     * volatile so the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile KOKHttpClient instance = null;
    private static Object object = new Object();
    /**
     * Milliseconds: 10 s to connect, 15 s to read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    private static OkHttpUtils mOkHttpUtils;
    private static PersistentCookieStore cookieStore;
    /**
     * Set later through setHttpCommonListener; the cookie callback reads it at event time, so
     * events before that are dropped.
     */
    private HttpCommonListener mHttpCommonListener;
    /** 请求头 */
    private final static ConcurrentHashMap<String, String> clientHeaderMap = new ConcurrentHashMap<>();
    private static String mUserAgent;
    private static CustomCookieJar mCookieJar;

    /**
     * Runs once from getInstance; the context feeds only the persistent cookie store. Cookie
     * delete or expiry events with a non-null list are forwarded to mHttpCommonListener when one
     * is set.
     */
    private KOKHttpClient(Context context) {
        mOkHttpUtils = OkHttpUtils.getInstance();
        cookieStore = new PersistentCookieStore(context);
        mCookieJar = new CustomCookieJar(cookieStore);
        mCookieJar.setOnSomeCookieStatusChange(new CustomCookieJar.OnSomeCookieStatusChange() {
            @Override
            public void onCookieDeleteOrExpired(ArrayList<HttpCookie> cookies) {
                if (cookies != null) {
                    if (mHttpCommonListener != null) {
                        mHttpCommonListener.onCookieMakeInvalid(cookies);
                    }
                }
            }
        });
        mOkHttpUtils.setCookieJar(mCookieJar);
        mOkHttpUtils.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        mOkHttpUtils.setReadTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        mOkHttpUtils.setRetry(true);
        mOkHttpUtils.setFollowRedirects(true);
        mOkHttpUtils.setFollowSslRedirects(true);

        // Being a network interceptor, it runs for each network attempt, redirects and retries
        // included. header() replaces any same-named header already on the request, so stored
        // values win over per-call ones.
        mOkHttpUtils.addNetWorkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder builder = originalRequest.newBuilder();
                // clientHeaderMap is a ConcurrentHashMap, so this iteration on OkHttp's threads
                // can overlap writes from addHttpHeader without failing.
                if (clientHeaderMap != null && clientHeaderMap.size() > 0) {
                    for (String key : clientHeaderMap.keySet()) {
                        // Entries that fail checkNameAndValue are skipped instead of reaching
                        // Request.Builder.header, which rejects such characters.
                        if (checkNameAndValue(key, clientHeaderMap.get(key))) {
                            builder.header(key, clientHeaderMap.get(key));
                        }
                    }
                }

                if (!TextUtils.isEmpty(mUserAgent)) {
                    if (checkNameAndValue("User-Agent", mUserAgent)) {
                        builder.header("User-Agent", mUserAgent);
                    }
                }

                Request request = builder.build();
                return chain.proceed(request);
            }
        });

    }


    /**
     * Name characters must be in 33..126; value characters must be in 32..126 or be a tab. E.g.
     * the name "X Id" fails on its space, while the value "a\tb" passes. A null or empty name
     * fails, and so does a null value; an empty value passes.
     */
    private static boolean checkNameAndValue(String name, String value) {
        if (name == null) {
            return false;
        } else if (name.isEmpty()) {
            return false;
        } else {
            int length = name.length();

            char c;
            int i;
            for (i = 0; i < length; ++i) {
                c = name.charAt(i);
                if (c <= 32 || c >= 127) {
                    return false;
                }
            }

            if (value == null) {
                return false;
            } else {
                length = value.length();

                for (i = 0; i < length; ++i) {
                    c = value.charAt(i);
                    if (c <= 31 && c != 9 || c >= 127) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Cache mapping a host to its proxy IP; only non-empty results are stored.
     */
    private static ConcurrentHashMap<String, String> hostPoxy = new ConcurrentHashMap<>();

    private static Interceptor mHttpLogInterceptor;
    /**
     * Returns the cached IP, else asks ProxyManager. An empty answer is not cached, so a host with
     * no proxy is queried again on every call; an empty host returns null.
     */
    private static String checkHostProxy(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (hostPoxy.containsKey(host)) {
            return hostPoxy.get(host);
        }
        String proxyIp = ProxyManager.getProxyInfo(host);
        if (TextUtils.isEmpty(proxyIp)) {
            hostPoxy.remove(host);
            return null;
        } else {
            hostPoxy.put(host, proxyIp);
            return proxyIp;
        }
    }


    /**
     * Parses Set-Cookie headers against the request URL and saves them in the client's cookie jar.
     * Nothing happens when the jar is NO_COOKIES, either argument is null, or nothing parses.
     */
    private static void receiveHeaders(Request originalRequest, Headers headers) {
        if (!(mOkHttpUtils.getOkHttpClient().cookieJar() == CookieJar.NO_COOKIES)) {
            if (originalRequest != null && headers != null) {
                List<Cookie> cookies = Cookie.parseAll(originalRequest.url(), headers);
                if (cookies.isEmpty()) {
                    return;
                }
                mOkHttpUtils.getOkHttpClient().cookieJar().saveFromResponse(originalRequest.url(), cookies);
            }
        }
    }

    private static Request buildIpHostRequest(Request originRequest) {
        String host = originRequest.url().host();
        String proxyIp = hostPoxy.get(host);
        if (TextUtils.isEmpty(proxyIp)) {
            return originRequest;
        }
        String urlStr = originRequest.url().toString().replace(host, proxyIp);
        Request.Builder requestBuilder = originRequest.newBuilder().url(urlStr);
        requestBuilder.removeHeader("Host");
        requestBuilder.addHeader("Host", host);
        return requestBuilder.build();
    }

    /**
     * Only the call that builds the instance uses the context; later calls ignore it.
     */
    public static KOKHttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new KOKHttpClient(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void get(String tag, String url, HttpLoadListener httpLoadListener) {
        StringCallback callback = new CustomCallBack<>(httpLoadListener, url);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        // A null or empty tag leaves the request untagged, so cancelRequest cannot reach it; the
        // same holds in the other request methods.
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        builder.build().execute(callback);
    }

    @Override
    protected <File> void getFile(String tag, String url, HttpLoadListener<File> httpLoadListener) {
        // The CustomFileCallBack constructor reads the listener's directory and name and can
        // throw. Any exception is reported as a "-100" failure with its message when a listener
        // exists.
        try {
            CustomFileCallBack callback = new CustomFileCallBack<>((HttpLoadListener) httpLoadListener);
            GetBuilder builder = OkHttpUtils.get();
            builder.url(url);
            if (!TextUtils.isEmpty(tag)) {
                builder.tag(tag);
            }
            builder.build().execute(callback);
        } catch (Exception e) {
            if (httpLoadListener != null) {
                httpLoadListener.onFailure("-100", e.getMessage());
            }
        }
    }

    @Override
    protected <T> void get(String tag, String url, SimpleArrayMap<String, Object> paramsMap, HttpLoadListener<T> httpLoadListener) {
        StringCallback callback = new CustomCallBack<T>(httpLoadListener, url);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        // Each value goes through String.valueOf, so a null value is sent as the text "null",
        // unlike post, which skips nulls.
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (int i = 0; i < paramsMap.size(); i++) {
                builder.addParams(paramsMap.keyAt(i), String.valueOf(paramsMap.valueAt(i)));
            }
        }
        builder.build().execute(callback);
    }


    @Override
    protected <T> void post(String tag, String url, SimpleArrayMap<String, Object> paramsMap, HttpLoadListener<T> httpLoadListener) {
        StringCallback callback = new CustomCallBack<T>(httpLoadListener, url);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        // Null values are skipped, and files become multipart parts left out of the KY-UKEY input.
        // A String[] under key ids expands to ids[0], ids[1] and so on, and other values go
        // through String.valueOf. Only the non-file pairs are copied into paramsMap_sort.
        if (paramsMap != null && !paramsMap.isEmpty()) {

            HashMap<String, String> paramsMap_sort = new HashMap<>();
            for (int i = 0; i < paramsMap.size(); i++) {
                if (paramsMap.valueAt(i) != null) {
                    if (paramsMap.valueAt(i) instanceof java.io.File) {
                        java.io.File file = (java.io.File) paramsMap.valueAt(i);
                        builder.addFile(paramsMap.keyAt(i), file.getName(), file);
                    } else if (paramsMap.valueAt(i) instanceof String[]) {
                        String[] paramsStr = (String[])paramsMap.valueAt(i);
                        for (int j = 0; j < paramsStr.length; j++) {
                            builder.addParams(paramsMap.keyAt(i) + "[" + j + "]", paramsStr[j]);
                            paramsMap_sort.put(paramsMap.keyAt(i) + "[" + j + "]", paramsStr[j]);
                        }
                    } else {
                        builder.addParams(paramsMap.keyAt(i), String.valueOf(paramsMap.valueAt(i)));
                        paramsMap_sort.put(paramsMap.keyAt(i), String.valueOf(paramsMap.valueAt(i)));
                    }
                }
            }
            String sortStr = getPostRequestParamsValueSort(paramsMap_sort);
            // No header is added when the value is null, e.g. when there are only file params or
            // an exception was swallowed.
            if(!TextUtils.isEmpty(sortStr)) {
                builder.addHeader("KY-UKEY", sortStr);
            }
        }
        builder.build().execute(callback);
    }

    /**
     * Sorts pairs by key with String.compareTo and joins their values with commas: {b=2, a=1,
     * ids[1]=y, ids[0]=x} gives "1,2,x,y". The comparison is by characters, so ids[10] sorts
     * before ids[2]. The joined text is then combined with the decryptContent output of the stored
     * KY-D header, in a way chosen by BaseHttpClient.mIsCheckKey. Any exception is printed and
     * leaves null.
     */
    private static String getPostRequestParamsValueSort(HashMap<String, String> paramsMap) {
        String result = null;
        if (paramsMap == null || paramsMap.size() == 0) {
            return result;
        }
        List<Map.Entry<String, String>> paramsList = new ArrayList<>(paramsMap.entrySet());
        Collections.sort(paramsList, new Comparator<Map.Entry<String, String>>() {
            // 升序排序
            public int compare(Map.Entry<String, String> o1,Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> m : paramsList) {
            sb.append(m.getValue());
            sb.append(",");
        }
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length() - 1);
        }
        String temp = clientHeaderMap.get("KY-D");
        // This mode needs a non-empty KY-D header; without one the result stays null.
        if(BaseHttpClient.mIsCheckKey) {
            try {
                if(!TextUtils.isEmpty(temp)) {
                    result = new KybEncryptUtil().getKybEncryptInfoStr(
                            BaseHttpClient.getContext(), AES_qz_Crypt.decryptContent(temp), sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Other mode: md5 over the KY-D decryptContent output, md5 of the joined values, and
            // getKybEncryptInfo, joined by commas.
            String m = Helper.md5(sb.toString());
            String d = new KybEncryptUtil().getKybEncryptInfo();
            try {
                result = Helper.md5(AES_qz_Crypt.decryptContent(temp) + "," + m + "," + d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }

    @Override
    protected List<HttpCookie> getCookies() {
        return cookieStore.getCookies();
    }

    @Override
    public HashMap<String, String> getHeaders() {

        // Returns a new map of the common headers, plus User-Agent if set, plus a Cookie entry
        // built from every stored cookie. E.g. a=1 and b=2 give "a=1;b=2;" with a trailing
        // semicolon; with no cookies there is no Cookie key.
        HashMap<String, String> sendHeadersMap = new HashMap<>();
        if (clientHeaderMap != null) {
            sendHeadersMap.putAll(clientHeaderMap);
        }
        if (!TextUtils.isEmpty(mUserAgent)) {
            sendHeadersMap.put("User-Agent", mUserAgent);
        }

        List<HttpCookie> cookies = cookieStore.getCookies();
        StringBuilder stringBuilder = new StringBuilder();
        if (cookies != null && cookies.size() > 0) {
            for (HttpCookie cookie : cookies) {
                stringBuilder.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
            }
        }
        if (stringBuilder.length() > 0) {
            sendHeadersMap.put("Cookie", stringBuilder.toString());
        }
        return sendHeadersMap;
    }


    @Override
    protected void setCookies(HttpCookie cookie) {
        cookieStore.add(cookie);
    }

    @Override
    protected void clearCookies() {
        cookieStore.removeAll();
    }

    @Override
    protected void setProxy(String host, int port) {
    }

    @Override
    protected void disableProxy() {
        mOkHttpUtils.disableProxy();
    }

    @Override
    protected void removeProxy() {
    }

    @Override
    protected void cancelRequest(String tag, Context context) {
        // Cancels calls queued under this tag; an empty tag is ignored, and the context is not
        // used.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        mOkHttpUtils.cancelTag(tag);

    }

    @Override
    protected void addHttpHeader(String name, String value) {
        // Empty names or values are dropped, and an existing name is overwritten. The change
        // applies to requests that reach the interceptor afterwards.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            clientHeaderMap.put(name, value);
        }
    }

    @Override
    protected void setUserAgent(String agent) {
        // A null or empty agent keeps the interceptor from setting User-Agent.
        mUserAgent = agent;
    }

    @Override
    public Object getHttpClient() {
        return mOkHttpUtils.getOkHttpClient();
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public void setHttpCommonListener(HttpCommonListener httpCommonListener) {
        this.mHttpCommonListener = httpCommonListener;
    }

    /**
     * Any previous log interceptor is removed first, so repeated calls don't stack them; passing
     * null only removes it.
     */
    public void setHttpLogInterceptor(Interceptor interceptor) {
        if (mHttpLogInterceptor != null) {
            mOkHttpUtils.removeNetWorkInterceptor(mHttpLogInterceptor);
        }
        mHttpLogInterceptor = interceptor;
        if (mHttpLogInterceptor != null) {
            mOkHttpUtils.addNetWorkInterceptor(mHttpLogInterceptor);
        }
    }
}
