/*
 * Sends monitoring data over HTTP with OkHttp through one lazily built singleton: JSON log
 * batches, multipart log-file uploads, form posts and plain GETs. Report URLs come from the
 * configured app id when the singleton is built. Requests go through one of two clients that share
 * timeouts and TLS setup. okHttpClient runs the gzip, encrypt and analytic interceptors in that
 * order. okHttpClientNotGzip runs only the encrypt interceptor. Signed requests carry the app id,
 * a millisecond timestamp and a sign derived from app id, timestamp and app key. Results return
 * through OkCallback to an ApmNetCallback, usually on an OkHttp dispatcher thread.
 */
package com.garrora.xes.xesapm.network;

import com.garrora.xes.xesapm.ApmInstance;
import com.garrora.xes.xesapm.config.ApmConstants;
import com.garrora.xes.xesapm.utils.PrivacyUtils;
import com.elbevio.basedatasupport.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApmNetManager {

    /**
     * Media type for the JSON bodies built by requestPostJson and postLogCallback.
     */
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Both report URLs are fixed when the singleton is built, so a later change of app id in the
     * configuration does not reach them.
     */
    private final String logReportUrl;
    private final String fileReportUrl;

    /**
     * Used for signed log posts, file uploads, requestGet and requestPostForm; postLogCallback and
     * requestGetJson use okHttpClientNotGzip instead.
     */
    private final OkHttpClient okHttpClient;
    private final OkHttpClient okHttpClientNotGzip;

    /**
     * Cached after the first getAllTrustManager call; the constructor triggers that call, so it is
     * set before the instance is handed out.
     */
    private X509TrustManager trustManager;


    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, and class
     * initialization makes that thread-safe. ApmInstance must already have its configuration by
     * then, because the constructor reads the app id.
     */
    private static class SingletonInstance {
        private static final ApmNetManager sINSTANCE = new ApmNetManager();
    }

    private ApmNetManager() {
        this.logReportUrl = ApmConstants.getLogReportUrl(ApmInstance.INSTANCE.getConfiguration().getAppId());
        this.fileReportUrl = ApmConstants.getFileReportUrl(ApmInstance.INSTANCE.getConfiguration().getAppId());
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new EncryptRequestInterceptor())
                .addInterceptor(new AnalyticRequestInterceptor())
                .sslSocketFactory(getAllSSLSocketFactory(), getAllTrustManager())
                .build();
        okHttpClientNotGzip = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new EncryptRequestInterceptor())
                .sslSocketFactory(getAllSSLSocketFactory(), getAllTrustManager())
                .build();
    }

    public static ApmNetManager getInstance() {
        return SingletonInstance.sINSTANCE;
    }

    /**
     * A missing file skips the network and calls onDataSuccess(null) on the caller's thread, so
     * the callback must be non-null and must accept a null response.
     */
    public void uploadFileLog(String path, ApmNetCallback callback) {
        String ts = System.currentTimeMillis() + "";
        // Example: app id "a1", ts "1000", key "k" give "a1&1000k", which goes through
        // MD5Util.getMD5String into the X-Log-Sign header; the server can only match it if ts is
        // the same value sent in X-Log-TimeStamp.
        String sign = ApmInstance.INSTANCE.getConfiguration().getAppId() + "&" + ts + ApmInstance.INSTANCE.getConfiguration().getAppKey();
        File file = new File(path);
        if (file.exists()) {
            MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
            RequestBody imgBody = RequestBody.create(MEDIA_TYPE, file);
            // The single form part is named "application/octet-stream" and carries the file's own
            // name as its filename.
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("application/octet-stream", file.getName(), imgBody)
                    .build();

            Request request = new Request.Builder().
                    url(fileReportUrl).
                    addHeader("Content-Encoding", "xlog").
                    addHeader("content-type", "multipart/form-data").
                    addHeader("X-Log-Appid", ApmInstance.INSTANCE.getConfiguration().getAppId()).
                    addHeader("X-Log-Sign", MD5Util.getMD5String(sign)).
                    addHeader("X-Log-TimeStamp", ts).
                    addHeader("X-Log-File", "1").
                    addHeader("X-Log-FN", file.getName()).
                    addHeader("Content-Encryption", "2").
                    addHeader("X-Log-Decompress-Decrypt", "3").
                    addHeader("X-Log-Usage-Scenario", "0").
                    post(requestBody).build();
            okHttpClient.newCall(request).enqueue(new OkCallback(callback));
        } else {
            callback.onDataSuccess(null);
        }
    }

    private String getFormatLogFileName(String fileName) {
        String[] split = fileName.split("_");
        String time = split[1].substring(0, 6);
        return String.format(Locale.US, "%s_%s_%s_%s_%s_%s_%s", time.substring(0, 2), time.substring(0, 2), time.substring(0, 2),
                ApmInstance.INSTANCE.getConfiguration().getAppId(),
                ApmInstance.INSTANCE.getConfiguration().getUserId(),
                PrivacyUtils.getDeviceId(),
                time);
    }

    /**
     * Posts caller-built JSON to any URL without the app id, timestamp or sign headers, using the
     * client that has no gzip interceptor.
     */
    public void postLogCallback(String url, String json, ApmNetCallback callback) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-Log-EncryptType", "AES")
                .post(body)
                .build();

        okHttpClientNotGzip.newCall(request).enqueue(new OkCallback(callback));
    }

    /**
     * Unsigned GET to an absolute URL through the client that has no gzip interceptor.
     */
    public void requestGetJson(String url, ApmNetCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        okHttpClientNotGzip.newCall(request).enqueue(new OkCallback(callback));
    }

    /**
     * Shorthand for an async post counted as one log; it always returns null because async results
     * arrive only through the callback.
     */
    public void requestPostJson(Object json, ApmNetCallback callback) {
        requestPostJson(json, false, callback, 1);
    }

    /**
     * @param isSync    为 true 时同步执行并返回响应，否则异步回调
     * @param logNumber 上传日志的条数
     */
    public Response requestPostJson(Object json, boolean isSync, ApmNetCallback callback, int logNumber) {
        //时间戳
        String ts = System.currentTimeMillis() + "";
        // Same sign layout as uploadFileLog, built fresh for each call so the timestamp header and
        // the sign agree.
        String sign = ApmInstance.INSTANCE.getConfiguration().getAppId() + "&" + ts + ApmInstance.INSTANCE.getConfiguration().getAppKey();
        String postJson;
        // Only a JSONObject is serialized; any other non-String object fails the cast with
        // ClassCastException.
        if (json instanceof JSONObject) {
            postJson = json.toString();
        } else {
            postJson = (String) json;
        }
        RequestBody body = RequestBody.create(JSON, postJson);
        Request request = new Request.Builder()
                .url(logReportUrl)
                .addHeader("X-Log-Appid", ApmInstance.INSTANCE.getConfiguration().getAppId())
                .addHeader("X-Log-TimeStamp", ts)
                .addHeader("X-Log-Sign", MD5Util.getMD5String(sign))
                .addHeader("X-Log-File", "0")
                .addHeader("X-Log-Version", "2.1")
                .addHeader("X-Log-CompressType", "gzip")
                .addHeader("X-Log-EncryptType", "AES")
                .addHeader("Log-Number", logNumber+"")
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        // In sync mode the callback is ignored; the caller gets the Response and must close it. An
        // IOException is only printed and null comes back, so null means failure.
        if (isSync) {
            try {
                return call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            call.enqueue(new OkCallback(callback));
        }
        return null;
    }

    /**
     * Builds a TLS context backed by the trust manager from getAllTrustManager; any setup error
     * becomes a RuntimeException, so building the singleton fails rather than leaving a client
     * without TLS.
     */
    public SSLSocketFactory getAllSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{getAllTrustManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 使用系统默认的证书校验
    public X509TrustManager getAllTrustManager() {
        // Takes the first X509TrustManager from the platform's default factory over the system key
        // store; if none is found the field stays null and null is returned.
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return trustManager;
    }

    /**
     * Query keys and values are appended as given, and HashMap order decides their sequence.
     * Example: path "/cfg" with {a=1} gives logReportUrl + "/cfg?a=1"; a null or empty map adds no
     * "?".
     */
    public void requestGet(String path, HashMap<String, String> param, ApmNetCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append(logReportUrl);
        builder.append(path);
        if (param != null && param.size() > 0) {
            builder.append("?");
            Iterator<String> it = param.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                builder.append(key);
                builder.append("=");
                builder.append(param.get(key));
                if (it.hasNext()) {
                    builder.append("&");
                }
            }
        }
        final Request request = new Request.Builder()
                .get()
                .url(builder.toString())
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new OkCallback(callback));
    }

    /**
     * Posts form fields to logReportUrl + path; a null or empty map still sends a POST with an
     * empty form body.
     */
    public void requestPostForm(String path, HashMap<String, String> map, ApmNetCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                builder.add(key, map.get(key));
            }
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder()
                .url(logReportUrl + path)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new OkCallback(callback));
    }

    /**
     * Non-2xx responses are closed and go to onDataFailed. A 2xx body is neither read nor closed
     * here, so onDataSuccess owns it. A null callback drops the result.
     */
    static class OkCallback implements Callback {

        /**
         * May be null; both outcome methods then return without doing anything.
         */
        ApmNetCallback callback;

        public OkCallback(ApmNetCallback callback) {
            this.callback = callback;
        }

        /**
         * Covers connection failures, timeouts and cancellation; the IOException is dropped, so
         * callers learn only that the call failed.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            if (callback != null)
                callback.onDataFailed();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (callback == null) {
                return;
            }
            if (response.isSuccessful()) {
                callback.onDataSuccess(response);
            } else {
                response.close();
                callback.onDataFailed();
            }
        }
    }
}
