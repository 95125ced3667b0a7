// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): HTTP reading on an OkHttp client. android.media.MediaPlayer does the reading, with the user agent and the client's cookies for the uri as request headers.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public Map<String, String> getRequestHeaders(Uri uri) {
        Map<String, String> headers = new HashMap<>();
        if (userAgent != null && !userAgent.isEmpty()) {
            headers.put("User-Agent", userAgent);
        }
        HttpUrl url = uri == null ? null : HttpUrl.parse(uri.toString());
        if (url != null && callFactory instanceof OkHttpClient) {
            List<Cookie> cookies = ((OkHttpClient) callFactory).cookieJar().loadForRequest(url);
            StringBuilder cookieHeader = new StringBuilder();
            for (Cookie cookie : cookies) {
                if (cookieHeader.length() > 0) {
                    cookieHeader.append("; ");
                }
                cookieHeader.append(cookie.name()).append('=').append(cookie.value());
            }
            if (cookieHeader.length() > 0) {
                headers.put("Cookie", cookieHeader.toString());
            }
        }
        return headers;
    }
}
