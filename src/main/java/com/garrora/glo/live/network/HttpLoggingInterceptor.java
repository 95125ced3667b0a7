/*
 * Wraps okhttp's logging interceptor so each line it produces goes to logcat under tag GLOHttp.
 * The own Level enum maps onto okhttp's by constant name, and intercept hands every call to the
 * wrapped instance.
 */
package com.garrora.glo.live.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs the live-service requests and replies to logcat (tag "GLOHttp") at the level set, through
 * okhttp's logging interceptor.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final okhttp3.logging.HttpLoggingInterceptor delegate =
            new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("GLOHttp", message);
                }
            });

    public HttpLoggingInterceptor() {
        // Starts silent, so nothing is logged until setLevel raises the level.
        setLevel(Level.NONE);
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        // valueOf needs each constant here to match an okhttp Level name; a mismatch throws
        // IllegalArgumentException.
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
