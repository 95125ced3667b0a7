package com.daldaza.log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of OkHttpEngine with its answer and time to the app's log file (when file
 * logging is on) and to the debug log.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log(request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000;
        log(request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + "ms)");
        return response;
    }

    private static void log(String line) {
        AppLog.debug(line);
        LogManager.getmInstance().logHttpInfo(line);
    }
}
