/*
 * Collects one record per call in a StringBuilder and hands it to LogManager once, after the
 * answer or the failure, so the request and answer lines stay together.
 */
package com.daldaza.log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * While isDebug is on (LogManager's file log switch), writes each request of the app's HTTP
 * client with its text body, the answer's code and its text body to the log file. Binary bodies
 * are given by size only; the response stays readable for the caller.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public static boolean isDebug = false;

    private static final long MAX_BODY = 64 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isDebug) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        RequestBody body = request.body();
        if (body != null) {
            // The request body is copied into a separate buffer and read as UTF-8, whatever
            // charset it declares. A non-text body shows only its declared length.
            if (isText(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                sb.append(buffer.readString(UTF8)).append('\n');
            } else {
                sb.append("(").append(body.contentLength()).append("-byte body)\n");
            }
        }
        long start = System.nanoTime();
        Response response;
        // On a failed call, the record gathered so far is logged and the exception is rethrown, so
        // the caller still sees the failure.
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            sb.append("<-- HTTP FAILED: ").append(e);
            LogManager.getmInstance().logHttpInfo(sb.toString());
            throw e;
        }
        sb.append("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append((System.nanoTime() - start) / 1000000).append("ms)\n");
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies at most MAX_BODY bytes and leaves the original body unread, so the
            // caller still gets all of it. A longer body appears cut short in the log.
            sb.append(response.peekBody(MAX_BODY).string());
        }
        LogManager.getmInstance().logHttpInfo(sb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        // Example: application/json; charset=utf-8 has subtype json and counts as text. image/png
        // does not, and a missing type is never text.
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
